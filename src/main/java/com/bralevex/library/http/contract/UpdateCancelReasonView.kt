/*
 * The screen contract: list the reasons, show or hide loading, and go to the main activity.
 */
package com.bralevex.library.http.contract

import com.bralevex.library.http.bean.CancelReason

/** What UpdateCancelReasonPresenter asks of the cancel-reason screen. */
interface UpdateCancelReasonView {
    fun showCancelReasons(list: List<CancelReason>)
    fun toMainActivity()
    fun showLoading()
    fun hideLoading()
}
