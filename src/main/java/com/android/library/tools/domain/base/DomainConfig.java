/*
 * Holds app-wide domain settings in static fields. init stores the application context and sets
 * the LogUtils and OkHttpProcessor debug flags. loadConfig then picks the environment, loads the
 * app and ft domain arrays from resources and writes image hosts into ApiConfig. init must run
 * before loadConfig, because both loaders read resources through appContext.
 */
package com.android.library.tools.domain.base;

import android.content.Context;
import android.text.TextUtils;

import com.android.library.R;
import com.android.library.tools.Utils.LogUtils;
import com.android.library.tools.http.config.ApiConfig;
import com.android.library.tools.http.processor.OkHttpProcessor;
import com.android.library.tools.prefs.SharedPrefHelper;

public class DomainConfig {
    public static boolean initialized;
    // 环境标识，为 2 时使用线上域名
    public static int environment;
    private static Context appContext;
    private static DomainConfig instance;
    public static String[] appDomains;
    public static String[] ftDomains;
    public static boolean remoteConfigEnabled = true;
    public static String ftImageFallbackDomain;

    /**
     * Non-empty by default, so getBaseUrl only falls back to the saved domain after setBaseUrl is
     * given null or an empty string.
     */
    private String baseUrl = "http://mapi.example";

    public static void init(Context applicationContext) {
        appContext = applicationContext;
        // Debug output follows remoteConfigEnabled, which is true unless changed before init.
        LogUtils.debug = remoteConfigEnabled;
        OkHttpProcessor.debugMode = remoteConfigEnabled;
    }

    public static DomainConfig getInstance() {
        if (instance == null) {
            instance = new DomainConfig();
        }
        return instance;
    }

    public String getBaseUrl() {
        // TextUtils.isEmpty treats null and "" alike; the fallback is the "APP_DOMAIN" preference,
        // or null if none was saved.
        return TextUtils.isEmpty(baseUrl) ?

                SharedPrefHelper.getInstance().getString("APP_DOMAIN", null) : baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * 加载域名
     */
    private static void loadDomains() {
        // Only environment 2 selects the online arrays; 0, 1 and any other value load the offline
        // ones.
        if (environment == 2) {
            appDomains = appContext.getResources()
                    .getStringArray(R.array.appDomainRequestUrlOnLine);
            ftDomains = appContext.getResources().getStringArray(R
                    .array.ftDomainRequestUrlOnline);
        } else {
            appDomains = appContext.getResources()
                    .getStringArray(R.array.appDomainRequestUrlOffLine);
            ftDomains = appContext.getResources()
                    .getStringArray(R.array.ftDomainRequestUrlOffLine);
        }
    }

    /**
     * 加载图片域名
     */
    private static void loadImageDomains() {
        final String[] FT_api_image_domains_array = appContext.getResources().getStringArray(R.array.FT_API_IMAGE_DOMAIN_ON_LINE);
        final String[] BT_api_image_domains_array = appContext.getResources().getStringArray(R.array.BT_API_IMAGE_DOMAIN_ON_LINE);
        // Environments 0, 1 and 2 take host index 0, 1 and 2. Environments 0 and 1 share index 3
        // for the second value and environment 2 uses index 4, so each array needs five entries
        // for case 2. Any other environment leaves the ApiConfig fields as they were.
        switch (environment) {
            case 0:
                ApiConfig.primaryHost = FT_api_image_domains_array[0];
                ApiConfig.userId = FT_api_image_domains_array[3];
                ApiConfig.secondaryHost = BT_api_image_domains_array[0];
                ApiConfig.subjectContent = BT_api_image_domains_array[3];
                break;
            case 1:
                ApiConfig.primaryHost = FT_api_image_domains_array[1];
                ApiConfig.userId = FT_api_image_domains_array[3];
                ApiConfig.secondaryHost = BT_api_image_domains_array[1];
                ApiConfig.subjectContent = BT_api_image_domains_array[3];
                break;
            case 2:
                ApiConfig.primaryHost = FT_api_image_domains_array[2];
                ApiConfig.userId = FT_api_image_domains_array[4];
                ApiConfig.secondaryHost = BT_api_image_domains_array[2];
                ApiConfig.subjectContent = BT_api_image_domains_array[4];
                break;
        }
    }

    /**
     * 读取环境配置并加载域名
     */
    public void loadConfig() {
        if (remoteConfigEnabled) {
            // With no saved "step" this gives 0. If remote config is off, whatever value
            // environment already holds is used.
            environment  = SharedPrefHelper.getInstance().getInt("step", 0);
        }
        loadDomains();
        loadImageDomains();
    }
}
