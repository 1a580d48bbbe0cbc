/*
 * Adds 4dp on every side of each cell, converted to pixels once when the decoration is created.
 */
package com.bralevex.library.http.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils

/** An even gap around the cells of a grid. */
class GridItemDecoration : RecyclerView.ItemDecoration() {
    private val gap = SizeUtils.dp2px(4f)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Each neighbour adds its own 4dp, so inner gaps come to 8dp while the outer edges get
        // 4dp.
        outRect.set(gap, gap, gap, gap)
    }
}
