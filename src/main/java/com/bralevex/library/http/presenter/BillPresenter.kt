/*
 * Each method fires one or two server calls and hands the result to the screen or fragment passed
 * in; failures show the server's message. loadBills sends the list call and the monthly-totals
 * call side by side with the same month, tab position and type filter. The list call goes through
 * LxHttpUtil so it can show a loading indicator.
 */
package com.bralevex.library.http.presenter

import com.bralevex.library.baselibrary.http.LxHttpUtil
import android.app.Activity
import com.bralevex.library.http.appconfig.AppConfig
import com.bralevex.library.http.contract.BillDetailView
import com.bralevex.library.http.ext.exec
import com.bralevex.library.http.fragment.BillListFragment
import com.bralevex.library.http.message.MessageHelper
import com.torsavio.module.basecommon.LxApi
import com.torsavio.module.business.ui.WalletListActivity
import java.text.SimpleDateFormat
import java.util.Locale

/** The bill list's calls: the transaction types to filter by, a tab's bills and its month's totals; and a trip's bill. */
class BillPresenter(private val api: LxApi) {

    /** Caches the types; with show, opens the filter once they are here. */
    fun loadBillConfig(activity: WalletListActivity, show: Boolean = false) {
        // The types are cached before the dialog opens, so later filters can use them without
        // another call.
        api.getBillConfig().exec(activity, onSuccess = {
            AppConfig.getInstance().billConfig = it
            if (show && it != null) activity.showFilterDialog(it)
        }, onHttpError = { MessageHelper.show(activity, it.msg) }, onApiException = { MessageHelper.show(activity, it.msg) })
    }

    fun loadBills(fragment: BillListFragment, activity: WalletListActivity, showLoading: Boolean) {
        // Month key from the chosen date: a four-digit year, a dash and a two-digit month.
        val month = SimpleDateFormat("yyyy-MM", Locale.CHINA).format(activity.selectedDate)
        // Values of both chosen-id collections are joined by commas, types first; a null
        // collection is skipped. When there are no ids at all, null is sent, so the server applies
        // no filter. For example, types holding 3 and categories holding 7 give "3,7".
        val typeIds = listOfNotNull(activity.selectedTypes, activity.selectedCategories)
            .flatMap { ids -> (0 until ids.size()).map { ids.valueAt(it) } }
            .joinToString(",").ifEmpty { null }
        val position = fragment.position
        LxHttpUtil.exec(api.getBills(month, position, typeIds), activity, showLoading, onSuccess = { fragment.showBills(it ?: emptyList()) },
            onHttpError = { MessageHelper.show(activity, it.msg) }, onApiException = { MessageHelper.show(activity, it.msg) })
        // A null total leaves the tab's figure as it was.
        api.getBillMonthly(month, position, typeIds).exec(fragment, onSuccess = { it?.let { activity.setMonthlyBill(position, it) } },
            onHttpError = { MessageHelper.show(activity, it.msg) }, onApiException = { MessageHelper.show(activity, it.msg) })
    }

    /** A trip's bill to the view; without it the view closes. */
    fun loadBillDetail(orderNo: String, activity: Activity, view: BillDetailView) {
        LxHttpUtil.exec(api.getBillDetail(orderNo), activity as? androidx.lifecycle.LifecycleOwner, true, onSuccess = { bill ->
            if (bill != null) view.showBill(bill) else view.finishPage()
        }, onHttpError = { MessageHelper.show(activity, it.msg); view.finishPage() },
            onApiException = { MessageHelper.show(activity, it.msg); view.finishPage() })
    }
}
