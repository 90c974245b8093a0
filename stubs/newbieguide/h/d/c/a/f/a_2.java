// Short name for NewbieGuide's GuidePage (not served): D = newInstance, G = setEverywhereCancelable,
// b = addHighLight, I = setLayoutRes, J = setOnLayoutInflatedListener.
package h.d.c.a.f;

import android.graphics.RectF;

import h.d.c.a.e.d_2;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    public final List<RectF> highlights = new ArrayList<>();
    public final List<b.a_2> shapes = new ArrayList<>();
    public boolean everywhereCancelable = true;
    public int layoutRes;
    public d_2 inflatedListener;

    public static a_2 D() {
        return new a_2();
    }

    public a_2 G(boolean cancelable) {
        everywhereCancelable = cancelable;
        return this;
    }

    /**
     * Unlike NewbieGuide's GuidePage, this stub can only highlight rectangles, not Views.
     */
    public a_2 b(RectF rect, b.a_2 shape) {
        highlights.add(rect);
        shapes.add(shape);
        return this;
    }

    public a_2 I(int layoutRes) {
        this.layoutRes = layoutRes;
        return this;
    }

    public a_2 J(d_2 listener) {
        inflatedListener = listener;
        return this;
    }
}
