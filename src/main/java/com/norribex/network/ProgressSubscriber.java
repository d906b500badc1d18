/*
 * Base Subscriber for requests that show a loading dialog while they run. onStart checks the
 * network first: with none, it shows a no-network toast and calls onCompleted itself without
 * showing the dialog; otherwise it posts a show message to a ProgressDialogHandler. onCompleted
 * and onError post the dismiss message. Subclasses override onNext and onError and call super to
 * keep this handling. A user cancel of the dialog unsubscribes only when isCancelSubsciber is set.
 */
package com.norribex.network;

import android.content.Context;

import com.norribex.seeair_english.R;
import com.norribex.util.LogUtil;
import com.norribex.util.NetWorkUtil;
import com.norribex.util.ToastUtil;
import com.norribex.util.ToolUtil;
import com.tjy.Tools.log;

import rx.Subscriber;

/**
 * Description : - 用于在http请求开始时，自动显示一个ProgressDialog
 * 在http请求结束是，关闭ProgressDialog
 * 调用者自己对请求数据进行处理
 */
public abstract class ProgressSubscriber<T> extends Subscriber<T> implements ProgressDialogHandler.OnProgressCancelListener {
    private Context context;
    private ProgressDialogHandler mHandler;

    private boolean isShowDialog = true;

    /**
     * When true, cancelling the dialog also unsubscribes, which drops the request's later
     * callbacks.
     */
    private boolean isCancelSubsciber = true;

    private ToastUtil mToastUtil;


    /**
     * This and the next constructor make the dialog cancelable by the user; the five-argument one
     * takes that choice from dialogIsCancel.
     */
    public ProgressSubscriber(Context context, boolean isShowDialog, ToastUtil mToastUtil) {
        this.context = context;
        this.isShowDialog = isShowDialog;
        this.mToastUtil = mToastUtil;
        mHandler = new ProgressDialogHandler(context, this, true);
    }

    public ProgressSubscriber(Context context, boolean isShowDialog, ToastUtil mToastUtil, boolean isCancelSubsciber) {
        this.context = context;
        this.isShowDialog = isShowDialog;
        this.mToastUtil = mToastUtil;
        this.isCancelSubsciber = isCancelSubsciber;
        mHandler = new ProgressDialogHandler(context, this, true);
    }

    public ProgressSubscriber(Context context, boolean isShowDialog, ToastUtil mToastUtil, boolean dialogIsCancel, boolean isCancelSubsciber) {
        this.context = context;
        this.isShowDialog = isShowDialog;
        this.mToastUtil = mToastUtil;
        this.isCancelSubsciber = isCancelSubsciber;
        mHandler = new ProgressDialogHandler(context, this, dialogIsCancel);
    }


    @Override
    public void onStart() {
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            //没网不处理
            if (null != mToastUtil) {
                mToastUtil.showTextShort(context.getResources().getString(R.string.network_no_net));
            }
            onCompleted();
            return;
        }
        if (isShowDialog) {
            showProgerss();
        }

    }

    private void showProgerss() {
        if (mHandler != null) {
            // Sent as a message rather than called directly, so the dialog is touched only on the
            // handler's thread.
            mHandler.obtainMessage(ProgressDialogHandler.SHOW_PROGRESS_DIALOG).sendToTarget();
        }
    }

    private void dismissProgress() {
        if (mHandler != null) {
            mHandler.obtainMessage(ProgressDialogHandler.DISMISS_PROGRESS_DIALOG).sendToTarget();
        }
    }


    @Override
    public void onCompleted() {
        if (isShowDialog) {
            dismissProgress();
        }
    }

    @Override
    public void onError(Throwable e) {
        if (isShowDialog) {
            dismissProgress();
        }
        // An ApiException is only logged, leaving any user message to subclasses; other errors get
        // the generic retry toast.
        if (e instanceof ApiException) {
            LogUtil.e("错误信息", "22222222222222222222222222");
            LogUtil.e("updateicon 异常", "code=" + ((ApiException) e).getCode() + "  ;message=" + e.getMessage());
        } else {
            if (null != mToastUtil) {
                mToastUtil.showTextShort(context.getResources().getString(R.string.network_retry));
            }
            LogUtil.e("错误信息", "3333333333333333333333333333333333");
            if (e != null && ToolUtil.checkString(e.getMessage())) {
                log.e("updateicon 异常" + e.getMessage());
            }
        }
    }

    @Override
    public void onNext(T t) {

    }

    @Override
    public void onCancelProgress() {
        // Skips a subscriber that is already unsubscribed. With isCancelSubsciber false, the
        // dialog closes but the request keeps running.
        if (!this.isUnsubscribed() && isCancelSubsciber) {
            this.unsubscribe();
        }
    }


}
