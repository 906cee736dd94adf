/*
 * Shows the news screen, which has a carousel of highlight items, a tabbed pager of news sections
 * and a banner ad, and keeps the screen in portrait. onViewCreated builds NewsPresenter, then sets
 * up tracking and the orientation manager, asks the presenter for the menu and the highlights, and
 * adds the ad. The NewsContract.View callbacks fill the views: ConfigMenuSuccess builds the
 * section pager, and HighlightSuccess fills the carousel and keeps its title in step with the
 * visible slide. Selecting a section page updates tagName, which onItemClick sends to
 * NewsDetailActivity along with the id and slug.
 */
package com.zaldevel.android.meconnect.ui

import android.content.Intent
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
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
import com.zaldevel.android.meconnect.ui.databinding.FragmentNewsBinding
import com.privenor.pptv.Utils.DeviceUtils
import com.privenor.pptv.Utils.OrientationManager
import com.privenor.pptv.Utils.Utils

import es.dmoral.toasty.Toasty

import java.io.Serializable

class NewsFragment : Fragment(), NewsContract.View,
        ViewPager.OnPageChangeListener, NewsBannerAdapter.OnClickListener, OrientationManager.OrientationListener {

    /**
     * onResume, onPause and onDestroy use this without an isInitialized check, so they depend on
     * iniLayout having run in onViewCreated.
     */
    lateinit var orientationManager: OrientationManager

    private var _binding: FragmentNewsBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    private val binding get() = _binding!!

    private lateinit var presenter: NewsPresenter

    private var adView: AdView? = null

    /**
     * Holds the latest highlight list so setTitleBanner can read a title by carousel index.
     */
    var banner: List<Model.NewsFeature> = listOf()

    /**
     * Starts as the first section's tag and is replaced by setScreenTracking on each page
     * selection; onItemClick sends it as the "tag" extra.
     */
    var tagName: String = "News/ประเด็นร้อน"

    companion object {
        fun newInstance(): NewsFragment {
            return NewsFragment()
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        _binding = FragmentNewsBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Portrait is requested as soon as the view exists, before the orientation manager starts
        // reporting.
        if (requireActivity().requestedOrientation != SCREEN_ORIENTATION_PORTRAIT) {
            requireActivity().requestedOrientation = SCREEN_ORIENTATION_PORTRAIT
        }
        presenter = NewsPresenter(requireActivity(), requireFragmentManager(), this, this)

        iniLayout()
        loadData()
        setAds()
    }

    private fun iniLayout() {
        // When the view is rebuilt, the previous manager is disabled before it is replaced, so it
        // does not keep calling back.
        if (::orientationManager.isInitialized) {
            orientationManager.disable()
        }
        orientationManager = OrientationManager(activity, 3, this)

        if (DataManager.themeManager.grayScaleEnable) {
            Utils.setGrayScaleView(binding.bg)
        }

        Utils.setFirebaseEventScreen(requireActivity(), "News")
        Utils.setFirebaseEventTracking(requireActivity(), "id-News",
                "News", "News")
    }

    private fun setAds() {
        val mAdView = AdView(requireActivity())
        adView = mAdView
        mAdView.adUnitId = getString(R.string.ads_banner_news_display)
        mAdView.setAdSize(AdSize.BANNER)
        binding.frameLayout.addView(mAdView)
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)
    }

    private fun loadData() {
        // Without a network only a toast is shown and nothing is retried, so the pager and
        // carousel stay empty.
        if (DeviceUtils.isNetworkConnected(requireActivity())) {
            presenter.getConfigMenu()
            presenter.getHighlight()
        } else {
            Toasty.error(requireActivity(), getString(R.string.txt_not_internet), Toast.LENGTH_SHORT).show()
        }
    }

    override fun ConfigMenuSuccess(Menu: List<Model.MenuList>) {
        try {
            // Section pages use childFragmentManager, so they are nested in this fragment's
            // lifecycle.
            val mAdapter = NewsPagerAdapter(childFragmentManager, Menu)
            binding.viewPager.adapter = mAdapter
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Keeps one page on each side of the current one alive.
        binding.viewPager.offscreenPageLimit = 1
        binding.tabLayout.setupWithViewPager(binding.viewPager)
        binding.viewPager.disableScroll(true)
        binding.viewPager.addOnPageChangeListener(this)
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        // The !! relies on setupWithViewPager having created one tab for each pager page.
        val tab = binding.tabLayout.getTabAt(position)!!
        tab.select()
        setScreenTracking(position)
    }

    override fun HighlightSuccess(items: List<Model.NewsFeature>) {
        // The banner area is shown only once highlight data arrives.
        binding.relativeBanner.visibility = View.VISIBLE

        // Assigned before setTitleBanner(0) so the title is read from the new list.
        banner = items

        try {
            val mAdapter = NewsBannerAdapter(items, this)
            binding.viewPagerSlide.adapter = mAdapter
        } catch (e: Exception) {
            e.printStackTrace()
        }

        binding.viewPagerSlide.startAutoScroll()

        // The first slide's title is set here because the listener below fires only when the page
        // changes.
        setTitleBanner(0)

        binding.viewPagerSlide.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageSelected(position: Int) {
                setTitleBanner(position)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

        })
    }

    private fun setTitleBanner(position: Int) {
        if (banner.isNotEmpty()) {
            // An item with an empty title leaves the previous slide's title on screen.
            if (banner[position].title != "") {
                binding.bannerTitle.text = banner[position].title.toString()
            }
        }
    }

    override fun onItemClick(view: View, id: Int?, slug: String?) {
        val intent = Intent(activity, NewsDetailActivity::class.java)
        // The cast selects the Serializable overload of putExtra, so a null id can still be
        // passed.
        intent.putExtra("id", id as Serializable?)
        intent.putExtra("slug", slug)
        intent.putExtra("tag", tagName)
        startActivity(intent)
        requireActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
    }

    override fun onOrientationChange(screenOrientation: OrientationManager.ScreenOrientation?) {
        // Every branch requests portrait, so any orientation report puts the screen back into
        // portrait.
        when (screenOrientation) {
            OrientationManager.ScreenOrientation.LANDSCAPE -> {
                requireActivity().requestedOrientation = SCREEN_ORIENTATION_PORTRAIT
            }
            OrientationManager.ScreenOrientation.REVERSED_LANDSCAPE -> {
                requireActivity().requestedOrientation = SCREEN_ORIENTATION_PORTRAIT
            }
            else -> {
                requireActivity().requestedOrientation = SCREEN_ORIENTATION_PORTRAIT
            }
        }


    }

    override fun onResume() {
        super.onResume()
        // The manager listens only while the fragment is resumed; onPause disables it again.
        orientationManager.enable()
        adView?.resume()
    }

    override fun onPause() {
        adView?.pause()
        orientationManager.disable()
        super.onPause()
    }

    override fun onDestroyView() {
        // The ad lives inside binding.frameLayout, so it is destroyed together with the view;
        // _binding is cleared last.
        adView?.destroy()
        adView = null
        super.onDestroyView()
        _binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        orientationManager.disable()
    }

    /**
     * Maps a section index to its tracking tag. Indices 0 to 4 each have a tag, and any other
     * index keeps the first one. For example, index 2 gives the third tag and the event id "id-"
     * followed by that tag.
     */
    private fun setScreenTracking(i: Int) {
        var tag = "News/ประเด็นร้อน"
        when (i) {
            0 -> {
                tag = "News/ประเด็นร้อน"
            }
            1 -> {
                tag = "News/ไลฟ์สไตล์"
            }
            2 -> {
                tag = "News/บันเทิง"
            }
            3 -> {
                tag = "News/ประชาสัมพันธ์"
            }
            4 -> {
                tag = "News/36Influencer"
            }


        }


        tagName = tag
        Utils.setFirebaseEventScreen(requireActivity(), "News")
        Utils.setFirebaseEventTracking(requireActivity(), "id-"+tag,
                tag, "News")
    }
}
