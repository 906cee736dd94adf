/*
 * Shows a paged list of sport highlights with native ads mixed in, acting as the view for
 * SportHighlightItemPresenter. onViewCreated builds the presenter, then starts ad loading and
 * scroll paging, then asks for page 1. The presenter calls back: page 1 builds a fresh adapter,
 * later pages are appended, and a failure rolls the page number back. The page, isLoading and
 * isLastPage fields are shared with the scroll listener through its overridden getters. A tapped
 * item opens the detail screen with its id.
 */
package com.zaldevel.android.meconnect.ui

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
import com.zaldevel.android.meconnect.ui.databinding.FragmentSportHighlightItemBinding
import com.privenor.pptv.Utils.DeviceUtils
import com.privenor.pptv.Utils.PaginationScrollListener

import es.dmoral.toasty.Toasty

import android.content.Intent

class SportHighlightItemFragment : Fragment(), SportHighlightItemContract.View,
    SportHightlightItemAdapter.OnClickListener {
   private var _binding: FragmentSportHighlightItemBinding? = null
   /**
    * Valid only between onCreateView and onDestroyView, since _binding is cleared in onDestroyView
    * and the !! then throws.
    */
   private val binding get() = _binding!!
    /**
     * Assigned only in SportHighlightSuccess, so any use before the first page arrives throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adapter: SportHightlightItemAdapter
    var isLastPage = false
    var isLoading = false
    var page_count = 0
    lateinit var presenter: SportHighlightItemPresenter
    var total_page = 0
    var page = 1
    /**
     * Passed to each new adapter; the ad callback adds ads here and then refreshes the adapter.
     */
    private val mNativeAds = ArrayList<NativeAd>()

    companion object {
       //new instance
        fun newInstance() :SportHighlightItemFragment{
            // No arguments bundle is set, so nothing is restored from arguments.
            val fragment = SportHighlightItemFragment()
            return fragment

        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentSportHighlightItemBinding.inflate(inflater, container, false)
        return binding.root
    }
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
       // This fragment is passed twice, once as the contract view and once as the fragment itself.
       presenter = SportHighlightItemPresenter(requireActivity(), requireFragmentManager() ,this, this)
        iniLayout()
        loadData()
    }

    private fun iniLayout() {
        val videoOptions = VideoOptions.Builder().setStartMuted(true).build()
        val adOptions = NativeAdOptions.Builder().setVideoOptions(videoOptions).build()
        val builder = AdLoader.Builder(requireActivity(),  requireActivity().getString(R.string.ads_banner_sport_news_list_display))
        builder.withNativeAdOptions(adOptions)
        // If an ad arrives before the first page, adapter is not yet set and the exception is
        // caught and printed.
        builder.forNativeAd { unifiedNativeAd ->
            mNativeAds.add(unifiedNativeAd)
            try {
                adapter.notifyDataSetChanged()
            } catch (e: Exception) {
                e.printStackTrace()

            }
        }
        val adLoader = builder.withAdListener(object : AdListener() {
            override fun onAdFailedToLoad(errorCode: LoadAdError) {
            }
        }).build()
        // Requests up to five native ads in one load.
        adLoader.loadAds(AdRequest.Builder().build(), 5)


        val layoutManager = LinearLayoutManager(activity)
        binding.recycleView.layoutManager = layoutManager
        // The 20 passed here equals the page size the presenter asks the service for.
        binding.recycleView.addOnScrollListener(object : PaginationScrollListener(layoutManager,binding.recycleView,20) {
            override val isLastPage:Boolean
                get() = this@SportHighlightItemFragment.isLastPage

            override val isLoading:Boolean
                get() = this@SportHighlightItemFragment.isLoading

            override val totalPageCount:Int
                get() = total_page

            override fun loadMoreItems() {
                // The page is raised before the bound check, so with page_count 3 a scroll past
                // page 3 makes page 4 and sends no request.
                page++
                isLoading = true
                if (page <= page_count) {
                    // A no-argument Handler posts to the calling thread's looper, so the request
                    // runs on the main thread one second later.
                    val handler = Handler()
                    handler.postDelayed({ presenter.getSportHighlight(page) }, 1000)
                }
            }
        })
    }
    private fun loadData() {
        // Resets paging so the presenter routes the page-1 reply to SportHighlightSuccess and a
        // new adapter.
        page = 1
        isLastPage = false
        if (DeviceUtils.isNetworkConnected(requireActivity())) {
            presenter.getSportHighlight(1)
        } else {
            Toasty.error(requireActivity(), getString(R.string.txt_not_internet), Toast.LENGTH_SHORT).show()
        }
    }

    override fun SportHighlightSuccess(it: List<Model.SportHighlight>, count: Int) {
        // The same count sets both the request bound and the listener's total.
        page_count = count
        total_page = count
        try {
            // Builds a new adapter each time, replacing any earlier list and its appended pages.
            adapter = SportHightlightItemAdapter(requireActivity(),it,this, mNativeAds)
            binding.recycleView.adapter = adapter

        }catch (e :Exception){
            e .printStackTrace()
        }
    }

    override fun SportHighlightPagingSuccess(it: List<Model.SportHighlight>) {
        isLoading = false
        adapter.addData(it)
        // With a total of 3, loading page 3 marks the list as finished.
        if (page == total_page) isLastPage = true
    }

    override fun SportHighlightFail() {
        // The page that failed is asked for again on the next scroll.
        if (page > 1) page--
        isLoading = false
    }

    override fun onItemClick(view: View, id: Int?) {
        startActivity( Intent(activity, SportHighlightDetailActivity::class.java).apply {
            putExtra("id", id)
        })
        // Called after startActivity so the slide animation applies to the new screen.
        requireActivity().overridePendingTransition( R.anim.slide_in, R.anim.slide_out);

    }
}
