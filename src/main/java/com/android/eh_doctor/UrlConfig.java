/*
 * Picks the pair of URL-list addresses for the environment held in DomainConfig, so loadUrls must
 * run only after that environment has been settled.
 */
package com.android.eh_doctor;

import com.android.library.tools.domain.base.DomainConfig;

public class UrlConfig {

    public static String apiUrl;
    public static String dynamicUrl;

    /**
     * Values other than 0 and 2 match no case and leave both fields as they were, which is null if
     * never set.
     */
    public static void loadUrls() {
        switch (DomainConfig.environment) {
            case 0:
                apiUrl = "https://test-bucket.example/URL/eh_url.txt";
                dynamicUrl = "https://dynamic-test.example/eh_url.txt";
                break;
            case 2:
                apiUrl = "https://resource-bucket.example/URL/eh_url.txt";
                dynamicUrl = "https://dynamic.example/eh_url.txt";
                break;
        }
    }
}
