/*
 * Reads device and app facts through a Context or the application instance: screen width in
 * pixels, the version name and a device id, plus a way to show the soft keyboard for a view.
 * getDeviceId falls back to SharedPrefHelper, so the id it returns stays the same across calls
 * when ANDROID_ID is empty.
 */
package com.android.library.tools.Utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.android.library.BaseApplication;
import com.android.library.tools.prefs.SharedPrefHelper;

import java.util.UUID;

public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The manifest's versionName, or "" when there is none.
     */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * ANDROID_ID, or else a random id made once and kept in preferences.
     */
    public static String getDeviceId() {
        String id = Settings.Secure.getString(BaseApplication.getInstance().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // The stored id is used only when ANDROID_ID is null or empty; once a random id is written
        // under "DEVICE_ID", later calls read it back instead of making a new one.
        if (TextUtils.isEmpty(id)) {
            id = SharedPrefHelper.getInstance().getString("DEVICE_ID", null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                SharedPrefHelper.getInstance().putString("DEVICE_ID", id);
            }
        }
        return id;
    }

    public static void showSoftInput(Context context, View view) {
        // The view takes focus first so that the implicit show request has a focused target.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
}
