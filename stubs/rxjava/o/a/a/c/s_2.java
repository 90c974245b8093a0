// Short name used by the code for RxJava 3's Flowable; wraps one and hands each call on to
// io.reactivex.rxjava3.core.Flowable under the member names the code calls.
package o.a.a.c;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;
import java.util.concurrent.TimeUnit;
import o.a.a.d.f_2;
import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;

public final class s_2<T> extends Flowable<T> {
    private final Publisher<T> source;

    private s_2(Publisher<T> source) {
        this.source = source;
    }

    @Override
    protected void subscribeActual(Subscriber<? super T> subscriber) {
        source.subscribe(subscriber);
    }

    /** intervalRange */
    public static s_2<Long> R3(long start, long count, long initialDelay, long period, TimeUnit unit) {
        return new s_2<>(Flowable.intervalRange(start, count, initialDelay, period, unit));
    }

    /** subscribeOn */
    public s_2<T> Q6(Scheduler scheduler) {
        return new s_2<>(subscribeOn(scheduler));
    }

    /** observeOn */
    public s_2<T> N4(Scheduler scheduler) {
        return new s_2<>(observeOn(scheduler));
    }

    /** doOnNext */
    public s_2<T> r2(Consumer<? super T> onNext) {
        return new s_2<>(doOnNext(onNext));
    }

    /** doOnComplete */
    public s_2<T> l2(Action onComplete) {
        return new s_2<>(doOnComplete(onComplete));
    }

    /** subscribe() */
    public f_2 a() {
        return f_2.a(subscribe());
    }
}
