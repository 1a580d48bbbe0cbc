/*
 * Gives fragments a lazily Koin-injected LxApi; onDestroyView adds nothing beyond the base
 * fragment's behaviour.
 */
package com.torsavio.module.basecommon.base

import com.torsavio.module.basecommon.LxApi
import com.bralevex.library.baselibrary.base.BaseFragment
import org.koin.android.ext.android.inject

open class BaseKoinFragment : BaseFragment() {

    val lxApi by inject<LxApi>()

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
