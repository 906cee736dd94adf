/*
 * Hosts the change-password screen. It reads the three password fields and forwards them to
 * ChangePasswordPresenter only when a network is available. It shows the presenter's per-field
 * messages in the matching TextViews. The presenter calls back into this activity as its View, and
 * a success dialog closes the screen with a slide animation.
 */
package com.privenor.pptv.ChangePassword

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.privenor.pptv.Database.DataManager
import com.privenor.pptv.Dialog.AlertDialog
import com.privenor.pptv.R
import com.privenor.pptv.Utils.DeviceUtils
import com.privenor.pptv.Utils.Utils

import es.dmoral.toasty.Toasty

import io.github.inflationx.viewpump.ViewPumpContextWrapper

class ChangePasswordActivity : AppCompatActivity(),ChangePasswordContract.View {
    /**
     * Assigned in onCreate after the layout is set, so using it before onCreate has run would
     * throw an uninitialized-property error.
     */
    private lateinit var presenter: ChangePasswordPresenter
    /**
     * These hold the values read on the last submit; each tap overwrites them, and nothing else in
     * this activity reads them.
     */
    private var password_old:String=""
    private var password_new:String=""
    private var password_new_confirm:String=""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_password)
        iniLayout()
        presenter = ChangePasswordPresenter(this,supportFragmentManager,this)
    }

    /**
     * Grayscale is applied to the root layout only when the theme manager's flag is on; otherwise
     * the view stays as inflated.
     */
    private fun iniLayout() {
        if (DataManager.themeManager.grayScaleEnable) {
            Utils.setGrayScaleView(findViewById<LinearLayout>(R.id.bg))
        }

    }

    /**
     * The fields are read fresh on each tap, so the presenter sees the current text. Without a
     * connection only a toast appears and the presenter is not called, so the field messages keep
     * their previous text.
     */
    fun onSubmitClick(v: View) {
        password_old = findViewById<EditText>(R.id.edt_password_old).text.toString()
        password_new = findViewById<EditText>(R.id.edt_password_new).text.toString()
        password_new_confirm = findViewById<EditText>(R.id.edt_password_new_confirm).text.toString()
        if (DeviceUtils.isNetworkConnected(applicationContext)) {
            presenter.checkChangePassword(password_old, password_new, password_new_confirm)
        } else {
            Toasty.error(
                applicationContext,
                getString(
                    R.string.txt_not_internet
                ),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Each of these three callbacks writes the presenter's message into the label for its field;
     * the presenter passes an empty string to clear it.
     */
    override fun checkOldPassword(s:String) {
        findViewById<TextView>(R.id.txt_password_old).text = s
    }

    override fun checkNewPassword(s:String) {
        findViewById<TextView>(R.id.txt_password_new).text = s
    }

    override fun checkNewConfirmPassword(s:String) {
        findViewById<TextView>(R.id.txt_password_new_confirm).text = s
    }


    /**
     * The presenter calls this after a successful response. The screen stays open until OK is
     * tapped, which dismisses the dialog and finishes the activity with the slide_in/slide_out
     * pair.
     */
    override fun ChangePasswordSuccess() {
        AlertDialog.Builder()
                .setTitle(this.resources.getString(R.string.txt_dialog_change_profile_success))
                .setPositive(
                        this.resources.getString(R.string.txt_dialog_ok)
                ) { dialog ->
                    dialog?.dismiss()
                    this.overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
                    finish()
                }
                .build()
                .show(supportFragmentManager, AlertDialog.javaClass.simpleName)
    }

    /**
     * Both back paths use the slide_enter/slide_exit pair, which differs from the pair used after
     * a successful change.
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
     * The base context is wrapped with ViewPump so that view inflation in this activity goes
     * through its interceptors.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
    }

}
