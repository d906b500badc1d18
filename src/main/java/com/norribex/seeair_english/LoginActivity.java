/*
 * Manual login screen. It checks the typed account and password, sends the MD5 of the password
 * through AppClient, and on a successful reply caches and stores the user and saves the
 * credentials for the next automatic login. Register and forgot-password taps open their own
 * screens. One click handler switches on the view id. The type field carries the login kind from
 * the click into the response callback and into DTPrefs.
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
import com.norribex.database.CemDb;
import com.norribex.network.AppClient;
import com.norribex.network.ProgressSubscriber;
import com.norribex.setting.DTPrefs;
import com.norribex.setting.GlobleUserInfo;
import com.norribex.ui.dialog.LoadingDialog;
import com.norribex.util.GsonUtils;
import com.norribex.util.LogUtil;
import com.norribex.util.ToastUtil;
import com.norribex.util.ToolUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseShareActivity{
    /**
     * Stays 0 until the Login button sets TYPE_MOBILE. It is sent with the request and saved on
     * success.
     */
    private int type = 0;
    private String account,password;
    private LoadingDialog mLoadingDialog;
    private ToastUtil mToast;
    Intent intent;

    @BindView(R.id.login_account)
    EditText loginAccount;
    @BindView(R.id.login_password)
    EditText loginPassword;
    @BindView(R.id.login_login)
    TextView login;
    @BindView(R.id.login_register)
    TextView loginRegister;
    @BindView(R.id.login_forget_password)
    TextView loginForget;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_layout);
        ButterKnife.bind(this);
        mToast=new ToastUtil(this);
        mLoadingDialog = new LoadingDialog(this);
    }

    /**
     * The account and password fields are bound as well, so taps on them also arrive here and
     * match no case.
     */
    @OnClick({R.id.login_account, R.id.login_password, R.id.login_login, R.id.login_register, R.id.login_forget_password})
    public void onLoignClick(View view) {
        switch (view.getId()) {
            case R.id.login_register:
                intent = new Intent(this, RegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.login_forget_password:
                intent = new Intent(this, ForgetActivity.class);
                startActivity(intent);
                break;
            case R.id.login_login:
                // Set before networkLogin is called, so the check at 238 holds whenever this click
                // path leads to a response.
                type=ToolUtil.TYPE_MOBILE;
                account = loginAccount.getText().toString();
                password = loginPassword.getText().toString();
                if (!ToolUtil.checkString(account)) {
                    mToast.showTextShort(getResources().getString(R.string.loginActivity_input_account));
                    return;
                }
                if (!ToolUtil.checkString(password)) {
                    mToast.showTextShort(getResources().getString(R.string.loginActivity_input_password));
                    return;
                }
                // Checked on the raw text before hashing. For example, "abc12" has length 5 and is
                // rejected without a network call.
                if (password.length() < 6) {
                    mToast.showTextShort(getResources().getString(R.string.loginActivity_password_less));
                    return;
                }
                Map<String,String> params=new HashMap<>();
                params.put("login_name",account);
                // Only the hash is sent. The same hash is stored at 240, and LoadingActivity later
                // sends it again as it is.
                params.put("password",ToolUtil.md5Encode(password));
                networkLogin(params);
                break;
        }
    }

    /**
     * login network
     */
    private void networkLogin(Map<String,String> params){
        LogUtil.e("11111111111",String.valueOf(params.get("login_name")));
        ProgressSubscriber subscriber=new ProgressSubscriber<String>(this, true,mToast,false){
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
            @Override
            public void onNext(String responseBody) {
                if (ToolUtil.checkString(responseBody)){
                    LogUtil.e("login success", responseBody);
                    GlobleUserInfo.getInstance().setLoginType(type);
                    JSONObject object;
                    try{
                        object= new JSONObject(responseBody);
                        // Preferences are written only inside this branch. A reply without "user"
                        // still opens MainActivity but leaves the stored id, credentials and login
                        // flag as they were.
                        if (object.has("user")){
                            UserBean bean= GsonUtils.gsonToBean(object.getString("user"),UserBean.class);
                            bean.setUser_id(object.getString("user_id"));
                            bean.setStatus(object.getInt("status"));
                            bean.setFlag(1);
                            GlobleUserInfo.getInstance().setBean(bean);
                            CemDb.getDb().saveOrUpdateUserBean(bean);
                            // The id, account, password and login type are saved before the
                            // logged-in flag. LoadingActivity reads the flag together with these
                            // values on the next start.
                            DTPrefs.getInstance().saveUserId(bean.getUser_id());
                            if (type == ToolUtil.TYPE_MOBILE){
                                DTPrefs.getInstance().saveAccount(account);
                                DTPrefs.getInstance().savePassword(ToolUtil.md5Encode(password));
                            }
                            DTPrefs.getInstance().saveLoginType(type);
                            DTPrefs.getInstance().saveIsLogin(true);
                        }
                        // finish() removes the login screen from the back stack once MainActivity
                        // is started.
                        Intent intent=new Intent(LoginActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }catch (JSONException e){
                        e.printStackTrace();
                        mToast.showTextShort(getResources().getString(R.string.network_retry));
                    }
                }
            }
        };
        LogUtil.e("login param",String.valueOf(params.get("login_name")));
        AppClient.getInstance().login(this,subscriber,params,type);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
