// Stands in for the kotlinx.android.synthetic accessors of layout activity_order_list (the Kotlin
// Android Extensions compiler plugin can't run here): one property per id the code uses.
package kotlinx.android.synthetic.main.activity_order_list

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.torsavio.module.business.R

/**
 * Searched afresh on each read, while the plugin caches activity views.
 */
val Activity.swipeRefreshLayout: SwipeRefreshLayout get() = findViewById(R.id.swipeRefreshLayout)
val Activity.rv_order_list: RecyclerView get() = findViewById(R.id.rv_order_list)
