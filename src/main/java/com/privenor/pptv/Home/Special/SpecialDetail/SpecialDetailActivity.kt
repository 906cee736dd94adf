/*
 * Shows one special-content article from Intent extras: a title, an optional name, publish and
 * update times, a view count, a cover image, an excerpt and HTML content rendered in a WebView.
 * onCreate sets the layout, applies gray scale when the theme enables it, and fills the views
 * through showData. It then goes through ConsentManager before it builds and loads a sticky banner
 * ad. The extras are kept in fields so that the share handler can read short_url later and
 * tracking can use tagName, and the banner is kept so onDestroy can release it.
 */
package com.privenor.pptv.Home.Special.SpecialDetail

import android.content.Context
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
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
import com.privenor.pptv.R
import com.privenor.pptv.Database.DataManager
import com.privenor.pptv.Utils.ConsentManager
import com.privenor.pptv.Utils.GlideApp
import com.privenor.pptv.Utils.TimePlus
import com.privenor.pptv.Utils.Utils
import io.github.inflationx.viewpump.ViewPumpContextWrapper

class SpecialDetailActivity : AppCompatActivity() {
    var viewCount = 0
    var title = ""
    var name = ""
    var publish_at = ""
    var updated_at = ""
    var cover_img = ""
    var excerpt = ""
    var content = ""
    var short_url = ""
    /**
     * Read from the "tag" extra and used only to build the tracking paths in setScreenTracking.
     */
    var tagName = ""
    /**
     * Stays null until the consent callback runs setAds.
     */
    private var adView: AdManagerAdView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_special_detail)

        this.iniLayout()
        this.showData()

        ensureAdsConsentAndProceed()
    }

    private fun iniLayout() {
        if (DataManager.themeManager.grayScaleEnable) {
            // The view with id bg is cast to RelativeLayout, so the layout must declare it as one
            // or this cast throws.
            Utils.setGrayScaleView(findViewById(R.id.bg) as RelativeLayout)
        }
    }

    // Show the banner only after ad consent has been handled
    private fun ensureAdsConsentAndProceed() {
        val consentManager = ConsentManager.getInstance(this)
        // setAds runs only when ConsentManager invokes this callback, so adView may still be null
        // at onDestroy.
        consentManager.ensureConsentForAds(this) {
            setAds()
        }
    }

    private fun setAds() {
        val adView = AdManagerAdView(this@SpecialDetailActivity)
        this.adView = adView
        adView.adUnitId = getString(R.string.ads_banner_special_sticky)
        adView.setAdSizes(AdSize.BANNER)
        // The banner is attached to the frameLayout container, so that view must exist in
        // activity_special_detail.
        findViewById<FrameLayout>(R.id.frameLayout).addView(adView)

        // Asks the Facebook mediation adapter for its native banner format when that network
        // serves the request.
        val extras = FacebookExtras().setNativeBanner(true).build()
        val adRequest = AdManagerAdRequest.Builder()
            .addNetworkExtrasBundle(FacebookAdapter::class.java, extras)
            .build()

        adView.loadAd(adRequest)
    }

    private fun showData() {
        // A missing id falls back to 0, which also turns off screen tracking at the end of
        // showData.
        val dId = intent.getIntExtra("id", 0)

        // Each missing string extra becomes an empty string, and the checks below treat that as
        // absent.
        title = intent.getStringExtra("title") ?: ""

        name = intent.getStringExtra("name") ?: ""

        publish_at = intent.getStringExtra("publish_at") ?: ""

        updated_at = intent.getStringExtra("updated_at") ?: ""

        cover_img = intent.getStringExtra("cover_img") ?: ""


        excerpt = intent.getStringExtra("excerpt") ?: ""

        content = intent.getStringExtra("content") ?: ""

        short_url = intent.getStringExtra("short_url") ?: ""

        viewCount = intent.getIntExtra("viewCount", 0)

        tagName = intent.getStringExtra("tag") ?: ""


        findViewById<TextView>(R.id.title_bar).text = title

        if (name != "") {
            findViewById<LinearLayout>(R.id.linear_title).visibility = View.VISIBLE
            findViewById<TextView>(R.id.txt_title).text = name
        }

        if (publish_at != "") {
            // The same timestamp is parsed twice with the pattern yyyy-MM-dd HH:mm:ss, once into a
            // day-month-year date and once into hours and minutes. The label is then joined as
            // "date | time" plus a fixed suffix.
            val date = TimePlus.changeDateFormat(publish_at, "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy")
            val time = TimePlus.changeDateFormat(publish_at, "yyyy-MM-dd HH:mm:ss", "HH:mm")

            findViewById<TextView>(R.id.txt_publish).text =
                getString(R.string.txt_public_at) + " " + date + " | " + time + " \u0e19."
        } else {
            // Without a publish time, only the label text is shown.
            findViewById<TextView>(R.id.txt_publish).text =
                getString(R.string.txt_public_at)
        }

        if (updated_at != "") {
            val date = TimePlus.changeDateFormat(updated_at, "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy")
            val time = TimePlus.changeDateFormat(updated_at, "yyyy-MM-dd HH:mm:ss", "HH:mm")

            findViewById<TextView>(R.id.txt_update).text =
                getString(R.string.txt_updated_at) + " " + date + " | " + time + " \u0e19."
        } else {
            findViewById<TextView>(R.id.txt_update).text =
                getString(R.string.txt_updated_at)
        }


        // Non-zero counts are formatted by Utils.viewFormat from their string form, while zero
        // prints a plain 0.
        if (viewCount != 0) {
            findViewById<TextView>(R.id.txt_view).text =
                "View : " + Utils.viewFormat(viewCount.toString())
        } else {
            findViewById<TextView>(R.id.txt_view).text =
                "View : " + 0
        }

        // The cover is requested at 960 by 540 and cached on disk, with the app thumbnail shown
        // while loading and on failure.
        GlideApp.with(this).load(
            cover_img
        )
            .apply(
                RequestOptions()
                    .override(960, 540)
                    .error(R.drawable.thumbrail_pptv)
                    .placeholder(R.drawable.thumbrail_pptv)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.NORMAL)
            )
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(findViewById<ImageView>(R.id.banner_img))

        if (short_url != "") {
            short_url = short_url
        }

        findViewById<TextView>(R.id.txt_excerpt).text = if (excerpt != "") excerpt
        else ""



        // The WebView is configured and loaded only when there is content.
        if (content != "") {
            findViewById<WebView>(R.id.webView).settings.javaScriptEnabled = true
            findViewById<WebView>(R.id.webView).settings.useWideViewPort = true
            findViewById<WebView>(R.id.webView).settings.loadWithOverviewMode = true
            // Converts the font_size_H6 dimension from pixels back to dp by dividing by the screen
            // density, e.g. 48 px at density 3.0 gives 16.
            findViewById<WebView>(R.id.webView).settings.defaultFontSize =
                (resources.getDimension(R.dimen.font_size_H6) / resources.displayMetrics.density).toInt()

            // The content is wrapped by Utils.getHtmlData and loaded with the asset folder as its
            // base URL, so relative references resolve against bundled assets.
            findViewById<WebView>(R.id.webView).loadDataWithBaseURL(
                "file:///android_asset/",
                Utils.getHtmlData(this, content),
                "text/html",
                "UTF-8",
                "about:blank"
            )
        }


        if (dId != 0) {
            setScreenTracking(dId)
        }
    }

    /**
     * Shares short_url through Utils.shareIntent and does nothing when it is empty.
     */
    fun onShareClick(v: View) {
        if (short_url != "") {
            Utils.shareIntent(this, short_url)
        }
    }

    fun onBackClick(v: View) {
        finish()
        // Called after finish so that the slide animations apply to this exit.
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
        // Uses the same slide animations as onBackClick.
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit)
    }

    override fun onDestroy() {
        // The banner is destroyed before super, and the null check covers the case where setAds
        // never ran.
        adView?.destroy()
        adView = null
        super.onDestroy()
    }

    private fun setScreenTracking(mid: Int) {
        if (mid != 0) {
            Utils.setFirebaseEventScreen(this, "Homepage")
            // Both the event id and the path embed tagName and the id, e.g. tag news and id 42
            // give SpecialContent/news/Detail/42.
            Utils.setFirebaseEventTracking(
                this@SpecialDetailActivity, "id-SpecialContent/$tagName/Detail/$mid",
                "SpecialContent/$tagName/Detail/$mid", "Homepage"
            )
        }
    }

    override fun attachBaseContext(newBase: Context) {
        // Wraps the base context with ViewPump so that its interceptors apply to the views this
        // activity inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
    }
}
