/*
 * Shows one menu category's drama programs as a paged list, with native ads handed to the adapter.
 * newInstance stores the category list in `item` and the index in the arguments, and onCreate
 * reads the index back. onViewCreated builds the presenter, picks the ad unit from the category
 * slug, loads favorites from shared preferences and asks for page 1. Then iniLayout starts the ad
 * loader, so loadData has to run first. The presenter replies through ProgramDramaSuccess, which
 * creates the adapter, ProgramDramaPagingSuccess, which appends pages, and the favorite callbacks,
 * which refresh the adapter's favorite marks.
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
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zaldevel.android.meconnect.ui.databinding.FragmentTvItemBinding
import com.privenor.pptv.Utils.DeviceUtils
import com.privenor.pptv.Utils.PaginationScrollListener
import com.privenor.pptv.Utils.Utils

import es.dmoral.toasty.Toasty

class DramaItemFragment : Fragment(), DramaItemContract.View, DramaItemListAdapter.OnClickListener {

    lateinit var presenter: DramaItemPresenter
    private var _binding: FragmentTvItemBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView. The `!!` throws if it is read outside
     * that window.
     */
    private val binding get() = _binding!!
    private lateinit var adapter: DramaItemListAdapter
    /**
     * Assigned directly by newInstance rather than read from the arguments Bundle.
     */
    var item: List<Model.MenuList> = emptyList()
    var favlist: List<Model.Favorite> = emptyList()
    var position: Int? = null
    /**
     * Ad unit id chosen in loadData. It stays empty when the slug matches none of the three known
     * categories.
     */
    var displayAds = ""

    /**
     * The adapter receives this same list instance, so ads that arrive later show up after
     * notifyDataSetChanged.
     */
    private val mNativeAds: ArrayList<NativeAd> = ArrayList()

    var isLastPage = false
    var isLoading = false
    var page = 1
    /**
     * Set from the count in the first-page response. loadMoreItems only sends a request while page
     * <= page_count.
     */
    var page_count = 0
    var total_page = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getInt returns 0 when the key is absent.
        position = requireArguments().getInt(DramaItemFragment.POSITION)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentTvItemBinding.inflate(inflater, container, false)
        return binding.root

    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new presenter is built for each view, and the paging state is reset so that a
        // recreated view starts again from page 1.
        presenter = DramaItemPresenter(requireActivity(), this.requireFragmentManager(), this, this)
        page = 1
        isLoading = false
        isLastPage = false
        loadData()
        iniLayout()
    }

    private fun loadData() {

        // getOrNull means an out-of-range index selects no ad unit instead of throwing.
        if (item.getOrNull(position!!)?.slug == "program-thai-drama") {
            displayAds = getString(R.string.ads_banner_drama_thai_display)
        }else if(item.getOrNull(position!!)?.slug == "program-en-series"){
            displayAds = getString(R.string.ads_banner_drama_series_display)
        }else if(item.getOrNull(position!!)?.slug == "program-cinema36"){
            displayAds = getString(R.string.ads_banner_drama_cinema36_display)
        }

        // With an empty category list nothing is requested and no adapter is ever attached.
        if (item.isNotEmpty()) {
            if (DeviceUtils.isNetworkConnected(activity)) {
                fetchFavorite()
                if (item.isNotEmpty()) {
                    // The first page is answered through ProgramDramaSuccess, which builds the
                    // adapter.
                    presenter.getProgramDrama(item[position!!].slug!!, 1)
                }
            } else {
                Toasty.error(requireActivity(), getString(R.string.txt_not_internet), Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun iniLayout() {

        val videoOptions =
            VideoOptions.Builder().setStartMuted(true).build()

        val adOptions: NativeAdOptions? =
            NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build()

        // Reads displayAds, which loadData must already have set.
        val builder = AdLoader.Builder(requireActivity(), displayAds)
        builder.withNativeAdOptions(adOptions!!)

        builder.forNativeAd { ad ->

            mNativeAds.add(ad)

            try {
                // An ad can arrive before the first page has created the lateinit adapter. In that
                // case the access throws, and the throw is caught here.
                adapter.notifyDataSetChanged()
            }catch (e : Exception){
                e.printStackTrace()
            }
        }
        val nativeAdLoader = builder.withAdListener(object : AdListener() {

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {

            }
        }).build()

        // Requests up to five native ads in one call.
        nativeAdLoader.loadAds(AdRequest.Builder().build(), 5)

        if (DataManager.themeManager.grayScaleEnable) {
            Utils.setGrayScaleView(binding.bg)
        }

        val mLayoutManager = LinearLayoutManager(activity)

        binding.recycleView.layoutManager = mLayoutManager
        binding.recycleView.addOnScrollListener(object : PaginationScrollListener(
            mLayoutManager,
            binding.recycleView,
            20
        ) {
            override fun isLastPage(): Boolean {
                return this@DramaItemFragment.isLastPage
            }

            override fun isLoading(): Boolean {
                return this@DramaItemFragment.isLoading
            }

            override fun getTotalPageCount(): Int {
                return total_page
            }

            override fun loadMoreItems() {
                // Example: with page_count 3, the scrolls request pages 2 and 3, each after a
                // one-second delay. When page reaches 4 the condition fails and nothing is sent.
                page += 1
                isLoading = true

                if (page <= page_count) {
                    Handler().postDelayed({
                        if (item.isNotEmpty()) {
                            presenter.getProgramDrama(item[position!!].slug!!, page)
                        }
                    }, 1000)
                }
            }
        })
    }

    /**
     * Builds a fresh adapter from the first page, the current favlist and the shared ad list,
     * replacing any earlier adapter.
     */
    override fun ProgramDramaSuccess(it: List<Model.TvProgram>, count: Int) {
        page_count = count
        try {
            adapter = DramaItemListAdapter(requireActivity(), it, favlist, this, mNativeAds)
            binding.recycleView.adapter = adapter
        }catch (e : Exception){
            e.printStackTrace()
        }

    }

    override fun ProgramDramaPagingSuccess(it: List<Model.TvProgram>) {
        isLoading = false
        // Later pages are appended to the existing adapter rather than replacing it.
        adapter.addData(it)

        if (page == total_page) {
            isLastPage = true
        }
    }

    override fun ProgramDramaFail() {
        // The page that failed is asked for again on the next scroll.
        if (page > 1) page--
        isLoading = false
    }

    override fun onItemClick(view: View, id: Int?) {
        val intent = Intent(activity, DramaDetailActivity::class.java)
        intent.putExtra("id", id)
        // Passes the category slug from the menu list, not a value taken from the clicked program.
        intent.putExtra("slug", item[position!!].slug)
        startActivity(intent)
        requireActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
    }

    override fun onItemFavoriteClick(
        view: View,
        position: Int?,
        id: Int?,
        favorite: Boolean
    ) {
        // A stored user id of 0 is treated as not logged in.
        if (SharePref.newInstance(requireActivity()).userID != 0) {
            if (DeviceUtils.isNetworkConnected(activity)) {
                // The flag true means the item is already a favorite, so removing it needs
                // confirmation while adding does not.
                if (favorite) {
                    AlertDialog.Builder()
                        .setTitle(resources.getString(R.string.txt_dialog_favorite_delete))
                        .setPositive(resources.getString(R.string.txt_dialog_yes)) {
                            it.dismiss()

                            presenter.DeleteFavorite(id!!)
                        }
                        .setNegative(resources.getString(R.string.txt_dialog_no)) {
                            it.dismiss()
                        }
                        .build()
                        .show(requireFragmentManager(), AlertDialog.javaClass.simpleName)
                } else {
                    presenter.AddFavorite(id!!)
                }
            } else {
                Toasty.error(requireActivity(), getString(R.string.txt_not_internet), Toast.LENGTH_SHORT).show()
            }
        } else {
            AlertDialog.Builder()
                .setTitle(resources.getString(R.string.txt_dialog_check_login))
                .setPositive(resources.getString(R.string.txt_dialog_login)) {
                    it.dismiss()
                    val intent = Intent(activity, LoginActivity::class.java)
                    startActivity(intent)
                    requireActivity().overridePendingTransition(
                        R.anim.fade_in,
                        R.anim.fade_out
                    )
                    // Closes the host activity after opening the login screen.
                    requireActivity().finish()
                }
                .setNegative(resources.getString(R.string.txt_dialog_close)) {
                    it.dismiss()
                }
                .build()
                .show(requireFragmentManager(), AlertDialog.javaClass.simpleName)

        }
    }

    private fun fetchFavorite() {
        try {
            // An empty stored string means no favorites are saved. Both that case and a JSON parse
            // error leave favlist at its previous value.
            if (SharePref.newInstance(requireActivity()).userFavorite != "") {
                favlist = Gson().fromJson(
                    SharePref.newInstance(requireActivity()).userFavorite,
                    object : TypeToken<List<Model.Favorite>>() {}.type
                )
            }
        } catch (e: Exception) {

        }
    }

    /**
     * Reads the favorites from shared preferences again and passes them to the adapter to redraw
     * the marks.
     */
    override fun AddFavoriteSuccess() {
        fetchFavorite()
        adapter.addFavoriteData(favlist)
    }

    override fun DeleteFavoriteSuccess() {
        fetchFavorite()
        adapter.addFavoriteData(favlist)
    }

    override fun onDestroy() {
        // Ads are released here rather than in onDestroyView, so they survive a view being
        // recreated while the fragment lives.
        for (ad in mNativeAds) {
            ad.destroy()
        }
        mNativeAds.clear()
        super.onDestroy()
    }


    companion object {

        private const val POSITION = "position"

        /**
         * The category list is set as a field, while only the position goes into the arguments
         * Bundle.
         */
        fun newInstance(position: Int, item: List<Model.MenuList>): DramaItemFragment {
            val fragment = DramaItemFragment()
            val args = Bundle()
            fragment.item = item
            args.putInt(POSITION, position)
            fragment.arguments = args
            return fragment
        }
    }
}
