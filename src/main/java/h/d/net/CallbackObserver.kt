package h.d.net

import com.blankj.utilcode.util.k0
import o.a.a.c.p0
import o.a.a.d.f_2

abstract class CallbackObserver<T> : p0<T> {
    private var disposable: f_2? = null
    override fun b(d: f_2) {
        disposable = d
    }

    override fun i(t: T) {
        onSuccess(t)
    }

    override fun onComplete() {
        disposable?.apply {
            if (!this.e()) {
                dispose()
            }
        }
    }

    override fun onError(e: Throwable) {
        k0.o(e)
        // onFailed runs before the disposable is released; success alone releases nothing, only
        // completion and error do.
        onFailed(e)
        disposable?.apply {
            if (!this.e()) {
                dispose()
            }
        }
    }

    abstract fun onSuccess(t: T)
    abstract fun onFailed(e: Throwable?)
}
