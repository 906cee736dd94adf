/*
 * Shows a tabbed search screen: a ViewPager driven by SearchPagerAdapter and mirrored by a tab
 * bar, a text field whose Enter key passes the typed word to the adapter, and a sticky banner ad.
 * onCreate builds the layout before it asks ConsentManager for ad consent, so the adapter and key
 * listener exist whatever consent returns. The banner is created only inside the consent callback.
 * Its view is kept in a field so onDestroy can release it.
 */
package com.privenor.pptv.Search

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager

import com.google.ads.mediation.facebook.FacebookAdapter
import com.google.ads.mediation.facebook.FacebookExtras
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.privenor.pptv.Adapter.SearchPagerAdapter
import com.privenor.pptv.Database.DataManager
import com.privenor.pptv.R
import com.privenor.pptv.Utils.ConsentManager
import com.privenor.pptv.Utils.DeviceUtils
import com.privenor.pptv.Utils.Utils

import es.dmoral.toasty.Toasty

import io.github.inflationx.viewpump.ViewPumpContextWrapper

import kotlinx.android.synthetic.main.activity_search.*

class SearchActivity : AppCompatActivity(), ViewPager.OnPageChangeListener {

    // Created in iniLayout during onCreate; loadData depends on it being set before any key event
    // reaches the field.
    private lateinit var adapter: SearchPagerAdapter
    // The last submitted text; it is updated on every search, even when no network is reported.
    var word = ""
    // Null until the consent callback runs setAds, and null again after onDestroy, which is why
    // onDestroy uses a safe call.
    private var bannerAdView: AdManagerAdView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        iniLayout()
        ensureAdsConsentAndProceed()
    }

    private fun ensureAdsConsentAndProceed() {
        val cm = ConsentManager.getInstance(this)
        cm.ensureConsentForAds(this) {
            setAds()
        }
    }

    // Builds the banner in code and adds it to the frameLayout container before loading it; the
    // extras bundle is attached only for the mediation adapter class named in the request.
    private fun setAds() {
        // Sticky banner
        val adView = AdManagerAdView(this)
        bannerAdView = adView
        adView.adUnitId = getString(R.string.ads_banner_search_sticky)
        adView.setAdSizes(AdSize.BANNER)

        findViewById<FrameLayout>(R.id.frameLayout).addView(adView)

        val facebookExtras = FacebookExtras().setNativeBanner(true).build()
        val request: AdManagerAdRequest = AdManagerAdRequest.Builder()
            .addNetworkExtrasBundle(FacebookAdapter::class.java, facebookExtras)
            .build()
        adView.loadAd(request)
    }

    private fun iniLayout() {
        if (DataManager.themeManager.grayScaleEnable){
            Utils.setGrayScaleView(findViewById<RelativeLayout>(R.id.bg))
        }

        adapter = SearchPagerAdapter(supportFragmentManager, viewPager)
        viewPager.setAdapter(adapter)
        tabLayout.setupWithViewPager(viewPager)
        viewPager.addOnPageChangeListener(this)
        // A search fires on Enter key-up or on an action code of 16. Returning true consumes the
        // event so the field does not handle it again.
        edt_word.setOnKeyListener { _, keyCode, event ->
            if ((keyCode == KeyEvent.KEYCODE_ENTER
                        && event.action == KeyEvent.ACTION_UP) ||
                (event.action == 16)) {
                loadData()
                Utils.hideKeyboard(this@SearchActivity)
                return@setOnKeyListener true
            }
            return@setOnKeyListener false
        }

    }

    // Reads the field when the search is submitted and forwards the word to the pager adapter only
    // when a network is reported; otherwise only an error toast shows and the adapter is not
    // called.
    private fun loadData() {
        word = edt_word.getText().toString()
        if (DeviceUtils.isNetworkConnected(applicationContext)) {
            adapter.SearchWord(word)
        } else {
            Toasty.error(applicationContext, getString(R.string.txt_not_internet), Toast.LENGTH_SHORT).show()
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    // Keeps the tab strip in step with the pager when the page changes by swipe.
    override fun onPageSelected(position: Int) {
        tabLayout.getTabAt(position)!!.select()
    }

    // Takes a View so that a layout onClick attribute can call it; the parameter is not used.
    @Suppress("UNUSED_PARAMETER")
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
        bannerAdView?.destroy()
        bannerAdView = null
        super.onDestroy()
    }

    // Wraps the base context with ViewPump before the activity uses it, so view inflation goes
    // through its interceptors.
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
    }
}
