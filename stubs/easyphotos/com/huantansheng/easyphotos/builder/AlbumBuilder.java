// Stand-in for EasyPhotos' AlbumBuilder (not served): starts the system picker or camera and returns the
// picked images to the caller's onActivityResult under RESULT_PHOTOS, as the library's album screen does.
package com.huantansheng.easyphotos.builder;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.FileProvider;

import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class AlbumBuilder {
    private final Activity activity;
    private final boolean camera;
    private String authority;
    private int count = 1;
    private File cameraFile;
    private Uri cameraUri;

    public AlbumBuilder(Activity activity, boolean camera) {
        this.activity = activity;
        this.camera = camera;
    }

    /** setFileProviderAuthority: the camera writes its photo through this FileProvider. */
    public AlbumBuilder v(String authority) {
        this.authority = authority;
        return this;
    }

    /** setCount: the most images kept from one pick. */
    public AlbumBuilder u(int count) {
        this.count = count;
        return this;
    }

    // C, t and s set menus and filters of the library's own album screen; the system picker has none.
    public AlbumBuilder C(boolean enable) {
        return this;
    }

    public AlbumBuilder t(boolean enable) {
        return this;
    }

    public AlbumBuilder s(int value) {
        return this;
    }

    /** start(requestCode) */
    public void K(final int requestCode) {
        Intent intent;
        if (camera) {
            cameraFile = new File(dir(), "IMG_" + System.currentTimeMillis() + ".jpg");
            cameraUri = FileProvider.getUriForFile(activity, authority, cameraFile);
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, cameraUri)
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT)
                    .setType("image/*")
                    .addCategory(Intent.CATEGORY_OPENABLE)
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, count > 1);
        }
        @SuppressWarnings("unchecked")
        final ActivityResultLauncher<Intent>[] launcher = new ActivityResultLauncher[1];
        // A cast to ComponentActivity is needed because the stub registers with the activity's
        // result registry, while the library starts its own album with startActivityForResult from
        // any Activity.
        launcher[0] = ((ComponentActivity) activity).getActivityResultRegistry().register(
                "EasyPhotos" + requestCode, new ActivityResultContracts.StartActivityForResult(),
                (ActivityResult result) -> {
                    launcher[0].unregister();
                    onResult(requestCode, result);
                });
        launcher[0].launch(intent);
    }

    private void onResult(int requestCode, ActivityResult result) {
        if (result.getResultCode() != Activity.RESULT_OK) {
            deliver(requestCode, result.getResultCode(), null);
            return;
        }
        ArrayList<Photo> photos = new ArrayList<>();
        if (camera) {
            if (cameraFile.length() > 0) {
                photos.add(new Photo(cameraFile.getName(), cameraUri, cameraFile.getAbsolutePath(), "image/jpeg"));
            }
        } else {
            for (Uri uri : pickedUris(result.getData())) {
                // The library's album stops selection at count; here the system picker may return
                // more, and only the first count images are kept.
                if (photos.size() >= count) break;
                String type = activity.getContentResolver().getType(uri);
                String ext = type == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
                File file = new File(dir(), "IMG_" + System.currentTimeMillis() + "_" + photos.size() + "." + (ext == null ? "jpg" : ext));
                if (copy(uri, file)) {
                    photos.add(new Photo(file.getName(), uri, file.getAbsolutePath(), type));
                }
            }
        }
        deliver(requestCode, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS, photos));
    }

    private static List<Uri> pickedUris(Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (data == null) return uris;
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }

    /** Picked images are copied here so callers get a plain file path. */
    private File dir() {
        File base = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
        File dir = new File(base, "easyphotos");
        dir.mkdirs();
        return dir;
    }

    private boolean copy(Uri uri, File dest) {
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(dest)) {
            if (in == null) return false;
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Calls the activity's onActivityResult with the caller's request code, as if the album screen had returned. */
    private void deliver(int requestCode, int resultCode, Intent data) {
        try {
            Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            m.setAccessible(true);
            m.invoke(activity, requestCode, resultCode, data);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
