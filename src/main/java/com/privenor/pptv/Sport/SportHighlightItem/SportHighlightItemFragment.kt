/*
 * Shows a paged list of sport highlights in a RecyclerView. It asks the presenter for page 1 once
 * the view exists and for later pages as the user scrolls. The presenter answers through the View
 * callbacks: the first page builds a fresh adapter and records the page count, later pages are
 * appended, and a failure rolls the page counter back. The fields page, page_count, isLoading and
 * isLastPage are shared between the scroll listener and those callbacks, and they decide whether
 * another page is requested. Native ads collect in one list that each adapter is given, and
 * tapping an item opens its detail screen.
 */
package com.privenor.pptv.Sport.SportHighlightItem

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
import com.privenor.pptv.Adapter.SportHightlightItemAdapter
import com.privenor.pptv.Model.Model
import com.privenor.pptv.Sport.SportHighlightItem.SportHighlightDetail.SportHighlightDetailActivity
import com.privenor.pptv.Utils.ConsentManager
import com.privenor.pptv.Utils.DeviceUtils
import com.privenor.pptv.Utils.PaginationScrollListener
import com.privenor.pptv.R

import es.dmoral.toasty.Toasty

class SportHighlightItemFragment : Fragment(), SportHighlightItemContract.View,
    SportHightlightItemAdapter.OnClickListener {

    //set default
    var page = 1
    /**
     * Never assigned here, so it stays 0.
     */
    var total_page=0
    /**
     * Page total reported by the server and set in SportHighlightSuccess; loadMoreItems only
     * requests a page numbered at most this, so while it is 0 no further page is asked for.
     */
    var page_count = 0
    var isLastPage = false
    /**
     * Set true when a next page is requested and cleared on paging success or failure; the scroll
     * listener reads it through isLoading().
     */
    var isLoading = false
    private lateinit var rootView: View
    private lateinit var adapter: SportHightlightItemAdapter
    lateinit var presenter: SportHighlightItemPresenter
    /**
     * The same list instance is handed to every adapter built in SportHighlightSuccess, so ads
     * appended later appear after notifyDataSetChanged.
     */
    private val mNativeAds: ArrayList<NativeAd> = ArrayList<NativeAd>()

    companion object {
        fun newInstance(): SportHighlightItemFragment {
            return SportHighlightItemFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_sport_highlight_item, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The fragment is passed both as the view and as the fragment argument, and a new
        // presenter is built each time the view is created.
        presenter = SportHighlightItemPresenter(requireActivity(), fragmentManager!!, this, this)

        iniLayout()
        loadData()
    }

    private fun ensureAdsConsentAndProceed() {
        ConsentManager.getInstance(requireContext()).ensureConsentForAds(requireActivity()) { initiateNativeAds() }
    }

    private fun initiateNativeAds() {
        val videoOptions = VideoOptions.Builder()
            .setStartMuted(true)
            .build()
        val adOptions = NativeAdOptions.Builder().setVideoOptions(videoOptions).build()

        // Native ads start with video muted; each ad that arrives is appended to mNativeAds and
        // the list is redrawn.
        val adLoader = AdLoader.Builder(requireContext(), getString(R.string.ads_banner_sport_news_list_display))
            .withNativeAdOptions(adOptions)
            .forNativeAd { nativeAd: NativeAd ->
                mNativeAds.add(nativeAd)
                // adapter is lateinit and set only after page 1 arrives, so an ad that lands
                // earlier makes this throw; the catch keeps the ad in the list for the adapter
                // built later.
                try {
                    adapter.notifyDataSetChanged()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            .withAdListener(
                object : AdListener() {
                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {}
                }
            )
            .build()

        // Requests up to 5 native ads in one call; load failures reach the empty listener and are
        // ignored.
        adLoader.loadAds(AdRequest.Builder().build(), 5)
    }
    private fun iniLayout(){
        val linearLayoutManager = LinearLayoutManager(requireActivity())
        rootView.findViewById<RecyclerView>(R.id.recycleView).layoutManager = linearLayoutManager
        rootView.findViewById<RecyclerView>(R.id.recycleView).addOnScrollListener(
            object : PaginationScrollListener(
                linearLayoutManager,
                rootView.findViewById(R.id.recycleView),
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

                // The page number rises before the check, so the delayed request carries the new
                // number. Example with page_count 3: the first trigger makes page 2 and requests
                // it after 1000 ms; when page 3 comes back, SportHighlightPagingSuccess marks the
                // last page.
                override fun loadMoreItems() {
                    page++
                    isLoading = true
                    if (page <= page_count) {
                        Handler(Looper.getMainLooper()).postDelayed(
                            {
                                presenter.getSportHighlight(page)
                            },
                            1000
                        )
                    }
                }
            }
        )
    }

    private fun loadData(){
        // Resets paging state so the list starts again from page 1; without a network connection
        // nothing is requested and only an error toast is shown.
        page = 1
        isLastPage = false
        if (DeviceUtils.isNetworkConnected(requireActivity())) {
            presenter.getSportHighlight(1)
        }
        else{
            Toasty.error(requireActivity(),getString(R.string.txt_not_internet), Toast.LENGTH_SHORT).show()
        }
    }


    /**
     * Handles page 1 only: it stores the page total and replaces the adapter with one holding
     * these items plus the shared ad list. The catch absorbs exceptions such as requireActivity
     * failing once the fragment is detached.
     */
    override fun SportHighlightSuccess(it: List<Model.SportHighlight>,page_count:Int){
        this.page_count=page_count
        try {
            adapter= SportHightlightItemAdapter(requireActivity(),it,this,mNativeAds)
            rootView.findViewById<RecyclerView>(R.id.recycleView).adapter=adapter
        }catch (e:Exception){
            e.printStackTrace()
        }
    }
    override fun SportHighlightPagingSuccess(it: List<Model.SportHighlight>) {
        isLoading = false
        adapter.addData(it)
        // The last page is detected by matching the requested page to the total, e.g. page 3 of 3;
        // after that isLastPage stops further loading.
        if (page==page_count){
            isLastPage=true
        }
    }

    override fun SportHighlightFail() {
        // The page that failed is asked for again on the next scroll.
        if (page > 1) page--
        isLoading = false
    }

    /**
     * The item id, possibly null, travels as the "id" extra, and the slide animations are applied
     * to the transition.
     */
    override fun onItemClick(view: View, id: Int?) {
        startActivity(Intent(requireActivity(), SportHighlightDetailActivity::class.java).putExtra("id",id))
        requireActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
    }
}
