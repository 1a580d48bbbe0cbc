// Stands in for the kotlinx.android.synthetic accessors of layout activity_about_us (the Kotlin
// Android Extensions compiler plugin, which cannot run in this build).
package kotlinx.android.synthetic.main.activity_about_us

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.torsavio.module.business.R

/**
 * These are looked up on every access, whereas the plugin caches an activity's views after the
 * first lookup.
 */
val Activity.tv_version: TextView get() = findViewById(R.id.tv_version)
val Activity.ll_service_agreement: View get() = findViewById(R.id.ll_service_agreement)
val Activity.ll_software_usage_agreement_and_privacy_policy: View get() = findViewById(R.id.ll_software_usage_agreement_and_privacy_policy)
val Activity.ll_check_version: View get() = findViewById(R.id.ll_check_version)
