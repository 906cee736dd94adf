/*
 * Shows the user's favorite programs as a paged vertical list mixed with native ads, and keeps the
 * screen in portrait. When the tab becomes visible, it waits 200 ms, checks the network and asks
 * FavoritePresenter for page 1. FavoriteSuccess then builds a new FavoriteListAdapter. Scrolling
 * raises page and requests the next page a second later, and FavoritePagingSuccess appends those
 * rows. The fields page, page_count, isLoading and isLastPage are shared between the scroll
 * listener and the presenter callbacks. Ads load only after the consent check and reach the
 * adapter through the shared mNativeAds list.
 */
package com.privenor.pptv.Home.Favorite

import android.content.Intent
import android.content.pm.ActivityInfo
import android.hardware.SensorManager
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
import com.privenor.pptv.Adapter.FavoriteListAdapter
import com.privenor.pptv.Database.DataManager
import com.privenor.pptv.Dialog.AlertDialog
import com.privenor.pptv.Drama.DramaDetail.DramaDetailActivity
import com.privenor.pptv.Model.Model
import com.privenor.pptv.R
import com.privenor.pptv.TV.TVDetail.TvDetailActivity
import com.privenor.pptv.Utils.ConsentManager
import com.privenor.pptv.Utils.DeviceUtils
import com.privenor.pptv.Utils.OrientationManager
import com.privenor.pptv.Utils.PaginationScrollListener
import com.privenor.pptv.Utils.Utils

import es.dmoral.toasty.Toasty

import java.io.Serializable

class FavoriteFragment : Fragment(), FavoriteContract.View, FavoriteListAdapter.OnClickListener,
    OrientationManager.OrientationListener {

    private lateinit var rootView: View
    private var adapter: FavoriteListAdapter? = null
    lateinit var presenter: FavoritePresenter
    private var manageVisibility = false
    /**
     * Holds the latest visibility hint and is read again inside the delayed callback, so a tab
     * hidden again within 200 ms does not load.
     */
    var isVisibleUser = false
    /**
     * Set when the next page is requested and cleared by every success or fail callback; the
     * scroll listener reads it through isLoading().
     */
    var isLoading = false
    var isLastPage = false
    var total_page = 0
    /**
     * Page count reported with page 1; loadMoreItems only sends requests while page is at or below
     * it.
     */
    var page_count = 0
    var page = 1

    /**
     * The adapter gets this same list, so an ad added here appears after notifyDataSetChanged
     * without rebuilding the adapter.
     */
    private val mNativeAds = ArrayList<NativeAd>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_favorite, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set portrait mode
        if (activity!!.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            activity!!.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // The presenter exists only from here on; the scroll listener and the delayed load in
        // setUserVisibleHint both call it.
        presenter = FavoritePresenter(activity!!, fragmentManager!!, this)
        manageVisibility = true
        iniLayout()
    }

    private fun ensureAdsConsentAndProceed() {
        val consentManager = ConsentManager.getInstance(requireContext())
        // Ads are requested only from inside the callback passed to ensureConsentForAds.
        consentManager.ensureConsentForAds(requireActivity()) {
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

        val adLoader =
            AdLoader.Builder(requireContext(), activity!!.getString(R.string.ads_banner_favorite_list_display))
        adLoader.withNativeAdOptions(adOptions)
        adLoader.forNativeAd { ad ->
            if (!isAdded) {
                ad.destroy()
                return@forNativeAd
            }
            mNativeAds.add(ad)

            try {
                // The adapter is null until FavoriteSuccess; ads that arrive earlier stay in
                // mNativeAds and are passed in when the adapter is built.
                adapter?.notifyDataSetChanged()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        val loader =
            adLoader.withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(errorCode: LoadAdError) {
                }
            })
                .build()

        // Asks for up to 5 native ads in one request; each ad arrives separately through
        // forNativeAd.
        loader.loadAds(AdRequest.Builder().build(), 5)
    }

    lateinit var orientationManager: OrientationManager
    private fun iniLayout() {
        orientationManager = OrientationManager(
            activity,
            SensorManager.SENSOR_DELAY_NORMAL,
            this
        )
        ensureAdsConsentAndProceed()

        // get theme
        val isGrayscale = DataManager.themeManager.grayScaleEnable
        if (isGrayscale)
            Utils.setGrayScaleView(rootView.findViewById<LinearLayout>(R.id.bg))

        val linearLayoutManager = LinearLayoutManager(activity)
        rootView.findViewById<RecyclerView>(R.id.recycleView).layoutManager = linearLayoutManager

        rootView.findViewById<RecyclerView>(R.id.recycleView).addOnScrollListener(object : PaginationScrollListener(
            linearLayoutManager,
            rootView.findViewById<RecyclerView>(R.id.recycleView),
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
                // Example: with page_count 3 and page 1, the first trigger sets page to 2 and
                // requests it after 1000 ms; once page reaches 4 the check fails and nothing is
                // requested.
                page += 1
                isLoading = true
                if(page <= page_count){
                    Handler(Looper.getMainLooper()).postDelayed({
                        presenter.getFavorite(page)
                    }, 1000)
                }
            }
        })
    }

    /**
     * Builds a fresh adapter instead of appending, so a reload after a delete replaces the whole
     * list; exceptions, such as a null activity, are only logged. The parameter shadows the field,
     * hence this.page_count.
     */
    override fun FavoriteSuccess(list: List<Model.Favorite>, page_count: Int) {
        this.page_count = page_count
        // Page 1 restarts the paging.
        page = 1
        isLoading = false
        try {
            adapter = FavoriteListAdapter(activity!!, list, mNativeAds, this)
            rootView.findViewById<RecyclerView>(R.id.recycleView).adapter = adapter
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun FavoritePagingSuccess(list: List<Model.Favorite>) {
        isLoading = false
        // Rows are appended to the existing adapter; if no adapter has been built yet, the rows
        // are dropped.
        adapter?.addData(list)

        if (page == total_page) {
            isLastPage = true
        }
    }

    override fun FavoriteFail() {
        // The page that failed is asked for again on the next scroll.
        if (page > 1) page--
        isLoading = false
    }

    /**
     * Interface ของการสั่งคลิ๊ก Adpter
     */
    override fun onItemClick(view: View, id: Int?, slug: String, name: String) {
        // Only items with a non-empty name are tracked, under "Favorite/" plus the name.
        if (name != "")
            setScreenTracking("Favorite/" + name)

        val intent: Intent
        // The slug picks the screen: drama, cinema and English series go to DramaDetailActivity;
        // variety, documentary and news go to TvDetailActivity; any other slug does nothing. Both
        // routes pass id and slug as extras.
        when (slug) {
            "program-thai-drama", "program-cinema36", "program-en-series" -> {
                intent = Intent(activity, DramaDetailActivity::class.java)
                intent.putExtra("id", id as Serializable?)
                intent.putExtra("slug", slug)
                startActivity(intent)
                activity!!.overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
            }
            "program-variety", "program-documentary", "program-news" -> {
                intent = Intent(activity, TvDetailActivity::class.java)
                intent.putExtra("id", id as Serializable?)
                intent.putExtra("slug", slug)
                startActivity(intent)
                activity!!.overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
            }
            else -> {

            }
        }
    }

    /**
     * The delete is sent only when the user taps the positive button; DeleteFavoriteSuccess then
     * reloads from page 1.
     */
    override fun onItemFavoriteClick(view: View, position: Int?, id: Int?) {
        // Alert Dialog
        val alert = AlertDialog.Builder()
            .setTitle(resources.getString(R.string.txt_dialog_favorite_delete))
            .setPositive(resources.getString(R.string.txt_dialog_yes)) { dialog ->
                dialog?.dismiss()
                presenter.DeleteFavorite(id!!)
            }
            .setNegative(resources.getString(R.string.txt_dialog_no)) {
                it?.dismiss()
            }
            .build()
        alert.show(fragmentManager!!, AlertDialog.javaClass.simpleName)
    }

    override fun DeleteFavoriteSuccess() {
        // Requesting page 1 sends the result to FavoriteSuccess, which resets page and rebuilds
        // the adapter without the deleted item.
        presenter.getFavorite(1)
    }


    /**
     * Loading waits 200 ms after the tab becomes visible, and the activity null check skips it if
     * the fragment was detached in the meantime. Without a connection, only an error toast is
     * shown and no request is sent.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        isVisibleUser = isVisibleToUser
        // กรณี tab ถูก set ให้เป็น tab ที่แสดง และ fragment จะถูก setVisible ในครั้งแรก wait 200
        val autoShow = isVisibleToUser
        if (autoShow) {
            Handler(Looper.getMainLooper()).postDelayed({
                if(activity != null){
                    if (DeviceUtils.isNetworkConnected(activity)) {
                        if (isVisibleUser)
                            presenter.getFavorite(1)
                    } else {
                        Toasty.error(
                            activity!!,
                            getString(R.string.txt_not_internet),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    setScreenTracking("Favorite")
                }
            }, 200)
        }
        super.setUserVisibleHint(isVisibleToUser)
    }

    override fun onOrientationChange(orientation: OrientationManager.ScreenOrientation) {
        // Whatever orientation the sensor reports, the screen is put back to portrait, which keeps
        // the lock set in onViewCreated.
        activity!!.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    companion object {
        fun newInstance() = FavoriteFragment()
    }

    override fun onResume() {
        super.onResume()
        // The orientation listener is enabled on every resume and disabled again on every pause.
        orientationManager.enable()
    }

    override fun onPause() {
        super.onPause()
        orientationManager.disable()
    }

    /**
     * Native ads must be destroyed to free their resources; the list is cleared so that no
     * destroyed ad stays referenced.
     */
    override fun onDestroy() {
        super.onDestroy()
        orientationManager.disable()
        for (nativeAd in mNativeAds) {
            nativeAd.destroy()
        }
        mNativeAds.clear()
    }

    private fun setScreenTracking(tag: String) {
        // Every event is reported under the "Homepage" screen, and its id is "id-" plus the tag,
        // for example "id-Favorite" for the tab itself.
        Utils.setFirebaseEventScreen(activity!!, "Homepage")
        Utils.setFirebaseEventTracking(activity!!, "id-" + tag, tag, "Homepage")
    }
}
