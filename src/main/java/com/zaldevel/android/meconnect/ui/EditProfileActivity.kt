/*
 * Edits the signed-in user's profile, linked social accounts and avatar, with network work handed
 * to EditProfilePresenter. onCreate builds the presenter and asks for the user. The presenter's
 * onSuccess fills the form from the profile and then asks for provinces, and getProvinceSuccess
 * fills the spinner and selects the saved province. Social buttons either unlink through the
 * presenter or start a provider's sign-in, and onActivityResult sends each sign-in token to
 * presenter.ConnectSocial. Avatar changes go through a permission check, a camera-or-gallery
 * choice, compression in a coroutine and a Base64 upload. The str* fields hold form values between
 * these callbacks, and the is* flags decide whether a social button links or unlinks.
 */
package com.zaldevel.android.meconnect.ui

import android.Manifest
import android.app.DatePickerDialog
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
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
import com.google.android.gms.auth.api.signin.GoogleSignInResult
import com.google.android.gms.common.api.ApiException
import com.google.android.material.snackbar.Snackbar
import com.huawei.hms.support.hwid.HuaweiIdAuthManager
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.linecorp.linesdk.LineApiResponseCode
import com.linecorp.linesdk.auth.LineLoginApi
import com.zaldevel.android.meconnect.ui.databinding.ActivityEditProfileBinding
import com.privenor.pptv.Utils.DeviceUtils
import com.privenor.pptv.Utils.FileUtil
import com.privenor.pptv.Utils.TimePlus
import com.privenor.pptv.Utils.Utils
import es.dmoral.toasty.Toasty
import id.zelory.compressor.Compressor
import io.github.inflationx.viewpump.ViewPump
import io.github.inflationx.viewpump.ViewPumpContextWrapper
import java.io.File
import java.io.IOException
import java.util.ArrayList
import java.util.Arrays
import java.util.Base64
import java.util.Calendar
import kotlinx.coroutines.launch

/**
 * Implements EditProfileContract.View, so the presenter reports loaded data, validation messages
 * and success back through the override methods below.
 */
class EditProfileActivity : AppCompatActivity(), EditProfileContract.View {

    /**
     * ImageFile is the compressed file that is shown and uploaded. compressedImage is Compressor's
     * output and originalImage is the local copy made from the picked or captured Uri.
     */
    private var ImageFile: File? = null
    private var compressedImage: File? = null
    private var originalImage: File? = null
    /**
     * Created in onCreate before any login can start, because Facebook login results only arrive
     * through callbackManager.onActivityResult.
     */
    private lateinit var callbackManager: CallbackManager
    /**
     * These flags are set by setSocial and cleared by setDefault. Each on*Click handler reads them
     * to choose between disconnecting and connecting.
     */
    var isFackbook = false
    var isTwitter = false
    var isGoogle = false
    var isLine = false
    var isHuawei = false
    /**
     * Assigned at the end of iniLayout. connectHuawei reads it, and it is only safe after onCreate
     * has run iniLayout.
     */
    private lateinit var mHuaweiIdAuthService: HuaweiIdAuthService
    private lateinit var presenter: EditProfilePresenter
    private lateinit var mGoogleSignInClient: GoogleSignInClient

    /**
     * 0 means no province is chosen. The value comes from the loaded profile or from a spinner
     * pick and is sent as-is on save.
     */
    var strProvinceID = 0
    /**
     * Content Uri of the MediaStore row that launchCamera inserts as the camera's output target.
     */
    var uriImagePath: Uri? = null

    /**
     * Request codes used to route results in onActivityResult. Each must differ from the others so
     * that no branch is taken for the wrong result.
     */
    private val TAKE_PHOTO_REQUEST = 101
    private val PICK_GALLERY_REQUEST = 999
    private val RC_LINE_SING_IN = 111
    private val RC_GOOGLE_SING_IN = 222
    private val RC_HUAWEI_SING_IN = 333

    /**
     * String form of the camera output Uri. It is saved in the instance state so the
     * TAKE_PHOTO_REQUEST result can still be resolved if the activity is recreated while the
     * camera app is in front.
     */
    private var mCurrentPhotoPath = ""

    private lateinit var binding: ActivityEditProfileBinding

    /**
     * Provinces from the presenter. Spinner position p maps to item[p - 1], because position 0 of
     * the spinner's strings has no province behind it.
     */
    var item: List<Model.ProvinceList> = listOf()

    /**
     * Form values kept between callbacks. onSaveProfileClick refreshes the text fields from their
     * EditTexts, while birthday, gender and province change only through the date picker, the
     * radio group and the spinner.
     */
    var strFirstName = ""
    var strLastName = ""
    var strBirthday = ""
    var strGender = ""
    var strAddress = ""
    var strZipcode = ""
    var strEmail = ""
    var strMobile = ""

    /**
     * Built on first use, which is attachBaseContext; that runs before onCreate. No interceptors
     * are added.
     */
    private val viewPump by lazy {
        ViewPump.builder().build()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Restores the pending camera Uri after recreation, or an empty string on a fresh start.
        mCurrentPhotoPath = savedInstanceState?.getString("current_photo_path") ?: ""

        binding = ActivityEditProfileBinding.inflate(layoutInflater)
        setContentView(binding.root)

        callbackManager = CallbackManager.Factory.create()

        // Built before getUserDetail so the presenter's callbacks have a view to report to.
        presenter = EditProfilePresenter(this, this, supportFragmentManager, this)

        presenter.getUserDetail()

        // The binding is inflated above, so the listeners and sign-in clients set up here can use
        // it.
        iniLayout()

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Pairs with the restore in onCreate under the same key.
        outState.putString("current_photo_path", mCurrentPhotoPath)
    }

    /** ######################
     * Init Layout
     * #######################*/

    private fun iniLayout() {

        val themeGray = DataManager.themeManager.getGrayScaleEnable()
        if (themeGray) {
            Utils.setGrayScaleView(binding.view)
        }

        // The Google row is shown only when Utils.checkPlayServices succeeds, so connectGoogle can
        // only be reached from a visible button on such devices.
        if (Utils.checkPlayServices(this@EditProfileActivity)) {
            binding.lnGoogle.visibility = View.VISIBLE
        } else {
            binding.lnGoogle.visibility = View.GONE
        }

        // Captured once when the layout is set up, so the picker always opens on that day rather
        // than on the stored birthday.
        val c = Calendar.getInstance()
        val myear = c.get(Calendar.YEAR)
        val mmonth = c.get(Calendar.MONTH)
        val mday = c.get(Calendar.DAY_OF_MONTH)

        binding.edtBirthday.setOnClickListener {

            val datePickerDialog = DatePickerDialog(this,
                { view, year, monthOfYear, dayOfMonth ->

                    val date = "$year-${(monthOfYear + 1)}-$dayOfMonth"
                    // strBirthday keeps the year-first form that is sent on save, while the field
                    // shows the day-first form.
                    strBirthday = date
                    binding.edtBirthday.setText(TimePlus.changeDateFormat(strBirthday,
                        "yyyy-MM-dd", "dd/MM/yyyy"))

                }, myear, mmonth, mday)
            datePickerDialog.show()
        }

        binding.radioGroup.setOnCheckedChangeListener { group, checkedId ->
            // checkedId is the RadioButton selected
            when (checkedId) {
                // Maps radio ids to the gender strings sent on save. radio3 stores an empty
                // string.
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

        // Configure GoogleSignInOptions for requesting user data
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestId()
            .requestProfile()
            .requestEmail()
            .requestIdToken(getString(R.string.default_web_client_id))
            .build()

        // Used by connectGoogle. The options ask for an ID token for the default_web_client_id,
        // and that token is what onActivityResult later sends.
        mGoogleSignInClient = GoogleSignIn.getClient(this@EditProfileActivity, gso)

        // Asks for id, email, profile, ID token and access token. Only the ID token is read back
        // in the RC_HUAWEI_SING_IN branch.
        val mHmsGetUserInfo = HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM).setId()
            .setEmail()
            .setProfile()
            .setIdToken()
            .setAccessToken()
            .createParams()

        mHuaweiIdAuthService = HuaweiIdAuthManager.getService(this, mHmsGetUserInfo)
    }

    /** ########################################################
     * GET PROVINCE & EDIT PROFILE CALLBACK
     #######################################################*/

    override fun onSuccess(user: Model.User) {

        // Resets every social button and flag first, because setSocial only ever sets flags to
        // true. Without the reset, an account unlinked since the last load would still show as
        // linked.
        setDefault()

        // With no profile, the fields keep their defaults or earlier values.
        if (user.profile != null) {
            setUserProfile(user)
        }

        if (user.socialAccounts != null) {
            setSocial(user.socialAccounts)
        }

        // Provinces are requested after setUserProfile has stored strProvinceID, so
        // getProvinceSuccess can preselect it.
        presenter.getProvince()
    }

    private fun setUserProfile(user: Model.User) {

        // Each value is copied only when it is non-null, so a missing field leaves the matching
        // str* field and EditText unchanged.
        val userFirstName = user.profile!!.firstname
        if (userFirstName != null) {
            strFirstName = userFirstName
            binding.edtFirstName.setText(strFirstName)
        }

        val userLastName = user.profile!!.lastname
        if (userLastName != null) {
            strLastName = userLastName
            binding.edtLastName.setText(strLastName)
        }

        val userBirthDate = user.profile!!.birth_date
        // An empty birth date is skipped as well as null, so TimePlus is never given "".
        if (userBirthDate != null && userBirthDate != "") {
            strBirthday = userBirthDate
            binding.edtBirthday.setText(TimePlus.changeDateFormat(strBirthday, "yyyy-MM-dd",
                "dd/MM/yyyy"))
        }

        // Any value other than "male" or "female" checks radio3. When the checked button changes,
        // check() fires the listener from iniLayout, which then overwrites strGender with "" for
        // radio3.
        val userGender = user.profile!!.gender
        if (userGender != null) {
            strGender = userGender
            if (strGender == "male") {
                binding.radioGroup.check(R.id.radio1)
            } else if (strGender == "female") {
                binding.radioGroup.check(R.id.radio2)
            } else {
                binding.radioGroup.check(R.id.radio3)
            }
        }

        val userAddress = user.profile!!.address
        if (userAddress != null) {
            strAddress = userAddress
            binding.edtAddress.setText(strAddress)
        }

        // Only the id is kept here. The spinner is set later, once provinces arrive.
        val userProvinceID = user.profile!!.province?.id
        if (userProvinceID != null) {
            strProvinceID = userProvinceID
        }

        val userZipCode = user.profile!!.zipcode
        if (userZipCode != null) {
            strZipcode = userZipCode
            binding.edtZipCode.setText(strZipcode)
        }

        val userMobile = user.profile!!.mobile
        if (userMobile != null) {
            strMobile = userMobile
            binding.edtPhone.setText(strMobile)
        }

        // Email is read from the user, not the profile.
        val userEmail = user.email
        if (userEmail != null) {
            strEmail = userEmail
            binding.edtEmail.setText(strEmail)
        }

        val userAvatar = user.profile!!.avatar
        if (userAvatar != null) {
            // Glide loads the avatar URL into imgMember, showing icon_user if loading fails and
            // caching both source and result on disk.
            Glide.with(this)
                .load(userAvatar)
                .apply(
                    RequestOptions()
                        .error(R.drawable.icon_user)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .priority(Priority.HIGH)
                )
                .into(binding.imgMember)
        }
    }

    /**
     * Provider strings must match exactly. Unknown providers are ignored, and repeated entries
     * just set the same flag again.
     */
    private fun setSocial(socialAccounts: List<Model.SocialAccounts>) {
        for (index in socialAccounts.indices) {
            if (socialAccounts[index].provider == "facebook") {
                binding.btnFacebook.setImageResource(R.drawable.ic_facebook_ac)
                isFackbook = true
            } else if (socialAccounts[index].provider == "twitter") {
                binding.btnTwitter.setImageResource(R.drawable.ic_twitter_ac)
                isTwitter = true
            } else if (socialAccounts[index].provider == "google-jwt") {
                binding.btnGoogle.setImageResource(R.drawable.ic_google_ac)
                isGoogle = true
            } else if (socialAccounts[index].provider == "line") {
                binding.btnLine.setImageResource(R.drawable.ic_line_ac)
                isLine = true
            } else if (socialAccounts[index].provider == "huawei-jwt") {
                binding.btnHuawei.setImageResource(R.drawable.ic_huawei_ac)
                isHuawei = true
            }
        }
    }

    override fun getProvinceSuccess(
        provinceList: List<Model.ProvinceList>?,
        provinceItem: ArrayList<String>
    ) {

        // Throws if the presenter passes a null list.
        item = provinceList!!

        binding.spinnerProvince.setItems(provinceItem)
        // Position 0 leaves strProvinceID as it is. Position 3, for example, picks provinceList[2]
        // and stores its id; the !! throws if that id is null.
        binding.spinnerProvince.setOnItemSelectedListener { _, position, _, _ ->

            if (position != 0) {
                val number: Int = position - 1
                strProvinceID = provinceList[number].id!!
            }
        }

        // Skipped when no province is saved. Otherwise a match at list index i selects spinner
        // index i + 1, and with no match the spinner keeps its default selection.
        if (strProvinceID != 0) {
            for (i in 0 until item.size) {

                val province = item[i].id
                val userProvinceID = strProvinceID

                if (province != null) {
                    if (province == userProvinceID) {
                        binding.spinnerProvince.setSelectedIndex(i + 1)
                    }
                }
            }
        }
    }

    override fun editProfileSuccess() {

        // A success dialog whose OK button dismisses it and then closes the activity with the
        // slide animation.
        val dialog = AlertDialog.Builder()
            .setTitle(resources.getString(R.string.txt_dialog_change_profile_success))
            .setPositive(resources.getString(R.string.txt_dialog_ok)) {
                it.dismiss()
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
                finish()

            }
            .build()
        dialog.show(supportFragmentManager, AlertDialog.javaClass.simpleName)
    }

    /** ########################################################
     * ERROR CALLBACK
     #######################################################*/

    override fun checkFirstName(text: String) {
        // The check* callbacks place the presenter's message under the matching field, and each
        // label keeps its text until the presenter sets it again.
        binding.txtFirstName.text = text
    }

    override fun checkLastName(text: String) {
        binding.txtLastName.text = text
    }

    override fun checkMobile(text: String) {
        binding.txtPhone.text = text
    }

    override fun checkAddress(text: String) {
        binding.txtAddress.text = text
    }

    override fun checkBirthDay(text: String) {
        binding.txtBirthday.text = text
    }

    override fun checkEmail(text: String) {
        binding.txtEmail.text = text
    }

    override fun checkZipCode(text: String) {
        binding.txtZipCode.text = text
    }

    /** ########################################################
     * BINDING EVENT CLICK
     #######################################################*/

    fun onEditImgClick(view: View) {
        // The avatar flow always starts with the permission check, and the source dialog appears
        // only once both permissions are granted.
        validatePermissions()
    }

    fun onFacebookClick(view: View) {

        // Linked accounts are disconnected by provider name, and unlinked ones start that
        // provider's sign-in. The same pattern is used for each provider below.
        if (isFackbook) {
            presenter.DisconnectSocial("facebook")
        } else {
            connectFacebook()
        }
    }

    fun onTwitterClick(view: View) {
        if (isTwitter) {
            presenter.DisconnectSocial("twitter")
        } else {
            connectTwitter()
        }
    }

    fun onGoogleClick(view: View) {
        if (isGoogle) {
            // Uses the same provider string that the RC_GOOGLE_SING_IN branch passes to
            // ConnectSocial.
            presenter.DisconnectSocial("google-jwt-web")
        } else {
            connectGoogle()
        }
    }

    fun onLineClick(view: View) {
        if (isLine) {
            presenter.DisconnectSocial("line")
        } else {
            connectLine()
        }
    }

    fun onHuaweiClick(view: View) {

        if (isHuawei) {
            presenter.DisconnectSocial("huawei-jwt")
        } else {
            connectHuawei()
        }
    }

    fun onSaveProfileClick(view: View) {

        // Text fields are read again here, so edits made since loading are picked up. Birthday,
        // gender and province keep whatever the picker, radio group and spinner last stored.
        strFirstName = binding.edtFirstName.text.toString()
        strLastName = binding.edtLastName.text.toString()
        strEmail = binding.edtEmail.text.toString()
        strMobile = binding.edtPhone.text.toString()
        strAddress = binding.edtAddress.text.toString()
        strZipcode = binding.edtZipCode.text.toString()

        // When there is no network, only a toast is shown and nothing is sent to the presenter.
        if (DeviceUtils.isNetworkConnected(this)) {

            presenter.CheckEditeProfile(strFirstName, strLastName, strEmail, strMobile,
                strGender, strBirthday, strProvinceID, strAddress, strZipcode)

        } else {
            Toasty.error(this, getString(R.string.txt_not_internet), Toast.LENGTH_SHORT).show()
        }
    }

    fun onBackClick(view: View) {
        finish()
        // The transition is applied right after finish() so the exit uses the slide animation.
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit)
    }

    /** ########################################################
     * CONNECT WITH SOCIAL
     #######################################################*/

    private fun connectFacebook() {

        // Logs out any current Facebook session so a new login is run, rather than an old token
        // being reused.
        if (AccessToken.getCurrentAccessToken() != null) {
            LoginManager.getInstance().logOut()
        }

        LoginManager.getInstance()
            .logInWithReadPermissions(this, Arrays.asList("public_profile", "email"))

        // Registered on the shared callbackManager. The result arrives later through
        // onActivityResult, which forwards it to this callback.
        LoginManager.getInstance().registerCallback(callbackManager,
            object : FacebookCallback<LoginResult> {

                override fun onSuccess(loginResult: LoginResult) {

                    val accessToken = loginResult.accessToken.token
                    if (accessToken != null) {
                        // The token goes to the presenter with an empty second argument and the
                        // provider name "facebook".
                        presenter.ConnectSocial(accessToken, "", "facebook")
                    }
                }

                override fun onCancel() {
                    Log.d("TAG", "Facebook onCancel.")
                }

                override fun onError(exception: FacebookException) {
                    Toasty.error(this@EditProfileActivity,
                        exception.message.toString(),
                        Toast.LENGTH_SHORT).show()
                }
            })
    }

    private fun connectTwitter() {

    }

    private fun connectGoogle() {
        val signInIntent = mGoogleSignInClient.signInIntent
        // The result comes back in onActivityResult under RC_GOOGLE_SING_IN.
        startActivityForResult(signInIntent, RC_GOOGLE_SING_IN)
    }

    private fun connectLine() {

        // Uses app-based LINE login when the LINE app is installed, and login without LINE app
        // auth otherwise. In both cases any exception is only printed, and no result code is ever
        // delivered.
        if (DeviceUtils.isLineInstalled(this)) {
            try {
                val loginIntent = LineLoginApi.getLoginIntent(applicationContext, getString(R.string.line_channel_id))
                startActivityForResult(loginIntent, RC_LINE_SING_IN)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            try {
                val loginIntentWithoutLineAppAuth = LineLoginApi.getLoginIntentWithoutLineAppAuth(applicationContext, getString(R.string.line_channel_id))
                startActivityForResult(loginIntentWithoutLineAppAuth, RC_LINE_SING_IN)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun connectHuawei() {

        // The result is parsed in onActivityResult under RC_HUAWEI_SING_IN.
        startActivityForResult(mHuaweiIdAuthService.signInIntent, RC_HUAWEI_SING_IN)
    }

    /** ########################################################
     * SET DEFAULT
     #######################################################*/

    private fun setDefault() {

        // Puts every social button in its unlinked state and clears all five flags, so setSocial
        // starts from a clean slate.
        binding.btnFacebook.setImageResource(R.drawable.ic_facebook_un)
        binding.btnTwitter.setImageResource(R.drawable.ic_twitter_un)
        binding.btnGoogle.setImageResource(R.drawable.ic_google_un)
        binding.btnLine.setImageResource(R.drawable.ic_line_un)
        binding.btnHuawei.setImageResource(R.drawable.ic_huawei_un)

        isFackbook = false
        isTwitter = false
        isGoogle = false
        isLine = false
        isHuawei = false
    }

    /** ########################################################
     * UPLOAD AVATAR
     #######################################################*/

    //region >>==== PERMISSION ====<<

    private fun validatePermissions() {

        // CAMERA and WRITE_EXTERNAL_STORAGE are requested together, and both must be granted to
        // continue.
        Dexter.withActivity(this)
            .withPermissions(
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            .withListener(object : MultiplePermissionsListener {

                override fun onPermissionRationaleShouldBeShown(
                    permissions: MutableList<PermissionRequest>?,
                    token: PermissionToken?
                ) {
                    // Continues straight to the system prompt without showing any rationale.
                    token!!.continuePermissionRequest()
                }

                override fun onPermissionsChecked(report: MultiplePermissionsReport?) {

                    // If either permission is refused, only a Snackbar is shown.
                    if (report!!.areAllPermissionsGranted()) {
                        showPictureDialog()
                    } else {
                        Snackbar.make(binding.view, R.string.camera_permission_denied_message, Snackbar.LENGTH_LONG).show()
                    }
                }
            }).check()
    }

    private fun showPictureDialog() {

        val pictureDialog = android.app.AlertDialog.Builder(this)
        pictureDialog.setTitle(getString(R.string.txt_dialog_choose_photo))

        val pictureDialogItems = arrayOf(getString(R.string.txt_dialog_camera),
            getString(R.string.txt_dialog_gallery))

        // Item index 0 is the camera and index 1 is the gallery, matching the order of
        // pictureDialogItems.
        pictureDialog.setItems(pictureDialogItems) { _, which ->

            when (which) {
                0 -> launchCamera()
                1 -> launchGallery()
            }
        }
        pictureDialog.show()
    }

    private fun launchCamera() {

        // Inserts an empty image row into MediaStore first, so the camera app has a content Uri to
        // write its photo to.
        val values = ContentValues(1)
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg")
        uriImagePath = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)

        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // If no app handles ACTION_IMAGE_CAPTURE, nothing is launched and mCurrentPhotoPath is
        // left unchanged.
        if (intent.resolveActivity(packageManager) != null) {
            // Keep the Uri of the output image
            mCurrentPhotoPath = uriImagePath.toString()
            // Pass the Uri to Camera intent where the image will be saved
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uriImagePath)
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                or Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // Launch the camera activity
            startActivityForResult(intent, TAKE_PHOTO_REQUEST)
        }
    }

    private fun launchGallery() {
        // The picked image's Uri comes back as data.data under PICK_GALLERY_REQUEST.
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        startActivityForResult(intent, PICK_GALLERY_REQUEST)
    }

    private fun processCapturedPhoto() {

        val cursor = contentResolver.query(Uri.parse(mCurrentPhotoPath),
            Array(1) {
                MediaStore.Images.ImageColumns.DATA
            },
            null, null, null)
        cursor!!.moveToFirst()
        val photoPath = cursor.getString(0)
        cursor.close()
        val file = File(photoPath)
        val uri = Uri.fromFile(file)

        try {
            originalImage = FileUtil.from(this, uri, "User")
        } catch (e: IOException) {
            e.printStackTrace()
        }

        customCompressImage()
    }

    /** ########################################################
     * COMPRESS IMAGE
     #######################################################*/

    fun customCompressImage() {

        if (originalImage == null) {
            Log.d("TAG", "Please choose an image!")
        }
    }

    fun setCompressedImage() {
        // Update ImageView
        ImageFile = compressedImage
        // Both !! throw if compression produced no file. It is called inside the lifecycleScope
        // coroutine, so it runs on the main thread and can touch imgMember.
        binding.imgMember.setImageBitmap(BitmapFactory.decodeFile(ImageFile!!.absolutePath))
        uploadAvatar(ImageFile!!)
    }

    /**
     * Sends the image as one Base64 string. A null file or a missing network sends nothing.
     */
    private fun uploadAvatar(imageFile: File?) {

        if (DeviceUtils.isNetworkConnected(this)) {

            if (imageFile != null) {
                val imageBase64 = Encoder(imageFile)
                presenter.uploadAvatar(imageBase64)
            }
        } else
            Toasty.error(this, getString(R.string.txt_not_internet), Toast.LENGTH_SHORT).show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Facebook's callbackManager sees every result first. It is called before the request-code
        // branches so the callback registered in connectFacebook gets its login result.
        callbackManager.onActivityResult(requestCode, resultCode, data)

        // The camera wrote to the content Uri saved in mCurrentPhotoPath. Querying its DATA column
        // gives a file path, and the cursor!! throws if the query returns null.
        if (resultCode == RESULT_OK && requestCode == TAKE_PHOTO_REQUEST) {

            // Process image capture :
            val cursor = contentResolver.query(Uri.parse(mCurrentPhotoPath),
                Array(1) { MediaStore.Images.ImageColumns.DATA },
                null, null, null)

            cursor!!.moveToFirst()
            val photoPath = cursor.getString(0)
            cursor.close()

            val file = File(photoPath)
            val uri = Uri.fromFile(file)

            // Compressor.compress is a suspend function, so copying and compressing run in
            // lifecycleScope, which cancels the work if the activity is destroyed. Only
            // IOException is caught.
            lifecycleScope.launch {

                try {

                    originalImage = FileUtil.from(this@EditProfileActivity, uri, "User")

                    compressedImage = Compressor.compress(this@EditProfileActivity, originalImage!!)

                    // Setting Compressed Image :
                    setCompressedImage()

                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
        else if (resultCode == RESULT_OK && requestCode == PICK_GALLERY_REQUEST) {
            // Gallery results are used only when an Intent came back. Its data Uri is copied to a
            // local file before compression, as in the camera branch.
            if (data != null) {

                lifecycleScope.launch {

                    try {

                        originalImage = FileUtil.from(this@EditProfileActivity, data.data, "User")

                        compressedImage =
                            Compressor.compress(this@EditProfileActivity, originalImage!!)

                        setCompressedImage()

                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }
        } else if (requestCode == RC_LINE_SING_IN) {

            // This branch does not check resultCode. The LINE SDK's response code decides the
            // outcome.
            val result = LineLoginApi.getLoginResultFromIntent(data)

            when (result.responseCode) {

                LineApiResponseCode.SUCCESS -> {

                    // On SUCCESS the credential is assumed present, and the !! throws otherwise.
                    val accessToken = result.lineCredential!!.accessToken.accessToken

                    presenter.ConnectSocial(accessToken, "", "line")
                }
                LineApiResponseCode.CANCEL -> {
                    Log.e("ERROR", "LINE Login Canceled by user!!")
                }
                else -> {
                    Toasty.error(this, result.errorData.toString(), Toast.LENGTH_SHORT).show()
                }
            }

        } else if (requestCode == RC_GOOGLE_SING_IN) {

            // result stays null when no Intent came back. isSuccess then compares as not true, and
            // the toast shows "null" as the error code.
            var result: GoogleSignInResult? = null
            if (data != null) {
                result = Auth.GoogleSignInApi.getSignInResultFromIntent(data)
            }

            val errorCode = result?.status?.statusCode
            if (result?.isSuccess == true) {

                try {

                    // The account is read again through the Task API. getResult throws
                    // ApiException if sign-in failed.
                    val task = GoogleSignIn.getSignedInAccountFromIntent(data)
                    val account: GoogleSignInAccount = task.getResult(ApiException::class.java)!!

                    /*------------Get ID Token---------*/
                    val accessToken = account.idToken

                    if (accessToken != null) {
                        // The Google ID token is what gets sent, under the provider name
                        // "google-jwt-web".
                        presenter.ConnectSocial(accessToken, "", "google-jwt-web")
                    }

                } catch (e: ApiException) {
                    e.printStackTrace()
                    Toasty.error(this, e.toString(), Toast.LENGTH_SHORT).show()
                }

            } else {
                Toasty.error(this, "Login FAILED! : $errorCode", Toast.LENGTH_SHORT).show()
            }

        } else if (requestCode == RC_HUAWEI_SING_IN) {

            val authHuaweiIdTask = HuaweiIdAuthManager.parseAuthResultFromIntent(data)

            // On success, a null account or ID token sends nothing. On failure, only a log entry
            // is written.
            if (authHuaweiIdTask.isSuccessful) {

                val huaweiAccount = authHuaweiIdTask.result

                /*------------Get ID Token---------*/
                val accessToken = huaweiAccount?.idToken

                if (accessToken != null) {
                    presenter.ConnectSocial(accessToken, "", "huawei-jwt")
                }

            } else {
                Log.e("ERROR", "signIn failed: " + authHuaweiIdTask.exception.message)
            }
        } else {
            callbackManager.onActivityResult(requestCode, resultCode, data)
        }
    }

    fun Encoder(myFile: File): String {

        val appInstalledOrNot: String
        // Reads the whole file into memory. A 3-byte file becomes 4 Base64 characters, so the
        // string is about 4/3 the file's size.
        val mybytearray = File(myFile.absolutePath).readBytes()
        appInstalledOrNot = try {
            // From API 26, java.util.Base64 gives a single unbroken line. Below that,
            // android.util.Base64 with DEFAULT wraps the output with line breaks every 76
            // characters.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Base64.getEncoder().encodeToString(mybytearray)
            } else {
                android.util.Base64.encodeToString(mybytearray, android.util.Base64.DEFAULT)
            }
        } catch (e: Exception) {
            ""
        }
        return appInstalledOrNot
    }

    //endregion

    override fun attachBaseContext(newBase: Context) {
        // Wraps the base context so that view inflation in this activity goes through viewPump.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase, viewPump))
    }
}
