/*
 * Shows the detail page for a previewed episode. onCreate inflates the view binding, applies the
 * optional gray filter, then calls loadData, which copies intent extras into the activity's fields
 * and renders them. Those fields are shared state: the header text, Glide banner image and WebView
 * body come from them, and setAds and setScreenTracking read stickyAds, tagName and tagType only
 * after they are filled, so loadData must run before both. The share and back handlers read the
 * same fields later, onDestroy releases the banner ad, and attachBaseContext wraps the base
 * context with ViewPump.
 */
package com.zaldevel.android.meconnect.ui

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.zaldevel.android.meconnect.ui.databinding.ActivityDramaPreviewDetailBinding
import com.privenor.pptv.Utils.Utils

import io.github.inflationx.viewpump.ViewPump
import io.github.inflationx.viewpump.ViewPumpContextWrapper

class DramaPreviewDetailActivity : AppCompatActivity() {

    private lateinit var binding: ActivityDramaPreviewDetailBinding
    var name: String = ""
    var schedule_time: String = ""
    var episode: String = ""
    var cover_img: String = ""
    var content: String = ""
    var short_url: String = ""
    var stickyAds: String = ""
    var Ep_id: Int = 0
    var tagName: String = ""
    var tagType: String = ""
    /**
     * Kept so onDestroy can destroy the banner; it stays null until setAds runs.
     */
    private var adView: AdView? = null

    /**
     * Built once, on first use in attachBaseContext, which runs before onCreate.
     */
    private val viewPump: ViewPump by lazy {
        ViewPump.builder().build()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityDramaPreviewDetailBinding.inflate(layoutInflater)
        val view: View = binding.root
        setContentView(view)

        // call initialize
        iniLayout()
        // call Load Data
        loadData();
    }

    /**
     * The gray filter is applied to binding.bg only when the theme manager flag is set.
     */
    private fun iniLayout() {
        // Gray filter
        if (DataManager.themeManager.grayScaleEnable) {
            Utils.setGrayScaleView(binding.bg)
        }
    }

    /**
     * Builds the banner in code and adds it to frameLayout, using the ad unit id taken from the
     * "sticky_Ads" extra.
     */
    private fun setAds() {
        val mAdView = AdView(this@DramaPreviewDetailActivity)
        adView = mAdView
        // set BannerId
        mAdView.adUnitId = stickyAds
        mAdView.adSize = AdSize.BANNER
        binding.frameLayout.addView(mAdView)

        // Create an ad request.
        val adRequest: AdRequest = AdRequest.Builder().build()
        // Start loading the ad.
        mAdView.loadAd(adRequest)

    } // setAds

    private fun loadData() {
        intent.getIntExtra("id", 0)
        // A missing "id" extra yields 0, which setScreenTracking treats as no id and skips
        // tracking.
        Ep_id = intent.getIntExtra("id", 0)
        // Each string extra overwrites its field only when present, so absent extras leave the
        // field at its empty default.
        if ((intent.getStringExtra("name") != null)) {
            name = intent.getStringExtra("name")!!
        }

        if ((intent.getStringExtra("schedule") != null)) {
            schedule_time = intent.getStringExtra("schedule")!!
        }

        if ((intent.getStringExtra("episode") != null)) {
            episode = intent.getStringExtra("episode")!!
        }
        if ((intent.getStringExtra("cover_img") != null)) {
            cover_img = intent.getStringExtra("cover_img")!!
        }
        if ((intent.getStringExtra("content") != null)) {
            content = intent.getStringExtra("content")!!
        }
        if ((intent.getStringExtra("url") != null)) {
            short_url = intent.getStringExtra("url")!!
        }

        if ((intent.getStringExtra("sticky_Ads") != null)) {
            stickyAds = intent.getStringExtra("sticky_Ads")!!
        }

        if ((intent.getStringExtra("tag") != null)) {
            tagName = intent.getStringExtra("tag")!!
        }

        if ((intent.getStringExtra("tagType") != null)) {
            tagType = intent.getStringExtra("tagType")!!
        }

        // init view
        // Header
        with(binding) {
            titleBar.text = name

            // Banner
            bannerTitle.text = episode
            bannerTime.text = schedule_time

        }

        // Loads the cover at 960x540 and bypasses both memory and disk caches, so every open
        // fetches it again; the same drawable serves as placeholder and error image.
        val options = RequestOptions().override(960, 540).error(R.drawable.thumbrail_pptv)
            .placeholder(R.drawable.thumbrail_pptv).skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE).priority(Priority.NORMAL)
        Glide.with(this).load(cover_img).apply(options).transition(DrawableTransitionOptions.withCrossFade())
            .into(binding.bannerImg)


        // webView Settings
        with(binding.webView) {
            settings.javaScriptEnabled = true
            settings.useWideViewPort = true
            settings.loadWithOverviewMode = true
            // The dimension comes back in pixels; dividing by density gives dp, truncated to an
            // int, e.g. 48px at density 3.0 gives 16.
            settings.defaultFontSize = (this@DramaPreviewDetailActivity.getResources().getDimension(R.dimen.font_size_H6) / this@DramaPreviewDetailActivity.getResources().displayMetrics.density).toInt()
            // The asset base URL lets relative references in the HTML from Utils.getHtmlData
            // resolve against bundled assets; "about:blank" is used as the history URL.
            loadDataWithBaseURL("file:///android_asset/", Utils.getHtmlData(this@DramaPreviewDetailActivity, content), "text/html", "UTF-8", "about:blank")
        }

        // set Ads
        setAds()


        // Firebase screen tracking
        setScreenTracking(Ep_id)

    }

    fun onShareClick(v: View) {
        // Sharing does nothing unless the "url" extra was supplied.
        if (short_url != "") {
            Utils.shareIntent(this, short_url)
        }
    }


    fun onBackClick(v: View) {
        this.finish()
        this.overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit)
    }

    /**
     * After the default back handling, the same slide transition as onBackClick is applied.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        this.finish()
        this.overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit)
    }


    //setScreenTracking
    private fun setScreenTracking(id: Int) {
        // Tracking needs both a tag and a nonzero id; for tag "news" and id 12 the events use
        // "id-news/12" and "news/12/detail".
        if (tagName != ""){

            if (id != 0) {
//Firebase setScreenTracking
                Utils.setFirebaseEventScreen(this, tagType)
                Utils.setFirebaseEventTracking(this, "id-" + tagName +"/" + id, tagName +"/" + id +"/detail", tagType)
            }

        }
    }

    override fun onDestroy() {
        // The ad is destroyed before super.onDestroy and the reference cleared.
        adView?.destroy()
        adView = null
        super.onDestroy()
    }

    override fun attachBaseContext(newBase: Context) {
        // Wrapping the base context here lets ViewPump intercept every view inflated by this
        // activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase, viewPump))
    }

}
