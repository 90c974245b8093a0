// Short name used by the code for Glide's DrawableTransitionOptions (r = withCrossFade).
package com.bumptech.glide.load.r.f;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

public final class c_2 {
    public static DrawableTransitionOptions r() {
        return DrawableTransitionOptions.withCrossFade();
    }
}
