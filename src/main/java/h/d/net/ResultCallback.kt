/*
 * Declares a success callback that takes a nullable result, and a failure callback.
 */
package h.d.net

/**
 * 网络回调
 */
abstract class ResultCallback<T> {
    abstract fun onSuccess(t: T?)

    abstract fun onFailed(e: Throwable?)
}
