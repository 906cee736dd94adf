/*
 * Shows a single news blog post. onCreate reads ref_id, slug and title from the intent and asks
 * the presenter to fetch the post when the network is up. The presenter delivers the result
 * through NewsSuccess, which fills the header fields, cover image and WebView body and records a
 * screen event. A banner ad is added on every load, whether or not a fetch starts. onDestroy
 * cancels the presenter's request and destroys the ad.
 */
package com.zaldevel.android.meconnect.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade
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

class NewsBlogDetailActivity : AppCompatActivity(), NewsBlogDetailContract.View {

    private lateinit var binding: ActivityNewsDetailBinding
    private lateinit var presenter: NewsBlogDetailPresenter
    var short_url : String = ""
    var ref_id : String = ""
    var slug : String? = ""
    var tagName: String = "News/36Influencer"
    /**
     * Kept as a field only so onDestroy can destroy the banner.
     */
    private var adView: AdView? = null


    /**
     * A ViewPump built with no interceptors; attachBaseContext wraps the base context with it
     * before any layout is inflated.
     */
    private val viewPump: ViewPump by lazy {
        ViewPump.builder()
            .build()
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase, viewPump))
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNewsDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The presenter must exist before loadData, which calls it directly.
        presenter = NewsBlogDetailPresenter(this, supportFragmentManager, this)

        iniLayout()
        loadData()

    }

    private fun iniLayout() {
        if(DataManager.themeManager.grayScaleEnable){
            Utils.setGrayScaleView(binding.bg)
        }
    }

    private fun setAds(){
        //adbanner
        val mAdView = AdView(this)
        adView = mAdView
        mAdView.adUnitId = getString(R.string.ads_banner_news_36_infiuencers_sticky)
        mAdView.adSize = AdSize.BANNER
        // Each call adds another AdView to frameLayout; it is called once per onCreate through
        // loadData.
        binding.frameLayout.addView(mAdView)

        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)
    }

    private fun loadData() {
        val ref_id = intent.getStringExtra("ref_id")
        // The title extra is used only when a slug extra is present, otherwise the fixed heading
        // is shown; a slug without a title extra gives null, which the TextView shows as empty.
        val title = if (intent.getStringExtra("slug")!=null) {
            intent.getStringExtra("title")
        } else {
            "36 INFLUENCERS"
        }
        if(intent.getStringExtra("slug") != null){
            this.slug = intent.getStringExtra("slug")
        }

        binding.titleBar.text = title

        if (DeviceUtils.isNetworkConnected(this)) { // check internet
            // A missing or empty ref_id starts no request, so the page keeps its layout defaults.
            if (ref_id != null && ref_id != "") {
                presenter.getNewsBlog(ref_id)
            }
        } else {
            // Offline, only a toast is shown and no retry is scheduled.
            Toasty.error(this, getString(R.string.txt_not_internet), Toast.LENGTH_SHORT).show()
        }
        setAds()
    }

    /**
     * Requires publish_datetime, updated_at and ref_id to be non-null, since each is read with !!.
     */
    override fun NewsSuccess(it: Model.NewsBlog) {
        it.viewCount?.let {
            binding.txtView.text = "View : " + Utils.viewFormat(it.count.toString())
        }
        if(it.title != ""){
            binding.linearTitle.visibility = View.VISIBLE
            binding.txtTitle.text = it.title
        }

        if(it.publish_datetime!! != ""){
            // Both parts parse the "yyyy-MM-dd HH:mm:ss" input and are joined as "label date |
            // time น.", with the date as day, short month name and year and the time in 24-hour
            // form.
            val date = TimePlus.changeDateFormat(it.publish_datetime!!, "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy")
            val time = TimePlus.changeDateFormat(it.publish_datetime!!, "yyyy-MM-dd HH:mm:ss", "HH:mm")
            binding.txtPublish.text = getString(R.string.txt_public_at)+" "+date+" | "+time+" น."
        }else{
            binding.txtPublish.text = getString(R.string.txt_public_at)
        }

        if(it.updated_at!! != ""){
            val date = TimePlus.changeDateFormat(it.updated_at, "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy")
            val time = TimePlus.changeDateFormat(it.updated_at!!, "yyyy-MM-dd HH:mm:ss", "HH:mm")
            binding.txtUpdate.text = getString(R.string.txt_updated_at)+" "+date+" | "+time+" น."
        }else{
            binding.txtUpdate.text = getString(R.string.txt_updated_at)
        }

        Glide.with(this)
            .load(it.cover_img)
            .apply(
                RequestOptions()
                    .override(960, 540)
                    .error(R.drawable.thumbrail_pptv)
                    .placeholder(R.drawable.thumbrail_pptv)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .priority(Priority.NORMAL)

            ).transition(withCrossFade())
            .into(binding.bannerImg)


        // short_url changes only for a non-empty value, so sharing stays a no-op until a post with
        // a short URL has loaded.
        if(!it.short_url.isNullOrEmpty()){
            this.short_url = it.short_url!!
        }

        if(it.content != ""){

            binding.webView.settings.javaScriptEnabled = true

            // Wide viewport with overview mode scales the page so its content width fits the
            // WebView.
            binding.webView.settings.useWideViewPort=true
            binding.webView.settings.loadWithOverviewMode=true

            // getDimension returns pixels, so it is divided by the density to give the CSS pixels
            // that defaultFontSize takes.
            binding.webView.settings.defaultFontSize = (resources.getDimension(R.dimen.font_size_H6) / resources.displayMetrics.density).toInt()
            // The asset base URL lets relative references in the generated HTML resolve to files
            // under the app's assets folder.
            binding.webView.loadDataWithBaseURL("file:///android_asset/", Utils.getHtmlData(this, it.content), "text/html", "UTF-8", "about:blank")

        }

        setScreenTracking(it.ref_id!!)
    }


    override fun onDestroy() {
        // Cancels any pending fetch so that its result is not delivered after the activity is
        // gone.
        presenter.request?.dispose()
        adView?.destroy()
        adView = null
        super.onDestroy()
    }

    /**
     * Takes a View to fit a click-handler signature but does not use it.
     */
    fun onShareClick(v: View){
        if(short_url != ""){
            Utils.shareIntent(this, short_url)
        }
    }

    fun onBackClick(v: View){
        finish()
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit)
    }

    /**
     * The same slide transition as onBackClick is applied after the activity finishes.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit)
    }

    /**
     * tagName is non-empty, so the event is always sent; with ref_id "123" the event is
     * "id-News/36Influencer/123" and the screen path is "News/36Influencer/123".
     */
    private fun setScreenTracking(idStr: String) {
        if(tagName != ""){
            val eventScreen = "id-"+tagName+"/"+idStr
            Utils.setFirebaseEventScreen(this, "News")
            Utils.setFirebaseEventTracking(this, eventScreen, tagName+"/"+idStr, "News")
        }
    }
}
