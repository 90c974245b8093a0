// Short name used by the code for RxJava 3's Schedulers (e = io).
package o.a.a.n;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;

public final class b {
    public static Scheduler e() {
        return Schedulers.io();
    }
}
