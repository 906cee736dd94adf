/*
 * Shows a single news blog article. onCreate builds the presenter and applies the gray-scale
 * theme, then loadData reads the intent extras, sets the title bar, asks the presenter for the
 * article when the network is up, and requests ad consent before adding a banner. The presenter
 * answers through NewsSuccess, which fills the view count, title, publish time, cover image and
 * HTML body, keeps the short URL for sharing and logs a tracking event. onDestroy disposes the
 * presenter's pending request and destroys the banner.
 */
package com.privenor.pptv.News.NewsBlogDetail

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

class NewsBlogDetailActivity : AppCompatActivity(), NewsBlogDetailContract.View {

    /**
     * Created in onCreate before loadData, which calls it, and its request is disposed in
     * onDestroy.
     */
    private lateinit var presenter: NewsBlogDetailPresenter
    var ref_id = ""
    /**
     * Filled by NewsSuccess only when the article has a non-empty short_url, so onShareClick does
     * nothing until then.
     */
    var short_url = ""
    /**
     * Set from the "slug" extra when present; that same extra decides whether the title bar uses
     * the "title" extra.
     */
    var slug = ""
    /**
     * Prefix for tracking names; with id "123" setScreenTracking sends "id-News/36Influencer/123"
     * and "News/36Influencer/123", and it sends nothing if this is empty.
     */
    var tagName = "News/36Influencer"
    /**
     * Stays null until setAds runs after consent, so onDestroy uses a safe call.
     */
    private var adView: AdManagerAdView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_news_detail)
        presenter = NewsBlogDetailPresenter(this, supportFragmentManager, this)
        iniLayout()
        loadData()
    }

    private fun iniLayout() {
        if (DataManager.themeManager.grayScaleEnable) {
            Utils.setGrayScaleView(findViewById<RelativeLayout>(R.id.bg))
        }
    }

    private fun ensureAdsConsentAndProceed() {
        // setAds runs only as the consent manager's callback, so the banner depends on that
        // callback being invoked.
        ConsentManager.getInstance(this).ensureConsentForAds(this) { setAds() }
    }

    private fun setAds() {
        // Kept in the field as well so onDestroy can destroy the same instance.
        val adView = AdManagerAdView(this)
        this.adView = adView
        adView.setAdUnitId(getString(R.string.ads_banner_news_36_infiuencers_sticky))
        adView.setAdSizes(AdSize.BANNER)
        findViewById<FrameLayout>(R.id.frameLayout).addView(adView)

        // Extras for the Facebook mediation adapter, keyed to that adapter class in the request,
        // asking for its native banner format.
        val bundle = FacebookExtras()
            .setNativeBanner(true)
            .build()

        val adRequest = AdManagerAdRequest.Builder()
            .addNetworkExtrasBundle(FacebookAdapter::class.java, bundle)
            .build()
        adView.loadAd(adRequest)
    }

    private fun loadData() {
        // A missing extra becomes "", and then no fetch is made.
        val ref_id = intent.getStringExtra("ref_id") ?: ""
        // Without a "slug" extra the title bar gets the fixed label, even if a "title" extra
        // exists.
        val title = if (intent.getStringExtra("slug") != null) intent.getStringExtra("title")
        else "36 INFLUENCERS"

        if (intent.getStringExtra("slug") != null) slug = intent.getStringExtra("slug")!!

        findViewById<TextView>(R.id.title_bar).text = title


        // Offline, only an error toast is shown and the article is not requested.
        if (DeviceUtils.isNetworkConnected(this)) {
            if (ref_id != "") {
                presenter.getNewsBlog(ref_id)
            }
        } else {
            Toasty.error(this, getString(R.string.txt_not_internet), Toast.LENGTH_SHORT).show()
        }
        // Runs whether or not the network was up, so the banner is set up in both cases.
        ensureAdsConsentAndProceed()
    }

    /**
     * Each part of the screen is filled only when its field is present or non-empty; otherwise the
     * layout's default stays.
     */
    override fun NewsSuccess(it: Model.NewsBlog) {

        if (it.viewCount != null) {
            findViewById<TextView>(R.id.txt_view).text =
                "View : ${Utils.viewFormat(it.viewCount!!.count.toString())}"
        }
        if (it.title != "") {
            findViewById<LinearLayout>(R.id.linear_title).visibility = View.VISIBLE
            findViewById<TextView>(R.id.txt_title).text = it.title
        }

        // The stored value is parsed as "yyyy-MM-dd HH:mm:ss" twice, once for the date part and
        // once for the time, e.g. time "14:05:30" becomes "14:05".
        if (it.publish_datetime!! != "") {
            val date =
                TimePlus.changeDateFormat(it.publish_datetime!!, "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy")
            val time =
                TimePlus.changeDateFormat(it.publish_datetime!!, "yyyy-MM-dd HH:mm:ss", "HH:mm")
            findViewById<TextView>(R.id.txt_publish).text =
                "${getString(R.string.txt_public_at)} $date | $time น."
        } else {
            findViewById<TextView>(R.id.txt_publish).text = "${getString(R.string.txt_public_at)}"
        }

        // Cover is scaled to 960x540, with the same drawable as placeholder and error, and both
        // memory and disk caches are skipped, so it is fetched on every load.
        GlideApp.with(this)
            .load(it.cover_img)
            .apply(
                RequestOptions()
                    .override(960, 540)
                    .error(R.drawable.thumbrail_pptv)
                    .placeholder(R.drawable.thumbrail_pptv)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .priority(Priority.NORMAL)
            )
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(findViewById<ImageView>(R.id.banner_img))


        if (!it.short_url.isNullOrEmpty()) {
            short_url = it.short_url!!
        }
        // WebView is configured only when there is content; wide viewport with overview mode fits
        // the page width to the screen.
        if (it.content != "") {
            findViewById<WebView>(R.id.webView).settings.javaScriptEnabled = true
            findViewById<WebView>(R.id.webView).settings.useWideViewPort = true
            findViewById<WebView>(R.id.webView).settings.loadWithOverviewMode = true
            // Converts the dimension from pixels to dp, e.g. a 32px value at density 2.0 gives 16.
            findViewById<WebView>(R.id.webView).settings.defaultFontSize =
                (resources.getDimension(R.dimen.font_size_H6) / resources.displayMetrics.density).toInt()
            findViewById<WebView>(R.id.webView).loadDataWithBaseURL(
                "file:///android_asset/",
                Utils.getHtmlData(this, it.content),
                "text/html",
                "UTF-8",
                "about:blank"
            )
        }

        // Tracking uses the ref_id from the response, not from the intent.
        setScreenTracking(it.ref_id!!)
    }

    override fun onDestroy() {
        // Disposes any pending request so its result does not reach a destroyed activity.
        presenter.request?.dispose()
        // adView is null here if consent never led to setAds.
        adView?.destroy()
        adView = null
        super.onDestroy()
    }

    /**
     * Takes a View, matching the shape of a layout onClick handler.
     */
    fun onShareClick(v: View) {
        if (short_url != "") {
            Utils.shareIntent(this, short_url)
        }
    }

    fun onBackClick(v: View) {
        finish()
        // Slide animation replaces the default close transition.
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit)
    }

    private fun setScreenTracking(id: String) {
        if (tagName != "") {
            Utils.setFirebaseEventScreen(this, "News")
            Utils.setFirebaseEventTracking(
                this,
                "id-$tagName/$id",
                "$tagName/$id",
                "News"
            )
        }
    }

    /**
     * Wrapping the base context lets ViewPump's inflation interceptors act on views inflated by
     * this activity.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
    }
}
