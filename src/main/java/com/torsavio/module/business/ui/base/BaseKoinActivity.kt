package com.torsavio.module.business.ui.base

import com.torsavio.module.basecommon.base.BaseActivity
import com.torsavio.module.basecommon.LxApi
import org.koin.android.ext.android.inject

abstract class BaseKoinActivity : BaseActivity() {
    /**
     * Resolved from Koin lazily on first access, not when the activity is constructed.
     */
    val lxApi by inject<LxApi>()
}
