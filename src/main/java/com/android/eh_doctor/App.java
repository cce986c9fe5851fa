package com.android.eh_doctor;

import android.content.Context;
import android.graphics.Typeface;
import android.support.multidex.MultiDex;

import com.android.eh_doctor.http.HeaderInterceptor;
import com.android.eh_doctor.http.NoOpRequestProcessor;
import com.android.eh_doctor.http.RequestSigner;
import com.android.library.BaseApplication;
import com.android.library.tools.domain.AppDomainManager;
import com.android.library.tools.domain.base.DomainConfig;
import com.android.library.tools.http.processor.HttpManager;
import com.android.library.tools.http.processor.OkHttpProcessor;

public class App extends BaseApplication {

    private static Typeface iconTypeface;

    @Override
    public void onCreate() {
        // The base class must finish its setup first, since getInstance and the network layer
        // rely on it.
        super.onCreate();
        initNetwork();
        // UserSession.init must run before any getInstance call, or getInstance throws.
        UserSession.init(this);
        UserSession.getInstance().startModule();
        // 2 selects the online environment, 0 the test one
        DomainConfig.environment = 2;
        // loadConfig settles the environment (the "step" preference wins when remote config is
        // enabled) and loads the domain lists that checkDomain reads.
        DomainConfig.getInstance().loadConfig();
        // Urls are picked from DomainConfig.environment, so loadUrls must run after the
        // environment is set; moving it earlier loads the previous value.
        UrlConfig.loadUrls();
        AppDomainManager.getInstance().checkDomain(null);
    }

    @Override
    protected void initNetwork() {
        OkHttpProcessor processor = new OkHttpProcessor();
        processor.addInterceptors(new HeaderInterceptor());
        HttpManager.getInstance().setProcessor(processor);
        HttpManager.getInstance().addInterceptors(new RequestSigner(), new NoOpRequestProcessor());
    }

    public static Typeface getIconTypeface() {
        if (iconTypeface != null) {
            return iconTypeface;
        }
        // The typeface is loaded once and cached; this lazy check is not synchronized.
        iconTypeface = Typeface.createFromAsset(getInstance().getAssets(), "iconfont/iconfont.ttf");
        return iconTypeface;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed right after the base context is attached and before any class
        // from a secondary dex is used.
        MultiDex.install(this);
    }

}
