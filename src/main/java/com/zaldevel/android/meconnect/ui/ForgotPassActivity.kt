/*
 * Runs the forgot-password screen. It reads the typed email, checks for a network connection, and
 * passes the address to a presenter that validates it and sends the request. The presenter reports
 * back through onSuccess, which shows a dialog whose OK button closes the screen. If the fragment
 * state is already saved, that dialog waits until onPostResume. Destroying the screen disposes the
 * presenter's pending request.
 */
package com.zaldevel.android.meconnect.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.zaldevel.android.meconnect.ui.databinding.ActivityForgotPasswordBinding
import com.privenor.pptv.Utils.DeviceUtils
import com.privenor.pptv.Utils.Utils

import es.dmoral.toasty.Toasty

import io.github.inflationx.viewpump.ViewPump
import io.github.inflationx.viewpump.ViewPumpContextWrapper

class ForgotPassActivity : AppCompatActivity(), ForgotPassContract.View {

    private lateinit var binding : ActivityForgotPasswordBinding
    lateinit var presenter: ForgotPassPresenter
    var email: String = ""
    /**
     * Set when success arrives after the state is saved, because showing a dialog fragment then
     * would throw. It is cleared and replayed in onPostResume.
     */
    private var pendingSuccess = false

    private val viewPump: ViewPump by lazy {
        ViewPump.builder().build()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityForgotPasswordBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The activity passes itself both as the Context and as the contract view that receives
        // onSuccess.
        presenter = ForgotPassPresenter(this, supportFragmentManager, this)
        iniLayout()
    }

    private fun iniLayout() {
        if (DataManager.getThemeManager().grayScaleEnable) {
            Utils.setGrayScaleView(binding.bg)
        }
    }

    // event zone
    fun onSubmitClick(v: View) {
        email = binding.edtEmail.text.toString()
        // Without a connection, no request is made and only an error toast is shown.
        if (DeviceUtils.isNetworkConnected(applicationContext)) {
            presenter.forgetPassword(email)
        } else {
            Toasty.error(applicationContext, getString(R.string.txt_not_internet), Toast.LENGTH_SHORT).show()
        }
    }

    override fun onSuccess() {
        if (supportFragmentManager.isStateSaved) {
            pendingSuccess = true
            return
        }
        AlertDialog.Builder()
            .setTitle(resources.getString(R.string.txt_forgot_success))
            .setPositive(resources.getString(R.string.txt_dialog_ok)) {
                it.dismiss()
                finish()
            }
            .build()
            .show(
                supportFragmentManager,
                AlertDialog.javaClass.simpleName
            )
    }

    override fun onPostResume() {
        super.onPostResume()
        if (pendingSuccess) {
            // Cleared before the replay so that a later resume does not show the dialog a second
            // time.
            pendingSuccess = false
            onSuccess()
        }
    }

    fun onBackClick(v: View) {
        finish()
        overridePendingTransition(R.anim.slide_enter,R.anim.slide_exit)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
        overridePendingTransition(R.anim.slide_enter,R.anim.slide_exit)
    }

    override fun onDestroy() {
        // The ?. skips disposal when no submit ever started a request.
        presenter.request?.dispose()
        super.onDestroy()
    }

    override fun attachBaseContext(newBase: Context) {
        // Wrapping the base context lets the ViewPump instance hook view inflation for this
        // activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase,viewPump))
    }
}
