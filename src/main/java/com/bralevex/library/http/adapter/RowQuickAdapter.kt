package com.bralevex.library.http.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * BaseQuickAdapter whose row taps go by the holder's adapter position: the library finds the row by
 * bindingAdapterPosition, which the RecyclerView served here (1.0) does not have.
 */
abstract class RowQuickAdapter<T>(layoutResId: Int) : BaseQuickAdapter<T, BaseViewHolder>(layoutResId) {
    override fun bindViewClickListener(viewHolder: BaseViewHolder, viewType: Int) {
        viewHolder.itemView.setOnClickListener { v ->
            val position = viewHolder.adapterPosition - headerLayoutCount
            if (position >= 0) setOnItemClick(v, position)
        }
    }
}
