/*
 * Turns a Retrofit Observable of HttpResult into plain callbacks. onNext checks the envelope's
 * code, and network or parsing failures arrive at onError. onSubscribe adds a lifecycle observer,
 * and both ends of the stream remove it, so the owner does not keep the subscriber.
 */
package com.ralrofen.common.net.subscriber

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.ralrofen.common.net.HttpResult
import com.ralrofen.common.net.exception.ApiException
import com.ralrofen.common.net.exception.ErrorCode
import com.ralrofen.common.util.ToastUtils
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * Unwraps the server's envelope: data goes to callback, a failure to errorHandler (by default its
 * message is shown), then finish runs. With an owner, the request is dropped when the owner is
 * destroyed.
 */
class HttpResultSubscriber<T>(
    private val owner: LifecycleOwner? = null,
    private val callback: (T) -> Unit,
    private val errorHandler: ((ApiException) -> Unit)? = { ToastUtils.textToast(it.message) },
    private val finish: (() -> Unit)? = null,
) : Observer<HttpResult<T>> {

    private var disposable: Disposable? = null
    // Disposing on ON_DESTROY keeps callbacks from running on a destroyed screen.
    private val ownerObserver = LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_DESTROY) disposable?.dispose()
    }

    override fun onSubscribe(d: Disposable) {
        disposable = d
        owner?.lifecycle?.addObserver(ownerObserver)
    }

    // A non-success code calls errorHandler here; finish still runs later, in onComplete.
    override fun onNext(result: HttpResult<T>) {
        @Suppress("UNCHECKED_CAST")
        if (result.code == ErrorCode.SUCCESS.code) {
            // The cast is unchecked, so data is passed on as it was received.
            callback(result.data as T)
        } else {
            errorHandler?.invoke(ApiException(result.code, result.message))
        }
    }

    override fun onError(e: Throwable) {
        owner?.lifecycle?.removeObserver(ownerObserver)
        // Failures that are not ApiException, such as a lost connection, become code -1 with the
        // throwable's message.
        errorHandler?.invoke(e as? ApiException ?: ApiException(-1, e.message))
        finish?.invoke()
    }

    override fun onComplete() {
        owner?.lifecycle?.removeObserver(ownerObserver)
        finish?.invoke()
    }
}
