/*
 * Pairs the detail presenter's single request with the two view callbacks it drives.
 */
package com.bralevex.library.activity.ui.detail.presenter

import com.bralevex.library.activity.view.item.bean.ActivityItemBean

interface ActivityDetailContract {

    interface Presenter {
        /**
         * Takes an already loaded item rather than an id, so no fetch is implied.
         */
        fun getActivityDetails(data: ActivityItemBean)
    }

    interface View {
        fun activityDetail(data: ActivityItemBean)
        fun setActivityRule(rules: MutableList<String>?)
    }
}
