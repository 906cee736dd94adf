/*
 * Shows Bundesliga highlight clips in a list. Page 1 is requested once the view exists and is
 * installed as a new adapter. A scroll listener then asks the presenter for each later page, which
 * is appended to that adapter. page, page_count and isLoading are shared by the listener and the
 * presenter's callbacks. isLoading is set when a later page is requested and cleared on paging
 * success or failure. The presenter is made before the listener is attached, because the listener
 * calls it.
 */
package com.privenor.pptv.Sport.SportBundesligaItem

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.privenor.pptv.Adapter.SportHightlightItemAdapter
import com.privenor.pptv.Model.Model
import com.privenor.pptv.R
import com.privenor.pptv.Sport.SportBundesligaItem.SportBundesligaDetail.SportBundesligaDetailActivity
import com.privenor.pptv.Sport.SportHighlightItem.SportHighlightItemContract
import com.privenor.pptv.Utils.DeviceUtils
import com.privenor.pptv.Utils.PaginationScrollListener

import es.dmoral.toasty.Toasty

/**
 * The Bundesliga tab of the sport pager: Bundesliga highlight clips, 20 a page, each opening
 * SportBundesligaDetailActivity.
 */
class SportBundesligaItemFragment : Fragment(), SportHighlightItemContract.View,
    SportHightlightItemAdapter.OnClickListener {

    /**
     * The last page requested. page_count stays 0 until page 1 arrives, so isLastPage (1 >= 0)
     * blocks further loads before then.
     */
    var page = 1
    var page_count = 0
    var isLoading = false
    private lateinit var rootView: View
    private lateinit var adapter: SportHightlightItemAdapter
    lateinit var presenter: SportBundesligaItemPresenter

    companion object {
        fun newInstance(): SportBundesligaItemFragment {
            return SportBundesligaItemFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_sport_highlight_item, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter = SportBundesligaItemPresenter(requireActivity(), this)
        iniLayout()
        loadData()
    }

    private fun iniLayout() {
        val linearLayoutManager = LinearLayoutManager(requireActivity())
        val recycleView = rootView.findViewById<RecyclerView>(R.id.recycleView)
        recycleView.layoutManager = linearLayoutManager
        recycleView.addOnScrollListener(object : PaginationScrollListener(linearLayoutManager, recycleView, 20) {
            // For example, with page_count 3, once page 3 has been requested page >= page_count
            // holds and scrolling loads nothing more.
            override fun isLastPage(): Boolean = page >= page_count

            override fun isLoading(): Boolean = isLoading

            override fun getTotalPageCount(): Int = page_count

            override fun loadMoreItems() {
                // The page is raised before the request, and SportHighlightFail lowers it again if
                // that request fails.
                page++
                isLoading = true
                // The request goes out one second after the scroll; isLoading is already set, so
                // further scrolling waits.
                Handler(Looper.getMainLooper()).postDelayed({ presenter.getSportHighlight(page) }, 1000)
            }
        })
    }

    private fun loadData() {
        // Offline, only a toast appears: no adapter is set and page_count stays 0, so scrolling
        // loads nothing.
        page = 1
        if (DeviceUtils.isNetworkConnected(requireActivity())) {
            presenter.getSportHighlight(1)
        } else {
            Toasty.error(requireActivity(), getString(R.string.txt_not_internet), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Each page-1 reply builds a fresh adapter and stores the page count from the header.
     */
    override fun SportHighlightSuccess(it: List<Model.SportHighlight>, page_count: Int) {
        this.page_count = page_count
        adapter = SportHightlightItemAdapter(requireActivity(), it.toMutableList(), this, ArrayList())
        rootView.findViewById<RecyclerView>(R.id.recycleView).adapter = adapter
    }

    /**
     * Relies on the adapter that page 1 created, since later pages are requested only after
     * page_count comes from that reply.
     */
    override fun SportHighlightPagingSuccess(it: List<Model.SportHighlight>) {
        isLoading = false
        adapter.addData(it.toMutableList())
    }

    /**
     * For example, if page 3 fails, page goes back to 2, so the next scroll asks for 3 again. A
     * failed page 1 leaves page at 1 and the list without an adapter.
     */
    override fun SportHighlightFail() {
        // The page that failed is asked for again on the next scroll.
        if (page > 1) page--
        isLoading = false
    }

    override fun onItemClick(view: View, id: Int?) {
        // The clicked item's id goes to the detail screen as "id".
        startActivity(Intent(requireActivity(), SportBundesligaDetailActivity::class.java).putExtra("id", id))
        requireActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
    }
}
