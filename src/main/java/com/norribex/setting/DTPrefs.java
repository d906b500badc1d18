/*
 * Keeps the saved login in a private SharedPreferences file named by PREFS_NAME, with one key per
 * value. A single lazily created instance is shared. Every call fetches the preferences through
 * CemApplication's context, so CemApplication.onCreate must have run first.
 */
package com.norribex.setting;

import android.content.Context;
import android.content.SharedPreferences;

import com.norribex.seeair_english.CemApplication;

/**
 * The saved login: account, md5 password, user id, login type and whether the user is signed in.
 */
public class DTPrefs {

    private static final String PREFS_NAME = "dt_prefs";
    private static final String KEY_ACCOUNT = "account";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_LOGIN_TYPE = "login_type";
    private static final String KEY_IS_LOGIN = "is_login";

    /**
     * volatile, so the double-checked lock in getInstance hands out a fully built instance.
     */
    private static volatile DTPrefs mInstance;

    private DTPrefs() {
    }

    public static DTPrefs getInstance() {
        if (mInstance == null) {
            synchronized (DTPrefs.class) {
                if (mInstance == null) {
                    mInstance = new DTPrefs();
                }
            }
        }
        return mInstance;
    }

    /**
     * Looked up on each call rather than kept; the platform returns the same object for the same
     * file name.
     */
    private SharedPreferences prefs() {
        return CemApplication.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void saveAccount(String account) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the new value.
        prefs().edit().putString(KEY_ACCOUNT, account).apply();
    }

    public String getAccount() {
        // null when no account has been saved.
        return prefs().getString(KEY_ACCOUNT, null);
    }

    /**
     * Takes the password's md5, never the password itself.
     */
    public void savePassword(String md5Password) {
        prefs().edit().putString(KEY_PASSWORD, md5Password).apply();
    }

    public String getPassword() {
        return prefs().getString(KEY_PASSWORD, null);
    }

    public void saveUserId(String userId) {
        prefs().edit().putString(KEY_USER_ID, userId).apply();
    }

    public void saveLoginType(int type) {
        prefs().edit().putInt(KEY_LOGIN_TYPE, type).apply();
    }

    /**
     * 0 when no login is saved.
     */
    public int getLoginType() {
        return prefs().getInt(KEY_LOGIN_TYPE, 0);
    }

    public void saveIsLogin(boolean isLogin) {
        prefs().edit().putBoolean(KEY_IS_LOGIN, isLogin).apply();
    }

    /**
     * Forgets the saved login.
     */
    public void reset() {
        // Removes every key in the file, so the getters fall back to null and 0.
        prefs().edit().clear().apply();
    }
}
