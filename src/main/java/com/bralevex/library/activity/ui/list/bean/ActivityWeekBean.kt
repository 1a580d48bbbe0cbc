package com.bralevex.library.activity.ui.list.bean

/**
 * One day of this week's reward activities: its date (yyyy-MM-dd), the weekday, and its status
 * (0 running or to come, 1 no activity, 2 all ended).
 */
data class ActivityWeekBean(val time: String? = null, val week: String? = null, val status: Int = 1)
