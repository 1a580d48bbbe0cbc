/*
 * Makes one request per startRequest call and passes the outcome straight to the view: the days as
 * a mutable list, or the message of either kind of failure.
 */
package com.bralevex.library.activity.ui.list

import com.bralevex.library.http.ext.exec
import com.torsavio.module.basecommon.LxApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Loads this week's reward activities day by day for the list screen.
 */
class ActivityWeekPresenter(private val view: ActivityWeekContract.View) : KoinComponent {

    private val lxApi by inject<LxApi>()

    fun startRequest() {
        // A null result reaches the view as null, not as an empty list.
        lxApi.queryActivityWeek().exec(null,
            onSuccess = { view.queryActivityWeekRefreshSuccess(it?.toMutableList()) },
            onHttpError = { view.queryActivityWeekError(it.msg) },
            onApiException = { view.queryActivityWeekError(it.msg) })
    }
}
