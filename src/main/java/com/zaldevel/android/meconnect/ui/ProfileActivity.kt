/*
 * Shows the user's profile screen. onResume asks the presenter for the user when the network is
 * up, and the presenter answers through onSuccess. onSuccess first resets all five social-provider
 * icons and flags, then fills the text fields, the avatar and the linked-account icons from the
 * returned user. Layout setup in onCreate runs once, while the fetch repeats on every resume, so
 * returning from the edit screen shows fresh data. The public click handlers open the edit and
 * password screens, log out, or close the screen.
 */
package com.zaldevel.android.meconnect.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.zaldevel.android.meconnect.ui.databinding.ActivityProfileBinding
import com.privenor.pptv.Utils.DeviceUtils
import com.privenor.pptv.Utils.TimePlus
import com.privenor.pptv.Utils.Utils
import es.dmoral.toasty.Toasty
import io.github.inflationx.viewpump.ViewPump
import io.github.inflationx.viewpump.ViewPumpContextWrapper

class ProfileActivity : AppCompatActivity(), ProfileContract.View {

    /**
     * Linked-provider flags. setDefault clears them, and setSocial sets one for each matching
     * provider in the last fetched user.
     */
    var isFackbook = false
    var isTwitter = false
    var isLine = false
    var isGoogle = false
    var isHuawei = false

    private lateinit var binding: ActivityProfileBinding

    private lateinit var presenter: ProfilePresenter

    /**
     * Created on first access, which happens in attachBaseContext before onCreate runs.
     */
    private val viewPump: ViewPump by lazy { ViewPump.builder().build() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityProfileBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Must exist before onResume, which calls getUserDetail on it right after onCreate on
        // first start.
        presenter = ProfilePresenter(this@ProfileActivity, supportFragmentManager, this, this)

        iniLayout()
    }

    /**
     * Icons and flags are reset first, so a provider unlinked since the last fetch does not stay
     * marked active. The profile and social parts are each skipped when null, and their fields
     * then keep their earlier text.
     */
    override fun onSuccess(it: Model.User) {
        setDefault()
        if (it.profile != null) {
            setUserProfile(it)
        }
        if (it.socialAccounts != null) {
            setSocial(it.socialAccounts!!)
        }
    }

    /**
     * Each text field gets its value when it is non-null and non-empty, and the shared fallback
     * string otherwise.
     */
    private fun setUserProfile(p: Model.User) {
        val profile = p.profile
        if (!profile!!.name.isNullOrEmpty()) {
            binding!!.txtUser.text = profile.name
        } else {
            binding!!.txtUser.text = getString(R.string.txt_edit_profile_gender_not_specify)
        }
        if (!profile.firstname.isNullOrEmpty()) {
            binding!!.txtFirstName.text = profile.firstname
        } else {
            binding!!.txtFirstName.text = getString(R.string.txt_edit_profile_gender_not_specify)
        }
        if (!profile.lastname.isNullOrEmpty()) {
            binding!!.txtLastName.text = profile.lastname
        } else {
            binding!!.txtLastName.text = getString(R.string.txt_edit_profile_gender_not_specify)
        }
        // A non-empty birth date in yyyy-MM-dd form is shown as dd/MM/yyyy, so 2001-03-09 becomes
        // 09/03/2001.
        if (!profile.birth_date.isNullOrEmpty()) {
            if (profile.birth_date != "") {
                binding!!.txtBirthday.text = TimePlus.changeDateFormat(profile.birth_date, "yyyy-MM-dd", "dd/MM/yyyy")
            }
        } else {
            binding!!.txtBirthday.text = getString(R.string.txt_edit_profile_gender_not_specify)
        }
        if (!profile.gender.isNullOrEmpty()) {
            // Only the exact value male gets the first label; any other non-empty value, such as
            // Male, gets the second.
            binding!!.txtGender.text = if (profile.gender == "male") "ชาย" else "หญิง"
        } else {
            binding!!.txtGender.text = getString(R.string.txt_edit_profile_gender_not_specify)
        }
        if (!profile.address.isNullOrEmpty()) {
            binding!!.txtAddress.text = profile.address
        } else {
            binding!!.txtAddress.text = getString(R.string.txt_edit_profile_gender_not_specify)
        }
        // Province is an object, so both a null province and a blank name fall back to the default
        // text, and a present name is trimmed.
        if (profile.province == null) {
            binding!!.txtCounty.text = getString(R.string.txt_edit_profile_gender_not_specify)
        } else {
            if (!profile.province?.name.isNullOrEmpty()) {
                binding!!.txtCounty.text = profile.province?.name!!.trim()
            } else {
                binding!!.txtCounty.text = getString(R.string.txt_edit_profile_gender_not_specify)
            }
        }
        if (!profile.mobile.isNullOrEmpty()) {
            binding!!.txtPhone.text = profile.mobile
        } else {
            binding!!.txtPhone.text = getString(R.string.txt_edit_profile_gender_not_specify)
        }
        // Email is read from the user itself, not from its profile.
        if (!p?.email.isNullOrEmpty()) {
            binding!!.txtEmail.text = p?.email
        } else {
            binding!!.txtEmail.text = getString(R.string.txt_edit_profile_gender_not_specify)
        }
        if (!profile.zipcode.isNullOrEmpty()) {
            binding!!.txtZip.text = profile?.zipcode.toString()
        } else {
            binding!!.txtZip.text = getString(R.string.txt_edit_profile_gender_not_specify)
        }
        // With no avatar the image view keeps its current drawable, and a failed load shows
        // icon_user instead.
        if (profile.avatar != null) {
            Glide.with(this)
                    .load(profile?.avatar)
                    .apply(RequestOptions()
                            .error(R.drawable.icon_user).diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH))
                    .into(binding!!.imgMember)
        }
    }

    /**
     * Unknown providers are ignored, and a repeated provider just sets the same icon and flag
     * again. Google and Huawei match only the provider names ending in -jwt.
     */
    private fun setSocial(s: List<Model.SocialAccounts>) {
        for (x in s.indices) {
            if (s[x]!!.provider == "facebook") {
                binding!!.btnFacebook.setImageResource(R.drawable.ic_facebook_ac)
                isFackbook = true
            } else if (s[x]!!.provider == "twitter") {
                binding!!.btnTwitter.setImageResource(R.drawable.ic_twitter_ac)
                isTwitter = true
            } else if (s[x]!!.provider == "line") {
                binding!!.btnLine.setImageResource(R.drawable.ic_line_ac)
                isLine = true
            } else if (s[x]!!.provider == "google-jwt") {
                binding!!.btnGoogle.setImageResource(R.drawable.ic_google_ac)
                isGoogle = true
            } else if (s[x]!!.provider == "huawei-jwt") {
                binding!!.btnHuawei.setImageResource(R.drawable.ic_huawei_ac)
                isHuawei = true
            }
        }
    }

    private fun setDefault() {
        binding!!.btnFacebook.setImageResource(R.drawable.ic_facebook_un)
        binding!!.btnTwitter.setImageResource(R.drawable.ic_twitter_un)
        binding!!.btnGoogle.setImageResource(R.drawable.ic_google_un)
        binding!!.btnLine.setImageResource(R.drawable.ic_line_un)
        binding!!.btnHuawei.setImageResource(R.drawable.ic_huawei_un)
        isFackbook = false
        isTwitter = false
        isGoogle = false
        isLine = false
        isHuawei = false
    }

    private fun iniLayout() {
        // Grayscale is read once at creation, so a theme change affects only a new instance of
        // this screen.
        val isGayScale = DataManager.themeManager.grayScaleEnable
        if (isGayScale) {
            Utils.setGrayScaleView(binding!!.bg)
        }

        // The Google row is shown only when the Play Services check passes.
        if (Utils.checkPlayServices(this)) {
            binding!!.lnGoogle.visibility = View.VISIBLE
        } else {
            binding!!.lnGoogle.visibility = View.GONE
        }
        // The version label is the string resource, a space, then the app's version name.
        binding!!.txtVersion.text = getString(R.string.txt_version) + " " + CoreApplication.appVersionName
    }

    fun onEditProfileClick(v: View) {
        startActivity(Intent(this@ProfileActivity, EditProfileActivity::class.java))
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
    }

    fun onChangePasswordClick(v: View) {
        startActivity(Intent(this@ProfileActivity, ChangePasswordActivity::class.java))
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
    }

    /**
     * Calls logout on the shared preferences, then opens login and finishes this screen so that
     * back does not return here.
     */
    fun onLogoutClick(v: View) {
        SharePref.newInstance(this@ProfileActivity).logout()
        startActivity(Intent(this@ProfileActivity, LoginActivity::class.java))
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        finish()
    }

    /**
     * Closes the screen with the reverse slide animation.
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
     * Refetches on every resume. When offline, an error toast is shown and the fields keep
     * whatever they last held.
     */
    override fun onResume() {
        super.onResume()
        if (DeviceUtils.isNetworkConnected(this@ProfileActivity)) {
            presenter!!.getUserDetail()
        } else {
            Toasty.error(this@ProfileActivity, getString(R.string.txt_not_internet), Toast.LENGTH_SHORT).show()
        }
    }


    /**
     * Wraps the base context with the view pump so that view inflation in this activity goes
     * through it.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase, viewPump))
    }
}
