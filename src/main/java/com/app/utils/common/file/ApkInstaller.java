/*
 * File helpers for updates: create an empty file named by the current time under a directory,
 * delete a file or a whole directory tree, and hand an APK to the system installer through a
 * content or file URI depending on the API level. The Context overloads call the plain versions.
 */
package com.app.utils.common.file;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;

/**
 * 文件的创建与删除, 以及安装下载好的 APK
 */
public class ApkInstaller {

    /**
     * 在 dir 下新建一个以当前时间命名的空文件 (目录不存在时先建目录)
     */
    public static File createFile(String dir) throws IOException {
        File folder = new File(dir);
        folder.mkdirs();
        // The name is the current millisecond count, so two calls in the same millisecond get the
        // same file; createNewFile then leaves the existing file in place and it is still
        // returned.
        File file = new File(folder, System.currentTimeMillis() + ".jpg");
        file.createNewFile();
        return file;
    }

    public static File createFile(Context context, String dir) throws IOException {
        return createFile(dir);
    }

    /**
     * 删除文件或整个目录
     */
    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // listFiles returns null for a plain file, so only directories recurse, and children go
        // first because a non-empty directory cannot be deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    public static void deleteFile(Context context, File file) {
        deleteFile(file);
    }

    /**
     * 打开系统安装界面; 7.0 起经 FileProvider (包名.fileprovider) 授权
     */
    public static void install(File apk, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is needed when the context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
