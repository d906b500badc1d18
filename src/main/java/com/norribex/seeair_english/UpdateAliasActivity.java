/*
 * Lets the user rename a device. onCreate fills the edit box with the current name from the
 * ManagerDeviceBean passed under "data" and keeps the keyboard open. onAliasClick either closes
 * the screen or checks the text, and netRequest sends the user id, device id and new name to the
 * server. Only after the request succeeds does the screen return RESULT_OK with the new name and
 * finish; otherwise it stays open.
 */
package com.norribex.seeair_english;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norribex.bean.ManagerDeviceBean;
import com.norribex.network.AppClient;
import com.norribex.network.ProgressSubscriber;
import com.norribex.setting.GlobleUserInfo;
import com.norribex.util.ToastUtil;
import com.norribex.util.ToolUtil;

import java.util.HashMap;
import java.util.Map;

public class UpdateAliasActivity extends BaseActivity {
    @BindView(R.id.alias_content)
    EditText content;
    ToastUtil mToastUtil;
    ManagerDeviceBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alias_layout);
        ButterKnife.bind(this);
        mToastUtil = new ToastUtil(this);
        if (getIntent() != null) {
            // The "data" extra must hold a ManagerDeviceBean, because netRequest later reads the
            // device id from bean.
            bean = (ManagerDeviceBean) getIntent().getSerializableExtra("data");
            content.setText(bean.getName());
            // Puts the cursor after the last character so typing appends to the name; for a name
            // "Living room" the selection index is 11.
            content.setSelection(bean.getName().length());
        }
        content.setFocusableInTouchMode(true);
        content.setFocusable(true);
        content.requestFocus();
        // Works with requestFocus above so the soft keyboard appears as the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @OnClick({R.id.alias_cancel, R.id.alias_complete})
    public void onAliasClick(View view) {
        switch (view.getId()) {
            case R.id.alias_cancel:
                finish();
                break;
            case R.id.alias_complete:
                String info = content.getText().toString();
                // The text is sent only if ToolUtil.checkString accepts it; otherwise a short
                // toast says the alias cannot be empty and no request is made.
                if(ToolUtil.checkString(info)){
                    netRequest(info);
                }else mToastUtil.showTextShort("别名不能为空！");
                break;
        }
    }

    private void netRequest(final String info) {
        // ProgressSubscriber receives this activity, a flag and the toast helper; onNext lets
        // super handle the data first and then closes the screen.
        ProgressSubscriber subscriber = new ProgressSubscriber<String>(this,true,mToastUtil){
            @Override
            public void onNext(String data) {
                super.onNext(data);
                Intent intent = new Intent(UpdateAliasActivity.this,DeviceInfoActivity.class);
                intent.putExtra("name",info);
                // The caller reads the new name from "name", which is set only after the server
                // accepts the change.
                setResult(RESULT_OK,intent);
                finish();
            }
        };
        Map<String,String> map = new HashMap<>();
        map.put("user_id", GlobleUserInfo.getInstance().getBean().getUser_id());
        map.put("device_id",bean.getDevice_id());
        map.put("name",info);
        AppClient.getInstance().changeDeviceName(this,subscriber,map);
    }
}
