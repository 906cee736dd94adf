/*
 * Shows TV program search results in a paged list. loadData starts a search at page 1, the scroll
 * listener asks the presenter for later pages after a one-second delay, and the presenter's
 * callbacks build a new adapter for the first page, append later pages, or step the page back on
 * failure. searchGen is bumped for each new search and copied into pagingGen when a delayed page
 * request fires, so paging callbacks that belong to an earlier search are ignored. Native ads go
 * into a list shared with the adapter, and tapping an item opens the video player.
 */
package com.privenor.pptv.Search.SearchTvItem

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.privenor.pptv.Adapter.SearchTvItemListAdapter
import com.privenor.pptv.Model.Model
import com.privenor.pptv.R
import com.privenor.pptv.TV.TVDetail.TVPlayVideo.TVPlayVideoActivity
import com.privenor.pptv.Utils.ConsentManager
import com.privenor.pptv.Utils.DeviceUtils
import com.privenor.pptv.Utils.PaginationScrollListener

import es.dmoral.toasty.Toasty

import kotlinx.android.synthetic.main.fragment_search_item.view.*

class SearchTvItemFragment : Fragment(), SearchTvItemContract.View,
    SearchTvItemListAdapter.OnClickListener {

    // Paging state: page is the last page asked for (stepped back when that page fails), page_count
    // comes from the first response, and total_page drives the scroll listener and isLastPage.
    var isLastPage = false
    var isLoading = false
    var page_count = 0
    lateinit var presenter: SearchTvItemPresenter
    private lateinit var adapter: SearchTvItemListAdapter
    private lateinit var rootView: View
    // total_page is set from page_count when the first page of results arrives.
    var total_page =0
    var word = ""
    var page = 1

    // Native ads
    private val mNativeAds = ArrayList<NativeAd>()

    // Counts the searches started by loadData; delayed page requests compare against it.
    private var searchGen = 0
    // Generation of the last page request that actually fired.
    private var pagingGen = 0


    companion object {
        fun newInstance() = SearchTvItemFragment().apply {
            arguments = Bundle()

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_search_item, container, false)

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter is lateinit, so loadData needs this to have run first.
        presenter = SearchTvItemPresenter(activity!!,fragmentManager!!,this, this)
        iniLayout()

    }

    fun loadData(w:String){
        this.word = w
        // An empty word is stored but starts no request, so the shown list stays as it was.
        if (w != "") {
            if (DeviceUtils.isNetworkConnected(activity!!)) {
                // A new search always starts at page 1, which the presenter routes to
                // ProgramTVSuccess, and paging starts afresh.
                page = 1
                searchGen++
                isLoading = false
                isLastPage = false
                presenter.getProgramTV(this.word,1)
            } else {
                Toasty.error(
                    activity!!,
                    getString(R.string.txt_not_internet),
                    Toasty.LENGTH_SHORT
                ).show()
            }
        }
    }

    private fun iniLayout(){
        val mLayoutManager = LinearLayoutManager(activity)
        rootView.recycleView.layoutManager = mLayoutManager
        rootView.recycleView.addOnScrollListener(object : PaginationScrollListener(mLayoutManager,rootView.recycleView,20) {
            override fun isLastPage(): Boolean {
                return isLastPage
            }

            override fun isLoading(): Boolean {
                return isLoading
            }

            override fun getTotalPageCount(): Int {
                return total_page
            }

            // page and isLoading change even when no request follows. For example, with page_count
            // 1, a scroll makes page 2 and sets isLoading true with no request sent, so the
            // listener stops asking until the next loadData.
            override fun loadMoreItems() {
                page += 1
                isLoading = true
                if (page <= page_count) {
                    val handler = Handler(Looper.getMainLooper())
                    // Captures the generation, word and page now, so the delayed runnable uses the
                    // values from when it was scheduled.
                    val gen = searchGen
                    val w = word
                    val p = page
                    // The 1-second delay throttles paging requests; a new search in the meantime
                    // drops this request.
                    handler.postDelayed(Runnable {
                        if (gen == searchGen) {
                            pagingGen = gen
                            presenter.getProgramTV(w,p)
                        }

                    }, 1000)
                }
            }
        })

    }

    private fun ensureAdsConsentAndProceed() {
        ConsentManager.getInstance(requireContext())
            .ensureConsentForAds(requireActivity(), { initiateNativeAds() })
    }

    // Initiate native ads
    private fun initiateNativeAds() {
        val videoOptions = VideoOptions.Builder()
            .setStartMuted(true)
            .build()
        val adOptions = NativeAdOptions.Builder()
            .setVideoOptions(videoOptions)
            .build()

        val builder = AdLoader.Builder(requireContext(),activity!!.getString(R.string.ads_banner_search_list_display))
        builder.withNativeAdOptions(adOptions)

        // Each ad joins the list the adapter holds. The catch covers an ad that arrives before any
        // adapter exists, because reading the lateinit adapter then throws.
        builder.forNativeAd { nativeAd ->
            mNativeAds.add(nativeAd)
            try {
                adapter.notifyDataSetChanged()

            }catch (e:Exception){e.printStackTrace()}

        }

        val adLoader = builder.withAdListener(object : AdListener() {
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {

            }

        }).build()

        // Asks for up to 5 native ads in one load.
        adLoader.loadAds(AdRequest.Builder().build(), 5)
    }

    override fun ProgramTVSuccess(it: List<Model.SearchProgram>, page_count: Int) {
        // An empty first page clears the old list and shows the empty-state text.
        if (it.isNotEmpty()) {
            // Both counts come only from the first page. Later paging compares against them.
            this.page_count = page_count
            total_page = page_count
            try {
                // Each first page replaces the adapter, so results from the previous search are
                // dropped while the same ad list is kept.
                adapter = SearchTvItemListAdapter(activity!!,it,mNativeAds, this)
                rootView.recycleView.adapter = adapter
            }catch (e: Exception) {
                    e.printStackTrace()
            }
            rootView.txt_search.visibility = View.GONE

        } else {
            rootView.recycleView.adapter = null
            rootView.txt_search.visibility = View.VISIBLE

        }
    }

    override fun ProgramTVPagingSuccess(
        it: List<Model.SearchProgram>
    ) {
        // pagingGen equals searchGen only when the last page request that fired belongs to the
        // current search. After loadData bumps searchGen, replies are dropped until the new search
        // fires its own page request.
        if (pagingGen != searchGen) return
        isLoading = false
        adapter.addData(it)
        // For example, with total_page 3, pages 2 and 3 are appended, and after page 3 isLastPage
        // becomes true.
        if (page == total_page) isLastPage = true
    }

    override fun ProgramTVFail() {
        // A failed first page also returns here, because pagingGen still lags searchGen until a
        // page request of this search fires.
        if (pagingGen != searchGen) return
        // The page that failed is asked for again on the next scroll.
        if (page > 1) page--
        isLoading = false
    }

    override fun onItemClick(
        view: View,
        position: Int,
        id: Int?,
        ep_id: Int?,
        name: String,
        slug: String
    ) {
        val intent = Intent(activity, TVPlayVideoActivity::class.java).apply {

            // Extras are keyed id, ep_id, name and slug; id and ep_id may be null.
            putExtra("id", id)
            putExtra("ep_id", ep_id)
            putExtra("name", name)
            putExtra("slug", slug)
        }
        startActivity(intent)
        // Called right after startActivity, so the slide animation applies to this transition.
        activity!!.overridePendingTransition(R.anim.slide_in, R.anim.slide_out)

    }

}
