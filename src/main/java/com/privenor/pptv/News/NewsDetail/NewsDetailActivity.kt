/*
 * Shows a single article. onCreate inflates the layout, applies grayscale when the theme asks for
 * it, then reads the id and tab name from the intent and asks the presenter for the article if the
 * device is online. When NewsSuccess arrives, it fills the title, view count, publish time, cover
 * image, excerpt and HTML body. It also picks a banner ad unit from the article's category, and
 * only after that requests ad consent and builds the banner, so adUnitId is set before setAds
 * reads it. onDestroy disposes the pending request and destroys the banner.
 */
package com.privenor.pptv.News.NewsDetail

import android.content.Context
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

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
import com.privenor.pptv.Model.Model
import com.privenor.pptv.R
import com.privenor.pptv.Utils.ConsentManager
import com.privenor.pptv.Utils.DeviceUtils
import com.privenor.pptv.Utils.GlideApp
import com.privenor.pptv.Utils.TimePlus
import com.privenor.pptv.Utils.Utils

import es.dmoral.toasty.Toasty

import io.github.inflationx.viewpump.ViewPumpContextWrapper

class NewsDetailActivity : AppCompatActivity(), NewsDetailContract.View {

    private lateinit var presenter: NewsDetailPresenter
    /**
     * Article id from the "id" extra; 0 means no id was given, and then no request is made.
     */
    var id = 0
    /**
     * Empty until the article supplies one; onShareClick does nothing while it is empty.
     */
    var short_url = ""
    /**
     * Default header text, replaced by the "nameTab" extra when that extra is present.
     */
    var nameTab = "ข่าว"
    /**
     * Chosen from the category in NewsSuccess, which runs before setAds; it is empty until then.
     */
    var adUnitId = ""
    /**
     * Tracking path, rebuilt as "News/<nameTab>" in NewsSuccess and used in both screen events.
     */
    var tagName = "News/ประเด็นร้อน"
    /**
     * Kept so onDestroy can destroy the banner; it stays null until setAds runs.
     */
    private var adView: AdManagerAdView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_news_detail)
        // The activity serves as both the context and the view that the presenter calls back.
        presenter = NewsDetailPresenter(this, supportFragmentManager, this)
        iniLayout()
        loadData()

    }

    private fun iniLayout() {
        if (DataManager.themeManager.grayScaleEnable) {
            Utils.setGrayScaleView(findViewById<RelativeLayout>(R.id.bg))
        }
    }

    private fun ensureAdsConsentAndProceed() {
        // setAds runs only through the consent callback, so no banner is built without it.
        ConsentManager.getInstance(this).ensureConsentForAds(this) { setAds() }
    }

    private fun setAds() {
        val adView = AdManagerAdView(this)
        this.adView = adView
        adView.adUnitId = adUnitId
        adView.setAdSizes(AdSize.BANNER)

        findViewById<FrameLayout>(R.id.frameLayout).addView(adView)
        // The native-banner flag travels to the Facebook mediation adapter as network extras on
        // the request.
        val bundle: Bundle = FacebookExtras().setNativeBanner(true).build()
        val adRequest: AdRequest =
            AdManagerAdRequest.Builder().addNetworkExtrasBundle(FacebookAdapter::class.java, bundle).build()
        adView.loadAd(adRequest)
    }

    private fun loadData() {
        // A missing extra or a 0 value leaves id at 0.
        if (intent.getIntExtra("id", 0) != 0) {
            id = intent.getIntExtra("id", 0)
        }
        val stringExtra = intent.getStringExtra("nameTab")
        if (stringExtra != null) {
            nameTab = stringExtra
        }

        // When offline, only a toast is shown: no article, no ads and no tracking.
        if (DeviceUtils.isNetworkConnected(this)) {
            if (id != 0) {
                presenter.getNews(id)
            }
        } else {
            Toasty.error(this, getString(R.string.txt_not_internet), Toast.LENGTH_SHORT).show()
        }
    }

    override fun NewsSuccess(it: Model.News) {
        findViewById<TextView>(R.id.title_bar).text = nameTab
        tagName = "News/$nameTab"

        // top-news, news-hot and any unlisted slug all use the hot banner unit; lifestyle,
        // entertain and pr each get their own unit.
        if (it.category_slug == "top-news") {
            adUnitId =  getString(R.string.ads_banner_news_hot_sticky)
        } else if (it.category_slug == "news-hot") {
            adUnitId =  getString(R.string.ads_banner_news_hot_sticky)
        } else if (it.category_slug == "news-lifestyle"){
            adUnitId = getString(R.string.ads_banner_news_lifestyle_sticky)
        } else if (it.category_slug == "news-entertain"){
            adUnitId = getString(R.string.ads_banner_news_variety_sticky)
        } else if (it.category_slug == "news-pr"){
            adUnitId = getString(R.string.ads_banner_news_information_sticky)
        } else {
            adUnitId =  getString(R.string.ads_banner_news_hot_sticky)
        }

        // A null viewCount shows "View : 0" instead of a formatted count.
        if (it.viewCount != null) {
            findViewById<TextView>(R.id.txt_view).text = "View : " + Utils.viewFormat(it.viewCount!!.count.toString())
        } else {
            findViewById<TextView>(R.id.txt_view).text = "View : 0"
        }
        if (it.title != "") {
            findViewById<LinearLayout>(R.id.linear_title).visibility = View.VISIBLE
            findViewById<TextView>(R.id.txt_title).text = it.title
        }
        // A non-empty publish_at is split into a day-month-year part and an hour:minute part; an
        // empty one shows only the label.
        if (it.publish_at!! != "") {
            val date = TimePlus.changeDateFormat(it.publish_at!!,"yyyy-MM-dd HH:mm:ss","dd MMM yyyy")
            val time = TimePlus.changeDateFormat(it.publish_at!!,"yyyy-MM-dd HH:mm:ss","HH:mm")
            findViewById<TextView>(R.id.txt_publish).text = getString(R.string.txt_public_at) + " " + date + " | " + time + " น."
        } else {
            findViewById<TextView>(R.id.txt_publish).text = getString(R.string.txt_public_at)
        }
        // The cover is sized to 960x540 and skips both memory and disk cache, so every open
        // fetches it again. The thumbnail shows while loading and on error.
        GlideApp.with(this)
            .load(it.cover_img)
            .apply(RequestOptions()
                .override(960,540)
                .error(R.drawable.thumbrail_pptv)
                .placeholder(R.drawable.thumbrail_pptv)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .priority(Priority.NORMAL))
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(findViewById<ImageView>(R.id.banner_img))

        if (!it.short_url.isNullOrEmpty()) {
            short_url = it.short_url!!
        }

        findViewById<TextView>(R.id.txt_excerpt).text = if (it.excerpt != "") it.excerpt else  ""
        if (it.content != "") {
            // JavaScript, a wide viewport and overview mode are enabled only when there is HTML
            // content to show.
            findViewById<WebView>(R.id.webView).settings.javaScriptEnabled = true
            findViewById<WebView>(R.id.webView).settings.useWideViewPort = true
            findViewById<WebView>(R.id.webView).settings.loadWithOverviewMode = true
            // getDimension returns pixels, so dividing by density turns the dimen resource back
            // into density-independent units for the font size.
            findViewById<WebView>(R.id.webView).settings.defaultFontSize =
                (resources.getDimension(R.dimen.font_size_H6) / resources.displayMetrics.density).toInt()
            // Relative links inside the HTML resolve against the app's assets folder.
            findViewById<WebView>(R.id.webView).loadDataWithBaseURL(
                "file:///android_asset/", Utils.getHtmlData(this, it.content), "text/html", "UTF-8", "about:blank")
        }
        ensureAdsConsentAndProceed()
        setScreenTracking(id) /**Set Firebase Tracking*/
    }

    override fun onDestroy() {
        // Disposing ends the subscription, so NewsSuccess is not called on a destroyed activity.
        presenter.request?.dispose()
        adView?.destroy()
        adView = null
        super.onDestroy()
    }

    fun onShareClick(v : View) {
        if (short_url != "") {
            Utils.shareIntent(this, short_url)
        }
    }

    fun onBackClick(v: View) {
        finish()
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit)
    }

    private fun setScreenTracking(id: Int?) {
        // id is passed from a non-null Int, so the events fire exactly when the article id is
        // non-zero.
        if (id == null || id != 0) {
        Utils.setFirebaseEventScreen(this, "News")
        Utils.setFirebaseEventTracking(this, "id-$tagName/$id", "$tagName/$id", "News")
        }
    }

    /**
     * Wrapping the base context lets ViewPump's interceptors act on every view this activity
     * inflates.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
    }
}
