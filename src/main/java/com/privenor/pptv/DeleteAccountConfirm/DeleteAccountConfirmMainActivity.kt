/*
 * Runs the account-deletion confirmation screen as the View half of its contract. It shows
 * whatever code the presenter passes to showConfirmCode, sends the user's trimmed, upper-cased
 * entry to validateConfirmCode, and turns each presenter callback into a dialog. After an ordinary
 * confirm failure it asks for a new code and clears the entry. After the ThreeTime failure it
 * closes with a result for the caller, and after success it logs out and restarts at the login
 * screen.
 */
package com.privenor.pptv.DeleteAccountConfirm

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.privenor.pptv.R
import com.privenor.pptv.Database.DataManager
import com.privenor.pptv.Dialog.AlertDialog
import com.privenor.pptv.Login.LoginActivity
import com.privenor.pptv.Utils.SharePref
import com.privenor.pptv.Utils.Utils

import io.github.inflationx.viewpump.ViewPumpContextWrapper

class DeleteAccountConfirmMainActivity : AppCompatActivity(), DeleteAccountConfirmContract.View {
    private lateinit var presenter: DeleteAccountConfirmPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_delete_account_confirm_main)
        // This must be created before any click reaches the handlers below, because they all go
        // through presenter.
        presenter = DeleteAccountConfirmPresenter(this, this)
        initLayout()
    }

    private fun initLayout() {
        if (DataManager.themeManager.grayScaleEnable) Utils.setGrayScaleView(findViewById<LinearLayout>(R.id.view))
        // Letters are upper-cased as they are typed, so entering ab12 shows and submits AB12.
        findViewById<EditText>(R.id.confirm_code_input).filters = arrayOf<InputFilter>(InputFilter.AllCaps())
    }

    /**
     * Closes the screen with the slide animation; the cancel button reuses this handler.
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

    fun onDeleteAccountConfirmClick(v: View) {
        // Because the entry is trimmed, stray spaces around the typed code do not count against
        // the match.
        val confirmCodeInput = findViewById<EditText>(R.id.confirm_code_input).text.toString().trim()
        presenter.validateConfirmCode(confirmCodeInput)
    }

    fun onDeleteAccountCancelClick(v: View) {
        onBackClick(v)
    }

    override fun attachBaseContext(newBase: Context) {
        // Wraps the context so that ViewPump's registered inflation interceptors apply to this
        // screen's views.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
    }

    override fun showConfirmCode(confirmCode: String) {
        findViewById<TextView>(R.id.confirm_code_label).text = confirmCode
    }

    override fun deleteAccountSuccess() {
        val dialog = AlertDialog.Builder()
            .setTitle(resources.getString(R.string.txt_delete_account_confirm_success_dialog))
            .setPositive(resources.getString(R.string.txt_dialog_ok)) {
                // The account is logged out locally, then login starts with NEW_TASK and
                // CLEAR_TASK. This empties the back stack, so no earlier screen of the deleted
                // account can be returned to.
                it?.dismiss()
                val sharePref = SharePref.newInstance(this)
                sharePref.logout()

                val intent = Intent(this, LoginActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                this.startActivity(intent)
                this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
                this.finish()
            }
            .build()
        dialog.show(this.supportFragmentManager, AlertDialog::class.simpleName)
    }

    override fun deleteAccountFailure() {

    }

    override fun deleteAccountConfirmInvalid() {
        val dialog = AlertDialog.Builder()
            .setTitle(resources.getString(R.string.txt_delete_account_confirm_invalid_dialog))
            .setPositive(resources.getString(R.string.txt_dialog_ok)) {
                // Only dismisses the dialog; the shown code and the entry stay as they are.
                it?.dismiss()
            }
            .build()
        dialog.show(this.supportFragmentManager, AlertDialog::class.simpleName)
    }

    override fun deleteAccountConfirmFailure() {
        confirmFailureHandler()
    }

    override fun deleteAccountConfirmFailureThreeTime() {
        confirmFailureHandler(true)
    }

    /**
     * Both failure callbacks use this handler. They show the same message and differ only in what
     * OK does.
     */
    private fun confirmFailureHandler(isThreeTime: Boolean = false) {
        val dialog = AlertDialog.Builder()
            .setTitle(resources.getString(R.string.txt_delete_account_confirm_failure_dialog))
            .setPositive(resources.getString(R.string.txt_dialog_ok)) {
                it?.dismiss()
                if(isThreeTime) {
                    // Returns RESULT_OK and an is_back extra of true to whatever started this
                    // screen for a result.
                    val intent = Intent()
                    intent.putExtra("is_back", true)
                    this.setResult(RESULT_OK, intent)
                    finish()
                    overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit)
                } else {
                    // A new code replaces the failed one, and the entry is cleared for another
                    // attempt.
                    presenter.randomConfirmCode()
                    findViewById<EditText>(R.id.confirm_code_input).setText("")
                }
            }
            .build()
        dialog.show(this.supportFragmentManager, AlertDialog::class.simpleName)
    }
}
