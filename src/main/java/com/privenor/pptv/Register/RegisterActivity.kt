/*
 * Collects sign-up details on a form, prefilled from values held in SharePref, and hands them to
 * RegisterPresenter to check and register. The presenter answers through the RegisterContract.View
 * methods. The check* calls write a message next to each field. registerSuccess shows a dialog
 * whose OK button asks the presenter for a user token. Success opens MainActivity. The
 * is_login_social flag comes from the launching intent and is passed along on every submit.
 * Leaving by Back or onBackClick, or confirming the success dialog, clears SharePref.
 */
package com.privenor.pptv.Register

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.privenor.pptv.Database.DataManager
import com.privenor.pptv.Dialog.AlertDialog
import com.privenor.pptv.Main.MainActivity
import com.privenor.pptv.R
import com.privenor.pptv.Utils.DeviceUtils
import com.privenor.pptv.Utils.SharePref
import com.privenor.pptv.Utils.Utils
import es.dmoral.toasty.Toasty
import io.github.inflationx.viewpump.ViewPumpContextWrapper

class RegisterActivity : AppCompatActivity(), RegisterContract.View {
    /**
     * These six fields are written only in onSubmitClick and hold the values from the last submit.
     */
    private var first_name: String = ""
    private var last_name: String = ""
    private var phone: String = ""
    private var email: String = ""
    private var password: String = ""
    private var confirm_password: String = ""
    lateinit var presenter: RegisterPresenter
    /**
     * Set once in iniLayout from the intent extra; it is false when the extra is absent.
     */
    private var is_login_social: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content view must be set before iniLayout runs, or its findViewById lookups would
        // find no views to fill.
        setContentView(R.layout.activity_register)
        presenter = RegisterPresenter(this, supportFragmentManager, this)
        iniLayout()
    }

    private fun iniLayout() {
        if (DataManager.themeManager.grayScaleEnable) {
            Utils.setGrayScaleView(findViewById<LinearLayout>(R.id.bg))
        }
        // Each field is filled only when its stored value is non-empty, so an empty entry leaves
        // the layout's own text in place. SharePref.newInstance is called again for every read.
        if (SharePref.newInstance(applicationContext).usertempName != "") {
            findViewById<EditText>(R.id.edt_first_name).setText(
                SharePref.newInstance(
                    applicationContext
                ).usertempName
            )
        }
        if (SharePref.newInstance(applicationContext).usertempLastName != "") {
            findViewById<EditText>(R.id.edt_last_name).setText(
                SharePref.newInstance(
                    applicationContext
                ).usertempLastName
            )
        }
        if (SharePref.newInstance(applicationContext).usertempEmail != "") {
            findViewById<EditText>(R.id.edt_email).setText(
                SharePref.newInstance(
                    applicationContext
                ).usertempEmail
            )
        }
        if (SharePref.newInstance(applicationContext).usertempPhone != "") {
            findViewById<EditText>(R.id.edt_phone).setText(
                SharePref.newInstance(
                    applicationContext
                ).usertempPhone
            )
        }
        is_login_social =
            intent.getBooleanExtra("is_login_social", false)
    }

    override fun registerSuccess(email: String, password: String) {
        AlertDialog.Builder()
            .setTitle(resources.getString(R.string.txt_register_success))
            .setPositive(resources.getString(R.string.txt_dialog_ok)) {
                // The dialog reference can be null, hence the safe call; the dialog is dismissed
                // before the token request starts.
                it?.dismiss()
                presenter.getUserToken(email, password)
                // SharePref is cleared after getUserToken is called with this method's own email
                // and password arguments, so the request does not read the stored values.
                SharePref.newInstance(this).clear()
            }
            .build()
            .show(
                supportFragmentManager,
                AlertDialog.javaClass.simpleName
            )
    }

    override fun Success() {
        val intent = Intent(
            this,
            MainActivity::class.java
        )
        startActivity(intent)
        overridePendingTransition(
            R.anim.fade_in,
            R.anim.fade_out
        )
        // Finishing removes the form from the back stack, so pressing Back in MainActivity does
        // not return here.
        finish()
    }

    override fun checkFirstName(s: String) {
        // Each check* method writes the presenter's message into the TextView paired with one
        // input; an empty string clears it.
        findViewById<TextView>(R.id.txt_first_name).text = s
    }

    override fun checkLastName(s: String) {
        findViewById<TextView>(R.id.txt_last_name).text = s
    }

    override fun checkEmail(s: String) {
        findViewById<TextView>(R.id.txt_email).text = s
    }

    override fun checkMobile(s: String) {
        findViewById<TextView>(R.id.txt_phone).text = s
    }

    override fun checkPassword(s: String) {
        findViewById<TextView>(R.id.txt_password).text = s
    }

    override fun checkConfirmPassword(s: String) {
        findViewById<TextView>(R.id.txt_confirm_password).text = s
    }

    /**
     * The (View) -> Unit signature is the one Android needs for a handler named in a layout's
     * android:onClick.
     */
    fun onSubmitClick(v: View) {
        first_name = findViewById<EditText>(R.id.edt_first_name).text.toString()
        last_name = findViewById<EditText>(R.id.edt_last_name).text.toString()
        phone = findViewById<EditText>(R.id.edt_phone).text.toString()
        email = findViewById<EditText>(R.id.edt_email).text.toString()
        password = findViewById<EditText>(R.id.edt_password).text.toString()
        confirm_password = findViewById<EditText>(R.id.edt_confirm_password).text.toString()
        // Without a connection the presenter is never called and only a short error toast is
        // shown; the fields above are still updated.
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
        } else
            Toasty.error(
                applicationContext,
                getString(R.string.txt_not_internet),
                Toast.LENGTH_SHORT
            ).show()
    }

    fun onBackClick(v: View) {
        finish()
        overridePendingTransition(
            R.anim.slide_enter,
            R.anim.slide_exit
        )
        // This still runs after finish(), because finish only schedules the activity's teardown.
        SharePref.newInstance(this).clear()
    }

    override fun onBackPressed() {
        // The default back handling runs first, then the same finish, transition and SharePref
        // clear steps as in onBackClick.
        super.onBackPressed()
        finish()
        overridePendingTransition(
            R.anim.slide_enter,
            R.anim.slide_exit
        )
        SharePref.newInstance(this).clear()
    }

    /**
     * Wrapping the base context routes this activity's view inflation through ViewPump.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(
            ViewPumpContextWrapper.wrap(
                newBase
            )
        )
    }
}
