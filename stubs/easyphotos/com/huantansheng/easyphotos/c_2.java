// Short name the code uses for EasyPhotos; h and e are its createAlbum, handing on to the stand-in.
package com.huantansheng.easyphotos;

import android.app.Activity;

import com.huantansheng.easyphotos.builder.AlbumBuilder;
import com.huantansheng.easyphotos.engine.ImageEngine;

public class c_2 extends EasyPhotos {
    public static AlbumBuilder h(Activity activity, boolean isShowCamera, ImageEngine imageEngine) {
        return createAlbum(activity, isShowCamera, imageEngine);
    }

    public static AlbumBuilder e(Activity activity, boolean isShowCamera, ImageEngine imageEngine) {
        return createAlbum(activity, isShowCamera, imageEngine);
    }
}
