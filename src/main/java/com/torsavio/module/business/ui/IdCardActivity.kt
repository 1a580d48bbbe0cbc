/*
 * Shows the ID card page from its layout, with a light toolbar and a black back icon that finishes
 * the page. It reads no intent data, loads nothing and sets no listeners.
 */
package com.torsavio.module.business.ui

import android.content.Intent
import android.os.Bundle
import com.torsavio.module.business.R
import com.torsavio.module.business.ui.base.BaseBarActivity

/**
 * @description 身份证信息页
 */
class IdCardActivity : BaseBarActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_id_card
    }

    override fun handleIntent(intent: Intent) {
        // Ignore
    }

    override fun getBarTitle(): String {
        return getString(R.string.str_ID_card)
    }

    override fun initView() {
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Ignore
    }

    override fun initListeners() {
    }

    override fun getNavigationIcon(): Int? = R.drawable.ic_black_back

    override fun getNavigationListener(): () -> Unit = {
        finishActivity()
    }

    override fun isDarkToolbar(): Boolean = false
}
