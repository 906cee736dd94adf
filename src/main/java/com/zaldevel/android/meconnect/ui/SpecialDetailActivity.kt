/*
 * Shows one special-content article built entirely from intent extras. These cover title, author
 * name, publish and update times, view count, cover image, excerpt, HTML body and share link.
 * onCreate inflates the layout, applies the optional grayscale background and copies the extras
 * into the string fields. It then fills the views and finally adds a banner ad. The ad view is
 * kept so that onDestroy can release it. Share and back handlers read the same fields, and
 * attachBaseContext wraps the context with ViewPump for every inflation.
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
import com.zaldevel.android.meconnect.ui.databinding.ActivitySpecialDetailBinding
import com.privenor.pptv.Utils.TimePlus
import com.privenor.pptv.Utils.Utils

import io.github.inflationx.viewpump.ViewPump
import io.github.inflationx.viewpump.ViewPumpContextWrapper

class SpecialDetailActivity : AppCompatActivity() {
    private lateinit var binding: ActivitySpecialDetailBinding
    /**
     * Stays 0 when the extra is missing or zero, and 0 is then shown as a plain "0".
     */
    var viewCount = 0
    // Getter renamed on the JVM so it does not clash with Activity.getTitle()
    @get:JvmName("getTitle_2")
    var title = ""
    var name = ""
    var publish_at = ""
    var updated_at = ""
    var cover_img = ""
    var excerpt = ""
    var content = ""
    var short_url = ""

    var tagName = ""
    /**
     * Holds the banner created in setAds so onDestroy can destroy it; it is null before setAds
     * runs and after destruction.
     */
    private var adView: AdView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySpecialDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        iniLayout()
        showData()
        setAds()
    }

    private fun iniLayout(){
        if(DataManager.themeManager.grayScaleEnable){
            Utils.setGrayScaleView(binding.bg)
        }
    }

    private fun setAds(){
        // The banner is created in code and placed inside frameLayout, so the layout only needs an
        // empty container.
        val specialDetailsAdView = AdView(this)
        adView = specialDetailsAdView
        specialDetailsAdView.adUnitId = getString(R.string.ads_banner_special_sticky)
        specialDetailsAdView.adSize = AdSize.BANNER
        binding.frameLayout.addView(specialDetailsAdView)
        val adRequest = AdRequest.Builder().build()
        specialDetailsAdView.loadAd(adRequest)

    }

    private fun showData(){
        // An id of 0 means no id was passed, and screen tracking is then skipped.
        val id = intent.getIntExtra("id",0)
        // Each string extra is copied only when present, so an absent extra leaves the field as
        // "", which the display checks below treat as no value.
        if(intent.getStringExtra("title")!=null){
            title = intent.getStringExtra("title").toString()
        }
        if(intent.getStringExtra("name")!=null){
            name = intent.getStringExtra("name").toString()
        }
        if(intent.getStringExtra("publish_at")!=null){
            publish_at = intent.getStringExtra("publish_at").toString()
        }
        if(intent.getStringExtra("updated_at")!=null){
            updated_at = intent.getStringExtra("updated_at").toString()
        }
        if(intent.getStringExtra("cover_img")!=null){
            cover_img = intent.getStringExtra("cover_img").toString()
        }
        if(intent.getStringExtra("excerpt")!=null){
            excerpt = intent.getStringExtra("excerpt").toString()
        }
        if(intent.getStringExtra("content")!=null){
            content = intent.getStringExtra("content").toString()
        }
        if(intent.getStringExtra("short_url")!=null){
            short_url = intent.getStringExtra("short_url").toString()
        }
        if(intent.getIntExtra("viewCount",0)!=0){
            viewCount = intent.getIntExtra("viewCount",0)
        }

        if(intent.getStringExtra("tag")!=null){
            tagName = intent.getStringExtra("tag").toString()
        }

        binding.titleBar.text = title

        // The name row is made visible only when a name was passed; otherwise it keeps the
        // visibility set in the layout.
        if(name != ""){
            binding.linearTitle.visibility = View.VISIBLE
            binding.txtTitle.text = name
        }

        if(publish_at!=""){
            // The same "yyyy-MM-dd HH:mm:ss" timestamp is parsed twice, once for the date and once
            // for the hour and minute. The text becomes the label, the date, a bar, the time and a
            // fixed suffix.
            val txtDate = TimePlus.changeDateFormat(publish_at, "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy")
            val txtTime = TimePlus.changeDateFormat(publish_at, "yyyy-MM-dd HH:mm:ss", "HH:mm")
            binding.txtPublish.text = getString(R.string.txt_public_at)+" "+ txtDate +" | "+txtTime+" น."
        }else{
            binding.txtPublish.text = getString(R.string.txt_public_at)
        }

        if(updated_at!=""){
            val txtDate = TimePlus.changeDateFormat(updated_at, "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy")
            val txtTime = TimePlus.changeDateFormat(updated_at, "yyyy-MM-dd HH:mm:ss", "HH:mm")
            binding.txtUpdate.text = getString(R.string.txt_updated_at)+" "+ txtDate +" | "+txtTime+" น."
        }else{
            binding.txtUpdate.text = getString(R.string.txt_updated_at)
        }
        if(viewCount!=0){
            binding.txtView.text = "View : "+Utils.viewFormat(viewCount.toString())
        }else{
            binding.txtView.text = "View : "+"0"
        }

        // The image is capped at 960 by 540, with one drawable used as both placeholder and error
        // image, and caching both source and transformed data on disk.
        val requestOptions =  RequestOptions()
            .override(960,540)
            .error(R.drawable.thumbrail_pptv)
            .placeholder(R.drawable.thumbrail_pptv)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .priority(Priority.NORMAL)


        Glide.with(this)
            .load(cover_img)
            .apply(requestOptions)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(binding.bannerImg)

        if(short_url!=""){
            short_url = short_url
        }

        binding.txtExcerpt.text = if(excerpt!=""){
            excerpt
        }else{
            ""
        }

        // The local content shadows the field: this.content is the raw extra, while content is
        // what Utils.getHtmlData returns for display.
        if(this.content!=""){
            val content = Utils.getHtmlData(this,this.content)
            binding.webView.settings.javaScriptEnabled = true
            binding.webView.settings.useWideViewPort = true
            binding.webView.settings.loadWithOverviewMode = true
            // Converts the dimension from pixels back to density-independent units and truncates
            // it. For example, 48 px at density 3.0 gives 16.
            val defaultFontSize = (resources.getDimension(R.dimen.font_size_H6) / resources.displayMetrics.density).toInt()
            binding.webView.settings.defaultFontSize = defaultFontSize
            // With the asset folder as base URL, relative links in the HTML resolve against the
            // app's assets, and about:blank is used as the history URL.
            binding.webView.loadDataWithBaseURL(
                "file:///android_asset/",
                content,
                "text/html",
                "UTF-8",
                "about:blank"
            )
        }
        if(id!= 0){
            setScreenTracking(id)
        }

    }

    /**
     * Called with the tapped view; it does nothing when no share link was passed.
     */
    fun onShareClick(v: View) {
        if(short_url!=""){
            Utils.shareIntent(this@SpecialDetailActivity, short_url)
        }
    }

    fun onBackClick(v: View) {
        // overridePendingTransition must follow finish so that the slide animation applies to this
        // activity closing.
        finish()
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit)
    }
    /**
     * Uses the same slide animation as the back button in the layout.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit)
    }

    override fun onDestroy() {
        // The ad is destroyed and the reference cleared before the activity itself is torn down.
        adView?.destroy()
        adView = null
        super.onDestroy()
    }

    private fun setScreenTracking(id : Int){
        if (id != 0) {
            val activity = this
            Utils.setFirebaseEventScreen(activity, "Homepage")
            // The tracking path joins tag and id, so tag "x" with id 12 gives
            // "SpecialContent/x/Detail/12", prefixed with "id-" for the first value; the screen
            // name is "Homepage".
            Utils.setFirebaseEventTracking(activity,"id-SpecialContent/"+ tagName+"/Detail/"+id,"SpecialContent/"+ tagName+"/Detail/"+id,"Homepage")
        }
    }

    /**
     * Built with no extra interceptors, and only on first use, which happens in attachBaseContext
     * before onCreate.
     */
    private val viewPump: ViewPump by lazy { ViewPump.builder().build() }
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(
            ViewPumpContextWrapper.wrap(
                newBase,
                viewPump
            )
        )
    }
}
