/*
 * Default bodies keep optional members cheap: msg defaults to null, and showLoading does nothing
 * unless overridden.
 */
package com.dorrenor.ordermodule.contract

/** What the trip screen's presenter asks of the screen. */
interface OrderOperationView {
    /** Shows a message; with reset the order is shown again (or a reload offered). */
    fun showMessage(msg: String?, reset: Boolean)

    /** The order could not be loaded: retry or leave. */
    fun showReloadDialog(orderId: String?, msg: String? = null)

    fun showLoading() {}
}
