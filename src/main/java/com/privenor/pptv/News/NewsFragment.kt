/*
 * Shows the news screen: a slideshow of highlight features, tabbed pages built from a menu config,
 * and a banner ad. `onViewCreated` forces portrait, creates the presenter with this fragment as
 * its view, and then asks it for the menu and highlights if the device is online. After that it
 * runs the ad-consent check, which adds the ad only once consent is resolved. The presenter's
 * callbacks fill the pager and slideshow adapters. Tab changes update `tagName`, which is used for
 * analytics and passed to `NewsDetailActivity` when a banner item is tapped. An orientation
 * listener pushes any rotation back to portrait, and the ad view is paused, resumed and destroyed
 * along with the fragment.
 */
package com.privenor.pptv.News

import android.content.Intent
import android.content.pm.ActivityInfo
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
import com.privenor.pptv.Adapter.NewsBannerAdapter
import com.privenor.pptv.Adapter.NewsPagerAdapter
import com.privenor.pptv.Database.DataManager
import com.privenor.pptv.Model.Model
import com.privenor.pptv.News.NewsDetail.NewsDetailActivity
import com.privenor.pptv.R
import com.privenor.pptv.Utils.ConsentManager
import com.privenor.pptv.Utils.CustomViewPager
import com.privenor.pptv.Utils.DeviceUtils
import com.privenor.pptv.Utils.OrientationManager
import com.privenor.pptv.Utils.Utils

import es.dmoral.toasty.Toasty

class NewsFragment : Fragment(), NewsContract.View, ViewPager.OnPageChangeListener, NewsBannerAdapter.OnClickListener,
                     OrientationManager.OrientationListener {

    /**
     * Root view from `onCreateView`. Every later `findViewById` goes through it, so no method here
     * may run before `onCreateView`.
     */
    private lateinit var fb: View
    lateinit var orientationManager: OrientationManager
    private lateinit var presenter: NewsPresenter
    /**
     * Stays null until consent triggers `setAds`. The lifecycle methods use `?.` so that they do
     * nothing while no ad exists.
     */
    private var adView: AdManagerAdView? = null
    /**
     * Kept so that `setTitleBanner` can look up the title for a slideshow page index.
     */
    var banner: List<Model.NewsFeature> = listOf()
    /**
     * The same list given to `NewsPagerAdapter`, so a pager position indexes the matching menu
     * entry in `setScreenTracking`.
     */
    var nameTab: List<Model.MenuList> = listOf()
    /**
     * Holds this starting tag until the first `onPageSelected`, and is sent as the "tag" extra
     * when a banner item is opened.
     */
    var tagName: String = "News/ประเด็นร้อน"


    companion object {
        fun newInstance(): NewsFragment {
            return NewsFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        fb = inflater.inflate(R.layout.fragment_news, container, false)
        return fb
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Writes the orientation only when it differs, so an activity that is already portrait is
        // left untouched.
        if (activity!!.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            activity!!.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        // The presenter must exist before `loadData`, which calls it straight away.
        presenter = NewsPresenter(activity!!, fragmentManager!!, this,this)
        iniLayout()
        loadData()
        // Runs after `loadData`, so content requests start without waiting for the consent flow.
        ensureAdsConsentAndProceed()
    }

    private fun iniLayout() {
        // Only constructed here; it starts listening when `onResume` enables it.
        orientationManager = OrientationManager(activity, 3, this)

        if (DataManager.themeManager.grayScaleEnable) {
            Utils.setGrayScaleView(fb.findViewById<CoordinatorLayout>(R.id.bg))
        }

        Utils.setFirebaseEventScreen(activity!!, "News")
        Utils.setFirebaseEventTracking(activity!!, "id-News", "News", "News")
    }

    /**
     * Requests ad-related consent before loading ads.
     * Calls [setAds] once consent is determined.
     */
    private fun ensureAdsConsentAndProceed() {
        val consentHelper = ConsentManager.getInstance(requireContext())
        // `setAds` runs only from this consent callback, so no ad view exists until consent is
        // resolved.
        consentHelper.ensureConsentForAds(requireActivity()) { setAds() }
    }

    private fun setAds() {
        val adView = AdManagerAdView(requireContext())
        // Stored in the field so that the `onResume`, `onPause` and `onDestroy` calls reach this
        // ad view.
        this.adView = adView
        adView.setAdUnitId(getString(R.string.ads_banner_news_display))
        adView.setAdSizes(AdSize.BANNER)
        fb.findViewById<FrameLayout>(R.id.frameLayout).addView(adView)
        // Asks the Facebook mediation adapter for the native banner format; the bundle is attached
        // to the request for that adapter only.
        val extras = FacebookExtras()
            .setNativeBanner(true)
            .build()

        val adRequest = AdManagerAdRequest.Builder()
            .addNetworkExtrasBundle(FacebookAdapter::class.java, extras)
            .build()
        adView.loadAd(adRequest)
    }

    private fun loadData() {
        // When offline, neither request is sent, so the pager and slideshow stay without adapters
        // and only the error toast appears.
        if (DeviceUtils.isNetworkConnected(activity!!)) {
            presenter.getConfigMenu()
            presenter.getHighlight()
        }else{
            Toasty.error(activity!!, getString(R.string.txt_not_internet), Toast.LENGTH_SHORT).show()
        }
    }

    override fun ConfigMenuSuccess(Menu: List<Model.MenuList>) {
        // An exception while building the adapter is only printed. The pager setup below still
        // runs, so the tabs are attached either way.
        try {
            this.nameTab = Menu
            val myPagerAdapter: NewsPagerAdapter = NewsPagerAdapter(childFragmentManager, Menu)
            fb.findViewById<CustomViewPager>(R.id.viewPager).adapter = myPagerAdapter
        } catch (e: Exception) {
            e.printStackTrace()
        }
        fb.findViewById<CustomViewPager>(R.id.viewPager).offscreenPageLimit = 1
        val tabLayout: TabLayout = fb.findViewById(R.id.tabLayout)
        tabLayout.setupWithViewPager(fb.findViewById<CustomViewPager>(R.id.viewPager))
        // Registered after the adapter, so `onPageSelected` can index `nameTab` by page position.
        fb.findViewById<CustomViewPager>(R.id.viewPager).addOnPageChangeListener(this)
    }

    override fun onPageSelected(position: Int) {
        val tabIndex: Int = position
        val selectedTab = fb.findViewById<TabLayout>(R.id.tabLayout).getTabAt(tabIndex)
        // Keeps the tab strip in step with a swipe. `!!` throws if the position has no tab.
        selectedTab!!.select()
        setScreenTracking(position)
    }

    override fun HighlightSuccess(items: List<Model.NewsFeature>) {
        // The banner area is shown only once highlights arrive.
        fb.findViewById<RelativeLayout>(R.id.relative_banner).visibility = View.VISIBLE
        banner = items
        try {
            val myBannerSlideAdapter: NewsBannerAdapter = NewsBannerAdapter(items, this)
            fb.findViewById<AutoScrollViewPager>(R.id.viewPager_slide).adapter = myBannerSlideAdapter
        } catch (e: Exception) {
            e.printStackTrace()
        }
        fb.findViewById<AutoScrollViewPager>(R.id.viewPager_slide).startAutoScroll()
        // Sets the first page's title now, because the listener added below reacts only to later
        // page changes.
        setTitleBanner(0)
        fb.findViewById<AutoScrollViewPager>(R.id.viewPager_slide).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageSelected(position: Int) {
                setTitleBanner(position)
            }
        })
    }

    private fun setTitleBanner(position: Int) {
        // With no highlights there is nothing to show. An empty title keeps the text from the
        // previous page.
        if (banner.isNotEmpty()) {
            if (banner[position].title != "") {
                fb.findViewById<TextView>(R.id.banner_title).text = banner[position].title.toString()
            }
        }
    }

    override fun onItemClick(view: View, id: Int?, slug: String?) {
        val intent = Intent(activity, NewsDetailActivity::class.java)
        intent.putExtra("id", id)
        intent.putExtra("slug", slug)
        // Uses the currently selected tab's name, or the initial tag if no tab has been selected
        // yet.
        intent.putExtra("tag", tagName)
        startActivity(intent)
        activity!!.overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
    }

    override fun onOrientationChange(orientation: OrientationManager.ScreenOrientation?) {
        // Every orientation the manager reports is answered by forcing portrait again.
        activity!!.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun onResume() {
        super.onResume()
        // Enabled on resume and disabled on pause, so it listens only while this screen is shown.
        orientationManager.enable()
        adView?.resume()
    }

    override fun onPause() {
        adView?.pause()
        orientationManager.disable()
        super.onPause()
    }

    override fun onDestroy() {
        adView?.destroy()
        adView = null
        super.onDestroy()
        orientationManager.disable()
    }

    override fun onPageScrollStateChanged(state: Int) {}
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    /**
     * Example: selecting position 2 where `nameTab[2].name` is "Sport" sets `tagName` to "Sport"
     * and logs the event id "id-Sport". A null name throws at `!!`.
     */
    private fun setScreenTracking(position: Int) {
        tagName = nameTab[position].name!!
        Utils.setFirebaseEventScreen(activity!!, "News")
        Utils.setFirebaseEventTracking(
            activity!!,
            "id-$tagName",
            tagName,
            "News"
        )
    }
}
