/*
 * Converts between dp and px using the display density, adding 0.5 before the int cast to round;
 * e.g. 3 dp at density 1.5 is 4.5 + 0.5 = 5 px.
 */
package com.android.library.tools.Utils.display;

import android.content.Context;

/**
 * dp / px conversions, rounded to the nearest pixel.
 */
public class ColorUtils {

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int pxToDp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
