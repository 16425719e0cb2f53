/*
 * Reserves the given pixels around every row of a RecyclerView as item offsets, so the rows are
 * spaced apart.
 */
package com.coding.dmr.kotlin.model

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spaces a list's rows by the given pixels; without includeEdge the first row gets no top space.
 */
class DividerItemDecoration(
    private val top: Int,
    private val bottom: Int,
    private val left: Int,
    private val right: Int,
    private val includeEdge: Boolean
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val first = parent.getChildAdapterPosition(view) == 0
        // For example, top 8 without includeEdge gives row 0 no space above and every other row 8.
        outRect.set(left, if (first && !includeEdge) 0 else top, right, bottom)
    }
}
