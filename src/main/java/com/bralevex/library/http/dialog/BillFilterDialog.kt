/*
 * Shows the bill filter as a dialog pinned to the top. For each shown group it adds one check box
 * per config type, pre-checked from the caller's selection. Reset unchecks every box. Confirm
 * collects the checked ids of each group into new SparseArrays, passes them to the listener and
 * dismisses. show(anchor) has to be used, not plain show, because it sets the content and builds
 * the boxes.
 */
package com.bralevex.library.http.dialog

import android.app.Activity
import android.app.Dialog
import android.util.SparseArray
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import com.torsavio.module.basecommon.entity.BillConfig
import com.torsavio.module.business.R

/**
 * The bill list's filter: the income and expense transaction types of the config as check boxes
 * (only the income ones on the income tab, only the expense ones on the expense tab). Confirming
 * hands the checked type ids on, income types as types and expense types as categories.
 */
class BillFilterDialog(
    activity: Activity, private val config: BillConfig, private val types: SparseArray<Int>?,
    private val categories: SparseArray<Int>?, private val tab: Int
) : Dialog(activity) {

    interface OnFilterListener {
        fun onFilter(types: SparseArray<Int>?, categories: SparseArray<Int>?)
    }

    private var listener: OnFilterListener? = null

    fun setOnFilterListener(listener: OnFilterListener) {
        this.listener = listener
    }

    /** Opens under the anchor (the toolbar). */
    fun show(anchor: View?) {
        setContentView(R.layout.dialog_bill_filter)
        window?.setGravity(Gravity.TOP)
        // Moves the window down by the anchor's height; with no anchor it sits at the very top.
        window?.attributes = window?.attributes?.apply { y = anchor?.height ?: 0 }
        // Tab 0 shows both groups, tab 1 hides the expense group and tab 2 hides the income group;
        // a hidden group returns no boxes.
        val income = addBoxes(R.id.ll_income_types, config.transactionsType?.income, types, tab != 2)
        val expend = addBoxes(R.id.ll_expend_types, config.transactionsType?.expend, categories, tab != 1)
        findViewById<View>(R.id.btn_reset).setOnClickListener { (income + expend).forEach { it.isChecked = false } }
        findViewById<View>(R.id.btn_confirm).setOnClickListener {
            listener?.onFilter(checked(income), checked(expend))
            dismiss()
        }
        show()
    }

    private fun addBoxes(groupId: Int, types: List<BillConfig.ConfigType>?, selected: SparseArray<Int>?, shown: Boolean): List<CheckBox> {
        val group = findViewById<LinearLayout>(groupId)
        group.visibility = if (shown) View.VISIBLE else View.GONE
        if (!shown) return emptyList()
        return types.orEmpty().map { type ->
            CheckBox(context).apply {
                text = type.typeName
                tag = type.typeId
                // A null typeId is looked up as 0, and a box starts checked when the selection
                // holds any value at that key.
                isChecked = selected?.get(type.typeId ?: 0) != null
                group.addView(this)
            }
        }
    }

    private fun checked(boxes: List<CheckBox>) = SparseArray<Int>().apply {
        // Each checked id is stored as both key and value, e.g. ids 3 and 7 give {3:3, 7:7}. With
        // nothing checked the result is an empty array, not null.
        boxes.filter { it.isChecked }.forEach { put(it.tag as Int, it.tag as Int) }
    }
}
