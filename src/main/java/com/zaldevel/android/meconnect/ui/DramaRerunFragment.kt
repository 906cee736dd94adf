/*
 * Shows the episodes of one TV program as a paged list, loading up to five native ads alongside
 * it, and opens a player when an episode is tapped. newInstance packs the arguments, onCreate
 * unpacks them, and onViewCreated builds the presenter, sets up ads and scroll paging, then asks
 * for page 1. The presenter reports back through DramaVideoSuccess, DramaVideoPagingSuccess and
 * DramaVideoFail. The fields page, isLoading and page_count are shared between the scroll
 * listener, which sets them before a request, and these callbacks, which settle them afterwards.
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
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.gson.Gson
import com.zaldevel.android.meconnect.ui.Model.ProgramEpisode
import com.zaldevel.android.meconnect.ui.Model.TvProgram
import com.zaldevel.android.meconnect.ui.databinding.FragmentDramaRerunBinding
import com.privenor.pptv.Utils.DeviceUtils
import com.privenor.pptv.Utils.PaginationScrollListener
import com.privenor.pptv.Utils.Utils

import es.dmoral.toasty.Toasty

import android.content.Intent

class DramaRerunFragment : Fragment(),DramaRerunContract.View, DramaRerunItemListAdapter.OnClickListener {

    /**
     * Set from the count given with the first page; loadMoreItems only requests a page while page
     * is at most this value.
     */
    var page_count : Int = 0
    private lateinit var adapter: DramaRerunItemListAdapter
    var list  = emptyList<ProgramEpisode>()
    var page : Int = 1
    var isLoading = false
    var isLastPage = false
    var total_page : Int = 0
    var item: TvProgram? = null
    var id : Int? = null
    var displayAds: String = ""
    var prerollAds: String? = ""
    var slug: String? = ""

    /**
     * Filled as ads arrive and handed to every adapter built in DramaVideoSuccess; destroyed and
     * emptied in onDestroyView.
     */
    private val mNativeAds = ArrayList<NativeAd>()
    var tagPath: String? = ""
    var tagName: String? = ""
    var tagType: String? = ""
    private var _binding: FragmentDramaRerunBinding? = null
    companion object {
        private const val TYPE:String = "type"
        private const val PREROLL_ADS: String = "prerollAds"
        private const val DISPALY_ADS: String = "displayAds"
        private const val SLUG: String = "slug"
        private const val TAGNAME: String = "tag"
        private const val ITEM: String = "item"
        fun newInstance(
            item: TvProgram,
            displayAds: String,
            prerollAds: String,
            slug: String,
            tagName: String,
            tagType: String
        ): DramaRerunFragment {
            val fragment = DramaRerunFragment()
            val args = Bundle()
            // item goes into the arguments Bundle as JSON, so a fragment the system re-creates has it too.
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
    /**
     * Valid only between onCreateView and the view being destroyed; onDestroyView clears
     * _binding.
     */
    private val binding get() = _binding!!

    lateinit var presenter: DramaRerunPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        item = Gson().fromJson(requireArguments().getString(ITEM), TvProgram::class.java)
        // displayAds is used as the ad unit id passed to AdLoader.Builder in iniLayout.
        displayAds = requireArguments().getString(DISPALY_ADS).toString()
        prerollAds = requireArguments().getString(PREROLL_ADS)
        slug = requireArguments().getString(SLUG)
        tagName = requireArguments().getString(TAGNAME)
        tagType = requireArguments().getString(TYPE)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        _binding = FragmentDramaRerunBinding.inflate(inflater,container,false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Built here rather than in onCreate, so each new view gets a fresh presenter bound to the
        // current activity and fragment manager.
        presenter = DramaRerunPresenter(requireActivity(),requireFragmentManager(),this,this)
        // Paging state is reset with every new view, so a re-created view starts again from page
        // 1.
        page = 1
        isLoading = false
        isLastPage = false
        iniLayout()
        loadData()
    }

    override fun onDestroyView() {
        // Each NativeAd is destroyed before the view goes away, since the ads were shown through
        // views that are now gone.
        mNativeAds.forEach { it.destroy() }
        mNativeAds.clear()
        super.onDestroyView()
        _binding = null
    }

    private fun loadData() {
        when {
            DeviceUtils.isNetworkConnected(activity) -> {
                when {
                    item != null -> {
                        when (item!!.id) {
                            0 -> {

                            }
                            else -> {
                                // Only page 1 is requested here; later pages come from the scroll
                                // listener in iniLayout.
                                presenter.getDramaVideo(item!!.id!!,1)
                            }
                        }
                    }
                    else -> {

                    }
                }
            }

            else -> {
                Toasty.error(requireActivity(),getString(R.string.txt_not_internet), Toast.LENGTH_SHORT).show()
            }
        }
    }


    private fun iniLayout() {
        if (tagName!="") {
            // For example, a tagName of "drama" gives "drama/VideoOnDemand". This value is passed
            // to the player as the "tag" extra.
            tagPath = "$tagName/VideoOnDemand"
        }

        val videoOptions = VideoOptions.Builder().setStartMuted(true).build()
        val adOptions = NativeAdOptions.Builder().setVideoOptions(videoOptions).build()

        val builder = AdLoader.Builder(requireActivity(), displayAds)

        builder.withNativeAdOptions(adOptions)

        builder.forNativeAd {
            // An ad can arrive after the view is destroyed; it is then released at once instead of
            // being kept in mNativeAds.
            if (view == null) {
                it.destroy()
                return@forNativeAd
            }
            mNativeAds.add(it)
            try {
                // The adapter is lateinit and assigned only when the first page arrives, so an ad
                // that lands earlier throws here; the exception is caught and the ad stays in
                // mNativeAds.
                adapter.notifyDataSetChanged()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        val adLoader = builder.withAdListener(object : AdListener() {
            override fun onAdFailedToLoad(p0: LoadAdError) {
                super.onAdFailedToLoad(p0)
            }
        }).build()
        // Asks for 5 native ads in one request; forNativeAd runs once for each ad that loads.
        adLoader.loadAds(AdRequest.Builder().build(),5)

        val linearLayoutManager = LinearLayoutManager(activity)
        binding.apply {
            recycleView.layoutManager = linearLayoutManager
            recycleView.addOnScrollListener(object : PaginationScrollListener(linearLayoutManager,recycleView,20) {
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
                    // page is advanced and isLoading set before the check. If page passes
                    // page_count, no request is sent and isLoading stays true.
                    page += 1
                    isLoading = true
                    if (page <= page_count) {
                        // The request is delayed by 1000 ms. isLoading is already true during that
                        // time, and the listener reads it through isLoading().
                        Handler().postDelayed({
                            presenter.getDramaVideo(item!!.id!!,page)
                        },1000)
                    }
                }

            })
        }

    }

    override fun DramaVideoSuccess(it: List<ProgramEpisode>, count: Int) {
        page_count = count
        list = it
            try {
                // A new adapter replaces any previous one, holding the first page and the ads
                // loaded so far. Both item and item.name must be non-null here.
                adapter = DramaRerunItemListAdapter(requireActivity(),item!!.name!!,it,this,mNativeAds)
                binding.recycleView.adapter = adapter
            } catch (e: Exception) {
                e.printStackTrace()
            }
    }

    override fun DramaVideoPagingSuccess(it: List<ProgramEpisode>) {
        isLoading = false
        // Appends to the existing adapter, which exists only once DramaVideoSuccess has run.
        adapter.addData(it)
        if (page == total_page) {
            isLastPage = true
        }
    }

    override fun DramaVideoFail() {
        // The page that failed is asked for again on the next scroll.
        if (page > 1) page--
        isLoading = false
    }

    override fun onItemClick(
        view: View,
        position: Int,
        id: Int?,
        episode: String,
        img: String,
        content: String
    ) {
        // id is the episode id from the clicked row and must be non-null.
        setScreenTracking(id!!)

        val i = Intent(activity, TVPlayVideoActivity::class.java)
        // "id" carries the program id, while "ep_id" below carries the tapped episode's id.
        i.putExtra("id",item!!.id)
        // EP
        i.putExtra("ep_id",id)
        i.putExtra("name",item!!.name)
        i.putExtra("episode",episode)
        i.putExtra("slug",slug)
        i.putExtra("tag",tagPath)
        startActivity(i)
        // Runs right after startActivity, so the slide animations replace the default transition
        // into the player.
        requireActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out)

    }

    /**
     * Sends events only when tagName is non-empty and the episode id is non-zero. For example,
     * tagName "news" and ep_id 42 give the path "news/VideoOnDemand/42" and the id
     * "id-news/VideoOnDemand/42".
     */
    private fun setScreenTracking(ep_id: Int) {
        when {
            (tagName!="") &&(ep_id!=0) -> {
                Utils.setFirebaseEventScreen(requireActivity(),tagType)
                Utils.setFirebaseEventTracking(requireActivity(),"id-$tagName/VideoOnDemand/$ep_id","$tagName/VideoOnDemand/$ep_id",tagType)
            }
        }
    }
}
