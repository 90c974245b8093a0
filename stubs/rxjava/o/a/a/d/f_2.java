// Short name used by the code for RxJava 3's Disposable (e = isDisposed); a(d) views any Disposable as one.
package o.a.a.d;

import io.reactivex.rxjava3.disposables.Disposable;

public interface f_2 extends Disposable {
    default boolean e() {
        return isDisposed();
    }

    static f_2 a(Disposable d) {
        return d instanceof f_2 ? (f_2) d : new f_2() {
            @Override
            public void dispose() {
                d.dispose();
            }

            @Override
            public boolean isDisposed() {
                return d.isDisposed();
            }
        };
    }
}
