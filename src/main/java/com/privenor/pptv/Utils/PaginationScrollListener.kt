package com.privenor.pptv.Utils

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Asks for the next page once the list is scrolled to its last item, unless a load is running or
 * the last page came. A list shorter than one page (pageSize) has nothing more to load.
 */
abstract class PaginationScrollListener(
    private val layoutManager: LinearLayoutManager,
    recyclerView: RecyclerView,
    private val pageSize: Int
) : RecyclerView.OnScrollListener() {

    abstract fun loadMoreItems()
    abstract fun isLastPage(): Boolean
    abstract fun isLoading(): Boolean
    abstract fun getTotalPageCount(): Int

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val totalItemCount = layoutManager.itemCount
        val lastVisible = layoutManager.findFirstVisibleItemPosition() + layoutManager.childCount
        if (!isLoading() && !isLastPage() && totalItemCount >= pageSize && lastVisible >= totalItemCount) {
            loadMoreItems()
        }
    }
}
