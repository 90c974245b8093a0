// Short name used by the code for RxAndroid 3's AndroidSchedulers (d = mainThread).
package o.a.a.a.e;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Scheduler;

public final class b {
    public static Scheduler d() {
        return AndroidSchedulers.mainThread();
    }
}
