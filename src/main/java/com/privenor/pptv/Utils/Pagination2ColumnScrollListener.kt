package com.privenor.pptv.Utils

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * PaginationScrollListener for a 2-column grid: the rule is the same, counted in items.
 */
abstract class Pagination2ColumnScrollListener(
    layoutManager: GridLayoutManager,
    recyclerView: RecyclerView,
    pageSize: Int
) : PaginationScrollListener(layoutManager, recyclerView, pageSize)
