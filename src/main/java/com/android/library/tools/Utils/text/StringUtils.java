/*
 * True for null or zero-length text; whitespace alone counts as not empty.
 */
package com.android.library.tools.Utils.text;

public class StringUtils {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
