/*
 * Runs the first step of changing the account's phone number. It shows the current number and
 * reads a new one. On Next it sends two requests in turn: a check of the number, then a request
 * for a verification code. UserChangeMobileActivity opens only when both requests succeed. The
 * loading dialog stays up across both calls and is closed by whichever callback ends the chain.
 */
package com.norribex.seeair_english;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norribex.bean.UserBean;
import com.norribex.network.ApiException;
import com.norribex.network.AppClient;
import com.norribex.setting.GlobleUserInfo;
import com.norribex.ui.dialog.LoadingDialog;
import com.norribex.util.LogUtil;
import com.norribex.util.NetWorkUtil;
import com.norribex.util.ToastUtil;
import com.norribex.util.ToolUtil;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

/**
 *  修改手机号一级页面
 */
public class UserMobileActivity extends BaseActivity {

    @BindView(R.id.changemobile_tip)
    TextView tip;// 显示当前手机号
    @BindView(R.id.changemobile_mobile_et)
    EditText mobileEt;// 新手机号输入

    /**
     * Logged-in user's data, read once in onCreate from GlobleUserInfo; here only its mobile is
     * used, for the tip.
     */
    private UserBean uBean;
    private ToastUtil mToastUtil;// 显示Toast
    private LoadingDialog loadingDialog;
    /**
     * Set on each Next click before any request starts; both request maps and the next screen's
     * Intent read it from here, so it must stay unchanged between getCode and getMessageCode.
     */
    private String mobile;// 手机号

//***************************************************Activity生命周期方法
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usermoblie_layout);
        ButterKnife.bind(this);

        mToastUtil = new ToastUtil(this);
        loadingDialog = new LoadingDialog(this);
        // Not cancelable, so the user cannot close it mid-chain; only the subscriber callbacks
        // below dismiss it.
        loadingDialog.setCancelable(false);
        uBean = GlobleUserInfo.getInstance().getBean();
        // The tip reads "+86 ", then the mobile_tip string, then the current number.
        tip.setText("+86 " + getResources().getString(R.string.mobile_tip) + uBean.getMobile());
    }

//*****************************************************onClick
    @OnClick({R.id.changemobile_cancel, R.id.changemobile_next})
    public void onChangeMobileClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.changemobile_cancel:
                onBackPressed();
                break;
            case R.id.changemobile_next:
                // Read only at click time; typing alone does not update this field.
                mobile = mobileEt.getText().toString();// 获取输入的新手机号
                // Empty text and text that fails ToolUtil.isMobile get the same prompt, and no
                // request is sent.
                if (!ToolUtil.checkString(mobile) || !ToolUtil.isMobile(mobile)) {// 判断手机号
                    mToastUtil.showTextShort("请输入手机号！");
                    return;
                }
                getCode();
                break;
        }
    }

    /**
     * 检测手机号
     */
    private void getCode() {
        // With no network, no dialog is shown and no request goes out; the user only sees a toast.
        if (NetWorkUtil.isNetworkAvailable(this)) {
            loadingDialog.show();
            // Step one of the chain. Its onNext hands off to getMessageCode without closing the
            // dialog, so the dialog stays up through both requests.
            Subscriber<String> subscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    loadingDialog.dismiss();
                    // ApiException messages are shown as received; any other failure shows the
                    // generic network_retry text.
                    if (e instanceof ApiException) {
                        ApiException ex = (ApiException) e;
                        LogUtil.e("checkMessage 异常", "code=" + ex.getCode() + "  ;message=" + ex.getMessage());
                        mToastUtil.showTextShort(ex.getMessage());
                    } else {
                        LogUtil.e("checkMessage 异常", String.valueOf(e.getMessage()));
                        mToastUtil.showTextShort(getResources().getString(R.string.network_retry));
                    }
                }

                @Override
                public void onNext(String s) {
                    LogUtil.e("UserMobileAcitiviy 检测手机号", s);
                    // The payload s is only logged; any onNext counts as a passed check.
                    getMessageCode();
                }
            };
            Map<String, String> map = new HashMap<>();
            map.put("mobile", mobile);
            // Both requests fix the country code to "0086", which matches the "+86" shown in the
            // tip.
            map.put("country_code", "0086");
            AppClient.getInstance().checkMobiel(this, subscriber, map);
        } else {
            mToastUtil.showTextShort("当前没有网络！");
        }
    }

    /**
     * 获取修改手机号-验证码
     */
    private void getMessageCode() {
        // Step two. It runs only from getCode's onNext, so the loading dialog is already showing.
        Subscriber<String> subscriber = new Subscriber<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                loadingDialog.dismiss();
                if (e instanceof ApiException) {
                    ApiException ex = (ApiException) e;
                    LogUtil.e("getMessageCode 异常", "code=" + ex.getCode() + "  ;message=" + ex.getMessage());
                    mToastUtil.showTextShort(ex.getMessage());
                } else {
                    LogUtil.e("getMessageCode 异常", String.valueOf(e.getMessage()));
                }
            }

            @Override
            public void onNext(String s) {
                // Closes the dialog opened in getCode, then passes the new number to the next
                // screen under the key "mobile".
                loadingDialog.dismiss();
                Intent intent = new Intent(UserMobileActivity.this, UserChangeMobileActivity.class);
                intent.putExtra("mobile", mobile);
                startActivity(intent);
            }
        };
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("country_code", "0086");
        AppClient.getInstance().getMessageCode(this, subscriber, map);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the ToastUtil's toast when the screen is destroyed.
        mToastUtil.cancelToast();
    }
}
