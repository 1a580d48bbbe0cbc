/*
 * Shows the driver's rewards in one text view under a dark title bar with a back icon;
 * BaseBarActivity calls initData after setting the layout, and the single API call there fills the
 * text.
 */
package com.bralevex.library.activity.ui.mine

import android.os.Bundle
import android.widget.TextView
import com.bralevex.library.activity.R
import com.bralevex.library.baselibrary.base.BaseBarActivity
import com.bralevex.library.http.ext.exec
import com.torsavio.module.basecommon.LxApi
import org.koin.android.ext.android.inject

/**
 * "My rewards": the rewards the driver has earned from activities, one per line.
 */
class ActivityMineActivity : BaseBarActivity() {

    private val lxApi by inject<LxApi>()

    override fun getLayoutId(): Int = R.layout.activity_mine

    override fun getBarTitle(): String? = getString(R.string.str_my_rewards)

    override fun getNavigationIcon(): Int = R.drawable.ic_white_back

    override fun isBarDarkMode(): Boolean = true

    override fun initView() {}

    override fun initData(savedInstanceState: Bundle?) {
        // A null or empty list shows the empty-reward text, otherwise each reward is one line;
        // both failure callbacks are empty, so on failure the text stays as the layout sets it.
        lxApi.queryMyRewards().exec(this, onSuccess = { rewards ->
            findViewById<TextView>(R.id.tv_rewards).text =
                if (rewards.isNullOrEmpty()) getString(R.string.empty_reward) else rewards.joinToString("\n")
        }, onHttpError = {}, onApiException = {})
    }
}
