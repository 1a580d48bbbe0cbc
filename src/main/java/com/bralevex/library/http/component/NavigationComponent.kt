package com.bralevex.library.http.component

import androidx.lifecycle.LifecycleOwner
import com.bralevex.library.http.x5.b
import com.dorrenor.ordermodule.lifecycle.DefaultLifeCycleComponent

/** The order screen's navigation part: the route search it started ends with the screen. */
class NavigationComponent : DefaultLifeCycleComponent() {
    override fun onDestroy(owner: LifecycleOwner) = b.b().a()
}
