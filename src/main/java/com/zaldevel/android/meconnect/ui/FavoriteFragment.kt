/*
 * Shows the user's favorites as a paged list with native ads mixed in, and keeps the screen in
 * portrait while the fragment is shown. Becoming visible to the user triggers
 * presenter.getFavorite(1). FavoriteSuccess then builds a fresh adapter, and scrolling asks for
 * later pages, which FavoritePagingSuccess appends. Native ads load on their own schedule into one
 * list that the adapter is given and then refreshed for. A confirmed delete reloads from page 1,
 * which resets paging through FavoriteSuccess.
 */
package com.zaldevel.android.meconnect.ui

import android.content.pm.ActivityInfo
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
import com.zaldevel.android.meconnect.ui.databinding.FragmentFavoriteBinding
import com.privenor.pptv.Utils.DeviceUtils
import com.privenor.pptv.Utils.OrientationManager
import com.privenor.pptv.Utils.OrientationManager.OrientationListener
import com.privenor.pptv.Utils.OrientationManager.ScreenOrientation
import com.privenor.pptv.Utils.PaginationScrollListener
import com.privenor.pptv.Utils.Utils
import es.dmoral.toasty.Toasty

class FavoriteFragment : Fragment(), FavoriteContract.View, FavoriteListAdapter.OnClickListener, OrientationListener {
    // init data
    private var _binding: FragmentFavoriteBinding? = null
    /**
     * Throws if read before onCreateView assigns _binding.
     */
    private val binding get() = _binding!!
    private lateinit var adapter: FavoriteListAdapter
    /**
     * The same list object is passed to each adapter built in FavoriteSuccess, and ads added later
     * are shown through notifyDataSetChanged.
     */
    private val mNativeAds = ArrayList<NativeAd>()
    private var manageVisibility: Boolean = false
    /**
     * Total page count reported by the last FavoriteSuccess; loadMoreItems only asks for pages up
     * to this number.
     */
    var page_count: Int = 0
    var page: Int = 1
    var isLastPage: Boolean = false
    var isLoading: Boolean = false
    var isVisibleUser: Boolean = false
    internal var total_page: Int = 0
    internal lateinit var presenter: FavoritePresenter
    lateinit var orientationManager: OrientationManager

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentFavoriteBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Portrait is forced here and again on every orientation change reported by
        // orientationManager.
        if (requireActivity().requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        // Must exist before any delayed getFavorite call runs, since those calls go through this
        // presenter.
        presenter = FavoritePresenter(requireActivity(), requireFragmentManager(), this)
        manageVisibility = true
        iniLayout()
    }

    private fun iniLayout() {
        // The listener is enabled in onResume and disabled in onPause.
        orientationManager = OrientationManager(activity, 3, this)
        val videoOption: VideoOptions = VideoOptions.Builder()
                .setStartMuted(true)
                .build()
        val option: NativeAdOptions = NativeAdOptions.Builder().setVideoOptions(videoOption).build()
        // Up to five ads are requested below, and each one that loads arrives separately through
        // forNativeAd.
        val adLoader = AdLoader.Builder(requireActivity(), requireActivity().getString(R.string.ads_banner_favorite_list_display)).apply {
            withNativeAdOptions(option)
            forNativeAd { ad: NativeAd ->
                if (!isAdded) {
                    ad.destroy()
                    return@forNativeAd
                }
                mNativeAds.add(ad)
                // The adapter is lateinit and only set in FavoriteSuccess, so an ad that arrives
                // first makes this call throw; the catch lets the ad stay in the list until the
                // adapter is built.
                try {
                    adapter.notifyDataSetChanged()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(adError: LoadAdError) {}
            })
        }.build()
        adLoader.loadAds(AdRequest.Builder().build(), 5)
        if (DataManager.themeManager.grayScaleEnable) {
            Utils.setGrayScaleView(binding.bg)
        }
        val layoutManager = LinearLayoutManager(activity)
        binding.recycleView.layoutManager = layoutManager
        binding.recycleView.addOnScrollListener(object : PaginationScrollListener(layoutManager, binding.recycleView, 20) {
            override fun isLastPage(): Boolean {
                return this@FavoriteFragment.isLastPage
            }

            override fun isLoading(): Boolean {
                return this@FavoriteFragment.isLoading
            }

            override fun getTotalPageCount(): Int {
                return this@FavoriteFragment.total_page
            }

            // Example: with page_count 3 and page 1, page becomes 2, and 2 <= 3 posts a request
            // after one second. The page is read when the delayed block runs, not when it is
            // posted.
            override fun loadMoreItems() {
                this@FavoriteFragment.page = this@FavoriteFragment.page + 1
                this@FavoriteFragment.isLoading = true
                if (this@FavoriteFragment.page <= page_count) {
                    Handler().postDelayed({
                        presenter.getFavorite(page)
                    }, 1000)
                }
            }
        })
    }

    /**
     * Resets paging to page 1 and replaces the adapter, so a reload after a delete discards any
     * pages appended earlier.
     */
    override fun FavoriteSuccess(list: List<Model.Favorite>, count: Int) {
        page_count = count
        page = 1
        isLoading = false
        try {
            adapter = FavoriteListAdapter(requireActivity(), list, mNativeAds, this)
            binding.recycleView.adapter = adapter
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Clearing isLoading lets the scroll listener trigger the next page.
     */
    override fun FavoritePagingSuccess(list: MutableList<Model.Favorite>) {
        isLoading = false
        adapter.addData(list)
        if (page == total_page) {
            isLastPage = true
        }
    }

    override fun FavoriteFail() {
        // The page that failed is asked for again on the next scroll.
        if (page > 1) page--
        isLoading = false
    }

    override fun onItemClick(view: View, id: Int?, slug: String, name: String) {
        // Tracking is skipped when the item has an empty name.
        if (name != "") setScreenTracking("Favorite/$name")
        var i: Intent
        // The slug picks the detail screen; any slug not listed here opens nothing.
        when (slug) {
            "program-thai-drama", "program-cinema36", "program-en-series" -> {
                i = Intent(activity, DramaDetailActivity::class.java)
                i.putExtra("id", id)
                i.putExtra("slug", slug)
                startActivity(i)
                requireActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
            }
            "program-variety", "program-documentary", "program-news" -> {
                i = Intent(activity, TvDetailActivity::class.java)
                i.putExtra("id", id)
                i.putExtra("slug", slug)
                startActivity(i)
                requireActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
            }
        }
    }

    /**
     * Only id is used. The dialog's yes button asserts it is non-null, so a null id throws there.
     */
    override fun onItemFavoriteClick(view: View, position: Int?, id: Int?) {
        AlertDialog.Builder()
                .setTitle(resources.getString(R.string.txt_dialog_favorite_delete))
                .setPositive(resources.getString(R.string.txt_dialog_yes)) {
                    it.dismiss()
                    presenter.DeleteFavorite(id!!)
                }
                .setNegative(resources.getString(R.string.txt_dialog_no)) { it.dismiss() }.build()
                .show(requireFragmentManager(), AlertDialog.javaClass.simpleName)
    }

    /**
     * Page 1 is reloaded so the list reflects the removal, and its FavoriteSuccess rebuilds the
     * adapter.
     */
    override fun DeleteFavoriteSuccess() {
        presenter.getFavorite(1)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        isVisibleUser = isVisibleToUser
        if (isVisibleToUser) {
            // Short delay so the page is settled before loading favorites
            Handler().postDelayed({
                if (activity != null) {
                    if (DeviceUtils.isNetworkConnected(activity!!)) {
                        if (isVisibleUser) presenter.getFavorite(1)
                    } else {
                        Toasty.error(requireActivity(), getString(R.string.txt_not_internet), Toast.LENGTH_SHORT).show()
                    }
                    setScreenTracking("Favorite")
                }
            }, 200)
        }
        super.setUserVisibleHint(isVisibleToUser)
    }

    /**
     * Whatever orientation is reported, the activity is set back to portrait.
     */
    override fun onOrientationChange(screenOrientation: ScreenOrientation?) {
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun onResume() {
        super.onResume()
        orientationManager.enable()
    }

    override fun onPause() {
        super.onPause()
        orientationManager.disable()
    }

    /**
     * Every collected ad is destroyed and the list is cleared, so the ads are not kept after the
     * fragment is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        orientationManager.disable()
        for (nativeAd in mNativeAds) {
            nativeAd.destroy()
        }
        mNativeAds.clear()
    }

    private fun setScreenTracking(s: String) {
        // The screen name is always "Homepage". The event id is "id-" plus the label, for example
        // "Favorite/News" becomes "id-Favorite/News".
        Utils.setFirebaseEventScreen(requireActivity(), "Homepage")
        Utils.setFirebaseEventTracking(requireActivity(), "id-$s", s, "Homepage")
    }

    companion object {
        /**
         * Takes no arguments; the fragment loads all its data itself once it is visible.
         */
        fun newInstance(): FavoriteFragment {
            return FavoriteFragment()
        }
    }
}
