/*
 * Empty back-click default, so a subclass overrides only the view callbacks it handles.
 */
package com.bralevex.library.http.navi

import com.baidu.navisdk.adapter.IBNaviViewListener

/** Listener of the guidance view's controls; the screen overrides what it handles. */
open class NaviViewListener : IBNaviViewListener {
    override fun onNaviBackClick() {}
}
