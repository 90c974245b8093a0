// Short name for NewbieGuide's Controller (not served): adds the guide overlay to the window and removes it.
package h.d.c.a.d;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import h.d.c.a.f.a_2;

public class b {
    private final Activity activity;
    private final a_2 page;
    private final h.d.c.a.e.b listener;
    private FrameLayout overlay;

    b(Activity activity, a_2 page, h.d.c.a.e.b listener) {
        this.activity = activity;
        this.page = page;
        this.listener = listener;
    }

    public void show() {
        if (overlay != null) return;
        overlay = new Overlay(activity, page);
        overlay.setClickable(true);
        if (page.everywhereCancelable) overlay.setOnClickListener(v -> remove());
        if (page.layoutRes != 0) {
            View view = LayoutInflater.from(activity).inflate(page.layoutRes, overlay, false);
            overlay.addView(view);
            if (page.inflatedListener != null) page.inflatedListener.a(view, this);
        }
        ((ViewGroup) activity.getWindow().getDecorView()).addView(overlay,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (listener != null) listener.a(this);
    }

    public void remove() {
        if (overlay == null) return;
        ((ViewGroup) overlay.getParent()).removeView(overlay);
        overlay = null;
        if (listener != null) listener.b(this);
    }

    /** Dims the window except the page's highlights. */
    private static class Overlay extends FrameLayout {
        private final Paint dim = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final a_2 page;

        Overlay(Context context, a_2 page) {
            super(context);
            this.page = page;
            dim.setColor(0xB3000000);
            setWillNotDraw(false);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            Path path = new Path();
            path.setFillType(Path.FillType.EVEN_ODD);
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            for (int i = 0; i < page.highlights.size(); i++) {
                RectF rect = page.highlights.get(i);
                // This stub knows only the OVAL and RECTANGLE shapes; NewbieGuide's own highlight
                // shapes also include CIRCLE and ROUND_RECTANGLE.
                if (page.shapes.get(i) == h.d.c.a.f.b.a_2.OVAL) path.addOval(rect, Path.Direction.CW);
                else path.addRect(rect, Path.Direction.CW);
            }
            canvas.drawPath(path, dim);
        }
    }
}
