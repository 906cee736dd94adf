/*
 * Lets the signed-in user edit profile fields, replace the avatar, and link or unlink social
 * sign-in accounts. Setup runs in a fixed order: onCreate builds the presenter and asks for the
 * user detail. onSuccess fills the form and then requests provinces, and getProvinceSuccess fills
 * the spinner and reselects the saved province. The str* fields and strProvinceID hold the form
 * state that the listeners write and onSaveProfileClick sends. Every external flow (camera,
 * gallery, LINE, Google, Huawei, Twitter, Facebook) returns through onActivityResult, which routes
 * by request code.
 */
package com.privenor.pptv.EditProfile

import android.Manifest
import android.app.DatePickerDialog
import android.app.DatePickerDialog.OnDateSetListener
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope

import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.material.snackbar.Snackbar
import com.huawei.hms.support.hwid.HuaweiIdAuthManager
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService
import com.jaredrummler.materialspinner.MaterialSpinner
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.linecorp.linesdk.LineApiResponseCode
import com.linecorp.linesdk.auth.LineLoginApi
import com.mikhaellopez.circularimageview.CircularImageView
import com.privenor.pptv.R
import com.privenor.pptv.Database.DataManager
import com.privenor.pptv.DeleteAccount.DeleteAccountMainActivity
import com.privenor.pptv.Dialog.AlertDialog
import com.privenor.pptv.Login.LoginActivity
import com.privenor.pptv.Model.Model
import com.privenor.pptv.Utils.DeviceUtils
import com.privenor.pptv.Utils.FileUtil
import com.privenor.pptv.Utils.GlideApp
import com.privenor.pptv.Utils.ImageManager
import com.privenor.pptv.Utils.TimePlus
import com.privenor.pptv.Utils.Utils
import com.twitter.sdk.android.core.Callback
import com.twitter.sdk.android.core.DefaultLogger
import com.twitter.sdk.android.core.Result
import com.twitter.sdk.android.core.Twitter
import com.twitter.sdk.android.core.TwitterApiClient
import com.twitter.sdk.android.core.TwitterAuthConfig
import com.twitter.sdk.android.core.TwitterAuthToken
import com.twitter.sdk.android.core.TwitterConfig
import com.twitter.sdk.android.core.TwitterCore
import com.twitter.sdk.android.core.TwitterException
import com.twitter.sdk.android.core.TwitterSession
import com.twitter.sdk.android.core.identity.TwitterAuthClient
import com.twitter.sdk.android.core.models.User

import es.dmoral.toasty.Toasty

import id.zelory.compressor.Compressor
import id.zelory.compressor.constraint.format
import id.zelory.compressor.constraint.quality
import id.zelory.compressor.constraint.resolution
import id.zelory.compressor.constraint.size

import io.github.inflationx.viewpump.ViewPumpContextWrapper

import java.io.File
import java.io.IOException
import java.util.Arrays
import java.util.Calendar

import kotlinx.coroutines.launch

import retrofit2.Call

/**
 * Serves as the view half of EditProfileContract: the presenter reports loaded data, province
 * lists, save success and field validation messages through the override methods below.
 */
class EditProfileActivity : AppCompatActivity(), EditProfileContract.View {

    /**
     * Link flags set by setSocial and cleared by setDefault; each provider click handler reads its
     * flag to choose between disconnecting and starting a new sign-in.
     */
    var isFackbook: Boolean = false
    var isGoogle: Boolean = false
    var isLine: Boolean = false
    var isTwitter: Boolean = false
    var isHuawei: Boolean = false
    /**
     * Created in iniLayout; its signInIntent starts the Huawei ID flow that returns under
     * RC_HUAWEI_SING_IN.
     */
    private lateinit var mHuaweiIdAuthService: HuaweiIdAuthService
    private lateinit var callbackManager: CallbackManager
    private lateinit var mGoogleSignInClient: GoogleSignInClient
    /**
     * Backing field for the twitterAuthClient getter, which creates it on first use.
     */
    private var client: TwitterAuthClient? = null
    private lateinit var presenter: EditProfilePresenter
    /**
     * Content URI from FileProvider that is handed to the camera app as EXTRA_OUTPUT, so the
     * camera writes the full-size photo to mCurrentPhotoPath.
     */
    var uriImagePath: Uri? = null
    /**
     * Zero means no province is chosen; the value comes from the loaded profile, then from the
     * spinner.
     */
    var strProvinceID: Int = 0

    /**
     * Passed to authorize in connectTwitter; a successful Twitter sign-in continues in
     * handleSuccess, and a failure does nothing.
     */
    private val callback: Callback<TwitterSession> = object : Callback<TwitterSession>() {
        override fun success(result: Result<TwitterSession>) {
            handleSuccess(result.data)
        }

        override fun failure(exception: TwitterException) {

        }
    }

    /**
     * Every request code must stay distinct: onActivityResult matches them in order, checks the
     * Twitter client's own code after these, and sends anything left to the Facebook
     * callbackManager.
     */
    private val TAKE_PHOTO_REQUEST: Int = 101
    private val PICK_GALLERY_REQUEST: Int = 999

    private val RC_LINE_SING_IN = 111
    private val RC_GOOGLE_SING_IN = 222
    private val RC_HUAWEI_SING_IN = 333

    /**
     * Absolute path of the file the camera writes into. It is kept in the instance state because
     * the activity may be recreated while the camera app is in front, and onActivityResult still
     * needs this path.
     */
    private var mCurrentPhotoPath: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restored before anything else so a camera result that arrives after recreation can still
        // find its file; when there is no saved state it becomes the empty string.
        mCurrentPhotoPath = savedInstanceState?.getString("current_photo_path") ?: ""
        setContentView(R.layout.activity_edit_profile)
        // Must exist before connectFacebook registers its callback and before onActivityResult
        // forwards unmatched results to it.
        callbackManager = CallbackManager.Factory.create()
        presenter = EditProfilePresenter(this, this, supportFragmentManager, this)
        // Starts the load chain whose result arrives in onSuccess; the views are already inflated
        // because setContentView ran first.
        presenter.getUserDetail()

        iniLayout()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("current_photo_path", mCurrentPhotoPath)
    }

    /**
     * Wires the picker and gender listeners and builds the Google, Huawei and Twitter sign-in
     * clients; Twitter.initialize must run before connectTwitter or handleSuccess touch
     * TwitterCore.
     */
    private fun iniLayout() {
        if (DataManager.themeManager.grayScaleEnable) {
            Utils.setGrayScaleView(findViewById<LinearLayout>(R.id.view))
        }

        // The Google row is hidden when Play Services is unavailable, so connectGoogle cannot be
        // reached on such devices.
        if (Utils.checkPlayServices(this)) {
            findViewById<LinearLayout>(R.id.ln_google).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.ln_google).visibility = View.GONE
        }

        // Today's date is read once here, so every date picker opens on the day the screen was
        // built, not on the saved birthday.
        val mCalendar = Calendar.getInstance()
        val year = mCalendar[Calendar.YEAR]
        val month = mCalendar[Calendar.MONTH]
        val day = mCalendar[Calendar.DAY_OF_MONTH]
        findViewById<TextView>(R.id.edt_birthday).setOnClickListener {

            // DatePicker months are zero-based, hence mMonth + 1; picking 5 March 2000 gives
            // mMonth 2 and strBirthday "2000-3-5" with no zero padding, and the field then shows
            // the value after converting it to dd/MM/yyyy.
            val mdiDialog = DatePickerDialog(
                this,
                OnDateSetListener { _, mYear, mMonth, mDay ->
                    strBirthday = mYear.toString() + "-" + (mMonth + 1) + "-" + mDay
                    findViewById<TextView>(R.id.edt_birthday).text =
                        TimePlus.changeDateFormat(strBirthday, "yyyy-MM-dd", "dd/MM/yyyy")
                },
                year, month, day
            )

            mdiDialog.show()
        }

        // Maps the radios to the gender string sent on save: radio1 gives "male", radio2 gives
        // "female", and radio3 gives the empty string.
        findViewById<RadioGroup>(R.id.radioGroup)
            .setOnCheckedChangeListener { _, checkedId ->
                when (checkedId) {
                    R.id.radio1 -> {
                        strGender = "male"
                    }
                    R.id.radio2 -> {
                        strGender = "female"
                    }
                    R.id.radio3 -> {
                        strGender = ""
                    }
                }
            }


        // Asks for an ID token issued for the web client ID resource; the Google branch of
        // onActivityResult sends account.idToken to the presenter.
        val gso: GoogleSignInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestId()
            .requestProfile()
            .requestEmail()
            .requestIdToken(getString(R.string.default_web_client_id))
            .build()
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso)

        // the ID token is what onActivityResult hands to ConnectSocial
        val mHuaweiIdAuthParams = HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM)
            .setIdToken()
            .createParams()
        mHuaweiIdAuthService = HuaweiIdAuthManager.getService(this, mHuaweiIdAuthParams)

        // The consumer key and secret are read from string resources; debug logging is on.
        val config = TwitterConfig.Builder(this)
            .logger(DefaultLogger(Log.DEBUG))
            .twitterAuthConfig(
                TwitterAuthConfig(
                    resources.getString(R.string.twitter_CONSUMER_KEY),
                    resources.getString(R.string.twitter_CONSUMER_SECRET)
                )
            )
            .debug(true)
            .build()
        Twitter.initialize(config)

    }

    /**
     * Called with the loaded user. setDefault runs first so icons and flags reflect only the
     * accounts in this response. Provinces are requested last, so strProvinceID is already set
     * from the profile when getProvinceSuccess matches it in the spinner.
     */
    override fun onSuccess(it: Model.User) {
        setDefault()
        if (it.profile != null) {
            setUserProfile(it)
        }

        if (it.socialAccounts != null) {
            setSocial(it.socialAccounts)
        }

        presenter.getProvince()

    }

    /**
     * Only non-null profile fields overwrite the str* defaults and their inputs, so a missing
     * field keeps "" (or 0 for the province); callers must ensure profile is non-null, as
     * onSuccess does.
     */
    private fun setUserProfile(s: Model.User) {

        if (s.profile!!.firstname != null) {
            strFirstName = s.profile.firstname!!
            findViewById<EditText>(R.id.edt_first_name).setText(strFirstName)
        }

        if (s.profile!!.lastname != null) {
            strLastName = s.profile.lastname!!
            findViewById<EditText>(R.id.edt_last_name).setText(strLastName)
        }

        // An empty birth date is skipped as well as a null one, which leaves the picker text and
        // strBirthday unchanged.
        if (s.profile!!.birth_date != null && s.profile!!.birth_date != "") {
            strBirthday = s.profile!!.birth_date!!
            findViewById<TextView>(R.id.edt_birthday).text =
                TimePlus.changeDateFormat(s.profile!!.birth_date, "yyyy-MM-dd", "dd/MM/yyyy")
        }

        // Any gender other than "male" or "female" checks radio3; checking a radio also fires the
        // listener set in iniLayout, which rewrites strGender from the radio chosen.
        if (s.profile!!.gender != null) {
            strGender = s.profile.gender!!
            if (strGender == "male") {
                findViewById<RadioGroup>(R.id.radioGroup).check(R.id.radio1)
            } else if (strGender == "female") {
                findViewById<RadioGroup>(R.id.radioGroup).check(R.id.radio2)
            } else {
                findViewById<RadioGroup>(R.id.radioGroup).check(R.id.radio3)
            }
        }


        if (s.profile!!.address != null) {
            strAddress = s.profile.address!!
            findViewById<EditText>(R.id.edt_address).setText(strAddress)
        }

        // Only the id is stored here; the spinner cannot be set yet because its items arrive later
        // in getProvinceSuccess.
        if (s.profile.province != null && s.profile.province.id != null) {
            strProvinceID = s.profile.province.id
        }

        if (s.profile?.zipcode != null) {
            strZipcode = s.profile.zipcode
            findViewById<EditText>(R.id.edt_zip_code).setText(strZipcode)
        }

        if (s.profile?.mobile != null) {
            strMobile = s.profile.mobile
            findViewById<EditText>(R.id.edt_phone).setText(strMobile)
        }

        if (s.email != null) {
            strEmail = s.email
            findViewById<EditText>(R.id.edt_email).setText(strEmail)
        }

        // Glide loads the avatar URL with full disk caching and falls back to icon_user if loading
        // fails.
        if (s.profile!!.avatar != null) {
            GlideApp.with(this)
                .load(s.profile.avatar)
                .apply(
                    RequestOptions()
                        .error(R.drawable.icon_user)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .priority(Priority.HIGH)
                )
                .into(findViewById<CircularImageView>(R.id.img_member))
        }


    }

    /**
     * Each recognised provider string lights its icon and sets its flag; unknown providers are
     * ignored, and duplicates simply repeat the same update.
     */
    private fun setSocial(s: List<Model.SocialAccounts>) {
        for (i in s.indices) {
            if (s[i].provider == "facebook") {
                findViewById<ImageView>(R.id.btn_facebook)
                    .setImageResource(R.drawable.ic_facebook_ac)
                isFackbook = true
            } else if (s[i].provider == "twitter") {
                findViewById<ImageView>(R.id.btn_twitter)
                    .setImageResource(R.drawable.ic_twitter_ac)
                isTwitter = true
            } else if (s[i].provider == "google-jwt") {
                findViewById<ImageView>(R.id.btn_google)
                    .setImageResource(R.drawable.ic_google_ac)
                isGoogle = true
            } else if (s[i].provider == "line") {
                findViewById<ImageView>(R.id.btn_line)
                    .setImageResource(R.drawable.ic_line_ac)
                isLine = true
            } else if (s[i].provider == "huawei-jwt") {
                findViewById<ImageView>(R.id.btn_huawei)
                    .setImageResource(R.drawable.ic_huawei_ac)
                isHuawei = true
            }
        }
    }

    /**
     * Province objects in spinner order, minus the spinner's first row, so spinner index = list
     * index + 1.
     */
    var item: List<Model.ProvinceList> = emptyList()

    /**
     * The spinner labels carry one extra leading row that has no province object. Selecting
     * position 3 stores it[2].id, and position 0 leaves strProvinceID unchanged.
     */
    override fun getProvinceSuccess(
        it: List<Model.ProvinceList>,
        provinceItem: java.util.ArrayList<String>
    ) {
        item = it!!

        findViewById<MaterialSpinner>(R.id.spinner_province)
            .setItems(provinceItem)
        findViewById<MaterialSpinner>(R.id.spinner_province)
            .setOnItemSelectedListener { _, position, _, _ ->

                if (position != 0) {
                    strProvinceID = it!![position - 1].id!!
                }
            }

        // When a province was saved, the loop finds its object; a match at item[2] selects spinner
        // row 3. If nothing matches, the spinner keeps its default row.
        if (strProvinceID != 0) {
            for (i in item.indices) {
                val id: Int? = item[i].id
                if (id != null && id == strProvinceID) {
                    findViewById<MaterialSpinner>(R.id.spinner_province).selectedIndex = i + 1
                }
            }

        }
    }

    /**
     * Shown after a successful save; pressing OK dismisses the dialog and closes the screen with
     * the slide animation.
     */
    override fun editProfileSuccess() {
        AlertDialog.Builder()
            .setTitle(resources.getString(R.string.txt_dialog_change_profile_success))
            .setPositive(resources.getString(R.string.txt_dialog_ok))
            {
                it?.dismiss()
                finish()
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
            }.build().show(
                supportFragmentManager,
                AlertDialog.javaClass.simpleName
            )
    }


    /**
     * Each check* method shows a validation message under its own field; an empty string clears
     * it.
     */
    override fun checkFirstName(s: String) {
        findViewById<TextView>(R.id.txt_first_name).text = s
    }

    override fun checkLastName(s: String) {
        findViewById<TextView>(R.id.txt_last_name).text = s
    }

    override fun checkMobile(s: String) {
        findViewById<TextView>(R.id.txt_phone).text = s
    }

    override fun checkAddress(s: String) {
        findViewById<TextView>(R.id.txt_address).text = s
    }

    override fun checkBirthDay(s: String) {
        findViewById<TextView>(R.id.txt_birthday).text = s
    }

    override fun checkEmail(s: String) {
        findViewById<TextView>(R.id.txt_email).text = s
    }

    override fun checkZipCode(s: String) {
        findViewById<TextView>(R.id.txt_zip_code).text = s
    }


    /**
     * Form state sent by onSaveProfileClick. The text inputs are re-read at save time, while
     * birthday, gender and province only change through their pickers or the loaded profile.
     */
    var strFirstName: String = ""
    var strLastName: String = ""
    var strBirthday: String = ""
    var strGender: String = ""
    var strAddress: String = ""
    var strZipcode: String = ""
    var strEmail: String = ""
    var strMobile: String = ""

    /**
     * Starts the avatar flow: permissions, then the source dialog, then capture or pick, then
     * onActivityResult, compression and upload.
     */
    fun onEditImgClick(v: View) {
        validatePermissions()
    }

    /**
     * The same pattern applies to every provider: a linked account is disconnected by its provider
     * key, otherwise that provider's sign-in starts.
     */
    fun onFacebookClick(v: View) {
        if (isFackbook) {
            presenter.DisconnectSocial("facebook")
        } else {
            connectFacebook()
        }
    }

    fun onTwitterClick(v: View) {
        if (isTwitter) {
            presenter.DisconnectSocial("twitter")
        } else {
            connectTwitter()
        }
    }

    fun onGoogleClick(v: View) {
        if (isGoogle) {
            presenter.DisconnectSocial("google-jwt-web")
        } else {
            connectGoogle()
        }
    }

    fun onLineClick(v: View) {
        if (isLine) {
            presenter.DisconnectSocial("line")
        } else {
            connectLine()
        }
    }

    fun onHuaweiClick(v: View) {
        if (isHuawei) {
            presenter.DisconnectSocial("huawei-jwt")
        } else {
            connectHuawei()
        }
    }

    /**
     * The six text inputs are copied into the str* fields here; without network the request is not
     * sent and only a toast is shown.
     */
    fun onSaveProfileClick(v: View) {
        strFirstName = findViewById<EditText>(R.id.edt_first_name).text.toString()
        strLastName = findViewById<EditText>(R.id.edt_last_name).text.toString()
        strEmail = findViewById<EditText>(R.id.edt_email).text.toString()
        strMobile = findViewById<EditText>(R.id.edt_phone).text.toString()
        strAddress = findViewById<EditText>(R.id.edt_address).text.toString()
        strZipcode = findViewById<EditText>(R.id.edt_zip_code).text.toString()

        if (DeviceUtils.isNetworkConnected(this)) {
            presenter.CheckEditeProfile(
                strFirstName,
                strLastName,
                strEmail,
                strMobile,
                strGender,
                strBirthday,
                strProvinceID,
                strAddress,
                strZipcode
            )

        } else {
            Toasty.error(this, getString(R.string.txt_not_internet)).show()
        }
    }

    /**
     * Opens the delete-account screen; this screen stays in the back stack beneath it.
     */
    fun onDeleteAccountClick(v: View) {
        startActivity(Intent(this, DeleteAccountMainActivity::class.java))
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
    }

    /**
     * Closes with the enter and exit animations that are the reverse of the slide used when
     * opening other screens.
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
     * Logs out any current Facebook token so the login dialog always runs for this linking. The
     * callback is registered before the result can arrive through onActivityResult and
     * callbackManager, and a successful token is sent with an empty secret.
     */
    private fun connectFacebook() {

        if (AccessToken.getCurrentAccessToken() != null) {
            LoginManager.getInstance().logOut()
        }

        LoginManager.getInstance()
            .logInWithReadPermissions(this, Arrays.asList("public_profile", "email"))
        LoginManager.getInstance()
            .registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
                override fun onCancel() {
                    Log.d("TAG", "Facebook onCancel.")
                }

                override fun onError(error: FacebookException) {
                    Toasty.error(this@EditProfileActivity, "${error.message}").show()
                }

                override fun onSuccess(loginResult: LoginResult) {
                    loginResult.accessToken.token?.let {
                        presenter.ConnectSocial(
                            it, "",
                            "facebook"
                        )
                    }
                }
            })

    }

    /**
     * An existing active session skips the sign-in screen; both paths end in handleSuccess.
     */
    private fun connectTwitter() {

        val session = TwitterCore.getInstance().sessionManager.activeSession
        if (session != null) {
            handleSuccess(session)
        } else {
            val authClient = TwitterAuthClient()
            authClient.authorize(this, callback)
        }
    }

    private fun connectGoogle() {
        val signInIntent = mGoogleSignInClient.signInIntent
        startActivityForResult(signInIntent, RC_GOOGLE_SING_IN)
    }

    /**
     * Uses app-to-app login when the LINE app is installed and the web flow otherwise; both return
     * under RC_LINE_SING_IN, and setup exceptions are only printed.
     */
    private fun connectLine() {
        if (DeviceUtils.isLineInstalled(this)) {
            try {
                val loginIntent = LineLoginApi.getLoginIntent(
                    applicationContext,
                    getString(R.string.line_channel_id))
                startActivityForResult(loginIntent, RC_LINE_SING_IN)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            try {
                val loginIntent = LineLoginApi.getLoginIntentWithoutLineAppAuth(
                    applicationContext,
                    getString(R.string.line_channel_id))
                startActivityForResult(loginIntent, RC_LINE_SING_IN)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The signed-in ID token is read in the RC_HUAWEI_SING_IN branch of onActivityResult.
     */
    private fun connectHuawei() {
        startActivityForResult(mHuaweiIdAuthService.signInIntent, RC_HUAWEI_SING_IN)
    }

    /**
     * verifyCredentials confirms the session works before linking. On success the token and secret
     * are sent after 500 ms on the main looper, and the active session is cleared at once, so the
     * next connectTwitter starts a fresh sign-in. The tokens are still read from the captured
     * session object.
     */
    private fun handleSuccess(session: TwitterSession) {
        val twitterApiClient: TwitterApiClient = TwitterCore.getInstance().apiClient

        val call: Call<User> = twitterApiClient.accountService.verifyCredentials(false, true, true)
        call.enqueue(object : Callback<User>() {
            override fun failure(error: TwitterException) {
                Toasty.error(this@EditProfileActivity, "${error.message}").show()
            }

            override fun success(result: Result<User>) {
                val handler = Handler(Looper.getMainLooper())
                handler.postDelayed(Runnable {
                    val token = (session.authToken as TwitterAuthToken).token
                    val secret = (session.authToken as TwitterAuthToken).secret
                    presenter.ConnectSocial(token, secret, "twitter")
                }, 500)
                TwitterCore.getInstance().sessionManager.clearActiveSession()
            }
        })
    }

    /**
     * Lazily creates one auth client per activity with a double-checked lock; onActivityResult
     * compares against its requestCode to route Twitter results.
     */
    private val twitterAuthClient: TwitterAuthClient
        get() {
            if (client == null) {
                synchronized(LoginActivity::class.java) {
                    if (client == null) {
                        client = TwitterAuthClient()
                    }
                }
            }
            return client!!
        }

    /**
     * Resets all five icons to their unlinked images and clears every link flag before setSocial
     * applies the current accounts.
     */
    private fun setDefault() {
        findViewById<ImageView>(R.id.btn_facebook)
            .setImageResource(R.drawable.ic_facebook_un)

        findViewById<ImageView>(R.id.btn_twitter)
            .setImageResource(R.drawable.ic_twitter_un)

        findViewById<ImageView>(R.id.btn_google)
            .setImageResource(R.drawable.ic_google_un)

        findViewById<ImageView>(R.id.btn_line)
            .setImageResource(R.drawable.ic_line_un)

        findViewById<ImageView>(R.id.btn_huawei)
            .setImageResource(R.drawable.ic_huawei_un)


        isFackbook = false
        isTwitter = false
        isGoogle = false
        isLine = false
        isHuawei = false
    }

    /**
     * The storage permission depends on the SDK level: READ_MEDIA_IMAGES from API 33,
     * WRITE_EXTERNAL_STORAGE before that. Both it and CAMERA must be granted to reach the picture
     * dialog; otherwise a snackbar is shown. A rationale request simply continues the request.
     */
    private fun validatePermissions() {

        var permission: String = Manifest.permission.WRITE_EXTERNAL_STORAGE
        if (Build.VERSION.SDK_INT >= 33) {
            permission = Manifest.permission.READ_MEDIA_IMAGES
        }
        Dexter.withActivity(this)
            .withPermissions(
                Manifest.permission.CAMERA,
                permission
            ).withListener(object : MultiplePermissionsListener {
                override fun onPermissionRationaleShouldBeShown(
                    permissions: List<PermissionRequest>?,
                    token: PermissionToken?) {
                    token!!.continuePermissionRequest()
                }

                override fun onPermissionsChecked(report: MultiplePermissionsReport?) {
                    if (report!!.areAllPermissionsGranted()) {
                        showPictureDialog()
                    } else {
                        Snackbar.make(findViewById<LinearLayout>(R.id.view)!!,
                            R.string.camera_permission_denied_message,
                            Snackbar.LENGTH_LONG
                        ).show()
                    }
                }
            }
            ).check()
    }

    /**
     * Item index 0 opens the camera and index 1 opens the gallery, matching the order of
     * pictureDialogItems.
     */
    private fun showPictureDialog() {
        val pictureDialog = android.app.AlertDialog.Builder(this)
        pictureDialog.setTitle(getString(R.string.txt_dialog_choose_photo))
        val pictureDialogItems =
            arrayOf(
                getString(R.string.txt_dialog_camera),
                getString(R.string.txt_dialog_gallery)
            )
        pictureDialog.setItems(pictureDialogItems) { dialog, which ->
            when (which) {
                0 -> launchCamera()
                1 -> launchGallery()
            }
        }
        pictureDialog.show()
    }

    /**
     * The target file is created and its path saved before launch, because the camera returns no
     * bitmap when EXTRA_OUTPUT is set and the result handler reads the file instead.
     */
    private fun launchCamera() {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        val photoFile: File = FileUtil.createImageFile(this)
        mCurrentPhotoPath = photoFile.absolutePath
        uriImagePath =
            FileProvider.getUriForFile(this, "com.privenor.pptv.fileprovider", photoFile)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uriImagePath)
        startActivityForResult(intent, TAKE_PHOTO_REQUEST)
    }

    private fun launchGallery() {
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        startActivityForResult(intent, PICK_GALLERY_REQUEST)
    }

    /**
     * Runs in lifecycleScope, so the work is cancelled if the activity is destroyed. The output is
     * limited to 1280x720 and converted to JPEG at quality 70 with a size cap, then passed on
     * within the same coroutine.
     */
    private fun customCompressImage(imageFile: File) {
        lifecycleScope.launch {
            Compressor.compress(this@EditProfileActivity, imageFile) {
                resolution(1280, 720)
                quality(70)
                format(Bitmap.CompressFormat.JPEG)
                size(1_048_567) // 1MB
            }.also { compressedImage ->
                setCompressedImage(compressedImage)
            }
        }
    }

    /**
     * The preview is updated from the compressed file before the upload starts, so it changes even
     * if the upload later fails.
     */
    private fun setCompressedImage(compressedImageFile: File) {
        findViewById<CircularImageView>(R.id.img_member)
            .setImageBitmap(BitmapFactory.decodeFile(compressedImageFile.absolutePath))
        uploadAvatar(compressedImageFile)
    }

    /**
     * The whole compressed file is Base64-encoded by Encoder and passed to the presenter; without
     * network only a toast is shown.
     */
    private fun uploadAvatar(imageFile: File?) {
        if (DeviceUtils.isNetworkConnected(this)) {
            imageFile?.let { presenter.uploadAvatar(Encoder(it)) }
        } else {
            Toasty.error(this, getString(R.string.txt_not_internet)).show()
        }
    }

    /**
     * Routes every returned activity result by request code; only the camera and gallery branches
     * require RESULT_OK, while the sign-in branches read success from their own result objects.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && requestCode == TAKE_PHOTO_REQUEST) {
            try {
                // An undecodable or missing photo ends handling silently.
                val bmp: Bitmap = BitmapFactory.decodeFile(mCurrentPhotoPath) ?: return
                // Corrects rotation using the photo's own path; the original file is then deleted
                // and the bitmap is re-saved with storeImageExternal before compression.
                val orientedBitmap: Bitmap = ImageManager.modifyOrientation(bmp, mCurrentPhotoPath)

                File(mCurrentPhotoPath).delete()

                val imgPath: String = FileUtil.storeImageExternal(
                    this,
                    orientedBitmap,
                    Environment.DIRECTORY_PICTURES
                )

                customCompressImage(File(imgPath))

            } catch (e: IOException) {
                e.printStackTrace()
            }
        } else if (resultCode == RESULT_OK && requestCode == PICK_GALLERY_REQUEST) {
            if (data != null) {
                try {
                    val contentURI = data.data
                    // Resolves the picked URI to a file path through the MediaStore DATA column;
                    // cursor.use closes the cursor, including on an early return.
                    val filePath = arrayOf(MediaStore.Images.Media.DATA)
                    val cursor =
                        contentResolver.query(contentURI!!, filePath, null, null, null)
                    if (cursor != null) cursor.use {
                        if (cursor.moveToFirst()) {
                            val picturePath =
                                cursor.getString(cursor.getColumnIndexOrThrow(filePath[0]))

                            // Exits silently when the picked file cannot be decoded.
                            val bmp: Bitmap = BitmapFactory.decodeFile(picturePath) ?: return
                            val orientedBitmap: Bitmap = ImageManager.modifyOrientation(bmp, picturePath)

                            val imgPath: String = FileUtil.storeImageExternal(
                                this,
                                orientedBitmap,
                                Environment.DIRECTORY_PICTURES
                            )

                            customCompressImage(File(imgPath))
                        }
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        } else if (requestCode == RC_LINE_SING_IN) {
            try {
                // LINE Login Result
                val result = LineLoginApi.getLoginResultFromIntent(data)
                // CANCEL is only logged; any other non-success code shows errorData in a toast.
                when (result.responseCode) {
                    LineApiResponseCode.SUCCESS -> {
                        // Login successful
                        val accessToken = result.lineCredential!!.accessToken.accessToken

                        presenter.ConnectSocial(
                            accessToken, "",
                            "line"
                        )
                    }
                    LineApiResponseCode.CANCEL -> {
                        // Login canceled by user
                        Log.e("ERROR", "LINE Login Canceled by user!!")
                    }
                    else -> {
                        // Login failed due to other error
                        Toasty.error(this, result.errorData.toString()).show()
                    }
                }
            } catch (e: IOException) {
                throw e
            }

        } else if (requestCode == RC_GOOGLE_SING_IN) {
            // Result returned from launching the Intent from GoogleSignInApi.getSignInIntent(...);
            val result = Auth.GoogleSignInApi.getSignInResultFromIntent(data)
            // The status code is used only in the failure toast.
            val statusCode = result!!.status.statusCode

            if (result.isSuccess) {
                try {
                    // On success the account is read again from the same intent to get its ID
                    // token; a null token sends nothing.
                    val task = GoogleSignIn.getSignedInAccountFromIntent(data)
                    val account: GoogleSignInAccount = task.getResult(ApiException::class.java)!!
                    account.idToken?.let {
                        presenter.ConnectSocial(
                            it,
                            "",
                            "google-jwt-web"
                        )
                    }
                } catch (e: ApiException) {
                    e.printStackTrace()
                    Toasty.error(this, e.toString()).show()
                }
            } else {
                Toasty.error(this, "Login FAILED! : $statusCode").show()
            }
        } else if (requestCode == RC_HUAWEI_SING_IN) {
            // A successful task without an ID token sends nothing; failures are only logged.
            val authHuaweiIdTask = HuaweiIdAuthManager.parseAuthResultFromIntent(data)
            if (authHuaweiIdTask.isSuccessful) {
                authHuaweiIdTask.result?.idToken?.let {
                    presenter.ConnectSocial(it, "", "huawei-jwt")
                }
            } else {
                Log.e("ERROR", "signIn failed: " + authHuaweiIdTask.exception.message)
            }
        } else if (requestCode == twitterAuthClient.requestCode) {
            twitterAuthClient.onActivityResult(requestCode, resultCode, data)
        } else {
            callbackManager.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Reads the whole file into memory and returns it Base64-encoded, using java.util.Base64 from
     * API 26 and android.util.Base64 below; an encoding error returns "".
     */
    fun Encoder(file: File): String {
        val imgStr: String = file.getAbsolutePath()
        val bm: ByteArray = File(imgStr).readBytes()
        var base64: String = ""
        try {
            base64 = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                java.util.Base64.getEncoder().encodeToString(bm)
            } else {
                android.util.Base64.encodeToString(bm, android.util.Base64.DEFAULT)
            }
        } catch (ex: Exception) {
            base64 = ""
        }

        return base64
    }

    /**
     * Wraps the base context with ViewPump so its inflation interceptors apply to this activity's
     * views.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
    }
}
