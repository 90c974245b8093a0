// Short name used by the code for Gson's TypeToken (`new a_2<X>() {}.getType()`). Gson 2.10.1 rejects
// subclasses of TypeToken subclasses, so this reads its own type argument and hands it to TypeToken.
package h.g.a.b0;

import com.google.gson.reflect.TypeToken;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class a_2<T> {
    private final Type type = TypeToken.get(
            ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0]).getType();

    public final Type getType() {
        return type;
    }
}
