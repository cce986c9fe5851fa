/*
 * Shows a short toast on the application context, so callers need no activity of their own.
 */
package com.android.eh_doctor.util;

import android.widget.Toast;

import com.android.library.BaseApplication;

public class ToastUtils {
    public static void show(CharSequence charSequence) {
        Toast.makeText(BaseApplication.getInstance(), charSequence, Toast.LENGTH_SHORT).show();
    }
}
