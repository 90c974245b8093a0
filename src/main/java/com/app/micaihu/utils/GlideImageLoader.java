/*
 * Static helpers that load an image into an ImageView with Glide, each combining a different set
 * of placeholder, error and fallback drawables, disk caching, cropping, rounding or blurring.
 * Every loader first consults isViewDestroyed and returns early for a null view or a destroyed
 * Activity host. All of them except the GIF loader also return on a null url, leaving the view
 * untouched. The loadImage overload that takes a resource ID avoids that by substituting the
 * placeholder. loadGifWithEndCallback plays a GIF once and reads Glide's internal frame timings by
 * reflection to time an ImageLoadCallback.
 */
package com.app.micaihu.utils;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.app.micaihu.R;
import com.app.micaihu.utils.transform.BlurTransformation;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class GlideImageLoader {

    /**
     * Notified once, after the summed frame delays of a single GIF play have elapsed; see
     * loadGifWithEndCallback.
     */
    public interface ImageLoadCallback {
        void onPlayComplete();
    }
    /**
     * A null view counts as destroyed. Only Activity contexts are inspected; any other context,
     * such as the application context or a ContextWrapper, counts as alive and returns false.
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
        // The request below is bound to the application rather than the host Activity, so Glide
        // does not pause or clear it with that Activity's lifecycle; this check is its only guard
        // against a destroyed host.
        if (imageView == null || url == null || isViewDestroyed(imageView)) {
            return;
        }
        // The same resourceID is passed to placeholder, error and fallback.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(resourceID)
                .error(resourceID)
                .fallback(resourceID);
        // Unlike the other loaders, this request starts from Utils.getApp() rather than
        // imageView.getContext().
        Glide.with(Utils.getApp())
                .load(url)
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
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
        // DiskCacheStrategy.ALL keeps both the fetched data and the decoded result on disk, so a
        // repeat load of the same url can skip the network.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate();
        Glide.with(imageView.getContext())
                .load(url)
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(options)
                .into(imageView);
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
        // With no placeholder set, resourceID is seen only when the load fails; caching matches
        // loadWithoutCache.
        RequestOptions options = new RequestOptions()
                .error(resourceID)
                .fallback(resourceID)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate();
        Glide.with(imageView.getContext())
                .load(url)
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(options)
                .into(imageView);
    }
    /**
     * The placeholder ID goes only to placeholder. errorResId goes to both error and fallback.
     */
    public static void loadWithPlaceholderAndError(Object url, ImageView imageView, @DrawableRes int placeholderResId, @DrawableRes int errorResId) {
        if (imageView == null || url == null || isViewDestroyed(imageView)) {
            return;
        }
        // No disk cache strategy or crop is set, so Glide's defaults apply to both.
        RequestOptions options = new RequestOptions()
                .placeholder(placeholderResId)
                .error(errorResId)
                .fallback(errorResId)
                .dontAnimate();
        Glide.with(imageView.getContext())
                .load(url)
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(options)
                .into(imageView);
    }
    /**
     * corners passes through SizeUtils.dp2px before the RoundedCorners transformation is built. No transition and no
     * resource IDs are set here.
     */
    public static void loadRounded(Object url, ImageView imageView, int corners) {
        if (imageView == null || url == null || isViewDestroyed(imageView)) {
            return;
        }
        // corners is in dp. For corners 8 on a screen of density 3, SizeUtils.dp2px gives 24 px of
        // corner radius.
        RequestOptions options = new RequestOptions()
                .transform(new RoundedCorners(SizeUtils.dp2px(corners)));
        Glide.with(imageView.getContext())
                .load(url)
                .apply(options)
                .into(imageView);
    }
    public static void loadRoundedWithPlaceholder(Object url, ImageView imageView, int corners, @DrawableRes int placeholderResId) {
        if (imageView == null || url == null || isViewDestroyed(imageView)) {
            return;
        }
        // Only fallback receives the placeholder ID here; placeholder and error are left unset.
        RequestOptions options = new RequestOptions()
                .transform(new RoundedCorners(SizeUtils.dp2px(corners)))
                .fallback(placeholderResId);
        // With fallback only, nothing is shown while loading or on failure, and the early return
        // means a null url never reaches fallback.
        Glide.with(imageView.getContext())
                .load(url)
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(options)
                .into(imageView);
    }

    public static void loadRoundedWithPlaceholderAndError(Object url, ImageView imageView, int corners, @DrawableRes int placeholderResId, @DrawableRes int errorResId) {
        if (imageView == null || url == null || isViewDestroyed(imageView)) {
            return;
        }
        // Same rounding as loadRounded; placeholderResId shows while loading, errorResId on
        // failure.
        RequestOptions options = new RequestOptions()
                .transform(new RoundedCorners(SizeUtils.dp2px(corners)))
                .placeholder(placeholderResId)
                .error(errorResId)
                .fallback(errorResId);
        Glide.with(imageView.getContext())
                .load(url)
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(options)
                .into(imageView);
    }

    public static void loadBitmap(Object url, ImageView imageView) {
        if (imageView == null || url == null || isViewDestroyed(imageView)) {
            return;
        }
        // No asBitmap call is made, so the result is a Drawable and a GIF url still animates;
        // centerCrop and ALL disk caching are applied directly on the request.
        Glide.with(imageView.getContext())
                .load(url)
                .centerCrop()
                .transition(DrawableTransitionOptions.withCrossFade())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }
    /**
     * placeholder receives a color resource rather than a drawable, so that slot shows
     * R.color.common_font_color_5.
     */
    public static void loadWithColorPlaceholder(Object url, ImageView imageView, @DrawableRes int errorImageId) {
        if (imageView == null || url == null || isViewDestroyed(imageView)) {
            return;
        }
        // errorImageId fills both error and fallback; center crop and ALL disk caching match
        // loadWithBitmapPlaceholder.
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.color.common_font_color_5)
                .centerCrop()
                .error(errorImageId)
                .fallback(errorImageId)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(imageView.getContext())
                .load(url)
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(requestOptions)
                .into(imageView);
    }
    public static void loadWithBitmapPlaceholder(Object url, ImageView imageView, @DrawableRes int placeholderImageId, @DrawableRes int errorImageId) {
        if (imageView == null || url == null || isViewDestroyed(imageView)) {
            return;
        }
        // Same as loadWithColorPlaceholder except that the loading slot shows the given drawable
        // rather than a color.
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .placeholder(placeholderImageId)
                .error(errorImageId)
                .fallback(errorImageId)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(imageView.getContext())
                .load(url)
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(requestOptions)
                .into(imageView);
    }

    /**
     * 下载并设置网络图片
     */
    public static void loadImage(Object url, ImageView iv) {
        if (iv == null || url == null || isViewDestroyed(iv)) {
            return;
        }
        // The plainest loader: no placeholder, crop or error drawable, only cross-fade and ALL
        // disk caching.
        Glide.with(iv.getContext())
                .load(url)
                .transition(DrawableTransitionOptions.withCrossFade())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(iv);
    }

    /**
     * A null url shows the placeholder, which is also the error image.
     */
    public static void loadImage(Object url, ImageView iv, @DrawableRes int placeholderResId) {
        // The substituted model is never null, so the null-url return in
        // loadWithPlaceholderAndError is skipped and Glide loads placeholderResId itself as the
        // image.
        loadWithPlaceholderAndError(url != null ? url : placeholderResId, iv, placeholderResId, placeholderResId);
    }

    /**
     * Unlike the other loaders, a null url is not rejected here and reaches Glide as the model.
     */
    public static void loadGifWithEndCallback(Object url, ImageView imageView, ImageLoadCallback callback) {
        if (imageView == null || isViewDestroyed(imageView)) {
            return;
        }
        RequestOptions options = new RequestOptions().centerCrop();
        Glide.with(imageView.getContext())
                .asGif()
                .apply(options)
                .load(url)
                .transition(DrawableTransitionOptions.withCrossFade())
                .listener(new RequestListener<GifDrawable>() {

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        // A missing field, class or method makes this block throw before
                        // setLoopCount(1). The exception is printed, the GIF keeps its default
                        // looping and the callback never fires, while the drawable is still shown
                        // because false is returned.
                        try {
                            // 通过反射读取 GIF 各帧延时，播放一遍结束后回调
                            Field field = GifDrawable.class.getDeclaredField("state");
                            field.setAccessible(true);
                            Object object = field.get(resource);
                            Class<?> GifStateClass = Class.forName("com.bumptech.glide.load.resource.gif.GifDrawable$GifState");
                            field = GifStateClass.getDeclaredField("frameLoader");
                            field.setAccessible(true);
                            Object frameLoader = field.get(object);
                            Class<?> frameLoaderClass = Class.forName("com.bumptech.glide.load.resource.gif.GifFrameLoader");
                            field = frameLoaderClass.getDeclaredField("gifDecoder");
                            field.setAccessible(true);
                            Object gifDecoder = field.get(frameLoader);
                            Class<?> gifDecoderClass = Class.forName("com.bumptech.glide.gifdecoder.GifDecoder");
                            Method getDelay = gifDecoderClass.getDeclaredMethod("getDelay", int.class);
                            getDelay.setAccessible(true);
                            // Set only after all reflection lookups succeed, so the single play
                            // and the timed callback come together or not at all.
                            resource.setLoopCount(1);

                            // Sum of the per-frame delays in milliseconds. For example, 10 frames
                            // of 100 ms give 1000, so the callback fires one second after the
                            // resource is ready.
                            int duration = 0;
                            int frameCount = resource.getFrameCount();
                            for (int i = 0; i < frameCount; i++) {
                                int delay = (int) getDelay.invoke(gifDecoder, i);
                                duration += delay;
                            }
                            // The delay counts from onResourceReady, not from the first drawn
                            // frame. View.postDelayed runs the callback on the main thread.
                            imageView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onPlayComplete();
                                    }
                                }
                            }, duration);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Returning false lets Glide still place the GIF into the view.
                        return false;
                    }
                })
                .into(imageView);
    }
    /**
     * radius passes through SizeUtils.dp2px before it reaches BlurTransformation, which also receives the
     * view's context.
     */
    public static void loadBlurred(Object url, ImageView imageView, int radius) {
        if (imageView == null || url == null||isViewDestroyed(imageView)) {
            return;
        }
        // Blur radius example: radius 4 on a density-3 screen becomes 12 px before
        // BlurTransformation receives it.
        Glide.with(imageView.getContext())
                .load(url)
                .centerCrop()
                .transition(DrawableTransitionOptions.withCrossFade())
                .transform(new BlurTransformation(imageView.getContext(), SizeUtils.dp2px(radius)))
                .into(imageView);
    }

    /**
     * Identical to loadBlurred, except that placeholderResId fills placeholder, error and
     * fallback. Glide does not run transformations on these drawables, so they appear unblurred.
     */
    public static void loadBlurredWithPlaceholder(Object url, ImageView imageView, int radius, @DrawableRes int placeholderResId) {
        if (imageView == null || url == null||isViewDestroyed(imageView)) {
            return;
        }
        Glide.with(imageView.getContext())
                .load(url)
                .centerCrop()
                .placeholder(placeholderResId)
                .error(placeholderResId)
                .fallback(placeholderResId)
                .transition(DrawableTransitionOptions.withCrossFade())
                .transform(new BlurTransformation(imageView.getContext(), SizeUtils.dp2px(radius)))
                .into(imageView);
    }
}
