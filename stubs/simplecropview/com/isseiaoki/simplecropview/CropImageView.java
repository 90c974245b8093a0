// Stand-in for SimpleCropView's CropImageView (not served): shows an image with a square frame the user drags,
// and crops the image to that frame.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.isseiaoki.simplecropview.callback.LoadCallback;

import java.io.InputStream;

public class CropImageView extends ImageView {
    private static final int THUMBNAIL_SIZE = 1024;
    private final Paint overlay = new Paint();
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;
    private Uri sourceUri;
    /** The frame in the shown bitmap's pixels. */
    private RectF frame;
    /** Source pixels per shown bitmap pixel. */
    private float sampleScale = 1f;
    private float lastX, lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        overlay.setColor(0xAA000000);
        border.setColor(0xFFFFFFFF);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    public LoadRequest load(Uri uri) {
        return new LoadRequest(uri);
    }

    public Uri getSourceUri() {
        return sourceUri;
    }

    /** The frame in the source image's pixels. */
    public RectF getActualCropRect() {
        if (frame == null) return null;
        return new RectF(frame.left * sampleScale, frame.top * sampleScale, frame.right * sampleScale, frame.bottom * sampleScale);
    }

    public Bitmap getCroppedBitmap() {
        if (bitmap == null || frame == null) return null;
        int left = Math.max(0, Math.round(frame.left));
        int top = Math.max(0, Math.round(frame.top));
        int width = Math.min(bitmap.getWidth() - left, Math.round(frame.width()));
        int height = Math.min(bitmap.getHeight() - top, Math.round(frame.height()));
        if (width <= 0 || height <= 0) return null;
        return Bitmap.createBitmap(bitmap, left, top, width, height);
    }

    public class LoadRequest {
        private final Uri uri;
        private float frameScale = 1f;
        private RectF initialFrame;
        private boolean thumbnail;

        LoadRequest(Uri uri) {
            this.uri = uri;
        }

        public LoadRequest initialFrameScale(float scale) {
            frameScale = scale;
            return this;
        }

        /** A frame in the source image's pixels, as getActualCropRect gives; null for the centred default. */
        public LoadRequest initialFrameRect(RectF rect) {
            initialFrame = rect;
            return this;
        }

        public LoadRequest useThumbnail(boolean use) {
            thumbnail = use;
            return this;
        }

        public void execute(final LoadCallback callback) {
            new Thread(() -> {
                try {
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inJustDecodeBounds = true;
                    decode(opts);
                    int sample = 1;
                    while (thumbnail && Math.max(opts.outWidth, opts.outHeight) / sample > THUMBNAIL_SIZE) sample *= 2;
                    opts = new BitmapFactory.Options();
                    opts.inSampleSize = sample;
                    final Bitmap decoded = decode(opts);
                    if (decoded == null) throw new IllegalArgumentException("Cannot decode " + uri);
                    final float scale = sample;
                    post(() -> {
                        show(uri, decoded, scale, frameScale, initialFrame);
                        if (callback != null) callback.onSuccess();
                    });
                } catch (final Exception e) {
                    post(() -> {
                        if (callback != null) callback.onError(e);
                    });
                }
            }).start();
        }

        private Bitmap decode(BitmapFactory.Options opts) throws Exception {
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, opts);
            }
        }
    }

    private void show(Uri uri, Bitmap decoded, float scale, float frameScale, RectF initialFrame) {
        sourceUri = uri;
        bitmap = decoded;
        sampleScale = scale;
        setImageBitmap(decoded);
        if (initialFrame != null) {
            frame = new RectF(initialFrame.left / scale, initialFrame.top / scale, initialFrame.right / scale, initialFrame.bottom / scale);
        } else {
            // The frame is always a square here, since this stub has no crop modes, unlike
            // SimpleCropView, whose crop mode can also give free or fixed-ratio frames.
            float side = Math.min(decoded.getWidth(), decoded.getHeight()) * frameScale;
            float left = (decoded.getWidth() - side) / 2f;
            float top = (decoded.getHeight() - side) / 2f;
            frame = new RectF(left, top, left + side, top + side);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (frame == null) return;
        RectF shown = new RectF(frame);
        getImageMatrix().mapRect(shown);
        shown.offset(getPaddingLeft(), getPaddingTop());
        Path outside = new Path();
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        outside.addRect(shown, Path.Direction.CW);
        canvas.drawPath(outside, overlay);
        canvas.drawRect(shown, border);
    }

    /** Dragging moves the frame within the image. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches only move the frame in this stub; there are no corner handles to resize it,
        // unlike SimpleCropView, where dragging a handle changes the frame's size.
        if (frame == null || bitmap == null) return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                Matrix inverse = new Matrix();
                getImageMatrix().invert(inverse);
                float[] d = {event.getX() - lastX, event.getY() - lastY};
                inverse.mapVectors(d);
                float dx = Math.max(-frame.left, Math.min(bitmap.getWidth() - frame.right, d[0]));
                float dy = Math.max(-frame.top, Math.min(bitmap.getHeight() - frame.bottom, d[1]));
                frame.offset(dx, dy);
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                return true;
            default:
                return true;
        }
    }
}
