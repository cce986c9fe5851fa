/*
 * Callback through which a loader reports a bitmap, a long-image file, or an error.
 */
package com.android.library.tools.ImageLoader.base;

import android.graphics.Bitmap;

import java.io.File;

/**
 * 加载图片回调接口
 */
public interface ImageLoadListener {
    void onSuccess(Bitmap bitmap);
    void onLongImageReady(File file);
    void onError(Exception e);
}
