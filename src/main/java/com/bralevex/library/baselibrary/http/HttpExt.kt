package com.bralevex.library.baselibrary.http

import androidx.lifecycle.LifecycleOwner
import com.bralevex.library.http.entity.VenusApiException
import com.bralevex.library.http.entity.VenusHttpError
import com.bralevex.library.http.entity.VenusHttpResult
import io.reactivex.Single

/** LxHttpUtil.exec as an extension of the call: onBizOk, a refusal (onBizError), no answer (onServerError). */
fun <T> Single<out VenusHttpResult<T>>.exec(activity: LifecycleOwner?, showLoading: Boolean = false, onBizOk: (T?) -> Unit,
                                            onBizError: (VenusApiException) -> Unit, onServerError: (VenusHttpError) -> Unit) =
    LxHttpUtil.exec(this, activity, showLoading, onBizOk, onServerError, onBizError)
