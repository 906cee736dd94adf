/*
 * Shows a paged list of special tags, kept in portrait. When the fragment becomes visible to the
 * user, it waits 200 ms, checks the network and asks the presenter for page 1. SpecialSuccess then
 * resets the paging state and installs a new adapter. After that, the scroll listener raises page
 * and asks for the next page a second later. SpecialPagingSuccess appends the new items, and
 * SpecialFail steps page back. The presenter and the orientation listener are created in
 * onViewCreated.
 */
package com.zaldevel.android.meconnect.ui

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.zaldevel.android.meconnect.ui.databinding.FragmentSpecialBinding
import com.privenor.pptv.Utils.DeviceUtils
import com.privenor.pptv.Utils.OrientationManager
import com.privenor.pptv.Utils.PaginationScrollListener
import com.privenor.pptv.Utils.Utils
import es.dmoral.toasty.Toasty
import java.io.Serializable

class SpecialFragment : Fragment(), SpecialContract.View, SpecialListAdapter.OnClickListener, OrientationManager.OrientationListener {


    private var manageVisibility: Boolean = false

    /**
     * Set to true when loadMoreItems fires and cleared by a paging success or failure, so the
     * scroll listener sees a request in flight through isLoading().
     */
    var isLoading = false
    var isLastPage = false

    /**
     * page_count and total_page both take page_total in SpecialSuccess: page_count limits which
     * pages loadMoreItems requests, and total_page is given to the listener and marks the last
     * page.
     */
    var page_count: Int = 0
    var page = 1

    var title: String? = ""

    private lateinit var adapter: SpecialListAdapter
    internal var total_page: Int = 0

    internal lateinit var presenter: SpecialPresenter

    var isVisibleUser: Boolean = false
    lateinit var orientationManager: OrientationManager

    private var _binding: FragmentSpecialBinding? = null
    /**
     * Throws if read while _binding is null, which is the case before onCreateView runs.
     */
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws when the fragment was built without arguments, and newInstance
        // is what supplies them.
        title = requireArguments().getString(TITLE)

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentSpecialBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (requireActivity().requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }


        presenter = SpecialPresenter(requireActivity(), requireFragmentManager(), this)
        manageVisibility = true

        iniLayout()
    }

    private fun iniLayout() {


        // A recreated view disables the previous listener before replacing it, so the old instance
        // does not stay enabled.
        if (::orientationManager.isInitialized) orientationManager.disable()
        orientationManager = OrientationManager(this.activity, 3, this)
        if (DataManager.themeManager.grayScaleEnable) Utils.setGrayScaleView(binding.bg)


        val manager = LinearLayoutManager(activity)
        binding.recycleView.layoutManager = manager
        binding.recycleView.addOnScrollListener(object : PaginationScrollListener(manager, binding.recycleView, 20) {
            override fun isLastPage(): Boolean {
                return this@SpecialFragment.isLastPage
            }

            override fun isLoading(): Boolean {
                return this@SpecialFragment.isLoading
            }

            override fun getTotalPageCount(): Int {
                return total_page
            }

            // For example, after page_total 3, page is 1: the first call makes page 2 and requests
            // it after 1000 ms. Once page passes page_count, isLoading is still set to true but
            // nothing is requested.
            override fun loadMoreItems() {
                page++
                this@SpecialFragment.isLoading = true
                if (page <= page_count) {
                    Handler().postDelayed({ presenter.getSpecial(page) }, 1000)
                }
            }
        })

    }


    /**
     * Each first-page result restarts paging at page 1 and replaces the adapter instead of
     * appending, so every refresh on visibility starts the list afresh.
     */
    override fun SpecialSuccess(list: List<Model.SpecialTag>, page_total: Int) {
        page_count = page_total
        total_page = page_total
        page = 1
        isLoading = false
        isLastPage = false
        try {

            adapter = SpecialListAdapter(list, this)
            binding.recycleView.adapter = adapter

        } catch (ex: Exception) {
            ex.printStackTrace()

        }

    }


    override fun SpecialPagingSuccess(list: List<Model.SpecialTag>) {
        isLoading = false
        adapter.addData(list)
        // With total_page 3, the result for page 3 sets isLastPage, and the listener then stops
        // asking for more.
        if (page == total_page) isLastPage = true
    }

    override fun SpecialFail() {
        // The page that failed is asked for again on the next scroll.
        if (page > 1) page--
        isLoading = false
    }


    override fun onItemClick(view: View, id: Int?, tag: String) {

        setScreenTracking("SpecialContent/$tag")

        val mIntent: Intent = Intent(activity, SpecialListActivity::class.java)
        // The cast picks the Serializable overload of putExtra. A boxed Int is Serializable, and a
        // null id passes through as null.
        mIntent.putExtra("id", id as Serializable?)
        mIntent.putExtra("title", title)
        mIntent.putExtra("tag", tag)
        startActivity(mIntent)
        requireActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
    }

    override fun onOrientationChange(orientation: OrientationManager.ScreenOrientation) {

        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    /**
     * After the 200 ms delay, isVisibleUser is checked again, so a fragment hidden within that
     * window skips the load. The null check on activity covers a fragment already detached.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        isVisibleUser = isVisibleToUser

        if (isVisibleToUser) {
            Handler().postDelayed({
                if (activity != null) {
                    if (DeviceUtils.isNetworkConnected(activity)) {
                        if (isVisibleUser)
                            presenter.getSpecial(1)
                    } else {
                        Toasty.error(requireActivity(), getString(R.string.txt_not_internet), Toast.LENGTH_SHORT).show()
                    }
                    setScreenTracking("SpecialContent")
                }

            }, 200)

        }


        super.setUserVisibleHint(isVisibleToUser)
    }

    override fun onResume() {
        super.onResume()
        // The listener is enabled on every resume and disabled on every pause.
        orientationManager.enable()
    }

    override fun onPause() {
        super.onPause()
        orientationManager.disable()
    }

    override fun onDestroy() {
        super.onDestroy()
        orientationManager.disable()
    }

    private fun setScreenTracking(tag: String) {
        // The screen is always logged as "Homepage", and the event id is the tag prefixed with
        // "id-".
        Utils.setFirebaseEventScreen(requireActivity(), "Homepage")
        Utils.setFirebaseEventTracking(requireActivity(), "id-$tag", tag, "Homepage")
    }


    companion object {
        private const val TITLE = "title"

        /**
         * Stores the title under TITLE, which onCreate reads back.
         */
        fun newInstance(title: String): SpecialFragment {
            val fragment = SpecialFragment()
            val args = Bundle()
            args.putString(TITLE, title)
            fragment.arguments = args
            return fragment
        }
    }
}
