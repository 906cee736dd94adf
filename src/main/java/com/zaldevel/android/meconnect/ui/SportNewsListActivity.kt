/*
 * Activity that lists sport news for a category slug from its launching intent, loading pages
 * through SportNewsListPresenter. The first page arrives in SportNewsSuccess, which builds
 * SportNewsListAdapter. The scroll listener then raises page and requests the next page after a
 * delay. SportNewsPagingSuccess appends that page and SportNewsFail rolls it back. Up to five
 * native ads are gathered into mNativeAds, which the adapter is given, and a banner goes into
 * frameLayout. onDestroy releases both kinds of ad. onCreate must create the presenter before
 * iniLayout and loadData, since both use it.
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
import com.zaldevel.android.meconnect.ui.databinding.ActivitySportNewsListBinding
import com.privenor.pptv.Utils.DeviceUtils
import com.privenor.pptv.Utils.PaginationScrollListener
import com.privenor.pptv.Utils.Utils

import es.dmoral.toasty.Toasty

import io.github.inflationx.viewpump.ViewPump
import io.github.inflationx.viewpump.ViewPumpContextWrapper

class SportNewsListActivity : AppCompatActivity(), SportNewsListContract.View,
    SportNewsListAdapter.OnClickListener {


    private lateinit var binding: ActivitySportNewsListBinding

    /**
     * Created first in onCreate. The scroll listener and loadData both call into it.
     */
    internal lateinit var presenter: SportNewsListPresenter

    var slug: String? = ""
    /**
     * Last page number requested. It starts at 1, because loadData asks for page 1.
     */
    var page = 1
    internal var total_page = 0

    var isLoading = false
    var isLastPage = false
    var page_count = 0
    var name: String? = ""
    var tagName = "SportNews/Football"
    /**
     * Assigned only in SportNewsSuccess. Until then, touching it throws, which the native ad
     * callback's try/catch absorbs.
     */
    private lateinit var adapter: SportNewsListAdapter
    /**
     * Native ads loaded so far. The list is handed to each new SportNewsListAdapter and emptied in
     * onDestroy.
     */
    private val mNativeAds = ArrayList<NativeAd>()

    private var bannerAdView: AdView? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySportNewsListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        presenter = SportNewsListPresenter(this@SportNewsListActivity, supportFragmentManager, this, this)
        iniLayout()
        setAds()
        loadData()

    }

    private fun iniLayout() {

        slug = intent.getStringExtra("slug")
        if (intent.getStringExtra("name") != null) {
            name = intent.getStringExtra("name")
        }
        // When the intent has no name extra, the title stays the empty default.
        binding.titleBar.text = name

        val videoOptions = VideoOptions.Builder().setStartMuted(true).build()

        val adOptions =
            NativeAdOptions.Builder().setVideoOptions(videoOptions).build()

        val builder =
            AdLoader.Builder(this@SportNewsListActivity, getString(R.string.ads_banner_sport_news_list_display))

        builder.withNativeAdOptions(adOptions)

        // An ad that arrives after the activity is destroyed is destroyed at once. It is never
        // added to a list that onDestroy has already cleared.
        builder.forNativeAd { ad ->
            if (isDestroyed) {
                ad.destroy()
                return@forNativeAd
            }
            mNativeAds.add(ad)
            try {

                //Notify data On List Adapter
                adapter.notifyDataSetChanged()

            } catch (e: Exception) {

                e.printStackTrace()
            }


        }

        val adLoader = builder.withAdListener(object : AdListener() {
            override fun onAdFailedToLoad(errorCode: LoadAdError) {

            }
        }).build()

        // Asks for up to 5 native ads in one request. Each one arrives separately through
        // forNativeAd.
        adLoader.loadAds(AdRequest.Builder().build(), 5)

        //Grayscale method
        if (DataManager.themeManager.grayScaleEnable) {
            Utils.setGrayScaleView(binding.bg)
        }


        val layout = LinearLayoutManager(this@SportNewsListActivity)
        binding.recycleView.setLayoutManager(layout)
        binding.recycleView.addOnScrollListener(object : PaginationScrollListener(layout, binding.recycleView, 20) {

            // The listener reads the activity's own flags through these overrides, so changes made
            // by the presenter callbacks take effect on the next scroll.
            override fun isLastPage(): Boolean {
                return this@SportNewsListActivity.isLastPage
            }

            override fun isLoading(): Boolean {
                return this@SportNewsListActivity.isLoading
            }

            override fun getTotalPageCount(): Int {
                return total_page

            }

            // Example: with page 1 and page_count 3, a scroll moves page to 2, marks loading, and
            // calls getSportNews(slug, 2) 1000 ms later.
            override fun loadMoreItems() {
                page = page + 1
                this@SportNewsListActivity.isLoading = true
                if (page <= page_count) {
                    Handler().postDelayed(Runnable { presenter.getSportNews(slug.toString(), page) }, 1000)

                }
            }
        })


        //method firebase tracking
        setScreenTracking(slug)
    }

    private fun setAds() {
        val mAdView = AdView(this)
        bannerAdView = mAdView
        mAdView.adUnitId = getString(R.string.ads_banner_sport_news_sticky)
        mAdView.setAdSize(AdSize.BANNER)
        binding.frameLayout.addView(mAdView)
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)
    }

    private fun loadData() {

        // Fetches page 1 only when online and slug is not empty. Without a network, it shows an
        // error toast and requests nothing.
        if (DeviceUtils.isNetworkConnected(this@SportNewsListActivity)) {
            if (slug != "") {
                presenter.getSportNews(slug.toString(), 1)
            }

        } else {
            Toasty.error(this@SportNewsListActivity, getString(R.string.txt_not_internet), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The reported count sets both page_count, which limits loadMoreItems, and total_page, which
     * sets isLastPage. A new adapter replaces any earlier one.
     */
    override fun SportNewsSuccess(newsList: List<Model.SportNews>, count: Int) {

        page_count = count
        total_page = count

        adapter = SportNewsListAdapter(this@SportNewsListActivity, newsList, this@SportNewsListActivity, mNativeAds)
        binding.recycleView.adapter = adapter

    }

    override fun SportNewsPagingSuccess(newsList: List<Model.SportNews>) {

        isLoading = false
        adapter.addData(newsList)
        // Example: with total_page 3, appending page 3 sets isLastPage, and the listener then
        // stops asking for more.
        if (page == total_page) isLastPage = true

    }

    /**
     * Clearing isLoading lets the listener call loadMoreItems again. Because the decrement happens
     * only above 1, page stays at least 1.
     */
    override fun SportNewsFail() {
        // The page that failed is asked for again on the next scroll.
        if (page > 1) page--
        isLoading = false
    }


    /**
     * Called by SportNewsListAdapter on a row tap. It sends the same id and slug extras that
     * SportNewsItemAdapter's click handler sends.
     */
    override fun onItemClick(view: View, id: Int?, url: String, slug: String) {

        val intent = Intent(this@SportNewsListActivity, SportNewsDetailActivity::class.java)
        intent.putExtra("id", id)
        intent.putExtra("slug", slug)
        startActivity(intent)
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
    }

    /**
     * The banner and every native ad are destroyed before super.onDestroy, and the list is
     * emptied.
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

    //Back
    fun onBackClick(v: View) {
        finish()
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit)

    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit)
    }

    private fun setScreenTracking(slugName: String?) {
        // Any slug not listed, including null, is tracked as Football. For example, "motogp" gives
        // the tag "SportNews/MotoGP" and the event id "id-SportNews/MotoGP".
        tagName = when (slugName) {

            "football" -> "SportNews/Football"
            "motogp" -> "SportNews/MotoGP"
            "boxing" -> "SportNews/Boxing"
            "sport-articles" -> "SportNews/article"
            "sport-analysis" -> "SportNews/review"
            "other" -> "SportNews/All"
            else -> "SportNews/Football"
        }

        Utils.setFirebaseEventScreen(this@SportNewsListActivity, "SportNews")
        Utils.setFirebaseEventTracking(this@SportNewsListActivity, "id-$tagName", tagName, "SportNews")

    }

    /**
     * Built on first use in attachBaseContext, which wraps the base context with ViewPump for
     * every view this activity inflates.
     */
    private val viewPump by lazy {
        ViewPump.builder().build()
    }

    override fun attachBaseContext(newBase: Context) {

        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase, viewPump))
    }

}
