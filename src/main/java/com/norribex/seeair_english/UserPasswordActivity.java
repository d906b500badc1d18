/*
 * Lets the logged-in user set a new password. The finish button takes effect only while both
 * fields are filled. On click, both entries must be at least six characters and equal. The new
 * password is encoded with ToolUtil.md5Encode and sent with the user id and the stored password
 * value. On success the encoded value is saved to DTPrefs and the screen closes.
 */
package com.norribex.seeair_english;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norribex.bean.UserBean;
import com.norribex.network.AppClient;
import com.norribex.network.ProgressSubscriber;
import com.norribex.setting.DTPrefs;
import com.norribex.setting.GlobleUserInfo;
import com.norribex.util.ToastUtil;
import com.norribex.util.ToolUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改密码页面
 */

public class UserPasswordActivity extends BaseActivity {

    /**
     * Finish button; its text color follows flag.
     */
    @BindView(R.id.changepassword_next)
    TextView complete;// 完成
    /**
     * Shows the saved account from DTPrefs, if there is one.
     */
    @BindView(R.id.changepassword_mobile)
    TextView mobile;// 手机号
    @BindView(R.id.changemobile_password_new)
    EditText newPasswordEt;// 新密码输入
    @BindView(R.id.changemobile_password_new_two)
    EditText newPassword2Et;// 确认新密码输入

    private ToastUtil mToastUtil;
    private UserBean uBean;
    /**
     * Supplies the account shown above and the current password value sent as "password".
     */
    private DTPrefs dtPrefs;

    private String passwordNew;
    private String passwordNew2;
    /**
     * True only while both password fields pass ToolUtil.checkString. The two watchers set it and
     * the click reads it, so a click while it is false does nothing, not even a toast.
     */
    private boolean flag = false;

//******************************************** Activity 生命周期

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_layout);
        ButterKnife.bind(this);

        mToastUtil = new ToastUtil(this);
        uBean = GlobleUserInfo.getInstance().getBean();
        dtPrefs = DTPrefs.getInstance();
        // When no account is stored, the field keeps its layout text.
        if (ToolUtil.checkString(dtPrefs.getAccount())) {
            mobile.setText(dtPrefs.getAccount());
        }
        // Here s is this field's new text, and the other field is read directly, so each watcher
        // recomputes flag from both fields.
        newPasswordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: first field "abc" and second field empty gives flag false and the grey
                // color; one character typed in the second field makes both pass and sets flag
                // true.
                if (ToolUtil.checkString(s.toString()) && ToolUtil.checkString(newPassword2Et.getText().toString())) {
                    flag = true;
                    complete.setTextColor(Color.parseColor("#025dac"));
                } else {
                    flag = false;
                    complete.setTextColor(Color.parseColor("#999999"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Mirror of the watcher above with the fields swapped, so an edit in either field updates
        // flag.
        newPassword2Et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (ToolUtil.checkString(s.toString()) && ToolUtil.checkString(newPasswordEt.getText().toString())) {
                    flag = true;
                    complete.setTextColor(Color.parseColor("#025dac"));
                } else {
                    flag = false;
                    complete.setTextColor(Color.parseColor("#999999"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

// ***********************************************onClick
    @OnClick({R.id.changepassword_cancel, R.id.changepassword_next})
    public void onPasswordClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.changepassword_cancel:
                onBackPressed();
                break;
            case R.id.changepassword_next:
                if (flag) {
                    passwordNew = newPasswordEt.getText().toString();// 获取输入的新密码
                    passwordNew2 = newPassword2Et.getText().toString();// 获取再次输入的新密码
                    // The length check runs first: "abc12" typed twice fails here even though the
                    // two entries match.
                    if (passwordNew.length() < 6 || passwordNew2.length() < 6) {// 判断密码长度
                        mToastUtil.showTextShort(getResources().getString(R.string.userPasswordActivity_password_short));
                        return;
                    }
                    // Exact, case-sensitive comparison of the two entries.
                    if (!passwordNew.equals(passwordNew2)) {// 判断前后输入密码是否相同
                        mToastUtil.showTextShort(getResources().getString(R.string.userPasswordActivity_password_error));
                        return;
                    }
                    updatePassworld();
                }
                break;
        }
    }

    /**
     * 修改密码
     */
    private void updatePassworld() {
        // Only onNext is overridden, and it calls super first; the other callbacks keep
        // ProgressSubscriber's behavior.
        ProgressSubscriber<String> subscriber = new ProgressSubscriber<String>(UserPasswordActivity.this, true, mToastUtil, false, false) {
            @Override
            public void onNext(String s) {
                super.onNext(s);
                // Stores the same encoded value sent as new_password, so the next change sends it
                // as the old "password".
                DTPrefs.getInstance().savePassword(ToolUtil.md5Encode(passwordNew));
                // The screen closes only on success.
                finish();
            }
        };
        Map<String, String> map = new HashMap<>();
        map.put("user_id", uBean.getUser_id());
        // Sends whatever DTPrefs holds, with no encoding here; onNext stores the already-encoded
        // form.
        map.put("password", DTPrefs.getInstance().getPassword());
        // Encoded from passwordNew, which was captured at the click and not changed since.
        map.put("new_password", ToolUtil.md5Encode(passwordNew));
        AppClient.getInstance().changePassword(this, subscriber, map);
    }
}
