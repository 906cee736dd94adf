/*
 * Locks the host activity to portrait and, when the network is up, asks a presenter for a menu
 * list and a highlight list. The presenter receives this fragment as its view and calls back into
 * ConfigMenuSuccess and HighlightSuccess. Those callbacks fill a tabbed pager and an
 * auto-scrolling banner, and a banner ad sits below them. onViewCreated sets things up in a fixed
 * order: the presenter is built before loadData uses it, and the binding exists before any
 * callback touches it. Tab changes send screen-tracking events, banner clicks open a detail
 * activity, and orientation events are listened to between onResume and onPause.
 */
package com.zaldevel.android.meconnect.ui

import android.content.Intent
import android.content.pm.ActivityInfo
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
import com.zaldevel.android.meconnect.ui.databinding.FragmentDramaBinding
import com.privenor.pptv.Utils.DeviceUtils
import com.privenor.pptv.Utils.OrientationManager
import com.privenor.pptv.Utils.Utils

import es.dmoral.toasty.Toasty

class DramaFragment : Fragment(), DramaContract.View, ViewPager.OnPageChangeListener, DramaBannerAdapter.OnClickListener, OrientationManager.OrientationListener {
    private var _binding: FragmentDramaBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it after _binding is cleared
     * throws a NullPointerException.
     */
    private val binding get() = _binding!!

    lateinit var mainActivity: MainActivity
    private lateinit var presenter: DramaPresenter
    lateinit var orientationManager: OrientationManager
    /**
     * Held in a field so onDestroyView can destroy the ad before the binding is released.
     */
    private var adView: AdView? = null

    /**
     * Items from the latest HighlightSuccess; setTitleBanner indexes into this list by banner page
     * position.
     */
    var banner: List<Model.TvFeature> = emptyList()
    val tagName: String = ""
    /**
     * Used as the screen name and category for every Firebase call in this fragment.
     */
    val tagType: String = "Drama"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentDramaBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // The ad is destroyed and its reference dropped before the view hierarchy is torn down.
        adView?.destroy()
        adView = null
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Portrait is requested before the layout is set up, and the assignment is skipped when
        // the activity is already portrait.
        if (requireActivity().requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        // Created before loadData, which calls its two request methods.
        presenter = DramaPresenter(requireActivity(), requireFragmentManager(), this, this)
        iniLayout()
        loadData()
        setAds()
    }

    private fun iniLayout() {
        // If the view is created again while the fragment lives, the old manager is disabled
        // before it is replaced, so two listeners never run at once.
        if (::orientationManager.isInitialized) orientationManager.disable()
        orientationManager = OrientationManager(activity, 3, this)
        if (DataManager.themeManager.getGrayScaleEnable()) Utils.setGrayScaleView(binding.bg)
        Utils.setFirebaseEventScreen(requireActivity(), tagType)
        Utils.setFirebaseEventTracking(requireActivity(), "id-$tagType", tagType, tagType)
    }

    private fun setAds() {
        // With no context attached, no ad view is built, and the null-safe calls below leave the
        // request unsent.
        val adView = context?.let { AdView(it) }
        this.adView = adView
        adView?.adUnitId = getString(R.string.ads_banner_drama_display)
        adView?.setAdSize(AdSize.BANNER)
        binding.frameLayout.addView(adView)
        val adRequest = AdRequest.Builder().build()
        adView?.loadAd(adRequest)
    }

    private fun loadData() {
        // When connected, both requests go out; otherwise only an error toast is shown and both
        // pagers stay empty.
        if (DeviceUtils.isNetworkConnected(activity)) {

            presenter.getConfigMenu()
            presenter.getHighlight()
        } else {
            Toasty.error(requireActivity(), getString(R.string.txt_not_internet), Toast.LENGTH_SHORT).show()
        }
    }

    override fun ConfigMenuSuccess(list: List<Model.MenuList>) {
        try { binding.viewPager.adapter = DramaPagerAdapter(childFragmentManager, list) }
        catch (e: Exception) { e.printStackTrace() }

        // Keeps one page on each side of the current tab alive.
        binding.viewPager.offscreenPageLimit = 1
        binding.tabLayout.setupWithViewPager(binding.viewPager)
        binding.viewPager.disableScroll(true)
        // Routes tab-pager page changes to this fragment's onPageSelected.
        binding.viewPager.addOnPageChangeListener(this)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
    override fun onPageScrollStateChanged(state: Int) {}
    override fun onPageSelected(position: Int) {
        // Keeps the tab strip in step with the page, then records a tracking event for that page.
        binding.tabLayout.getTabAt(position)!!.select()
        setScreenTracking(position)
    }

    override fun HighlightSuccess(items: List<Model.TvFeature>) {
        // The banner area becomes visible when highlights arrive. The list is stored before the
        // adapter is set, so titles read the same items the pager shows.
        binding.relativeBanner.visibility = View.VISIBLE
        banner = items
        try {
            binding.viewPagerSlide.adapter = DramaBannerAdapter(items, this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        binding.viewPagerSlide.startAutoScroll()
        // Shows the first item's title and time before any swipe happens.
        setTitleBanner(0)
        binding.viewPagerSlide.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageSelected(position: Int) {
                setTitleBanner(position)
            }
        })
    }

    private fun setTitleBanner(position: Int) {
        // With an empty list nothing is written, so the title and time views keep their previous
        // text.
        if (banner.isNotEmpty()) {
            if (banner[position].name != null) {
                binding.bannerTitle.setText(banner[position].name.toString())
            }
            if (banner[position].schedule_time != null) {
                binding.bannerTime.setText(banner[position].schedule_time.toString())
            }
        }
    }

    override fun onItemClick(view: View, id: Int?, slug: String?) {
        // Opens the detail screen with the clicked item's id and slug as extras, then applies the
        // slide animations to the transition.
        val intent = Intent(activity, DramaDetailActivity::class.java)
        intent.putExtra("id", id)
        intent.putExtra("slug", slug)
        startActivity(intent)
        requireActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
    }

    // The screen stays in portrait whatever the sensor reports
    override fun onOrientationChange(orientation: OrientationManager.ScreenOrientation?) {
        when (orientation) {
            OrientationManager.ScreenOrientation.LANDSCAPE -> requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            OrientationManager.ScreenOrientation.REVERSED_LANDSCAPE -> requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            else -> requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    override fun onResume() {
        super.onResume()
        // Orientation events are received only while the fragment is resumed; onPause disables
        // them again.
        orientationManager.enable()
    }

    override fun onPause() {
        super.onPause()
        orientationManager.disable()
    }

    /**
     * Also disabled here; onPause stops listening while the fragment is paused.
     */
    override fun onDestroy() {
        super.onDestroy()
        orientationManager.disable()
    }

    private fun setScreenTracking(position: Int){
        val name: String
        // Example: position 1 sends the name "Series" with the id "id-Series", and any position
        // above 2 falls back to "Drama". The screen event always uses tagType.
        when (position) {
            0 ->
                name = "Drama/ThaiDrama"
            1 ->
                name = "Series"
            2 ->
                name = "CinemaHits"
            else ->
                name = "Drama"
        }
        Utils.setFirebaseEventScreen(requireActivity(),  tagType)
        Utils.setFirebaseEventTracking(requireActivity(), "id-$name", name, tagType)
    }

    companion object {
        /**
         * Sets the lateinit mainActivity. A fragment built with the plain constructor leaves it
         * uninitialized, and reading it then throws.
         */
        fun newInstance(mainActivity: MainActivity): DramaFragment {
            val fragment = DramaFragment()
            fragment.mainActivity = mainActivity
            return fragment
        }
    }
}
