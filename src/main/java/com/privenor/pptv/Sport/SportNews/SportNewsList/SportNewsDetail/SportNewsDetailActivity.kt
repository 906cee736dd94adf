/*
 * Shows one sport news article. It reads the article id and category slug from the launching
 * intent, asks the presenter to fetch the article, and fills in the title, view count, publish
 * time, cover image and HTML body when the presenter calls back through the contract's View. The
 * slug is turned into a tracking tag before the fetch, so the analytics events sent after a
 * successful load carry that tag. A sticky banner ad is added only after the consent manager lets
 * ads proceed. The share button uses the short URL from the loaded article, and the pending
 * request is disposed when the screen is destroyed.
 */
package com.privenor.pptv.Sport.SportNews.SportNewsList.SportNewsDetail

import android.content.Context
import android.os.Bundle
import android.view.View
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
import kotlinx.android.synthetic.main.activity_news_detail.*

class SportNewsDetailActivity : AppCompatActivity(), SportNewsDetailContract.View{

    // Created in onCreate before loadData, which starts the fetch through it; any use before that
    // throws because it is lateinit.
    private lateinit var presenter: SportNewsDetailPresenter

    // Article id from the intent; 0 means none was given, and then no fetch is made.
    var id : Int = 0
    var slug : String = ""
    // Empty until an article with a non-empty short URL loads; sharing does nothing while it is
    // empty.
    var short_url : String = ""
    // Tracking tag chosen from the slug; it stays empty for a slug that is not in the mapping.
    var tagName : String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_news_detail)
        // The presenter must exist before loadData runs, since loadData calls getSportNews on it.
        presenter = SportNewsDetailPresenter(this, supportFragmentManager, this, this)
        iniLayout()
        loadData()
        ensureAdsConsentAndProceed()
    }

    private fun iniLayout(){
        if (DataManager.themeManager.grayScaleEnable){
            Utils.setGrayScaleView(bg as View)
        }
    }

    private fun ensureAdsConsentAndProceed() {
        val consentManager = ConsentManager.getInstance(this)
        // setAds runs only inside this callback, so no ad request is made until the consent
        // manager lets it through.
        consentManager.ensureConsentForAds(this) {
            setAds()
        }
    }

    private fun setAds(){
        val adView = AdManagerAdView(this)
        adView.adUnitId = getString(R.string.ads_banner_sport_news_sticky)
        adView.setAdSizes(AdSize.BANNER)
        frameLayout.addView(adView)
        // These extras ask the Facebook mediation adapter for its native banner format.
        val extras = FacebookExtras().setNativeBanner(true).build()
        val adRequest = AdManagerAdRequest.Builder()
            .addNetworkExtrasBundle(FacebookAdapter::class.java, extras)
            .build()
        adView.loadAd(adRequest)
    }

    private fun loadData(){

        // A missing or zero extra leaves id at 0.
        if (intent.getIntExtra("id",0) != 0){
            id = intent.getIntExtra("id",0)
        }

        if (intent.getStringExtra("slug") != null){
            slug = intent.getStringExtra("slug").toString()
        }

        title_bar.text = "ข่าวกีฬา"
        // For example, slug "boxing" gives tagName "SportNews/Boxing", so an article with id 7 is
        // tracked as "SportNews/Boxing/7" with event id "id-SportNews/Boxing/7".
        if (slug == "football"){
            tagName = "SportNews/Football"
        } else if (slug == "motogp"){
            tagName = "SportNews/MotoGP"
        } else if (slug == "boxing"){
            tagName = "SportNews/Boxing"
        } else if (slug == "other"){
            tagName = "SportNews/All"
        } else if (slug == "sport-articles") {
            tagName = "SportNews/article"
        }
        else if (slug == "sport-analysis") {
            tagName = "SportNews/review"
        }

        // With no network, only a toast is shown and the fields stay empty. With a network, the
        // fetch is still skipped when id is 0.
        if (DeviceUtils.isNetworkConnected(this)) {
            if (id != 0){
                presenter.getSportNews(id)
            }

        }else{
            Toasty.error(this, getString(R.string.txt_not_internet), Toast.LENGTH_SHORT).show()
        }
    }

    // A null id still logs, with the text "null" in the path; an id of 0 logs nothing.
    private fun setScreenTracking(id: Int?){
        if (id != null) {
            if (id != 0){
                Utils.setFirebaseEventScreen(this, "SportNews")
                Utils.setFirebaseEventTracking(this, "id-$tagName/$id", "$tagName/$id", "SportNews")
            }
        }else{
            Utils.setFirebaseEventScreen(this, "SportNews")
            Utils.setFirebaseEventTracking(this, "id-$tagName/$id", "$tagName/$id", "SportNews")
        }
    }

    override fun attachBaseContext(newBase: Context) {
        // Wrapping the base context lets ViewPump interceptors act on every view this activity
        // inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
    }

    override fun SportNewsSuccess(it: Model.SportNews) {

        if (it.viewCount != null){
            txt_view.text = "View : " + Utils.viewFormat(it.viewCount!!.count.toString())
        }

        // With an empty title, the title row keeps the visibility the layout gives it.
        if (it.title != ""){
            linear_title.visibility = View.VISIBLE
            txt_title.text = it.title
        }

        // publish_at must be non-null here. The same timestamp is parsed twice: once for the
        // day-month-year part and once for the hours and minutes.
        if (it.publish_at!! != ""){
            val date = TimePlus.changeDateFormat(it.publish_at!!,"yyyy-MM-dd HH:mm:ss", "dd MMM yyyy")
            val time = TimePlus.changeDateFormat(it.publish_at!!,"yyyy-MM-dd HH:mm:ss", "HH:mm")
            txt_publish.text  = getString(R.string.txt_public_at) + " " + date + " | " + time + " น."
        }else{
            txt_publish.text  = getString(R.string.txt_public_at)
        }

        txt_excerpt.text = if (it.excerpt != "") it.excerpt else ""

        // The cover is loaded at 960 by 540, and the app thumbnail stands in while it loads and if
        // it fails.
        GlideApp.with(this)
            .load(it.cover_img)
            .apply(
                RequestOptions()
                    .override(960, 540)
                    .error(R.drawable.thumbrail_pptv)
                    .placeholder(R.drawable.thumbrail_pptv)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.NORMAL))
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(banner_img)

        if (!it.short_url.isNullOrEmpty()){
            short_url = it.short_url!!
        }

        if (it.content != ""){
            // JavaScript is enabled, and wide viewport with overview mode lets the article page
            // scale to the screen width.
            webView.settings.javaScriptEnabled = true
            webView.settings.useWideViewPort = true
            webView.settings.loadWithOverviewMode = true
            // The dimension is in pixels and is divided by the density, since the WebView applies
            // density itself.
            webView.settings.defaultFontSize = (resources.getDimension(R.dimen.font_size_H6) / resources.displayMetrics.density).toInt()
            // Utils.getHtmlData wraps the content in a page, and the asset base URL lets that page
            // refer to files under android_asset.
            webView.loadDataWithBaseURL("file:///android_asset/",Utils.getHtmlData(this, it.content),"text/html","UTF-8","about:blank")
        }
        // Tracking runs only after a successful load, using the tagName that loadData set.
        setScreenTracking(it.id)
    }

    fun onShareClick(v : View){
        if (short_url != ""){
            Utils.shareIntent(this,short_url)
        }
    }

    override fun onDestroy() {
        presenter.request?.dispose()
        super.onDestroy()
    }

    fun onBackClick(v : View){
        finish()
        // The slide animation replaces the default close transition and is set right after finish.
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
    }

    override fun onBackPressed() {
        // super.onBackPressed already finishes the activity; the slide animation is then applied
        // as in onBackClick.
        super.onBackPressed()
        finish()
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
    }
}
