/*
 * Shows one tab's news as a paged list with native ads mixed in. The host creates it through
 * newInstance with the tab list and an index, and onViewCreated builds a NewsItemPresenter, sets
 * up the scroll listener and asks for page 1. The presenter answers through the contract's View
 * methods: NewsSuccess builds a fresh adapter and resets paging, NewsPagingSuccess appends a page,
 * and NewsFail steps the page back. The fields page, isLoading, isLastPage and page_count are
 * shared between the scroll listener and these callbacks. Loaded native ads collect in mNativeAds,
 * which is handed to each new adapter.
 */
package com.privenor.pptv.News.NewsItem

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.privenor.pptv.Adapter.NewsItemListAdapter
import com.privenor.pptv.Model.Model
import com.privenor.pptv.News.NewsDetail.NewsDetailActivity
import com.privenor.pptv.R
import com.privenor.pptv.Utils.ConsentManager
import com.privenor.pptv.Utils.DeviceUtils
import com.privenor.pptv.Utils.PaginationScrollListener
import es.dmoral.toasty.Toasty

class NewsItemFragment : Fragment(), NewsItemContract.View, NewsItemListAdapter.OnClickListener {

    // User Interface
    private lateinit var rootView: View
    private lateinit var adapter: NewsItemListAdapter

    // Lists
    var item: List<Model.MenuList> = emptyList()
    /**
     * Filled by the forNativeAd callback and emptied only in onDestroy after each ad is destroyed.
     */
    private val mNativeAds = ArrayList<NativeAd>()

    // Presenter
    lateinit var presenter: NewsItemPresenter
    /**
     * Page count reported with the first page; loadMoreItems only requests while page is at most
     * this value.
     */
    var page_count: Int = 0
    var total_page: Int = 0

    // Paging state
    var isLoading = false
    var isLastPage = false
    var position: Int? = null
    /**
     * Last page requested; loadMoreItems raises it before asking, and NewsFail lowers it again
     * after a failed later page.
     */
    var page = 1 // default page = 1


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // arguments!! assumes the fragment was made by newInstance; this index picks the tab from
        // item in loadData, loadMoreItems and onItemClick.
        position = arguments!!.getInt(POSITION)
    }

    override fun onDestroy() {
        for (nativeAd in mNativeAds) {
            nativeAd.destroy()
        }
        mNativeAds.clear()
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_news_item, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The presenter must exist before loadData or the scroll listener call getNews.
        presenter = NewsItemPresenter(activity!!, fragmentManager!!, this)
        iniLayout()
        loadData()
    }

    private fun loadData() {
        // item is set directly by newInstance rather than stored in arguments, so a fragment
        // rebuilt from saved state has an empty list and requests nothing here.
        if (item.isNotEmpty()) {
            // Get News

            if (DeviceUtils.isNetworkConnected(activity!!)) {
                // Always page 1, so the presenter answers with NewsSuccess, which creates the
                // adapter.
                presenter.getNews(item[position!!].api!!, item[position!!].slug!!, 1)
            } else {
                Toasty.error(activity!!, getString(R.string.txt_not_internet), Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun iniLayout() {
        // initiateNativeAds is passed as the callback of the consent check, so ads are requested
        // only through that path.
        ensureAdsConsentAndProceed()

        val linearLayoutManager = LinearLayoutManager(activity)
        rootView.findViewById<RecyclerView>(R.id.recycleView).layoutManager = linearLayoutManager
        rootView.findViewById<RecyclerView>(R.id.recycleView).addOnScrollListener(object: PaginationScrollListener(linearLayoutManager, rootView.findViewById(R.id.recycleView), 20){
            override fun isLastPage(): Boolean {
                return isLastPage
            }

            override fun isLoading(): Boolean {
                return isLoading
            }

            override fun getTotalPageCount(): Int {
                return total_page
            }

            // page is raised and isLoading set before the limit check, and the request is posted
            // one second later on the main thread. Example: with page_count 3 after page 1, two
            // further scroll loads ask for pages 2 and 3.
            override fun loadMoreItems() {
                page += 1
                isLoading = true
                if (page <= page_count) {
                    Handler(Looper.getMainLooper()).postDelayed({
                        if (item.isNotEmpty()) {
                            // Get News
                            presenter.getNews(item[position!!].api!!, item[position!!].slug!!, page)
                        }
                    }, 1000)
                }
            }
        })
    }

    private fun ensureAdsConsentAndProceed() {
        ConsentManager.getInstance(requireContext()).ensureConsentForAds(requireActivity(), {
            initiateNativeAds()
        })
    }

    private fun initiateNativeAds() {
        val videoOptions = VideoOptions.Builder().setStartMuted(true).build()
        val adOptions = NativeAdOptions.Builder().setVideoOptions(videoOptions).build()

        val builder = AdLoader.Builder(requireContext(), activity!!.getString(R.string.ads_banner_news_list_display))
        builder.withNativeAdOptions(adOptions)
        // Each ad is appended and the adapter refreshed; the catch covers an ad arriving before
        // NewsSuccess has assigned the lateinit adapter, where the access would throw.
        builder.forNativeAd { nativeAd ->
            mNativeAds.add(nativeAd)
            try {
                adapter.notifyDataSetChanged()
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }

        val adLoader = builder.withAdListener(object : AdListener() {
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
            }
        }).build()

        // Asks for up to five native ads in one request; each one arrives through the forNativeAd
        // callback above.
        adLoader.loadAds(AdRequest.Builder().build(), 5)
    }

    companion object {
        private const val POSITION = "position"

        fun newInstance(position: Int, item: List<Model.MenuList>): NewsItemFragment {

            val fragment =
                NewsItemFragment()
            val args = Bundle()
            fragment.item = item
            args.putInt(POSITION, position)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Handles page 1: stores the count both as the load-more limit and the listener's total,
     * resets the paging flags and replaces any earlier adapter with a new one over these items and
     * mNativeAds.
     */
    override fun NewsSuccess(it: List<Model.News>, page_count: Int) {
        this@NewsItemFragment.page_count = page_count
        total_page = page_count
        page = 1
        isLoading = false
        isLastPage = false


        // The try also catches activity!! throwing when the fragment is already detached.
        try {
            adapter = NewsItemListAdapter(activity!!, it, this, mNativeAds)
            rootView.findViewById<RecyclerView>(R.id.recycleView).adapter = adapter
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun NewsPagingSuccess(it: List<Model.News>) {
        // Cleared first so isLoading() reports false to the listener again.
        isLoading = false
        adapter.addData(it)

        // total_page holds the page count reported with the first page, so isLastPage is set once
        // the last page has been loaded.
        if (page == total_page) {
            isLastPage = true
        }
    }

    /**
     * A failure on page 1 leaves page at 1; only later pages are stepped back.
     */
    override fun NewsFail() {
        // The page that failed is asked for again on the next scroll.
        if (page > 1) page--
        isLoading = false
    }

    override fun onItemClick(view: View, item_id: Int?) {
        val intent = Intent(activity, NewsDetailActivity::class.java)
        intent.putExtra("id", item_id)
        // Tab name and slug come from the tab this fragment shows, not from the clicked news item.
        intent.putExtra("nameTab", item[position!!].name)
        intent.putExtra("slug", item[position!!].slug)
        startActivity(intent)
        activity!!.overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
    }
}
