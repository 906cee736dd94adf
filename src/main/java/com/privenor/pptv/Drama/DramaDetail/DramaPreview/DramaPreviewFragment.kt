/*
 * Shows a paged list of episode previews for one program, mixed with native ads, and opens a
 * detail screen when an episode is tapped. The program and the ad and tracking strings arrive as
 * bundle arguments built by newInstance and are read in onCreate. Once the view exists, a
 * presenter fetches page 1 and calls back DramaPreviewSuccess, which builds the adapter after an
 * ad-consent check; scrolling near the end asks for further pages, which DramaPreviewPagingSuccess
 * appends. Loaded native ads go into one list that the adapter also holds, so ads arriving later
 * show after a refresh. isLoading, page and page_count are shared between the scroll listener and
 * the presenter callbacks.
 */
package com.privenor.pptv.Drama.DramaDetail.DramaPreview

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
import com.google.gson.Gson
import com.privenor.pptv.Adapter.DramaPreviewItemListAdapter
import com.privenor.pptv.Drama.DramaDetail.DramaPreview.DramaPreviewDetail.DramaPreviewDetailActivity
import com.privenor.pptv.Model.Model
import com.privenor.pptv.R
import com.privenor.pptv.Utils.ConsentManager
import com.privenor.pptv.Utils.DeviceUtils
import com.privenor.pptv.Utils.PaginationScrollListener
import com.privenor.pptv.Utils.Utils
import es.dmoral.toasty.Toasty

class DramaPreviewFragment : Fragment(), DramaPreviewContract.View, DramaPreviewItemListAdapter.OnClickListener {

    /**
     * Root view from onCreateView; every RecyclerView lookup goes through it, so it must be
     * inflated before iniLayout runs.
     */
    private lateinit var fb: View
    private lateinit var adapter: DramaPreviewItemListAdapter
    lateinit var presenter: DramaPreviewPresenter

    var isLastPage = false
    var isLoading = false

    /**
     * Page count reported with the first page; loadMoreItems requests nothing beyond it.
     */
    var page_count = 0
    var total_page = 0
    /**
     * Number of the last page requested; loadMoreItems raises it before requesting, and
     * DramaPreviewFail lowers it again.
     */
    var page = 1

    var stickyAds = ""
    var displayAds = ""

    /**
     * Read back from the arguments bundle, where newInstance keeps it as JSON, so a fragment the
     * system re-creates has it too.
     */
    lateinit var item: Model.TvProgram
    lateinit var list: List<Model.ProgramSummary>

    /**
     * The same list object is handed to each adapter, so ads added here after the adapter is built
     * reach it without rebuilding it; the ads are destroyed and the list emptied in onDestroyView.
     */
    private val mNativeAds: ArrayList<NativeAd> = ArrayList()

    /**
     * Set only inside the consent callback in initiateNativeAds; while it is empty, item clicks
     * send no tracking event and the detail screen gets an empty tag.
     */
    var tagPath = ""

    var tagName = ""

    var tagType = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        item = Gson().fromJson(requireArguments().getString(ITEM), Model.TvProgram::class.java)
        requireArguments().getString(STICKY_ADS)?.let { stickyAds = it }
        requireArguments().getString(DISPALY_ADS)?.let { displayAds = it }
        requireArguments().getString(TAGNAME)?.let { tagName = it }
        requireArguments().getString(TYPE)?.let { tagType = it }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        fb = inflater.inflate(R.layout.fragment_drama_preview, container, false)
        return fb
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new presenter is made each time the view is created, and the paging state is reset, so
        // a re-created view starts again at page 1.
        presenter = DramaPreviewPresenter(requireActivity(), parentFragmentManager, this, this)
        page = 1
        isLoading = false
        isLastPage = false
        iniLayout()
        loadData()
    }

    override fun onDestroyView() {
        // Ads belong to this view; they are destroyed here, and a fresh set is requested when the
        // view is created again.
        for (nativeAd in mNativeAds) {
            nativeAd.destroy()
        }
        mNativeAds.clear()
        super.onDestroyView()
    }

    fun loadData() {
        try {
            if (DeviceUtils.isNetworkConnected(requireActivity())) {
                // An id of 0 requests nothing, so the list stays empty.
                if (item.id != null && item.id == 0) {

                } else {
                    presenter.getDramaPreview(item.id!!, 1)
                }
            } else {
                Toasty.error(requireActivity(), getString(R.string.txt_not_internet), Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun ensureAdsConsentAndProceed() {
        val consentManager = ConsentManager.getInstance(requireContext())
        consentManager.ensureConsentForAds(requireActivity()) {
            initiateNativeAds()
        }
    }

    private fun initiateNativeAds() {
        // tagPath is built from tagName here, e.g. tagName "Drama" gives "Drama/Synopsis/Episode",
        // and this screen is tracked once consent has been handled.
        if (tagName != "") {
            tagPath = "$tagName/Synopsis/Episode"
            setScreenTracking(tagPath)
        }
        val videoOptions = VideoOptions.Builder()
            .setStartMuted(true)
            .build()

        val nativeAdOptions: NativeAdOptions = NativeAdOptions.Builder()
            .setVideoOptions(videoOptions)
            .build()
        val builder = AdLoader.Builder(requireContext(), displayAds)
        builder.withNativeAdOptions(nativeAdOptions)
        builder.forNativeAd { nativeAd ->
            if (view == null) {
                nativeAd.destroy()
                return@forNativeAd
            }
            mNativeAds.add(nativeAd)
            // adapter is lateinit and set only after the first page arrives; an ad loaded before
            // that throws here and is caught, but it stays in mNativeAds and is shown by the
            // adapter built later.
            try {
                adapter.notifyDataSetChanged()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        val adLoader: AdLoader = builder.withAdListener(object : AdListener() {
            override fun onAdFailedToLoad(error: LoadAdError) {
            }
        }).build()
        // Asks for up to five native ads in one request; failures are ignored, so the list then
        // simply shows no ads.
        adLoader.loadAds(AdRequest.Builder().build(), 5)
    }

    private fun iniLayout() {
        ensureAdsConsentAndProceed()
        val layoutManager = LinearLayoutManager(requireActivity())
        fb.findViewById<RecyclerView>(R.id.recycleView).layoutManager = layoutManager
        fb.findViewById<RecyclerView>(R.id.recycleView).addOnScrollListener(object : PaginationScrollListener(layoutManager, fb.findViewById(R.id.recycleView),20) {
            override fun isLastPage(): Boolean {
                return isLastPage
            }

            override fun isLoading(): Boolean {
                return isLoading
            }

            override fun getTotalPageCount(): Int {
                return total_page
            }

            // Example: with page_count 3 and page 3 already loaded, page becomes 4 and nothing is
            // requested, while isLoading is left true. Otherwise the request for the new page runs
            // after a one-second delay on the main thread.
            override fun loadMoreItems() {
                page++
                isLoading = true
                if (page <= page_count) {
                    Handler(Looper.getMainLooper()).postDelayed({
                        //API paging loading
                        presenter.getDramaPreview(item.id!!, page)
                    }, 1000)
                }
            }
        })
    }

    override fun DramaPreviewSuccess(it: List<Model.ProgramSummary>, page_count: Int) {
        ensureAdsConsentAndProceedBeforePerformDramaPreviewItemListAdapter(it, page_count)
    }

    /**
     * The adapter is only built inside the consent callback, so until that callback runs the list
     * stays empty.
     */
    private fun ensureAdsConsentAndProceedBeforePerformDramaPreviewItemListAdapter(it: List<Model.ProgramSummary>, page_count: Int) {
        val consentManager = ConsentManager.getInstance(requireContext())
        consentManager.ensureConsentForAds(requireActivity()) {
            performDramaPreviewItemListAdapter(it, page_count)
        }
    }

    /**
     * Each call replaces the adapter with a new one over the given list; later pages are appended
     * by DramaPreviewPagingSuccess instead.
     */
    private fun performDramaPreviewItemListAdapter(it: List<Model.ProgramSummary>, page_count: Int) {
        this.page_count = page_count
        list = it
        try {
            adapter = DramaPreviewItemListAdapter(requireActivity(), item, it, this, mNativeAds)
            fb.findViewById<RecyclerView>(R.id.recycleView).adapter = adapter
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun DramaPreviewPagingSuccess(it: List<Model.ProgramSummary>) {
        // Clearing isLoading lets the scroll listener ask for the next page.
        isLoading = false
        adapter.addData(it)
        if (page == total_page) {
            isLastPage = true
        }
    }

    /**
     * The guard keeps page at 1 when the first page fails; e.g. page 3 failing sets page to 2, so
     * the next scroll raises it back to 3.
     */
    override fun DramaPreviewFail() {
        // The page that failed is asked for again on the next scroll.
        if (page > 1) page--
        isLoading = false
    }

    override fun onItemClick(
        view: View,
        position: Int,
        id: Int,
        title: String,
        img: String,
        content: String
    ) {
        // Tracks the clicked episode under the path set in initiateNativeAds, e.g.
        // "Drama/Synopsis/Episode/42".
        if (tagPath != "") {
            setScreenTracking("$tagPath/$id")
        }
        // The detail activity gets the program fields from item and the episode fields from the
        // clicked row, plus the sticky ad unit and both tracking tags.
        val intent = Intent(requireActivity(), DramaPreviewDetailActivity::class.java)
        intent.putExtra("name", item.name)
        intent.putExtra("schedule", item.schedule_time)
        intent.putExtra("episode", title)
        intent.putExtra("id", id)
        intent.putExtra("cover_img", img)
        intent.putExtra("content", content)
        intent.putExtra("url", item.short_url)
        intent.putExtra("sticky_Ads", stickyAds)
        intent.putExtra("tag", tagPath)
        intent.putExtra("tagType", tagType)
        startActivity(intent)
        requireActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
    }

    private fun setScreenTracking(tag: String) {
        // Nothing is sent without a tagName; the screen event is named by tagType, and the event
        // id is "id-" followed by the tag.
        if (tagName != "") {
            Utils.setFirebaseEventScreen(requireActivity(), tagType)
            Utils.setFirebaseEventTracking(requireActivity(), "id-$tag", tag, tagType)
        }
    }

    companion object {
        /**
         * These keys are written by newInstance and read back in onCreate; a missing string
         * argument leaves its field at "".
         */
        private const val STICKY_ADS = "stickyAds"
        private const val DISPALY_ADS = "displayAds"
        private const val TAGNAME = "tag"
        private const val TYPE = "type"
        private const val ITEM = "item"
        /**
         * Only strings go into the bundle; item goes in as JSON.
         */
        fun newInstance(item:Model.TvProgram, stickyAds :String, displayAds: String, tagName:String, tagType:String): DramaPreviewFragment {
            val fragment= DramaPreviewFragment()
            val bundle = Bundle()
            bundle.putString(ITEM, Gson().toJson(item))
            bundle.putString(STICKY_ADS, stickyAds)
            bundle.putString(DISPALY_ADS, displayAds)
            bundle.putString(TAGNAME, tagName)
            bundle.putString(TYPE, tagType)
            fragment.arguments = bundle
            return fragment
        }
    }
}
