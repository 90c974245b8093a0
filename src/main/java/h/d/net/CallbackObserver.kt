/*
 * Adapts an RxJava Observer to two callbacks. Each item goes to onSuccess, and an error is logged
 * and then passed to onFailed. On completion or error, the stored subscription is disposed if it
 * is still active. Completion calls neither callback.
 */
package h.d.net

import com.blankj.utilcode.util.LogUtils
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable

abstract class CallbackObserver<T> : Observer<T> {
    private var disposable: Disposable? = null
    override fun onSubscribe(d: Disposable) {
        disposable = d
    }

    override fun onNext(t: T) {
        onSuccess(t)
    }

    override fun onComplete() {
        disposable?.apply {
            if (!this.isDisposed) {
                dispose()
            }
        }
    }

    override fun onError(e: Throwable) {
        LogUtils.d(e)
        onFailed(e)
        disposable?.apply {
            if (!this.isDisposed) {
                dispose()
            }
        }
    }

    abstract fun onSuccess(t: T)
    abstract fun onFailed(e: Throwable?)
}
