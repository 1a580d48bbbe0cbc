/*
 * Forwards an already loaded item straight back to its view, with no request or transformation in
 * between.
 */
package com.bralevex.library.activity.ui.detail.presenter

import com.bralevex.library.activity.view.item.bean.ActivityItemBean

class ActivityDetailPresenter(private val mViewer: ActivityDetailContract.View) :
        ActivityDetailContract.Presenter {
    override fun getActivityDetails(data: ActivityItemBean) {

        // Header texts are filled first, then the item's require list decides whether the rule
        // section shows.
        mViewer.activityDetail(data)
        mViewer.setActivityRule(data.require)
    }
}
