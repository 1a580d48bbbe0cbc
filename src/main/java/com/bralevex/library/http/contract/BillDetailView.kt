/*
 * View contracts for bill screens. CompleteView routes finishPage to closePage, so a presenter can
 * call finishPage and the trip-done screen implements only closePage.
 */
package com.bralevex.library.http.contract

import com.torsavio.module.rpc.response.order.BillDetail

/** A screen that shows a trip's bill, and closes when it can't be had. */
interface BillDetailView {
    fun showBill(data: BillDetail)
    fun finishPage()
}

/** The trip-done screen: a bill view that closes with closePage. */
interface CompleteView : BillDetailView {
    fun closePage()
    override fun finishPage() = closePage()
}
