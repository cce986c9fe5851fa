/*
 * A lazily created singleton over the application's default SharedPreferences; each call looks the
 * preferences up again through BaseApplication's instance, so the helper keeps no state of its
 * own.
 */
package com.android.library.tools.prefs;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.android.library.BaseApplication;

/**
 * The application's default SharedPreferences.
 */
public class SharedPrefHelper {

    private static SharedPrefHelper instance;

    public static SharedPrefHelper getInstance() {
        if (instance == null) {
            instance = new SharedPrefHelper();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(BaseApplication.getInstance());
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public void putString(String key, String value) {
        // commit blocks until the value is written, so a getString right after it sees the new
        // value.
        prefs().edit().putString(key, value).commit();
    }
}
