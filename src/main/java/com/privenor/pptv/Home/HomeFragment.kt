/*
 * Hosts the home screen's tabbed pager, which is built only after HomePresenter reports the menu
 * configuration through ConfigMenuSuccess. onViewCreated creates the presenter, which reads stored
 * config and calls back into this view. The callback builds the adapter, links the tabs to the
 * pager and then applies any deep-link channel passed through newInstance. Page changes record the
 * selected tab in tabPosition, which later decides annotation visibility, app-bar hide and show
 * handling and orientation requests. A TimerService is started on each resume and stopped when the
 * fragment is destroyed.
 */
package com.privenor.pptv.Home

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.privenor.pptv.Adapter.HomePagerAdapter
import com.privenor.pptv.Database.DataManager
import com.privenor.pptv.Home.LiveTv.LiveTVFragment
import com.privenor.pptv.Interface.HomeListener
import com.privenor.pptv.Interface.MainListener
import com.privenor.pptv.Main.MainActivity
import com.privenor.pptv.Model.Model
import com.privenor.pptv.R
import com.privenor.pptv.Service.TimerService
import com.privenor.pptv.Utils.OrientationManager
import com.privenor.pptv.Utils.Utils
import kotlinx.android.synthetic.main.fragment_home.view.*

class HomeFragment : Fragment(), HomeContract.View, HomeListener, ViewPager.OnPageChangeListener,
        OrientationManager.OrientationListener {

    // Inflated in onCreateView; every other method reaches views through it, so none may run
    // before onCreateView.
    private lateinit var rootView: View
    private lateinit var adapter: HomePagerAdapter
    // Index of the selected page, set only in onPageSelected; it stays 0 until the first page
    // change, matching the initial currentItem.
    private var tabPosition: Int = 0
    // Page that was selected before the current change; onPageSelected compares it with the new
    // index to detect leaving page 0, then sets it equal to tabPosition.
    private var tabPositionPrev: Int = 0
    private var presenter: HomePresenter? = null
    // onHide and onShow dereference this with !!, so a host that is not a MainListener makes them
    // throw.
    var listener: MainListener? = null
    // Plain field that is not stored in arguments, so it is lost when the system recreates the
    // fragment, while channel survives.
    lateinit var mainActivity: MainActivity
    // Deep-link code taken from the arguments; getChannelDeepLink acts only on "1" to "4".
    var channel = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both !! fail unless the arguments carry a CHANNEL string, as newInstance provides.
        channel = arguments!!.getString(CHANNEL)!!
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_home, container, false)

        try {
            // Depends on newInstance having set mainActivity; otherwise the hosting activity is
            // used as the listener.
            listener = mainActivity
        } catch (e: Exception) {
            listener = activity as? MainListener
        }

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (activity!!.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            activity!!.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        iniLayout()
        // Created after iniLayout. getConfigMenu may call ConfigMenuSuccess before returning, or
        // never call it if either stored config is empty, which leaves adapter unset.
        presenter = HomePresenter(activity!!, fragmentManager!!, this)
        presenter!!.getConfigMenu()
    }

    private fun iniLayout() {
        if (DataManager.themeManager.grayScaleEnable)
            Utils.setGrayScaleView(rootView.tabLayout)
        setScreenTracking()
    }

    override fun ConfigMenuSuccess(liveFootball_Active: Boolean, dramaMenu: Model.tabSpecial) {
        try {
            adapter = HomePagerAdapter(this, childFragmentManager, rootView.viewPager, liveFootball_Active, dramaMenu)
            // Keeps up to three pages on each side of the current one alive, so tab fragments are
            // not destroyed when switching.
            rootView.viewPager.offscreenPageLimit = 3
            rootView.viewPager.adapter = adapter
            rootView.tabLayout.setupWithViewPager(rootView.viewPager)
            rootView.viewPager.currentItem = 0
            // Registered after currentItem = 0, so only later page changes reach onPageSelected,
            // including a deep link to page 1.
            rootView.viewPager.addOnPageChangeListener(this)
            rootView.viewPager.disableScroll(true)
            // Runs last because it needs adapter and the attached pager.
            getChannelDeepLink()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {
        // Fires only when leaving page 0: a move from 0 to 2 calls exitLiveTvFragment, but a move
        // from 2 to 1 does not.
        if (position != 0 && tabPositionPrev == 0) {
            val fragment = Utils.getFragmentPager(childFragmentManager, rootView.viewPager, 0)
            if (fragment is LiveTVFragment)
                fragment.exitLiveTvFragment()
        }
        tabPosition = position
        tabPositionPrev = position
        rootView.tabLayout.getTabAt(position)!!.select()

        if (tabPosition == 0) {
            rootView.ln_annotation.visibility = View.VISIBLE
        } else {
            rootView.ln_annotation.visibility = View.GONE
        }
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onHide() {
        // Posted so the change runs from the UI thread's queue after the current work; 0 by 0
        // params collapse the app bar.
        rootView.appbar.post {
            rootView.appbar.layoutParams = CoordinatorLayout.LayoutParams(0, 0)
        }

        // The annotation is only shown on page 0, so other pages need no change.
        if (tabPosition == 0) {
            rootView.ln_annotation.visibility = View.GONE
        }

        listener!!.onHide()
    }

    override fun onShow() {
        // Restores full width and content height, undoing onHide.
        rootView.appbar.post {
            rootView.appbar.layoutParams = CoordinatorLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        }

        if (tabPosition == 0) {
            rootView.ln_annotation.visibility = View.VISIBLE
        }

        listener!!.onShow()
    }

    private fun getChannelDeepLink() {
        // Example: "3" moves to page 1, then opens channel 1 there; "1" and "2" open on the
        // current page; any other value does nothing. If adapter was never set, the access throws
        // and is caught.
        try {
            if (channel == "1") {
                adapter.openChannel(1)
            } else if (channel == "2") {
                adapter.openChannel(2)
            } else if (channel == "3") {
                rootView.viewPager.currentItem = 1
                adapter.openChannel(1)
            } else if (channel == "4") {
                rootView.viewPager.currentItem = 1
                adapter.openChannel(2)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    // Always switches to page 1 before opening the channel; a missing adapter is caught, as in
    // getChannelDeepLink.
    override fun openLiveSport(channel: Int) {
        try {
            rootView.viewPager.currentItem = 1
            adapter.openChannel(channel)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onOrientationChange(currentOrientation: OrientationManager.ScreenOrientation?) {
        // This local copy shadows the field; on tabs 0 and 1 no orientation is requested here.
        val tabPosition = this.tabPosition

        // Tabs 2 and 3 stay in portrait.
        if (tabPosition == 2 || tabPosition == 3) {
            activity!!.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    private fun setScreenTracking() {
        Utils.setFirebaseEventScreen(activity!!, "Homepage")
        Utils.setFirebaseEventTracking(activity!!, "id-Homepage", "Homepage", "Homepage")
    }

    override fun onDestroy() {
        super.onDestroy()
        val activity = activity
        // Paired with onResume, so the service runs from each resume until destroy, not just until
        // pause.
        activity?.stopService(Intent(activity, TimerService::class.java))
    }

    override fun onResume() {
        super.onResume()
        val activity = activity
        // Called on every resume, so startService may be issued again for a service that is
        // already running.
        activity?.startService(Intent(activity, TimerService::class.java))
    }

    companion object {
        private const val CHANNEL = "channel"

        /**
         * Callers should use this because it puts channel into the arguments, which onCreate
         * requires.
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
}
