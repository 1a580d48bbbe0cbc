/*
 * Declares a source of activity rule strings.
 */
package com.bralevex.library.activity.ui.detail.data

import java.util.ArrayList

/**
 * 活动详情数据
 */
interface DetailsData {
    fun getRuleData():ArrayList<String>
}
