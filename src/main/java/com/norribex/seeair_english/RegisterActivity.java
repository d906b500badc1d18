/*
 * Collects an email account, password, nickname and gender, checks them, and sends a registration
 * request. On success it stores the returned user and login data and opens the main screen.
 * onRegisterClick handles four buttons: cancel closes the screen, the two gender buttons switch
 * which one is highlighted, and complete validates the fields before calling register. register
 * raises the isRegister flag so that more taps on complete are ignored while a request is running.
 * It builds the request map with an MD5 hash of the password, and the subscriber's completion or
 * error callback clears the flag.
 */
package com.norribex.seeair_english;

import android.content.Intent;
import android.graphics.Color;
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
import com.norribex.util.GsonUtils;
import com.norribex.util.LogUtil;
import com.norribex.util.ToastUtil;
import com.norribex.util.ToolUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {
    @BindView(R.id.register_account_et)
    EditText accountEt;//填写账号
    @BindView(R.id.register_password_et)
    EditText passwordEt;//填写密码
    @BindView(R.id.register_nickname_et)
    EditText nicknameEt;//填写昵称
    @BindView(R.id.register_gender_male)
    TextView genderMale;//男
    @BindView(R.id.register_gender_female)
    TextView genderFemale;//女

    private ToastUtil mToastUtil;
    /**
     * Starts at 0 (female) and is sent as "0" or "1" in the request's "gender" field.
     */
    private int gender = 0;// 1 男 ，0女
    private String account,password,nickname;
    /**
     * True while a request is in flight; taps on complete are ignored until onCompleted or onError
     * resets it.
     */
    private boolean isRegister = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_layout);
        ButterKnife.bind(this);
        mToastUtil = new ToastUtil(this);

    }

    @OnClick({R.id.register_cancel, R.id.register_complete,R.id.register_gender_male, R.id.register_gender_female})
    public void onRegisterClick(View view){
        switch (view.getId()){
            case R.id.register_cancel:{
                finish();
                break;
            }
            case R.id.register_complete:{
                if (!isRegister){
                    // The values are stored in fields because the success callback later saves
                    // account and password from them.
                    account = accountEt.getText().toString();
                    password = passwordEt.getText().toString();
                    nickname = nicknameEt.getText().toString();
                    // The account must pass both checkString and isEmail, while password and then
                    // nickname only need to pass checkString. The first check that fails shows its
                    // tip and stops.
                    if (ToolUtil.checkString(account) && ToolUtil.isEmail(account)){
                        if (!ToolUtil.checkString(password)){
                            mToastUtil.showTextShort(getResources().getString(R.string.registerActivity_password_tip));
                            return;
                        }
                        if (!ToolUtil.checkString(nickname)){
                            mToastUtil.showTextShort(getResources().getString(R.string.registerActivity_nickname_tip));
                            return;
                        }
                        register();
                    }else {
                        mToastUtil.showTextShort(getResources().getString(R.string.registerActivity_account_tip));
                        return;
                    }

                }
                break;
            }
            case R.id.register_gender_male:{
                // Acts only when female is selected, so tapping an already selected male button
                // changes nothing. For example, gender 0 becomes 1 and the two buttons swap
                // backgrounds and text colours.
                if (0 == gender){
                    gender = 1;
                    genderMale.setBackgroundResource(R.drawable.gender_shape_male_selected);
                    genderMale.setTextColor(Color.WHITE);
                    genderFemale.setBackgroundResource(R.drawable.gender_shape_female);
                    genderFemale.setTextColor(getResources().getColor(R.color.gender_color));
                }

                break;
            }
            case R.id.register_gender_female:{
                // Works like the male case: it switches only when gender is 1, and sets it back to
                // 0.
                if (1 == gender){
                    gender = 0;
                    genderMale.setBackgroundResource(R.drawable.gender_shape_male);
                    genderMale.setTextColor(getResources().getColor(R.color.gender_color));
                    genderFemale.setBackgroundResource(R.drawable.gender_shape_female_selected);
                    genderFemale.setTextColor(Color.WHITE);
                }
                break;
            }
            default:break;
        }
    }

    /**
     * 注册.
     */
    private void register(){
        // Set before the request is built, so any further tap on complete during the request is
        // skipped.
        isRegister = true;
        // Each override calls ProgressSubscriber's own handling first through super before doing
        // its own work.
        ProgressSubscriber subscriber = new ProgressSubscriber<String>(this,true,mToastUtil,false) {
            @Override
            public void onNext(String s) {
                super.onNext(s);
                LogUtil.e("registerActivity","注册成功了: "+s);

                JSONObject jsonObject;
                try {
                    // A parse failure is only printed, and the screen then stays open.
                    jsonObject = new JSONObject(s);
                    GlobleUserInfo.getInstance().setLoginType(ToolUtil.TYPE_MOBILE);
                    // When there is no "user" object nothing is stored, but the code below still
                    // closes other screens and opens the main screen.
                    if (jsonObject.has("user")) {
                        UserBean userBean = GsonUtils.gsonToBean(jsonObject.getString("user"), UserBean.class);
                        // user_id and status are read from the top-level object, not from the user
                        // object, so if either is missing a JSONException is thrown here.
                        userBean.setUser_id(jsonObject.getString("user_id"));
                        userBean.setStatus(jsonObject.getInt("status"));
                        userBean.setFlag(1);
                        CemDb.getDb().saveOrUpdateUserBean(userBean);
                        GlobleUserInfo.getInstance().setBean(userBean);
                        DTPrefs.getInstance().saveUserId(userBean.getUser_id());
                        DTPrefs.getInstance().saveAccount(account);
                        // The stored password is the same MD5 hash that is sent to the server, not
                        // the text the user typed.
                        DTPrefs.getInstance().savePassword(ToolUtil.md5Encode(password));
                        DTPrefs.getInstance().saveLoginType(ToolUtil.TYPE_MOBILE);
                        DTPrefs.getInstance().saveIsLogin(true);
                    }
                    // Other open activities are closed first, so once this one finishes the main
                    // screen is the only one left.
                    AppManager.getInstance().finishOtherAllActivity();
                    Intent intent = new Intent(RegisterActivity.this,MainActivity.class);
                    startActivity(intent);
                    finish();
                }catch (JSONException e){
                    e.printStackTrace();
                }


            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                isRegister = false;
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                isRegister = false;
            }
        };

        Map<String,String> map = new HashMap<>();
        map.put("login_name",account);
        map.put("nickname", nickname);
        // Only the hash goes into the request; the typed password stays in its field for the
        // success callback.
        map.put("password",ToolUtil.md5Encode(password));
        map.put("gender",String.valueOf(gender));
        // Log the request without the password hash
        Map<String,String> logMap = new HashMap<>(map);
        logMap.remove("password");
        LogUtil.e("registerActivity 注册",logMap.toString());
        AppClient.getInstance().register(this,subscriber,map);
    }
}
