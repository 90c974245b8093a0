// Short name used by the code for Glide's RequestOptions; the short members hand on to its own.
package com.bumptech.glide.r;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class h_2 extends RequestOptions {
    /** centerCrop */
    public h_2 i() {
        return (h_2) centerCrop();
    }

    /** placeholder */
    public h_2 x0(int resourceId) {
        return (h_2) placeholder(resourceId);
    }

    /** error */
    public h_2 A(int resourceId) {
        return (h_2) error(resourceId);
    }

    /** fallback */
    public h_2 y(int resourceId) {
        return (h_2) fallback(resourceId);
    }

    /** diskCacheStrategy */
    public h_2 s(DiskCacheStrategy strategy) {
        return (h_2) diskCacheStrategy(strategy);
    }

    /** dontAnimate */
    public h_2 l() {
        return (h_2) dontAnimate();
    }

    /** transform */
    public h_2 K0(Transformation<Bitmap> transformation) {
        return (h_2) transform(transformation);
    }
}
