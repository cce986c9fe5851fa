/*
 * Wraps android.util.Log so that debug and error lines print only while the public debug flag is
 * true; log is another name for d.
 */
package com.android.library.tools.Utils;

import android.util.Log;

/**
 * Logs only while debug is on (DomainConfig.init sets it).
 */
public class LogUtils {

    public static boolean debug = true;

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (debug) {
            Log.e(tag, msg);
        }
    }
}
