/*
 * Sends a password-recovery request for an address the user types in. The account field is bound
 * by ButterKnife, and clicks on the cancel and complete buttons go to onForgetClick. Complete
 * copies the input into the account field and checks it. Only text that passes both ToolUtil
 * checks reaches getPasswordFromNet, which sends it through AppClient and shows a long success
 * toast when a reply arrives.
 */
package com.norribex.seeair_english;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norribex.network.AppClient;
import com.norribex.network.ProgressSubscriber;
import com.norribex.util.LogUtil;
import com.norribex.util.ToastUtil;
import com.norribex.util.ToolUtil;

import java.util.HashMap;
import java.util.Map;

public class ForgetActivity extends BaseActivity {

    @BindView(R.id.forget_account)
    EditText accountEt;
    ToastUtil mToastUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_layout);
        ButterKnife.bind(this);
        mToastUtil = new ToastUtil(this);
    }

    /**
     * Set on each complete click and read by getPasswordFromNet, so it always holds the value that
     * passed validation just before the request.
     */
    String account;

    @OnClick({R.id.register_cancel, R.id.foregent_complete})
    public void onForgetClick(View v) {
        switch (v.getId()) {
            case R.id.foregent_complete:
                account = accountEt.getText().toString();
                // Text must pass checkString and also look like an email; failing either one shows
                // the same tip toast, and no request is made.
                if (!ToolUtil.checkString(account) || !ToolUtil.isEmail(account)) {
                    mToastUtil.showTextShort(getResources().getString(R.string.registerActivity_account_tip));
                } else {
                    getPasswordFromNet();
                }
                break;
            case R.id.register_cancel:
                finish();
                break;
        }
    }

    private void getPasswordFromNet() {
        // Unlike the feedback screen, onNext does not finish, so the user stays on this screen
        // after success.
        ProgressSubscriber progressSubscriber = new ProgressSubscriber<String>(this, true, mToastUtil, false) {

            @Override
            public void onNext(String t) {
                // The superclass handler runs first, then the raw reply is logged and the success
                // message is shown.
                super.onNext(t);
                LogUtil.e("findpassword", t);
                mToastUtil.showTextLong(getResources().getString(R.string.forgetActivity_success));
            }
        };
        Map<String, String> query = new HashMap<String, String>();
        query.put("mobile", account);
        AppClient.getInstance().findPassword(this, progressSubscriber, query);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This null check allows for onCreate stopping before mToastUtil was created.
        if (mToastUtil != null) {
            mToastUtil.cancelToast();
        }
    }

}
