/*
 * Lets the user add a device either by sending Wi-Fi credentials to it or by searching the server
 * by IMEI, then opens AddMachineInfoActivity with the server's JSON reply. The deviceType extra
 * picks the provisioning path. Type 1 sends SSID, password and a fresh key through FTC_Service,
 * then polls the server for a device registered under that key while a 59-second countdown runs.
 * Type 2 runs an EsptouchTask on a single worker thread and looks the device up by the MAC it
 * reports. netFlag, settingNet and num are shared by the click handler, the poll, the countdown
 * and onDestroy, and both the success and timeout paths reset settingNet and num so a later tap
 * can start over.
 */
package com.norribex.seeair_english;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norribex.network.AppClient;
import com.norribex.network.ProgressSubscriber;
import com.norribex.setting.GlobleUserInfo;
import com.norribex.ui.dialog.LoadingDialog;
import com.norribex.util.LogUtil;
import com.norribex.util.ShareCodeUtil;
import com.norribex.util.ToastUtil;
import com.norribex.util.ToolUtil;
import com.norribex.util.WifiUtil;
import com.espressif.iot.esptouch.EsptouchTask;
import com.espressif.iot.esptouch.IEsptouchListener;
import com.espressif.iot.esptouch.IEsptouchResult;
import com.mxchip.ftc_service.FTC_Listener;
import com.mxchip.ftc_service.FTC_Service;

import java.net.Socket;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

public class AddMachineActivity extends BaseActivity {


    @BindView(R.id.machine_title)
    TextView title;
    @BindView(R.id.machine_select_ll)
    LinearLayout machineSelectLl;
    @BindView(R.id.machine_select_wifi)
    TextView wifiSelect;
    @BindView(R.id.machine_select_iemi)
    TextView IEMISelect;
    @BindView(R.id.machine_name_ll)
    LinearLayout wifiNameLl;
    @BindView(R.id.machine_wifi_name)
    TextView wifiName;
    @BindView(R.id.machine_content_line)
    View line;
    @BindView(R.id.machine_wifi_password_tv)
    TextView wifiPasswordName;
    @BindView(R.id.machine_wifi_password)
    EditText wifiPassword;
    @BindView(R.id.machine_setting)
    TextView complete;
    private int type = 1;
    private int contentType = 1;//1是配网1，2是配网2
    /**
     * Read once in onCreate and used both for the broadcast and as the poll key; when it is null
     * or empty, the setting tap only shows a connect-to-Wi-Fi toast.
     */
    String ssid = null;
    /**
     * A fresh code from ShareCodeUtil on each type-1 tap; the device receives it with a "cem"
     * prefix and the server poll sends it bare.
     */
    String deviceKey = null;
    /**
     * Set while a poll or IMEI search request is outstanding; a setting tap returns at once while
     * it is true.
     */
    boolean netFlag = false;//网络监听状态，用以polling
    int num = 59;//配网时间
    /**
     * True from the first type-1 send until the device is found, the countdown ends or the screen
     * is destroyed; the poll only repeats while it holds, and a later tap while it holds resends
     * credentials without starting a second countdown or poll.
     */
    boolean settingNet = false;//配网状态
    /**
     * When false, the next calculteTime call schedules nothing and sets it back to true, so
     * onDestroy clearing it keeps the countdown from rescheduling itself.
     */
    boolean isNeedCalculate = true;
    private  int deviceType = 1; //首先判断设备状态，是否是mxchip还是新esp芯片，mxchip，就是1，新芯片， 就是2。


    private  ToastUtil mToastUtil ;
    private LoadingDialog mDialog;

    private WifiUtil mWifiUtil;

    private EsptouchTask mEsptouchTask;
    private ExecutorService mExecutorService;
    private FTC_Service ftcService;

    /**
     * onCreate 预处理
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)

    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_machine_layout);
        ButterKnife.bind(this);
        mDialog = new LoadingDialog(this);
        mToastUtil = new ToastUtil(this);
        mWifiUtil = new WifiUtil(this);
        // Shown in the Wi-Fi row only when it is non-empty, since that row is display-only and
        // provisioning needs a connected network.
        ssid = mWifiUtil.getWifiConnectedSsid();
        if (getIntent()!=null){
            if (ToolUtil.checkString(ssid)){
                    wifiName.setText(ssid);
            }
             // Defaults to 1, the FTC path, when the extra is absent.
             deviceType = getIntent().getIntExtra("deviceType",1);
            String titleContent = getIntent().getStringExtra("title");
            title.setText(titleContent);
            if (deviceType == 2 ){
                // Only the type-2 path needs a worker thread; with a single thread, repeated
                // Esptouch attempts queue one after another instead of running in parallel.
                mExecutorService = Executors.newFixedThreadPool(1);
            }
        }
    }

    //响应点击事件
    @OnClick({R.id.machine_cancel, R.id.machine_select_wifi, R.id.machine_select_iemi,R.id.machine_setting})
    public void onAddMachineClick(View view) {
        // The two tab buttons only restyle the form and switch contentType, reusing the same
        // EditText for a Wi-Fi password or an IMEI; the setting button then acts on whichever mode
        // is current.
        switch (view.getId()) {
            case R.id.machine_cancel:
                onBackPressed();
                break;
            case R.id.machine_select_wifi:
                wifiNameLl.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
                wifiSelect.setBackgroundColor(getResources().getColor(R.color.acitivity_add_machine_select));
                wifiSelect.setTextColor(Color.WHITE);
                IEMISelect.setBackgroundColor(Color.WHITE);
                IEMISelect.setTextColor(getResources().getColor(R.color.acitivity_add_machine_select));
                complete.setText(getResources().getString(R.string.addMachineActivity_setting));
                wifiPasswordName.setText(getResources().getString(R.string.addMachineActivity_wifi_password));
                wifiPassword.setHint(getResources().getString(R.string.addMachineActivity_wifi_password_hint));
                contentType = 1;
                break;
            case R.id.machine_select_iemi:
                wifiNameLl.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
                wifiSelect.setBackgroundColor(Color.WHITE);
                wifiSelect.setTextColor(getResources().getColor(R.color.acitivity_add_machine_select));
                IEMISelect.setBackgroundColor(getResources().getColor(R.color.acitivity_add_machine_select));
                IEMISelect.setTextColor(Color.WHITE);
                wifiPasswordName.setText(getResources().getString(R.string.addMachineActivity_imei));
                wifiPassword.setHint(getResources().getString(R.string.addMachineActivity_imei_hint));
                complete.setText(getResources().getString(R.string.addMachineActivity_search));
                contentType =2;
                break;
            case R.id.machine_setting:
                if (netFlag){
                    return;
                }
                if (contentType==1){
                    if (ToolUtil.checkString(ssid)){
                        String password = wifiPassword.getText().toString();
                        if (!ToolUtil.checkString(password)){
                            mToastUtil.showTextShort(getResources().getString(R.string.addMachineActivity_no_password));
                            return;
                        }

                        // Type-2 devices use Esptouch and skip the key, countdown and polling
                        // below.
                        if (deviceType == 2){
                            deviceRequest();
                            return;
                        }

                        // Fetched lazily on the first type-1 tap and reused until onDestroy stops
                        // and clears it.
                        if (ftcService == null){
                            ftcService = FTC_Service.getInstence();
                        }
                        deviceKey = ShareCodeUtil.toSerialCode();
                        LogUtil.e("wifi传输信息","ssid="+ssid+"  ;deviceKey="+deviceKey);
                        ftcService.transmitSettings(ssid,wifiPassword.getText().toString(),"cem"+deviceKey, ftcListener);
                        mDialog.show();
                        if (!settingNet){
                            settingNet = true;
                            calculteTime();
                            networkDevice();
                        }
                    }else {
                        mToastUtil.showTextShort(getResources().getString(R.string.addMachineActivity_connect_wifi));
                    }
                }else {
                    //根据IMEI搜索设备
                    String iemi = wifiPassword.getText().toString();
                    // Empty or non-numeric input is ignored without any message.
                    if (ToolUtil.checkString(iemi) && TextUtils.isDigitsOnly(iemi)){
                        Map<String, String> map = new HashMap<>();
                        map.put("user_id", GlobleUserInfo.getInstance().getBean().getUser_id());
                        map.put("device_imei", iemi);
                        searchInfo(map);
                    }
                }
                break;
        }
    }
    /**
     * desc：配网1设备请求
     */
    private void deviceRequest() {
        // executeForResult blocks until the task ends, so the task runs on the worker thread; a
        // device it finds is reported through mListener, which carries on with the MAC lookup.
        mDialog.show();
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                AddMachineActivity.this.mEsptouchTask = new EsptouchTask(AddMachineActivity.this.ssid, AddMachineActivity.this.mWifiUtil.getWifiConnectedBssid(), AddMachineActivity.this.wifiPassword.getText().toString(), true,AddMachineActivity.this);
                AddMachineActivity.this.mEsptouchTask.setEsptouchListener( AddMachineActivity.this.mListener);
                IEsptouchResult result = AddMachineActivity.this.mEsptouchTask.executeForResult();
                // A run that found no device tells the listener nothing, so the attempt ends here.
                if (!ToolUtil.checkString(result.getBssid())) {
                    mDialog.dismiss();
                }
            }
        });
    }

    /**
     * Asks the server whether a device has registered under ssid and deviceKey, passing the
     * current countdown value num; a reply without a device triggers another call while settingNet
     * holds, so polling continues until a device appears, the countdown expires or the screen is
     * destroyed.
     */
    private void networkDevice() {
        netFlag = true;
        Subscriber<String> subscriber = new Subscriber<String>() {
            @Override
            public void onCompleted() {
                // Either terminal callback clears netFlag so the setting button responds again.
                netFlag = false;
            }

            @Override
            public void onError(Throwable e) {
                netFlag = false;
            }

            @Override
            public void onNext(String s) {
                try {
                    JSONObject object = new JSONObject(s);
                    // A non-empty "device" value means the device has joined; the whole reply is
                    // handed on as "data1".
                    if (object.has("device") && ToolUtil.checkString(object.getString("device"))){
                        // Drops the countdown's queued tick, so it cannot write a stale count over
                        // the label set below; the next attempt starts a new countdown.
                        handler.removeCallbacks(timeRunnalbe);
                        settingNet = false;
                        num = 59;
                        complete.setText(getResources().getString(R.string.addMachineActivity_setting));
                        mDialog.dismiss();
                        //进入信息完善界面
                        Intent intent = new Intent(AddMachineActivity.this,AddMachineInfoActivity.class);
                        intent.putExtra("data1",s);
                        startActivity(intent);
                    }else {
                        //设备还未准备好，继续请求
                        if (settingNet)
                            networkDevice();
                        else
                            mDialog.dismiss();
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON is only logged; no new poll starts, and the
                    // dialog stays up until the countdown ends.
                    e.printStackTrace();
                }
            }
        };
        Map<String,String> map = new HashMap<>();
        map.put("user_id", GlobleUserInfo.getInstance().getBean().getUser_id());
        map.put("ssid", ssid);
        map.put("key", deviceKey);
        AppClient.getInstance().seachConfigDevice(this,subscriber,map,num);
    }

    @Override
    protected void onDestroy() {
        // Stops each source that could post back to this screen: the Esptouch task, the FTC
        // transmission, the worker pool and the countdown.
        super.onDestroy();
        if (mToastUtil!=null)
            mToastUtil.cancelToast();
        if (mEsptouchTask!=null && !mEsptouchTask.isCancelled()){
            mEsptouchTask.interrupt();
            mEsptouchTask = null;
        }
        if (ftcService!=null){
            ftcService.stopTransmitting();
            ftcService = null;

        }
        if (mExecutorService != null) {
            mExecutorService.shutdown();
        }
        // Clearing both flags stops the countdown from rescheduling and keeps a pending poll reply
        // from polling again.
        isNeedCalculate = false;
        settingNet = false;
        if (timeRunnalbe!=null)
            handler.removeCallbacks(timeRunnalbe);
    }

    /**
     * desc：添加设备2
     */
    private void searchInfo(final Map<String,String> map){
        // Looks devices up by the entered IMEI for the current user; a non-empty "device_list"
        // opens the info screen with the whole reply as "data2", otherwise a no-device toast is
        // shown.
        hidekeybord();
        netFlag = true;
        ProgressSubscriber<String> progressSubscriber = new ProgressSubscriber<String>(this, true, mToastUtil){

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Both terminal callbacks clear netFlag so another search can be started.
                netFlag = false;
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                netFlag = false;
            }

            @Override
            public void onNext(String s) {
                super.onNext(s);
                try {
                    JSONObject object = new JSONObject(s);
                    if (object.has("device_list") && ToolUtil.checkString(object.getString("device_list"))){
                        Intent intent = new Intent(AddMachineActivity.this,AddMachineInfoActivity.class);
                        intent.putExtra("data2",s);
                        startActivity(intent);
                    }else {
                        mToastUtil.showTextShort(getResources().getString(R.string.addMachineActivity_no_device));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        AppClient.getInstance().fuzzySearchDevice(this,progressSubscriber,map);
    }
    /**
     * desc：隐藏键盘
     */
    public void hidekeybord(){
        InputMethodManager inputMethodManager =(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * desc：配网时间计时
     */
    public void calculteTime(){
        // Each call schedules one tick a second later; the tick calls back here while num stays
        // above zero, which forms the countdown loop.
        if (isNeedCalculate){
            if (timeRunnalbe ==null )
                timeRunnalbe = new TimeRunnalbe();
            handler.postDelayed(timeRunnalbe,1000);
        }else {
            // Consumes the stop request: this call schedules nothing, and the next call counts
            // normally again.
            isNeedCalculate = true;//预存一个true
        }
    }
    private class TimeRunnalbe implements Runnable{

        @Override
        public void run() {
            // Each tick shows num and then decrements it: starting at 59 the label reads 59 down
            // to 1, and the tick that shows 1 brings num to 0 and ends the attempt after about 59
            // seconds.
            complete.setText(num+getResources().getString(R.string.addMachineActivity_time));
            num--;
            if (num>0)
                calculteTime();
            else {
                // Timeout resets the same state as the success path but shows the retry label; a
                // poll reply that arrives after this stops instead of repeating.
                settingNet = false;
                num =59;
                complete.setText(getResources().getString(R.string.addMachineActivity_setting_reset));
                mDialog.dismiss();
            }
        }
    }
    TimeRunnalbe timeRunnalbe;
    /**
     * Built while the activity is constructed on the main thread, so posted countdown ticks run
     * there and may update views; the callback returns false and only the posted runnable is ever
     * used.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }
    });

    /**
     * Only logs the outcome; type-1 success is decided by the server poll in networkDevice, not by
     * this callback.
     */
    FTC_Listener ftcListener = new FTC_Listener() {
        //配网结束
        @Override
        public void onFTCfinished(Socket socket, String str) {
            if (str!=null && !str.isEmpty()){
                LogUtil.e("配网成功",str);
            }else {
                LogUtil.e("配网失败","11111111111111111");
            }
        }

        @Override
        public void isSmallMTU(int i) {
            LogUtil.e("配网isSmallMTU","11111111111111111");
        }
    };

    /**
     * desc：新芯片配网回调
     */
    private IEsptouchListener mListener = new IEsptouchListener() {
        // Reports a device found by the Esptouch task; an empty BSSID only closes the dialog.
        @Override
        public void onEsptouchResultAdded(IEsptouchResult result) {
            LogUtil.e("配网信息11111111111","mac="+result.getBssid()+"  ;ip="+ result.getInetAddress());
            if (result!=null && ToolUtil.checkString(result.getBssid())){
                StringBuilder stringBuilder = new StringBuilder();
                String str = result.getBssid();
                // Inserts a colon after every second character except the last, so a BSSID such as
                // "aabbccddeeff" becomes "aa:bb:cc:dd:ee:ff" before the lookup.
                for (int i=0;i<str.length();i++){
                    stringBuilder.append(str.charAt(i));
                    if (i%2 == 1 && i!=str.length()-1)
                        stringBuilder.append(":");
                }
                //根据mac地址获取设备信息
                getDeviceInfoFromMac(stringBuilder.toString());
            }else {
                mDialog.dismiss();
            }
        }
    };
    /**
     * desc：根据MAC地址获取设备信息
     */
    private void getDeviceInfoFromMac(final String mac) {
        // The request is built on the main thread so its callbacks can close the dialog and start
        // the next activity.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ProgressSubscriber<String> subscriber = new ProgressSubscriber<String>(AddMachineActivity.this,false,mToastUtil) {
                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                        LogUtil.e("根据mac地址获取信息","信息为："+s);
                        //进入设备信息界面
                        Intent intent = new Intent(AddMachineActivity.this,AddMachineInfoActivity.class);
                        // The lookup reply goes on as "data3", so AddMachineInfoActivity receives
                        // data1, data2 or data3 depending on which path found the device.
                        intent.putExtra("data3",s);
                        startActivity(intent);
                        mDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failed lookup closes the dialog so the user can tap again.
                        mDialog.dismiss();
                    }
                };
                Map<String,String> map = new HashMap<>();
                map.put("user_id",GlobleUserInfo.getInstance().getBean().getUser_id());
                map.put("device",mac);
                AppClient.getInstance().getDeviceInfo(AddMachineActivity.this,subscriber,map);

            }
        });
    }
}
