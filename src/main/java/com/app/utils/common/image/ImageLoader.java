/*
 * Singleton wrapper over Fresco that points a CustomImageView's controller at a URL; init must run
 * before any load because the controller builders come from Fresco. Each loading path builds a
 * controller from the view's old one so Fresco can reuse it. The shared enabled flag, written by
 * either setter, gates only displayImage, loadImage and displayThumbImage.
 */
package com.app.utils.common.image;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.app.micaihu.custom.view.CustomImageView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * 用 Fresco 把网络图片加载到 CustomImageView.
 * 无图模式 (setEnabled(false)) 下文章图片 (displayImage / displayThumbImage / loadImage) 不再请求,
 * 控件清空; 图标, 头像和带回调的 load 照常加载.
 */
public class ImageLoader {

    /** 缩略图解码的最大边长(px) */
    private static final int THUMB_SIZE = 300;

    private static final ImageLoader instance = new ImageLoader();

    /**
     * volatile so a change made on one thread is seen by loads on another.
     */
    private volatile boolean enabled = true;

    public static ImageLoader getInstance() {
        return instance;
    }

    /** 初始化 Fresco: 内存块用 Java ByteBuffer, 不用 native 库 */
    public static void init(Context context) {
        ImagePipelineConfig.Builder builder = ImagePipelineConfig.newBuilder(context)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER);
        builder.experiment().setNativeCodeDisabled(true);
        Fresco.initialize(context, builder.build(), null, false);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Writes the same field as setEnabled.
     */
    public void setImageLoadEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void load(CustomImageView view, String url, ControllerListener<ImageInfo> listener) {
        if (view == null) {
            return;
        }
        // A null or empty url gives a null URI, which clears the view instead of keeping the
        // previous picture.
        view.setController(Fresco.newDraweeControllerBuilder()
                .setUri(TextUtils.isEmpty(url) ? null : Uri.parse(url))
                .setControllerListener(listener)
                .setOldController(view.getController())
                .build());
    }

    public void load(CustomImageView view, String url) {
        load(view, url, null);
    }

    public void displayImage(CustomImageView view, String url) {
        // With the flag off the url becomes null, so the view is cleared rather than left showing
        // an earlier image.
        load(view, enabled ? url : null);
    }

    public void loadImage(CustomImageView view, String url) {
        displayImage(view, url);
    }

    public void displayThumbImage(CustomImageView view, String url) {
        if (view == null) {
            return;
        }
        if (!enabled || TextUtils.isEmpty(url)) {
            load(view, null);
            return;
        }
        // ResizeOptions(300, 300) asks Fresco to decode a downsampled bitmap near 300 px per side
        // instead of at full size.
        view.setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                        .setResizeOptions(new ResizeOptions(THUMB_SIZE, THUMB_SIZE))
                        .build())
                .setOldController(view.getController())
                .build());
    }

    public void loadIcon(CustomImageView view, String url) {
        load(view, url);
    }

    /** 头像显示为圆形 */
    public void loadAvatar(CustomImageView view, String url) {
        if (view == null) {
            return;
        }
        // The circle is set on the view's hierarchy and stays there, so a reused view keeps it for
        // later images until displayResource resets it.
        view.getHierarchy().setRoundingParams(RoundingParams.asCircle());
        load(view, url);
    }

    /** 显示本地图片资源, circle 为 true 时裁成圆形 */
    public void displayResource(CustomImageView view, int resId, boolean circle) {
        if (view == null) {
            return;
        }
        // null removes rounding set earlier, for example by loadAvatar.
        view.getHierarchy().setRoundingParams(circle ? RoundingParams.asCircle() : null);
        view.setActualImageResource(resId);
    }
}
