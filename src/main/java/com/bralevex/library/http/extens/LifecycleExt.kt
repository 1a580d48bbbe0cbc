package com.bralevex.library.http.extens

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.SingleSubscribeProxy
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.Single

/** Disposes the subscription when the owner reaches the given event. */
fun <T> Single<T>.bindLifecycle(owner: LifecycleOwner, event: Lifecycle.Event): SingleSubscribeProxy<T> =
    `as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(owner, event)))
