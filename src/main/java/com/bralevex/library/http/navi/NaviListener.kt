package com.bralevex.library.http.navi

import com.baidu.navisdk.adapter.IBNaviListener

/** Listener of the navigation SDK's guidance events; the guidance screen handles none of them. */
open class NaviListener : IBNaviListener
