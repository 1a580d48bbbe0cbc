// Stands in for the kotlinx.android.synthetic accessors of layout order_operation_activity (the
// Kotlin Android Extensions compiler plugin, which cannot run in this build).
package kotlinx.android.synthetic.main.order_operation_activity

import android.app.Activity
import com.torsavio.module.basecommon.views.SlideRightView
import com.torsavio.module.business.R

/**
 * Not cached here, unlike the plugin's activity accessor.
 */
val Activity.btn_slide_view: SlideRightView get() = findViewById(R.id.btn_slide_view)
