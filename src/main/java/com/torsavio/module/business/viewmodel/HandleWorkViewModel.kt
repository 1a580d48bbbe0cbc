/*
 * Each public method sends one request through LxHttpUtil.exec. It copies any work status that
 * comes back into DriverDataManager by applyStatus, then sets one LiveData field for the observer.
 * startWork may first ask for the current order and goes online only when none is in progress.
 * goOnline and stopWork report both kinds of failure to errorData with their code and message. The
 * fields are set through value, so the callbacks have to run on the main thread.
 */
package com.torsavio.module.business.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bralevex.library.baselibrary.http.LxHttpUtil
import com.fenrano.api.DriverDataManager
import com.torsavio.module.basecommon.LxApi
import com.torsavio.module.basecommon.entity.UserEntity
import com.torsavio.module.basecommon.response.order.OrderEntity
import com.torsavio.module.business.model.entity.ResultEntity
import com.torsavio.module.business.ui.MainActivity

/**
 * Going online and offline on the backend. The main screen's presenter observes the outcome:
 * a trip to resume (orderData), the status changed (statusChangedData), a failure (errorData),
 * the status read again (refreshData), a message for the driver (toastData).
 */
class HandleWorkViewModel(private val api: LxApi) : ViewModel() {

    val orderData = MutableLiveData<OrderEntity?>()
    val statusChangedData = MutableLiveData<Boolean?>()
    val errorData = MutableLiveData<ResultEntity?>()
    val refreshData = MutableLiveData<Any?>()
    val toastData = MutableLiveData<String?>()

    /** Takes the work status the backend holds for the driver. */
    fun attach(activity: MainActivity) {
        // Both failure callbacks are empty, so a failed read leaves every field untouched; on
        // success refreshData gets the raw status, even null.
        LxHttpUtil.exec(api.workStatus(), activity, {
            applyStatus(it)
            refreshData.value = it
        }, {}, {})
    }

    /**
     * Goes online. checkOrder: a trip in progress on the backend is offered to resume instead;
     * tellDriver: the driver is told when it worked; loadingStyle: a loading dialog meanwhile.
     */
    fun startWork(activity: MainActivity, checkOrder: Boolean, tellDriver: Boolean, loadingStyle: Boolean) {
        if (!checkOrder) {
            goOnline(activity, tellDriver, loadingStyle)
            return
        }
        LxHttpUtil.exec(api.currentOrders(), activity, loadingStyle, {
            // A null answer, or one with an empty orderNo, counts as no trip and the driver goes
            // online; otherwise only orderData is set and the status stays as it was.
            if (it != null && it.orderNo.isNotEmpty()) orderData.value = it else goOnline(activity, tellDriver, loadingStyle)
        }, { errorData.value = ResultEntity(it.code, it.msg) }, { errorData.value = ResultEntity(it.code, it.msg) })
    }

    private fun goOnline(activity: MainActivity, tellDriver: Boolean, loadingStyle: Boolean) {
        LxHttpUtil.exec(api.startWork(), activity, loadingStyle, {
            applyStatus(it)
            statusChangedData.value = true
            if (tellDriver) toastData.value = activity.getString(com.torsavio.module.business.R.string.str_online_now)
        }, { errorData.value = ResultEntity(it.code, it.msg) }, { errorData.value = ResultEntity(it.code, it.msg) })
    }

    fun stopWork(activity: MainActivity, loadingStyle: Boolean) {
        LxHttpUtil.exec(api.stopWork(), activity, loadingStyle, {
            applyStatus(it)
            statusChangedData.value = false
        }, { errorData.value = ResultEntity(it.code, it.msg) }, { errorData.value = ResultEntity(it.code, it.msg) })
    }

    /**
     * OFFLINE maps to offline and any other non-null value to online; a null status changes
     * nothing, so an empty answer keeps the driver's current state.
     */
    private fun applyStatus(status: Int?) {
        if (status == UserEntity.WorkStatus.OFFLINE.state) {
            DriverDataManager.getInstance().setOffline()
        } else if (status != null) {
            DriverDataManager.getInstance().setOnline()
        }
    }
}
