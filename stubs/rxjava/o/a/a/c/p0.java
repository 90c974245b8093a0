// Short name used by the code for RxJava 3's Observer (b = onSubscribe, i = onNext); the code implements it.
package o.a.a.c;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import o.a.a.d.f_2;

public interface p0<T> extends Observer<T> {
    void b(f_2 d);

    void i(T t);

    @Override
    default void onSubscribe(Disposable d) {
        b(f_2.a(d));
    }

    @Override
    default void onNext(T t) {
        i(t);
    }
}
