// Stands in for the kotlinx.android.synthetic accessors of layout activity_register (the Kotlin
// Android Extensions compiler plugin, which cannot run in this build).
package kotlinx.android.synthetic.main.activity_register

import android.app.Activity
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.torsavio.module.business.R

/**
 * These lookups are not cached, whereas the plugin caches each activity's views.
 */
val Activity.iv_register_bg: ImageView get() = findViewById(R.id.iv_register_bg)
val Activity.tv_content: TextView get() = findViewById(R.id.tv_content)
val Activity.tv_summary: TextView get() = findViewById(R.id.tv_summary)
val Activity.btn_register: Button get() = findViewById(R.id.btn_register)
val Activity.tv_support: TextView get() = findViewById(R.id.tv_support)
