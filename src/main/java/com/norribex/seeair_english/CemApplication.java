package com.norribex.seeair_english;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application; hands DTPrefs and CemDb the context they are called without.
 */
public class CemApplication extends Application {

    private static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
    }

    public static Context getContext() {
        return mContext;
    }
}
