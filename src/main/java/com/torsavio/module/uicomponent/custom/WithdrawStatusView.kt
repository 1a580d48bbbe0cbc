/*
 * Inflates its three-step layout into itself. setStatus keeps the statuses in steps, which outside
 * code can read but not set, and writes each status's mark into the matching step text.
 */
package com.torsavio.module.uicomponent.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.torsavio.module.uicomponent.R

/** The three steps of a withdrawal (applied, submitted, paid out), each marked by its status. */
class WithdrawStatusView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    enum class STATUS(val mark: String) { successed("✓"), error("✗"), unknow("…") }

    var steps: List<STATUS> = emptyList()
        private set

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_withdraw_status, this)
    }

    fun setStatus(step1: STATUS, step2: STATUS, step3: STATUS) {
        steps = listOf(step1, step2, step3)
        // Ids and steps pair up by position, so step1 always lands in tv_step1.
        listOf(R.id.tv_step1, R.id.tv_step2, R.id.tv_step3).forEachIndexed { i, id ->
            findViewById<TextView>(id).text = steps[i].mark
        }
    }
}
