/*
 * Locks the screen to portrait and builds a tabbed pager of program categories, an auto-scrolling
 * highlight banner and a banner ad. On view creation it makes the presenter, sets up the layout
 * and analytics, and then asks the presenter for the menu and the highlights, but only when the
 * network is connected. The presenter answers through ConfigMenuSuccess and HighlightSuccess. The
 * banner list stored by HighlightSuccess is what setTitleBanner reads for each shown slide. The
 * orientation listener is created in iniLayout, enabled on resume and disabled on pause and
 * destroy, and every orientation it reports sends the activity back to portrait.
 */
package com.zaldevel.android.meconnect.ui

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

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.material.tabs.TabLayout
import com.zaldevel.android.meconnect.ui.databinding.FragmentTvBinding
import com.privenor.pptv.Utils.DeviceUtils
import com.privenor.pptv.Utils.OrientationManager
import com.privenor.pptv.Utils.Utils

import es.dmoral.toasty.Toasty

class TVFragment : Fragment(), TVContract.View, ViewPager.OnPageChangeListener, DramaBannerAdapter.OnClickListener,
    OrientationManager.OrientationListener {


    /**
     * Set in onCreateView, and the binding getter throws if it is read while this is null.
     */
    private var _binding: FragmentTvBinding? = null
    private val binding get() = _binding!!
    /**
     * Assigned in onViewCreated before loadData, so the presenter exists before any request goes
     * out or any callback comes back.
     */
    private lateinit var presenter: TVPresenter
    /**
     * Initialized in iniLayout during onViewCreated, which runs before onResume calls enable.
     */
    lateinit var orientationManager: OrientationManager
    /**
     * Slides from the latest HighlightSuccess; it stays empty until then, and setTitleBanner does
     * nothing while it is empty.
     */
    var banner = listOf<Model.TvFeature>()
    /**
     * Used as both the screen name and the category in every analytics call from this fragment.
     */
    var tagType : String = "Program"
    /**
     * Kept so that onDestroyView can destroy the ad that setAds created.
     */
    private var adView: AdView? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        _binding = FragmentTvBinding.inflate(inflater, container, false)
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Portrait is requested only when the activity is not already asking for it.
        if(requireActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        }
        presenter = TVPresenter(requireActivity(), requireFragmentManager(), this, this)
        iniLayout()
        loadData()
        setAds()
    }

    private fun iniLayout() {
        orientationManager = OrientationManager(activity, SensorManager.SENSOR_DELAY_NORMAL, this)
        if (DataManager.getThemeManager().getGrayScaleEnable()) {
            Utils.setGrayScaleView(binding.bg)
        }

        //Firebase Screen & Tracking
        Utils.setFirebaseEventScreen(requireActivity(), tagType)
        Utils.setFirebaseEventTracking(requireActivity(),"id-Program" , tagType ,tagType)

    }

    private fun setAds() {

        // A fresh ad view is made each time the view is created and is placed inside frameLayout.
        val adView = AdView(requireActivity())
        this.adView = adView
        adView.adUnitId = getString(R.string.ads_banner_program_display)
        adView.setAdSize(AdSize.BANNER)
        binding.frameLayout.addView(adView)
        val adRequest: AdRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)

    }

    private fun loadData() {
        // With no connection neither request is made, so the pager and the banner stay empty and
        // only a toast is shown.
        if (DeviceUtils.isNetworkConnected(requireActivity())) {
            presenter.getConfigMenu()
            presenter.getHighlight()
        }else{
            Toasty.error(requireActivity(), getString(R.string.txt_not_internet), Toast.LENGTH_SHORT).show()
        }
    }

    override fun ConfigMenuSuccess(Menu: List<Model.MenuList>) {
        try {
            // The adapter gets one page per menu entry. If building it throws, the error is
            // logged, and the tabs are still wired to the pager below.
            binding.viewPager.adapter = TVPagerAdapter(childFragmentManager, Menu)
            binding.viewPager.offscreenPageLimit = 1

        }catch (e: Exception){
            e.printStackTrace()
        }
        binding.tabLayout.setupWithViewPager(binding.viewPager)
        binding.viewPager.disableScroll(true)
        // With the fragment as listener, onPageSelected keeps the selected tab and the analytics
        // in step with the pager.
        binding.viewPager.addOnPageChangeListener(this)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {
        // The tabs come from setupWithViewPager, so there is one tab for each pager position.
        val tabPosition: TabLayout.Tab = binding.tabLayout.getTabAt(position)!!
        tabPosition.select()
        setScreenTracking(position)
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun HighlightSuccess(items: List<Model.TvFeature>) {
        binding.relativeBanner.visibility = View.VISIBLE
        // Stored before the adapter is set, so setTitleBanner reads the same list the slides show.
        banner = items
        try {
            binding.viewPagerSlide.adapter = DramaBannerAdapter(items, this)
        }catch (e: Exception){
            e.printStackTrace()
        }
        binding.viewPagerSlide.startAutoScroll()
        // The first slide's title is filled in now, because the listener below fires only when the
        // page changes.
        setTitleBanner(0)
        binding.viewPagerSlide.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                setTitleBanner(position)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }

    /**
     * A null name or schedule time leaves the previous text in place. The position comes from the
     * same list, so the index is in range.
     */
    private fun setTitleBanner(position: Int) {
        if (banner.isNotEmpty()) {
            if (banner[position].name != null) {
                binding.bannerTitle.text =banner[position].name.toString()
            }
            if (banner[position].schedule_time != null) {
                binding.bannerTime.text = banner[position].schedule_time.toString()
            }
        }
    }

    companion object {

        fun newInstance(): TVFragment {
            return TVFragment()
        }

    }

    /**
     * Opens the detail screen with the clicked item's id and slug as extras, and either of them
     * may be null.
     */
    override fun onItemClick(view: View, id: Int?, slug: String?) {
        val i = Intent(activity, TvDetailActivity::class.java)
        i.putExtra("id", id)
        i.putExtra("slug", slug)
        startActivity(i)
        requireActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
    }

    /**
     * Each branch, including a null orientation, requests portrait again.
     */
    override fun onOrientationChange(orientation: OrientationManager.ScreenOrientation?) {
        when (orientation) {
            OrientationManager.ScreenOrientation.REVERSED_LANDSCAPE -> {
                requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            }
            OrientationManager.ScreenOrientation.LANDSCAPE -> {
                requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            }
            else -> {
                requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The listener is enabled on each resume and disabled on each pause.
        orientationManager.enable()
    }

    override fun onPause() {
        super.onPause()
        orientationManager.disable()
    }

    override fun onDestroyView() {
        // The ad is destroyed and its reference is cleared before the view is torn down.
        adView?.destroy()
        adView = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        orientationManager.disable()
    }

    private fun setScreenTracking(position: Int) {

        // Positions other than 0 to 2 keep the default. For example, position 1 sends the id
        // "id-VarietyProgram", and position 3 is reported as "NewsProgram".
        var tagSourceScreen: String = "NewsProgram"

        when(position){
            0 ->{tagSourceScreen = "NewsProgram"}
            1 ->{tagSourceScreen = "VarietyProgram"}
            2 ->{tagSourceScreen = "DocumentaryProgram"}
        }

        //Firebase Screen & Tracking
        Utils.setFirebaseEventScreen(requireActivity(), tagType)
        Utils.setFirebaseEventTracking(requireActivity(),"id-" + tagSourceScreen, tagSourceScreen ,tagType)
    }

}
