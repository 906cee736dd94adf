/*
 * Shows a paged list of TV programs for one menu entry, with native ads kept in a list that the
 * list adapter also holds. newInstance hands over the menu list and the position. onViewCreated
 * builds the presenter, runs loadData and then iniLayout. loadData picks an ad unit id from the
 * entry's slug and asks for page 1, so it must run before iniLayout builds the AdLoader with that
 * id. The presenter replies through ProgramTVSuccess, which builds the adapter, and
 * ProgramTVPagingSuccess, which appends rows. Favorites come from a JSON string in SharePref and
 * are pushed to the adapter again after each add or delete.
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

import es.dmoral.toasty.Toasty

import java.io.Serializable

class TVItemFragment : Fragment(), TVItemContract.View, TVItemListAdapter.OnClickListener {
    private var _binding: FragmentTvItemBinding? = null
    private val binding get() = _binding!!
    var position: Int? = null
    lateinit var presenter: TVItemPresenter
    private lateinit var adapter: TVItemListAdapter
    var item: List<Model.MenuList> = emptyList()
    var favlist: List<Model.Favorite> = emptyList()

    /**
     * The adapter receives this same list, so each ad added later becomes visible to it after
     * notifyDataSetChanged.
     */
    private val mNativeAds = ArrayList<NativeAd>()
    /**
     * Set from the first-page response; loadMoreItems only asks for a page while page is at most
     * this value.
     */
    var page_count: Int = 0
    var total_page: Int = 0

    var isLoading: Boolean = false
    var isLastPage: Boolean = false
    /**
     * Starts at 1 because loadData always asks for page 1; scrolling only raises it.
     */
    var page: Int = 1

    //Admob
    var displayAds: String = ""

    /**
     * @Lifecycle
     */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws if the fragment has no bundle, so it must be created through
        // newInstance.
        position = requireArguments().getInt(POSITION)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        _binding = FragmentTvItemBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter = TVItemPresenter(requireActivity(), requireFragmentManager(), this)
        loadData()
        iniLayout()
    }

    override fun onDestroyView() {
        mNativeAds.forEach { it.destroy() }
        mNativeAds.clear()
        super.onDestroyView()
    }

    private fun loadData() {
        //Ads
        if (item.getOrNull(position!!)?.slug == "program-news") {
            displayAds = getString(R.string.ads_banner_program_news_display)
        } else if (item.getOrNull(position!!)?.slug == "program-variety") {
            displayAds = getString(R.string.ads_banner_program_variety_display)
        } else if (item.getOrNull(position!!)?.slug == "program-documentary") {
            displayAds = getString(R.string.ads_banner_program_documentary_display)
        }

        // With an empty menu list, neither the network check nor any request happens.
        if (item.isNotEmpty()) {
            if (!DeviceUtils.isNetworkConnected(requireActivity())) {
                Toasty.error(
                    requireActivity(),
                    getString(R.string.txt_not_internet),
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                // Favorites are read before the request, so favlist is ready when ProgramTVSuccess
                // passes it to the adapter.
                fetchFavorite()
                presenter.getProgramTV(item[position!!].slug!!,1)
            }
        }
    }

    private fun iniLayout() {

        val videoOptions = VideoOptions.Builder().setStartMuted(true).build()
        val adOptions = NativeAdOptions.Builder().setVideoOptions(videoOptions).build()

        val builder = AdLoader.Builder(requireActivity(), displayAds)
        builder.withNativeAdOptions(adOptions)
        // Ads can arrive before the first page has built the adapter; reading the lateinit adapter
        // then throws, and the catch below absorbs it.
        builder.forNativeAd { unifiedNativeAd ->
            mNativeAds.add(unifiedNativeAd)
            try {
                adapter.notifyDataSetChanged()
            }
            catch (e:Exception){
                e.printStackTrace()
            }
        }

        var adLoader = builder.withAdListener(object : AdListener() {
            override fun onAdFailedToLoad(errorCode: LoadAdError) {
            }
        }).build()
        // Asks for up to 5 native ads in one request.
        adLoader.loadAds(AdRequest.Builder().build(), 5)

        val layoutManager = LinearLayoutManager(activity)
        binding.recycleView.layoutManager = layoutManager
        // The overrides below read the fragment's fields through getters, so the listener always
        // sees their current values.
        binding.recycleView.addOnScrollListener(object : PaginationScrollListener(
            layoutManager,
            binding.recycleView,
            20
        ) {
            override val isLastPage: Boolean
                get() = this@TVItemFragment.isLastPage

            override val isLoading: Boolean
                get() = this@TVItemFragment.isLoading
            override val totalPageCount: Int
                get() = total_page

            // page is raised and isLoading set before the check. For example, with page_count 3
            // and page already 3, page becomes 4, no request is sent and isLoading stays true.
            override fun loadMoreItems() {
                this@TVItemFragment.page = this@TVItemFragment.page + 1
                this@TVItemFragment.isLoading = true
                if (page <= page_count) {
                    // Waits 1000 ms before the request and checks item again when the delay ends.
                    Handler().postDelayed(Runnable {
                        if (item.isNotEmpty()) {
                            presenter.getProgramTV(item[position!!].slug!!, page)
                        }
                    }, 1000)
                }
            }

        })

    }

    /**
     * Each call builds a new adapter with the current favlist and the shared ad list, replacing
     * the old one. requireActivity throws once the fragment is detached, which the catch absorbs.
     */
    override fun ProgramTVSuccess(it: List<Model.TvProgram>, page_count: Int) {
        this@TVItemFragment.page_count = page_count

        try {
            this@TVItemFragment.adapter = TVItemListAdapter(requireActivity(), it, favlist,this,mNativeAds)
            binding.recycleView.adapter = adapter

        }
        catch (e:Exception){ e.printStackTrace() }


    }

    /**
     * Assumes ProgramTVSuccess has already set adapter; clearing isLoading lets the scroll
     * listener ask for the next page.
     */
    override fun ProgramTVPagingSuccess(it: List<Model.TvProgram>) {
        isLoading = false
        adapter.addData(it)
        // Only an exact match with total_page marks the end of the list.
        if (page == total_page) {
            isLastPage = true
        }
    }

    override fun onItemClick(view: View, id: Int?) {
        val intent = Intent(activity, TvDetailActivity::class.java)
        // The cast selects the Serializable overload of putExtra, so a null id is stored as null.
        intent.putExtra("id", id as Serializable?)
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
        // A userID of 0 is treated as not logged in, and a login prompt is shown instead.
        if (SharePref.newInstance(requireActivity()).userID != 0) {

            // favorite is the row's current state: true asks for confirmation before deleting,
            // while false adds at once.
            if (favorite) {
                AlertDialog.Builder()
                    .setTitle(resources!!.getString(R.string.txt_dialog_favorite_delete))
                    .setPositive(resources!!.getString(R.string.txt_dialog_yes)) {
                        it.dismiss()
                        presenter.DeleteFavorite(id!!)
                    }
                    .setNegative(resources!!.getString(R.string.txt_dialog_no)) {
                        it.dismiss()
                    }
                    .build().show(requireFragmentManager(), AlertDialog.javaClass.simpleName)
            } else {
                presenter.AddFavorite(id!!)
            }


        } else {
            AlertDialog.Builder()
                .setTitle(resources!!.getString(R.string.txt_dialog_check_login))
                .setPositive(resources!!.getString(R.string.txt_dialog_login)) {
                    it.dismiss()
                    startActivity(Intent(activity, LoginActivity::class.java))
                    requireActivity().overridePendingTransition(
                        R.anim.fade_in,
                        R.anim.fade_out
                    )
                    // Closes the host activity after starting LoginActivity.
                    requireActivity().finish()
                }
                .setNegative(resources!!.getString(R.string.txt_dialog_close)) {
                    it.dismiss()
                }
                .build().show(requireFragmentManager(), AlertDialog.javaClass.simpleName)
        }

    }

    private fun fetchFavorite() {
        try {
            // An empty stored value skips parsing. A parse error is swallowed and favlist keeps
            // its previous contents.
            if (SharePref.newInstance(requireActivity()).userFavorite != "") {
                val json = SharePref.newInstance(requireActivity()).userFavorite
                val type = object : TypeToken<List<Model.Favorite>>() {}.type
                favlist = Gson().fromJson<List<Model.Favorite>>(json, type)
            }
        } catch (e: Exception) {

        }
    }

    /**
     * Reloads favlist from SharePref and gives it to the adapter so the favorite marks update.
     */
    override fun AddFavoriteSuccess() {
        fetchFavorite()
        adapter.addFavoriteData(favlist)
    }

    override fun DeleteFavoriteSuccess() {
        fetchFavorite()
        adapter.addFavoriteData(favlist)
    }

    /**
     * @companion
     */
    companion object {
        private const val POSITION = "position"
        /**
         * Only position goes into the arguments bundle; the menu list is assigned straight to the
         * instance field.
         */
        fun newInstance(position: Int, item: List<Model.MenuList>): TVItemFragment {
            val tvItemFragment = TVItemFragment()
            val bundle = Bundle()
            tvItemFragment.item = item
            bundle.putInt(POSITION, position)
            tvItemFragment.setArguments(bundle)
            return tvItemFragment
        }
    }
}
