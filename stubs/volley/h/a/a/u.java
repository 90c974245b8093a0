// Short name used by the code for Volley's VolleyError. Volley itself only makes VolleyErrors, so
// whoever hands one to an onError(u) wraps it: new u(error) keeps its response and sets it as cause.
package h.a.a;

import com.android.volley.VolleyError;

public class u extends VolleyError {
    public u(VolleyError error) {
        super(error.networkResponse);
        initCause(error);
    }
}
