/*
 * Shows one drama preview entry whose data arrives as extras on the launching Intent. loadData
 * copies the extras into the string fields, fills the title, episode and schedule text views,
 * loads the cover image and renders the HTML content in a WebView. Only after that does it start
 * the ad consent check and the screen tracking, since both read fields that loadData sets. The
 * banner ad view is kept in a field so that onDestroy can release it. The share and back handlers
 * take a View argument, so they can be bound from layout onClick attributes.
 */
package com.privenor.pptv.Drama.DramaDetail.DramaPreview.DramaPreviewDetail

import android.content.Context
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.google.ads.mediation.facebook.FacebookAdapter
import com.google.ads.mediation.facebook.FacebookExtras
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.privenor.pptv.Database.DataManager
import com.privenor.pptv.R
import com.privenor.pptv.Utils.ConsentManager
import com.privenor.pptv.Utils.GlideApp
import com.privenor.pptv.Utils.Utils

import io.github.inflationx.viewpump.ViewPumpContextWrapper

/**
 * Each string field keeps its "" default when its extra is absent, and Ep_id stays 0 when "id" is
 * missing.
 */
class DramaPreviewDetailActivity : AppCompatActivity() {
    var Ep_id = 0
    var name: String = ""
    var schedule_time: String = ""
    var episode: String = ""
    var cover_img: String = ""
    var content: String = ""
    var short_url: String = ""
    var stickyAds: String = ""
    var tagName: String = ""
    var tagType: String = ""
    /**
     * Set by setAds and cleared in onDestroy, so it is null before the banner is built and after
     * teardown.
     */
    private var adView: AdManagerAdView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_drama_preview_detail)
        // Both methods look views up by id, so they must run after setContentView has inflated the
        // layout.
        iniLayout()
        loadData()

    }

    private fun iniLayout() {
        // The grayscale treatment is applied to the root layout only when the theme manager's flag
        // is on; otherwise the layout is left unchanged.
        if(DataManager.themeManager.grayScaleEnable){
            val coordinatorLayout : CoordinatorLayout = findViewById(R.id.bg)
            Utils.setGrayScaleView(coordinatorLayout)
        }

    }

    override fun attachBaseContext(newBase: Context) {
        // ViewPump's interceptors only reach views inflated through this wrapped context, so the
        // wrap has to happen here, before setContentView runs.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
    }

    private fun ensureAdsConsentAndProceed() {
        // setAds is passed as the callback, so the banner is built only when ConsentManager
        // invokes it.
        ConsentManager.getInstance(this@DramaPreviewDetailActivity).ensureConsentForAds(this@DramaPreviewDetailActivity) {
            setAds()
        }
    }

    private fun setAds() {
        /* Admob - START */
        val adView = AdManagerAdView(this)
        this.adView = adView
        // stickyAds is already filled here because ensureAdsConsentAndProceed is called at the end
        // of loadData, after the extras are read.
        adView.adUnitId = stickyAds
        adView.setAdSizes(AdSize.BANNER)
        val frameLayout : FrameLayout = findViewById(R.id.frameLayout)
        frameLayout.addView(adView)

        /* For Facebook Audience Network */
        val extras = FacebookExtras().setNativeBanner(true).build()
        /* For Admob */
        val request: AdRequest = AdManagerAdRequest.Builder()
                .addNetworkExtrasBundle(FacebookAdapter::class.java, extras).build()
        // The request carries the native-banner extras bundle for the FacebookAdapter mediation
        // adapter, so that network gets them on top of the Ad Manager settings.
        adView.loadAd(request)
        /* Admob - END*/
    }

    private fun loadData(){
        // A missing "id" gives 0, which later makes setScreenTracking skip tracking.
        Ep_id = intent.getIntExtra("id", 0)

        // Each extra is null-checked before it is copied, so a missing key leaves the field at ""
        // instead of null.
        if(intent.getStringExtra("name") != null){
            name = intent.getStringExtra("name") as String
        }

        if(intent.getStringExtra("schedule") != null){
            schedule_time = intent.getStringExtra("schedule") as String
        }

        if(intent.getStringExtra("episode") != null){
            episode = intent.getStringExtra("episode") as String
        }

        if(intent.getStringExtra("cover_img") != null){
            cover_img = intent.getStringExtra("cover_img") as String
        }

        if(intent.getStringExtra("content") != null){
            content = intent.getStringExtra("content") as String
        }

        if(intent.getStringExtra("url") != null){
            short_url = intent.getStringExtra("url") as String
        }

        if(intent.getStringExtra("sticky_Ads") != null){
            stickyAds = intent.getStringExtra("sticky_Ads") as String
        }

        if(intent.getStringExtra("tag") != null){
            tagName = intent.getStringExtra("tag") as String
        }

        if(intent.getStringExtra("tagType") != null){
            tagType = intent.getStringExtra("tagType") as String
        }

        findViewById<TextView>(R.id.title_bar).text = name
        findViewById<TextView>(R.id.banner_title).text = episode
        findViewById<TextView>(R.id.banner_time).text = schedule_time
        // The cover is requested at 960x540 with both memory and disk caching off, so each opening
        // fetches it again. thumbrail_pptv is shown while it loads and on error.
        GlideApp.with(this)
                .load(cover_img)
                .apply(RequestOptions()
                        .override(960, 540)
                        .error(R.drawable.thumbrail_pptv)
                        .placeholder(R.drawable.thumbrail_pptv)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .priority(Priority.NORMAL))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(findViewById<ImageView>(R.id.banner_img))

        // JavaScript is enabled, and the wide viewport with overview mode scales the page to fit
        // the WebView's width.
        findViewById<WebView>(R.id.webView).getSettings().javaScriptEnabled = true
        findViewById<WebView>(R.id.webView).getSettings().useWideViewPort = true
        findViewById<WebView>(R.id.webView).getSettings().loadWithOverviewMode = true
        // The dimension resource is converted to pixels, divided by the screen density (the WebView
        // applies density itself) and then truncated to an Int for the WebView font size.
        findViewById<WebView>(R.id.webView).getSettings().defaultFontSize = (resources.getDimension(R.dimen.font_size_H6) / resources.displayMetrics.density).toInt()
        findViewById<WebView>(R.id.webView)
                .loadDataWithBaseURL("file:///android_asset/", Utils.getHtmlData(this, content), "text/html", "UTF-8", "about:blank")

        // These run last because they read stickyAds, tagName, tagType and Ep_id, all of which are
        // set above.
        ensureAdsConsentAndProceed()
        setScreenTracking(Ep_id)


    }


    fun onShareClick(v:View){
        // Sharing does nothing when the "url" extra was missing or empty.
        if (short_url != "") {
            Utils.shareIntent(this@DramaPreviewDetailActivity, short_url)
        }
    }

    fun onBackClick(v:View){
        // overridePendingTransition runs right after finish so the slide animations apply to this
        // closing transition.
        finish()
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit)
    }

    override fun onBackPressed() {
        // The hardware back key finishes with the same slide animation as onBackClick.
        super.onBackPressed()
        finish()
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit)
    }

    override fun onDestroy() {
        // The banner is destroyed before super.onDestroy and the field cleared, so no later call
        // reaches a destroyed ad view.
        adView?.destroy()
        adView = null
        super.onDestroy()
    }

    private fun setScreenTracking(post_id: Int){
        // Tracking is sent only with a non-empty tag and a non-zero id. For example, tagName
        // "drama" and id 42 send "id-drama/42" and "drama/42/detail" under tagType.
        if(tagName != "" && post_id != 0){
            Utils.setFirebaseEventScreen(this@DramaPreviewDetailActivity, tagType)
            Utils.setFirebaseEventTracking(this@DramaPreviewDetailActivity, "id-"+ tagName +"/" + post_id, tagName + "/" + post_id + "/detail", tagType)
        }
    }
}
