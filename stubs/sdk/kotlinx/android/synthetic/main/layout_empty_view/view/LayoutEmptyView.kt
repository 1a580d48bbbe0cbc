// Stands in for the kotlinx.android.synthetic view accessors of layout layout_empty_view (the
// Kotlin Android Extensions compiler plugin can't run here): one property per id the code uses.
package kotlinx.android.synthetic.main.layout_empty_view.view

import android.view.View
import android.widget.TextView
import com.torsavio.module.business.R

val View.tv_empty: TextView? get() = findViewById(R.id.tv_empty)
