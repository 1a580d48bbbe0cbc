// Stand-in for the kotlinx.android.synthetic accessors of layout bill_list_activity (the Kotlin
// Android Extensions compiler plugin can't run here): the views by id, found with findViewById.
package kotlinx.android.synthetic.main.bill_list_activity

import android.app.Activity
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.torsavio.module.business.R

/**
 * Each read here searches the view tree, while the plugin caches views per activity.
 */
val Activity.view_pager: ViewPager get() = findViewById(R.id.view_pager)
val Activity.tab: TabLayout get() = findViewById(R.id.tab)
val Activity.tv_income_money: TextView get() = findViewById(R.id.tv_income_money)
val Activity.tv_remain_money: TextView get() = findViewById(R.id.tv_remain_money)
val Activity.tv_select_month: TextView get() = findViewById(R.id.tv_select_month)
