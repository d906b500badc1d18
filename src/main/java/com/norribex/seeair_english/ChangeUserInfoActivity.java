/*
 * Runs one of three edit screens, chosen by the int extra "type": password reset with mobile and
 * code taken from the intent, nickname change, or gender change. onCreate shows the widgets for
 * that mode and loads the current nickname or gender from the global user bean. The change button
 * checks the input and then calls resetPassword or updateUserInfo, which send a request through
 * AppClient with a ProgressSubscriber. After a successful nickname or gender update the global
 * bean is changed and saved to CemDb, result 10 is set and the screen closes. The fields type,
 * gender and nickname carry the mode and pending values from onCreate to the click handler and on
 * to the success callback.
 */
package com.norribex.seeair_english;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norribex.database.CemDb;
import com.norribex.network.AppClient;
import com.norribex.network.ProgressSubscriber;
import com.norribex.setting.GlobleUserInfo;
import com.norribex.util.LogUtil;
import com.norribex.util.ToastUtil;
import com.norribex.util.ToolUtil;

import java.util.HashMap;
import java.util.Map;

public class ChangeUserInfoActivity extends BaseActivity {

    /**
     * These widget fields are filled by ButterKnife.bind in onCreate and are null before that
     * call.
     */
    @BindView(R.id.changeUserInfo_cancel)
    TextView back;
    @BindView(R.id.changeUserInfo_title)
    TextView title;
    @BindView(R.id.changeUserInfo_password)
    EditText newPasswordEt;
    @BindView(R.id.changeUserInfo_change)
    TextView reset;
    @BindView(R.id.changeUserInfo_nickname_ll)
    LinearLayout nicknameLl;
    @BindView(R.id.changeUserInfo_nickname)
    EditText nicknameEt;

    @BindView(R.id.changeUserInfo_gender_ll)
    LinearLayout genderLl;
    @BindView(R.id.changeUserInfo_female_arrow)
    ImageView female;
    @BindView(R.id.changeUserInfo_male_arrow)
    ImageView male;

    /**
     * mobile and verifyCode are set only in type 1 and are read only by resetPassword.
     */
    private String mobile;
    private String verifyCode;
    private String newPassword;
    private String nickname;
    /**
     * In type 3 this starts as the stored gender, changes when a row is tapped, and is compared
     * with the stored value on submit.
     */
    private int gender = 0;

    private ToastUtil mToastUtil;

    private int type = 1; // 1 重置密码，2 修改昵称，3 修改性别
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changeusreinfo_layout);
        ButterKnife.bind(this);
        if (getIntent() != null) {
            // With no extra the screen falls back to type 1, password reset.
            type = getIntent().getIntExtra("type",1);
            // Type 1 only reads the extras and leaves every widget as the layout defines it.
            if (type == 1) {
                mobile = getIntent().getStringExtra("mobile");
                verifyCode =  getIntent().getStringExtra("code");
            } else if (type == 2){
                nickname = GlobleUserInfo.getInstance().getBean().getNickname();

                nicknameLl.setVisibility(View.VISIBLE);
                // The current nickname appears only as a hint, so the field's text starts empty
                // and the user must type a name.
                nicknameEt.setHint(nickname);
                // INVISIBLE hides the password field but keeps its space in the layout.
                newPasswordEt.setVisibility(View.INVISIBLE);
                title.setText(getResources().getString(R.string.changeUserInfoActivity_me_title));
                reset.setText(getResources().getString(R.string.changeUserInfoActivity_me_complete));
                back.setText(getResources().getString(R.string.changeUserInfoActivity_me_back));
            }else if (type == 3) {
                back.setText(getResources().getString(R.string.changeUserInfoActivity_me_back));
                newPasswordEt.setVisibility(View.INVISIBLE);
                genderLl.setVisibility(View.VISIBLE);

                gender = GlobleUserInfo.getInstance().getBean().getGender();
                // 0 为女，其他为男
                if (gender == 0) {
                    female.setVisibility(View.VISIBLE);
                    male.setVisibility(View.GONE);
                }else {
                    female.setVisibility(View.GONE);
                    male.setVisibility(View.VISIBLE);
                }
                title.setText(getResources().getString(R.string.changeUserInfoActivity_gender_title));
                reset.setText(getResources().getString(R.string.changeUserInfoActivity_me_complete));
            }
        }

        // Created after the mode setup but before any click can be handled, which is the first
        // place the toast is used.
        mToastUtil = new ToastUtil(this);
    }

    @OnClick({R.id.changeUserInfo_cancel,R.id.changeUserInfo_change
            ,R.id.changeUserInfo_female_rl,R.id.changeUserInfo_male_rl})
    public void onChangeUserInfoClick(View view){
        switch (view.getId()) {
            case R.id.changeUserInfo_cancel:
                onBackPressed();
                break;
            case R.id.changeUserInfo_change:
                // Password checks run in order, empty first and then length: "12345" is rejected
                // as too short and "123456" passes.
                if (type == 1) {
                    //修改密码
                    newPassword = newPasswordEt.getText().toString();
                    if (!ToolUtil.checkString(newPassword)) {
                        mToastUtil.showTextShort(getResources().getString(R.string.changeUserInfoActivity_password_empty));
                        return;
                    }
                    if (newPassword.length() < 6) {
                        mToastUtil.showTextShort(getResources().getString(R.string.changeUserInfoActivity_password_less));
                        return;
                    }
                    // resetPassword sends its own request, which is why the type != 1 check below
                    // skips updateUserInfo for this mode.
                    resetPassword();
                } else if (type == 2) {
                    //修改昵称
                    nickname = nicknameEt.getText().toString();
                    if (!ToolUtil.checkString(nickname)) {
                        mToastUtil.showTextShort(getResources().getString(R.string.changeUserInfoActivity_me_empty));
                        return;
                    }

                    // Equal to the stored nickname means there is nothing to send, so no request
                    // is made.
                    if (nickname.equals(GlobleUserInfo.getInstance().getBean().getNickname())) {
                        mToastUtil.showTextShort(getResources().getString(R.string.changeUserInfoActivity_me_nochange));
                        return;
                    }
                } else if (type == 3) {
                    //修改性别
                    if (gender == GlobleUserInfo.getInstance().getBean().getGender()) {
                        mToastUtil.showTextShort(getResources().getString(R.string.changeUserInfoActivity_gender_nochange));
                        return;
                    }
                }
                if (type != 1) {
                    updateUserInfo();
                }

                break;
            case R.id.changeUserInfo_female_rl:
                // 更换为女性
                if (gender == 1) {
                    gender = 0;
                    female.setVisibility(View.VISIBLE);
                    male.setVisibility(View.GONE);
                }
                break;
            case R.id.changeUserInfo_male_rl:
                // 更换为男性
                if (gender == 0) {
                    gender = 1;
                    female.setVisibility(View.GONE);
                    male.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * 更新昵称或性别
     */
    private void updateUserInfo() {

        ProgressSubscriber<String> subscriber = new ProgressSubscriber<String>
                (ChangeUserInfoActivity.this, true, mToastUtil,false,false) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(String t) {
                // The global bean is changed only here, after the server accepts the update, so a
                // failed request leaves the local user data untouched.
                super.onNext(t);
                LogUtil.e("changeUserInfoActivity 更新内容成功", t);

                if (type == 2 ) {
                    GlobleUserInfo.getInstance().getBean().setNickname(nickname);
                }

                if (type == 3) {
                    GlobleUserInfo.getInstance().getBean().setGender(gender);
                }

                // The changed bean is saved to the database so the new value is kept beyond this
                // in-memory copy.
                CemDb.getDb().saveOrUpdateUserBean(GlobleUserInfo.getInstance().getBean());


                Intent intent = new Intent();
                // The caller gets result code 10 with an empty intent; no changed value is put in
                // it.
                setResult(10, intent);

                finish();
            }
        };

        // The body always holds user_id plus, in type 2, the nickname or, in type 3, the gender.
        Map<String, String> rMap = new HashMap<>();
        rMap.put("user_id", GlobleUserInfo.getInstance().getBean().getUser_id());
        if (type == 2) {
            rMap.put("nickname",nickname);
        }
        if (type == 3) {
            // Gender is sent as a decimal string, so 1 becomes "1".
            rMap.put("gender",String.valueOf(gender));
        }
        AppClient.getInstance().updateUserInfo(ChangeUserInfoActivity.this, subscriber, rMap);

    }

    /**
     * 重置密码
     */
    private void resetPassword() {

        ProgressSubscriber<String> subscriber = new ProgressSubscriber<String>
                (ChangeUserInfoActivity.this, true, mToastUtil,false,false) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            // A successful reset only closes the screen, without setting a result or changing the
            // global bean.
            @Override
            public void onNext(String t) {
                super.onNext(t);
                LogUtil.e("changeUserInfoActivity 重置密码成功", t);

                finish();
            }
        };

        Map<String, String> rMap = new HashMap<>();
        rMap.put("mobile",mobile);
        rMap.put("sms_verify_code", verifyCode);
        rMap.put("country_code", "0086");
        // The new password is sent as ToolUtil.md5Encode of the typed text, not as the text
        // itself.
        rMap.put("password", ToolUtil.md5Encode(newPassword));
        AppClient.getInstance().forgetPassword(ChangeUserInfoActivity.this, subscriber, rMap);

    }
}
