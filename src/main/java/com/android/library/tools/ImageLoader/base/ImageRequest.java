/*
 * Mutable, fluent description of one image load. Builder methods fill public fields and return the
 * same object, and into() records the target view and hands the request to the ImageLoader
 * singleton for dispatch, so it must be the last call.
 */
package com.android.library.tools.ImageLoader.base;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;

import java.io.File;

/**
 * 加载图片请求类
 */
public class ImageRequest {
    public View              targetView;

    public String            url;

    public Uri uri;

    public File              file;
    public int               resourceId;
    public Drawable          placeholderDrawable;
    public int               placeholderResId;
    public int               errorResId;
    public boolean           centerCrop;
    public boolean           fitCenter;
    public PointF focusPoint;
    public int               width;
    public int               height;
    /**
     * A strokeColor of 0 means no border in the circle transformation.
     */
    public int               strokeColor       = 0;
    public int               strokeWidth       = 0;
    public boolean           circle;
    public int               cornerRadius;
    /**
     * 1000 leaves all four corners rounded in RoundCornerTransformation, while 1001 to 1004 keep
     * only the top, bottom, left or right corners round.
     */
    public int               cornerType        = 1000;
    public float             rotation          = 0;
    public Bitmap.Config     config            = Bitmap.Config.RGB_565;
    public LoaderStrategy    loader;
    public ImageLoadListener listener;
    public boolean           longImage;

    public ImageRequest(String url) {
        this.url = url;
    }

    /**
     * 选择加载器
     */
    public ImageRequest loader(LoaderStrategy s) {
        loader = s;
        return this;
    }

    /**
     * 加载至控件，触发调用
     */
    public void into(View targetView) {
        this.targetView = targetView;
        ImageLoader.getInstance()
                   .dispatch(this);
    }

    public ImageRequest placeholder(int resId) {
        this.placeholderResId = resId;
        return this;
    }

    public ImageRequest error(int resId){
        this.errorResId = resId;
        return this;
    }

    public ImageRequest circle(boolean b) {
        circle = b;
        return this;
    }

    public ImageRequest stroke(int color,int width) {
        strokeColor = color;
        strokeWidth = width;
        return this;
    }

    /**
     * The Picasso loader resizes only when both width and height are above zero, so resize(200, 0)
     * leaves the bitmap unscaled.
     */
    public ImageRequest resize(int w,int h) {
        height = h;
        width = w;
        return this;
    }

}
