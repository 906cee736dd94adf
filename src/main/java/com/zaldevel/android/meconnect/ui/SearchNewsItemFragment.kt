/*
 * Shows paged news search results in a recycler view, fetching pages through
 * SearchNewsItemPresenter and receiving them back through the contract's view callbacks. loadData
 * starts a new search at page 1. NewsSuccess builds a fresh list adapter from that page and
 * records the page count. The scroll listener then asks for later pages one at a time after a one
 * second delay, and NewsPagingSuccess appends them. Two generation counters let the results of an
 * older search be ignored once a newer search has begun. Native ads are loaded once per view and
 * shared with every adapter through one list.
 */
package com.zaldevel.android.meconnect.ui

import android.content.Intent
import android.os.Bundle
import android.os.Handler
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
import com.zaldevel.android.meconnect.ui.databinding.FragmentSearchItemBinding
import com.privenor.pptv.Utils.DeviceUtils
import com.privenor.pptv.Utils.PaginationScrollListener

import es.dmoral.toasty.Toasty

class SearchNewsItemFragment : Fragment(), SearchNewsItemContract.View,
    SearchNewsItemListAdapter.OnClickListener {

    /**
     * Set in onCreateView; the binding getter throws if it is read while this is null.
     */
    private var _binding: FragmentSearchItemBinding? = null
    private val binding: FragmentSearchItemBinding
        get() = _binding!!

    /**
     * The page most recently requested or in flight; it is reset to 1 for each new search.
     */
    var page = 1
    /**
     * The page count reported with a search's first result; loadMoreItems sends a request only
     * while page does not exceed it.
     */
    var page_count = 0
    var total_page = 0

    var word = ""

    lateinit var  presenter: SearchNewsItemPresenter
    private lateinit var adapter: SearchNewsItemListAdapter

    var isLoading = false
    var isLastPage = false

    private val mNativeAds = ArrayList<NativeAd>()

    /**
     * Incremented for each search that reaches the presenter; delayed page requests and the paging
     * callbacks compare against it.
     */
    private var searchGen = 0
    /**
     * The generation of the search whose later page was last requested; it is set just before each
     * such request.
     */
    private var pagingGen = 0

    companion object {
        fun newInstance() : SearchNewsItemFragment {
            val args = Bundle()
            val f = SearchNewsItemFragment()
            f.arguments = args
            return f
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentSearchItemBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter =  SearchNewsItemPresenter(requireActivity(), requireFragmentManager(),this )
        iniLayout()
    }

    /**
     * A blank word does nothing. With no network only a toast appears, and the previous paging
     * state is kept.
     */
    fun loadData(w : String) {
        word = w
        if(word != "") {
            if (DeviceUtils.isNetworkConnected(requireActivity())){
                page = 1
                // Bumping the generation and clearing the flags cancels any page request that is
                // still waiting out its delay.
                searchGen++
                isLoading = false
                isLastPage = false
                presenter.getNews(word,1)
            } else {
                Toasty.error(
                    requireActivity(),
                    getString(R.string.txt_not_internet),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    private fun iniLayout() {
        val videoOptions =
            VideoOptions.Builder().setStartMuted(true).build()

        val adOptions =
            NativeAdOptions.Builder().setVideoOptions(videoOptions).build()

        val adLoader = requireActivity().let {
            AdLoader.Builder(it, it.getString(R.string.ads_banner_search_list_display))
                .withNativeAdOptions(adOptions)
                .forNativeAd { ad: NativeAd ->

                    mNativeAds.add(ad)
                    try { adapter.notifyDataSetChanged()
                    }catch (ex: Exception) { ex.printStackTrace() }
                }
                .withAdListener(object : AdListener() {
                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    }
                })
                .build()
        }
        // Requests up to five native ads. Each ad that arrives is added to the shared list and the
        // current adapter is refreshed. Before any result has created the adapter, the lateinit
        // access throws and the catch skips the refresh.
        adLoader.loadAds(AdRequest.Builder().build(), 5)




        var linearLayoutManager = LinearLayoutManager(activity)
        binding.recycleView.layoutManager = linearLayoutManager
        binding.recycleView.addOnScrollListener(object :
            PaginationScrollListener(linearLayoutManager, binding.recycleView,20) {
            override fun isLastPage(): Boolean {
                return isLastPage
            }

            override fun isLoading(): Boolean {
                return isLoading
            }
            override fun getTotalPageCount(): Int {
                return total_page
            }

            // With a page count of 3, the first load after page 1 moves page to 2 and requests it.
            // Once that page arrives, the next load requests page 3, and NewsPagingSuccess marks
            // it as the last page. With a count of 1, page becomes 2, nothing is requested and
            // isLoading stays true.
            override fun loadMoreItems() {
                page++
                isLoading = true
                if (page <= page_count) {
                    // The next page is requested after a one second delay on the main thread; a new
                    // search in the meantime drops it.
                    val gen = searchGen
                    // The word and page are captured now, so the delayed request uses the values
                    // from when scrolling asked for it.
                    val w = word
                    val p = page
                    Handler().postDelayed({
                        if (gen == searchGen) {
                            pagingGen = gen
                            presenter.getNews(w, p)
                        }
                    }, 1000)
                }
            }
        })
    }

    /**
     * Handles only the first page of a search. Every call replaces the adapter, so the items of an
     * earlier search are discarded. An empty list clears the recycler and shows the no-result
     * text.
     */
    override fun NewsSuccess(it: List<Model.SearchNews>,count: Int) {
        // Stored for every result, so an empty search replaces the previous page count.
        this.page_count = count
        total_page = count
        if (it.isNotEmpty()) {
            try {
                adapter = SearchNewsItemListAdapter(requireActivity(), it, mNativeAds,this)
                binding.recycleView.adapter = adapter
            }catch (e: Exception){
                e.printStackTrace()
            }
            binding.txtSearch.visibility = View.GONE
        } else {
            binding.recycleView.adapter = null
            binding.txtSearch.visibility = View.VISIBLE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The ads are destroyed together with the view; a later view loads a new set through
        // iniLayout.
        for (ad in mNativeAds) ad.destroy()
        mNativeAds.clear()
    }

    override fun NewsPagingSuccess(it: List<Model.SearchNews>) {
        // Drops a page that belongs to an older search, leaving the newer search's loading state
        // untouched.
        if (pagingGen != searchGen) return
        isLoading = false
        // Appends to the adapter that NewsSuccess built for this search.
        adapter.addData(it)
        // total_page is set from the first page's count, so the last page is flagged.
        if (page == total_page) isLastPage = true

    }

    override fun NewsFail() {
        // Like the paging success callback, this ignores failures of pages that belong to an older
        // search.
        if (pagingGen != searchGen) return
        // The page that failed is asked for again on the next scroll.
        if (page > 1) page--
        isLoading = false
    }

    /**
     * The four listed slugs open NewsDetailActivity, and any other slug opens
     * SportNewsDetailActivity. Both receive the id and slug as extras and slide in.
     */
    override fun onItemClick(view: View, id: Int?, slug: String) {
        when (slug) {
            "news-hot",
            "news-entertain",
            "news-pr",
            "news-lifestyle" ->{
                val intent = Intent(activity,NewsDetailActivity::class.java)
                intent.putExtra("id", id)
                intent.putExtra("slug", slug)
                startActivity(intent)
                requireActivity().overridePendingTransition(R.anim.slide_in,R.anim.slide_out)
            }
            else ->{
                val intent = Intent(activity, SportNewsDetailActivity::class.java)
                intent.putExtra("id", id)
                intent.putExtra("slug", slug)
                startActivity(intent)
                requireActivity().overridePendingTransition(R.anim.slide_in,R.anim.slide_out)
            }
        }

    }
}
