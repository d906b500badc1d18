/*
 * Splash step that tries to log in again on its own with the account and password saved in
 * DTPrefs, then opens MainActivity on success or LoginActivity otherwise. onCreate picks the path.
 * If the network is up, the stored login type is positive and both stored credentials are
 * non-empty, networkLogin sends them through AppClient. On every other path it clears the
 * logged-in flag and schedules a delayed jump to the login screen on the shared Handler. onDestroy
 * cancels that pending jump.
 */
package com.norribex.seeair_english;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;

import com.norribex.bean.UserBean;
import com.norribex.database.CemDb;
import com.norribex.network.AppClient;
import com.norribex.network.ProgressSubscriber;
import com.norribex.setting.DTPrefs;
import com.norribex.setting.GlobleUserInfo;
import com.norribex.util.GsonUtils;
import com.norribex.util.LogUtil;
import com.norribex.util.NetWorkUtil;
import com.norribex.util.ToolUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoadingActivity extends BaseShareActivity {
    /**
     * Created along with the activity; the delayed navigation in startMain and the cleanup in
     * onDestroy both go through this one instance.
     */
    Handler handler=new Handler();
    private int type;
    private Context context;
    private DTPrefs mPrefs;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPrefs = DTPrefs.getInstance();
        context=this;
        type=mPrefs.getLoginType();
        // Both conditions must hold. With no network, or a login type of 0 or less, the user is
        // marked logged out and sent to the login screen after 2000 ms.
        if (NetWorkUtil.isNetworkAvailable(context) && mPrefs.getLoginType()>0){
            if(type==ToolUtil.TYPE_MOBILE){
                // The stored password is the MD5 value that LoginActivity saved, so it is sent
                // unchanged and matches what a manual login sends.
                if (ToolUtil.checkString(mPrefs.getAccount()) && ToolUtil.checkString(mPrefs.getPassword())){
                    Map<String,String> params=new HashMap<>();
                    params.put("login_name",mPrefs.getAccount());
                    params.put("password",mPrefs.getPassword());
                    networkLogin(params);
                }else {
                    mPrefs.saveIsLogin(false);
                    startMain(2000);
                }
            }
        }else {
            mPrefs.saveIsLogin(false);
            startMain(2000);
        }
    }

    /**
     * time is a delay in milliseconds. finish() runs after LoginActivity starts, so pressing Back
     * does not return to this splash screen.
     */
    private void startMain(int time){
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent Loading_Intent = new Intent(context, LoginActivity.class);
                startActivity(Loading_Intent);
                finish();
            }
        }, time);

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback, so a delay posted by startMain cannot open
        // LoginActivity after this activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * login with new network data
     */
    private void networkLogin(Map<String,String> params){
        // Any request failure clears the logged-in flag and returns to the login screen after only
        // 100 ms, since the request has already taken time.
        ProgressSubscriber subscriber=new ProgressSubscriber<String>(this, false,null) {
            @Override
            public void onError(Throwable e) {
                mPrefs.saveIsLogin(false);
                startMain(100);
            }

            @Override
            public void onNext(String responseBody){
                if (ToolUtil.checkString(responseBody)){
                    LogUtil.e("自动登录成功", responseBody);
                    mPrefs.saveIsLogin(true);
                    GlobleUserInfo.getInstance().setLoginType(mPrefs.getLoginType());
                    JSONObject object;
                    try{
                        object= new JSONObject(responseBody);
                        // Without a "user" key the login still counts as successful and
                        // MainActivity opens, but no UserBean is cached or stored.
                        if (object.has("user")){
                            UserBean bean= GsonUtils.gsonToBean(object.getString("user"),UserBean.class);
                            // user_id and status are read from the top-level object, not from
                            // inside "user". A missing key throws JSONException and lands in the
                            // catch below, which sets the flag saved at 88 back to false.
                            bean.setUser_id(object.getString("user_id"));
                            bean.setStatus(object.getInt("status"));
                            bean.setFlag(1);
                            GlobleUserInfo.getInstance().setBean(bean);
                            // The bean is kept in memory through GlobleUserInfo and also
                            // persisted, so other screens can read the user from either place.
                            CemDb.getDb().saveOrUpdateUserBean(bean);
                        }
                        Intent intent=new Intent(context, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }catch (JSONException e){
                        e.printStackTrace();
                        mPrefs.saveIsLogin(false);
                        startMain(100);
                    }
                }
            }
        };
        AppClient.getInstance().login(this,subscriber,params,mPrefs.getLoginType());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
