/*
 * Shows the rerun episodes of one drama program as a paged list, with native ads mixed in.
 * newInstance stores the program as JSON, along with ad units and tag strings, in the arguments;
 * onCreate reads them back. onViewCreated then builds the presenter, resets paging state, sets up
 * the list and asks for page 1. The presenter answers through the View callbacks: the first
 * success builds the adapter, later successes append pages, and a failure steps the page back.
 * Native ads load after consent into mNativeAds, the same list handed to the adapter, and are
 * destroyed with the view.
 */
package com.privenor.pptv.Drama.DramaDetail.DramaRerun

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
import com.privenor.pptv.Adapter.DramaRerunItemListAdapter
import com.privenor.pptv.Model.Model
import com.privenor.pptv.R
import com.privenor.pptv.TV.TVDetail.TVPlayVideo.TVPlayVideoActivity
import com.privenor.pptv.Utils.ConsentManager
import com.privenor.pptv.Utils.DeviceUtils
import com.privenor.pptv.Utils.PaginationScrollListener
import com.privenor.pptv.Utils.Utils
import es.dmoral.toasty.Toasty
import java.io.Serializable

class DramaRerunFragment : Fragment(), DramaRerunContract.View,
    DramaRerunItemListAdapter.OnClickListener {

    /**
     * Program whose episodes are listed; its id drives every request, and its name goes to the
     * adapter and the player.
     */
    var item: Model.TvProgram? = null
    var id: Int? = null
    lateinit var presenter: DramaRerunPresenter
    private lateinit var adapter: DramaRerunItemListAdapter
    @JvmField
    var total_page: Int = 0
    var list: List<Model.ProgramEpisode> = emptyList()
    private lateinit var rootView: View
    /**
     * Number of pages reported by the first response; loadMoreItems requests a page only while
     * page is within it.
     */
    var page_count: Int = 0
    /**
     * Paging flags read by the scroll listener: isLoading holds off new requests while one is
     * pending, and isLastPage stops paging.
     */
    var isLoading = false
    var isLastPage = false
    /**
     * Number of the most recently requested page, starting at 1 for the first load.
     */
    var page = 1

    //Ads
    var displayAds = ""
    var prerollAds = ""
    var slug = ""

        var tagName: String? = ""
    var tagType = ""

    /**
     * Loaded native ads; the adapter receives this list, so ads that arrive later show up after
     * notifyDataSetChanged.
     */
    private val mNativeAds = ArrayList<NativeAd>()

    companion object {
        private const val DISPALY_ADS = "displayAds"
        private const val PREROLL_ADS = "prerollAds"
        private const val SLUG = "slug"

        private const val TAGNAME = "tag"
        private const val TYPE = "type"
        private const val ITEM = "item"

        fun newInstance(
            item: Model.TvProgram,
            displayAds: String,
            prerollAds: String,
            slug: String,
            tagName: String,
            tagType: String
        ): DramaRerunFragment {
            val fragment = DramaRerunFragment()
            val args = Bundle()
            // item goes into the arguments bundle as JSON, so a fragment the system re-creates has it too.
            args.putString(ITEM, Gson().toJson(item))
            args.putString(DISPALY_ADS, displayAds)
            args.putString(PREROLL_ADS, prerollAds)
            args.putString(SLUG, slug)

            args.putString(TAGNAME, tagName)
            args.putString(TYPE, tagType)

            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are required here; the item is decoded from the JSON written by newInstance,
        // while each string field keeps its default when its key is absent.
        item = Gson().fromJson(arguments!!.getString(ITEM), Model.TvProgram::class.java)
        arguments!!.getString(DISPALY_ADS)?.let {
            displayAds = it
        }
        arguments!!.getString(PREROLL_ADS)?.let {
            prerollAds = it
        }
        arguments!!.getString(SLUG)?.let {
            slug = it
        }

        arguments!!.getString(TAGNAME)?.let {
            tagName = it
        }
        arguments!!.getString(TYPE)?.let {
            tagType = it
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_drama_rerun, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter =
            DramaRerunPresenter(activity!!, fragmentManager!!, this, this)
        // These fields live on the fragment instance, which can outlast its view, so paging starts
        // over each time a view is created.
        page = 1
        isLoading = false
        isLastPage = false
        iniLayout()
        loadData()
    }

    override fun onDestroyView() {
        // Each native ad is destroyed before the view goes, and the list is emptied so a new view
        // starts with fresh ads.
        for (ad in mNativeAds) {
            ad.destroy()
        }
        mNativeAds.clear()
        super.onDestroyView()
    }

    private fun loadData() {
        if (DeviceUtils.isNetworkConnected(activity)) {
            if (item != null) {
                // Page 1 is requested only for a program with a non-zero id; with no network, a
                // toast is shown and nothing is loaded.
                if (item!!.id != 0) {
                    presenter.getDramaVideo(item!!.id!!, 1)
                }
            }
        } else {
            Toasty.error(
                activity!!,
                getString(R.string.txt_not_internet),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    private fun ensureAdsConsentAndProceed() {
        val activity = requireActivity()
        // Native ads are requested only from inside the consent callback.
        ConsentManager.getInstance(requireContext()).ensureConsentForAds(activity) {
            initiateNativeAds()
        }
    }

    private fun initiateNativeAds() {
        if (tagName != "") {
            // tagPath, sent to the player on item click, is assigned only here.
            tagPath = "$tagName/VideoOnDemand"
        }

        val videoOptions = VideoOptions.Builder()
            .setStartMuted(true)
            .build()

        val adOptions = NativeAdOptions.Builder()
            .setVideoOptions(videoOptions)
            .build()

        val builder = AdLoader.Builder(requireContext(), displayAds)

        builder.withNativeAdOptions(adOptions)

        // Each ad arrives separately; if it comes before the first page has built the adapter, the
        // lateinit access throws and is caught, and the ad still appears once the adapter is
        // created with this list.
        builder.forNativeAd { ad: NativeAd ->
            mNativeAds.add(ad)

            try {
                adapter.notifyDataSetChanged()  // If Adapter Has Initialized
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        val adLoader = builder.withAdListener(object : AdListener() {

            override fun onAdFailedToLoad(error: LoadAdError) {}
        }).build()

        // Asks for up to 5 native ads in one load.
        adLoader.loadAds(AdRequest.Builder().build(), 5)
    }

    private fun iniLayout() {
        // Ad loading starts before the adapter exists, which is why the ad callback guards against
        // an uninitialized adapter.
        ensureAdsConsentAndProceed()
        val layoutManager = LinearLayoutManager(activity)
        rootView.findViewById<RecyclerView>(R.id.recycleView).layoutManager = layoutManager

        rootView.findViewById<RecyclerView>(R.id.recycleView).addOnScrollListener(object :
            PaginationScrollListener(layoutManager, rootView.findViewById(R.id.recycleView), 20) {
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
                // paging
                page = page + 1
                isLoading = true
                // Example: after page 1 with page_count 3, a scroll raises page to 2, marks
                // loading, and requests page 2 one second later.
                if (page <= page_count) {
                    Handler(Looper.getMainLooper()!!).postDelayed({
                        presenter.getDramaVideo(item!!.id!!, page)
                    }, 1000)
                }
            }
        })
    }

    override fun DramaVideoSuccess(it: List<Model.ProgramEpisode>, count: Int) {
        // The first page replaces the adapter outright; later pages go through
        // DramaVideoPagingSuccess instead. An exception while building it is printed, and no new
        // adapter is set.
        page_count = count
        list = it

        try {
            adapter = DramaRerunItemListAdapter(
                activity!!,
                item!!.name!!,
                it,
                this,
                mNativeAds
            )
            rootView.findViewById<RecyclerView>(R.id.recycleView).adapter = adapter
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun DramaVideoPagingSuccess(it: List<Model.ProgramEpisode>) {
        isLoading = false
        // Loading is cleared before appending, so the listener can ask for the following page.
        adapter.addData(it)
        // isLastPage is compared against total_page, not page_count.
        if (page == total_page) {
            isLastPage = true
        }
    }

    /**
     * Example: page 2 fails, page drops back to 1, and the next scroll raises it to 2 again.
     */
    override fun DramaVideoFail() {
        // The page that failed is asked for again on the next scroll.
        if (page > 1) page--
        isLoading = false
    }

    override fun onItemClick(
        view: View,
        position: Int,
        ep_id: Int?,
        episode: String
    ) {
        // ep_id must be non-null here; tracking is sent before the player opens.
        setScreenTracking(ep_id!!)

        val intent = Intent(activity, TVPlayVideoActivity::class.java)
        // The program id goes in through the Serializable overload, while ep_id and the strings
        // use their typed putExtra overloads.
        intent.putExtra("id", item!!.id as Serializable?)
        intent.putExtra("ep_id", ep_id)
        intent.putExtra("name", item!!.name)
        intent.putExtra("episode", episode)
        intent.putExtra("slug", slug)
        // tagPath stays empty unless initiateNativeAds ran with a non-empty tagName.
        intent.putExtra("tag", tagPath)
        startActivity(intent)
        activity!!.overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
    }

    var tagPath: String? = ""

    private fun setScreenTracking(ep_id: Int) {
        // Events are sent only with a tag name and a non-zero episode; for example, tagName news
        // and ep_id 42 give the path news/VideoOnDemand/42 and the id id-news/VideoOnDemand/42.
        if (tagName != "" && ep_id != 0) {
            Utils.setFirebaseEventScreen(activity!!, tagType)
            Utils.setFirebaseEventTracking(
                activity!!,
                "id-$tagName/VideoOnDemand/$ep_id",
                "$tagName/VideoOnDemand/$ep_id",
                tagType
            )
        }
    }
}
