/*
 * Shows one button whose click posts ExitNavigationEvent on the default EventBus, the same signal
 * the trip screen gets when guidance ends. newInstance is how the fragment is created.
 */
package com.bralevex.library.http.navigation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import com.torsavio.module.basecommon.event.ExitNavigationEvent
import com.torsavio.module.business.R
import org.greenrobot.eventbus.EventBus

/**
 * In-app navigation on the order screen. The guide itself is the navigation SDK's view, which is not
 * in this build; leaving it tells the screen (ExitNavigationEvent), which reloads its order.
 */
class NavigationFragment : Fragment() {

    /**
     * The button is the whole view, built in code with the inflater's context; no layout is
     * inflated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        Button(inflater.context).apply {
            text = getString(R.string.str_exit_navigation)
            setOnClickListener { EventBus.getDefault().post(ExitNavigationEvent()) }
        }

    companion object {
        @JvmStatic
        fun newInstance() = NavigationFragment()
    }
}
