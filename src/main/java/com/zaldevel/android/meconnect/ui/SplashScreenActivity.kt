/*
 * Runs the launch screen: it loads config, plays an intro video, then checks network and
 * phone-state permission before any login routing. The flow hands off between
 * SplashScreenPresenter and the View callbacks here. A granted permission triggers checkDP,
 * checkDpSuccess requests the force-update config, and configForceUpdate(false) runs checkUser.
 * checkUser picks a token call, and onSuccess or onFail then routes to MainActivity or
 * LoginActivity. The deep-link URI captured in onCreate is only read at the end, in onSuccess,
 * where it overrides any other routing.
 */
package com.zaldevel.android.meconnect.ui

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.snackbar.Snackbar
import com.karumi.dexter.Dexter
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener
import com.zaldevel.android.meconnect.ui.databinding.ActivitySplashScreenBinding
import com.privenor.pptv.Utils.DeviceUtils
import com.privenor.pptv.Utils.TimePlus
import com.privenor.pptv.Utils.Utils
import es.dmoral.toasty.Toasty
import java.io.Serializable

class SplashScreenActivity  : AppCompatActivity(), SplashScreenContract.View {

    /* Binding */
    private lateinit var binding: ActivitySplashScreenBinding

    /* Presenter */
    lateinit var presenter: SplashScreenPresenter

    /**
     * Deep-link URI, set only when the launching intent has ACTION_VIEW; while non-null, onSuccess
     * forwards it to MainActivity as a string and ignores every other extra.
     */
    var data: Uri? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySplashScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The activity serves as the context, the callback view and the lifecycle owner, so
        // presenter results arrive through the View methods below.
        presenter = SplashScreenPresenter(
            context = this@SplashScreenActivity,
            fragmentManager = this.supportFragmentManager,
            view = this@SplashScreenActivity,
            lifecycleOwner = this@SplashScreenActivity)

        iniLayout()
        initDeepLink()

        Utils.setTopicFirebaseMessaging(this@SplashScreenActivity)
    }

    private fun iniLayout() {
        /* get config first */
        presenter.getConfig()
        binding.txtVersion.text = "${getString(R.string.txt_version)} ${CoreApplication.Companion.appVersionName}"
        // The token service starts here, in parallel with the config request and before the video
        // or any permission check.
        startService(Intent(this,PublicTokenService::class.java))
    }

    override fun configForceUpdate(isForceUpdate: Boolean) {
        // With a forced update, the dialog replaces the rest of the flow: checkUser is never
        // reached, so no login routing happens.
        if (isForceUpdate) { // force update
            val activity = this
            AlertDialog.Builder()
                    .setTitle(applicationContext.resources.getString(R.string.new_version_title))
                    .setDesc(applicationContext.resources.getString(R.string.new_version_message))
                    .setPositive(applicationContext.resources.getString(R.string.txt_dialog_ok)) {
                        it.dismiss()

                        // Opens the Play Store listing when Play services are available; otherwise
                        // it falls back to Utils.startHuaweiAppGallery.
                        if (Utils.checkPlayServices(activity)) {
                            // Google Play services available, open the Google Play Store
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.zaldevel.android.meconnect.ui"))
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            activity.startActivity(intent)
                        } else {
                            Utils.startHuaweiAppGallery(activity)
                        }
                    }
                    .setNegative(applicationContext.resources.getString(R.string.txt_dialog_cancel)) {
                        // Cancelling a forced update closes the splash screen, since the app
                        // cannot continue on the old version.
                        activity.finish()
                        it.dismiss()
                    }
                    .build().show(supportFragmentManager, AlertDialog.javaClass.simpleName)

        } else { // no force update
           checkUser()
        }
    }

    private fun configureVideoView() {
        try {
            // Builds an android.resource URI from the package name and the raw resource id so that
            // VideoView can play the bundled clip.
            val path: Uri = Uri.parse("android.resource://$packageName/${R.raw.video_screen4}")
            binding.videoView.setVideoPath(path.toString())
            binding.videoView.start()
        } catch (e: Exception) {
            // A playback failure is only logged; the completion listener below is still attached.
            Log.d("TAG","Exception"+e.message)
        }
        val activity = this
        // The permission and device checks only start once the video finishes. Because onResume
        // calls this again, each return to the screen replays the video and repeats the checks.
        binding.videoView.setOnCompletionListener {
            if (DeviceUtils.isNetworkConnected(activity.applicationContext)) {
                activity.validatePermissions()
            } else {
                // Skips the dialog if the activity is already finishing, so the fragment manager
                // is not used on a closing activity.
                if (!activity.isFinishing) {
                    AlertDialog.Builder()
                            .setTitle(applicationContext.resources.getString(R.string.txt_not_internet))
                            .setPositive(applicationContext.resources.getString(R.string.txt_dialog_close)) {
                                activity.finish()
                                it.dismiss()
                            }
                            .build().show(activity.supportFragmentManager, AlertDialog.javaClass.simpleName)
                }
            }
        }
    }

    override fun checkDpSuccess() {
        /* Get config check force update */
        presenter.getConfigForceUpdate()
    }

    /**
     * The failure message travels to CheckDpActivity as the "message" extra, and finish() keeps
     * Back from returning to the splash screen.
     */
    override fun checkDpFail(message: String) {
        val intent = Intent(applicationContext, CheckDpActivity::class.java)
        intent.putExtra("message", message)
        startActivity(intent)
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        finish()
    }

    override fun onSuccess() {

        //Validate intent
        var screen: String? = if (intent.getStringExtra("screen") != "") intent.getStringExtra("screen") else ""
        // A missing extra stays null, and an empty one becomes a default. For example, id ""
        // becomes "0", and below that becomes the Int 0. A missing id is skipped entirely.
        var id: String? = if (intent.getStringExtra("id") != "") intent.getStringExtra("id") else "0"
        var epId: String? = if (intent.getStringExtra("ep_id") != "") intent.getStringExtra("ep_id") else "0"
        var refId: String? = if (intent.getStringExtra("ref_id") != "") intent.getStringExtra("ref_id") else ""
        var name: String? = if (intent.getStringExtra("name") != "") intent.getStringExtra("name") else ""
        var categorySlug: String? = if (intent.getStringExtra("category_slug") != "") intent.getStringExtra("category_slug") else ""
        var slug: String? = if (intent.getStringExtra("slug") != "") intent.getStringExtra("slug") else ""

        if (data != null) {
            /* Need main activity */
            val intent = Intent(this, MainActivity::class.java)
            intent.putExtra("data", data!!.toString())
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
            startActivity(intent)
            finish()
        }else if (screen == null || screen == "") { // Not intent
            // A stored user ID of 0 means no logged-in user, so the login screen opens.
            if (SharePref.newInstance(applicationContext).getUserID() != 0) {
                startActivity(Intent(this, MainActivity::class.java))
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
                finish()
            } else {
                startActivity(Intent(this, LoginActivity::class.java))
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
                finish()
            }
        } else { // Need main activity
            val intent = Intent(this@SplashScreenActivity, MainActivity::class.java)
            intent.putExtra("screen", screen)
            // Non-numeric ids such as "abc" yield null from toIntOrNull, so the extra is still
            // put, but with a null value.
            if (id != null) intent.putExtra("id", id.toIntOrNull() as Serializable?)
            if (epId != null) intent.putExtra("ep_id", epId.toIntOrNull() as Serializable?)
            intent.putExtra("ref_id", refId)
            intent.putExtra("name", name)
            intent.putExtra("category_slug", categorySlug)
            intent.putExtra("slug", slug)
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
            startActivity(intent)
            finish()
        }
    }

    /**
     * Reached both from the presenter and from checkUser when the stored expiry is 0; it clears
     * stored user info before opening the login screen.
     */
    override fun onFail() {
        /* Clear user-info and go to the login screen */
        SharePref.newInstance(applicationContext).logout()
        startActivity(Intent(this, LoginActivity::class.java))
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        finish()
    }

    /* Internal function */
    private fun checkUser() {
        /* First check user tokens */
        if ( SharePref.newInstance(applicationContext).getUserID() != 0) {
            // With a user ID but an expire time of 0 the stored credential is incomplete, so the
            // user info is cleared and the login screen opens.
            if (SharePref.newInstance(applicationContext).getUserTokenExpireIn() != 0L) {
                /* In has user credential */
                if (SharePref.newInstance(applicationContext).getUserTokenExpireIn() <= TimePlus.getNowMillisToken()) { /* tokens is expired */
                    // An expiry at or before now counts as expired. With an expiry of 1000 and a
                    // current time of 2000, the refresh path runs before the user detail is
                    // fetched.
                    presenter.refreshToken()
                    presenter.getUserDetail()
                } else { /* tokens is not expire */
                    // The true flag marks that the stored credential is still valid, unlike the
                    // guest call below that passes false.
                    presenter.getToken(true);
                    presenter.getUserDetail()
                }
            } else {
                onFail()
            }
        } else { // for not login user
            // Users without a stored ID only request a token; no user detail is fetched.
            presenter.getToken(false)
        }
    }

    /**
     * Closes the splash screen with no navigation.
     */
    override fun onNotFound() {
        finish()
    }

    // region ===== Permission =====

    /**
     * <h2>validatePermissions</h2>
     * <p>Checks whether the phone state permission is granted, then checks the device</p>
     */
    private fun validatePermissions() {
        // Dexter requests READ_PHONE_STATE at runtime. Only a grant leads on to checkDP; a denial
        // or a cancelled rationale stops the flow until the next onResume.
        Dexter.withActivity(this)
                .withPermission(Manifest.permission.READ_PHONE_STATE)
                .withListener(object : PermissionListener {
                    override fun onPermissionGranted(response: PermissionGrantedResponse) {
                        // Network is checked again because time may have passed while the
                        // permission prompt was open.
                        if (DeviceUtils.isNetworkConnected(applicationContext)) {
                            presenter.checkDP()
                        } else {
                            Toasty.error(applicationContext, getString(R.string.txt_not_internet), Toast.LENGTH_SHORT).show()
                        }
                    }

                    // Shows the rationale dialog only while the activity is alive; the token
                    // decides whether Dexter re-prompts.
                    override fun onPermissionRationaleShouldBeShown(permission: PermissionRequest, token: PermissionToken) {
                        if (!isFinishing) {
                            showDialogPermission(token)
                        }
                    }

                    override fun onPermissionDenied(response: PermissionDeniedResponse) {
                        // A denial only shows a snackbar; nothing else is called.
                        Snackbar.make(binding.view, R.string.phone_permission_denied_message, Snackbar.LENGTH_LONG).show()
                    }
                }).check()
    }

    private fun showDialogPermission(token: PermissionToken?) {
        if (!isFinishing) {
            android.app.AlertDialog.Builder(this)
                    .setTitle(R.string.phone_permission_rationale_title)
                    .setMessage(R.string.phone_permission_rationale_message)
                    .setNegativeButton(android.R.string.cancel) { di, which ->
                        di.dismiss()
                        // Both Cancel and the dismiss listener cancel the request, so closing the
                        // dialog any way other than OK ends the permission flow.
                        token?.cancelPermissionRequest()
                    }
                    .setPositiveButton(android.R.string.ok) { di, which ->
                        di.dismiss()
                        token?.continuePermissionRequest()
                    }
                    .setOnDismissListener { token?.cancelPermissionRequest() }
                    .show()
        }
    }

    // endregion ===== Permission =====

    // region ===== Life cycle =====

    override fun onResume() {
        super.onResume()
        configureVideoView()
    }

    /**
     * Stops playback before the activity becomes invisible; onResume restarts the video from
     * configureVideoView.
     */
    override fun onStop() {
        binding.videoView.stopPlayback()
        super.onStop()
    }

    // endregion ===== Life cycle =====

    // region ===== Deep Link =====

    private fun initDeepLink() {
        // Safe calls guard a null intent. Only view-action launches record a deep link, so a
        // normal launch leaves data null.
        if (intent?.action == Intent.ACTION_VIEW) {
            data = intent?.data
        }
    }

    // endregion ===== Deep Link =====

}
