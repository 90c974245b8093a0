// Short name for NewbieGuide's OnLayoutInflatedListener (not served): a = onLayoutInflated.
package h.d.c.a.e;

import android.view.View;

public interface d_2 {
    void a(View view, h.d.c.a.d.b controller);
}
