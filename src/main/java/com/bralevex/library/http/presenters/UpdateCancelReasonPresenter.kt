/*
 * The view is optional: every callback goes through view?, so after detachView replies are dropped
 * quietly. Toasts still appear, since they use the application context. submitCancelReason shows
 * loading first and hides it on every outcome.
 */
package com.bralevex.library.http.presenters

import androidx.lifecycle.LifecycleOwner
import com.bralevex.library.baselibrary.http.RequestUtil
import com.bralevex.library.http.contract.UpdateCancelReasonView
import com.bralevex.library.http.ext.exec
import com.bralevex.library.http.util.ToastUtil
import com.torsavio.module.basecommon.LxApi
import com.torsavio.module.basecommon.base.BaseApplication
import org.koin.core.context.GlobalContext

/** Loads the cancel reasons and submits the one chosen, then sends the driver to the main screen. */
class UpdateCancelReasonPresenter(private var view: UpdateCancelReasonView?, private val owner: LifecycleOwner) {

    /**
     * Resolved from Koin once, when the presenter is created.
     */
    private val api = GlobalContext.get().get<LxApi>()

    fun attachView(view: UpdateCancelReasonView) {
        this.view = view
    }

    fun detachView() {
        view = null
    }

    fun loadCancelReasons() {
        // A null list is shown as empty.
        api.queryCancelReasons().exec(owner, onSuccess = { view?.showCancelReasons(it.orEmpty()) },
            onHttpError = { toast(it.msg) }, onApiException = { toast(it.msg) })
    }

    fun submitCancelReason(orderNo: String, reason: String?) {
        view?.showLoading()
        // The reason may be null and is sent as such; the order number goes as given.
        api.submitCancelReason(RequestUtil.create(mapOf("orderNo" to orderNo, "reason" to reason))).exec(owner,
            onSuccess = { view?.hideLoading(); view?.toMainActivity() },
            onHttpError = { view?.hideLoading(); toast(it.msg) },
            onApiException = { view?.hideLoading(); toast(it.msg) })
    }

    private fun toast(msg: String?) = ToastUtil.show(BaseApplication.getAppContext(), msg)
}
