package com.android.library;

import android.app.Application;

import com.android.library.tools.ImageLoader.base.ImageLoader;
import com.android.library.tools.ImageLoader.engine.PicassoEngine;
import com.android.library.tools.domain.base.DomainConfig;
import com.android.library.tools.http.processor.HttpManager;
import com.android.library.tools.http.processor.OkHttpProcessor;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;

/**
 * Base application: keeps the instance, sets up domains, Fresco and the default image loader.
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        DomainConfig.init(this);
        // Java-only pipeline: buffer memory chunks, no native code
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .experiment().setNativeCodeDisabled(true)
                .build();
        Fresco.initialize(this, config);
        ImageLoader.getInstance().setLoader(new PicassoEngine());
    }

    /**
     * Sets up the http layer; not called by onCreate, subclasses call it after super.onCreate().
     */
    protected void initNetwork() {
        HttpManager.getInstance().setProcessor(new OkHttpProcessor());
    }
}
