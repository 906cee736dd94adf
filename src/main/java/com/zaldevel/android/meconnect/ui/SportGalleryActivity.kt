/*
 * Shows a two-column, paged grid of gallery images for one id, with the title, cover image and
 * share link taken from the launching intent. onCreate builds the presenter before loadData asks
 * it for page 1. SportGalleryImgSuccess installs the adapter and stores the page count. After
 * that, the scroll listener's loadMoreItems raises page and requests the next page after a delay.
 * Paging results are appended to the adapter, and failures roll page back. The listener and these
 * callbacks share page, isLoading, isLastPage, page_count and total_page.
 */
package com.zaldevel.android.meconnect.ui

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.zaldevel.android.meconnect.ui.databinding.ActivitySportGalleryImgBinding
import com.privenor.pptv.Utils.DeviceUtils
import com.privenor.pptv.Utils.Pagination2ColumnScrollListener
import com.privenor.pptv.Utils.Utils

import es.dmoral.toasty.Toasty

import io.github.inflationx.viewpump.ViewPump
import io.github.inflationx.viewpump.ViewPumpContextWrapper

class SportGalleryActivity : AppCompatActivity(),
    SportGalleryContract.View,
    SportGalleryListAdapter.OnClickListener {

    lateinit var presenter: SportGalleryPresenter
    private lateinit var binding: ActivitySportGalleryImgBinding
    var item = ArrayList<Model.SportGalleryIMG>()
    private lateinit var adapter: SportGalleryListAdapter
    var id = 0
    /**
     * Set from the first-page response; loadMoreItems requests more only while page is at most
     * this value.
     */
    var page_count = 0
    @JvmField
    var total_page = 0
    var cover_img = ""
    var name = ""
    var short_url = ""
    var isLoading = false
    var isLastPage = false
    /**
     * The number of the last page requested; it starts at 1 because loadData fetches page 1
     * itself.
     */
    var page = 1
    private val viewPump: ViewPump by lazy {
        ViewPump.builder().build()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySportGalleryImgBinding.inflate(layoutInflater)
        setContentView(binding.root)
        presenter = SportGalleryPresenter(this, supportFragmentManager, this, this)
        iniLayout()
        loadData()
        setAds()
    }

    private fun setAds() {
        val mAdView = AdView(this)
        mAdView.adUnitId = getString(R.string.ads_banner_sport_gallery_sticky)
        mAdView.adSize = AdSize.BANNER
        binding.frameLayout.addView(mAdView)
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)
    }

    private fun iniLayout() {
        val grayscaleEnable = DataManager.themeManager.grayScaleEnable
        if(grayscaleEnable){
            Utils.setGrayScaleView(binding.bg)
            Utils.setGrayScaleView(binding.frameLayout)
        }
        val layoutManager = GridLayoutManager(this, 2)
        binding.recycleView.layoutManager = layoutManager
        binding.recycleView.addOnScrollListener(object :
            Pagination2ColumnScrollListener(layoutManager, binding.recycleView, 40) {
            override fun isLastPage(): Boolean {
                return isLastPage
            }

            override fun isLoading(): Boolean {
                return isLoading
            }

            override fun getTotalPageCount(): Int {
                return total_page
            }

            // Example: with page_count 3, scrolling requests page 2 and then page 3. The next
            // scroll makes page 4, which is above 3, so no request is sent.
            override fun loadMoreItems() {
                page += 1
                isLoading = true
                if (page <= page_count) {
                    // Fetch the next page after a short delay
                    val handler = Handler()
                    // The no-argument Handler is bound to the calling thread's looper, so the
                    // presenter call is posted back to that thread.
                    handler.postDelayed({
                        presenter.getSportGalleryImg(id, page)
                    }, 1000)
                }
            }
        })
    }

    private fun loadData() {
        // An id of 0 means the extra was missing; no images are requested and no tracking is sent.
        id = intent.getIntExtra("id", 0)
        if (intent.getStringExtra("name") != null) {
            name = intent.getStringExtra("name").toString()
        }
        if (intent.getStringExtra("cover_img") != null) {
            cover_img = intent.getStringExtra("cover_img").toString()
        }
        if (intent.getStringExtra("url") != null) {
            short_url = intent.getStringExtra("url").toString()
        }
        if (DeviceUtils.isNetworkConnected(this)) {
            if (id != 0) {
                presenter.getSportGalleryImg(id, 1)
            }
        } else {
            Toasty.error(this, getString(R.string.txt_not_internet), Toast.LENGTH_SHORT).show()
        }
        binding.txtTitle.text = name

        // The cover is scaled to 960x540 and bypasses both memory and disk cache. The error
        // drawable is shown if loading fails.
        Glide.with(this).load(cover_img)
            .apply(
                RequestOptions().override(960, 540)
                    .error(R.drawable.thumbrail_pptv)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .priority(Priority.NORMAL)
            )
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(binding.bannerImg)

        setScreenTracking(id)

    }

    override fun SportGalleryImgSuccess(
        data: List<Model.SportGalleryIMG>,
        page_count: Int
    ) {
        this.page_count = page_count
        try {
            // If data is not an ArrayList, the cast throws and the exception is printed, so
            // neither item nor the adapter is set.
            item = data as ArrayList<Model.SportGalleryIMG>
            adapter = SportGalleryListAdapter(data, this)
            binding.recycleView.adapter = adapter
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun SportGalleryImgPagingSuccess(data: List<Model.SportGalleryIMG>) {
        isLoading = false
        // Relies on the adapter created by SportGalleryImgSuccess for page 1.
        adapter.addData(data)

        if (page == total_page)
            isLastPage = true
    }

    /**
     * Example: a failed page 3 sets page back to 2, so the next increment targets 3 again.
     * Clearing isLoading lets the listener trigger again.
     */
    override fun SportGalleryImgFail() {
        // The page that failed is asked for again on the next scroll.
        if (page > 1) page--
        isLoading = false
    }

    override fun onItemClick(view: View, position: Int?) {
        val ft = supportFragmentManager.beginTransaction()
        val args=Bundle()
        args.putInt("position",position!!)
        // The slideshow gets item, which was set from the first-page response, and the clicked
        // position through its arguments. A null position makes the !! throw.
        val newFragment = SlideShowFragment.newInstance(item)
        newFragment.arguments=args
        newFragment.show(ft, "slideshow")

    }

    fun onShareClick(view: View){
        // Sharing happens only when a URL came with the intent.
        if(short_url!=""){
            Utils.shareIntent(this,short_url)
        }
    }

    fun onBackClick(view: View) {
        finish()
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit)

    }

    /**
     * Finishes with the same slide animation as the on-screen back button.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit)
    }

    private fun setScreenTracking(tag: Int) {
        // For id 12, this sends the labels id-Gallery/12 and Gallery/12 under SportNews.
        if (tag != 0) {
            Utils.setFirebaseEventScreen(this, "SportNews")
            Utils.setFirebaseEventTracking(
                this,
                "id-" + "Gallery" + "/" + tag,
                "Gallery/$tag",
                "SportNews"
            )
        }
    }

    override fun attachBaseContext(newBase: Context) {
        // Wraps the base context so that inflation goes through ViewPump; the ViewPump here is
        // built with no interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase, viewPump))
    }
}
