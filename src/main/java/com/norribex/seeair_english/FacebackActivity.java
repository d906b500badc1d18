/*
 * Lets the signed-in user type feedback and send it to the server. ButterKnife binds the views and
 * routes both button clicks to onFacebackClick, while a TextWatcher greys out and disables the
 * commit button whenever the field is empty. On commit the text is copied into the text field,
 * checked, and passed by facebackRequest to AppClient together with the current user id. A
 * successful reply shows a toast and closes the screen; onDestroy cancels the toast helper and
 * drops it.
 */
package com.norribex.seeair_english;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norribex.network.AppClient;
import com.norribex.network.ProgressSubscriber;
import com.norribex.setting.GlobleUserInfo;
import com.norribex.ui.dialog.LoadingDialog;
import com.norribex.util.ToastUtil;
import com.norribex.util.ToolUtil;

import java.util.HashMap;
import java.util.Map;

public class FacebackActivity extends BaseActivity {

    @BindView(R.id.faceback_cancel)
    TextView cancel;
    @BindView(R.id.faceback_commit)
    TextView commit;
    @BindView(R.id.faceback_et)
    EditText et;

    private ToastUtil mToast;
    private Context context;
    private LoadingDialog mLoadingDialog;
    /**
     * Holds the text captured at the last commit click; facebackRequest reads it, so it must be
     * set before that call.
     */
    private String text;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faceback_layout);
        context = this;
        mLoadingDialog = new LoadingDialog(this);
        mToast = new ToastUtil(this);
        ButterKnife.bind(this);
        // Disabling comes after binding because attaching a click listener marks a view clickable
        // again; the field starts empty, so commit starts inactive.
        commit.setClickable(false);
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The commit button is only active while there is some text
                if (s != null && s.length() > 0) {
                    commit.setTextColor(Color.parseColor("#999999"));
                    commit.setClickable(true);
                } else {
                    commit.setTextColor(Color.parseColor("#dddddd"));
                    commit.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick({R.id.faceback_cancel, R.id.faceback_commit})
    public void onFacebackClick(View v) {
        switch (v.getId()) {
            case R.id.faceback_cancel:
                onBackPressed();

                break;
            case R.id.faceback_commit:
                // The content is re-read here rather than trusted to the watcher, because the
                // button state only reflects whether some text exists.
                text = et.getText().toString();
                // Input that ToolUtil.checkString rejects stops here with a toast, and no request
                // is sent.
                if (!ToolUtil.checkString(text)) {
                    mToast.showTextShort(getResources().getString(R.string.facebackActivity_empty));
                    return;
                }
                facebackRequest();
                break;
        }
    }


    private void facebackRequest() {
        // Only onNext is overridden; loading and error handling are left to ProgressSubscriber
        // with the flags given here.
        ProgressSubscriber progressSubscriber = new ProgressSubscriber<String>(this, true, mToast, false) {

            @Override
            public void onNext(String t) {
                mToast.showTextShort(getResources().getString(R.string.facebackActivity_success));
                finish();
            }

        };
        Map<String, String> query = new HashMap<String, String>();
        // The user id comes from the global user info at send time, so a user bean must already be
        // loaded before feedback is sent.
        query.put("user_id", GlobleUserInfo.getInstance().getBean().getUser_id());
        query.put("text", text);
        AppClient.getInstance().feedback(this, progressSubscriber, query);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The toast is cancelled so a pending message does not outlive the screen; clearing the
        // reference after that means no later callback may use mToast.
        mToast.cancelToast();
        mToast = null;
    }

}
