/*
 * Shows one news article: onCreate reads the "id" extra and, when the device is online and the id
 * is non-zero, asks the presenter to fetch it. The presenter calls NewsSuccess on the main thread,
 * which fills the layout and picks the title, ad unit and tracking tag from the category slug.
 * Only after that does it build the banner ad and log the screen, because both read the values
 * NewsSuccess just set. onDestroy disposes the presenter's pending request and destroys the ad,
 * and attachBaseContext wraps every context in ViewPump.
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
import com.zaldevel.android.meconnect.ui.databinding.ActivityNewsDetailBinding
import com.privenor.pptv.Utils.DeviceUtils
import com.privenor.pptv.Utils.TimePlus
import com.privenor.pptv.Utils.Utils
import es.dmoral.toasty.Toasty
import io.github.inflationx.viewpump.ViewPump
import io.github.inflationx.viewpump.ViewPumpContextWrapper

class NewsDetailActivity : AppCompatActivity(), NewsDetailContract.View {

    private lateinit var binding: ActivityNewsDetailBinding
    private lateinit var presenter: NewsDetailPresenter
    /**
     * Zero means no article: loadData sends no request and setScreenTracking logs nothing for it.
     */
    var id: Int= 0
    var short_url = ""
    var adUnitId: String = ""
    /**
     * Stays at this default when the slug matches none of the four categories in NewsSuccess.
     */
    var tagName: String = "News/ประเด็นร้อน"
    /**
     * Held so onDestroy can destroy the banner; it stays null until setAds runs.
     */
    private var adView: AdView? = null

    /**
     * Lazy, so it is built on first use in attachBaseContext, which runs before onCreate.
     */
    private val viewPump: ViewPump by lazy { ViewPump.builder().build() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNewsDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The activity is passed both as the Context and as the view callback, and the fragment
        // manager hosts the presenter's loading and error dialogs.
        presenter = NewsDetailPresenter(this,supportFragmentManager,this)
        iniLayout()
        loadData()
    }

    private fun iniLayout() {
        if (DataManager.themeManager.grayScaleEnable) Utils.setGrayScaleView(binding.bg)
    }

    /**
     * Called only from NewsSuccess, after adUnitId is chosen, since the unit must be set before
     * loadAd; each call adds one more AdView to frameLayout.
     */
    private fun setAds() {
        val adView = AdView(this)
        this.adView = adView
        adView.adUnitId = adUnitId
        adView.adSize = AdSize.BANNER
        binding.frameLayout.addView(adView)
        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
    }

    private fun loadData(){
        // A missing extra returns the default 0, so id keeps its 0 and no request is made.
        if (intent.getIntExtra("id",0) != 0){
            id = intent.getIntExtra("id",0)
        }
        // Offline shows a toast and fetches nothing; online with id 0 does nothing at all.
        if (DeviceUtils.isNetworkConnected(this)){
            if (id != 0){
                presenter.getNews(id)
            }
        }else{
            Toasty.error(this,getString(R.string.txt_not_internet),Toasty.LENGTH_SHORT).show()
        }
    }

    override fun NewsSuccess(it: Model.News) {

        // The slug decides the title bar text, the tracking tag and the ad unit; any other slug
        // leaves the title bar untouched and adUnitId at its initial value.
        if (it.category_slug == "news-hot"){
            tagName = "News/ประเด็นร้อน"
            binding.titleBar.text = "ประเด็นร้อน"
            adUnitId = getString(R.string.ads_banner_news_hot_sticky)
        }else if(it.category_slug == "news-lifestyle"){
            tagName = "News/ไลฟ์สไตล์"
            binding.titleBar.text = "ไลฟ์สไตล์"
            adUnitId = getString(R.string.ads_banner_news_lifestyle_sticky)
        }else if(it.category_slug == "news-entertain"){
            tagName = "News/บันเทิง"
            binding.titleBar.text = "ข่าวบันเทิง"
            adUnitId = getString(R.string.ads_banner_news_variety_sticky)
        }else if(it.category_slug == "news-pr"){
            tagName = "News/ประชาสัมพันธ์"
            binding.titleBar.text = "ประชาสัมพันธ์"
            adUnitId = getString(R.string.ads_banner_news_information_sticky)
        }

        // A null viewCount shows zero instead of a formatted count.
        if (it.viewCount != null){
            binding.txtView.text = "View : "+Utils.viewFormat(it.viewCount!!.count.toString())
        }else{
            binding.txtView.text = "View : 0"
        }

        // The title section appears only for a non-empty title.
        if (it.title != ""){
            binding.linearTitle.visibility = View.VISIBLE
            binding.txtTitle.text = it.title
        }

        if (it.publish_at!! != ""){
            // The same timestamp is parsed twice with the pattern yyyy-MM-dd HH:mm:ss, once for
            // the day-month-year part and once for the hour-minute part, joined by " | ".
            val date = TimePlus.changeDateFormat(it.publish_at!!, "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy")
            val time = TimePlus.changeDateFormat(it.publish_at!!, "yyyy-MM-dd HH:mm:ss", "HH:mm")
            binding.txtPublish.text = getString(R.string.txt_public_at)+" "+date+" | "+ time +" น."
        }else{
            binding.txtPublish.text = getString(R.string.txt_public_at)
        }

        if (it.updated_at!! != ""){
            val date = TimePlus.changeDateFormat(it.updated_at, "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy")
            val time = TimePlus.changeDateFormat(it.updated_at!!, "yyyy-MM-dd HH:mm:ss", "HH:mm")
            binding.txtUpdate.text = getString(R.string.txt_updated_at)+" "+date+" | "+time+" น."
        }else{
            binding.txtUpdate.text = getString(R.string.txt_updated_at)
        }

        // Fixed 960x540 size with no memory or disk cache, so the cover is fetched again each
        // time; one drawable serves as both placeholder and error image.
        val options: RequestOptions = RequestOptions()
            .override(960, 540)
            .error(R.drawable.thumbrail_pptv)
            .placeholder(R.drawable.thumbrail_pptv)
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .priority(Priority.NORMAL)
        Glide.with(this)
            .load(it.cover_img)
            .apply(options)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(binding.bannerImg)


        // Only a non-empty short_url replaces the field, so onShareClick does nothing until such
        // an article loads.
        if (!it.short_url.isNullOrEmpty()) short_url = it.short_url!!

        binding.txtExcerpt.text = if (it.excerpt != "") it.excerpt else ""

        if (it.content != "") {
            binding.webView.settings.javaScriptEnabled = true
            binding.webView.settings.useWideViewPort = true
            binding.webView.settings.loadWithOverviewMode = true
            // getDimension returns pixels, so dividing by density gives the dp value the WebView
            // expects: a 16dp dimension at density 3 is 48px, and 48 / 3 gives 16.
            binding.webView.settings.defaultFontSize = (resources.getDimension(R.dimen.font_size_H6) / resources.displayMetrics.density).toInt()
            // The asset base URL lets relative references in the wrapped HTML resolve to the app's
            // assets folder.
            binding.webView.loadDataWithBaseURL("file:///android_asset/",Utils.getHtmlData(this,it.content),"text/html","UTF-8", "about:blank")
        }

        setAds()
        setScreenTracking(id)
    }

    override fun onDestroy() {
        // Disposing first keeps a late reply from reaching views that are being torn down.
        presenter.request?.dispose()
        adView?.destroy()
        adView = null
        super.onDestroy()
    }

    fun onShareClick(v: View) {
        if (short_url != "")Utils.shareIntent(this,short_url)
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

    private fun setScreenTracking(id:Int?){
        // Events combine tagName and id: a tag T with id 42 gives the names "id-T/42" and "T/42".
        if (id != 0){
            Utils.setFirebaseEventScreen(this,"News")
            Utils.setFirebaseEventTracking(this,"id-$tagName/$id","$tagName/$id", "News")
        }
    }

    override fun attachBaseContext(newBase: Context) {
        // Wrapping here lets ViewPump take part in inflating every view of this activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase, viewPump))
    }
}
