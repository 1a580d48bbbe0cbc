/*
 * A lifecycle component that releases the shared OrderMapHelper when its owner is destroyed.
 */
package com.bralevex.library.http.component

import androidx.lifecycle.LifecycleOwner
import com.bralevex.library.http.route.OrderMapHelper
import com.dorrenor.ordermodule.lifecycle.DefaultLifeCycleComponent

/** The order screen's navigation part: the route search it started ends with the screen. */
class NavigationComponent : DefaultLifeCycleComponent() {
    override fun onDestroy(owner: LifecycleOwner) = OrderMapHelper.getInstance().release()
}
