package com.bralevex.library.http.ext

import androidx.lifecycle.LifecycleOwner
import com.bralevex.library.baselibrary.http.LxHttpUtil
import com.bralevex.library.http.entity.VenusApiException
import com.bralevex.library.http.entity.VenusHttpError
import com.bralevex.library.http.entity.VenusHttpResult
import io.reactivex.Single

/** LxHttpUtil.exec as an extension of the call. */
fun <T> Single<out VenusHttpResult<T>>.exec(owner: LifecycleOwner?, onSuccess: (T?) -> Unit,
                                            onHttpError: (VenusHttpError) -> Unit,
                                            onApiException: (VenusApiException) -> Unit) =
    LxHttpUtil.exec(this, owner, onSuccess, onHttpError, onApiException)
