// Stands in for the kotlinx.android.synthetic accessors of layout activity_detail (the Kotlin
// Android Extensions compiler plugin can't run here): one property per id the code uses.
package kotlinx.android.synthetic.main.activity_detail

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bralevex.library.activity.R
import com.bralevex.library.activity.view.item.ActivityItemView

/**
 * Every read repeats findViewById, while the plugin's accessors cache each activity's views.
 */
val Activity.heade: View get() = findViewById(R.id.heade)
val Activity.iv_back: ImageView get() = findViewById(R.id.iv_back)
val Activity.activity_title: TextView get() = findViewById(R.id.activity_title)
val Activity.detailDate: TextView get() = findViewById(R.id.detailDate)
val Activity.detailTime: TextView get() = findViewById(R.id.detailTime)
val Activity.detailCity: TextView get() = findViewById(R.id.detailCity)
val Activity.activity_info: ActivityItemView get() = findViewById(R.id.activity_info)
val Activity.activity_rule_root: View get() = findViewById(R.id.activity_rule_root)
