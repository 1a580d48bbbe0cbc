/*
 * Account settings screen that only routes to other screens. Each of three setting rows logs an
 * analytics event and then opens personal info, car info or mobile change. Opening car info
 * requires a non-blank car number on the cached user; without one, a toast asks the user to bind a
 * vehicle first. The navigation icon goes back through onBackPressed.
 */
package com.torsavio.module.business.ui

import android.content.Intent
import android.os.Bundle

import com.blankj.utilcode.util.StringUtils
import com.torsavio.module.business.R
import com.torsavio.module.business.ui.base.BaseBarActivity
import com.torsavio.module.uicomponent.custom.layout.SettingTabLayout
import com.bralevex.library.baselibrary.cache.UserCacheModel
import com.bralevex.library.http.ext.onClick
import com.bralevex.library.http.util.UmengUtil
import com.bralevex.library.http.util.ToastUtil

/**
 * 账号设置
 */
class AccountActivity : BaseBarActivity(){
    override fun getLayoutId(): Int = R.layout.activity_account

    override fun initView() {

    }

    override fun initListeners() {
        // The safe call skips wiring a row that is missing from the layout instead of throwing.
        findViewById<SettingTabLayout>(R.id.ll_personal_information)?.onClick {
            UmengUtil.onEvent(com.torsavio.module.loginmodule.R.string.umeng_click_me)
            navigateTo(PersonalInfoActivity::class.java)
        }
        findViewById<SettingTabLayout>(R.id.ll_car_information)?.onClick {
            UmengUtil.onEvent(com.torsavio.module.loginmodule.R.string.umeng_click_car)
            // isTrimEmpty treats null, empty and whitespace-only numbers as unbound, so a car
            // number of "  " is also blocked.
            if (StringUtils.isTrimEmpty(UserCacheModel.getInstance().getUser().getCarNo())){
                ToastUtil.show(this,"请先绑定车辆!")
            }else{
                navigateTo(CarInfoActivity::class.java)
            }
        }
        findViewById<SettingTabLayout>(R.id.ll_change_mobile)?.onClick {
            UmengUtil.onEvent(com.torsavio.module.loginmodule.R.string.umeng_click_phone_change)
            navigateTo(UpdateMobileActivity::class.java)
        }
    }
    override fun getBarTitle(): String =
        getString(R.string.str_account_security)


    override fun getNavigationIcon(): Int? = R.drawable.ic_white_back

    override fun getNavigationListener(): () -> Unit = { onBackPressed() }

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun handleIntent(intent: Intent) {

    }

}
