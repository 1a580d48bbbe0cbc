/*
 * Adds a 1dp bottom offset under every row, the last row included, converting dp to pixels on each
 * call.
 */
package com.bralevex.library.http.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils

/** A 1dp gap under each row of a list. */
class ListItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.bottom = SizeUtils.dp2px(1f)
    }
}
