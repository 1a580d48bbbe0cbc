/*
 * Shows the driver's phone number with its middle digits masked, and starts the phone-change flow
 * only when the driver is allowed to change it. initData creates the presenter and fills in the
 * masked number. A click on the update button first checks that the work status is offline and
 * then that the account status is normal, showing a toast for the first check that fails. Only
 * when both checks pass does it call presenter.startUpdate. goToInputNewMobile opens the screen
 * for entering the new number.
 */
package com.torsavio.module.business.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.torsavio.module.basecommon.entity.UserEntity
import com.torsavio.module.business.R
import com.torsavio.module.business.ui.base.BaseBarActivity
import com.fenrano.api.DriverDataManager
import com.bralevex.library.http.presenters.UpdateMobilePresenter
import com.bralevex.library.http.util.ToastUtil

class UpdateMobileActivity : BaseBarActivity() {

    /**
     * Set in initData and read by the click handler, so initData has to run before any click
     * reaches it.
     */
    private lateinit var presenter: UpdateMobilePresenter

    override fun getLayoutId(): Int {
        return R.layout.activity_update_mobile
    }

    override fun getNavigationIcon(): Int? {
        return R.drawable.ic_black_back
    }

    override fun getNavigationListener(): () -> Unit {
        return { onBackPressed() }
    }

    override fun initView() {
    }

    override fun initListeners() {
        findViewById<Button>(R.id.btn_update_mobile)?.setOnClickListener(MobileClickListener())
    }

    fun goToInputNewMobile() {
        navigateTo(InputNewMobileActivity::class.java)
    }

    override fun initData(bundle: Bundle?) {
        presenter = UpdateMobilePresenter(getLifecycleProvider())
        val phone = DriverDataManager.getInstance().getUserEntity().phone
        phone?.let {
            // Keeps the first three and the last four characters of an 11-digit number, so
            // 12345678901 becomes 123****8901. substring throws on anything shorter than 11
            // characters, and characters after the 11th are dropped.
            var subPhone = it.substring(0, 3) + "****" + it.substring(7, 11)
            findViewById<TextView>(R.id.tv_mobile_info)?.text = getString(R.string.placeholder_mobile_info, subPhone)
        }
    }

    override fun isLightStatusBar(): Boolean {
        return false
    }

    override fun isDarkToolbar(): Boolean {
        return false
    }


    /**
     * The empty override means incoming intents are ignored.
     */
    override fun handleIntent(intent: Intent) {
    }

    inner class MobileClickListener : View.OnClickListener {
        override fun onClick(it: View?) {
            // Only the OFFLINE work state may change the number; any other state blocks it before
            // the account status is checked.
            if (DriverDataManager.getInstance().getWorkStatus().state != UserEntity.WorkStatus.OFFLINE.state) {
                ToastUtil.show(this@UpdateMobileActivity, "出车状态下不支持修改")
            } else if (DriverDataManager.getInstance().getUserEntity().driverStatus != UserEntity.DriverStatus.NORMAL.state){
                ToastUtil.show(this@UpdateMobileActivity, "当前账号异常不支持修改")
            } else {
                presenter.startUpdate(this@UpdateMobileActivity)
            }
        }

    }

}
