/*
 * Hosts the home screen's tab pager. On view creation it forces portrait, greys the tab bar when
 * the theme asks for it, records the screen and has HomePresenter read the tab config. The
 * presenter then calls ConfigMenuSuccess, which builds the adapter, links pager and tabs, and
 * applies the deep-link channel taken from the arguments. Child pages call back through
 * HomeListener to hide or show the app bar or to jump to the second tab. Hide and show are also
 * passed on to MainListener.
 */
package com.zaldevel.android.meconnect.ui

import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.zaldevel.android.meconnect.ui.databinding.FragmentHomeBinding
import com.privenor.pptv.Utils.OrientationManager
import com.privenor.pptv.Utils.Utils

class HomeFragment : Fragment(),
        HomeContract.View,
        HomeListener,
        ViewPager.OnPageChangeListener,
        OrientationManager.OrientationListener {

    /**
     * Set in onCreateView; the binding getter throws if it is read before that.
     */
    private var _binding: FragmentHomeBinding? = null
    private val binding get() = _binding!!

    /**
     * Assigned only in ConfigMenuSuccess. Reading it earlier throws, and the try blocks in
     * getChannelDeepLink and openLiveSport catch that.
     */
    private lateinit var adapter: HomePagerAdapter
    private lateinit var presenter: HomePresenter
    /**
     * Stays null when the chosen activity is not a MainListener, because the failed cast is
     * swallowed.
     */
    var listener: MainListener? = null
    lateinit var mainActivity: MainActivity
    /**
     * Index of the selected page, kept by onPageSelected and read by onOrientationChange.
     */
    var tabPosition = 0
    var channel = ""

    companion object {
        private const val CHANNEL = "channel"
        /**
         * mainActivity is a plain field, not an argument. A fragment recreated by the system keeps
         * only the channel, and onCreateView then falls back to requireActivity().
         */
        fun newInstance(mainActivity: MainActivity, channel: String): HomeFragment {
            val fragment = HomeFragment()
            fragment.mainActivity = mainActivity
            val bundle = Bundle()
            bundle.putString(CHANNEL, channel)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Requires the channel argument that newInstance stores; without it the !! throws.
        channel = requireArguments().getString(CHANNEL)!!
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentHomeBinding.inflate(inflater, container, false)
        try {
            // The isInitialized check avoids reading mainActivity when the fragment was not built
            // through newInstance.
            listener = (if (::mainActivity.isInitialized) mainActivity else requireActivity()) as MainListener
        } catch (e: Exception) {
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (requireActivity().requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
        iniLayout()
        // Created only after the binding exists, because the presenter can call ConfigMenuSuccess
        // before getConfigMenu returns.
        presenter = HomePresenter(requireActivity() as Context, requireFragmentManager(), this)
        presenter.getConfigMenu()
    }

    private fun iniLayout() {
        if (DataManager.themeManager.grayScaleEnable) {
            Utils.setGrayScaleView(binding.tabLayout)
        }
        setScreenTracking()
    }

    override fun ConfigMenuSuccess(liveFootballActive: Boolean, special: Model.tabSpecial) {
        try {
            adapter = HomePagerAdapter(this, childFragmentManager, binding.viewPager, liveFootballActive, special)
            // The adapter has at most four pages, so a limit of 3 keeps every other page alive
            // whichever one is selected.
            binding.viewPager.offscreenPageLimit = 3
            binding.viewPager.adapter = adapter
            binding.tabLayout.setupWithViewPager(binding.viewPager)
            binding.viewPager.currentItem = 0
            binding.viewPager.addOnPageChangeListener(this)
            binding.viewPager.disableScroll(true)
            // Runs after the adapter is attached, since openChannel looks up the adapter's pages.
            getChannelDeepLink()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onPageSelected(position: Int) {
        tabPosition = position
        // getTabAt returns null for an index with no tab. Here the positions come from the same
        // adapter the tabs were built from.
        binding.tabLayout.getTabAt(position)!!.select()
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onHide() {
        // Posted, so the change runs from the view's message queue. Each call installs a fresh
        // params object, so nothing set on the previous params, such as a behavior, carries over.
        binding.appbar.post {
            binding.appbar.layoutParams = CoordinatorLayout.LayoutParams(0, 0)
        }
        listener!!.onHide()
    }

    override fun onShow() {
        binding.appbar.post {
            binding.appbar.layoutParams = CoordinatorLayout.LayoutParams(
                    CoordinatorLayout.LayoutParams.MATCH_PARENT,
                    CoordinatorLayout.LayoutParams.WRAP_CONTENT)
        }
        listener!!.onShow()
    }


    /**
     * Any channel other than "1" to "4", the empty string included, does nothing. Example: "2"
     * keeps the current tab and passes 2 to openChannel.
     */
    private fun getChannelDeepLink() {
        try {
            // channels 3 and 4 open the second tab before loading
            when {
                channel == "1" -> {
                    adapter.openChannel(1)
                }
                channel == "2" -> {
                    adapter.openChannel(2)
                }
                channel == "3" -> {
                    binding.viewPager.currentItem = 1
                    adapter.openChannel(1)
                }
                channel == "4" -> {
                    binding.viewPager.currentItem = 1
                    adapter.openChannel(2)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun openLiveSport(channel: Int) {
        try {
            // Index 1 is the football page only when live football is active. Otherwise it is the
            // FavoriteFragment page, and openChannel loads only the first page.
            binding.viewPager.currentItem = 1
            adapter.openChannel(channel)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onOrientationChange(orientation: OrientationManager.ScreenOrientation?) {
        // Only the third and fourth tabs are held in portrait.
        if (tabPosition == 2 || tabPosition == 3) {
            // With tabPosition 2 or 3, every reported orientation, null included, leads to a
            // portrait request. Other positions request nothing.
            when (orientation) {
                OrientationManager.ScreenOrientation.REVERSED_LANDSCAPE -> {
                    requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                }
                OrientationManager.ScreenOrientation.LANDSCAPE -> {
                    requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                }
                else -> {
                    requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                }
            }
        }

    }

    private fun setScreenTracking() {
        // Runs once per view creation, through iniLayout.
        Utils.setFirebaseEventScreen(requireActivity(), "Homepage")
        Utils.setFirebaseEventTracking(requireActivity(),
                "id-Homepage",
                "Homepage", "Homepage")
    }

    override fun onDestroy() {
        super.onDestroy()
    }

}
