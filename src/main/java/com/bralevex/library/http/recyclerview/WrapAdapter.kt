/*
 * Header and footer slots get negative view types that onCreateViewHolder turns back into array
 * indexes. Rows go to the wrapped adapter with the header count subtracted.
 */
package com.bralevex.library.http.recyclerview

import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Shows the header views, then the wrapped adapter's rows, then the footer views. Headers and
 * footers are read at each call, so views added to or cleared from the arrays show at the next
 * change.
 */
class WrapAdapter(
    private val headerViews: SparseArray<View>,
    private val footViews: SparseArray<View>,
    val adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Zero for a null adapter, so only header and footer slots exist and the adapter!! calls are
     * never reached.
     */
    private val rows: Int get() = adapter?.itemCount ?: 0

    override fun getItemCount(): Int = headerViews.size() + rows + footViews.size()

    override fun getItemViewType(position: Int): Int {
        val row = position - headerViews.size()
        return when {
            // With 2 headers, 3 rows and 1 footer, position 1 gives -1001, position 3 asks the
            // adapter for row 1's type, and position 5 gives -2000.
            row < 0 -> HEADER - position
            row < rows -> adapter!!.getItemViewType(row)
            else -> FOOTER - (row - rows)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The index is HEADER - viewType, counted in the SparseArray's key order. The wrapped
        // adapter's own types must stay above -1000, or they are read as headers or footers.
        if (viewType <= HEADER && viewType > FOOTER) {
            return object : RecyclerView.ViewHolder(headerViews.valueAt(HEADER - viewType)) {}
        }
        if (viewType <= FOOTER) {
            return object : RecyclerView.ViewHolder(footViews.valueAt(FOOTER - viewType)) {}
        }
        return adapter!!.onCreateViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = position - headerViews.size()
        // Header and footer views are shown as given and never bound.
        if (row in 0 until rows) {
            adapter!!.onBindViewHolder(holder, row)
        }
    }

    companion object {
        private const val HEADER = -1000
        private const val FOOTER = -2000
    }
}
