/*
 * Shows one device passed in under "data" and lets the user rename it, switch whether it can be
 * discovered, or remove it. onCreate fills the labels and chooses the dialog texts and visible
 * rows by the bean's contentType: 3 marks an own device, 4 a shared one. Renaming goes through
 * UpdateAliasActivity with request code 30. The visibility switch and removal call the server
 * through AppClient with the current user id and the device id. Each success writes a result
 * intent for the caller; setResult replaces the earlier one, so the caller sees only the last
 * change.
 */
package com.norribex.seeair_english;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ch.ielse.view.SwitchView;

import com.norribex.bean.ManagerDeviceBean;
import com.norribex.network.AppClient;
import com.norribex.network.ProgressSubscriber;
import com.norribex.setting.GlobleUserInfo;
import com.norribex.ui.dialog.ActionSheetDialog;
import com.norribex.util.LogUtil;
import com.norribex.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class DeviceInfoActivity extends BaseActivity {

    @BindView(R.id.deviceInfo_name)
    TextView name;
    @BindView(R.id.deviceInfo_serial)
    TextView serializeName;
    @BindView(R.id.deviceInfo_mac)
    TextView macName;
    @BindView(R.id.deviceInfo_serch)
    SwitchView mSwitchView;
    @BindView(R.id.deviceInfo_serch_rl)
    RelativeLayout searchRl;
    @BindView(R.id.deviceInfo_user_rl)
    RelativeLayout userRl;
    @BindView(R.id.deviceInfo_remove)
    TextView removeDevice;

    /**
     * Built on the first remove tap and then reused, so its texts are whatever dialogTitle and
     * dialogContent held at that moment.
     */
    private ActionSheetDialog mSheetDialog;
    String dialogTitle;
    String dialogContent;

    private ToastUtil mToastUtil;

    /**
     * Device shown here; renames and visibility changes are written into this object once they
     * succeed.
     */
    private ManagerDeviceBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_info_layout);
        if (getIntent() != null && getIntent().hasExtra("data")) {
            bean = (ManagerDeviceBean) getIntent().getSerializableExtra("data");
        }
        ButterKnife.bind(this);
        mToastUtil = new ToastUtil(this);
        name.setText(bean.getName());
        serializeName.setText(bean.getDevice_imei());
        macName.setText(bean.getDevice_mac());
        // Any visible value other than 1 leaves the switch in its layout default.
        if (bean.getVisible() == 1) {
            mSwitchView.setOpened(true);
        }
        // An own device gets deletion texts. contentType 4 instead hides the discoverability row
        // and relabels the remove button with the deviceInfoActivity_no_care text. Any other value
        // leaves both dialog strings null.
        if (bean.getContentType() == 3) {//自己设备
            dialogTitle = getResources().getString(R.string.deviceInfoActivity_delete_tip, bean.getName());
            dialogContent = getResources().getString(R.string.deviceInfoActivity_delete);
        } else if (bean.getContentType() == 4) {//共享设备
            searchRl.setVisibility(View.GONE);
            removeDevice.setText(getResources().getString(R.string.deviceInfoActivity_no_care));
            dialogTitle = getResources().getString(R.string.deviceInfoActivity_cancel_tip, bean.getName());
            dialogContent = getResources().getString(R.string.deviceInfoActivity_no_care);
        }
    }

    @OnClick({R.id.deviceInfo__cancel, R.id.deviceInfo_name_rl, R.id.deviceInfo_serch,
            R.id.deviceInfo_setting_rl, R.id.deviceInfo_remove})
    public void onDeviceInfoClick(View v) {
        switch (v.getId()) {
            case R.id.deviceInfo__cancel:
                finish();
                break;
            case R.id.deviceInfo_name_rl://设为别名
                Intent intent = new Intent(DeviceInfoActivity.this, UpdateAliasActivity.class);
                intent.putExtra("data", bean);
                // Request code 30 is the one onActivityResult checks.
                startActivityForResult(intent, 30);
                break;
            case R.id.deviceInfo_serch:
                // Sends the state the switch shows at click time: 1 asks the server to make the
                // device discoverable, 0 to hide it.
                if (mSwitchView.isOpened()) {
                    handleVisible(1);
                } else {
                    handleVisible(0);
                }
                break;
            // Clicks on this row are received but take no action.
            case R.id.deviceInfo_setting_rl:
                break;
            case R.id.deviceInfo_remove:
                showRemoveDialog();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful rename that returns a "name" extra updates the bean and the label. The
        // same intent becomes this activity's result, so the caller also gets the new name.
        if (requestCode == 30) {
            if (resultCode == RESULT_OK) {
                if (data != null && data.hasExtra("name")) {
                    //更改成功
                    bean.setName(data.getStringExtra("name"));
                    name.setText(bean.getName());
                    setResult(RESULT_OK, data);
                }
            }
        }
    }

    /**
     * 删除设备
     */
    private void removeDevice() {
        // The reply string is only logged; any onNext counts as a completed removal.
        ProgressSubscriber subscriber = new ProgressSubscriber<String>(this, true, mToastUtil) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(String s) {
                super.onNext(s);
                LogUtil.e("移除监控设备", s);
                Intent intent = new Intent(DeviceInfoActivity.this, DeviceDetailActivity.class);
                // The result carries the contentType, e.g. 3 after deleting an own device or 4
                // after unfollowing a shared one, so the caller can tell which happened.
                intent.putExtra("delete", bean.getContentType());
                setResult(RESULT_OK, intent);
                finish();
            }
        };
        Map<String, String> map = new HashMap<>();
        map.put("user_id", GlobleUserInfo.getInstance().getBean().getUser_id());
        map.put("device_id", bean.getDevice_id());
        AppClient.getInstance().removeOrCancelDevice(this, subscriber, map);
    }

    /**
     * 处理设备是否可被发现
     */
    private void handleVisible(int isVisible) {
        // On failure the switch is set to the opposite of isVisible, undoing the user's flip; e.g.
        // a failed request with 1 leaves it closed.
        ProgressSubscriber subscriber = new ProgressSubscriber<String>(this, false, mToastUtil) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (isVisible == 1) {
                    mSwitchView.setOpened(false);
                } else {
                    mSwitchView.setOpened(true);
                }
            }

            @Override
            public void onNext(String s) {
                super.onNext(s);
                LogUtil.e("添加或移除监控设备", s);
                // The bean and the result change only after the server accepts, and the screen
                // stays open.
                bean.setVisible(isVisible);
                Intent intent = new Intent(DeviceInfoActivity.this, DeviceDetailActivity.class);
                intent.putExtra("visible", isVisible);
                setResult(RESULT_OK, intent);
            }
        };
        Map<String, String> map = new HashMap<>();
        map.put("user_id", GlobleUserInfo.getInstance().getBean().getUser_id());
        map.put("device_id", bean.getDevice_id());
        map.put("visible", String.valueOf(isVisible));
        AppClient.getInstance().setDeviceVisible(this, subscriber, map);
    }

    /**
     * 删除设备或取消关注
     */
    private void showRemoveDialog() {
        // The first call builds the dialog and shows it with showComment(1); later calls reuse it
        // with showComment(0).
        if (mSheetDialog == null) {
            mSheetDialog = new ActionSheetDialog(DeviceInfoActivity.this)
                    .builder()
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(true)
                    .addSheetItem(dialogTitle, ActionSheetDialog.SheetItemColor.GRAY,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                // The title item's handler is empty, so tapping it triggers no
                                // request.
                                @Override
                                public void onClick(int which) {

                                }
                            })
                    .addSheetItem(dialogContent, ActionSheetDialog.SheetItemColor.Red,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    // Only the red item starts the removal request.
                                    removeDevice();
                                }
                            });
            mSheetDialog.showComment(1);
        } else {
            mSheetDialog.showComment(0);
        }
    }
}
