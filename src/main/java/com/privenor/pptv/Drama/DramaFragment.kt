/*
 * Shows the drama section as a tab pager of categories above an auto-scrolling highlight banner,
 * with a display ad at the bottom. onViewCreated locks the screen to portrait, builds the
 * presenter and asks it for the menu config and the highlight list. Results come back through
 * ConfigMenuSuccess, which wires the pager to the tabs, and HighlightSuccess, which fills the
 * banner and its titles. The ad is only built once the consent check calls back. An orientation
 * listener, enabled between onResume and onPause, requests portrait on every change it reports.
 */
package com.privenor.pptv.Drama

import android.content.Intent
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.github.demono.AutoScrollViewPager
import com.google.ads.mediation.facebook.FacebookAdapter
import com.google.ads.mediation.facebook.FacebookExtras
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.android.material.tabs.TabLayout
import com.privenor.pptv.Adapter.DramaBannerAdapter
import com.privenor.pptv.Adapter.DramaPagerAdapter
import com.privenor.pptv.Database.DataManager
import com.privenor.pptv.Drama.DramaDetail.DramaDetailActivity
import com.privenor.pptv.Main.MainActivity
import com.privenor.pptv.Model.Model
import com.privenor.pptv.R
import com.privenor.pptv.Utils.ConsentManager
import com.privenor.pptv.Utils.CustomViewPager
import com.privenor.pptv.Utils.DeviceUtils
import com.privenor.pptv.Utils.OrientationManager
import com.privenor.pptv.Utils.Utils

import es.dmoral.toasty.Toasty

import java.io.Serializable

class DramaFragment : Fragment(), DramaContract.View, ViewPager.OnPageChangeListener,
    DramaBannerAdapter.OnClickListener,
    OrientationManager.OrientationListener {
    /**
     * Holds the highlight list last delivered to HighlightSuccess, and setTitleBanner reads it by
     * pager position; it stays empty until that callback runs.
     */
    var banner: List<Model.TvFeature> = emptyList()
    private lateinit var rootView: View
    private lateinit var presenter: DramaPresenter
    val tagName: String = ""
    val tagType = "Drama"
    /**
     * Set only by newInstance, so reading it on an instance built any other way throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mainActivity: MainActivity
    lateinit var orientationManager: OrientationManager
    /**
     * Kept so onDestroyView can destroy the ad; it is null before setAds runs and after the view
     * is destroyed.
     */
    private var bannerAdView: AdManagerAdView? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_drama, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Portrait is written only when it differs from the current request, so an
        // already-portrait activity is left alone.
        if (activity!!.requestedOrientation != SCREEN_ORIENTATION_PORTRAIT) {
            activity!!.requestedOrientation = SCREEN_ORIENTATION_PORTRAIT
        }
        // The presenter must exist before loadData runs, because loadData calls into it; this
        // fragment is passed for two of its parameters.
        presenter = DramaPresenter(activity!!, fragmentManager!!, this, this)


        // iniLayout must run first because it creates orientationManager, which onResume, onPause
        // and onDestroy use without a check.
        iniLayout()
        loadData()
        ensureAdsConsentAndProceed()


    }


    private fun iniLayout() {

        // The listener is this fragment, so onOrientationChange receives updates only while the
        // manager is enabled.
        orientationManager =
            OrientationManager(activity, 3, this)

        if (DataManager.themeManager.grayScaleEnable) {
            Utils.setGrayScaleView(rootView.findViewById<CoordinatorLayout>(R.id.bg))
        }


        Utils.setFirebaseEventScreen(activity!!, tagType)
        Utils.setFirebaseEventTracking(
            activity!!, "id-Drama", tagType, tagType
        )

    }

    private fun ensureAdsConsentAndProceed() {
        // setAds runs only inside the consent callback, so no banner view is created until that
        // callback fires.
        ConsentManager.getInstance(requireContext())
            .ensureConsentForAds(requireActivity()) {
                // proceed with AD setup after consent resolved
                setAds()
            }
    }

    private fun setAds() {
        // A new view is made on each call, and the field keeps only the latest one for
        // onDestroyView.
        val bannerAdView = AdManagerAdView(requireContext())
        this.bannerAdView = bannerAdView
        bannerAdView.adUnitId =getString(R.string.ads_banner_drama_display)
        bannerAdView.setAdSizes(AdSize.BANNER)
        rootView.findViewById<FrameLayout>(R.id.frameLayout).addView(bannerAdView)

        // The Facebook mediation extras ask for the native-banner format on this request.
        val extras2 = FacebookExtras().setNativeBanner(true).build()
        val adRequest2: AdManagerAdRequest =
            AdManagerAdRequest.Builder()
                .addNetworkExtrasBundle(FacebookAdapter::class.java, extras2)
                .build()
        bannerAdView.loadAd(adRequest2)
    }

    private fun loadData() {
        // When offline, neither presenter call is made, so neither success callback runs and the
        // pager and banner stay empty apart from the toast.
        if (DeviceUtils.isNetworkConnected(activity)) {
            presenter.getConfigMenu()
            presenter.getHighlight()
        } else {
            Toasty.error(activity!!, getString(R.string.txt_not_internet), Toast.LENGTH_SHORT)
                .show()
        }
    }

    override fun ConfigMenuSuccess(list: List<Model.MenuList>) {
        // If building the adapter throws, the error is logged and the tab and listener setup below
        // still runs on the pager.
        try {

            val viewpagerAdapter = DramaPagerAdapter(childFragmentManager, list)
            rootView.findViewById<CustomViewPager>(R.id.viewPager).adapter = viewpagerAdapter

        } catch (e: Exception) {
            e.printStackTrace()
        }
        // A limit of 1 keeps one page on each side of the current one alive.
        rootView.findViewById<CustomViewPager>(R.id.viewPager).offscreenPageLimit = 1

        val tabLayout = rootView.findViewById(R.id.tabLayout) as TabLayout
        tabLayout.setupWithViewPager(rootView.findViewById<CustomViewPager>(R.id.viewPager))
        // The fragment itself listens, so onPageSelected keeps the tab in step and sends tracking
        // on each page change.
        rootView.findViewById<CustomViewPager>(R.id.viewPager).addOnPageChangeListener(this)

    }

    override fun onPageScrollStateChanged(position: Int) {

    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
    }

    override fun onPageSelected(position: Int) {
        // The !! throws if the pager reaches a position that has no tab.
        rootView.findViewById<TabLayout>(R.id.tabLayout).getTabAt(position)!!.select()
        setScreenTracking(position)

    }

    override fun HighlightSuccess(items: List<Model.TvFeature>) {
        // The banner area becomes visible only once highlights arrive.
        rootView.findViewById<RelativeLayout>(R.id.relative_banner).visibility = View.VISIBLE
        banner = items
        try {
            val adapter = DramaBannerAdapter(items, this)
            rootView.findViewById<AutoScrollViewPager>(R.id.viewPager_slide).adapter = adapter

        } catch (e: Exception) {
            e.printStackTrace()
        }
        rootView.findViewById<AutoScrollViewPager>(R.id.viewPager_slide).startAutoScroll()
        // The page listener fires only on a change of page, so the first item's title is set here
        // directly; with an empty list nothing is written.
        setTitleBanner(0)
        rootView.findViewById<AutoScrollViewPager>(R.id.viewPager_slide)
            .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                    setTitleBanner(position)
                }

                override fun onPageScrollStateChanged(state: Int) {

                }

            })

    }

    private fun setTitleBanner(position: Int) {
        // The empty-list check stops index errors only for an empty list, and any other position
        // past the end would still throw.
        if (banner.isNotEmpty()) {
            // Each text is written only when its field is non-null. If item 0 has a name and item
            // 1 has none, moving to item 1 leaves item 0's title showing.
            if (banner[position].name != null) {
                rootView.findViewById<TextView>(R.id.banner_title)
                    .setText(banner[position].name.toString())
            }
            if (banner[position].schedule_time != null) {
                rootView.findViewById<TextView>(R.id.banner_time)
                    .setText(banner[position].schedule_time.toString())
            }
        }
    }

    override fun onItemClick(view: View, id: Int?, slug: String?) {
        val i = Intent(activity, DramaDetailActivity::class.java)
        // The cast picks the Serializable overload of putExtra, which also accepts a null id.
        i.putExtra("id", id as Serializable?)
        i.putExtra("slug", slug)
        startActivity(i)
        // The transition is applied after startActivity so that it covers the detail screen
        // opening.
        activity!!.overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
    }

    override fun onOrientationChange(orientation: OrientationManager.ScreenOrientation?) {
        // Every branch, including a null orientation, requests portrait, so the screen stays
        // portrait whatever the sensor reports.
        when (orientation) {
            OrientationManager.ScreenOrientation.REVERSED_LANDSCAPE -> {
                activity!!.requestedOrientation = SCREEN_ORIENTATION_PORTRAIT
            }
            OrientationManager.ScreenOrientation.LANDSCAPE -> {
                activity!!.requestedOrientation = SCREEN_ORIENTATION_PORTRAIT
            }
            else -> {
                activity!!.requestedOrientation = SCREEN_ORIENTATION_PORTRAIT
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Listening starts on every resume and stops on every pause, so it is off while the
        // fragment is paused.
        orientationManager.enable()
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the enable in onResume.
        orientationManager.disable()
    }

    override fun onDestroyView() {
        bannerAdView?.destroy()
        bannerAdView = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // onPause has already disabled the manager, so this second call runs on a manager that is
        // already off.
        orientationManager.disable()
    }


    companion object {
        fun newInstance(mainActivity: MainActivity): DramaFragment {
            val fragment = DramaFragment()
            fragment.mainActivity = mainActivity
            return fragment
        }
    }

    private fun setScreenTracking(position: Int) {
        // Positions above 2 keep "Drama". For position 1 the event id is "id-Series", the screen
        // name is "Series" and the type is "Drama".
        var tagScreen = "Drama"
        when (position) {
            0 -> {
                tagScreen = "Drama/ThaiDrama"
            }
            1 -> {
                tagScreen = "Series"

            }
            2 -> {
                tagScreen = "CinemaHits"
            }
        }

        // The screen event always sends tagType, so only the tracking event carries the
        // page-specific name.
        Utils.setFirebaseEventScreen(activity!!, tagType)
        Utils.setFirebaseEventTracking(activity!!, "id-" + tagScreen, tagScreen, tagType)
    }
}
