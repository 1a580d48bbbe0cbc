/*
 * Both exec forms run one pipeline: an optional loading dialog, the call on the io scheduler,
 * callbacks on the main thread. The result's own isSuccess decides success; the token path needs
 * both code 401 and a signed-in stored user, so a 401 while signed out reaches onApiException. A
 * call that fails without a result becomes a VenusHttpError with -1 and a text chosen by exception
 * type.
 */
package com.bralevex.library.baselibrary.http

import android.app.Activity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.bralevex.library.baselibrary.cache.UserCacheModel
import com.bralevex.library.http.dialog.LoadingDialogs
import com.bralevex.library.http.entity.VenusApiException
import com.bralevex.library.http.entity.VenusHttpError
import com.bralevex.library.http.entity.VenusHttpResult
import com.bralevex.library.http.util.VenusHttpLocaleConfig
import com.torsavio.module.basecommon.entity.event.TokenExpiredEvent
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import java.net.SocketTimeoutException
import javax.net.ssl.SSLHandshakeException

/**
 * Runs an API call off the main thread and hands its outcome back on it: the data of a success
 * (code 200), a TokenExpiredEvent for 401 while signed in, a VenusApiException for any other
 * code, a VenusHttpError when no answer came. With an owner the call is dropped when the owner is
 * destroyed.
 */
object LxHttpUtil {

    @JvmStatic
    fun <T> exec(call: Single<out VenusHttpResult<T>>, owner: LifecycleOwner?, onSuccess: (T?) -> Unit,
                 onHttpError: (VenusHttpError) -> Unit, onApiException: (VenusApiException) -> Unit) =
        exec(call, owner, false, onSuccess, onHttpError, onApiException)

    /** showLoading shows a loading dialog over the owner (an Activity) until the call ends. */
    @JvmStatic
    fun <T> exec(call: Single<out VenusHttpResult<T>>, owner: LifecycleOwner?, showLoading: Boolean,
                 onSuccess: (T?) -> Unit, onHttpError: (VenusHttpError) -> Unit,
                 onApiException: (VenusApiException) -> Unit) {
        // A dialog is made only when showLoading is set and the owner is an Activity; any other
        // owner gets none.
        val loading = if (showLoading && owner is Activity) LoadingDialogs.create(owner, null).also { it.show() } else null
        // The identity map only widens the type from out VenusHttpResult<T> to VenusHttpResult<T>,
        // so the consumers below fit.
        val single = call.map<VenusHttpResult<T>> { it }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { loading?.dismiss() }
        val onResult = Consumer<VenusHttpResult<T>> {
            if (it.isSuccess()) onSuccess(it.readData())
            // The server has ended the session: the driver is signed out (TokenExpiredHandler) with its message.
            else if (it.readCode() == TOKEN_EXPIRED && UserCacheModel.getInstance().isLogin())
                // In this case neither onSuccess nor onApiException runs.
                EventBus.getDefault().post(TokenExpiredEvent(msg = it.readMsg()))
            else onApiException(VenusApiException(it.readCode(), it.readMsg()))
        }
        val onError = Consumer<Throwable> { onHttpError(VenusHttpError(-1, errorText(it), it)) }
        if (owner != null) {
            // Disposed at ON_DESTROY, after which no callback runs, so callbacks need not check
            // whether the screen is still alive.
            single.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(owner, Lifecycle.Event.ON_DESTROY)))
                .subscribe(onResult, onError)
        } else {
            // Without an owner nothing cuts the call, and its callbacks run whenever it ends.
            single.subscribe(onResult, onError)
        }
    }

    private const val TOKEN_EXPIRED = 401

    /**
     * Any exception other than a timeout or a failed TLS handshake gets the general text.
     */
    private fun errorText(e: Throwable): String = when (e) {
        is SocketTimeoutException -> VenusHttpLocaleConfig.socketTimeoutException
        is SSLHandshakeException -> VenusHttpLocaleConfig.sslHandshakeException
        else -> VenusHttpLocaleConfig.otherException
    }
}
