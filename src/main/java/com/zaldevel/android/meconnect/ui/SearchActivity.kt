/*
 * Hosts a search screen: a tab layout bound to a view pager whose pages come from
 * SearchPagerAdapter, a text field whose enter or done key starts a search, and a sticky banner ad
 * placed in a frame layout. onCreate inflates the binding, then builds the layout and adapter,
 * then the ad, so the adapter exists before any key can reach loadData. Each search reads the
 * field's text and hands it to the adapter only when the device reports a network connection;
 * otherwise an error toast is shown.
 */
package com.zaldevel.android.meconnect.ui

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.zaldevel.android.meconnect.ui.databinding.ActivitySearchBinding
import com.privenor.pptv.Utils.DeviceUtils
import com.privenor.pptv.Utils.Utils

import es.dmoral.toasty.Toasty

import io.github.inflationx.viewpump.ViewPump
import io.github.inflationx.viewpump.ViewPumpContextWrapper

class SearchActivity : AppCompatActivity(),ViewPager.OnPageChangeListener {


    private lateinit var binding: ActivitySearchBinding

    private lateinit var adapter: SearchPagerAdapter

    /**
     * Holds the text of the most recent search attempt, and is stored even when there is no
     * network.
     */
    var word = ""

    /**
     * Kept so onDestroy can destroy the banner; it is null before setAds runs and after
     * destruction.
     */
    private var bannerAdView: AdView? = null

    /**
     * Built lazily on first use in attachBaseContext, which the framework calls before onCreate.
     */
    private val viewPump: ViewPump by lazy {
        ViewPump.builder().build()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySearchBinding.inflate(layoutInflater)
        setContentView(binding.root)
        iniLayout()
        setAds()
    }

    private fun setAds() {
        val adView = AdView(this)
        bannerAdView = adView
        adView.adUnitId = getString(R.string.ads_banner_search_sticky)
        adView.setAdSize(AdSize.BANNER)
        val frameLayout: FrameLayout = binding.frameLayout
        frameLayout.addView(adView)
        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
    }

    private fun iniLayout() {
        // When the theme manager's gray-scale flag is on, the background view is made gray before
        // the pager is set up.
        val gray = DataManager.themeManager.grayScaleEnable
        if (gray) {
            Utils.setGrayScaleView(binding.bg)
        }
        adapter = SearchPagerAdapter(supportFragmentManager, binding.viewPager)
        binding.viewPager.adapter = adapter
        binding.tabLayout.setupWithViewPager(binding.viewPager)
        binding.viewPager.disableScroll(true)
        // The activity itself listens for page changes so that the selected tab follows the pager.
        binding.viewPager.addOnPageChangeListener(this)

        // Starts the search from the keyboard's enter or done key
        binding.edtWord.setOnKeyListener { v, keyCode, event ->
            if ((keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP) ||
                event.action == 16
            ) {
                // Either condition runs the search and hides the keyboard. Returning true consumes
                // the event, and returning false lets the field handle every other key normally.
                loadData()
                Utils.hideKeyboard(this)
                return@setOnKeyListener true
            }
            return@setOnKeyListener false
        }
        // Handles keyboards that report a done action rather than a key event; any other action is
        // left unconsumed.
        binding.edtWord.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                loadData()
                Utils.hideKeyboard(this)
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
    }

    /**
     * Reads the field on each call, so an empty field is passed to the adapter unchanged.
     */
    private fun loadData() {
        word = binding.edtWord.text.toString()
        if (DeviceUtils.isNetworkConnected(applicationContext)) {
            adapter.SearchWord(word)
        } else {
            Toasty.error(
                applicationContext,
                getString(R.string.txt_not_internet),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Click handler for a back view; it closes the screen with the same slide animation as the
     * system back key.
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

    override fun onDestroy() {
        // Destroys the banner before the activity is torn down and then drops the reference.
        bannerAdView?.destroy()
        bannerAdView = null
        super.onDestroy()
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase, viewPump))
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
    }

    /**
     * Keeps the tab strip in step when the pager changes page; the other two listener callbacks
     * are left empty.
     */
    override fun onPageSelected(position: Int) {
          binding.tabLayout.getTabAt(position)!!.select()
    }

}
