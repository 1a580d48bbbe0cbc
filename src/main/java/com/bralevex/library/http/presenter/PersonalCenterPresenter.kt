/*
 * Builds fixed entry lists from icons, titles read from the held activity's resources, and route
 * paths. Each call returns a new mutable list, so a caller may edit it freely.
 */
package com.bralevex.library.http.presenter

import android.app.Activity
import com.bralevex.library.http.model.EntranceItem
import com.torsavio.module.business.R

/** The personal centre's function grid and activity list, each entry opening its route. */
class PersonalCenterPresenter(private val activity: Activity) {

    fun getFunctions(): MutableList<EntranceItem<Int>> = mutableListOf(
        EntranceItem(R.drawable.ic_function_wallet, activity.getString(R.string.str_my_wallet), "/wallet/index"),
        EntranceItem(R.drawable.ic_function_order, activity.getString(R.string.str_my_orders), "/route/list_index"),
        EntranceItem(R.drawable.ic_function_activity, activity.getString(R.string.str_reward_activities), "/activity/list"),
        EntranceItem(R.drawable.ic_function_setting, activity.getString(R.string.str_setting), "/setting/index"))

    /**
     * One banner entry, opening the same route as the grid's activities tile.
     */
    fun getActivities(): MutableList<EntranceItem<Int>> = mutableListOf(
        EntranceItem(R.drawable.ic_activity_banner, activity.getString(R.string.str_reward_activities), "/activity/list"))
}
