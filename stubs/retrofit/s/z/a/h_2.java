// Short name used by the code for Retrofit 2's RxJava3CallAdapterFactory (d = create); hands every
// call type on to the real factory and wraps the Observable it makes for an o.a.a.c.i0 return type.
package s.z.a;

import com.google.gson.reflect.TypeToken;
import io.reactivex.rxjava3.core.Observable;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import o.a.a.c.i0;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;

public final class h_2 extends CallAdapter.Factory {
    private final RxJava3CallAdapterFactory rx = RxJava3CallAdapterFactory.create();

    public static h_2 d() {
        return new h_2();
    }

    @Override
    @SuppressWarnings("unchecked")
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        if (getRawType(returnType) != i0.class) {
            return rx.get(returnType, annotations, retrofit);
        }
        Type observable = TypeToken.getParameterized(Observable.class,
                getParameterUpperBound(0, (ParameterizedType) returnType)).getType();
        CallAdapter<Object, Object> adapter = (CallAdapter<Object, Object>) rx.get(observable, annotations, retrofit);
        return new CallAdapter<Object, Object>() {
            @Override
            public Type responseType() {
                return adapter.responseType();
            }

            @Override
            public Object adapt(Call<Object> call) {
                return i0.wrap((Observable<Object>) adapter.adapt(call));
            }
        };
    }
}
