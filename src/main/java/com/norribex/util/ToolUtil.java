package com.norribex.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Small helpers shared by the screens: text checks, the md5 of passwords, sizes and time texts.
 */
public class ToolUtil {

    /**
     * Login type of an account signed in with its login name and password.
     */
    public static final int TYPE_MOBILE = 1;

    /**
     * Extra key put on camera intents.
     */
    public static final String Camera = "camera";

    /**
     * Screen width in pixels, set by setScreen.
     */
    public static int SCREENWIDTH;

    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    /**
     * True when the text holds something: not null, not blank and not the text "null" that
     * JSONObject.getString gives for a JSON null.
     */
    public static boolean checkString(String str) {
        return str != null && str.trim().length() > 0 && !"null".equals(str.trim());
    }

    public static boolean isEmail(String str) {
        return str != null && EMAIL.matcher(str.trim()).matches();
    }

    /**
     * An 11-digit mobile number starting with 1 (country code 0086).
     */
    public static boolean isMobile(String str) {
        return str != null && MOBILE.matcher(str.trim()).matches();
    }

    /**
     * The md5 of the text as 32 lower-case hex digits; saved passwords are compared with it.
     */
    public static String md5Encode(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static void setScreen(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        SCREENWIDTH = dm.widthPixels;
    }

    /**
     * A device time given in seconds, as "yyyy-MM-dd HH:mm:ss".
     */
    public static String deviceDateToString(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(seconds * 1000));
    }

    /**
     * The hour a history page shows, as "yyyy-MM-dd HH:mm".
     */
    public static String getHistoryTime(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(date);
    }

    /**
     * The time an invitation is sent, from milliseconds, as "yyyy-MM-dd HH:mm:ss".
     */
    public static String getInviteTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(millis));
    }
}
