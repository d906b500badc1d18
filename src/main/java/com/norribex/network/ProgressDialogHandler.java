/*
 * Shows and hides one LoadingDialog in response to SHOW_PROGRESS_DIALOG and
 * DISMISS_PROGRESS_DIALOG messages. Callers on any thread can post these, and the dialog work runs
 * on the Looper this handler was created on. When the dialog is cancelable, a user cancel is
 * passed on to the OnProgressCancelListener.
 */
package com.norribex.network;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.norribex.ui.dialog.LoadingDialog;

/**
 * Description : - 显示或隐藏进度框
 */
public class ProgressDialogHandler extends Handler {

    //显示dialog
    public static final int SHOW_PROGRESS_DIALOG = 1;
    //消失dialog
    public static final int DISMISS_PROGRESS_DIALOG = 2;

    private Context context;
    private boolean cancelable;
    private OnProgressCancelListener mProgressCancelListener;
    private LoadingDialog mLoadingDialog;

    public ProgressDialogHandler(Context context, OnProgressCancelListener mProgressCancelListener, boolean cancelable) {
        // super() binds the handler to the Looper of the constructing thread.
        super();
        this.context = context;
        this.mProgressCancelListener = mProgressCancelListener;
        this.cancelable = cancelable;
    }

    private void showProgressDialog() {
        // A SHOW while a dialog exists does nothing, so repeated SHOW messages give one dialog
        // until a DISMISS clears the field.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(context);
            mLoadingDialog.setCancelable(cancelable);
            if (cancelable) {
                mLoadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        mProgressCancelListener.onCancelProgress();
                    }
                });
            }
            if (!mLoadingDialog.isShowing()) {
                mLoadingDialog.show();
            }
        }
    }

    private void dismissProgressDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            // Cleared so the next SHOW builds a fresh dialog.
            mLoadingDialog = null;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case SHOW_PROGRESS_DIALOG:
                //弹出Dialog
                showProgressDialog();
                break;
            case DISMISS_PROGRESS_DIALOG:
                //取消dialog
                dismissProgressDialog();
                break;
            default:
                break;
        }

    }

    public interface OnProgressCancelListener {
        void onCancelProgress();
    }
}
