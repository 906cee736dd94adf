/*
 * Shows one tab of news search results in a RecyclerView and pages through them as the user
 * scrolls, with native ads loaded after consent and passed to the list adapter. loadData starts a
 * search by resetting paging and asking the presenter for page 1. The presenter reports back
 * through NewsSuccess for the first page and through NewsPagingSuccess or NewsFail for later
 * pages. Scroll-driven requests are posted after a delay and tagged with searchGen, and each
 * result handler compares pagingGen with searchGen so that replies meant for an older word are
 * dropped. Tapping an item opens a detail screen chosen by the item's slug.
 */
package com.privenor.pptv.Search.SearchNews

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

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.privenor.pptv.Adapter.SearchNewsItemListAdapter
import com.privenor.pptv.Model.Model
import com.privenor.pptv.News.NewsDetail.NewsDetailActivity
import com.privenor.pptv.Sport.SportNews.SportNewsList.SportNewsDetail.SportNewsDetailActivity
import com.privenor.pptv.R
import com.privenor.pptv.Utils.ConsentManager
import com.privenor.pptv.Utils.DeviceUtils
import com.privenor.pptv.Utils.PaginationScrollListener

import es.dmoral.toasty.Toasty

import kotlinx.android.synthetic.main.fragment_search_item.view.*

class SearchNewsItemFragment : Fragment(), SearchNewsItemContract.View, SearchNewsItemListAdapter.OnClickListener {

    private lateinit var rootView: View
    private lateinit var presenter: SearchNewsItemPresenter
    // The scroll listener reads isLoading and isLastPage to decide whether to ask for more;
    // loadMoreItems sets isLoading, and the success or fail handlers clear it.
    var isLoading: Boolean = false
    var isLastPage: Boolean = false
    // page_count and total_page both hold the page count taken from the first non-empty result.
    var page_count = 0
    var word = ""
    var page = 1
    var total_page = 0
    private lateinit var adapter: SearchNewsItemListAdapter

    // Passed to each adapter built in NewsSuccess; ads that arrive later are appended here and the
    // current adapter is redrawn.
    private val mNativeAds = ArrayList<NativeAd>()

    // searchGen rises with each non-empty search, and pagingGen records the generation of the last
    // paging request sent, so late results from an earlier search fail the equality check.
    private var searchGen = 0
    private var pagingGen = 0

    companion object {
        fun newInstance(): SearchNewsItemFragment {
            val fragment = SearchNewsItemFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    fun loadData(w: String) {
        word = w
        // An empty word is ignored, so switching tabs before any search sends no request. A new
        // word starts paging afresh.
        if (w != "") {
            page = 1
            searchGen++
            isLoading = false
            isLastPage = false
            if (DeviceUtils.isNetworkConnected(activity!!)) {
                presenter.getNews(word, 1)
            } else {
                Toasty.error(activity!!, this.getString(R.string.txt_not_internet), Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_search_item, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter is created here, so loadData must not run before the view exists, or the
        // lateinit access throws.
        presenter = SearchNewsItemPresenter(activity!!, fragmentManager!!, this)
        iniLayout()
    }

    private fun iniLayout() {
        ensureAdsConsentAndProceed()

        val layoutManager = LinearLayoutManager(activity)
        rootView.recycleView.setLayoutManager(layoutManager)
        // The overrides expose this fragment's paging state to PaginationScrollListener, which
        // calls loadMoreItems.
        rootView.recycleView.addOnScrollListener(object : PaginationScrollListener(layoutManager, rootView.recycleView, 20) {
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
                isLoading = true
                page++
                if (page <= page_count) {
                    val handler = Handler(Looper.getMainLooper())
                    // The generation, word and page are captured now. If a new search raises
                    // searchGen from 3 to 4 within the 1000 ms delay, the posted block sees 3 != 4
                    // and sends nothing.
                    val gen = searchGen
                    val w = word
                    val p = page
                    handler.postDelayed({
                        if (gen == searchGen) {
                            pagingGen = gen
                            presenter.getNews(w, p)
                        }
                    }, 1000)
                }
            }
        })
    }

    private fun ensureAdsConsentAndProceed() {
        val cm = ConsentManager.getInstance(requireContext())
        cm.ensureConsentForAds(requireActivity()) {
            initiateNativeAds()
        }
    }

    // Asks for 5 native ads whose video starts muted. Each ad that arrives is stored and the list
    // is redrawn. The try catches the exception thrown when no adapter has been built yet.
    private fun initiateNativeAds() {
        val videoOption = VideoOptions.Builder().setStartMuted(true).build()
        val adOptions = NativeAdOptions.Builder().setVideoOptions(videoOption).build()
        val builder = AdLoader.Builder(requireContext(), activity!!.getString(R.string.ads_banner_search_list_display))
        builder.withNativeAdOptions(adOptions)
        builder.forNativeAd { nativeAd ->
            mNativeAds.add(nativeAd)
            try {
                adapter.notifyDataSetChanged()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        val adLoader = builder.withAdListener(object : AdListener() {
            // Load failures are ignored here.
            override fun onAdFailedToLoad(error: LoadAdError) {}
        }).build()
        adLoader.loadAds(AdRequest.Builder().build(), 5)
    }

    // Only a non-empty result sets page_count and replaces the adapter. An empty result clears the
    // previous list and shows the "no results" text.
    override fun NewsSuccess(it: List<Model.SearchNews>, count: Int) {
        if (it.isNotEmpty()) {
            page_count = count
            total_page = count
            try {
                // A new adapter is built for each first-page result; loadData has reset page.
                adapter = SearchNewsItemListAdapter(activity!!, it, mNativeAds, this)
                rootView.recycleView.setAdapter(adapter)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            rootView.txt_search.visibility = View.GONE
        } else {
            rootView.recycleView.adapter = null
            rootView.txt_search.visibility = View.VISIBLE
        }

    }

    override fun NewsPagingSuccess(it: List<Model.SearchNews>) {
        if (pagingGen != searchGen) return
        isLoading = false
        adapter.addData(it)
        // total_page is set from the first page's count, so the last page is flagged.
        if (page == total_page) isLastPage = true
    }

    override fun NewsFail() {
        // For example, if page 3 fails, page drops to 2, and the next loadMoreItems raises it back
        // to 3 for the retry.
        if (pagingGen != searchGen) return
        // The page that failed is asked for again on the next scroll.
        if (page > 1) page--
        isLoading = false
    }

    // Destroys every native ad and empties the list when the view goes, before the superclass
    // tears the view down.
    override fun onDestroyView() {
        for (ad in mNativeAds) ad.destroy()
        mNativeAds.clear()
        super.onDestroyView()
    }

    // The id and slug are passed as extras under those keys to whichever detail activity is
    // chosen.
    override fun onItemClick(view: View, id: Int?, slug: String) {
        // top-news and the four news-* slugs open the general news detail; every other slug,
        // including unknown ones, opens sport news detail.
        when (slug) {
            "top-news", "news-hot", "news-entertain", "news-pr", "news-lifestyle" -> {
                val intent = Intent(activity, NewsDetailActivity::class.java)
                intent.putExtra("id", id)
                intent.putExtra("slug", slug)
                startActivity(intent)
                activity!!.overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
            }
            else -> {
                val intent = Intent(activity, SportNewsDetailActivity::class.java)
                intent.putExtra("id", id)
                intent.putExtra("slug", slug)
                startActivity(intent)
                activity!!.overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
            }
        }
    }

}
