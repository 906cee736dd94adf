/*
 * Shows a paged list of special tags in a portrait-locked RecyclerView and opens
 * SpecialListActivity for a tapped tag. Loading starts when the fragment becomes visible:
 * setUserVisibleHint asks SpecialPresenter for page 1, and its answer replaces the adapter through
 * SpecialSuccess. Further pages come from the PaginationScrollListener, which moves page forward
 * and asks for it after a delay. SpecialPagingSuccess appends each page, and SpecialFail rolls
 * page back. The fields page, isLoading and page_count are shared between the scroll listener and
 * these callbacks, and a load only runs once onViewCreated has built the presenter.
 */
package com.privenor.pptv.Home.Special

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

import com.privenor.pptv.Adapter.SpecialListAdapter
import com.privenor.pptv.Database.DataManager
import com.privenor.pptv.Home.Special.SpecialList.SpecialListActivity
import com.privenor.pptv.Model.Model
import com.privenor.pptv.R
import com.privenor.pptv.Utils.DeviceUtils
import com.privenor.pptv.Utils.OrientationManager
import com.privenor.pptv.Utils.PaginationScrollListener
import com.privenor.pptv.Utils.Utils

import es.dmoral.toasty.Toasty

class SpecialFragment : Fragment(), SpecialContract.View, SpecialListAdapter.OnClickListener, OrientationManager.OrientationListener {
    override fun onOrientationChange(orientation: OrientationManager.ScreenOrientation) {
        // Whatever orientation the sensor reports, the screen is put back to portrait, and
        // activity!! throws if the fragment is detached when the callback arrives.
        activity!!.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
    }

    lateinit var presenter: SpecialPresenter
    private lateinit var adapter: SpecialListAdapter
    private lateinit var rootView: View
    var isLastPage = false
    /**
     * Set true by loadMoreItems and cleared again by SpecialSuccess, SpecialPagingSuccess and
     * SpecialFail.
     */
    var isLoading = false
    var total_page = 0
    /**
     * The page count the server reported with page 1, and loadMoreItems requests nothing once page
     * passes it.
     */
    var page_count = 0
    /**
     * Checked again inside the delayed load, so a tab that is hidden again within the 200 ms wait
     * does not load.
     */
    var isVisibleUser = false
    var title =""
    private var manageVisibility = false
    lateinit var orientationManager: OrientationManager
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // arguments!! throws if the fragment was built without arguments, and a missing title
        // keeps the empty default.
        arguments!!.getString(TITLE)?.let { title = it }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        rootView = inflater.inflate(R.layout.fragment_special, container, false)

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (activity!!.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            activity!!.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        }
        // The presenter is built here and not in onCreate, so a setUserVisibleHint callback that
        // runs before the view exists finds it uninitialised and skips the load.
        presenter = SpecialPresenter(activity!!, fragmentManager!!, this)
        manageVisibility = true
        iniLayout()
    }

    private fun iniLayout() {
        // Created here after the view exists and enabled in onResume, which runs after
        // onViewCreated, so it is initialised before first use.
        orientationManager = OrientationManager(activity, SensorManager.SENSOR_DELAY_NORMAL, this)
        // Gray scale is applied to the bg layout only when the theme setting is on.
        if(DataManager.themeManager.grayScaleEnable) {
            Utils.setGrayScaleView(rootView.findViewById<LinearLayout>(R.id.bg))
        }
        val linearLayoutManager = LinearLayoutManager(activity)
        rootView.findViewById<RecyclerView>(R.id.recycleView).layoutManager = linearLayoutManager
        // The overrides below make the scroll listener read this fragment's own flags, so those
        // flags decide when more is loaded.
        rootView.findViewById<RecyclerView>(R.id.recycleView).addOnScrollListener(object : PaginationScrollListener(linearLayoutManager, rootView.findViewById<RecyclerView>(R.id.recycleView),20) {
            override fun isLastPage(): Boolean = this@SpecialFragment.isLastPage

            override fun isLoading(): Boolean = this@SpecialFragment.isLoading

            override fun getTotalPageCount(): Int = total_page

            override fun loadMoreItems() {
                // page moves forward before the range check. For example, with page_count 3 and
                // page 3 shown, page becomes 4, isLoading becomes true and no request is posted.
                page++
                this@SpecialFragment.isLoading = true
                if (page <= page_count) {
                    // After a one-second wait on the main looper, the presenter reports back
                    // through SpecialPagingSuccess or SpecialFail.
                    Handler(Looper.getMainLooper()).postDelayed({ presenter.getSpecial(page) }, 1000)
                }
            }
        })
    }

    /**
     * Called only for page 1. It resets paging and builds a fresh adapter, so earlier pages are
     * dropped each time the tab reloads.
     */
    override fun SpecialSuccess(list: List<Model.SpecialTag>, count: Int) {
        page_count = count
        page = 1
        isLoading = false
        isLastPage = false
        try {
            adapter = SpecialListAdapter(list, this)
            rootView.findViewById<RecyclerView>(R.id.recycleView).adapter = adapter
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun SpecialPagingSuccess(list: List<Model.SpecialTag>) {
        isLoading = false
        // adapter is set by now, because page 2 and later are requested only after SpecialSuccess
        // has raised page_count above 0.
        adapter.addData(list)
        if (page == total_page)
            isLastPage = true
    }

    override fun SpecialFail() {
        // The page that failed is asked for again on the next scroll.
        if (page > 1) page--
        isLoading = false
    }

    /**
     * The page last requested: it starts at 1, loadMoreItems moves it forward, SpecialFail moves
     * it back and SpecialSuccess resets it.
     */
    var page: Int = 1

    companion object {
        private const val TITLE = "title"

        /**
         * Supplies the title argument that onCreate reads with arguments!!.
         */
        fun newInstance(title : String): SpecialFragment {
            val fragment = SpecialFragment()
            val bundle = Bundle()
            bundle.putString(TITLE, title)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * The tapped item's id and tag go to SpecialListActivity, along with this fragment's title.
     */
    override fun onItemClick(view: View, id: Int?, tag: String) {
        setScreenTracking("SpecialContent/$tag")
        val intent = Intent(activity, SpecialListActivity::class.java)
        intent.putExtra("id", id)
        intent.putExtra("title", title)
        intent.putExtra("tag", tag)
        startActivity(intent)
        activity!!.overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
    }
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        isVisibleUser = isVisibleToUser
        if (isVisibleToUser) {
            // The load waits 200 ms on the main looper and then checks activity again, since the
            // fragment may have been detached by then.
            Handler(Looper.getMainLooper()).postDelayed({
                if (activity != null) {
                    if(DeviceUtils.isNetworkConnected(activity)) {
                        // Skips the load if the tab was hidden during the wait or if onViewCreated
                        // has not run yet.
                        if (isVisibleUser && ::presenter.isInitialized) {
                            presenter.getSpecial(1)
                        }
                    }else{
                        Toasty.error(activity!!, getString(R.string.txt_not_internet), Toast.LENGTH_SHORT)
                            .show()
                    }

                    // The screen event is sent whether or not the network was available.
                    setScreenTracking("SpecialContent")
                }
            }, 200)
        }
        super.setUserVisibleHint(isVisibleToUser)
    }

    override fun onResume() {
        super.onResume()
        // Sensor listening is started on every resume and stopped again on every pause.
        orientationManager.enable()

    }

    override fun onPause() {
        super.onPause()
        orientationManager.disable()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disabled here as well as in onPause.
        orientationManager.disable()
    }
    private fun setScreenTracking(tag : String){
        // Logs the Homepage screen, then a tracking event whose first text is the tag prefixed
        // with id- and whose second text is the tag itself.
        Utils.setFirebaseEventScreen(activity!!,"Homepage")
        Utils.setFirebaseEventTracking(activity!!,"id-$tag",tag,"Homepage")
    }
}
