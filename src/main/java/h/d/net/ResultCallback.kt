package h.d.net

/**
 * 网络回调
 */
interface ResultCallback<T> {
    /**
     * The result is nullable, so implementations must handle null.
     */
    fun onSuccess(t: T?)

    fun onFailed(e: Throwable?)
}
