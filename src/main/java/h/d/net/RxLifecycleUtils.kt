package h.d.net

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider
import autodispose2.AutoDispose
import autodispose2.AutoDisposeConverter
import o.a.a.c.i0
import o.a.a.c.n0
import o.a.a.c.o0

class RxLifecycleUtils private constructor() {
    /**
     * Also blocks creation through reflection past the private constructor.
     */
    init {
        throw IllegalStateException("Can't instance the RxLifecycleUtils")
    }

    /**
     * bindUntilDestroy ends the subscription at ON_DESTROY of the given owner.
     */
    companion object {
        /**
         * 应用于 Activity 绑定至Destroy生命周期的Observable
         */
        fun <T> bindUntilDestroy(lifecycleOwner: LifecycleOwner?): AutoDisposeConverter<T> =
            AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner, Lifecycle.Event.ON_DESTROY))

        /**
         * 进行网络请求IO转换主线程
         */
        @Suppress("UNCHECKED_CAST")
        fun <T> ioMainTransformer(): o0<T, T> = IoMainTransformer as o0<T, T>

        /**
         * One shared instance; ioMainTransformer casts it to any T unchecked.
         */
        private object IoMainTransformer : o0<Any, Any> {
            override fun f(upstream: i0<Any>): n0<Any> =
                upstream
                    .l6(o.a.a.n.b.e())
                    .A4(o.a.a.a.e.b.d())
        }
    }
}
