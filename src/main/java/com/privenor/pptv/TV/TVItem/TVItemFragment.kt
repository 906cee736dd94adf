/*
 * Shows one menu category's TV programs as a paged list with native ads mixed in. newInstance puts
 * the menu list in a field and the chosen index in arguments. onViewCreated builds the presenter,
 * then loadData picks the ad unit from the entry's slug and asks for page 1, and only after that
 * iniLayout starts the consent-gated ad load and attaches the scroll pager. The presenter answers
 * through the contract callbacks: ProgramTVSuccess builds the adapter, the paging and failure
 * callbacks adjust page and isLoading, and the favorite callbacks reload favlist from stored JSON.
 * mNativeAds is handed to the adapter built here and emptied in onDestroyView.
 */
package com.privenor.pptv.TV.TVItem

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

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
import com.privenor.pptv.Adapter.TVItemListAdapter
import com.privenor.pptv.Dialog.AlertDialog
import com.privenor.pptv.Login.LoginActivity
import com.privenor.pptv.Model.Model
import com.privenor.pptv.R
import com.privenor.pptv.TV.TVDetail.TvDetailActivity
import com.privenor.pptv.Utils.ConsentManager
import com.privenor.pptv.Utils.DeviceUtils
import com.privenor.pptv.Utils.PaginationScrollListener
import com.privenor.pptv.Utils.SharePref

import es.dmoral.toasty.Toasty

class TVItemFragment : Fragment(), TVItemContract.View, TVItemListAdapter.OnClickListener {
    internal lateinit var presenter: TVItemPresenter

    /**
     * Set only by newInstance and not written to arguments, so it stays empty unless the fragment
     * came from newInstance, and then loadData requests nothing.
     */
    var item: List<Model.MenuList> = listOf()
    /**
     * Index into item for this tab, read from arguments in onCreate; every program request and
     * every detail launch uses item[position].
     */
    var position: Int? = null
    var isLoading: Boolean = false
    var isLastPage: Boolean = false
    var total_page: Int = 0
    /**
     * Last page asked for: it starts at 1 because loadData requests page 1, is raised before each
     * paging request and lowered again by ProgramTVFail.
     */
    var page: Int = 1
    /**
     * Page count from the first response; loadMoreItems only requests pages up to this number.
     */
    var page_count: Int = 0
    /**
     * Parsed from stored JSON by fetchFavorite and handed to the adapter at creation and after
     * each add or delete.
     */
    var favlist: List<Model.Favorite> = listOf()

    private lateinit var adapter: TVItemListAdapter
    private lateinit var rootView: View
    /**
     * Native ad unit chosen in loadData from the entry's slug; initiateNativeAds reads it, so
     * loadData has to run first.
     */
    var displayAds : String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // newInstance always supplies arguments; getInt would give 0 if the key were missing.
        position = arguments!!.getInt(POSITION)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_tv_item, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter must exist before loadData, which calls it at once.
        presenter = TVItemPresenter(requireActivity(), fragmentManager!!, this)
        // loadData runs before iniLayout so displayAds holds the slug's ad unit before the consent
        // callback starts loading ads.
        loadData()
        iniLayout()
    }

    override fun onDestroyView() {
        // Each loaded ad is destroyed and the list emptied, since an adapter built for a new view
        // gets this same list.
        mNativeAds.forEach { it.destroy() }
        mNativeAds.clear()
        super.onDestroyView()
    }

    private fun loadData() {
        val selectedPosition = position ?: 0 // Use 0 as default if position is null
        // An empty item list gives no slug here; the slug picks the native ad unit, and any other
        // slug leaves displayAds as it was (empty on first load).
        displayAds = when (item.getOrNull(selectedPosition)?.slug) {
            "program-news" -> getString(R.string.ads_banner_program_news_display)
            "program-variety" -> getString(R.string.ads_banner_program_variety_display)
            "program-documentary" -> getString(R.string.ads_banner_program_documentary_display)
            else -> displayAds
        }
        if (item.isNotEmpty()) {
            // Without a network nothing is requested, favorites stay as they were and only a toast
            // is shown.
            if (DeviceUtils.isNetworkConnected(requireActivity())){
                fetchFavorite()
                // The first request always asks for page 1; later pages come from the scroll
                // listener using page.
                presenter.getProgramTV(item[position!!].slug!!, 1)

            }else{
                Toasty.error(requireActivity(), getString(R.string.txt_not_internet)).show()
            }
        }
    }

    private fun ensureAdsConsentAndProceed() {
        ConsentManager.getInstance(requireContext())
            .ensureConsentForAds(requireActivity()) {
                initiateNativeAds()
            }
    }

    private fun initiateNativeAds() {
        val videoOptions = VideoOptions.Builder()
            .setStartMuted(true)
            .build()
        val adOptions = NativeAdOptions.Builder()
            .setVideoOptions(videoOptions)
            .build()

        // The ad unit is whatever loadData set; with a slug it does not know, this is still the
        // empty string.
        val adLoaderBuilder = AdLoader.Builder(requireContext(), displayAds)
        adLoaderBuilder.withNativeAdOptions(adOptions)
        // Each delivered ad is appended to the shared list, then the adapter is refreshed so it
        // can place it.
        adLoaderBuilder.forNativeAd { nativeAd ->
            mNativeAds.add(nativeAd)
            // adapter is lateinit and only set in ProgramTVSuccess, so an ad arriving before the
            // first page throws here; the catch absorbs that, and the ad stays in the list the
            // adapter is later built with.
            try {
                adapter.notifyDataSetChanged()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        val adLoader = adLoaderBuilder.withAdListener(object : AdListener() {
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
            }
        }).build()

        // Asks for up to five native ads in one call; forNativeAd runs once for each ad delivered.
        adLoader.loadAds(AdRequest.Builder().build(), 5)
    }
    private fun iniLayout() {
        // Call the consent check before loading ads
        ensureAdsConsentAndProceed()
        val linearLayoutManager = LinearLayoutManager(requireActivity())
        rootView.findViewById<RecyclerView>(R.id.recycleView).layoutManager = linearLayoutManager

        rootView.findViewById<RecyclerView>(R.id.recycleView).addOnScrollListener(object : PaginationScrollListener(linearLayoutManager, rootView.findViewById(R.id.recycleView), 20) {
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
                page++
                isLoading = true
                // Example: with page_count 3, scrolling asks for pages 2 and 3; the next scroll
                // makes page 4 and no request goes out.
                if (page <= page_count) {
                    // The request is posted one second later on the main thread and checks item
                    // again at that time.
                    Handler(Looper.getMainLooper()).postDelayed({
                        if (item.isNotEmpty()) {
                            presenter.getProgramTV(item[position!!].slug!!, page)

                        }

                    }, 1000)
                }

            }

        })
    }

    override fun ProgramTVSuccess(it: List<Model.TvProgram>, count: Int) {
        // count becomes page_count, the limit that loadMoreItems checks.
        page_count = count
        try {
            // A new adapter is built on each first-page answer, with the current favlist and the
            // shared ad list; requireActivity throws if the fragment is detached, and the catch
            // keeps that from crashing.
            adapter = TVItemListAdapter(requireActivity(), it, favlist, this, mNativeAds)
            rootView.findViewById<RecyclerView>(R.id.recycleView).adapter = adapter
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    override fun ProgramTVPagingSuccess(it: List<Model.TvProgram>) {
        // Clearing isLoading lets the scroll listener ask for the next page.
        isLoading = false
        // The adapter must already exist from ProgramTVSuccess; new rows are appended, not
        // replaced.
        adapter.addData(it)
        if (page == total_page) isLastPage = true
    }

    override fun ProgramTVFail() {
        // The page that failed is asked for again on the next scroll.
        if (page > 1) page--
        isLoading = false
    }

    override fun onItemClick(view: View, id: Int?) {
        val detailIntent = Intent(requireActivity(), TvDetailActivity::class.java)
        detailIntent.putExtra("id", id)
        // The slug is this tab's category, not something read from the clicked row; id picks the
        // program.
        detailIntent.putExtra("slug", item[position!!].slug)
        startActivity(detailIntent)
        requireActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
    }

    override fun onItemFavoriteClick(view: View, position: Int?, id: Int?, favorite: Boolean) {
        // A stored user id of 0 counts as not logged in.
        if(SharePref.newInstance(requireActivity()).getUserID() != 0){
            // favorite is the row's current state: true asks to confirm removal, false adds it
            // straight away.
            if (favorite) {
                val dialog = AlertDialog.Builder()
                    .setTitle(resources.getString(R.string.txt_dialog_favorite_delete))
                    .setPositive(resources.getString(R.string.txt_dialog_yes)) {
                        it?.dismiss()
                        presenter.DeleteFavorite(id!!)
                    }
                    .setNegative(resources.getString(R.string.txt_dialog_no)) {
                        it?.dismiss()
                    }
                    .build()
                dialog.show(fragmentManager!!, AlertDialog.javaClass.simpleName)
            } else{
                presenter.AddFavorite(id!!)

            }
        }else{
            val dialog = AlertDialog.Builder()
                .setTitle(resources.getString(R.string.txt_dialog_check_login))
                .setPositive(resources.getString(R.string.txt_dialog_login)) {
                    it?.dismiss()
                    val LoginIntent = Intent(requireActivity(), LoginActivity::class.java)
                    startActivity(LoginIntent)
                    requireActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
                    // The host activity is finished once login is started.
                    requireActivity().finish()

                }
                .setNegative(resources.getString(R.string.txt_dialog_close)) {
                    it?.dismiss()
                }
                .build()
            dialog.show(fragmentManager!!, AlertDialog.javaClass.simpleName)
        }

    }

    private fun fetchFavorite() {
        try {
            // An empty stored string leaves favlist as it was.
            if(SharePref.newInstance(requireActivity()).getUserFavorite() != ""){
                val json = SharePref.newInstance(requireActivity()).getUserFavorite()
                val type = object : TypeToken<List<Model.Favorite>>() {
                }.type
                // If the JSON does not parse, the exception is caught below and favlist keeps its
                // old value.
                favlist =  Gson().fromJson(json, type)


            }
        }catch (e:Exception){

        }

    }

    override fun AddFavoriteSuccess() {
        // Reloads the stored favorites and pushes them to the adapter, which must already exist.
        fetchFavorite()
        adapter.addFavoriteData(favlist)
    }
    override fun DeleteFavoriteSuccess() {
        fetchFavorite()
        adapter.addFavoriteData(favlist)
    }
    companion object {
        private const val POSITION = "position"

        /**
         * The menu list goes into a field and only the index goes into the arguments Bundle.
         */
        fun newInstance(position: Int, item:List<Model.MenuList>) =
            TVItemFragment().apply {
                this.item = item
                arguments = Bundle().apply {
                    putInt(POSITION, position)
                }
            }
    }
    /**
     * Filled by forNativeAd, read by the adapter and emptied in onDestroyView.
     */
    private val mNativeAds = ArrayList<NativeAd>()
}
