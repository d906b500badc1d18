/*
 * Final step of changing the account's mobile number. The number arrives in the "mobile" extra and
 * is shown, the user types the SMS code, and commitCheckCode submits the user id, number, code and
 * country code. On success it updates the user bean in GlobleUserInfo, posts a MobileEvent on
 * RxBus, saves the bean to the local database and closes two activities through AppManager. The
 * "uncode" view opens a one-item sheet whose item requests a new code for the same number through
 * getMessageCode.
 */
package com.norribex.seeair_english;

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
import com.norribex.setting.GlobleUserInfo;
import com.norribex.ui.dialog.ActionSheetDialog;
import com.norribex.util.ToastUtil;
import com.norribex.util.ToolUtil;
import com.norribex.util.event.MobileEvent;
import com.norribex.util.event.RxBus;

import java.util.HashMap;
import java.util.Map;

public class UserChangeMobileActivity extends BaseActivity {
    @BindView(R.id.mobilecheck_tv)
    TextView mobileInfo;
    @BindView(R.id.mobilecheck_mobile_et)
    EditText codeEt;
    @BindView(R.id.mobilecheck_commit)
    TextView complete;
    @BindView(R.id.mobilecheck_uncode)
    TextView unGetCode;
    // 弹出对话框
    private ActionSheetDialog mSheetDialog;
    ToastUtil mToastUtil;
    UserBean uBean;
    /**
     * mobile comes from the intent and is sent with both requests; code holds the last text
     * accepted from codeEt.
     */
    String mobile,code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobilecheck_layout);
        ButterKnife.bind(this);
        if (getIntent() != null) {
            mobile = getIntent().getStringExtra("mobile");
            mobileInfo.setText(mobile);
        }
        mToastUtil = new ToastUtil(this);
        // uBean is read once here and supplies the user id for commitCheckCode; on success it gets
        // the new number and is passed back to GlobleUserInfo and the database.
        uBean = GlobleUserInfo.getInstance().getBean();
    }

    @OnClick({R.id.mobilecheck_cancel, R.id.mobilecheck_commit, R.id.mobilecheck_uncode})
    public void onCheckMobileClick(View view) {
        switch (view.getId()) {
            case R.id.mobilecheck_cancel:
                onBackPressed();
                break;
            case R.id.mobilecheck_commit:
                code = codeEt.getText().toString();
                // The code is sent only if it passes ToolUtil.checkString and is exactly six
                // characters long; "12345" or "1234567" shows the invalid-code toast and returns
                // before any request.
                if(!(ToolUtil.checkString(code) && code.length() == 6)){
                    mToastUtil.showTextShort("请输入正确的短信验证码！");
                    return;
                }
                commitCheckCode();
                break;
            case R.id.mobilecheck_uncode:
                showResendCodeDialog();
                break;

        }
    }

    private void showResendCodeDialog() {
        // The sheet is built on the first tap and reused afterwards; showComment gets 1 right
        // after building and 0 on later shows.
        if (mSheetDialog == null) {
            mSheetDialog = new ActionSheetDialog(this).builder().setCancelable(true)
                    .setCanceledOnTouchOutside(true)
                    .addSheetItem("重新获取验证码", ActionSheetDialog.SheetItemColor.BLACK,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    getMessageCode();
                                }
                            });
          mSheetDialog.showComment(1);
        } else {
            mSheetDialog.showComment(0);
        }
    }

    private void getMessageCode() {
        // onNext only calls super, so a successful resend changes no state in this activity and
        // the response is left to ProgressSubscriber.
        ProgressSubscriber subscriber = new ProgressSubscriber<String>(this,true,mToastUtil,false,false){
            @Override
            public void onNext(String data) {
                super.onNext(data);
            }
        };
        Map<String, String> map = new HashMap<>();
        map.put("mobile",mobile);
        // The country code is a fixed value, the same one commitCheckCode sends.
        map.put("country_code","0086");
        AppClient.getInstance().getMessageCode(this,subscriber,map);
    }


    private void commitCheckCode() {
        ProgressSubscriber subscriber = new ProgressSubscriber<String>(this,true,mToastUtil,false,false){
            @Override
            public void onNext(String data) {
                super.onNext(data);
                // The bean gets the new number and is put back into GlobleUserInfo before the
                // event is posted, so a listener that reads GlobleUserInfo on the event already
                // finds the new number. The bean is then saved locally and two activities are
                // closed.
                uBean.setMobile(mobile);
                GlobleUserInfo.getInstance().setBean(uBean);
                RxBus.getDefault().post(new MobileEvent(true));
                CemDb.getDb().saveOrUpdateUserBean(uBean);
                AppManager.getInstance().finishTwoActivity();
            }
        };
        Map<String, String> map = new HashMap<>();
        map.put("user_id", uBean.getUser_id());
        map.put("mobile",mobile);
        map.put("sms_verify_code",code);
        map.put("country_code","0086");
        AppClient.getInstance().changeMobile(this,subscriber,map);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any toast shown through this screen's ToastUtil when the activity is destroyed.
        mToastUtil.cancelToast();
    }
}
