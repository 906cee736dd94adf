package com.privenor.pptv.Utils

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * PaginationScrollListener for a grid: the last row is reached when the last visible item is the
 * last item of the list.
 */
abstract class Pagination2ColumnScrollListener(
    private val layoutManager: GridLayoutManager,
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
        val lastVisible = layoutManager.findLastVisibleItemPosition()
        if (!isLoading() && !isLastPage() && totalItemCount >= pageSize && lastVisible >= totalItemCount - 1) {
            loadMoreItems()
        }
    }
}
