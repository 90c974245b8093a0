/*
 * Static helpers for RxJava 3 streams on Android. One moves work to the IO scheduler and delivers
 * results on the main thread. The other ties a subscription to a lifecycle so that it is disposed
 * at ON_DESTROY. A typical chain applies ioMainTransformer with compose, then bindUntilDestroy
 * with to.
 */
package h.d.net

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider
import autodispose2.AutoDispose
import autodispose2.AutoDisposeConverter
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.core.ObservableTransformer
import io.reactivex.rxjava3.schedulers.Schedulers

class RxLifecycleUtils private constructor() {
    init {
        // Throwing here blocks every instance, even one created through reflection past the
        // private constructor.
        throw IllegalStateException("Can't instance the RxLifecycleUtils")
    }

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
        fun <T> ioMainTransformer(): ObservableTransformer<T, T> = IoMainTransformer as ObservableTransformer<T, T>

        private object IoMainTransformer : ObservableTransformer<Any, Any> {
            override fun apply(upstream: Observable<Any>): ObservableSource<Any> =
                upstream
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
        }
    }
}
