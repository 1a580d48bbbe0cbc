/*
 * A JobIntentService job that fetches the backend's current order and compares its number with the
 * order DriverDataManager holds. On a mismatch it posts ACTION_QUERY. enqueueWork is the only
 * entry point, and it queues the job under a fixed id.
 */
package com.torsavio.module.business.service

import android.content.Intent
import androidx.core.app.JobIntentService
import androidx.core.app.VenusJobIntentService
import com.bralevex.library.http.ext.exec
import com.fenrano.api.DriverDataManager
import com.torsavio.module.basecommon.LxApi
import com.torsavio.module.basecommon.base.BaseApplication
import com.torsavio.module.basecommon.event.MainAction
import org.greenrobot.eventbus.EventBus
import org.koin.android.ext.android.inject

/**
 * Checks, once the long connection is up, whether the backend's trip in progress is the one the
 * app holds; when they differ the main screen is asked to look again (MainAction QUERY).
 */
class CheckOrderStatusIntentService : VenusJobIntentService() {

    /**
     * Injected lazily by Koin, so appModule must be loaded before the first job runs.
     */
    private val lxApi by inject<LxApi>()

    override fun onHandleWork(intent: Intent) {
        lxApi.currentOrders().exec(null, onSuccess = {
            if (it?.orderNo.orEmpty() != DriverDataManager.getInstance().getCurrentOrderEntity()?.orderNo.orEmpty()) {
                EventBus.getDefault().post(MainAction(MainAction.Action.ACTION_QUERY))
            }
        }, onHttpError = {}, onApiException = {})
    }

    companion object {
        /**
         * The id comes from the class name's hash. Every enqueue for this class therefore uses the
         * same job id, which JobIntentService requires.
         */
        private val tag = CheckOrderStatusIntentService::class.java.name.hashCode()

        @JvmStatic
        fun enqueueWork() {
            JobIntentService.enqueueWork(BaseApplication.getAppContext(), CheckOrderStatusIntentService::class.java,
                tag, Intent())
        }
    }
}
