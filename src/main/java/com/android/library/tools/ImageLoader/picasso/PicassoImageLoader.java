/*
 * Picasso-backed LoaderStrategy that turns an ImageRequest into a Picasso request. It resolves the
 * target to an ImageView and picks a single image source. It then applies placeholder, error,
 * scaling, resizing, one shape transformation and rotation. Finally it submits the request twice:
 * to a CallbackAdapter that forwards the result to the request's listener, and to the ImageView
 * itself.
 */
package com.android.library.tools.ImageLoader.picasso;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.library.BaseApplication;
import com.android.library.tools.ImageLoader.base.ImageLoadListener;
import com.android.library.tools.ImageLoader.base.ImageRequest;
import com.android.library.tools.ImageLoader.base.LoaderStrategy;
import com.android.library.tools.ImageLoader.base.SimpleImageView;
import com.android.library.tools.Utils.display.ColorUtils;
import com.android.library.tools.Utils.LogUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

/**
 * 基于picasso的图片加载器
 */
public class PicassoImageLoader implements LoaderStrategy {
    
    @Override
    public void load(ImageRequest options) {
        if (options.targetView == null) {
            throw new NullPointerException("options.targetView must not null");
        }
        ImageView view;
        // For a SimpleImageView a positive width also overrides its layout size, with height
        // copied as given, even 0, and drawing goes to the child returned by getView.
        if (options.targetView instanceof SimpleImageView) {
            if (options.width > 0) {
                ViewGroup.LayoutParams params = options.targetView.getLayoutParams();
                params.width = options.width;
                params.height = options.height;
                options.targetView.setLayoutParams(params);
            }
            view = (ImageView) ((SimpleImageView) options.targetView).getView();
        } else if (options.targetView instanceof ImageView) {
            view = (ImageView) options.targetView;
        } else {
            throw new NullPointerException("targetView must instanceof SimpleImageView or ImageView");
        }

        RequestCreator item = null;
        // Only the first source set is used, in the order url, file, resourceId, uri, and an empty
        // url string counts as unset.
        if (!TextUtils.isEmpty(options.url)) {
            item = Picasso
                    .get()
                    .load(options.url);
        } else if (options.file != null) {
            item = Picasso
                    .get()
                    .load(options.file);
        } else if (options.resourceId != 0) {
            item = Picasso
                    .get()
                    .load(options.resourceId);
        } else if (options.uri != null) {
            item = Picasso
                    .get()
                    .load(options.uri);
        }

        // With no source at all the literal path "null" is still requested, so the placeholder and
        // error settings below have a request to apply to.
        if (item == null) {
            item = Picasso
                    .get()
                    .load("null");
        }

        if (options.placeholderDrawable != null) {
            item.placeholder(options.placeholderDrawable);
        }
        if (options.placeholderResId > 0) {
            item.placeholder(options.placeholderResId);
        }
        if (options.errorResId > 0) {
            item.error(options.errorResId);
        }

        if (options.centerCrop) {
            if (options.focusPoint != null) {
                LogUtils.log("picassoLoader", "picassoLoader not need frescoScalePoint");
            }
            item.centerCrop();
        }

        if (options.fitCenter) {
            item.centerInside();
        }

        if (options.height > 0 && options.width > 0) {
            item.resize(options.width, options.height);
        }

        // A circle wins over rounded corners; only strokeWidth goes through ColorUtils.dpToPx,
        // while cornerRadius reaches RoundCornerTransformation unchanged.
        if (options.circle) {
            item.transform(new CircleBorderTransformation(options.strokeColor, ColorUtils.dpToPx(BaseApplication.getInstance(), options.strokeWidth)));
        } else if (options.cornerRadius != 0) {
            item.transform(new RoundCornerTransformation(options.cornerRadius, options.cornerType));
        }

        if (options.rotation != 0) {
            item.rotate(options.rotation);
        }


        //设置回调
        CallbackAdapter callback = new CallbackAdapter(options.listener);
        view.setTag(callback); // Picasso holds a Target only weakly: the view keeps it alive
        // The request is run as two loads: this one only reports to the listener, and the next one
        // displays into the view.
        item.into(callback);
        item.into(view);

    }

    /**
     * Picasso Target that forwards success and failure to an optional ImageLoadListener;
     * onLongImageReady is never called from here, and onPrepareLoad does nothing.
     */
    class CallbackAdapter implements Target {

        private ImageLoadListener listener;

        public CallbackAdapter(ImageLoadListener listener) {
            this.listener = listener;
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom d) {
            if (listener != null) {
                listener.onSuccess(bitmap);
            }
        }

        @Override
        public void onPrepareLoad(Drawable drawable) {

        }

        @Override
        public void onBitmapFailed(Exception e, Drawable drawable) {
            if (listener != null) {
                listener.onError(e);
            }
        }
    }
}
