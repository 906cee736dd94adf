/*
 * Shows a paged list of items for the id passed in the launching intent, with banner and native
 * ads. The presenter delivers the first page to SpecialSuccess, which builds the adapter.
 * Scrolling calls loadMoreItems, which asks the presenter for the next page after a delay.
 * SpecialPagingSuccess then appends the results, and SpecialFail steps page back. Loaded native
 * ads collect in mNativeAds, a list shared with the adapter. onDestroy releases them and the
 * banner.
 */
package com.zaldevel.android.meconnect.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.zaldevel.android.meconnect.ui.databinding.ActivitySpecialListBinding
import com.privenor.pptv.Utils.DeviceUtils
import com.privenor.pptv.Utils.PaginationScrollListener
import com.privenor.pptv.Utils.Utils

import es.dmoral.toasty.Toasty

import io.github.inflationx.viewpump.ViewPump
import io.github.inflationx.viewpump.ViewPumpContextWrapper

class SpecialListActivity : AppCompatActivity(), SpecialListContract.View,
    SpecialItemListAdapter.OnClickListener {

    /**
     * This runs before onCreate. The lazy viewPump delegate already exists from construction, so
     * its builder runs on this first read.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase, viewPump))
    }

    private val viewPump by lazy {
        ViewPump.builder()
            .build()
    }

    private lateinit var binding: ActivitySpecialListBinding
    var page_count = 0
    var page = 1
    var id: Int = 0
    var title: String = ""
    var tagName: String = ""
    private lateinit var adapter: SpecialItemListAdapter


    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        binding = ActivitySpecialListBinding.inflate(layoutInflater)
        setContentView(binding.root)


        presenter = SpecialListPresenter(this, supportFragmentManager, this)

        // iniLayout must come before loadData because it reads id from the intent. Otherwise id is
        // still 0 and loadData fetches nothing.
        iniLayout()
        setAds()
        loadData()

    }


    /**
     * The banner is added to frameLayout, which is where onDestroy looks for AdViews to destroy.
     */
    private fun setAds() {

        val adView = AdView(this)
        adView.adUnitId = getString(R.string.ads_banner_special_sticky)
        adView.adSize = AdSize.BANNER

        binding.frameLayout.addView(adView)
        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
    }


    internal lateinit var presenter: SpecialListPresenter


    /**
     * Only page 1 is requested here. Later pages come from the scroll listener, which reuses the
     * same id.
     */
    private fun loadData() {

        if (DeviceUtils.isNetworkConnected(this)) {

            if (id != 0) {
                presenter.getSpecial(id, 1)
            }

        } else {
            Toasty.error(this, getString(R.string.txt_not_internet), Toast.LENGTH_SHORT).show()
        }

    }

    var banner = ArrayList<Model.Special>()

    /**
     * The same list object is handed to every adapter built in SpecialSuccess, so ads added later
     * reach it without copying.
     */
    private val mNativeAds: java.util.ArrayList<NativeAd> = ArrayList()

    private fun iniLayout() {


        // A missing extra leaves id at 0, which makes loadData skip the request.
        id = intent.getIntExtra("id", 0)
        if (intent.getStringExtra("title") != null) {
            title = intent.getStringExtra("title").toString()
        }

        if (intent.getStringExtra("tag") != null) {
            tagName = intent.getStringExtra("tag").toString()
        }

        // With no title extra, the bar shows a fixed literal instead.
        if (title != "") {

            this.binding.titleBar.text = title

        } else {

            this.binding.titleBar.text = "เรื่องเด่น"

        }


        val videoOptions = VideoOptions.Builder()
            .setStartMuted(true)
            .build()

        val adOptions =
            NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build()


        val builder = AdLoader.Builder(this, getString(R.string.ads_banner_special_list_display))
            .withNativeAdOptions(adOptions)


        // An ad may arrive before SpecialSuccess has created the adapter. The lateinit read then
        // throws, and the catch absorbs it. The ad stays in mNativeAds for the adapter built
        // later. Ads arriving after destruction are released at once, because onDestroy's cleanup
        // has already run.
        val adLoader = builder.forNativeAd { ad ->
            if (isDestroyed) {
                ad.destroy()
                return@forNativeAd
            }
            mNativeAds.add(ad)
            try {
                adapter.notifyDataSetChanged()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    // Failed native ad loads are ignored.
                }
            })
            .build()


        // Asks for up to five native ads in one call.
        adLoader.loadAds(AdRequest.Builder().build(), 5)



        if (DataManager.themeManager.grayScaleEnable) {
            Utils.setGrayScaleView(binding.bg)
        }


        val layoutManager = LinearLayoutManager(this)
        binding.recycleView.layoutManager = layoutManager

        binding.recycleView.addOnScrollListener(object : PaginationScrollListener(
            layoutManager,
            binding.recycleView,
            20
        ) {


            override fun isLastPage(): Boolean {
                return isLastPage
            }

            override fun isLoading(): Boolean {
                return isLoading
            }

            override fun getTotalPageCount(): Int {
                return total_page
            }

            override fun loadMoreItems() {

                // page advances and isLoading is set before the bounds check. Only
                // SpecialPagingSuccess and SpecialFail reset isLoading.
                page += 1
                isLoading = true
                if (page <= page_count) {

                    // Handler() binds to the main looper here, so the request starts on the UI
                    // thread one second later.
                    Handler().postDelayed({
                        presenter.getSpecial(id, page)
                    }, 1000)

                }

            }
        })


        setScreenTracking()
    }


    /**
     * These three fields are the state the scroll listener reads back through its overrides.
     */
    var isLastPage = false
    var isLoading = false
    var total_page = 0


    /**
     * page_count bounds loadMoreItems, while total_page is compared against page to set
     * isLastPage. Both take the first response's count. Each call replaces the adapter.
     */
    override fun SpecialSuccess(list: List<Model.Special>, count: Int) {
        page_count = count
        total_page = count

        try {
            adapter = SpecialItemListAdapter(this, list, this, mNativeAds)
            binding.recycleView.adapter = adapter
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Example: with count 3, scrolling fetches page 2, then page 3. Here page equals total_page,
     * so isLastPage becomes true.
     */
    override fun SpecialPagingSuccess(list: List<Model.Special>) {
        isLoading = false
        adapter.addData(list)

        if (page == total_page) {
            isLastPage = true
        }
    }

    override fun SpecialFail() {
        // The page that failed is asked for again on the next scroll.
        if (page > 1) page--
        isLoading = false
    }

    /**
     * The id parameter is the clicked item's id and shadows the activity's id field. The title and
     * tag passed on are the list's own, not the item's.
     */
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
        viewCount: Int,
    ) {

        val intent = Intent(this, SpecialDetailActivity::class.java)
        intent.putExtra("id", id)

        intent.putExtra("title", title)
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
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out)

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


    /**
     * Ads are released before super.onDestroy. Clearing the list leaves nothing stale for late
     * callbacks.
     */
    override fun onDestroy() {
        for (ad in mNativeAds) {
            ad.destroy()
        }
        mNativeAds.clear()
        for (i in 0 until binding.frameLayout.childCount) {
            (binding.frameLayout.getChildAt(i) as? AdView)?.destroy()
        }
        super.onDestroy()
    }


    /**
     * Tracking is sent only when a tag came in the intent. The event strings are built from it.
     */
    private fun setScreenTracking() {

        if (tagName != "") {

            Utils.setFirebaseEventScreen(this, "Homepage")
            Utils.setFirebaseEventTracking(
                this,
                "id-SpecialContent/$tagName/Detail",
                "SpecialContent/$tagName/Detail",
                "Homepage"
            )
        }

    }


}
