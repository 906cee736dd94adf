/*
 * Shows the first page of sport gallery entries in a RecyclerView and fetches later pages as the
 * user scrolls, with native ads mixed into the list. onViewCreated creates the presenter, starts
 * loading native ads, installs the pagination listener and then asks for page 1; the presenter
 * answers through SportGallerySuccess, SportGalleryPagingSuccess or SportGalleryFail. mNativeAds
 * is passed to the adapter by reference, so an ad that arrives later appears after a
 * notifyDataSetChanged. The page, isLoading and isLastPage fields are shared by the scroll
 * listener and the presenter callbacks and decide when the next page is requested.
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
import com.zaldevel.android.meconnect.ui.databinding.FragmentSportGalleryItemBinding
import com.privenor.pptv.Utils.DeviceUtils
import com.privenor.pptv.Utils.PaginationScrollListener

import es.dmoral.toasty.Toasty

import java.io.Serializable

class SportGalleryItemFragment : Fragment(), SportGalleryItemContract.View, SportGalleryAdapter.OnClickListener  {

    private var _binding: FragmentSportGalleryItemBinding? = null
    private val binding get() = _binding!!
    lateinit var presenter: SportGalleryItemPresenter
    private lateinit var adapter: SportGalleryAdapter
    /**
     * Shared with the adapter: filled by the ad loader and emptied in onDestroyView.
     */
    private val mNativeAds = ArrayList<NativeAd>()

    var isLastPage: Boolean = false
    var isLoading: Boolean = false
    /**
     * page_count and total_page both hold the page count reported with page 1; page is the last
     * page requested.
     */
    var page_count: Int = 0
    var total_page: Int = 0
    var page: Int = 1


    companion object {
        fun newInstance(): SportGalleryItemFragment {
            val fragment = SportGalleryItemFragment()
            return fragment
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        _binding = FragmentSportGalleryItemBinding.inflate(inflater, container, false)
        val view = binding.root
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The presenter is created first because loadData calls it straight away.
        presenter = SportGalleryItemPresenter(requireActivity(), requireFragmentManager(), this)

        iniLayout()

        loadData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Destroying releases each ad; clearing the shared list means an adapter still in use
        // counts no ad rows.
        mNativeAds.forEach { it.destroy() }
        mNativeAds.clear()
    }

    private fun iniLayout() {

        val videoOptions = VideoOptions.Builder().setStartMuted(true).build()
        val adOptions = NativeAdOptions.Builder().setVideoOptions(videoOptions).build()
        // Requests up to five native ads at once, and each ad is delivered to forNativeAd on its
        // own.
        val adLoader = AdLoader.Builder(requireActivity(), requireActivity().getString(R.string.ads_banner_sport_news_list_display))
        adLoader.withNativeAdOptions(adOptions)
            .forNativeAd { ad ->
                mNativeAds.add(ad)
                try {
                    // An ad can arrive before page 1 does, while adapter is still uninitialized
                    // and reading it throws; the exception is caught and the ad stays in
                    // mNativeAds for the adapter created later.
                    adapter.notifyDataSetChanged()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }.withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(adError: LoadAdError) {

                }
            }).build().loadAds(AdRequest.Builder().build(), 5)

        val mLayoutManager = LinearLayoutManager(activity)
        binding.recycleView.layoutManager = mLayoutManager
        binding.recycleView.addOnScrollListener(object : PaginationScrollListener(
            mLayoutManager,
            binding.recycleView,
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

            override fun loadMoreItems() {
                // page is advanced before the check, and the request is sent only while page is
                // within page_count, one second later.
                page++
                isLoading = true
                if (page <= page_count) {
                    val handler = Handler()
                    handler.postDelayed({presenter.getSportGallery(page)}, 1000)
                }
            }
        })
    }

    private fun loadData() {
        // Resetting to page 1 restarts paging; without a connection nothing is requested and only
        // an error toast is shown.
        page = 1
        isLastPage = false
        if (DeviceUtils.isNetworkConnected(requireActivity())){
            presenter.getSportGallery(1)
        }else{
            Toasty.error(requireActivity(), getString(R.string.txt_not_internet), Toast.LENGTH_SHORT).show()
        }
    }

    override fun SportGallerySuccess(it: List<Model.SportGallery>, page_count: Int) {
        this.page_count = page_count
        this.total_page = page_count

        try {
            // A new adapter is built from page 1 and the shared ad list; it must be an ArrayList
            // because the adapter casts it. requireActivity throws once the fragment is detached,
            // and the catch absorbs that.
            adapter = SportGalleryAdapter(requireActivity(), it,this, mNativeAds)
            binding.recycleView.adapter = adapter
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun SportGalleryPagingSuccess(it: List<Model.SportGallery>) {
        this.isLoading = false
        adapter.addData(it)
        // With total_page 3, isLastPage becomes true once page 3 has been appended, and the scroll
        // listener reads it through isLastPage().
        if (page == total_page) this.isLastPage = true // Set last page flag to true.
    }

    override fun SportGalleryFail() {
        // The page that failed is asked for again on the next scroll.
        if (page > 1) page--
        isLoading = false
    }

    override fun onItemClick(
        view: View,
        id: Int?,
        name: String?,
        cover_img: String?,
        url: String?
    ) {
        val intent = Intent(activity, SportGalleryActivity::class.java)
        // Casting to Serializable? selects the putExtra overload that takes a nullable value; the
        // adapter passes 0, not null, when an entry has no id.
        intent.putExtra("id", id as Serializable?)
        intent.putExtra("name", name)
        intent.putExtra("cover_img", cover_img)
        intent.putExtra("url", url)
        startActivity(intent)
        requireActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
    }
}
