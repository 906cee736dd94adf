/*
 * Shows one TV program's episode summaries as a paged list with native ads mixed in. onCreate
 * unpacks the arguments that newInstance wrote. onViewCreated builds the presenter, starts loading
 * ads, attaches a scroll pager and asks for page 1. The presenter reports back through
 * DramaPreviewSuccess, which builds the adapter, DramaPreviewPagingSuccess, which appends rows,
 * and DramaPreviewFail. The fields page, isLoading, isLastPage, page_count and total_page are
 * shared between the scroll listener and these callbacks.
 */
package com.zaldevel.android.meconnect.ui

import android.os.Bundle
import android.os.Handler
import android.content.Intent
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
import com.google.gson.Gson
import com.zaldevel.android.meconnect.ui.databinding.FragmentDramaPreviewBinding
import com.privenor.pptv.Utils.DeviceUtils
import com.privenor.pptv.Utils.PaginationScrollListener
import com.privenor.pptv.Utils.Utils

import es.dmoral.toasty.Toasty

import java.util.ArrayList

class DramaPreviewFragment : Fragment(), DramaPreviewContract.View, DramaPreviewItemListAdapter.OnClickListener {

    private var _binding: FragmentDramaPreviewBinding? = null
    /**
     * The getter throws while _binding is null, so use it only between onCreateView and
     * onDestroyView.
     */
    private val binding: FragmentDramaPreviewBinding
        get() = _binding!!
    internal lateinit var presenter: DramaPreviewPresenter
    lateinit var item: Model.TvProgram
    private lateinit var adapter: DramaPreviewItemListAdapter
    lateinit var list: List<Model.ProgramSummary>
    var isLastPage = false
    var isLoading = false
    var page_count: Int = 0
    internal var total_page: Int = 0
    var page = 1
    var stickyAds: String? = "";
    var displayAds = ""
    /**
     * Ads are added as they load and handed to each adapter that is created. They are destroyed
     * only in onDestroy.
     */
    private val mNativeAds = ArrayList<NativeAd>()

    var tagPath = ""
    var tagName = ""
    var tagType: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws if the fragment was built without the bundle from newInstance.
        item = Gson().fromJson(requireArguments().getString(ITEM), Model.TvProgram::class.java)
        stickyAds = requireArguments().getString(STICKY_ADS)
        displayAds = requireArguments().getString(DISPALY_ADS).toString()
        tagName = requireArguments().getString(TAGNAME).toString()
        tagType = requireArguments().getString(TYPE)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentDramaPreviewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here stops the fragment from holding a view hierarchy that has been
        // torn down.
        _binding = null
    }

    override fun onDestroy() {
        // This runs in onDestroy, not onDestroyView, so the ads outlive a view re-creation and go
        // only with the fragment itself.
        for (nativeAd in mNativeAds) {
            nativeAd.destroy()
        }
        mNativeAds.clear()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter = DramaPreviewPresenter(requireActivity(), requireFragmentManager(), this, this)
        // The paging state is reset because onViewCreated can run again on the same instance after
        // its view is re-created.
        page = 1
        isLoading = false
        isLastPage = false
        iniLayout()
        loadData()
    }

    private fun loadData() {
        try {
            if (DeviceUtils.isNetworkConnected(activity)) {
                // With a null or zero id nothing is requested, so no adapter is ever set.
                if (item.id != null && item.id != 0) {
                    // The first load always asks for page 1, whatever page holds.
                    presenter.getDramaPreview(item.id!!, 1)
                }
            } else {
                Toasty.error(requireActivity(), getString(R.string.txt_not_internet), Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun iniLayout() {
        // With no tag name, tagPath stays empty, which also turns off tracking for clicks.
        if(tagName!=""){
           tagPath = "$tagName/Synopsis/Episode"
            setScreenTracking(tagPath)
        }
        val videoOptions = VideoOptions.Builder().setStartMuted(true).build()
        val adOptions = NativeAdOptions.Builder().setVideoOptions(videoOptions).build()
        val builder = AdLoader.Builder(requireActivity(), displayAds)
        builder.withNativeAdOptions(adOptions)
        // The adapter is lateinit and is set only once the first page arrives. An ad that loads
        // earlier makes notifyDataSetChanged throw, and the catch absorbs that.
        builder.forNativeAd { mNativeAd ->
            mNativeAds.add(mNativeAd)
            try {
                adapter.notifyDataSetChanged()
            } catch (e:Exception){
             e.printStackTrace()
            }
        };
        val adLoader = builder.withAdListener(object : AdListener() {
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                super.onAdFailedToLoad(loadAdError)
            }
        }).build()

        // This asks for up to 5 native ads in one request.
        adLoader.loadAds(AdRequest.Builder().build(), 5)

        val layoutManager = LinearLayoutManager(activity)
        binding.recycleView.layoutManager = layoutManager

        // Requests the next page a second after the list is scrolled near its end
        binding.recycleView.addOnScrollListener(object : PaginationScrollListener(layoutManager, binding.recycleView, 20) {
            override fun isLastPage(): Boolean = isLastPage
            override fun isLoading(): Boolean = isLoading
            override fun getTotalPageCount(): Int = total_page
            override fun loadMoreItems() {
                // page is advanced and isLoading is set before the bound check. For example, with
                // page_count 3, moving from page 3 to 4 posts no request.
                page += 1
                isLoading = true
                if (page <= page_count) {
                    // Scroll callbacks run on the main thread, so this Handler posts the request
                    // there after 1000 ms.
                    Handler().postDelayed({
                        presenter.getDramaPreview(item.id!!, page)
                    }, 1000.toLong())
                }
            }

        })


    }

    /**
     * count becomes page_count, the upper bound loadMoreItems checks. Each call builds a new
     * adapter that replaces the previous one.
     */
    override fun DramaPreviewSuccess(it: List<Model.ProgramSummary>, count: Int) {
        page_count = count
        list = it
        try {
            adapter = DramaPreviewItemListAdapter(requireActivity(), item, it, this, mNativeAds)
            binding.recycleView.adapter = adapter
        } catch (e:Exception){
            e.printStackTrace()
        }
    }

    override fun DramaPreviewPagingSuccess(it: List<Model.ProgramSummary>) {
        // Clearing isLoading lets the listener ask for the next page. isLastPage is set only when
        // page equals total_page exactly.
        isLoading = false
        adapter.addData(it)
        if (page == total_page) {
            isLastPage = true
        }
    }

    override fun DramaPreviewFail() {
        // The page that failed is asked for again on the next scroll.
        if (page > 1) page--
        isLoading = false
    }

    /**
     * For example, tagName "News" gives tagPath "News/Synopsis/Episode", and a click on id 7
     * tracks "News/Synopsis/Episode/7".
     */
    override fun onItemClick(view: View, position: Int, id: Int, title: String, img: String, content: String) {
        if(tagPath!=""){
            setScreenTracking("$tagPath/$id")
        }

        // Program-wide values come from item, and the episode values come from the clicked row.
        // The slide animation is applied after startActivity.
        val intent = Intent(activity, DramaPreviewDetailActivity::class.java)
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

    private fun setScreenTracking(tag : String) {
        // Both events are sent only when a tag name was passed in, and the tracked id is the tag
        // prefixed with "id-".
        if (tagName != "") {
            Utils.setFirebaseEventScreen(requireActivity(), tagType)
            Utils.setFirebaseEventTracking(requireActivity(), "id-$tag", tag, tagType)
        }
    }

    companion object {
        /**
         * These keys are shared by newInstance, which writes the bundle, and onCreate, which reads
         * it.
         */
        private const val STICKY_ADS = "stickyAds"
        private const val DISPALY_ADS = "displayAds"
        private const val TAGNAME = "tag"
        private const val TYPE = "type"
        private const val ITEM = "item"

        /**
         * Build the fragment through this method, because onCreate reads every one of these values
         * from the arguments.
         */
        fun newInstance(item: Model.TvProgram, stickyAds: String, displayAds: String,tagName:String,tagType:String): DramaPreviewFragment {
            val fragment = DramaPreviewFragment()
            val bundle = Bundle()
            // item goes into the bundle as JSON, so a fragment the system re-creates has it too.
            bundle.putString(ITEM, Gson().toJson(item))
            bundle.putString(STICKY_ADS, stickyAds)
            bundle.putString(DISPALY_ADS, displayAds)
            bundle.putString(TAGNAME,tagName)
            bundle.putString(TYPE,tagType)
            fragment.arguments = bundle
            return fragment
        }
    }
}
