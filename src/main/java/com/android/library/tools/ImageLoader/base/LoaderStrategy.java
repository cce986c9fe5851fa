/*
 * Strategy a loader implements to carry out one configured ImageRequest.
 */
package com.android.library.tools.ImageLoader.base;

/**
 * 图片加载策略接口
 */
public interface LoaderStrategy {

    void load(ImageRequest request);

}
