/*
 * Shows one sport gallery as a two-column image grid, with a title, a cover banner, a share action
 * and a sticky banner ad. onCreate builds the presenter, sets up the grid and its paging scroll
 * listener, reads the gallery from the intent and fetches page 1, and then asks for ad consent.
 * The presenter answers through the contract callbacks: the first page creates the adapter and
 * stores the page count, later pages are appended, and a failure can step the page counter back.
 * Tapping an image opens a slideshow dialog over the stored list.
 */
package com.privenor.pptv.Sport.SportGalleryItem.SportGalleryDetail

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager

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
import com.privenor.pptv.Adapter.SportGalleryListAdapter
import com.privenor.pptv.Database.DataManager
import com.privenor.pptv.Model.Model
import com.privenor.pptv.R
import com.privenor.pptv.Sport.SportGalleryItem.SportGalleryDetail.SlideShowFragment.SlideShowFragment
import com.privenor.pptv.Utils.ConsentManager
import com.privenor.pptv.Utils.DeviceUtils
import com.privenor.pptv.Utils.GlideApp
import com.privenor.pptv.Utils.Pagination2ColumnScrollListener
import com.privenor.pptv.Utils.Utils

import es.dmoral.toasty.Toasty

import io.github.inflationx.viewpump.ViewPumpContextWrapper

import kotlinx.android.synthetic.main.activity_sport_gallery_img.*

class SportGalleryActivity : AppCompatActivity(),
    SportGalleryContract.View,
    SportGalleryListAdapter.OnClickListener {

    // Set first in onCreate, because the scroll listener and loadData both call into it.
    lateinit var presenter: SportGalleryPresenter
    private lateinit var adapter: SportGalleryListAdapter
    var page = 1
    // Page count reported with the first page; loadMoreItems sends a request only while page is at
    // most this value.
    var page_count = 0
    var total_page = 0
    // Set when a next page is requested and cleared when that page arrives or fails, so the scroll
    // listener does not request twice.
    var isLoading = false
    var isLastPage = false
    var item = arrayListOf<Model.SportGalleryIMG>()
    var cover_img = ""
    var name = ""
    var short_url = ""
    var id = 0

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sport_gallery_img)
        presenter = SportGalleryPresenter(this, supportFragmentManager, this, this)

        iniLayout()
        loadData()
        // Runs after setContentView, so frameLayout exists by the time the consent callback adds
        // the ad view to it.
        ensureAdsConsentAndProceed()
    }
    
    private fun ensureAdsConsentAndProceed() {
        // The banner is set up from the consent manager's callback
        ConsentManager.getInstance(this).ensureConsentForAds(this) {
            setAds()
        }
    }

    private fun setAds(){
        val adView = AdManagerAdView(this)
        adView.adUnitId = getString(R.string.ads_banner_sport_gallery_sticky)
        adView.setAdSizes(AdSize.BANNER)
        frameLayout.addView(adView)
        // The Facebook mediation adapter gets a native-banner flag, carried as network extras
        // inside the Ad Manager request.
        val extras = FacebookExtras().setNativeBanner(true).build()
        val adRequest: AdRequest = AdManagerAdRequest.Builder().addNetworkExtrasBundle(FacebookAdapter::class.java, extras).build()
        adView.loadAd(adRequest)
    }

    private fun iniLayout(){

        if (DataManager.themeManager.grayScaleEnable) {
            Utils.setGrayScaleView(bg)
            Utils.setGrayScaleView(frameLayout)
        }

        val mGridLayoutManager = GridLayoutManager(this,2)
        recycleView.layoutManager = mGridLayoutManager

        val scrollListener = object : Pagination2ColumnScrollListener(mGridLayoutManager,recycleView,40) {

            // Example: with page_count 3 and page 1, a scroll moves page to 2 and requests page 2.
            // Once page passes page_count, no request is sent.
            override fun loadMoreItems() {
                page += 1
                isLoading = true
                if (page <= page_count){
                    // The request is sent 1000 ms later on the main looper. isLoading is already
                    // true, so scrolls during the wait don't queue a second request.
                    Handler(Looper.getMainLooper()).postDelayed({
                        presenter.getSportGalleryImg(id,page)
                    },1000)
                }
            }
            override fun isLastPage(): Boolean {
                return isLastPage
            }
            override fun isLoading(): Boolean {
                return isLoading
            }
            override fun getTotalPageCount(): Int {
                return total_page
            }
        }
        recycleView.addOnScrollListener(scrollListener)

    }

    private fun loadData(){
        // An id of 0, which is also the default when the extra is missing, means no gallery is
        // requested and no screen event is sent.
        this.id = intent.getIntExtra("id",0)
        intent.getStringExtra("name")?.let { this.name = it }
        intent.getStringExtra("cover_img")?.let { this.cover_img = it }
        intent.getStringExtra("url")?.let { this.short_url = it }

        if (DeviceUtils.isNetworkConnected(this)){
            if(id != 0){
                presenter.getSportGalleryImg(id,1)
            }
        }else{
            Toasty.error(this,resources.getString(R.string.txt_not_internet),Toast.LENGTH_SHORT).show()
        }

        txt_title.text = name
        // The cover is sized to 960x540 and skips both Glide's memory cache and its disk cache, so
        // it is fetched on every visit. A failed load shows the placeholder drawable.
        GlideApp.with(this).load(cover_img).apply(RequestOptions().override(960,540).error(R.drawable.thumbrail_pptv).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).priority(Priority.NORMAL))
            .transition(DrawableTransitionOptions.withCrossFade()).into(banner_img)
        setScreenTracking(id)
    }

    override fun SportGalleryImgSuccess(it: List<Model.SportGalleryIMG>, page_count: Int) {
        this.page_count = page_count
        try {
            // The cast works only if the presenter passes an ArrayList. Otherwise the exception is
            // printed and no adapter is attached.
            item = it as ArrayList<Model.SportGalleryIMG>
            adapter = SportGalleryListAdapter(it,this)
            recycleView.adapter = adapter
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    override fun SportGalleryImgPagingSuccess(it: List<Model.SportGalleryIMG>) {
        isLoading = false
        // Appends to the adapter built by the first-page callback.
        adapter.addData(it)
        if (page == total_page){
            isLastPage = true
        }
    }

    override fun SportGalleryImgFail() {
        // The page that failed is asked for again on the next scroll.
        if (page > 1) page--
        isLoading = false
    }

    override fun onItemClick(view: View, position: Int?) {
        val ft = supportFragmentManager.beginTransaction()
        val args = Bundle()
        // A null position throws here, before any dialog is shown.
        args.putInt("position", position!!)
        val dialogFragment = SlideShowFragment.newInstance(item)
        dialogFragment.arguments = args
        dialogFragment.show(ft, "slideshow")

    }

    fun onShareClick(v: View) {
        // Sharing does nothing when the intent carried no url.
        if (short_url != ""){
            Utils.shareIntent(this, short_url)
        }
    }

    fun onBackClick(v: View) {
        finish()
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit)
    }

    public override fun onBackPressed() {
        // After the default back handling, the activity finishes with the same slide animation as
        // onBackClick.
        super.onBackPressed()
        finish()
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit)
    }

    private fun setScreenTracking(tagName: Int){
        if (tagName != 0){
            Utils.setFirebaseEventScreen(this, "SportNews")
            Utils.setFirebaseEventTracking(this,"id-Gallery/$tagName","Gallery/${tagName}","SportNews")
        }
    }

    // Wrapping the base context lets ViewPump intercept view inflation in this activity.
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
    }

}
