/*
 * Shows a paged list of special items for the id passed in the launching intent, mixed with native
 * ads and a sticky banner. onCreate builds the presenter first. iniLayout then reads the extras
 * and prepares the native ad loader and scroll pagination. Ads are requested only inside the
 * consent callback, while loadData asks the presenter for page 1 without waiting. The presenter
 * calls back SpecialSuccess for page 1, which creates the adapter, SpecialPagingSuccess for later
 * pages, which append to it, and SpecialFail on errors. The native ad list is shared with the
 * adapter and destroyed in onDestroy.
 */
package com.privenor.pptv.Home.Special.SpecialList

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.ads.mediation.facebook.FacebookAdapter
import com.google.ads.mediation.facebook.FacebookExtras
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.privenor.pptv.Adapter.SpecialItemListAdapter
import com.privenor.pptv.Database.DataManager
import com.privenor.pptv.Home.Special.SpecialDetail.SpecialDetailActivity
import com.privenor.pptv.Model.Model
import com.privenor.pptv.R
import com.privenor.pptv.Utils.ConsentManager
import com.privenor.pptv.Utils.DeviceUtils
import com.privenor.pptv.Utils.PaginationScrollListener
import com.privenor.pptv.Utils.Utils

import es.dmoral.toasty.Toasty

import io.github.inflationx.viewpump.ViewPumpContextWrapper

/**
 * Acts as both the presenter's view and the adapter's click listener, so the same instance is
 * handed to each.
 */
class SpecialListActivity : AppCompatActivity(), SpecialListContract.View, SpecialItemListAdapter.OnClickListener{
    lateinit var presenter:SpecialListPresenter
    private lateinit var adapter: SpecialItemListAdapter
    /**
     * Set true when a further page is requested and back to false on a paging result or a failure;
     * the scroll listener reads it so requests do not overlap.
     */
    var isLoading: Boolean = false
    var isLastPage: Boolean = false
    /**
     * Page count reported by the server with the first page; loadMoreItems only sends requests for
     * pages up to it.
     */
    var page_count: Int = 0
    var total_page: Int = 0
    /**
     * Last page requested; starts at 1 because loadData fetches page 1 directly.
     */
    var page:Int = 1
    /**
     * Item id from the intent; 0 means none was given, and loadData then requests nothing.
     */
    var id:Int = 0
    var specialTitle = ""
    var tagName = ""
    var banner: ArrayList<Model.Special> = ArrayList()
    /**
     * Held by reference in the adapter, which is told to redraw whenever an ad is added; owned
     * here and destroyed in onDestroy.
     */
    private val mNativeAds = ArrayList<NativeAd>()
    private var bannerAdView: AdManagerAdView? = null
    private var nativeAdLoader: AdLoader? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_special_list)
        presenter = SpecialListPresenter(this, supportFragmentManager, this)
        iniLayout()
        // Consent is settled before any ad is loaded, while the content request in loadData does
        // not wait for it.
        ensureAdsConsentAndProceed()
        loadData()
    }

    private fun ensureAdsConsentAndProceed() {
        val consentManager = ConsentManager.getInstance(this)
        consentManager.ensureConsentForAds(this) {
            setAds()
        }
    }
    private fun setAds() {
        val mAdView = AdManagerAdView(this)
        bannerAdView = mAdView
        mAdView.adUnitId = getString(R.string.ads_banner_special_sticky)
        mAdView.setAdSizes(AdSize.BANNER)
        findViewById<FrameLayout>(R.id.frameLayout).addView(mAdView)

        val metaBannerExtras = FacebookExtras().setNativeBanner(true).build()
        val adRequest = AdManagerAdRequest.Builder()
            .addNetworkExtrasBundle(FacebookAdapter::class.java, metaBannerExtras)
            .build()
        mAdView.loadAd(adRequest)
        // Uses the loader built in iniLayout, which onCreate has already run; asks for up to 5
        // native ads.
        nativeAdLoader?.loadAds(AdRequest.Builder().build(), 5)
    }

    private fun loadData(){
        if(DeviceUtils.isNetworkConnected(this)) {
            if (id != 0){
                presenter.getSpecial(id, 1)
            }
        } else {
            Toasty.error(
                this,
                getString(R.string.txt_not_internet),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    private fun iniLayout(){
        // Missing extras keep the defaults: id 0 and an empty title and tag; an empty title falls
        // back to a fixed default text in the title bar.
        id = intent.getIntExtra("id",0)
        if (intent.getStringExtra("title") != null)
            specialTitle = intent.getStringExtra("title") as String
        if (intent.getStringExtra("tag") != null)
            tagName = intent.getStringExtra("tag") as String
        if(specialTitle != ""){
            findViewById<TextView>(R.id.title_bar).text = specialTitle
        }else{
            findViewById<TextView>(R.id.title_bar).text = "เรื่องเด่น"
        }

        val videoOptions = VideoOptions.Builder()
            .setStartMuted(true)
            .build()

        val adOptions = NativeAdOptions.Builder()
            .setVideoOptions(videoOptions)
            .build()

        val adLoader = AdLoader.Builder(this, getString(R.string.ads_banner_special_list_display))
            .withNativeAdOptions(adOptions)
            .forNativeAd { ad : NativeAd ->
                if (isDestroyed) {
                    // An ad arriving after the activity is destroyed would never reach the cleanup
                    // in onDestroy, so it is freed here instead.
                    ad.destroy()
                    return@forNativeAd
                }
                mNativeAds.add(ad)
                // If an ad arrives before the first page, adapter is still uninitialised and the
                // lateinit access throws; the catch drops that refresh, and the ad still shows
                // once SpecialSuccess builds the adapter over the same list.
                try {
                    adapter.notifyDataSetChanged()
                }catch (e:Exception){
                    e.printStackTrace()
                }
            }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(errorCode: LoadAdError) {
                }
            })
            .build()

        // The native ads are requested in setAds, once ad consent has been settled.
        nativeAdLoader = adLoader

        if(DataManager.themeManager.grayScaleEnable){
            Utils.setGrayScaleView(findViewById<RelativeLayout>(R.id.bg))
        }
        val linearLayoutManager = LinearLayoutManager(this)
        val recycleView = findViewById<RecyclerView>(R.id.recycleView)
        recycleView.layoutManager = linearLayoutManager
        recycleView.addOnScrollListener(object :
            PaginationScrollListener(linearLayoutManager, recycleView, 20){
            // Qualified so the activity's state is used, not the listener's own getters
            override fun isLastPage(): Boolean {
                return this@SpecialListActivity.isLastPage
            }
            override fun isLoading(): Boolean {
                return this@SpecialListActivity.isLoading
            }
            override fun getTotalPageCount(): Int {
                return total_page
            }
            override fun loadMoreItems() {
                page += 1
                this@SpecialListActivity.isLoading = true
                // For example, with page_count 3, a scroll from page 2 raises page to 3 and
                // fetches it after a one-second delay on the main thread; a further scroll raises
                // page to 4 and sends no request.
                if (page <= page_count) {
                    Handler(Looper.getMainLooper()).postDelayed({
                        presenter.getSpecial(id,page)
                    }, 1000)
                }
            }
        }
        )
        setScreenTracking()
    }

    /**
     * Handles page 1: stores the page count and replaces any adapter with a new one over the list
     * and the shared native ad list.
     */
    override fun SpecialSuccess(list: List<Model.Special>, count: Int) {
        page_count = count
        try{
            adapter = SpecialItemListAdapter(this,list,this,mNativeAds)
            findViewById<RecyclerView>(R.id.recycleView).adapter = adapter
        }catch (e:Exception){
            e.printStackTrace()
        }
    }
    /**
     * Handles pages after the first by appending to the existing adapter, which SpecialSuccess
     * must already have created.
     */
    override fun SpecialPagingSuccess(list: List<Model.Special>) {
        isLoading = false
        adapter.addData(list)
        if (page == total_page){
            isLastPage = true
        }
    }

    override fun SpecialFail() {
        // The page that failed is asked for again on the next scroll.
        if (page > 1) page--
        isLoading = false
    }

    override fun onItemClick(
        view: View,
        id: Int?,
        name: String,
        excerpt: String,
        content: String,
        cover_img: String,
        publishDate: String,
        updateDate: String,
        short_url: String,
        viewCount: Int
    ) {
        // Passes the clicked item's fields, plus this list's title and tag, as extras to the
        // detail screen; the item id may be null.
        val intent = Intent(this, SpecialDetailActivity::class.java)
        intent.putExtra("id", id)
        intent.putExtra("title", specialTitle)
        intent.putExtra("tag", tagName)
        intent.putExtra("name", name)
        intent.putExtra("excerpt", excerpt)
        intent.putExtra("content", content)
        intent.putExtra("cover_img", cover_img)
        intent.putExtra("publish_at", publishDate)
        intent.putExtra("updated_at", updateDate)
        intent.putExtra("short_url", short_url)
        intent.putExtra("viewCount", viewCount)
        startActivity(intent)
        overridePendingTransition(
            R.anim.slide_in,
            R.anim.slide_out
        )
    }

    fun onBackClick(v: View) {
        finish()
        overridePendingTransition(
            R.anim.slide_enter,
            R.anim.slide_exit
        )
    }

    /**
     * Plays the same exit animation as onBackClick after the default back handling.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
        overridePendingTransition(
            R.anim.slide_enter,
            R.anim.slide_exit
        )
    }

    /**
     * Sends analytics events only when a tag came with the intent; the tag is built into the event
     * names.
     */
    private fun setScreenTracking(){
        if(tagName != ""){
            Utils.setFirebaseEventScreen(this,"Homepage")
            Utils.setFirebaseEventTracking(this,"id-SpecialContent/$tagName/Detail", "SpecialContent/$tagName/Detail","Homepage")
        }
    }
    /**
     * Wraps the base context with ViewPump so its interceptors apply to views inflated by this
     * activity.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
    }

    /**
     * Frees the banner and every native ad before the activity goes away; clearing the list also
     * empties it for the adapter, which holds the same list.
     */
    override fun onDestroy() {
        bannerAdView?.destroy()
        bannerAdView = null
        for (ad in mNativeAds) {
            ad.destroy()
        }
        mNativeAds.clear()
        super.onDestroy()
    }
}
