// Short name used by the code for RxJava 3's ObservableTransformer (f = apply); the code implements it.
package o.a.a.c;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.ObservableTransformer;

public interface o0<T, R> extends ObservableTransformer<T, R> {
    ObservableSource<R> f(i0<T> upstream);

    @Override
    default ObservableSource<R> apply(Observable<T> upstream) {
        return f(i0.wrap(upstream));
    }
}
