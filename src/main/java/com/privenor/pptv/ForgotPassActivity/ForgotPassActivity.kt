/*
 * Lets a user ask for a password reset by email: a tap on submit reads the email field and, only
 * when a network is connected, hands it to ForgotPassPresenter. The presenter reports back through
 * onSuccess, which shows a confirmation dialog that closes the screen. If success arrives after
 * the state has been saved, a flag holds it until onPostResume shows it. Destroying the screen
 * disposes the presenter's request.
 */
package com.privenor.pptv.ForgotPassActivity

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.privenor.pptv.Database.DataManager
import com.privenor.pptv.Dialog.AlertDialog
import com.privenor.pptv.R
import com.privenor.pptv.Utils.DeviceUtils
import com.privenor.pptv.Utils.Utils

import es.dmoral.toasty.Toasty

import io.github.inflationx.viewpump.ViewPumpContextWrapper

class ForgotPassActivity : AppCompatActivity(), ForgotPassContract.View {
    lateinit var presenter: ForgotPassPresenter
    var email: String = ""
    private var pendingSuccess = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forgot_password)
        // The activity is passed both as the Context and as the View callback, and its fragment
        // manager hosts every dialog the presenter shows.
        presenter = ForgotPassPresenter(this, supportFragmentManager, this)
        iniLayout()
    }

    private fun iniLayout() {
        // Grayscale applies only when the theme manager's flag is set, and only to the root view
        // with id bg.
        if (DataManager.themeManager.grayScaleEnable)
            Utils.setGrayScaleView(findViewById<LinearLayout>(R.id.bg))
    }

    fun onSubmitClick(v: View) {
        email = findViewById<EditText>(R.id.edt_email).text.toString()
        // When offline, only a toast appears and the presenter is never called, so neither a
        // validation dialog nor a request happens.
        if (DeviceUtils.isNetworkConnected(applicationContext)) {
            presenter.forgetPassword(email)
        } else {
            Toasty.error(applicationContext, getString(R.string.txt_not_internet), Toast.LENGTH_SHORT).show()
        }
    }

    override fun onSuccess() {
        // Showing a DialogFragment after state is saved would throw, so the success is recorded
        // and replayed later instead of being lost.
        if (supportFragmentManager.isStateSaved) {
            pendingSuccess = true
            return
        }
        // Pressing OK dismisses the dialog and finishes the activity, returning to the previous
        // screen.
        AlertDialog.Builder().setTitle(resources.getString(R.string.txt_forgot_success))
            .setPositive(resources.getString(R.string.txt_dialog_ok)) { dialog -> dialog?.dismiss();finish() }
            .build().show(supportFragmentManager, AlertDialog.javaClass.simpleName)
    }

    override fun onPostResume() {
        super.onPostResume()
        if (pendingSuccess) {
            // The flag is cleared before the replay, so the dialog is shown once; if the state is
            // saved again, onSuccess sets the flag anew.
            pendingSuccess = false
            onSuccess()
        }
    }

    fun onBackClick(v: View) {
        finish()
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit)
    }

    override fun onDestroy() {
        // The safe call covers a request that is still null because no valid email was submitted;
        // disposing stops a late reply from reaching this view.
        presenter.request?.dispose()
        super.onDestroy()
    }

    /**
     * Wrapping the base context lets ViewPump intercept view inflation for this activity.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
    }
}
