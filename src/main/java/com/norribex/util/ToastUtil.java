package com.norribex.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows one toast at a time for a screen; a new message replaces the one showing.
 */
public class ToastUtil {

    private Context context;
    private Toast mToast;

    public ToastUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    public void showTextShort(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public void showTextLong(String text) {
        show(text, Toast.LENGTH_LONG);
    }

    private void show(String text, int duration) {
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = Toast.makeText(context, text, duration);
        mToast.show();
    }

    public void cancelToast() {
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
        }
    }
}
