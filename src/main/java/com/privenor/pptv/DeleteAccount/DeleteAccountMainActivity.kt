/*
 * Shows the first step of deleting the account and opens the confirm screen for a result under
 * REQUEST_CONFIRM. When that screen returns RESULT_OK with is_back set to true, this screen
 * finishes as well, so both screens close together. Entering the next screen uses the
 * slide_in/slide_out pair, and every way back uses slide_enter/slide_exit.
 */
package com.privenor.pptv.DeleteAccount

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity

import com.privenor.pptv.Database.DataManager
import com.privenor.pptv.DeleteAccountConfirm.DeleteAccountConfirmMainActivity
import com.privenor.pptv.R
import com.privenor.pptv.Utils.Utils

import io.github.inflationx.viewpump.ViewPumpContextWrapper

/**
 * First step of deleting the account: tells what deletion means and leads on to the confirm-code
 * screen.
 */
class DeleteAccountMainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_delete_account_main)
        // The grayscale flag is read once, at creation, so a change to it shows only the next time
        // this screen opens.
        if (DataManager.themeManager.grayScaleEnable) Utils.setGrayScaleView(findViewById<LinearLayout>(R.id.view))
    }

    fun onDeleteAccountClick(v: View) {
        // Starting for a result is what lets onActivityResult learn that the confirm screen wants
        // the whole flow closed.
        startActivityForResult(Intent(this, DeleteAccountConfirmMainActivity::class.java), REQUEST_CONFIRM)
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
    }

    /**
     * Any other result, or an is_back that is missing or false, leaves this screen open.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // After too many wrong codes the confirm screen asks to step back past this screen too.
        if (requestCode == REQUEST_CONFIRM && resultCode == RESULT_OK && data?.getBooleanExtra("is_back", false) == true) {
            finish()
            overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit)
        }
    }

    fun onBackClick(v: View) {
        finish()
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit)
    }

    override fun attachBaseContext(newBase: Context) {
        // Wrapping the base context lets ViewPump's interceptors act on every view inflated here.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
    }

    companion object {
        private const val REQUEST_CONFIRM = 1
    }
}
