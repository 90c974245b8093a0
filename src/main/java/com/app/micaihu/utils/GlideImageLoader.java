package com.app.micaihu.utils;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.app.micaihu.R;
import com.app.micaihu.utils.transform.BlurTransformation;
import com.blankj.utilcode.util.g1;
import com.blankj.utilcode.util.p1;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.p.j_2;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.r.d.e0;
import com.bumptech.glide.load.r.f.c_2;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.r.h_2;
import com.bumptech.glide.request.target.Target;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Static helpers that start image loads into an ImageView. Every loader returns early without
 * starting a request when its guard fails.
 */
public class GlideImageLoader {

    /**
     * Gets one notification after a GIF loaded by loadGifWithEndCallback has run through all its
     * frames once.
     */
    public interface ImageLoadCallback {
        void onPlayComplete();
    }
    /**
     * A null view counts as destroyed. Only an Activity context is checked. Any other context,
     * such as the application context, reports false and the load goes ahead.
     */
    public static boolean isViewDestroyed(ImageView imageView) {
        if (imageView == null) return true;
        Context context = imageView.getContext();
        if (context instanceof FragmentActivity) {
            return ((FragmentActivity) context).isDestroyed();
        } else if (context instanceof android.app.Activity) {
            return ((android.app.Activity) context).isDestroyed();
        }
        return false;
    }
    /**
     * 加载图片的方法
     *
     * @param url      图片的url
     */
    public static void loadWithPlaceholder(Object url, int resourceID, ImageView imageView) {
        // A null view, a null url or a destroyed host activity ends the call silently. No request
        // is made and no placeholder is shown.
        if (imageView == null || url == null || isViewDestroyed(imageView)) {
            return;
        }
        // The same resourceID is passed to x0, A and y.
        h_2 options = new h_2()
                .i()
                .x0(resourceID)
                .A(resourceID)
                .y(resourceID);
        // Unlike the other loaders, this request starts from p1.a() rather than
        // imageView.getContext().
        com.bumptech.glide.b.C(p1.a())
                .n(url)
                .a(options)
                .E1(c_2.r())
                .j1(imageView);
    }

    /**
     * 加载图片的方法
     *
     * @param url      图片的url
     */
    public static void loadWithoutCache(Object url, ImageView imageView) {
        if (imageView == null || url == null||isViewDestroyed(imageView)) {
            return;
        }
        h_2 options = new h_2()
                .s(j_2.a)
                .l();
        com.bumptech.glide.b.C(imageView.getContext())
                .n(url)
                .E1(c_2.r())
                .a(options)
                .j1(imageView);
    }

    /**
     * 加载图片的方法
     *
     * @param url      图片的url
     */
    public static void loadWithPlaceholderNoCache(Object url, ImageView imageView, @DrawableRes int resourceID) {
        if (imageView == null || url == null||isViewDestroyed(imageView)) {
            return;
        }
        h_2 options = new h_2()
                .A(resourceID)
                .y(resourceID)
                .s(j_2.a)
                .l();
        com.bumptech.glide.b.C(imageView.getContext())
                .n(url)
                .E1(c_2.r())
                .a(options)
                .j1(imageView);
    }
    /**
     * The placeholder ID goes only to x0. errorResId goes to both A and y.
     */
    public static void loadWithPlaceholderAndError(Object url, ImageView imageView, @DrawableRes int placeholderResId, @DrawableRes int errorResId) {
        if (imageView == null || url == null || isViewDestroyed(imageView)) {
            return;
        }
        h_2 options = new h_2()
                .x0(placeholderResId)
                .A(errorResId)
                .y(errorResId)
                .l();
        com.bumptech.glide.b.C(imageView.getContext())
                .n(url)
                .E1(c_2.r())
                .a(options)
                .j1(imageView);
    }
    /**
     * corners passes through g1.b before the e0 transformation is built. No c_2 option and no
     * resource IDs are set here.
     */
    public static void loadRounded(Object url, ImageView imageView, int corners) {
        if (imageView == null || url == null || isViewDestroyed(imageView)) {
            return;
        }
        h_2 options = new h_2()
                .K0(new e0(g1.b(corners)));
        com.bumptech.glide.b.C(imageView.getContext())
                .n(url)
                .a(options)
                .j1(imageView);
    }
    public static void loadRoundedWithPlaceholder(Object url, ImageView imageView, int corners, @DrawableRes int placeholderResId) {
        if (imageView == null || url == null || isViewDestroyed(imageView)) {
            return;
        }
        // Only y receives the placeholder ID here; x0 and A are left unset.
        h_2 options = new h_2()
                .K0(new e0(g1.b(corners)))
                .y(placeholderResId);
        com.bumptech.glide.b.C(imageView.getContext())
                .n(url)
                .E1(c_2.r())
                .a(options)
                .j1(imageView);
    }

    public static void loadRoundedWithPlaceholderAndError(Object url, ImageView imageView, int corners, @DrawableRes int placeholderResId, @DrawableRes int errorResId) {
        if (imageView == null || url == null || isViewDestroyed(imageView)) {
            return;
        }
        h_2 options = new h_2()
                .K0(new e0(g1.b(corners)))
                .x0(placeholderResId)
                .A(errorResId)
                .y(errorResId);
        com.bumptech.glide.b.C(imageView.getContext())
                .n(url)
                .E1(c_2.r())
                .a(options)
                .j1(imageView);
    }

    public static void loadBitmap(Object url, ImageView imageView) {
        if (imageView == null || url == null || isViewDestroyed(imageView)) {
            return;
        }
        com.bumptech.glide.b.C(imageView.getContext())
                .n(url)
                .i()
                .E1(c_2.r())
                .s(j_2.a)
                .j1(imageView);
    }
    /**
     * x0 receives a color resource rather than a drawable, so that slot shows
     * R.color.common_font_color_5.
     */
    public static void loadWithColorPlaceholder(Object url, ImageView imageView, @DrawableRes int errorImageId) {
        if (imageView == null || url == null || isViewDestroyed(imageView)) {
            return;
        }
        h_2 requestOptions = new h_2()
                .x0(R.color.common_font_color_5)
                .i()
                .A(errorImageId)
                .y(errorImageId)
                .s(j_2.a);
        com.bumptech.glide.b.C(imageView.getContext())
                .n(url)
                .E1(c_2.r())
                .a(requestOptions)
                .j1(imageView);
    }
    public static void loadWithBitmapPlaceholder(Object url, ImageView imageView, @DrawableRes int placeholderImageId, @DrawableRes int errorImageId) {
        if (imageView == null || url == null || isViewDestroyed(imageView)) {
            return;
        }
        h_2 requestOptions = new h_2()
                .i()
                .x0(placeholderImageId)
                .A(errorImageId)
                .y(errorImageId)
                .s(j_2.a);
        com.bumptech.glide.b.C(imageView.getContext())
                .n(url)
                .E1(c_2.r())
                .a(requestOptions)
                .j1(imageView);
    }

    /**
     * 下载并设置网络图片
     */
    public static void loadImage(Object url, ImageView iv) {
        if (iv == null || url == null || isViewDestroyed(iv)) {
            return;
        }
        com.bumptech.glide.b.C(iv.getContext())
                .n(url)
                .E1(c_2.r())
                .s(j_2.a)
                .j1(iv);
    }

    /**
     * A null url shows the placeholder, which is also the error image.
     */
    public static void loadImage(Object url, ImageView iv, @DrawableRes int placeholderResId) {
        loadWithPlaceholderAndError(url != null ? url : placeholderResId, iv, placeholderResId, placeholderResId);
    }

    /**
     * Only the view is checked here; url is handed to the request as given.
     */
    public static void loadGifWithEndCallback(Object url, ImageView imageView, ImageLoadCallback callback) {
        if (imageView == null || isViewDestroyed(imageView)) {
            return;
        }
        h_2 options = new h_2().i();
        com.bumptech.glide.b.C(imageView.getContext())
                .x()
                .a(options)
                .n(url)
                .E1(c_2.r())
                .l1(new RequestListener<GifDrawable>() {

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Any failure in the reflective lookups or in getDelay is caught and
                        // printed. In that case no completion callback is posted for the load.
                        try {
                            // 通过反射读取 GIF 各帧延时，播放一遍结束后回调
                            Field field = GifDrawable.class.getDeclaredField("a");
                            // setAccessible lets get() read the field even when it is not public.
                            field.setAccessible(true);
                            Object object = field.get(resource);
                            Class<?> GifStateClass = Class.forName("com.bumptech.glide.load.resource.gif.GifDrawable$a");
                            field = GifStateClass.getDeclaredField("frameLoader");
                            field.setAccessible(true);
                            Object frameLoader = field.get(object);
                            Class<?> frameLoaderClass = Class.forName("com.bumptech.glide.load.resource.gif.f");
                            field = frameLoaderClass.getDeclaredField("gifDecoder");
                            field.setAccessible(true);
                            Object gifDecoder = field.get(frameLoader);
                            Class<?> gifDecoderClass = Class.forName("com.bumptech.glide.o.a");
                            Method getDelay = gifDecoderClass.getDeclaredMethod("getDelay", int.class);
                            getDelay.setAccessible(true);
                            resource.setLoopCount(1);

                            // duration is the sum of getDelay over frame indexes 0 to frameCount -
                            // 1. Three frames of 100 each give 300.
                            int duration = 0;
                            int frameCount = resource.getFrameCount();
                            for (int i = 0; i < frameCount; i++) {
                                int delay = (int) getDelay.invoke(gifDecoder, i);
                                duration += delay;
                            }
                            // postDelayed takes duration in milliseconds. With the numbers above,
                            // the callback runs about 300 ms after this point, on the view's
                            // thread.
                            imageView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // callback is checked when the Runnable runs, so a null
                                    // callback still lets the load finish without error.
                                    if (callback != null) {
                                        callback.onPlayComplete();
                                    }
                                }
                            }, duration);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return false;
                    }
                })
                .j1(imageView);
    }
    /**
     * radius passes through g1.b before it reaches BlurTransformation, which also receives the
     * view's context.
     */
    public static void loadBlurred(Object url, ImageView imageView, int radius) {
        if (imageView == null || url == null||isViewDestroyed(imageView)) {
            return;
        }
        com.bumptech.glide.b.C(imageView.getContext())
                .n(url)
                .i()
                .E1(c_2.r())
                .K0(new BlurTransformation(imageView.getContext(), g1.b(radius)))
                .j1(imageView);
    }

    /**
     * As in loadWithPlaceholder, one resource ID fills x0, A and y.
     */
    public static void loadBlurredWithPlaceholder(Object url, ImageView imageView, int radius, @DrawableRes int placeholderResId) {
        if (imageView == null || url == null||isViewDestroyed(imageView)) {
            return;
        }
        com.bumptech.glide.b.C(imageView.getContext())
                .n(url)
                .i()
                .x0(placeholderResId)
                .A(placeholderResId)
                .y(placeholderResId)
                .E1(c_2.r())
                .K0(new BlurTransformation(imageView.getContext(), g1.b(radius)))
                .j1(imageView);
    }
}
