/*
 * Declares the callbacks a week query reports to: a successful result list or an error message.
 */
package com.bralevex.library.activity.ui.list

import com.bralevex.library.activity.ui.list.bean.ActivityWeekBean

interface ActivityWeekContract {

    interface View {
        fun queryActivityWeekRefreshSuccess(data: MutableList<ActivityWeekBean>?)
        fun queryActivityWeekError(msg: String?)
    }

}
