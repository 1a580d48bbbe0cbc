// Stand-in for the kotlinx.android.synthetic accessors of layout activity_bill_detail (the Kotlin
// Android Extensions compiler plugin can't run here): the views by id, found with findViewById.
package kotlinx.android.synthetic.main.activity_bill_detail

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torsavio.module.business.R

/**
 * Nullable here, and not cached between reads as the plugin does.
 */
val Activity.tv_total_fee: TextView? get() = findViewById(R.id.tv_total_fee)
val Activity.recyclerView: RecyclerView? get() = findViewById(R.id.recyclerView)
