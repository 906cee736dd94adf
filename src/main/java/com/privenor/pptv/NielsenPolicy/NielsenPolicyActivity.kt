/*
 * Loads the URL the presenter supplies into a WebView with JavaScript on, and records in SharePref
 * that the policy has been shown. The presenter's messages appear as info toasts. Both the back
 * button and the system back finish the screen with the slide_enter/slide_exit transition. The
 * view is wrapped by ViewPump.
 */
package com.privenor.pptv.NielsenPolicy

import android.content.Context
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.privenor.pptv.Core.CoreApplication
import com.privenor.pptv.R
import com.privenor.pptv.Utils.SharePref

import es.dmoral.toasty.Toasty

import io.github.inflationx.viewpump.ViewPumpContextWrapper

class NielsenPolicyActivity : AppCompatActivity(), NielsenPolicyContract.View {
    /**
     * Set in onCreate, after the WebView client, so a URL delivered during construction loads with
     * that client in place.
     */
    private lateinit var presenter: NielsenPolicyPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_nielsen_policy)
        // Links of the opt-out page open inside this screen rather than in a browser.
        findViewById<WebView>(R.id.webView).webViewClient = WebViewClient()
        // The presenter hands the opt-out URL to showNielsenPolicy while it is being built.
        presenter = NielsenPolicyPresenter(application as CoreApplication, this)
    }

    override fun showNielsenPolicy(url: String) {
        // JavaScript is switched on just before the first load, not in onCreate.
        findViewById<WebView>(R.id.webView).settings.javaScriptEnabled = true
        findViewById<WebView>(R.id.webView).loadUrl(url)
        // The flag is saved as soon as the load starts, whether or not the page finishes loading.
        SharePref.newInstance(this).setNielsenPolicyShowed(true)
    }

    /**
     * The code is ignored; only the message is shown.
     */
    override fun showNielsenMessage(code: Int, message: String) {
        Toasty.info(this, message, Toast.LENGTH_SHORT).show()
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
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
    }
}
