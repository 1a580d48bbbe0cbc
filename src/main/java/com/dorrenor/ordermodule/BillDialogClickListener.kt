/*
 * Handles the confirm click of an alert dialog. When built with refreshOrderDetail true, it posts
 * a MainAction over EventBus, picked by whether the activity holds the record-audio permission,
 * and routes to the home path. The dialog is dismissed in either case.
 */
package com.dorrenor.ordermodule

import android.Manifest
import android.app.Activity
import com.torsavio.module.basecommon.event.MainAction
import com.dorrenor.widget.dialog.loading.SkioAlertDialog
import com.bralevex.library.baselibrary.utils.JumpUtil
import com.bralevex.library.permission.PermissionManager
import org.greenrobot.eventbus.EventBus

internal class BillDialogClickListener(
    private val refreshOrderDetail: Boolean,
    private val activity: Activity
) : SkioAlertDialog.OnClickListener {
    override fun onClick(dialogId: String, dialog: SkioAlertDialog) {
        if (refreshOrderDetail) {
            // Without record-audio permission the stop action is posted; with it, the
            // start-directly action is posted.
            if (!PermissionManager.getInstance().hasPermission(activity, Manifest.permission.RECORD_AUDIO)) {
                EventBus.getDefault().post(MainAction(MainAction.Action.ACTION_STOP))
            } else {
                EventBus.getDefault().post(MainAction(MainAction.Action.ACTION_START_DIRECTLY))
            }
            // 返回首页
            JumpUtil.gotoPath("/app/home")
        }
        dialog.dismiss()
    }
}
