/*
 * Decodes an image file into a Bitmap and writes a Bitmap back to a file as JPEG.
 */
package com.app.utils.common.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 读取与保存 Bitmap
 */
public class BitmapUtils {

    /** 解码图片文件, 不是图片时返回 null */
    public static Bitmap decodeBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /** 以 JPEG (质量 90) 写入 file, 成功返回 true */
    public static boolean saveBitmap(Bitmap bitmap, File file) {
        // try-with-resources closes the stream on every path; a file that cannot be opened or
        // written is printed and reported as false.
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
