/*
 * Drives a phone-verification screen that serves three flows, chosen by the titleType intent
 * extra: registration, password recovery, and binding a mobile number to the signed-in user.
 * Tapping the get-code view first asks the server about the number. Per flow, the answer decides
 * whether an SMS code is requested. A successful request starts a one-second countdown on that
 * same view, which stays unclickable meanwhile. Tapping next checks the number and a six-character
 * code. It then either verifies the code and hands mobile and code to the next screen, or, in the
 * bind flow, submits them with an MD5 of the password.
 */
package com.norribex.seeair_english;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norribex.network.ApiException;
import com.norribex.network.AppClient;
import com.norribex.network.ProgressSubscriber;
import com.norribex.setting.DTPrefs;
import com.norribex.setting.GlobleUserInfo;
import com.norribex.ui.dialog.LoadingDialog;
import com.norribex.util.LogUtil;
import com.norribex.util.NetWorkUtil;
import com.norribex.util.ToastUtil;
import com.norribex.util.ToolUtil;
import com.norribex.util.event.MobileEvent;
import com.norribex.util.event.RxBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import rx.Subscriber;

public class RegisterOrForgetActivity extends BaseActivity {

    @BindView(R.id.register_cancel)
    TextView back;
    @BindView(R.id.register_title)
    TextView title;
    @BindView(R.id.register_account)
    EditText mobileEt;
    @BindView(R.id.register_message_info)
    EditText messageCodeEt;
    @BindView(R.id.register_next)
    Button nextBt;
    @BindView(R.id.register_get_code)
    TextView messageInfo;
    @BindView(R.id.register_mobile_line)
    View passwordLine;
    @BindView(R.id.register_password_info)
    EditText password;


    private int type = 1;
    ToastUtil mToastUtil;
    private LoadingDialog loadingDialog;

    private String mobile;
    private String messageCode;
    private String passwordInfo;
    /**
     * Created when the activity is constructed, so runnable's posts run on that thread's looper
     * and may touch views. onDestroy removes anything still pending.
     */
    Handler handler = new Handler();
    /**
     * Seconds left before the SMS code expires. It is set from the expired_seconds value in the
     * server reply, and runnable lowers it by one on each tick.
     */
    private int expiredSecond;
    /**
     * Defaults to 1 when the activity starts without the titleType extra, so the screen then
     * behaves as registration in every branch below.
     */
    private int titleType = 1;// 1注册 2忘记密码 3绑定手机号码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_or_forget_layout);
        ButterKnife.bind(this);
        // Only 2 and 3 change the title. Value 3 also shows the password row and relabels the next
        // button, because only the bind flow sends a password.
        if (getIntent() != null && getIntent().hasExtra("titleType")) {
            titleType = getIntent().getIntExtra("titleType", 1);
            if (titleType == 2) {
                title.setText("找回密码");
            } else if (titleType == 3) {
                title.setText("绑定手机");
                passwordLine.setVisibility(View.VISIBLE);
                password.setVisibility(View.VISIBLE);
                nextBt.setText("完成");
            }
        }
        mToastUtil = new ToastUtil(this);
        loadingDialog = new LoadingDialog(this);
        // Cannot be cancelled by the user while the mobile check and code request run. The
        // callbacks of checkMessage and getMessageCode dismiss it themselves.
        loadingDialog.setCancelable(false);


    }

    /**
     * One handler for the three views bound in RegisterOrForgetActivity_ViewBinding, dispatched by
     * view id.
     */
    @OnClick({R.id.register_cancel, R.id.register_next, R.id.register_get_code})
    public void onCodeClick(View view) {
        switch (view.getId()) {
            case R.id.register_cancel:
                onBackPressed();
                break;
            case R.id.register_get_code:
                mobile = mobileEt.getText().toString();
                if (!ToolUtil.checkString(mobile) || !ToolUtil.isMobile(mobile)) {
                    mToastUtil.showTextShort("请输入手机号！");
                    return;
                }
                if (NetWorkUtil.isNetworkAvailable(RegisterOrForgetActivity.this)) {
                    // Disabled before the request so repeated taps cannot start a second check.
                    // The error callbacks, the recovery branch that stops early, and the end of
                    // the countdown make it clickable again.
                    messageInfo.setClickable(false);
                    checkMessage();
                } else {
                    mToastUtil.showTextShort("当前没有网络！");
                }
                break;
            case R.id.register_next:
                // The number is read again here rather than reused from the get-code tap. If it
                // was edited after a code was sent, the new number goes out with the old code.
                mobile = mobileEt.getText().toString();
                if (!ToolUtil.checkString(mobile) || !ToolUtil.isMobile(mobile)) {
                    mToastUtil.showTextShort("请输入手机号！");
                    return;
                }
                messageCode = messageCodeEt.getText().toString();
                // The length must be exactly 6. For example, a five-character entry is rejected
                // here, before any network call.
                if (!ToolUtil.checkString(messageCode) || messageCode.length() != 6) {
                    mToastUtil.showTextShort("请输入正确的短信验证码！");
                    return;
                }
                if (titleType == 1 || titleType == 2) {
                    checkMessageCode();
                } else if (titleType == 3) {
                    passwordInfo = password.getText().toString();
                    // The bind flow also requires the password to be exactly six characters.
                    if (!ToolUtil.checkString(passwordInfo) || passwordInfo.length() != 6) {
                        mToastUtil.showTextShort("请输入正确的密码！");
                        return;
                    }
                    bindMobile();
                }
                break;
        }
    }

    /**
     * Sends user id, mobile, SMS code, country code 0086 and the MD5 of the password. On success
     * it updates the in-memory user, saves the account and the password hash, posts
     * MobileEvent(true) on RxBus, and closes the screen.
     */
    private void bindMobile() {
        ProgressSubscriber<String> subscriber = new ProgressSubscriber<String>(this, true, mToastUtil, false) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(String s) {
                super.onNext(s);
                GlobleUserInfo.getInstance().getBean().setMobile(mobile);
                // Stores the same hash that was sent. SettingActivity.handle compares an MD5 of
                // the typed text with this stored value, so the new password passes that check.
                DTPrefs.getInstance().savePassword(ToolUtil.md5Encode(passwordInfo));
                DTPrefs.getInstance().saveAccount(mobile);
                RxBus.getDefault().post(new MobileEvent(true));
                finish();
            }
        };
        Map<String, String> map = new HashMap<>();
        map.put("user_id", GlobleUserInfo.getInstance().getBean().getUser_id());
        map.put("mobile", mobile);
        map.put("sms_verify_code", messageCode);
        map.put("country_code", "0086");
        map.put("password", ToolUtil.md5Encode(passwordInfo));
        AppClient.getInstance().bindMobile(this, subscriber, map);
    }


    // 检验短信验证码
    private void checkMessageCode() {
        // Sends the code with titleType as the type parameter. On success, flow 1 opens
        // RegisterActivity and flow 2 opens ChangeUserInfoActivity with type 1; both carry mobile
        // and code. This screen then finishes.
        ProgressSubscriber<String> subscriber = new ProgressSubscriber<String>(this, true, mToastUtil, false) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(String s) {
                super.onNext(s);
                LogUtil.e("RegisterOrForgetActivity 获取验证码成功", s);
                if (titleType == 1 || titleType == 2) {
                    Intent intent;
                    if (titleType == 1) {
                        intent = new Intent(RegisterOrForgetActivity.this, RegisterActivity.class);
                    } else {
                        intent = new Intent(RegisterOrForgetActivity.this, ChangeUserInfoActivity.class);
                        intent.putExtra("type", 1);

                    }
                    intent.putExtra("mobile", mobile);
                    intent.putExtra("code", messageCode);
                    startActivity(intent);

                }
                finish();
            }
        };
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("verify_code", messageCode);
        map.put("type", String.valueOf(titleType));
        AppClient.getInstance().checkMessageCode(this, subscriber, map);

    }


    // 检测手机号以后再获取验证码
    private void checkMessage() {
        loadingDialog.show();
        // The loading dialog shown above stays up when this check leads on to getMessageCode,
        // which dismisses it. Here it is dismissed only on the paths that end the chain.
        Subscriber<String> subscriber = new Subscriber<String>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (titleType == 1 || titleType == 3) {
                    loadingDialog.dismiss();
                    messageInfo.setClickable(true);
                    if (e instanceof ApiException) {
                        ApiException ex = ((ApiException) e);
                        LogUtil.e("checkMessage 异常", "code=" + ex.getCode() + "  ;message=" + ex.getMessage());
                        mToastUtil.showTextShort(ex.getMessage());
                    } else {
                        LogUtil.e("checkMessage 异常", e.getMessage());
                    }
                } else if (titleType == 2) {
                    // Recovery reads the check the other way round: the error code E_0000_0003 is
                    // taken as the go-ahead to request a code, and any other error ends the chain.
                    if (e instanceof ApiException && ((ApiException) e).getCode().equals("E_0000_0003")) {
                        getMessageCode();
                    } else {
                        loadingDialog.dismiss();
                        messageInfo.setClickable(true);
                        if (e instanceof ApiException) {
                            ApiException ex = ((ApiException) e);
                            LogUtil.e("checkMessage 异常", "code=" + ex.getCode() + "  ;message=" + ex.getMessage());
                            mToastUtil.showTextShort(ex.getMessage());
                        } else {
                            LogUtil.e("checkMessage 异常", e.getMessage());
                        }
                    }
                }

            }

            @Override
            public void onNext(String s) {
                LogUtil.e("registerOrForgetActivity 检测手机号", s);
                if (titleType == 1 || titleType == 3) {
                    getMessageCode();
                } else if (titleType == 2) {
                    messageInfo.setClickable(true);
                    loadingDialog.dismiss();
                    mToastUtil.showTextShort("当前手机号还没有注册！");
                }
            }
        };
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("country_code", "0086");
        AppClient.getInstance().checkMobiel(this, subscriber, map);
    }

    // 获取短信验证码
    private void getMessageCode() {
        // Requests the SMS code for mobile with country code 0086. The expired_seconds field of
        // the JSON reply starts the countdown.
        Subscriber<String> subscriber = new Subscriber<String>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                messageInfo.setClickable(true);
                loadingDialog.dismiss();
                if (e instanceof ApiException) {
                    ApiException ex = ((ApiException) e);
                    LogUtil.e("getMessageCode 异常", "code=" + ex.getCode() + "  ;message=" + ex.getMessage());
                    mToastUtil.showTextShort(ex.getMessage());
                } else {
                    LogUtil.e("getMessageCode 异常", e.getMessage());
                }

            }

            @Override
            public void onNext(String s) {
                loadingDialog.dismiss();
                try {
                    JSONObject json = new JSONObject(s);
                    // Worked example: a reply of 60 shows 60 with the expiry text. Runnable then
                    // shows 59s after one second, and so on down to 1s. The next tick brings the
                    // count to 0 and restores the retry label.
                    expiredSecond = json.getInt("expired_seconds");
                    messageInfo.setText(expiredSecond + "秒后过期");
                    countDown();
                } catch (Exception e) {
                }
            }
        };
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("country_code", "0086");
        AppClient.getInstance().getMessageCode(this, subscriber, map);

    }


    /**
     * Schedules a single tick one second ahead. Runnable calls back here to schedule the next tick
     * while time remains.
     */
    private void countDown() {
        handler.postDelayed(runnable, 1000);
    }

    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            // The count is lowered before it is tested. A start value of 1 therefore re-enables
            // the view on the first tick, after one second.
            expiredSecond--;
            if (expiredSecond > 0) {
                messageInfo.setText(expiredSecond + "s");
                countDown();
            } else {
                messageInfo.setClickable(true);
                messageInfo.setText("重新获取");
            }

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mToastUtil.cancelToast();
        // Drops the pending tick so runnable cannot update messageInfo after the activity is
        // destroyed.
        handler.removeCallbacks(runnable);
    }
}
