/*
 * Shows one category's drama programs in a RecyclerView, with paging, favorite toggling and native
 * ads mixed into the list. The category is the entry at `position` in the menu list given to
 * `newInstance`, and its slug picks the ad unit and is sent to the presenter. The presenter
 * answers through the contract callbacks: the first page builds a new adapter, and later pages are
 * appended to it. Native ads collect in `mNativeAds`, which is passed to each adapter, and
 * `notifyDataSetChanged` is called as each ad arrives. Favorites are read as JSON from shared
 * preferences, and they are read again after every add or delete so the adapter's favorite flags
 * match.
 */
package com.privenor.pptv.Drama.DramaItem

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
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
import com.google.gson.reflect.TypeToken
import com.privenor.pptv.Adapter.DramaItemListAdapter
import com.privenor.pptv.Database.DataManager
import com.privenor.pptv.Dialog.AlertDialog
import com.privenor.pptv.Drama.DramaDetail.DramaDetailActivity
import com.privenor.pptv.Login.LoginActivity
import com.privenor.pptv.Model.Model
import com.privenor.pptv.R
import com.privenor.pptv.Utils.ConsentManager
import com.privenor.pptv.Utils.DeviceUtils
import com.privenor.pptv.Utils.PaginationScrollListener
import com.privenor.pptv.Utils.SharePref
import com.privenor.pptv.Utils.Utils
import es.dmoral.toasty.Toasty

class DramaItemFragment : Fragment(), DramaItemContract.View, DramaItemListAdapter.OnClickListener {

    companion object {
        private const val POSITION = "position"

        /**
         * Only the position goes into the arguments Bundle, while the menu list is assigned
         * straight onto the new instance's `item` property.
         */
        fun newInstance(position: Int, item: List<Model.MenuList>): DramaItemFragment {
            val fragment = DramaItemFragment()
            val bundle = Bundle()
            fragment.item = item
            bundle.putInt(POSITION, position)
            fragment.arguments = bundle
            return fragment
        }
    }
    var position: Int? = null
    var item : List<Model.MenuList> = emptyList()
    var favlist : List<Model.Favorite> = emptyList()
    private lateinit var rootView: View
    lateinit var presenter: DramaItemPresenter
    private lateinit var adapter: DramaItemListAdapter
    /**
     * Both this and `total_page` are set from the count returned with the first page. This one
     * limits which pages `loadMoreItems` requests, and `total_page` decides when `isLastPage` is
     * set.
     */
    var page_count : Int = 0
    var total_page : Int = 0
    /**
     * Page numbers start at 1, and `onViewCreated` resets this value along with the loading flags
     * each time the view is built.
     */
    var page = 1
    var isLoading = false
    var isLastPage = false
    var displayAds =""
    /**
     * Filled asynchronously by the ad loader and handed to every adapter built in
     * `ProgramDramaSuccess`. Every ad in it is destroyed and the list is cleared in
     * `onDestroyView`.
     */
    private val mNativeAds = ArrayList<NativeAd>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The `!!` throws if the fragment was created without an arguments Bundle, as
        // `newInstance` always supplies one.
        position = arguments!!.getInt(POSITION)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_tv_item, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter = DramaItemPresenter(activity!!, fragmentManager!!, this, this)
        page = 1
        isLoading = false
        isLastPage = false
        // `loadData` must run before `iniLayout`, because it sets `displayAds`, which
        // `initiateNativeAds` uses as the ad unit id once consent completes.
        loadData()
        iniLayout()
    }

    private fun loadData() {
        // A null position falls back to the first category.
        val index = position ?: 0
        // The ad unit depends on the category slug
        if (item.getOrNull(index)?.slug == "program-thai-drama"){
            displayAds = getString(R.string.ads_banner_drama_thai_display)
        } else if (item.getOrNull(index)?.slug == "program-en-series"){
            displayAds = getString(R.string.ads_banner_drama_series_display)
        } else if (item.getOrNull(index)?.slug == "program-cinema36"){
            displayAds = getString(R.string.ads_banner_drama_cinema36_display)
        }
        if (item.isNotEmpty()) {
            if (DeviceUtils.isNetworkConnected(activity)) {
                // Favorites are loaded before the first request so `favlist` is ready when
                // `ProgramDramaSuccess` builds the adapter.
                fetchFavorite()
                if (item.isNotEmpty()) {
                    // The first load always asks for page 1, whatever the value of `page`.
                    presenter.getProgramDrama(item[index].slug!!, 1)
                }
            } else {
                Toasty.error(activity!!, getString(R.string.txt_not_internet), Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun ensureAdsConsentAndProceed() {
        ConsentManager.getInstance(requireContext()).ensureConsentForAds(requireActivity()) {
            // Consent handling is complete
            initiateNativeAds()
        }
    }

    private fun initiateNativeAds() {
        val videoOptions = VideoOptions.Builder().setStartMuted(true).build()

        val adOptions = NativeAdOptions.Builder().setVideoOptions(videoOptions).build()

        val builder = AdLoader.Builder(requireContext(), displayAds)

        builder.withNativeAdOptions(adOptions)

        builder.forNativeAd { unifiedNativeAd: NativeAd ->
            if (view == null) {
                unifiedNativeAd.destroy()
                return@forNativeAd
            }
            mNativeAds.add(unifiedNativeAd)
            try {
                // The adapter is `lateinit` and is only assigned when the first page arrives, so
                // an ad that loads earlier throws here and is skipped. It is still kept in
                // `mNativeAds` for the adapter built later.
                adapter.notifyDataSetChanged()
            }catch (e:Exception){
                e.printStackTrace()
            }
        }

        val adLoader = builder
            .withAdListener(object : AdListener() {
                // Failures are ignored, and the list simply shows no ads.
                override fun onAdFailedToLoad(errorCode: LoadAdError) {}
            })
            .build()
        // Up to five ads are requested, and each one is delivered separately through the
        // `forNativeAd` callback above.
        adLoader.loadAds(AdRequest.Builder().build(), 5)
    }

    override fun onDestroyView() {
        for (nativeAd in mNativeAds) {
            nativeAd.destroy()
        }
        mNativeAds.clear()
        super.onDestroyView()
    }

    private fun iniLayout(){
        ensureAdsConsentAndProceed()
        if (DataManager.themeManager.grayScaleEnable){
            Utils.setGrayScaleView(rootView.findViewById<LinearLayout>(R.id.bg))
        }
        val linearLayoutManager = LinearLayoutManager(activity)
        rootView.findViewById<RecyclerView>(R.id.recycleView).layoutManager = linearLayoutManager
        // Pagination
        rootView.findViewById<RecyclerView>(R.id.recycleView).addOnScrollListener(object : PaginationScrollListener(linearLayoutManager, rootView.findViewById<RecyclerView>(R.id.recycleView), 20) {
            override fun isLoading(): Boolean = this@DramaItemFragment.isLoading
            override fun isLastPage(): Boolean = this@DramaItemFragment.isLastPage
            override fun getTotalPageCount(): Int = total_page

            override fun loadMoreItems() {
                // The flag is set first, so the scroll listener starts no other load while the
                // delayed request is pending.
                this@DramaItemFragment.isLoading = true
                page += 1
                // Example: with `page_count` 3, a scroll at page 3 raises `page` to 4, and no
                // request is sent.
                if (page <= page_count) {
                    val handler = Handler(Looper.getMainLooper())
                    // The request is sent one second later on the main thread.
                    handler.postDelayed({
                        // Retrieve more data
                        if (item.isNotEmpty()) {
                            // Uses `position` from `onCreate` to request the next page of the same
                            // category.
                            presenter.getProgramDrama(item[position!!].slug!!, page)
                        }
                    }, 1000)
                }
            }
        })
    }

    /**
     * `count` is the total number of pages. A fresh adapter replaces any earlier one, and the try
     * block catches the `!!` failure if the fragment is no longer attached.
     */
    override fun ProgramDramaSuccess(it: List<Model.TvProgram>, count: Int) {
        page_count = count
        total_page = count
        try {
            adapter =  DramaItemListAdapter(activity!!, it, favlist, this, mNativeAds)
            rootView.findViewById<RecyclerView>(R.id.recycleView).adapter = adapter
        }catch (e : Exception){
            e.printStackTrace()
        }
    }

    override fun ProgramDramaPagingSuccess(it: List<Model.TvProgram>) {
        this@DramaItemFragment.isLoading = false
        adapter.addData(it)
        // Example: with `total_page` 3, once page 3 is appended the listener stops asking for
        // more.
        if (page == total_page) this@DramaItemFragment.isLastPage = true
    }

    override fun ProgramDramaFail() {
        // The page that failed is asked for again on the next scroll.
        if (page > 1) page--
        this@DramaItemFragment.isLoading = false
    }

    override fun onItemClick(view: View, id: Int?) {
        val intent = Intent(activity, DramaDetailActivity::class.java)
        intent.putExtra("id", id)
        // The detail screen receives both the program id and the slug of this fragment's category.
        intent.putExtra("slug", item[position!!].slug)
        startActivity(intent)
        activity!!.overridePendingTransition(
            R.anim.slide_in,
            R.anim.slide_out
        )
    }

    override fun onItemFavoriteClick(view: View, position: Int?, id: Int?, favorite: Boolean) {
        // A user id of 0 takes the login dialog branch instead of changing favorites.
        if (SharePref.newInstance(activity!!).userID != 0) {
            if (DeviceUtils.isNetworkConnected(activity)) {
                // An item that is already a favorite needs confirmation before it is deleted,
                // while adding happens at once.
                if (favorite) {
                    AlertDialog.Builder()
                        .setTitle(resources.getString(R.string.txt_dialog_favorite_delete))
                        .setPositive(resources.getString(R.string.txt_dialog_yes)) {
                            it?.dismiss()
                            presenter.DeleteFavorite(id!!)
                        }
                        .setNegative(resources.getString(R.string.txt_dialog_no)) {
                            it?.dismiss()
                        }
                        .build()
                        .show(fragmentManager!!, AlertDialog.javaClass.simpleName)
                } else {
                    presenter.AddFavorite(id!!)
                }
            } else {
                Toasty.error(activity!!, getString(R.string.txt_not_internet), Toast.LENGTH_SHORT).show()
            }
        } else {
            AlertDialog.Builder()
                .setTitle(resources.getString(R.string.txt_dialog_check_login))
                .setPositive(resources.getString(R.string.txt_dialog_login)) {
                    it?.dismiss()
                    val intent = Intent(activity, LoginActivity::class.java)
                    startActivity(intent)
                    activity!!.overridePendingTransition(
                        R.anim.fade_in,
                        R.anim.fade_out
                    )
                    // The hosting activity is finished after the login screen is started.
                    activity!!.finish()
                }
                .setNegative(resources.getString(R.string.txt_dialog_close)) {
                    it?.dismiss()
                }
                .build()
                .show(fragmentManager!!, AlertDialog.javaClass.simpleName)
        }
    }

    private fun fetchFavorite() {
        try {
            // Parsing only happens when stored favorites exist, and any parse error is swallowed,
            // so `favlist` keeps its previous value.
            if (SharePref.newInstance(activity!!).userFavorite != ""){
                val userFavorite = SharePref.newInstance(activity!!).userFavorite
                val type = object : TypeToken<List<Model.Favorite>>() {}.type
                favlist = Gson().fromJson(userFavorite, type)
            }
        } catch (e: Exception) { }
    }

    override fun AddFavoriteSuccess() {
        // Favorites are read again from preferences and pushed into the adapter so the list
        // reflects the change.
        fetchFavorite()
        adapter.addFavoriteData(favlist)
    }

    override fun DeleteFavoriteSuccess() {
        fetchFavorite()
        adapter.addFavoriteData(favlist)
    }
}
