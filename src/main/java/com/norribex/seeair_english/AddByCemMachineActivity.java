/*
 * Adds a device to the user's account from an id typed or scanned into scanner_edit. The OK button
 * starts a chain of three requests. getDeviceInfo looks the text up and stores device_id.
 * bindByCEMDevice then binds the same text to the user. Finally, makeVisibleDevice registers
 * device_id as monitored, posts AddDeviceEvent and, two seconds later, opens MainActivity and
 * finishes. Each step starts only from the previous one's onNext, so a failure stops the chain.
 * The scan button fills scanner_edit from a QR or barcode scan.
 */
package com.norribex.seeair_english;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norribex.event.AddDeviceEvent;
import com.norribex.network.ApiException;
import com.norribex.network.AppClient;
import com.norribex.network.ProgressSubscriber;
import com.norribex.setting.GlobleUserInfo;
import com.norribex.util.ToastUtil;
import com.tjy.Tools.log;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Description : - 添加通过cem添加设备的界面
 */
public class AddByCemMachineActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    //请求二维码码的标识
    private int REQUEST_CODE_SCAN = 100;
    private int deviceType;
    private String titleContent;
    private String user_id;
    //监控设备的id
    private String device_id;

    //判断时候可以提示
    private boolean flag;
    private ToastUtil mToastUtil;
    @BindView(R.id.machine_title)
    TextView machine_title;

    @BindView(R.id.scanner_edit)
    EditText scanner_edit;

    @BindView(R.id.device_edit)
    EditText device_edit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bycemmachine_layout);
        ButterKnife.bind(this);
        EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA);

        // user_id is read once here and reused by bindByCEMDevice and makeVisibleDevice; this line
        // expects GlobleUserInfo to already hold a bean.
        user_id = GlobleUserInfo.getInstance().getBean().getUser_id();

        mToastUtil = new ToastUtil(this);
        if (getIntent() != null) {
            // deviceType defaults to 3 when the intent has no such extra.
            deviceType = getIntent().getIntExtra("deviceType", 3);
            titleContent = getIntent().getStringExtra("title");

            // The title comes from the launching intent; a missing extra leaves the text empty.
            machine_title.setText(titleContent);
        }
    }


    @OnClick({R.id.iv_code, R.id.machine_cancel, R.id.button_ok})
    public void onAddMachineClick(View v) {
        switch (v.getId()) {
            case R.id.iv_code:
                //扫描二维码
                Intent intent = new Intent(AddByCemMachineActivity.this, CaptureActivity.class);
                // The scanner config beeps, also decodes barcodes, uses the accent color for frame
                // and lines, and hides the bottom layout. The result comes back to
                // onActivityResult under REQUEST_CODE_SCAN.
                ZxingConfig zxingConfig = new ZxingConfig();
                zxingConfig.setPlayBeep(true);
                zxingConfig.setDecodeBarCode(true);
                zxingConfig.setReactColor(R.color.colorAccent);
                zxingConfig.setFrameLineColor(R.color.colorAccent);
                zxingConfig.setScanLineColor(R.color.colorAccent);
                zxingConfig.setFullScreenScan(false);
                zxingConfig.setShowbottomLayout(false);
                intent.putExtra("zxingConfig", zxingConfig);
                startActivityForResult(intent, REQUEST_CODE_SCAN);
                break;
            case R.id.machine_cancel:
                onBackPressed();
                break;
            // OK only starts the lookup; binding and monitoring follow from its callbacks.
            case R.id.button_ok:
                //获取设备信息,通过MAC地址
                getDeviceInfo();


                break;
        }
    }


    /**
     * Binds the scanned or typed device to user_id with a dialog shown; on success it triggers
     * makeVisibleDevice.
     */
    private void bindByCEMDevice() {
        //绑定cem设备
        ProgressSubscriber subscriber = new ProgressSubscriber<String>(AddByCemMachineActivity.this, true, mToastUtil) {
            @Override
            public void onError(Throwable e) {
                // super dismisses the dialog and, for non-API errors, shows the retry toast.
                super.onError(e);

                if (e instanceof ApiException) {
                    String code = ((ApiException) e).getCode();
                    // For this code only a log line is written; since onNext does not run, the
                    // device is not registered as monitored.
                    if (code.equals("E_1000_0004")) {
                        log.e("测试BYCEM设备已经绑定了！");
                        return;
                    }
                } else {
                    // flag records a non-API failure of the bind.
                    flag = true;
                }


            }

            @Override
            public void onNext(String s) {
                super.onNext(s);
                log.e("测试BYcem返回信息:" + s);
                mToastUtil.showTextShort(getResources().getString(R.string.addMachineInfoActivity_add_device_success));
                //cem设备添加成功之后，就要讲此设备添加为监控设备，使其在列表中显示
                makeVisibleDevice();

            }
        };
        Map<String, String> map = new HashMap<>();
        map.put("user_id", user_id);
        map.put("device", scanner_edit.getText().toString());
        // Location is sent as 0 for both coordinates.
        map.put("place_lon", "0");
        map.put("place_lat", "0");
        log.e(map.toString());
        AppClient.getInstance().bindByCEMDevice(this, subscriber, map);

    }


    /**
     * Looks up the device by the scanner_edit text without a dialog. getString throws if
     * "device_id" is absent, so bindByCEMDevice is skipped and the user told no device was found,
     * as for a refused lookup. An empty id leaves device_id unchanged, but binding still runs.
     */
    private void getDeviceInfo() {
        //获取设备信息：用户ID, device(mac地址)
        ProgressSubscriber subscriber = new ProgressSubscriber<String>(this, false, mToastUtil) {
            @Override
            public void onNext(String s) {
                super.onNext(s);
                log.e("根据mac地址获取信息信息为：" + s);
                log.e("服务器结束时间time=" + System.currentTimeMillis());
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (!TextUtils.isEmpty(jsonObject.getString("device_id"))){
                        device_id = jsonObject.getString("device_id");
                        log.e("服务器结束时间time========" + jsonObject.getString("device_id"));
                    }

                    bindByCEMDevice();
                } catch (Exception e) {
                    e.printStackTrace();
                    mToastUtil.showTextShort(getResources().getString(R.string.addMachineActivity_no_device));
                }

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                log.e("============" + e);
                // Only API errors get the no-device toast here; other errors already got the retry
                // toast from super.
                if (e instanceof ApiException) {
                    mToastUtil.showTextShort(getResources().getString(R.string.addMachineActivity_no_device));
                }
            }
        };

        Map<String, String> map = new HashMap<>();
        // With no bean, the request goes out without user_id and the absence is only logged.
        if (GlobleUserInfo.getInstance().getBean() != null) {
            map.put("user_id", GlobleUserInfo.getInstance().getBean().getUser_id());

        } else {

            log.e("============user_id====="+GlobleUserInfo.getInstance().getBean());
        }


        map.put("device", scanner_edit.getText().toString());
        AppClient.getInstance().getDeviceInfo(this, subscriber, map);

    }

    /**
     * Registers device_id for user_id through addMonitor. device_id holds whatever the last
     * successful lookup stored, so this must follow getDeviceInfo; if no lookup stored one, a null
     * value is put in the map.
     */
    public void makeVisibleDevice() {

        ProgressSubscriber subscriber = new ProgressSubscriber<String>(this, true, mToastUtil) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);

            }

            @Override
            public void onNext(final String s) {
                super.onNext(s);
                log.e("添加或移除监控设备" + s);


                // Posted at once; only the move to MainActivity waits 2000 ms.
                EventBus.getDefault().post(new AddDeviceEvent());

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(AddByCemMachineActivity.this, MainActivity.class);
                        // The raw addMonitor response travels to MainActivity under "data3".
                        intent.putExtra("data3", s);
                        startActivity(intent);
                        // finish removes this screen, so back from MainActivity does not return to
                        // it.
                        finish();
                    }
                }, 2000);

            }
        };
        Map<String, String> map = new HashMap<>();
        map.put("user_id", user_id);
        map.put("device_id", device_id);

        AppClient.getInstance().addMonitor(this, subscriber, map);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        /**
         * 结果返回
         */
        if (requestCode == REQUEST_CODE_SCAN) {
            // Only a successful scan that returns data replaces the text; a cancelled scan leaves
            // scanner_edit as it was.
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    String contents = data.getStringExtra("codedContent");

                    // A result without codedContent sets the text to null, which shows as empty.
                    scanner_edit.setText(contents);
                }
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }
}
