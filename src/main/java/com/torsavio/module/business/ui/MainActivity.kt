/*
 * Views are found once in onCreate. MainPresenter is then built and drives the screen: it starts
 * the main flow, resets it, fetches today's summary, and calls back into the public show and
 * refresh methods. Work status lives in DriverDataManager; refreshWorkStatus and the button's
 * click read it fresh each time. onNewIntent repeats the reset and the summary fetch, and
 * onDestroy has the presenter release its services.
 */
package com.torsavio.module.business.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.alibaba.android.arouter.facade.annotation.Route
import com.bralevex.library.baselibrary.utils.JumpUtil
import com.fenrano.api.DriverDataManager
import com.fenrano.api.MainPresenter
import com.torsavio.module.basecommon.LxApi
import com.torsavio.module.basecommon.base.MarsActivity
import com.torsavio.module.basecommon.entity.UserEntity
import com.torsavio.module.basecommon.response.home.MessageListResponse
import com.torsavio.module.basecommon.response.home.TodaySummary
import com.torsavio.module.basecommon.response.home.ToolEntity
import com.torsavio.module.business.R
import com.torsavio.module.business.viewmodel.HandleWorkViewModel
import com.torsavio.module.ttsmodule.SpeechManager
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The main screen: the driver's work status with the go-online / go-offline control, today's
 * summary, the latest message with the unread mark, the tools, and the way to the settings. Its
 * logic is MainPresenter's.
 */
@Route(path = "/app/home")
class MainActivity : MarsActivity() {

    /**
     * Injected lazily and handed to the presenter in onCreate.
     */
    private val lxApi by inject<LxApi>()
    /**
     * Koin view model scoped to this activity and passed to startMainFlow.
     */
    private val viewModel: HandleWorkViewModel by viewModel()
    /**
     * Set in onCreate. Every click and every presenter callback uses it, so none may run before
     * that assignment.
     */
    lateinit var presenter: MainPresenter

    private lateinit var tvWorkStatus: TextView
    private lateinit var btnWork: Button
    private lateinit var tvSummary: TextView
    private lateinit var tvMessage: TextView
    private lateinit var tvUnread: TextView
    private lateinit var llTools: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        tvWorkStatus = findViewById(R.id.tv_work_status)
        btnWork = findViewById(R.id.btn_work)
        tvSummary = findViewById(R.id.tv_today_summary)
        tvMessage = findViewById(R.id.tv_message)
        tvUnread = findViewById(R.id.tv_unread)
        llTools = findViewById(R.id.ll_tools)
        // OFFLINE starts the go-online path, which loads orders or the agreement. Any other status
        // calls refreshOrders. refreshWorkStatus disables the button while ON_SERVICE.
        btnWork.setOnClickListener {
            if (DriverDataManager.getInstance().getWorkStatus() == UserEntity.WorkStatus.OFFLINE) {
                presenter.loadOrdersOrProtocol(this)
            } else {
                presenter.refreshOrders(this)
            }
        }
        // Tapping the message clears the local unread flag and then hides the mark. It opens no
        // screen.
        tvMessage.setOnClickListener { DriverDataManager.getInstance().getMessageStatus().setNewMessageType(false); refreshNotice() }
        findViewById<View>(R.id.btn_setting).setOnClickListener { JumpUtil.gotoPath("/setting/index") }
        findViewById<View>(R.id.btn_personal_center).setOnClickListener { startActivity(Intent(this, PersonalCenterActivity::class.java)) }

        SpeechManager.init(this)
        // Order matters: the presenter is built, its main flow starts and is reset, and the
        // summary is fetched. refreshWorkStatus then shows the status DriverDataManager holds now.
        presenter = MainPresenter(this, lxApi)
        presenter.startMainFlow(this, viewModel)
        presenter.resetMainFlow()
        presenter.fetchTodaySummary()
        refreshWorkStatus()
    }

    /** Other screens come back here with a plain intent when a trip or a flow ends. */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The same reset and fetch as in onCreate, but without building a new presenter or
        // restarting the main flow.
        presenter.resetMainFlow()
        presenter.fetchTodaySummary()
    }

    override fun onDestroy() {
        // The presenter's services live as long as this screen and are released here.
        presenter.releaseServices(this)
        super.onDestroy()
    }

    /**
     * Enables the button first, but refreshWorkStatus then sets it again from the status, so
     * ON_SERVICE still ends disabled.
     */
    fun resetStatus() {
        btnWork.isEnabled = true
        refreshWorkStatus()
    }

    fun showTools(tools: List<ToolEntity>) {
        // Old items are removed first, so a new list replaces the row instead of adding to it. An
        // empty list leaves the row empty.
        llTools.removeAllViews()
        tools.forEach { tool ->
            val item = layoutInflater.inflate(R.layout.item_tool, llTools, false) as TextView
            item.text = tool.name
            // A tool without a protocol is shown but does nothing when tapped.
            item.setOnClickListener { tool.protocol?.let { JumpUtil.gotoPath(it) } }
            llTools.addView(item)
        }
    }

    fun refreshNotice() {
        // The mark follows the flag in DriverDataManager, not the text shown.
        tvUnread.visibility = if (DriverDataManager.getInstance().getMessageStatus().hasNewMessage()) View.VISIBLE else View.GONE
    }

    fun showMessageList(response: MessageListResponse?) {
        // Shows the first item's title. A null response, a null list or an empty list shows
        // str_no_message.
        tvMessage.text = response?.list?.firstOrNull()?.title ?: getString(R.string.str_no_message)
        // For example, unread 3 sets the flag, while unread 0 or a null response clears it.
        DriverDataManager.getInstance().getMessageStatus().setNewMessageType((response?.unread ?: 0) > 0)
        refreshNotice()
    }

    fun showTodaySummary(summary: TodaySummary) {
        // Null income is shown as 0. For example, 5 orders with null income fill the string with 5
        // and "0".
        tvSummary.text = getString(R.string.str_today_summary, summary.orderCount, (summary.income ?: 0).toString())
    }

    fun refreshWorkStatus() {
        // Any status other than ONLINE and ON_SERVICE, OFFLINE included, shows offline with the
        // go-online button enabled.
        when (DriverDataManager.getInstance().getWorkStatus()) {
            UserEntity.WorkStatus.ONLINE -> {
                tvWorkStatus.setText(R.string.str_status_online)
                btnWork.setText(R.string.str_go_offline)
                btnWork.isEnabled = true
            }
            UserEntity.WorkStatus.ON_SERVICE -> {
                tvWorkStatus.setText(R.string.str_status_on_service)
                btnWork.setText(R.string.str_go_offline)
                // During a trip the go-offline button cannot be pressed.
                btnWork.isEnabled = false
            }
            else -> {
                tvWorkStatus.setText(R.string.str_status_offline)
                btnWork.setText(R.string.str_go_online)
                btnWork.isEnabled = true
            }
        }
    }

    /** Called off the main thread. */
    fun onTtsInitError() = runOnUiThread {
        Toast.makeText(this, R.string.str_tts_init_error, Toast.LENGTH_SHORT).show()
    }

    fun updateUnreadMsg() = presenter.fetchMessageList(this)

    fun showNewMessage() {
        // The mark is shown at once, before the fetch returns. If the fetch ends in
        // showMessageList with unread 0, the mark is hidden again.
        tvUnread.visibility = View.VISIBLE
        presenter.fetchMessageList(this)
    }
}
