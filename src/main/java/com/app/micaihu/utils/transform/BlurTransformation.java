/*
 * Blurs a Glide bitmap by running three rounds of a horizontal and then a vertical box blur over
 * its ARGB pixels, which together approximate a Gaussian. transform copies the pixels out, moves
 * them back and forth between two buffers through boxBlur, and writes the result into a pooled
 * ARGB_8888 bitmap of the source size. equals, hashCode and updateDiskCacheKey all depend on ID
 * plus radius, so Glide's caches keep different radii apart.
 */
package com.app.micaihu.utils.transform;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * 高斯模糊 (三次盒式模糊近似), radius 为像素
 */
public class BlurTransformation extends BitmapTransformation {

    private static final String ID = "com.app.micaihu.utils.transform.BlurTransformation.";

    private final int radius;

    public BlurTransformation(Context context, int radius) {
        // The radius is clamped to at least 1, so 0 or a negative value becomes a 3-pixel window.
        this.radius = Math.max(1, radius);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int w = toTransform.getWidth();
        int h = toTransform.getHeight();
        int[] pixels = new int[w * h];
        toTransform.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, tmp, w, h, true);
            // The vertical pass reads tmp and writes back into pixels, so after each round the
            // result is in pixels again.
            boxBlur(tmp, pixels, w, h, false);
        }
        // outWidth and outHeight are not used, so the output keeps the source dimensions.
        Bitmap result = pool.get(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    /** one box pass along rows (horizontal) or columns, each channel averaged over 2 * radius + 1 */
    private void boxBlur(int[] in, int[] out, int w, int h, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the edges, so n varies: with radius 2 at i = 0, only k
                // = 0..2 count and n = 3.
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int p = horizontal ? in[line * w + k] : in[k * w + line];
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                int index = horizontal ? line * w + i : i * w + line;
                // Integer division truncates each channel mean, and alpha was read with >>> so it
                // stays in 0..255.
                out[index] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlurTransformation && ((BlurTransformation) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + radius).getBytes(StandardCharsets.UTF_8));
    }
}
