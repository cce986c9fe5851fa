/*
 * Builds a request signature from a parameter map, a key and a charset.
 */
package com.android.library.tools.Utils.crypto;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/** sign = lower-case hex MD5 of (params except "sign", sorted by key (String.compareTo), joined "k=v" with "&", then signKey appended) encoded in charset. */
public class SignUtils {

    public static String sign(String signKey, Map<String, String> params, String charset) {
        // The TreeMap copy sorts the keys and leaves the caller's map untouched, so removing
        // "sign" changes only the copy; e.g. {b=2, a=1, sign=x} with key K gives the text
        // "a=1&bK"-style ordering "a=1&b=2K".
        TreeMap<String, String> sorted = new TreeMap<String, String>(params);
        sorted.remove("sign");
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : sorted.entrySet()) {
            if (text.length() > 0) {
                text.append('&');
            }
            // A null value is appended as the text "null".
            text.append(entry.getKey()).append('=').append(entry.getValue());
        }
        text.append(signKey);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(charset));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0–255, so -1 prints as ff, and %02x pads
                // 0x0a to "0a", keeping the result at 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            // An unknown charset or missing MD5 surfaces as an unchecked IllegalStateException.
            throw new IllegalStateException(e);
        }
    }
}
