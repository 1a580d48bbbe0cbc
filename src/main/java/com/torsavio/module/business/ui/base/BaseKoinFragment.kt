/*
 * Fragment base whose lxApi is resolved from Koin on first access, not when the fragment is
 * created.
 */
package com.torsavio.module.business.ui.base

import com.torsavio.module.basecommon.LxApi
import com.bralevex.library.http.fragment.BaseFragment
import org.koin.android.ext.android.inject

open class BaseKoinFragment : BaseFragment() {
    val lxApi by inject<LxApi>()

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
