// Stand-in for SimpleCropView's LoadCallback (not served): told when CropImageView has loaded its image.
package com.isseiaoki.simplecropview.callback;

public interface LoadCallback {
    void onSuccess();

    void onError(Throwable e);
}
