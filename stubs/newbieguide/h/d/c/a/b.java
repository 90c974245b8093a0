// Short name the code uses for NewbieGuide (not served), the first-visit guide overlay: d = with(Fragment).
package h.d.c.a;

import androidx.fragment.app.Fragment;

public class b {
    public static h.d.c.a.d.a d(Fragment fragment) {
        return new h.d.c.a.d.a(fragment);
    }
}
