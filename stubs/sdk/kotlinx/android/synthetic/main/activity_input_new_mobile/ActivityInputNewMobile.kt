// Stands in for the kotlinx.android.synthetic accessors of layout activity_input_new_mobile (the
// Kotlin Android Extensions compiler plugin, which cannot run in this build).
package kotlinx.android.synthetic.main.activity_input_new_mobile

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import com.torsavio.module.business.R

/**
 * There is no view cache here, unlike the plugin's activity accessors.
 */
val Activity.et_mobile: EditText? get() = findViewById(R.id.et_mobile)
val Activity.btn_get_verify_code: Button? get() = findViewById(R.id.btn_get_verify_code)
