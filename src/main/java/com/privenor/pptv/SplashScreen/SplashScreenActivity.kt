/*
 * Runs the launch sequence: a bundled video plays, and when it ends or fails the activity checks
 * the network, asks for phone-state permission and has the presenter run a device check. The
 * SplashScreenContract.View overrides carry the flow on. checkDpSuccess asks for the force-update
 * config. configForceUpdate either shows an update dialog or picks a token call in checkUser.
 * onSuccess leads through ads consent and an optional app-open ad to goToNextPage, which routes to
 * MainActivity or LoginActivity. The deep-link Uri and isShowOnce are the state kept across these
 * callbacks.
 */
package com.privenor.pptv.SplashScreen

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.LoadAdError
import com.google.android.material.snackbar.Snackbar
import com.karumi.dexter.Dexter
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener
import com.privenor.pptv.Activity.CheckDpActivity
import com.privenor.pptv.Core.CoreApplication
import com.privenor.pptv.Dialog.AlertDialog
import com.privenor.pptv.Login.LoginActivity
import com.privenor.pptv.Main.MainActivity
import com.privenor.pptv.R
import com.privenor.pptv.Service.PublicTokenService
import com.privenor.pptv.Utils.AppOpenManager
import com.privenor.pptv.Utils.ConsentManager
import com.privenor.pptv.Utils.DeviceUtils
import com.privenor.pptv.Utils.FullScreenVideoView
import com.privenor.pptv.Utils.SharePref
import com.privenor.pptv.Utils.TimePlus
import com.privenor.pptv.Utils.Utils
import es.dmoral.toasty.Toasty

class SplashScreenActivity : AppCompatActivity(), SplashScreenContract.View {
    /**
     * Assigned first in onCreate, because iniLayout and every later step call into it.
     */
    lateinit var presenter: SplashScreenPresenter
    /**
     * Set only when the launching intent has ACTION_VIEW; when non-null it takes precedence in
     * goToNextPage.
     */
    var data: Uri? = null
    /**
     * Guards the ad-load listener in onSuccess: the first load or failure decides between showing
     * the ad and navigating, and later loads go straight to goToNextPage.
     */
    var isShowOnce = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash_screen)
        // Must run before iniLayout, which calls presenter.getConfig.
        this.presenter = SplashScreenPresenter(this, supportFragmentManager, this, this)
        iniLayout()
        initDeepLink()
        Utils.setTopicFirebaseMessaging(this)
    }

    private fun iniLayout() {
        presenter.getConfig()
        findViewById<TextView>(R.id.txt_version).text = "${getString(R.string.txt_version)} ${CoreApplication.appVersionName}"
        val intent = Intent(this@SplashScreenActivity, PublicTokenService::class.java)
        // The token service is started on every onCreate, independent of the video-driven flow.
        startService(intent)
    }

    private fun initDeepLink() {
        // Only VIEW intents are treated as deep links; other launches leave data null, so
        // goToNextPage falls back to extras or the saved user.
        if (intent?.action == Intent.ACTION_VIEW) {
            data = intent?.data
        }
    }

    override fun configForceUpdate(forceUpdate: Boolean) {
        if (forceUpdate) {
            // A forced update blocks the flow: OK sends the user to a store and Cancel closes the
            // activity, and neither path reaches checkUser.
            AlertDialog.Builder()
                    .setTitle(applicationContext.resources.getString(R.string.new_version_title))
                    .setDesc(applicationContext.resources.getString(R.string.new_version_message))
                    .setPositive(applicationContext.resources.getString(R.string.txt_dialog_ok)) {
                        it?.dismiss()
                        // Devices with Play Services get the Play Store listing; others are sent
                        // to AppGallery through Utils.
                        if (Utils.checkPlayServices(this)) {
                            val intent = Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=YOUR_APP_ID"))
                            // NEW_TASK lets the store open as its own task rather than on this
                            // activity's stack.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            this@SplashScreenActivity.startActivity(intent)
                        } else {
                            Utils.startHuaweiAppGallery(this)
                        }
                    }
                    .setNegative(applicationContext.resources.getString(R.string.txt_dialog_cancel)) {
                        finish()
                        it?.dismiss()
                    }
                    .build().show(supportFragmentManager, AlertDialog.javaClass.simpleName)
        } else {
            checkUser()
        }

    }

    private fun configureVideoView() {
        try {
            // Builds an android.resource URI so the video view can play the bundled raw file by
            // path.
            val uri: Uri = Uri.parse("android.resource://" + packageName + "/" + R.raw.video_screen4)
            findViewById<FullScreenVideoView>(R.id.videoView).setVideoPath(uri.toString())
            findViewById<FullScreenVideoView>(R.id.videoView).start()
        } catch (e: Exception) {
            Log.d("TAG", "Exception" + e.message)
        }
        // Completion and playback error both lead to videoSuccess, so a video that cannot play
        // still lets the launch continue.
        findViewById<FullScreenVideoView>(R.id.videoView).setOnCompletionListener {
            videoSuccess()
        }
        findViewById<FullScreenVideoView>(R.id.videoView).setOnErrorListener { _, _, _ ->
            videoSuccess()
            // Returning true marks the error as handled, so VideoView shows no error dialog of its
            // own.
            true
        }
    }

    private fun videoSuccess() {
        // Connectivity is checked before asking for permission; when offline, a dialog whose only
        // button closes the activity ends the flow.
        if (DeviceUtils.isNetworkConnected(applicationContext)) {
            validatePermissions()
        } else {
            if (!isFinishing) {
                AlertDialog.Builder()
                        .setTitle(applicationContext.resources.getString(R.string.txt_not_internet))
                        .setPositive(applicationContext.resources.getString(R.string.txt_dialog_close)) {
                            finish()
                            it?.dismiss()
                        }.build()
                        .show(supportFragmentManager, AlertDialog.javaClass.simpleName)
            }
        }
    }

    override fun checkDpSuccess() {
        // A passed device check moves on to the force-update config request.
        presenter.getConfigForceUpdate()
    }

    override fun checkDpFail(message: String) {
        // A failed check replaces this screen with CheckDpActivity, passing the message under the
        // "message" key.
        val intent = Intent(applicationContext, CheckDpActivity::class.java)
        intent.putExtra("message", message)
        startActivity(intent)
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        finish()
    }

    override fun onSuccess() {
        // Navigation waits for the consent update callback. An ad that is already loaded is shown
        // at once; otherwise ads are initiated and a listener acts when the first load result
        // arrives.
        requestAdsConsentUpdateAndProceed {
            val appOpenManager: AppOpenManager? = CoreApplication.appOpenManager
            if (appOpenManager?.isAdAvailable() == true) {
                performAppOpenAds()
            } else {
                CoreApplication.initiateAds(application as CoreApplication)
                CoreApplication.appOpenManager?.setAdLoadListener(object : AppOpenManager.AdLoadListener {
                    override fun onAdLoaded() {
                                if (!isShowOnce) {
                                    performAppOpenAds()
                                    isShowOnce = true
                                } else {
                                    goToNextPage()
                                }
                            }

                    override fun onAdFailedToLoad(error: LoadAdError) {
                                if (!isShowOnce) {
                                    goToNextPage()
                                    isShowOnce = true
                                }
                            }
                })
            }
        }
    }



    private fun requestAdsConsentUpdateAndProceed(onComplete: () -> Unit) {
        // The callback's arguments are not inspected, so onComplete runs whenever ConsentManager
        // calls back, whatever the consent outcome.
        ConsentManager.getInstance(this).requestConsentUpdate(this) { onComplete() }
    }

    fun performAppOpenAds() {
        // Without a manager there is no ad to show, so navigation happens directly.
        if (CoreApplication.appOpenManager == null) {
            goToNextPage()
            return
        }
        CoreApplication.appOpenManager?.showAdIfAvailable(
            object : AppOpenManager.OnShowAdCompleteListener {
                override fun onShowAdComplete() {
                    goToNextPage()
                }
            }, this
        )
    }

    fun goToNextPage() {
        // getStringExtra returns null for an absent key, and null differs from "", so an absent
        // extra stays null; only an explicit empty string gets the default. Example: no "screen"
        // extra gives null, which skips the screen branch, while an "id" set to "" becomes "0".
        val screen = if (this.intent.getStringExtra("screen") != "") this.intent.getStringExtra("screen") else ""
        val id = if (this.intent.getStringExtra("id") != "") this.intent.getStringExtra("id") else "0"
        val epId = if (this.intent.getStringExtra("ep_id") != "") this.intent.getStringExtra("ep_id") else "0"
        val refId = if (this.intent.getStringExtra("ref_id") != "") this.intent.getStringExtra("ref_id") else ""
        val name = if (this.intent.getStringExtra("name") != "") this.intent.getStringExtra("name") else ""
        val category_slug = if (this.intent.getStringExtra("category_slug") != "") this.intent.getStringExtra("category_slug") else ""
        val slug = if (this.intent.getStringExtra("slug") != "") this.intent.getStringExtra("slug") else ""

        // Precedence: a stored deep-link Uri wins over a "screen" extra, which wins over the
        // saved-user check.
        if (data != null) {
            val intent = Intent(this, MainActivity::class.java)
            intent.putExtra("data", data!!.toString())
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
            startActivity(intent)
            finish()
        } else if (screen != null) {
            val intent = Intent(this, MainActivity::class.java)
            intent.putExtra("screen", screen)
            if (id != null) {
                // toIntOrNull turns "0" into 0 and a non-numeric id into null.
                intent.putExtra("id", id.toIntOrNull())
            }
            if (epId != null) {
                intent.putExtra("ep_id", epId.toIntOrNull())
            }
            intent.putExtra("ref_id", refId)
            intent.putExtra("name", name)
            intent.putExtra("category_slug", category_slug)
            intent.putExtra("slug", slug)
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
            startActivity(intent)
            finish()
        } else {
            // A userID of 0 is read as no saved user.
            if (SharePref.newInstance(this.applicationContext).userID != 0) {
                //go to main
                startActivity(Intent(this, MainActivity::class.java))
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
                finish()
            } else {
                //go to login page
                startActivity(Intent(this, LoginActivity::class.java))
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
                finish()
            }
        }
    }

    override fun onFail() {
        // Drops the stored session before sending the user to login.
        SharePref.newInstance(applicationContext).logout()
        startActivity(Intent(this, LoginActivity::class.java))
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        finish()
    }

    private fun checkUser() {
        if (SharePref.newInstance(applicationContext).userID != 0) {
            // An expiry of 0 means no token time was saved; in that case the token is treated as
            // expired and refreshed.
            if (SharePref.newInstance(applicationContext).userTokenExpireIn != 0L) {
                // Example: an expiry of 1000 with now at 2000 refreshes the token, while an expiry
                // of 3000 with now at 2000 requests a login token instead; both branches also ask
                // for user details.
                if (SharePref.newInstance(applicationContext).userTokenExpireIn <= TimePlus.getNowMillisToken()) {
                    //call refresh token
                    presenter.refreshToken()
                    presenter.getUserDetail()
                } else {
                    //call login token
                    presenter.getToken(true)
                    presenter.getUserDetail()
                }
            } else {
                //call refresh token
                presenter.refreshToken()
                presenter.getUserDetail()
            }
        } else {
            //call public token
            presenter.getToken(false)
        }
    }

    private fun validatePermissions() {
        // Only READ_PHONE_STATE is requested. The device check runs only after it is granted and
        // the network is still up, and a denial shows a snackbar without moving on.
        Dexter.withActivity(this)
                .withPermission(Manifest.permission.READ_PHONE_STATE)
                .withListener(object : PermissionListener {
                    override fun onPermissionGranted(response: PermissionGrantedResponse) {
                        if (DeviceUtils.isNetworkConnected(applicationContext)) {
                            presenter.checkDP()
                        } else {
                            Toasty.error(applicationContext, getString(R.string.txt_not_internet), Toast.LENGTH_SHORT).show()
                        }
                    }

                    override fun onPermissionDenied(response: PermissionDeniedResponse) {
                        Snackbar.make(findViewById<RelativeLayout>(R.id.view)!!, R.string.phone_permission_denied_message, Snackbar.LENGTH_LONG).show()
                    }

                    override fun onPermissionRationaleShouldBeShown(permission: PermissionRequest, token: PermissionToken) {
                        // The rationale dialog decides through the token whether Dexter continues
                        // or cancels the pending request.
                        if (!isFinishing) {
                            showDialogPermission(token)
                        }
                    }
                }).check()
    }

    private fun showDialogPermission(token: PermissionToken?) {
        if (!isFinishing) {
            // Uses the platform AlertDialog rather than the app's Dialog.AlertDialog; the token is
            // nullable, so each button and the dismiss listener call it only when it is present.
            android.app.AlertDialog.Builder(this)
                    .setTitle(R.string.phone_permission_rationale_title)
                    .setMessage(R.string.phone_permission_rationale_message)
                    .setNegativeButton(android.R.string.cancel) { dialog, _ ->
                        dialog.dismiss()
                        token?.cancelPermissionRequest()
                    }
                    .setPositiveButton(android.R.string.ok) { dialog, _ ->
                        dialog.dismiss()
                        token?.continuePermissionRequest()
                    }
                    .setOnDismissListener { token?.cancelPermissionRequest() }
                    .show()
        }
    }

    override fun onNotFound() {
        finish()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to this screen restarts the video and, when it ends,
        // the whole launch chain.
        configureVideoView()
    }

    override fun onStop() {
        // Playback stops before super.onStop so the video does not keep running while hidden;
        // onResume starts it again.
        findViewById<FullScreenVideoView>(R.id.videoView).stopPlayback()
        super.onStop()
    }
}
