// Short name used by the code for Glide (C = with). The request manager (M) and builder (B) it hands
// back carry the short member names the code calls and hand each call on to Glide's own.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

public final class b {
    public static M C(Context context) {
        return new M(Glide.with(context));
    }

    public static final class M {
        private final RequestManager manager;

        M(RequestManager manager) {
            this.manager = manager;
        }

        /** asGif */
        public B<GifDrawable> x() {
            return new B<>(manager.asGif());
        }

        /** load */
        public B<Drawable> n(Object model) {
            return new B<>(manager.load(model));
        }
    }

    public static final class B<T> {
        private RequestBuilder<T> builder;

        B(RequestBuilder<T> builder) {
            this.builder = builder;
        }

        /** load */
        public B<T> n(Object model) {
            builder = builder.load(model);
            return this;
        }

        /** apply */
        public B<T> a(BaseRequestOptions<?> options) {
            builder = builder.apply(options);
            return this;
        }

        /** transition */
        public B<T> E1(TransitionOptions<?, ? super T> options) {
            builder = builder.transition(options);
            return this;
        }

        /** listener */
        public B<T> l1(RequestListener<T> listener) {
            builder = builder.listener(listener);
            return this;
        }

        /** centerCrop */
        public B<T> i() {
            builder = builder.centerCrop();
            return this;
        }

        /** diskCacheStrategy */
        public B<T> s(DiskCacheStrategy strategy) {
            builder = builder.diskCacheStrategy(strategy);
            return this;
        }

        /** transform */
        public B<T> K0(Transformation<Bitmap> transformation) {
            builder = builder.transform(transformation);
            return this;
        }

        /** placeholder */
        public B<T> x0(int resourceId) {
            builder = builder.placeholder(resourceId);
            return this;
        }

        /** error */
        public B<T> A(int resourceId) {
            builder = builder.error(resourceId);
            return this;
        }

        /** fallback */
        public B<T> y(int resourceId) {
            builder = builder.fallback(resourceId);
            return this;
        }

        /** into */
        public void j1(ImageView view) {
            builder.into(view);
        }
    }
}
