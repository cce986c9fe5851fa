package com.android.eh_doctor.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.android.eh_doctor.R;
import com.android.eh_doctor.ui.login.LoginActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Opens the login screen, and formats the server's texts for display (contents are HTML, times are
 * "yyyy-MM-dd HH:mm:ss").
 */
public class LoginNavigator {

    /**
     * Starts the login screen in a new task, so nothing behind it stays on the back stack.
     */
    public static void navigateToLogin(Activity activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * HTML content as styled text; null gives "".
     */
    public static CharSequence formatContent(String content) {
        return TextUtils.isEmpty(content) ? "" : Html.fromHtml(content);
    }

    /**
     * A question's content behind a "问" label in the primary colour.
     */
    public static CharSequence formatQuestion(Context context, String content) {
        return label("问 ", ContextCompat.getColor(context, R.color.blue_primary), formatContent(content));
    }

    /**
     * The label (e.g. "回复： ") in blue, then the content.
     */
    public static CharSequence formatLabeled(String label, String content) {
        return label(label, 0xff0080cb, formatContent(content));
    }

    private static CharSequence label(String label, int color, CharSequence content) {
        SpannableStringBuilder builder = new SpannableStringBuilder(label);
        builder.setSpan(new ForegroundColorSpan(color), 0, label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder.append(content);
    }

    /**
     * Plain text typed by the user as HTML content: special characters escaped, line breaks kept.
     */
    public static String formatReply(String content) {
        return TextUtils.htmlEncode(content).replace("\n", "<br>");
    }

    /**
     * "刚刚", "5分钟前", "3小时前", else the date; a time in another form is returned as it is.
     */
    public static String formatTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        try {
            long passed = System.currentTimeMillis()
                    - new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime();
            if (passed < 60 * 1000L) {
                return "刚刚";
            } else if (passed < 60 * 60 * 1000L) {
                return passed / (60 * 1000L) + "分钟前";
            } else if (passed < 24 * 60 * 60 * 1000L) {
                return passed / (60 * 60 * 1000L) + "小时前";
            }
            return time.substring(0, 10);
        } catch (ParseException e) {
            return time;
        }
    }

    /**
     * Name, sex and age on one line, e.g. "张三  男  30岁"; empty parts are left out.
     */
    public static String formatPatientInfo(String name, String sex, String age) {
        StringBuilder builder = new StringBuilder();
        for (String part : new String[]{name, sex, age}) {
            if (!TextUtils.isEmpty(part)) {
                builder.append(builder.length() == 0 ? "" : "  ").append(part);
            }
        }
        return builder.toString();
    }
}
