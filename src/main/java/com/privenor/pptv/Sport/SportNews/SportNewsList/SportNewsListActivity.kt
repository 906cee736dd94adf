/*
 * Shows a paged list of sport news for the category given by the launching intent, with native ads
 * in the list and a sticky banner below it. onCreate builds the presenter, sets up the list and
 * ads, and then asks for page 1. The presenter answers with SportNewsSuccess, which creates the
 * adapter, and later pages arrive through SportNewsPagingSuccess as the scroll listener raises
 * page. The scroll listener and these callbacks share page, page_count, total_page, isLoading and
 * isLastPage to decide when to fetch more. The banner and native ads are released in onDestroy.
 */
package com.privenor.pptv.Sport.SportNews.SportNewsList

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
import com.privenor.pptv.R
import com.privenor.pptv.Adapter.SportNewsListAdapter
import com.privenor.pptv.Database.DataManager
import com.privenor.pptv.Model.Model
import com.privenor.pptv.Sport.SportNews.SportNewsList.SportNewsDetail.SportNewsDetailActivity
import com.privenor.pptv.Utils.ConsentManager
import com.privenor.pptv.Utils.DeviceUtils
import com.privenor.pptv.Utils.PaginationScrollListener
import com.privenor.pptv.Utils.Utils

import es.dmoral.toasty.Toasty

import io.github.inflationx.viewpump.ViewPumpContextWrapper

class SportNewsListActivity : AppCompatActivity(), SportNewsListContract.View, SportNewsListAdapter.OnClickListener {

    private lateinit var adapter: SportNewsListAdapter
    /**
     * The scroll listener reads isLastPage and isLoading to decide whether to call loadMoreItems;
     * the presenter callbacks reset them.
     */
    var isLastPage = false
    var isLoading = false
    /**
     * page_count and total_page are both set from the same header count in SportNewsSuccess.
     */
    var page_count = 0
    internal lateinit var presenter: SportNewsListPresenter
    internal var total_page: Int = 0
    var name = ""

    var slug = ""
    /**
     * Starts at 1 because loadData always asks for the first page; loadMoreItems raises it before
     * each further request.
     */
    var page = 1
    var tagName = "SportNews/Football"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sport_news_list)
        // The activity passes itself both as the view, which gets the callbacks, and as the
        // activity, whose lifecycle the presenter watches for cleanup.
        presenter = SportNewsListPresenter(this, supportFragmentManager, this, this)
        // Must run before loadData because it fills slug, and loadData sends no request while slug
        // is empty.
        iniLayout()
        ensureAdsConsentAndProceed()
        loadData()
    }

    private fun iniLayout() {
        // Missing extras become empty strings, so a launch without a slug shows an empty list and
        // fetches nothing.
        slug = intent.getStringExtra("slug") ?: ""
        name = intent.getStringExtra("name") ?: ""
        findViewById<TextView>(R.id.title_bar).text = name


        val videoOptions = VideoOptions.Builder().setStartMuted(true).build()

        val adOptions = NativeAdOptions.Builder().setVideoOptions(videoOptions).build()

        val adLoader = AdLoader.Builder(this, getString(R.string.ads_banner_sport_news_list_display))
            .withNativeAdOptions(adOptions)
            .forNativeAd { ad ->
                if (isDestroyed) {
                    // An ad that arrives after onDestroy has already cleared the list is released
                    // here instead of being kept.
                    ad.destroy()
                    return@forNativeAd
                }
                // This is the same list object that SportNewsSuccess hands to the adapter, so ads
                // added here show up on the next refresh.
                mNativeAds.add(ad)
                // If an ad arrives before page 1, the lateinit adapter is not set yet and reading
                // it throws UninitializedPropertyAccessException, which is caught here; the ad
                // stays in the list and appears once the adapter is created.
                try {
                    adapter.notifyDataSetChanged()
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(errorCode: LoadAdError) {}
            }).build()
        // Requests up to 5 native ads in a single load.
        adLoader.loadAds(AdRequest.Builder().build(), 5)


        if (DataManager.themeManager.grayScaleEnable)
            Utils.setGrayScaleView(findViewById<RelativeLayout>(R.id.bg))

        val layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycleView).layoutManager = layoutManager

        findViewById<RecyclerView>(R.id.recycleView)
            .addOnScrollListener(object : PaginationScrollListener(layoutManager, findViewById<RecyclerView>(R.id.recycleView), 20) {
                override fun isLastPage(): Boolean {
                    return this@SportNewsListActivity.isLastPage
                }

                override fun isLoading(): Boolean {
                    return this@SportNewsListActivity.isLoading
                }

                override fun getTotalPageCount(): Int {
                    return total_page
                }

                // For example, with page_count 3 and page 1, page becomes 2 and the fetch is
                // posted 1000 ms later. isLoading stays true until SportNewsPagingSuccess or
                // SportNewsFail clears it.
                override fun loadMoreItems() {
                    page += 1
                    this@SportNewsListActivity.isLoading = true
                    if (page <= page_count) {
                        val handler = Handler(Looper.getMainLooper())
                        handler.postDelayed({ presenter.getSportNews(slug, page) }, 1000)
                    }
                }
            })

        setScreenTracking(slug)
    }

    private fun ensureAdsConsentAndProceed() {
        val consent = ConsentManager.getInstance(this)
        // The banner is only built inside the consent callback, so no banner request is made
        // before consent is handled.
        consent.ensureConsentForAds(this) { setAds() }
    }

    private fun setAds() {
        val adView = AdManagerAdView(this)
        bannerAdView = adView
        adView.adUnitId = getString(R.string.ads_banner_sport_news_sticky)
        adView.setAdSizes(AdSize.BANNER)

        findViewById<FrameLayout>(R.id.frameLayout).addView(adView)
        val extras = FacebookExtras().setNativeBanner(true).build()
        val adRequest = AdManagerAdRequest.Builder()
            .addNetworkExtrasBundle(FacebookAdapter::class.java, extras)
            .build()

        adView.loadAd(adRequest)
    }

    private fun loadData() {
        if (DeviceUtils.isNetworkConnected(this)) {
            if (slug != "")
                presenter.getSportNews(slug, 1)
        } else {
            Toasty.error(this, getString(R.string.txt_not_internet), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Called only for page 1; it stores the page count and builds a new adapter around the first
     * page and the shared ad list.
     */
    override fun SportNewsSuccess(it: List<Model.SportNews>, count: Int) {
        this.page_count = count
        this.total_page = count
        adapter = SportNewsListAdapter(this, it, this, mNativeAds)
        findViewById<RecyclerView>(R.id.recycleView).adapter = adapter
    }

    override fun SportNewsPagingSuccess(it: List<Model.SportNews>) {
        isLoading = false
        adapter.addData(it)
        // For example, with total_page 3, the arrival of page 3 sets isLastPage, which stops
        // further loadMoreItems calls.
        if (page == total_page) {
            isLastPage = true
        }
    }

    override fun SportNewsFail() {
        // The page that failed is asked for again on the next scroll.
        if (page > 1) page--
        isLoading = false
    }

    override fun onItemClick(view: View, id: Int?, url: String, slug: String) {
        val intent = Intent(this, SportNewsDetailActivity::class.java)
        intent.putExtra("id", id)
        intent.putExtra("slug", slug)
        startActivity(intent)
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
    }

    //---- toolbar ----
    fun onBackClick(v: View) {
        finish()
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit)
    }

    //---- Tracking -----
    private fun setScreenTracking(p: String) {
        // Unknown slugs fall back to the football tag, so "tennis" is tracked as
        // "SportNews/Football" with event id "id-SportNews/Football".
        tagName = when (p) {
            "sport-analysis" -> "SportNews/review"
            "sport-articles" -> "SportNews/article"
            "football" -> "SportNews/Football"
            "motogp" -> "SportNews/MotoGP"
            "boxing" -> "SportNews/Boxing"
            "other" -> "SportNews/All"
            else -> "SportNews/Football"
        }


        Utils.setFirebaseEventScreen(this, "SportNews")
        Utils.setFirebaseEventTracking(this, "id-$tagName", tagName, "SportNews")
    }

    //---- native ads ----
    private val mNativeAds = ArrayList<NativeAd>()

    private var bannerAdView: AdManagerAdView? = null

    /**
     * Releases the banner and every native ad collected so far; ads that arrive later are
     * destroyed by the isDestroyed check in the ad loader.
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

    override fun attachBaseContext(newBase: Context) {
        // ViewPump wraps the base context so that view inflation in this activity goes through its
        // interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
    }

}
