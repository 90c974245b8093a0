/*
 * Decodes an image file at a power-of-two sample size so large pictures load with less memory.
 */
package com.app.utils.common.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * 图片文件解码
 */
public class ImageUtils {

    /**
     * 按不小于 maxWidth x maxHeight 的最大 2 的幂缩小采样解码; 文件不是图片时返回 null
     */
    public static Bitmap decodeSampled(File file, double maxWidth, double maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the bounds; for a non-image file the width and height stay at
        // or below zero.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sampleSize = 1;
        // Example: 4000x3000 with 1000x700 steps from 1 to 2 (2000x1500) to 4 (1000x750) and stops
        // before 8, since 500 < 1000, so the result is about 1000x750.
        while (options.outWidth / (sampleSize * 2) >= maxWidth
                && options.outHeight / (sampleSize * 2) >= maxHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(file.getPath(), options);
    }
}
