// Short name used by the code for Glide's DiskCacheStrategy (a = ALL).
package com.bumptech.glide.load.p;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public final class j_2 {
    public static final DiskCacheStrategy a = DiskCacheStrategy.ALL;
}
