// Short name used by the code for RxJava 3's ObservableSource.
package o.a.a.c

typealias n0<T> = io.reactivex.rxjava3.core.ObservableSource<T>
