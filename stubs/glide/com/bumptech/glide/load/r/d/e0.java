// Short name used by the code for Glide's RoundedCorners (a final class), handing every call on to one.
package com.bumptech.glide.load.r.d;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.security.MessageDigest;

public final class e0 implements Transformation<Bitmap> {
    private final RoundedCorners corners;

    public e0(int roundingRadius) {
        corners = new RoundedCorners(roundingRadius);
    }

    @Override
    public Resource<Bitmap> transform(Context context, Resource<Bitmap> resource, int outWidth, int outHeight) {
        return corners.transform(context, resource, outWidth, outHeight);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        corners.updateDiskCacheKey(messageDigest);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof e0 && corners.equals(((e0) o).corners);
    }

    @Override
    public int hashCode() {
        return corners.hashCode();
    }
}
