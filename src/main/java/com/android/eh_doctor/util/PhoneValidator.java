/*
 * Checks a phone number and reports problems itself with a short toast on the application context,
 * so it can run without an activity.
 */
package com.android.eh_doctor.util;

import android.widget.Toast;

import com.android.library.BaseApplication;
import com.android.library.tools.Utils.text.StringUtils;

import java.util.regex.Pattern;

/**
 * 手机号验证工具
 */
public class PhoneValidator {
    public static boolean isValidPhone(String phone) {
        if (StringUtils.isEmpty(phone)) {
            Toast.makeText(BaseApplication.getInstance(), "请输入手机号码", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            // The number must be 1 followed by exactly ten digits. For example, 13812345678
            // passes, but 1381234567 (ten digits) fails.
            if (!Pattern.compile("^[1][0-9]{10}$").matcher(phone).find()) {
                Toast.makeText(BaseApplication.getInstance(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                return false;
            } else {
                return true;
            }
        }
    }
}
