/*
 * Registration screen that collects name, phone, email and password and passes them to
 * RegisterPresenter for checking and submission. onCreate inflates the view binding before
 * building the presenter. iniLayout then refills fields from temporary values in SharePref and
 * reads the is_login_social intent extra. The presenter reports through the View callbacks: a
 * message per field, registerSuccess after sign-up, and Success, which opens MainActivity. Leaving
 * through onBackClick or onBackPressed, or confirming the success dialog, clears SharePref.
 * attachBaseContext wraps the base context with ViewPump, so its inflation handling applies to
 * this screen.
 */
package com.zaldevel.android.meconnect.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.zaldevel.android.meconnect.ui.databinding.ActivityRegisterBinding
import com.privenor.pptv.Utils.DeviceUtils
import com.privenor.pptv.Utils.Utils

import es.dmoral.toasty.Toasty

import io.github.inflationx.viewpump.ViewPump
import io.github.inflationx.viewpump.ViewPumpContextWrapper

class RegisterActivity : AppCompatActivity(), RegisterContract.View {

    lateinit var presenter: RegisterPresenter

    private lateinit var binding : ActivityRegisterBinding
    // ******************************************************************
    // * Variable
    // ******************************************************************
    private var first_name = ""
    private var last_name = ""
    private var phone = ""
    private var email = ""
    private var password = ""
    private var confirm_password = ""
    /**
     * Set from the launching intent and passed unchanged to checkRegister on every submit.
     */
    private var is_login_social = false

    /**
     * Built with no interceptors added; created lazily on first use in attachBaseContext, which
     * runs before onCreate.
     */
    private val viewPump: ViewPump by lazy {
        ViewPump.builder()
            .build()
    }

    // ******************************************************************
    // * LifeCycle
    // ******************************************************************

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRegisterBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The activity is passed both as context and as the view, so presenter callbacks land on
        // the overrides below.
        presenter = RegisterPresenter(this, supportFragmentManager, this)
        // Layout
        iniLayout()
    }

    private fun iniLayout() {
        // When the theme enables grayscale, only the background view is converted.
        val grayscaleEnable = DataManager.getThemeManager().grayScaleEnable
        if (grayscaleEnable)
            Utils.setGrayScaleView(binding.bg)

        // A field is filled only when its stored temporary value is non-empty, so empty values
        // leave the layout's own text in place.
        if (SharePref.newInstance(applicationContext).usertempName != "") {
            binding.edtFirstName.setText(SharePref.newInstance(applicationContext).usertempName)
        }
        if (SharePref.newInstance(applicationContext).usertempLastName != "") {
            binding.edtLastName.setText(SharePref.newInstance(applicationContext).usertempLastName)
        }
        if (SharePref.newInstance(applicationContext).usertempEmail != "") {
            binding.edtEmail.setText(SharePref.newInstance(applicationContext).usertempEmail)
        }
        if (SharePref.newInstance(applicationContext).usertempPhone != "") {
            binding.edtPhone.setText(SharePref.newInstance(applicationContext).usertempPhone)
        }

        val intent = intent
        // Defaults to false when the launching intent has no such extra.
        is_login_social = intent.getBooleanExtra("is_login_social", false)
    }

    // ******************************************************************
    // * View Method
    // ******************************************************************

    override fun registerSuccess(email: String, password: String) {
        AlertDialog.Builder()
            .setTitle(resources.getString(R.string.txt_register_success))
            .setPositive(resources.getString(R.string.txt_dialog_ok)) {
                // On OK the dialog closes first, then a token is requested with the email and
                // password just registered, and SharePref is cleared last.
                it.dismiss()
                presenter.getUserToken(email, password)
                SharePref.newInstance(this).clear()
            }.build().show(supportFragmentManager, AlertDialog.javaClass.simpleName)
    }

    override fun Success() {
        // Finishing after the start removes this screen from the back stack, so back from
        // MainActivity does not return here.
        val intent = Intent(this, MainActivity::class.java)
        startActivity(intent)
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        finish()
    }

    override fun checkFirstName(s: String) {
        // Each check method shows the given message in the text view beside its field.
        binding.txtFirstName.text = s
    }

    override fun checkLastName(s: String) {
        binding.txtLastName.text = s
    }

    override fun checkEmail(s: String) {
        binding.txtEmail.text = s
    }

    override fun checkMobile(s: String) {
        binding.txtPhone.text = s
    }

    override fun checkPassword(s: String) {
        binding.txtPassword.text = s
    }

    override fun checkConfirmPassword(s: String) {
        binding.txtConfirmPassword.text = s
    }


    // ******************************************************************
    // * Listener
    // ******************************************************************

    fun onSubmitClick(v: View) {
        // All fields are read again on every click, so edits made since the last submit are sent.
        first_name = binding.edtFirstName.text.toString()
        last_name = binding.edtLastName.text.toString()
        phone = binding.edtPhone.text.toString()
        email = binding.edtEmail.text.toString()
        password = binding.edtPassword.text.toString()
        confirm_password = binding.edtConfirmPassword.text.toString()
        // With no network connection nothing reaches the presenter and only a toast is shown.
        if (DeviceUtils.isNetworkConnected(applicationContext)) {
            presenter.checkRegister(
                first_name,
                last_name,
                phone,
                email,
                password,
                confirm_password,
                is_login_social
            )
        } else {
            Toasty.error(applicationContext, getString(R.string.txt_not_internet), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Takes a View so it can serve as a layout click handler; it closes with the slide animation
     * and clears SharePref.
     */
    fun onBackClick(v: View) {
        finish()
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit)
        SharePref.newInstance(this).clear()
    }

    override fun onBackPressed() {
        // Mirrors onBackClick: slide animation and cleared SharePref after the default back
        // handling.
        super.onBackPressed()
        finish()
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit)
        SharePref.newInstance(this).clear()
    }

    override fun attachBaseContext(newBase: Context) {
        // Wrapping the base context lets ViewPump take part in view inflation for this activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase, viewPump))
    }
}
