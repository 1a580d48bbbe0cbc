/*
 * Runs one upgrade request per checkUpdate call, bound to the activity's lifecycle through exec.
 * With manual false, every outcome except an available update stays silent.
 */
package com.bralevex.library.http.update

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.LifecycleOwner
import com.bralevex.library.baselibrary.cache.UserCacheModel
import com.bralevex.library.baselibrary.config.ParamConfig
import com.bralevex.library.http.ext.exec
import com.bralevex.library.http.util.ToastUtil
import com.torsavio.module.basecommon.LxApi
import com.torsavio.module.update.dialog.UpdateDialog
import com.torsavio.module.update.http.request.UpgradeRequest
import org.koin.core.context.GlobalContext

/**
 * The app's update check: asks the server about this version and shows the update dialog when a
 * newer one is out; its forward button opens the download. A check the driver asked for also says
 * when there is nothing new or the check failed.
 */
class UpdateManager private constructor() {

    fun checkUpdate(manual: Boolean, activity: Activity) {
        // Sends this build's version name and the uid of the user cached at the moment of the
        // call.
        val request = UpgradeRequest(ParamConfig.versionName, UserCacheModel.getInstance().getUser().uid)
        // The activity must be a LifecycleOwner, or the cast throws. LxApi comes from Koin's
        // global container, so Koin must be started first.
        GlobalContext.get().get<LxApi>().checkUpgrade(request).exec(activity as LifecycleOwner, onSuccess = {
            if (it != null && "1" == it.upgrade) {
                // Only upgrade equal to "1" counts as an update; a null reply or any other value
                // takes the no-update branch.
                val dialog = UpdateDialog(activity, it)
                dialog.clickListener = android.view.View.OnClickListener { _ ->
                    activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it.downloadUrl)))
                    // A forced update leaves the dialog open after the download link is opened.
                    if (!it.isForceUpdate) dialog.dismiss()
                }
                dialog.show()
            } else if (manual) {
                ToastUtil.show(activity, "已是最新版本")
            }
        }, onHttpError = { if (manual) ToastUtil.show(activity, it.msg) },
            onApiException = { if (manual) ToastUtil.show(activity, it.msg) })
    }

    companion object {
        private val instance = UpdateManager()

        @JvmStatic
        fun getInstance(): UpdateManager = instance
    }
}
