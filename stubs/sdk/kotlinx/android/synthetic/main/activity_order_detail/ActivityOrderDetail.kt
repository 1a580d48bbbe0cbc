// Stands in for the kotlinx.android.synthetic accessors of layout activity_order_detail (the Kotlin
// Android Extensions compiler plugin can't run here): one property per id the code uses.
package kotlinx.android.synthetic.main.activity_order_detail

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.baidu.mapapi.map.MapView
import com.torsavio.module.business.R
import com.torsavio.module.uicomponent.custom.layout.ReBoundFrameLayout

/**
 * Each property runs findViewById on every read, where the plugin's activity accessors keep found
 * views in a cache, so repeated reads here cost a fresh search.
 */
val Activity.mapView: MapView get() = findViewById(R.id.mapView)
val Activity.divider: View get() = findViewById(R.id.divider)
val Activity.mReboundLayout: ReBoundFrameLayout get() = findViewById(R.id.mReboundLayout)
val Activity.mCancelOrder: Button get() = findViewById(R.id.mCancelOrder)
val Activity.group_amount_detail: Group get() = findViewById(R.id.group_amount_detail)
val Activity.tv_order_no: TextView get() = findViewById(R.id.tv_order_no)
val Activity.tv_phone_num: TextView get() = findViewById(R.id.tv_phone_num)
val Activity.tv_start_address: TextView get() = findViewById(R.id.tv_start_address)
val Activity.tv_end_address: TextView get() = findViewById(R.id.tv_end_address)
val Activity.tv_order_amount: TextView get() = findViewById(R.id.tv_order_amount)
val Activity.tv_order_date_time: TextView get() = findViewById(R.id.tv_order_date_time)
val Activity.tv_order_status: TextView get() = findViewById(R.id.tv_order_status)
val Activity.tv_itinerary_estimation_info: TextView get() = findViewById(R.id.tv_itinerary_estimation_info)
val Activity.iv_phone: android.widget.ImageView get() = findViewById(R.id.iv_phone)
val Activity.tv_marker_one_time_price: TextView get() = findViewById(R.id.tv_marker_one_time_price)
