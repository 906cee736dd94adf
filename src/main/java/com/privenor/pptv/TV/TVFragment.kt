/*
 * Hosts the portrait-only TV program screen: a tabbed pager built from a stored menu, with an
 * auto-scrolling highlight banner above it. onViewCreated locks the orientation, creates the
 * presenter and logs the screen. When the network is up it asks the presenter for the menu and the
 * highlights, then requests ad consent before loading a banner ad. The presenter calls back into
 * ConfigMenuSuccess and HighlightSuccess, which fill the two pagers; the banner list is kept so
 * page changes can update its title and time. An orientation sensor listener, enabled in onResume
 * and disabled in onPause, puts the activity back to portrait whenever it reports a change.
 */
package com.privenor.pptv.TV

import android.content.Intent
import android.content.pm.ActivityInfo
import android.hardware.SensorManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.google.ads.mediation.facebook.FacebookAdapter
import com.google.ads.mediation.facebook.FacebookExtras
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.privenor.pptv.Adapter.DramaBannerAdapter
import com.privenor.pptv.Adapter.TVPagerAdapter
import com.privenor.pptv.Database.DataManager
import com.privenor.pptv.Model.Model
import com.privenor.pptv.R
import com.privenor.pptv.TV.TVDetail.TvDetailActivity
import com.privenor.pptv.Utils.ConsentManager
import com.privenor.pptv.Utils.DeviceUtils
import com.privenor.pptv.Utils.OrientationManager
import com.privenor.pptv.Utils.Utils

import es.dmoral.toasty.Toasty

import kotlinx.android.synthetic.main.fragment_tv.view.*

import java.io.Serializable

class TVFragment : Fragment(), TVContract.View, ViewPager.OnPageChangeListener,
    DramaBannerAdapter.OnClickListener, OrientationManager.OrientationListener {

    private lateinit var rootView: View
    /**
     * Created in iniLayout, which runs from onViewCreated; onResume and onPause rely on it already
     * being initialised.
     */
    lateinit var orientationManager : OrientationManager

    private lateinit var presenter : TVPresenter
    /**
     * Held only so onDestroyView can destroy the ad; it stays null until the consent callback runs
     * setAds.
     */
    private var adView: AdManagerAdView? = null

    companion object {
        fun newInstance(): TVFragment {
            return TVFragment()
        }
    }

    /**
     * Highlight items from the last HighlightSuccess; setTitleBanner reads them by banner page
     * index, and while the list is empty it does nothing.
     */
    var banner = listOf<Model.TvFeature>()

    /**
     * Screen name sent with every analytics event from this fragment, including the per-tab events
     * in setScreenTracking.
     */
    var tagType = "Program"

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_tv, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if(activity!!.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
            activity!!.requestedOrientation =ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        // The fragment is passed both as the view contract and as itself; the presenter shows its
        // dialogs through this fragment manager.
        presenter = TVPresenter(activity!!,fragmentManager!!,this,this)

        // Order matters: iniLayout must create orientationManager before onResume enables it, and
        // the presenter must exist before loadData calls it.
        iniLayout()
        loadData()
        ensureAdsConsentAndProceed()
    }

    private fun iniLayout() {
        orientationManager = OrientationManager(
            activity,
            SensorManager.SENSOR_DELAY_NORMAL,
            this
        )

        if (DataManager.themeManager.grayScaleEnable) {
            Utils.setGrayScaleView(rootView.bg)
        }

        Utils.setFirebaseEventScreen(activity!!, tagType)
        Utils.setFirebaseEventTracking(activity!!, "id-"+"Program"  ,tagType , tagType);
    }

    private fun ensureAdsConsentAndProceed() {
        val manager = ConsentManager.getInstance(requireContext())
        // setAds runs only from the consent callback, so no ad request is made until the consent
        // manager lets it through.
        manager.ensureConsentForAds(requireActivity()) { setAds() }
    }

    private fun setAds(){
        val  adView = AdManagerAdView(requireContext());
        this.adView = adView
        adView.setAdUnitId(getString(R.string.ads_banner_program_display));
        adView.setAdSizes(AdSize.BANNER);
        // The ad view is attached to the layout container before loading, so the banner appears
        // there once the request completes.
        rootView.frameLayout.addView(adView);
        // Extras for the Facebook mediation adapter ask it for a native banner format.
        val extras: Bundle = FacebookExtras().setNativeBanner(true).build();
        val adRequest: AdRequest =
            AdManagerAdRequest.Builder().addNetworkExtrasBundle(FacebookAdapter::class.java, extras)
                .build();
        adView.loadAd(adRequest);
    }

    private fun loadData() {
        // Without a connection neither presenter call is made, so both pagers stay empty and only
        // an error toast appears.
        if (DeviceUtils.isNetworkConnected(activity!!)) {
            presenter.getConfigMenu()
            presenter.getHighlight()
        } else {
            Toasty.error(activity!!, getString(R.string.txt_not_internet), Toast.LENGTH_SHORT).show()
        }
    }

    override fun ConfigMenuSuccess(Menu: List<Model.MenuList>) {
        try {
            val adapter = TVPagerAdapter(childFragmentManager,Menu)
            rootView.viewPager.adapter  = adapter
            // Keeps one page on each side of the current tab alive in memory.
            rootView.viewPager.offscreenPageLimit = 1
        }catch (e:Exception){
            e.printStackTrace()
        }
        // These run even when building the adapter throws, linking the tabs to whatever adapter
        // the pager holds; this fragment receives page changes so it can sync the tab and log
        // tracking.
        rootView.tabLayout.setupWithViewPager(rootView.viewPager)
        rootView.viewPager.addOnPageChangeListener(this)
    }

    override fun HighlightSuccess(items: List<Model.TvFeature>) {
        // The banner area becomes visible only once highlight data arrives.
        rootView.relative_banner.visibility = View.VISIBLE
        // Stored before the adapter and the listener are set, so setTitleBanner can read the items
        // by position.
        banner = items
        try {
            val adapter = DramaBannerAdapter(items,this)
            rootView.viewPager_slide.adapter = adapter
        }catch (e:Exception){
            e.printStackTrace()
        }
        rootView.viewPager_slide.startAutoScroll()
        // Shows the first item's name and time before any page change happens.
        setTitleBanner(0);
        rootView.viewPager_slide.addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {

            override fun onPageSelected(position: Int) {
                setTitleBanner(position)
            }
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {}
        })
    }

    private fun setTitleBanner(position:Int){
        if (banner.isNotEmpty()) {
            // A null field leaves the previous text in place: moving to page 2 when its
            // schedule_time is null keeps page 1's time on screen.
            if(banner[position].name != null){
                rootView.banner_title.text = banner[position].name.toString()
            }
            if(banner[position].schedule_time != null){
                rootView.banner_time.text = banner[position].schedule_time.toString()
            }
        }
    }
    /**
     * Opens the detail screen for a tapped banner item, passing id as a Serializable extra (null
     * allowed) along with the slug.
     */
    override fun onItemClick(view: View, id: Int?, slug: String?) {
        val intent = Intent(activity, TvDetailActivity::class.java)
        intent.putExtra("id", id as Serializable?)
        intent.putExtra("slug", slug)
        startActivity(intent)
        activity!!.overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {
        // Keeps the tab strip in step with a swipe; the !! assumes a tab exists for every pager
        // position.
        rootView.tabLayout.getTabAt(position)!!.select()
        setScreenTracking(position)
    }

    override fun onPageScrollStateChanged(state: Int) {}

    override fun onOrientationChange(screenOrientation: OrientationManager.ScreenOrientation?) {
        // Every branch requests portrait, so any reported orientation change returns the screen to
        // portrait.
        when (screenOrientation) {
            OrientationManager.ScreenOrientation.REVERSED_LANDSCAPE -> activity!!.requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            OrientationManager.ScreenOrientation.LANDSCAPE -> activity!!.requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            else -> activity!!.requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    override fun onResume() {
        super.onResume()
        orientationManager.enable()
    }

    override fun onPause() {
        super.onPause()
        orientationManager.disable()
    }

    override fun onDestroyView() {
        // The ad is destroyed while its view still exists, and the reference is cleared so the
        // destroyed ad is not kept.
        adView?.destroy()
        adView = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disabled in onPause as well as here, so the sensor listener stops while the fragment is
        // paused and onResume enables it again.
        orientationManager.disable()
    }

    private fun setScreenTracking(position:Int){
        // Position 0 and any position above 2 log as NewsProgram; positions 1 and 2 log as
        // VarietyProgram and DocumentaryProgram.
        var tagName = "NewsProgram"
        when(position){
            1 -> tagName = "VarietyProgram"
            2 -> tagName = "DocumentaryProgram"
        }
        Utils.setFirebaseEventScreen(activity!!, tagType)
        Utils.setFirebaseEventTracking(activity!!, "id-"+tagName  ,tagName , tagType);
    }
}
