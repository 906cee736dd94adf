/*
 * Shows a paged list of sport gallery items and opens a detail screen when an item is tapped, with
 * loaded native ads handed to the list adapter. After the view is created it builds the presenter,
 * asks for ad consent, sets a scroll listener and requests page 1. The first page's result sets
 * page_count and creates the adapter. Later pages are requested by the scroll listener and
 * appended, which clears isLoading, while a failure steps page back. Native ads are held in
 * mNativeAds and destroyed with the fragment.
 */
package com.privenor.pptv.Sport.SportGalleryItem

import android.content.Context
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
import com.privenor.pptv.Adapter.SportGalleryAdapter
import com.privenor.pptv.Model.Model
import com.privenor.pptv.R
import com.privenor.pptv.Sport.SportGalleryItem.SportGalleryDetail.SportGalleryActivity
import com.privenor.pptv.Utils.ConsentManager
import com.privenor.pptv.Utils.DeviceUtils
import com.privenor.pptv.Utils.PaginationScrollListener

import es.dmoral.toasty.Toasty

import kotlinx.android.synthetic.main.fragment_sport_gallery_item.view.*

class SportGalleryItemFragment : Fragment(),
    SportGalleryItemContract.View,
    SportGalleryAdapter.OnClickListener {

    // Number of the last page asked for; loadMoreItems raises it before the request and
    // SportGalleryFail lowers it again.
    var page = 1
    // Page count from the first page's response; no page above it is requested.
    var page_count = 0
    private lateinit var rootView: View
    private lateinit var adapter: SportGalleryAdapter
    var isLastPage = false
    // Set when a next page is scheduled and cleared only by a paging success or failure; it
    // reaches the scroll listener through isLoading().
    var isLoading = false
    var total_page = 0
    lateinit var presenter: SportGalleryItemPresenter
    // Passed to each adapter that is created; an ad added here later is followed by
    // notifyDataSetChanged.
    private val mNativeAds = ArrayList<NativeAd>()

    companion object {
        fun newInstance(): SportGalleryItemFragment {
            return SportGalleryItemFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_sport_gallery_item, container, false)

        return rootView
    }

    override fun onDestroy() {
        // Each loaded ad is destroyed before the list is emptied, so the ads' resources are
        // released with the fragment.
        for (ad in mNativeAds) {
            ad.destroy()
        }
        mNativeAds.clear()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must exist before loadData runs, since it requests page 1 at once.
        presenter = SportGalleryItemPresenter(
            activity as Context,
            fragmentManager!!,
            this
        )

        iniLayout()
        loadData()
    }

    private fun ensureAdsConsentAndProceed() {
        // Ads load only from the callback passed to ensureConsentForAds.
        ConsentManager.getInstance(requireContext()).ensureConsentForAds(requireActivity()) {
            initiateNativeAds()
        }
    }

    // Native ads
    private fun initiateNativeAds() {
        val videoOptions = VideoOptions.Builder().setStartMuted(true).build()
        val adOptions = NativeAdOptions.Builder().setVideoOptions(videoOptions).build()

        // The ad unit id comes from a string resource.
        val builder = AdLoader
            .Builder(requireContext(), activity!!.getString(R.string.ads_banner_sport_news_list_display))
        builder.withNativeAdOptions(adOptions)
        // Runs for each ad that loads; the try covers an adapter not created yet, since reading an
        // unset lateinit throws.
        builder.forNativeAd { ad ->
            mNativeAds.add(ad)

            try {
                adapter.notifyDataSetChanged()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        val adLoader = builder.withAdListener(object : AdListener() {
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {

            }
        }).build()
        // Asks for up to 5 ads in one request.
        adLoader.loadAds(AdRequest.Builder().build(), 5)
    }

    private fun iniLayout() {
        ensureAdsConsentAndProceed()

        val linearLayoutManager = LinearLayoutManager(activity as Context)
        rootView.recycleView.layoutManager = linearLayoutManager
        rootView.recycleView.addOnScrollListener(object :
            PaginationScrollListener(
                linearLayoutManager,
                rootView.recycleView,
                20
            ) {

            override fun isLastPage(): Boolean {
                return isLastPage
            }

            override fun isLoading(): Boolean {
                return isLoading
            }

            override fun getTotalPageCount(): Int {
                return this@SportGalleryItemFragment.total_page
            }

            // Example: with page_count 3 and page 1, a scroll raises page to 2 and requests it
            // after 1000 ms; once page is 3, the next scroll makes page 4, no request is made and
            // isLoading stays true.
            override fun loadMoreItems() {

                page = page + 1
                isLoading = true
                if (page <= page_count) {
                    val handler = Handler(Looper.getMainLooper())
                    handler.postDelayed({
                        presenter.getSportGallery(
                            page
                        )
                    },
                        1000L)
                }

            }
        })
    }

    private fun loadData() {
        // Resets paging before page 1 is requested; without a connection only a toast is shown.
        page = 1
        isLastPage = false
        // run if connection available
        if (DeviceUtils.isNetworkConnected(activity!!)) {
            presenter.getSportGallery(1)
        } else {
            Toasty.error(
                activity!!,
                getString(R.string.txt_not_internet),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    // Builds a new adapter from this list, so this callback serves page 1 only; page_count is
    // copied into total_page for the scroll listener.
    override fun SportGallerySuccess(it: List<Model.SportGallery>, page_count: Int) {
        this.page_count = page_count
        this.total_page = page_count
        try {
            this.adapter = SportGalleryAdapter(
                (activity as Context),
                it,
                this,
                mNativeAds
            )
            rootView.recycleView.adapter = this.adapter
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun SportGalleryPagingSuccess(it: List<Model.SportGallery>) {
        isLoading = false
        // Uses the adapter created by SportGallerySuccess.
        adapter.addData(it)

        // total_page is set with the first page, so the last page sets isLastPage.
        if (page == total_page) {
            isLastPage = true
        }

    }

    // page never drops below 1, and clearing isLoading lets the listener schedule the retry.
    override fun SportGalleryFail() {
        // The page that failed is asked for again on the next scroll.
        if (page > 1) page--
        isLoading = false
    }

    // The item's fields go to SportGalleryActivity as extras keyed id, name, cover_img and url.
    override fun onItemClick(view: View, id: Int?, name: String?, cover_img: String?, url: String?) {

        val intent = Intent(activity as Context, SportGalleryActivity::class.java)
        intent.putExtra("id", id)
        intent.putExtra("name", name)
        intent.putExtra("cover_img", cover_img)
        intent.putExtra("url", url)
        startActivity(intent)
        // Slide animations replace the default transition into the new activity.
        activity!!.overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
    }
}
