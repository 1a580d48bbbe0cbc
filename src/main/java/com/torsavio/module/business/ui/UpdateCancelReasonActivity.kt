/*
 * Lets the user pick a reason for cancelling an order and submit it, from a screen with no working
 * back or navigation action. initData reads the order id from the intent and asks the presenter
 * for reasons, which come back through showCancelReasons and fill the list. Tapping an item marks
 * it as the only selected one and shows the free-text footer only for type 1 reasons. The submit
 * button checks the selection and any typed text, then hands the order id and reason text to the
 * presenter. The presenter is attached in initView and detached in onDestroy.
 */
package com.torsavio.module.business.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.torsavio.module.business.R
import com.torsavio.module.business.ui.base.BaseBarActivity
import com.bralevex.library.http.adapter.CancelReasonAdapter
import com.bralevex.library.http.bean.CancelReason
import com.bralevex.library.http.contract.UpdateCancelReasonView
import com.bralevex.library.http.ext.onClick
import com.bralevex.library.http.util.ToastUtil
import com.bralevex.library.http.presenters.UpdateCancelReasonPresenter
import com.bralevex.library.util.app.ActivityLifecycleManager
import com.chad.library.adapter.base.listener.OnItemClickListener

class UpdateCancelReasonActivity : BaseBarActivity(), UpdateCancelReasonView {

    /**
     * Lazy, so the presenter is built on first access rather than during field initialization,
     * when getLifecycleProvider is then read from this activity.
     */
    private val presenterDelegate = kotlin.lazy { UpdateCancelReasonPresenter(this, getLifecycleProvider()) }

    private val presenter by presenterDelegate

    /**
     * 订单id
     */
    private var orderId: String? = null
    private var adapter: CancelReasonAdapter? = null
    private lateinit var reasonView: EditText
    /**
     * Null until the user taps an item, and submission is refused while it stays null.
     */
    private var selectedReason: CancelReason? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_update_cancel_reason
    }

    override fun getNavigationIcon(): Int? {
        return -1
    }

    override fun getNavigationListener(): () -> Unit {
        // The empty lambda means tapping the navigation icon does nothing.
        return {}
    }

    override fun initData(bundle: Bundle?) {
        ActivityLifecycleManager.clearStackExcept(listOf(UpdateCancelReasonActivity::class.java, MainActivity::class.java))

        val intent = intent
        orderId = intent?.getStringExtra("order_id")
        // Without an order id there is nothing to cancel, so the screen closes before loading
        // reasons; this also keeps the orderId!! in the submit handler from throwing.
        if (orderId.isNullOrEmpty()) { finish(); return }

        presenter.loadCancelReasons()
    }


    override fun initView() {
        presenter.attachView(this)
        adapter = CancelReasonAdapter()
        findViewById<RecyclerView>(R.id.mRecyclerView)?.apply {
            layoutManager = LinearLayoutManager(this@UpdateCancelReasonActivity)
            adapter = this@UpdateCancelReasonActivity.adapter
        }
        adapter?.setOnItemClickListener(ReasonItemClickListener())

        // The input is added as an adapter footer so it scrolls below the reasons. The cast fails
        // if the layout's root view is not an EditText.
        reasonView = View.inflate(applicationContext, R.layout.layout_cancel_reason_input, null) as EditText
        //设置margin属性
        val params = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Margins are given in dp and converted to pixels: 10 on the left, 20 on the right and 5
        // on top.
        params.leftMargin = SizeUtils.dp2px(10f)
        params.rightMargin = SizeUtils.dp2px(20f)
        params.topMargin = SizeUtils.dp2px(5f)

        reasonView.layoutParams = params
        adapter?.addFooterView(reasonView)
    }

    override fun initListeners() {
        findViewById<Button>(R.id.mSubmitBtn).onClick {
            if (selectedReason == null) {
                ToastUtil.show(this, getString(R.string.str_select_cancel_reason))
                return@onClick
            }
            // This empty default is what gets submitted when the selected type is neither 1 nor 0.
            var reason: String? = ""
            when (selectedReason?.type) {
                // Type 1 is the free-text reason. The trimmed input must be non-empty and at least
                // 5 characters long, so "  late  " trims to "late" (4 characters) and is rejected.
                1 -> {
                    val inputReason = reasonView.text.toString()
                    reason = inputReason.trim()

                    if (TextUtils.isEmpty(reason)) {
                        ToastUtil.show(this, getString(R.string.str_input_cancel_reason))
                        return@onClick
                    }

                    if (reason.length < 5) {
                        ToastUtil.show(this, getString(R.string.str_cancel_reason_words_limit_less))
                        return@onClick
                    }

                }
                0 -> {
                    // Type 0 submits the chosen item's preset text, which may be null.
                    reason = selectedReason?.content
                }

            }
            presenter.submitCancelReason(orderId!!, reason)
        }
    }

    override fun getGradientColor(): Int {
        return R.drawable.shape_bg_titlebar
    }

    override fun isDarkToolbar(): Boolean {
        return true
    }

    override fun getBarTitle(): String {
        return getString(R.string.str_title_select_cancel_reason)
    }

    override fun showCancelReasons(list: List<CancelReason>) {
        adapter?.setList(list)
    }

    /**
     * super is not called, so the back key does nothing on this screen.
     */
    override fun onBackPressed() {
    }

    override fun toMainActivity() {
        startActivity(Intent(this, MainActivity::class.java))
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    override fun hideLoading() {
        dismissLoadingDialog()
    }

    inner class ReasonItemClickListener : OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, itemView: View, position: Int) {
            // The previous item's flag is cleared first, so after the full refresh below only the
            // new item shows as selected.
            selectedReason?.selected = false
            val reason = adapter?.getItem(position) as CancelReason
            if (reason.type == 1) {
                this@UpdateCancelReasonActivity.reasonView.visibility = View.VISIBLE
                val view = findViewById<RecyclerView>(R.id.mRecyclerView)
                // itemCount includes the footer, so its last position is the end of the list, which
                // brings the input into view.
                view.smoothScrollToPosition(this@UpdateCancelReasonActivity.adapter?.itemCount!! - 1)
            } else {
                this@UpdateCancelReasonActivity.reasonView.visibility = View.GONE
            }

            selectedReason = reason
            selectedReason?.selected = true
            // A full refresh redraws both the deselected item and the newly selected one.
            this@UpdateCancelReasonActivity.adapter?.notifyDataSetChanged()
        }

    }

    companion object Launcher {
        fun start(activity: Activity?, orderId: String?) {
            // A null or empty order id starts nothing.
            if (TextUtils.isEmpty(orderId)) return
            val intent = Intent(activity, UpdateCancelReasonActivity::class.java)
            intent.putExtra("order_id", orderId)
            activity?.startActivity(intent)
        }
    }

}
