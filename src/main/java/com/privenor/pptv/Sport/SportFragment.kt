/*
 * Shows the sport screen: a tabbed pager of sport sections under an auto-scrolling banner of
 * featured news, plus a banner ad. On view creation it locks the activity to portrait, builds the
 * presenter, sets up tracking and the orientation listener, asks for highlights when online, then
 * wires the tabs. Highlights arrive through HighlightSuccess, which fills the banner and its
 * title, and tapping a banner opens the news detail activity. The orientation listener is enabled
 * on resume and disabled on destroy.
 */
package com.privenor.pptv.Sport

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
import com.privenor.pptv.Adapter.SportBannerAdapter
import com.privenor.pptv.Adapter.SportPagerAdapter
import com.privenor.pptv.Database.DataManager
import com.privenor.pptv.Model.Model
import com.privenor.pptv.R
import com.privenor.pptv.Sport.SportNews.SportNewsList.SportNewsDetail.SportNewsDetailActivity
import com.zaldevel.android.meconnect.ui.databinding.FragmentSportBinding
import com.privenor.pptv.Utils.DeviceUtils
import com.privenor.pptv.Utils.OrientationManager
import com.privenor.pptv.Utils.Utils
import es.dmoral.toasty.Toasty

class SportFragment : Fragment(),
    SportContract.View,
    SportBannerAdapter.OnClickListener,
    OrientationManager.OrientationListener {

    private var _binding: FragmentSportBinding? = null

    /**
     * Non-null view of _binding; it throws if read before onCreateView assigns it.
     */
    private val binding get() = _binding!!

    private lateinit var presenter : SportPresenter

    lateinit var orientationManager: OrientationManager

    /**
     * Features last shown in the banner, kept so setTitleBanner can look up a title by page index;
     * empty until HighlightSuccess runs.
     */
    var banner : List<Model.SportNewsFeature> = listOf()

    companion object {
        fun newInstance(): SportFragment {
            return SportFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        _binding = FragmentSportBinding.inflate(inflater,container,false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if(requireActivity().requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        presenter = SportPresenter(
            requireActivity(),
            requireFragmentManager(),
            this,
            this)
        // The presenter must exist before loadData calls getHighlight, and iniLayout creates the
        // orientation manager that onResume later enables.
        iniLayout()
        loadData()

        setAds()
    }


    private fun iniLayout() {
        orientationManager = OrientationManager(
            activity,
            SensorManager.SENSOR_DELAY_NORMAL,
            this
        )

        if(DataManager.themeManager.grayScaleEnable){
            Utils.setGrayScaleView(binding.bg)
        }

        Utils.setFirebaseEventScreen(requireActivity(), "SportNews")
        Utils.setFirebaseEventTracking(requireActivity(), "id-SportNews", "SportNews", "SportNews")
    }

    private fun setAds() {
        // The AdView is built only while the fragment has an activity; otherwise each ?. call
        // below is skipped.
        val adView = activity?.let { AdView(it) }
        adView?.adUnitId = getString(R.string.ads_banner_sport_display)
        adView?.adSize = AdSize.BANNER

        binding.frameLayout.addView(adView)
        val adRequest = AdRequest.Builder().build()
        adView?.loadAd(adRequest)
    }


    private fun loadData() {
        // Offline, an error toast replaces the highlight request, but the section pager below is
        // still set up.
        if(DeviceUtils.isNetworkConnected(requireActivity())) {
            presenter.getHighlight()
        } else {
            Toasty.error(requireActivity(), getString(R.string.txt_not_internet), Toast.LENGTH_SHORT).show()
        }

        try {
            val adapter =
                SportPagerAdapter(
                    childFragmentManager
                )
            binding.viewPager.adapter = adapter
        } catch (e: Exception) {
            e.printStackTrace()
        }

        binding.viewPager.offscreenPageLimit = 1
        // Tabs are built from the pager adapter, so this runs after the adapter is assigned.
        binding.tabLayout.setupWithViewPager(binding.viewPager)
        binding.viewPager.disableScroll(true)
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                val tab = binding.tabLayout.getTabAt(position)
                // The !! throws if the tab layout has no tab at this position.
                tab!!.select()
                setScreenTracking(position)
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    /**
     * Reveals the banner area, stores the list for title lookups, and builds the slide adapter
     * over that same list, so titles and pages share indexes.
     */
    override fun HighlightSuccess(it: List<Model.SportNewsFeature>) {
        binding.relativeBanner.visibility = View.VISIBLE
        banner = it
        try {
            val adapter =
                SportBannerAdapter(
                    it,
                    this
                )
            binding.viewPagerSlide.adapter = adapter
        } catch (e: Exception) {
            e.printStackTrace()
        }

        binding.viewPagerSlide.startAutoScroll()



        // The listener below reacts only to page changes, so the first page's title is set here.
        setTitleBanner(0)

        binding.viewPagerSlide.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                setTitleBanner(position)
            }
            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    private fun setTitleBanner(position: Int) {
        // An empty list is skipped to avoid indexing it, and a null title leaves the previous text
        // in place.
        if(banner.isNotEmpty()){
            if (banner[position].title != null) {
                binding.bannerTitle.text = banner[position].title.toString()
            }
        }
    }

    /**
     * Passes the tapped banner's id and slug as the "id" and "slug" extras, then applies the slide
     * transition.
     */
    override fun onItemClick(view: View, id: Int?, slug: String?) {
        val intent = Intent(activity,
            SportNewsDetailActivity::class.java)
        intent.putExtra("id", id)
        intent.putExtra("slug",slug)
        startActivity(intent)
        requireActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
    }

    override fun onOrientationChange(screenOrientation: OrientationManager.ScreenOrientation?) {
        // Both branches request portrait, so any sensor reading, null included, keeps the activity
        // in portrait.
        when (screenOrientation) {
            OrientationManager.ScreenOrientation.REVERSED_LANDSCAPE,
            OrientationManager.ScreenOrientation.LANDSCAPE, null -> {
                requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
            else -> {
                requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // orientationManager is set in onViewCreated, which runs before onResume, so the lateinit
        // is initialized here.
        orientationManager.enable()
    }

    override fun onDestroy() {
        super.onDestroy()
        orientationManager.disable()
    }


    /**
     * Maps a tab position to an analytics name; position 1 gives the tracking id
     * "id-HighlightProgram", and positions outside 0..2 fall back to "SportNews". The screen event
     * itself is always "SportNews".
     */
    private fun setScreenTracking(position: Int) {
        val screenName = when (position) {
            0 -> "SportNews"
            1 -> "HighlightProgram"
            2 -> "Gallery"
            else -> "SportNews"
        }

        Utils.setFirebaseEventScreen(requireActivity(), "SportNews")
        Utils.setFirebaseEventTracking(requireActivity(), "id-" + screenName, screenName, "SportNews")
    }


}
