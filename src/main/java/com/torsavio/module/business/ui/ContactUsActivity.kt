/*
 * Shows the contact page and turns the customer service hotline row into a call action.
 * initListeners attaches HotlineClickListener to that row's subtitle. On a tap, the listener reads
 * the subtitle text again and passes it to PhoneUtils.callPhone, so the number used is whatever
 * text the row shows at that moment. The bar has a black back icon that finishes the page.
 */
package com.torsavio.module.business.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.torsavio.module.business.R
import com.torsavio.module.business.ui.base.BaseBarActivity
import com.torsavio.module.uicomponent.custom.layout.SettingTabLayout
import com.bralevex.library.http.util.PhoneUtils

/**
 * @description 联系我们
 */
class ContactUsActivity : BaseBarActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_contact_us
    }

    override fun handleIntent(intent: Intent) {
        // Ignore
    }

    override fun getBarTitle(): String {
        return getString(R.string.str_contact_us)
    }

    override fun initView() {
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Ignore
    }

    override fun initListeners() {
        findViewById<SettingTabLayout>(R.id.ll_customer_service_hotline).subTitleClickListener =
            HotlineClickListener(this)
    }

    override fun getNavigationIcon(): Int? = R.drawable.ic_black_back

    override fun getNavigationListener(): () -> Unit = {
        finishActivity()
    }

    override fun isDarkToolbar(): Boolean = false

    private class HotlineClickListener(private val activity: ContactUsActivity) : View.OnClickListener {
        override fun onClick(it: View) {
            PhoneUtils.callPhone(activity, activity.findViewById<SettingTabLayout>(R.id.ll_customer_service_hotline).subTitle)
        }
    }
}
