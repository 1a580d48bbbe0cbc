/*
 * One call per request: the photos of the given type go to the view, a null result is dropped, and
 * failures become a toast.
 */
package com.bralevex.library.http.presenter

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import com.bralevex.library.http.contract.DriversPhotoView
import com.bralevex.library.http.ext.exec
import com.bralevex.library.http.util.ToastUtil
import com.torsavio.module.basecommon.LxApi

/** Loads the driver's certificate photos of a kind from the server for a screen. */
class DriversPhotoPresenter(private val lxApi: LxApi) {

    fun getDriversPhoto(activity: Activity, view: DriversPhotoView, type: String) {
        // The activity must also be a LifecycleOwner, otherwise this cast throws.
        lxApi.getDriversPhoto(type).exec(activity as LifecycleOwner, onSuccess = { it?.let(view::onDriversPhoto) },
            onHttpError = { ToastUtil.show(activity, it.msg) }, onApiException = { ToastUtil.show(activity, it.msg) })
    }
}
