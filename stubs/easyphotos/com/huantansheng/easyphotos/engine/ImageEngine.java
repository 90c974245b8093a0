// Stand-in for EasyPhotos' ImageEngine (not served): how the picker would draw a photo; the system picker draws its own.
package com.huantansheng.easyphotos.engine;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

public interface ImageEngine {
    void loadPhoto(Context context, Uri uri, ImageView imageView);
}
