/*
 * Shows the signed-in user's profile and linked social accounts, and sends taps on to the edit,
 * password, consent, Nielsen policy and logout screens. onCreate builds the presenter and the
 * static layout. Each onResume asks the presenter for user details when the network is up. The
 * user comes back through onSuccess, which first resets every social icon and flag through
 * setDefault, then fills the text fields via setUserProfile and marks linked providers via
 * setSocial. The five is-flags are rebuilt from scratch on every onSuccess.
 */
package com.privenor.pptv.Profile

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.mikhaellopez.circularimageview.CircularImageView
import com.privenor.pptv.ChangePassword.ChangePasswordActivity
import com.privenor.pptv.Core.CoreApplication
import com.privenor.pptv.Database.DataManager
import com.privenor.pptv.Dialog.AlertDialog
import com.privenor.pptv.EditProfile.EditProfileActivity
import com.privenor.pptv.Login.LoginActivity
import com.privenor.pptv.Model.Model
import com.privenor.pptv.NielsenPolicy.NielsenPolicyActivity
import com.privenor.pptv.R
import com.privenor.pptv.Utils.ConsentManager
import com.privenor.pptv.Utils.DeviceUtils
import com.privenor.pptv.Utils.GlideApp
import com.privenor.pptv.Utils.SharePref
import com.privenor.pptv.Utils.TimePlus
import com.privenor.pptv.Utils.Utils

import es.dmoral.toasty.Toasty

import io.github.inflationx.viewpump.ViewPumpContextWrapper

class ProfileActivity : AppCompatActivity(), ProfileContract.View {

    private lateinit var presenter: ProfilePresenter
    /**
     * Set true by setSocial when a "facebook" account is present and cleared by setDefault; the
     * other four flags follow the same rule for their own providers.
     */
    var isFackbook: Boolean = false
    var isTwitter: Boolean = false
    var isGoogle: Boolean = false
    var isLine: Boolean = false
    var isHuawei: Boolean = false


    /**
     * Only builds the presenter and the static layout; user data is fetched in onResume, which
     * always runs after this, so the lateinit presenter is set by then.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile)
        presenter = ProfilePresenter(this, supportFragmentManager, this, this)
        iniLayout()


    }

    /**
     * Resetting icons first means a provider unlinked since the last fetch goes back to its
     * inactive icon; if profile is null the text fields keep their previous values, and if
     * socialAccounts is null all providers stay at the defaults.
     */
    override fun onSuccess(it: Model.User) {
        //        set default social logos
        setDefault()

//        set user Profile
        if(it.profile!=null){
            setUserProfile(it)
        }

        if(it.socialAccounts!=null){
//        set social account
            setSocial(it.socialAccounts!!)
        }

    }

    /**
     * Fills each field from p.profile, using the same not-specified placeholder resource whenever
     * a value is null or empty; the !! calls rely on the caller having checked that profile is
     * non-null.
     */
    private fun setUserProfile(p:Model.User){
        if (p.profile!!.name == null || p.profile!!.name!!.isEmpty()) findViewById<TextView>(
            R.id.txt_user).text =
            getString(R.string.txt_edit_profile_gender_not_specify) else findViewById<TextView>(
            R.id.txt_user).text = p.profile!!.name
        if (p.profile!!.firstname == null || p.profile!!.firstname!!.isEmpty()) findViewById<TextView>(
            R.id.txt_first_name).text =
            getString(R.string.txt_edit_profile_gender_not_specify) else findViewById<TextView>(
            R.id.txt_first_name).text = p.profile!!.firstname
        if (p.profile!!.lastname == null || p.profile!!.lastname!!.isEmpty()) findViewById<TextView>(
            R.id.txt_last_name).text =
            getString(R.string.txt_edit_profile_gender_not_specify) else findViewById<TextView>(
            R.id.txt_last_name).text = p.profile!!.lastname
        // A present birth date is converted from pattern yyyy-MM-dd to dd/MM/yyyy, so a stored
        // 1990-04-05 displays as 05/04/1990.
        if (p.profile!!.birth_date == null || p.profile!!.birth_date!!.isEmpty()) findViewById<TextView>(
            R.id.txt_birthday).text =
            getString(R.string.txt_edit_profile_gender_not_specify) else {
            if (p.profile!!.birth_date != "") {
                findViewById<TextView>(R.id.txt_birthday).text = TimePlus.changeDateFormat(
                    p.profile!!.birth_date, "yyyy-MM-dd", "dd/MM/yyyy"
                )
            }
        }
        // Only the exact lowercase value "male" gets the first label; any other non-empty value,
        // including "Male", shows the second.
        if (p.profile!!.gender == null || p.profile!!.gender!!.isEmpty()) findViewById<TextView>(
            R.id.txt_gender).text =
            getString(R.string.txt_edit_profile_gender_not_specify) else {
            findViewById<TextView>(R.id.txt_gender).text =
                if (p.profile!!.gender == "male") "ชาย" else "หญิง"
        }

        if (p.profile!!.address == null || p.profile!!.address!!.isEmpty()) findViewById<TextView>(
            R.id.txt_address).text =
            getString(R.string.txt_edit_profile_gender_not_specify) else findViewById<TextView>(
            R.id.txt_address).text =
            p.profile!!.address

        // Province is a nested object, so both the object and its name are checked; a usable name
        // is trimmed, e.g. " Chiang Mai " shows as "Chiang Mai".
        if (p.profile!!.province == null) findViewById<TextView>(R.id.txt_county).text =
            getString(R.string.txt_edit_profile_gender_not_specify) else {

            if (p.profile!!.province!!.name == null || p.profile!!.province!!.name!!.isEmpty()) {
                findViewById<TextView>(R.id.txt_county).text =
                    getString(R.string.txt_edit_profile_gender_not_specify)
            } else {
                findViewById<TextView>(R.id.txt_county).text =
                    p.profile!!.province!!.name!!.trim()
            }

        }

        if (p.profile!!.mobile == null || p.profile!!.mobile!!.isEmpty()) findViewById<TextView>(
            R.id.txt_phone).text =
            getString(R.string.txt_edit_profile_gender_not_specify) else findViewById<TextView>(
            R.id.txt_phone).text =
            p.profile!!.mobile

        // Email sits on the user rather than on profile; null and empty both fall back to the
        // placeholder.
        if (p.email == null) findViewById<TextView>(R.id.txt_email).text =
            getString(R.string.txt_edit_profile_gender_not_specify) else if (p.email!!.isEmpty()) findViewById<TextView>(
            R.id.txt_email).text =
            getString(R.string.txt_edit_profile_gender_not_specify) else findViewById<TextView>(
            R.id.txt_email).text =
            p.email

        if (p.profile!!.zipcode == null || p.profile!!.zipcode!!.isEmpty()) findViewById<TextView>(R.id.txt_zip).text =
            getString(R.string.txt_edit_profile_gender_not_specify) else findViewById<TextView>(
            R.id.txt_zip).text =
            p.profile!!.zipcode.toString()


        // The avatar is loaded only when a value is present; Glide caches it on disk, loads at
        // high priority and shows icon_user if loading fails.
        if (p.profile!!.avatar != null) {
            GlideApp.with(this@ProfileActivity).load(p.profile!!.avatar)
                .apply(
                    RequestOptions().error(R.drawable.icon_user).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .priority(Priority.HIGH)
                )
                .into(findViewById<CircularImageView>(R.id.img_member))


        }
    }

    /**
     * Walks every account and lights the matching icon by exact provider string; Google and Huawei
     * match only the "-jwt" names, unknown providers are ignored, and a repeated provider just
     * sets the same icon again.
     */
    private fun setSocial(s: List<Model.SocialAccounts>){
        for (i in s.indices) {
            if (s[i].provider == "facebook") {
                findViewById<ImageView>(R.id.btn_facebook).setImageResource(R.drawable.ic_facebook_ac)
                isFackbook = true
            } else if (s[i].provider == "twitter") {
                findViewById<ImageView>(R.id.btn_twitter).setImageResource(R.drawable.ic_twitter_ac)
                isTwitter = true
            } else if (s[i].provider == "line") {
                findViewById<ImageView>(R.id.btn_line).setImageResource(R.drawable.ic_line_ac)
                isLine = true
            } else if (s[i].provider == "google-jwt") {
                findViewById<ImageView>(R.id.btn_google).setImageResource(R.drawable.ic_google_ac)
                isGoogle = true
            } else if (s[i].provider == "huawei-jwt") {
                findViewById<ImageView>(R.id.btn_huawei).setImageResource(R.drawable.ic_huawei_ac)
                isHuawei = true
            }
        }

    }

    /**
     * Puts all five providers back to their inactive icons and flags, and underlines the Nielsen
     * policy link; OR-ing the underline flag keeps the existing paint flags, so repeated calls
     * change nothing further.
     */
    private fun setDefault() {
        findViewById<ImageView>(R.id.btn_facebook).setImageResource(R.drawable.ic_facebook_un)
        findViewById<ImageView>(R.id.btn_twitter).setImageResource(R.drawable.ic_twitter_un)
        findViewById<ImageView>(R.id.btn_google).setImageResource(R.drawable.ic_google_un)
        findViewById<ImageView>(R.id.btn_line).setImageResource(R.drawable.ic_line_un)
        findViewById<ImageView>(R.id.btn_huawei).setImageResource(R.drawable.ic_huawei_un)

        isFackbook = false
        isTwitter = false
        isGoogle = false
        isLine = false
        isHuawei = false

        findViewById<TextView>(R.id.txt_nielsen_policy).paintFlags =
            findViewById<TextView>(R.id.txt_nielsen_policy).paintFlags or Paint.UNDERLINE_TEXT_FLAG
    }

    /**
     * One-time setup: the root turns grayscale when the theme flag is on, the Google row is
     * visible only when the Play Services check passes, and the version label is the version
     * string, a space, then the app version name.
     */
    private fun iniLayout() {
        if (DataManager.themeManager.grayScaleEnable) {
            Utils.setGrayScaleView(findViewById<LinearLayout>(R.id.bg))
        }

        if (Utils.checkPlayServices(this)) {
            findViewById<LinearLayout>(R.id.ln_google).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.ln_google).visibility = View.GONE
        }
        findViewById<TextView>(R.id.txt_version).text =
            getString(R.string.txt_version) + " " + CoreApplication.getAppVersionName()
    }

    /**
     * Public with one View parameter, the shape a layout android:onClick handler needs; the
     * parameter is unused. Changes made on the edit screen appear here because onResume reloads
     * the user on return.
     */
    fun onEditProfileClick(v: View) {

        startActivity(Intent(this, EditProfileActivity::class.java))
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out)

    }

    /**
     * Opens the consent manager's privacy options form; the message passed to the callback becomes
     * the title of a dialog whose OK button dismisses it.
     */
    fun onGDPRConsentClick(v: View) {
        val consentManager = ConsentManager.getInstance(this)
        consentManager.showPrivacyOptionsForm(this) { errorMessage ->
            val dialog = AlertDialog.Builder()
                .setTitle(errorMessage)
                .setPositive(resources.getString(R.string.txt_dialog_ok)) {
                    it?.dismiss()
                }
                .build()
            dialog.show(supportFragmentManager, AlertDialog.javaClass.simpleName)
        }
    }

    fun onChangePasswordClick(v: View) {
        startActivity(Intent(this, ChangePasswordActivity::class.java))
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out)

    }

    /**
     * Clears the stored login through SharePref, opens login, then finishes so this screen is
     * removed from the back stack.
     */
    fun onLogoutClick(v: View) {
        SharePref.newInstance(this).logout()
        startActivity(Intent(this, LoginActivity::class.java))
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        finish()

    }

    fun onNielsenPolicyClick(v: View) {
        startActivity(Intent(this, NielsenPolicyActivity::class.java))
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
    }
    /**
     * overridePendingTransition is called right after finish so the slide_enter/slide_exit pair
     * replaces the default closing animation.
     */
    fun onBackClick(v: View) {
        finish()
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit)
    }

    /**
     * Runs on every return to the screen, so edits from the edit-profile or password screens show
     * up; when offline, a toast appears and the last displayed data stays.
     */
    override fun onResume() {
        super.onResume()
        if (DeviceUtils.isNetworkConnected(this)) {
            presenter.getUserDetail()
        } else {
            Toasty.error(this, getString(R.string.txt_not_internet), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Wraps the base context with ViewPump before the activity uses it, so ViewPump's inflation
     * interceptors apply to this activity's views.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
    }
}
