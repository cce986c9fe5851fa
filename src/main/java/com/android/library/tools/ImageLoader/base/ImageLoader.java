/*
 * Process-wide singleton that routes image requests to a loader strategy. load(url) starts an
 * ImageRequest, the caller configures it, and its into() call ends in dispatch. Dispatch uses the
 * request's own loader if one was chosen, and otherwise the shared one set by setLoader.
 */
package com.android.library.tools.ImageLoader.base;

/**
 * 图片加载框架调度器
 */
public class ImageLoader {

    //单例实例
    private static ImageLoader      instance;
    //具体加载器框架
    private static LoaderStrategy   loader;


    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    /**
     * 注入加载器实例
     */
    public void setLoader(LoaderStrategy s) {
        loader = s;
    }

    /**
     * 获取加载器实例
     */
    public LoaderStrategy getLoader() {
        return loader;
    }

    /**
     * 加载图片
     */
    public ImageRequest load(String url) {
        return new ImageRequest(url);
    }

    /**
     * 选择加载图片的加载器
     */
    public void dispatch(ImageRequest req) {
        if (req.loader != null) {
            req
                    .loader
                    .load(req);
        } else {
            // Without a per-request loader, setLoader must have run earlier, or this throws
            // NullPointerException.
            checkLoader();
            loader.load(req);
        }
    }

    private static void checkLoader() {
        if (loader == null) {
            throw new NullPointerException("you must be set your imageLoader at first!");
        }
    }
}
