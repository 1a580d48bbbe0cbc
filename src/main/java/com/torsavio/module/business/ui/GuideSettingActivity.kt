/*
 * Shows the navigation settings page, with the navigation type row labeled as the default choice
 * in size-14 subtitle text. It loads no data and sets no listeners.
 */
package com.torsavio.module.business.ui

import android.os.Bundle
import com.torsavio.module.business.R
import com.torsavio.module.business.ui.base.BaseBarActivity
import com.torsavio.module.uicomponent.custom.layout.SettingTabLayout

/**
 * @description 导航设置
 */
class GuideSettingActivity : BaseBarActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_guide_setting
    }

    override fun initView() {
        findViewById<SettingTabLayout?>(R.id.ll_choose_navigation_type)?.subTitle = "默认导航"
        findViewById<SettingTabLayout?>(R.id.ll_choose_navigation_type)?.subTitleSize = 14f
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Ignore
    }

    override fun initListeners() {
        // Ignore
    }

    override fun getBarTitle(): String {
        return "导航设置"
    }

    override fun getNavigationIcon(): Int? = R.drawable.ic_white_back

    /**
     * The bar's back arrow behaves like the system back key, unlike the pages here that call
     * finishActivity.
     */
    override fun getNavigationListener(): () -> Unit = {
        onBackPressed()
    }
}
