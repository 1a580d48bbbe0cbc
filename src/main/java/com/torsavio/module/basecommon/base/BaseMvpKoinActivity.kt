/*
 * Base for full-screen MVP activities, typed by view V and presenter P, that adds a lazily
 * Koin-injected LxApi.
 */
package com.torsavio.module.basecommon.base

import com.torsavio.module.basecommon.LxApi
import com.bralevex.arch.mvp.BasePresenter
import com.bralevex.arch.mvp.BaseView
import com.bralevex.library.baselibrary.base.mvp.MvpBaseFullScreenActivity
import org.koin.android.ext.android.inject

abstract class BaseMvpKoinActivity<V : BaseView?, P : BasePresenter<V>?> : MvpBaseFullScreenActivity<V, P>() {
    val lxApi by inject<LxApi>()

}
