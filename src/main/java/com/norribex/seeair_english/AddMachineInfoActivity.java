/*
 * Reads one device description from whichever result extra the intent carries, fills the model,
 * IMEI, MAC and name views from it, and on complete sends the chosen name to the server. The extra
 * also decides the request: a MAC-based bind for the lookup result, otherwise an add by device id.
 * A successful reply posts AddDeviceEvent and brings the existing MainActivity back to the top; a
 * failed one stays here with a toast.
 */
package com.norribex.seeair_english;

import android.content.Intent;
import android.os.Bundle;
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
import com.norribex.util.LogUtil;
import com.norribex.util.ToastUtil;
import com.norribex.util.ToolUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the device AddMachineActivity found, lets the user name it and adds it to the user's
 * devices. "data1" is the provisioning poll's reply, "data2" the IMEI search's, "data3" the MAC
 * lookup's; the Esptouch route ("data3") binds by MAC, the others add by device id.
 */
public class AddMachineInfoActivity extends BaseActivity {

    @BindView(R.id.addinfo_model)
    TextView modelTv;
    @BindView(R.id.addinfo_imei)
    TextView imeiTv;
    @BindView(R.id.addinfo_mac)
    TextView macTv;
    @BindView(R.id.addinfo_name)
    EditText nameEt;

    private ToastUtil mToastUtil;
    /**
     * True only when the device came from "data3"; addDevice uses it to pick the MAC bind.
     */
    private boolean bindByMac = false;
    /**
     * Stays null when no known extra is present; it is an empty string when the JSON lacks the
     * key, because optString returns "" for absent keys.
     */
    private String deviceId;
    private String deviceMac;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_machine_info_layout);
        ButterKnife.bind(this);
        mToastUtil = new ToastUtil(this);
        if (getIntent() != null) {
            try {
                JSONObject device = null;
                // The extras are checked in this order, so if several are present "data1" wins.
                if (getIntent().hasExtra("data1")) {
                    device = new JSONObject(getIntent().getStringExtra("data1")).getJSONObject("device");
                } else if (getIntent().hasExtra("data2")) {
                    // Only the first entry of device_list is used; an empty array throws
                    // JSONException and leaves the views blank.
                    device = new JSONObject(getIntent().getStringExtra("data2")).getJSONArray("device_list").getJSONObject(0);
                } else if (getIntent().hasExtra("data3")) {
                    device = new JSONObject(getIntent().getStringExtra("data3"));
                    bindByMac = true;
                }
                if (device != null) {
                    LogUtil.e("device found", device.toString());
                    deviceId = device.optString("device_id");
                    deviceMac = device.optString("device_mac");
                    modelTv.setText(device.optString("model"));
                    imeiTv.setText(device.optString("device_imei"));
                    macTv.setText(deviceMac);
                    String name = device.optString("name");
                    // A name that fails checkString is replaced by the model, so the field starts
                    // filled wherever a model is known.
                    if (!ToolUtil.checkString(name)) {
                        name = device.optString("model");
                    }
                    nameEt.setText(name);
                    // Puts the cursor after the prefilled name.
                    nameEt.setSelection(name.length());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @OnClick({R.id.addinfo_cancel, R.id.addinfo_complete})
    public void onAddMachineInfoClick(View view) {
        switch (view.getId()) {
            case R.id.addinfo_cancel:
                onBackPressed();
                break;
            case R.id.addinfo_complete:
                // Whitespace-only names are trimmed to empty and rejected below, before any
                // request is made.
                String name = nameEt.getText().toString().trim();
                if (!ToolUtil.checkString(name)) {
                    mToastUtil.showTextShort(getResources().getString(R.string.addMachineInfoActivity_name_empty));
                    return;
                }
                addDevice(name);
                break;
        }
    }

    private void addDevice(String name) {
        ProgressSubscriber subscriber = new ProgressSubscriber<String>(this, true, mToastUtil) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (e instanceof ApiException) {
                    // E_1000_0004 gets the localized already-bound text, and other API errors show
                    // the server's message. Any other failure gets only the base class handling.
                    if ("E_1000_0004".equals(((ApiException) e).getCode())) {
                        mToastUtil.showTextShort(getResources().getString(R.string.addMachineInfoActivity_device_bound));
                    } else {
                        mToastUtil.showTextShort(e.getMessage());
                    }
                }
            }

            @Override
            public void onNext(String s) {
                super.onNext(s);
                LogUtil.e("add device", s);
                mToastUtil.showTextShort(getResources().getString(R.string.addMachineInfoActivity_add_device_success));
                // MainActivity reloads its device and monitor lists on this event.
                EventBus.getDefault().post(new AddDeviceEvent());
                Intent intent = new Intent(AddMachineInfoActivity.this, MainActivity.class);
                // CLEAR_TOP finishes every activity above an existing MainActivity, and SINGLE_TOP
                // hands that instance the intent instead of creating a new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            }
        };
        Map<String, String> map = new HashMap<>();
        map.put("user_id", GlobleUserInfo.getInstance().getBean().getUser_id());
        map.put("name", name);
        // The MAC route sends the address as "device" plus zero coordinates to bindDevice_968; the
        // id route sends only device_id to addDevice. Both routes send user_id and name.
        if (bindByMac) {
            map.put("device", deviceMac);
            map.put("place_lon", "0");
            map.put("place_lat", "0");
            AppClient.getInstance().bindDevice_968(this, subscriber, map);
        } else {
            map.put("device_id", deviceId);
            AppClient.getInstance().addDevice(this, subscriber, map);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any toast still on screen so it does not outlive the activity.
        if (mToastUtil != null) {
            mToastUtil.cancelToast();
        }
    }
}
