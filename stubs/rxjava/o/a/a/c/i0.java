// Short name used by the code for RxJava 3's Observable; wraps one and hands each call on to
// io.reactivex.rxjava3.core.Observable under the member names the code calls (Java and Kotlin).
package o.a.a.c;

import autodispose2.AutoDisposeConverter;
import autodispose2.ObservableSubscribeProxy;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.ObservableTransformer;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.core.Scheduler;

public final class i0<T> extends Observable<T> {
    private final ObservableSource<T> source;

    private i0(ObservableSource<T> source) {
        this.source = source;
    }

    public static <T> i0<T> wrap(ObservableSource<T> source) {
        return source instanceof i0 ? (i0<T>) source : new i0<>(source);
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        source.subscribe(observer);
    }

    /** compose */
    public <R> i0<R> z0(ObservableTransformer<? super T, ? extends R> composer) {
        return wrap(compose(composer));
    }

    /** to(AutoDispose converter); subscribing to the result goes through the scoped proxy. */
    public i0<T> u7(AutoDisposeConverter<T> converter) {
        ObservableSubscribeProxy<T> proxy = to(converter);
        return wrap(proxy::subscribe);
    }

    /** subscribe(Observer) */
    public void j(Observer<? super T> observer) {
        subscribe(observer);
    }

    /** subscribeOn */
    public i0<T> l6(Scheduler scheduler) {
        return wrap(subscribeOn(scheduler));
    }

    /** observeOn */
    public i0<T> A4(Scheduler scheduler) {
        return wrap(observeOn(scheduler));
    }
}
