/*
 * Shows one air-monitoring device's details and latest readings, and lets the user start or pause
 * its measurement over a direct TCP socket. onCreate fills the header from the ManagerDeviceBean
 * passed in the intent and marks whether the device is already in the global monitor list. It then
 * asks the server for the device service's IP and port; once they arrive, a thread pool opens the
 * socket and runs a reader loop and a writer runnable. Taps on the machine control hand
 * currentConnectType to the writer, which sends a running or pause JSON command, and each reply
 * read back updates currentConnectType and, through MyHandler, the fan animation. DataEvent
 * broadcasts on the main thread refresh the readings and the control state in parallel. onDestroy
 * clears deviceFlag and closes the socket so the background loops end.
 */
package com.norribex.seeair_english;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norribex.bean.ManagerDeviceBean;
import com.norribex.bean.MonitorBean;
import com.norribex.event.DataEvent;
import com.norribex.event.MonitorChangeEvent;
import com.norribex.network.AppClient;
import com.norribex.network.ProgressSubscriber;
import com.norribex.setting.GlobleUserInfo;
import com.norribex.util.AqiUtil;
import com.norribex.util.GsonUtils;
import com.norribex.util.LogUtil;
import com.norribex.util.ToastUtil;
import com.norribex.util.ToolUtil;
import com.tjy.Tools.log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceDetailActivity extends BaseActivity{
    @BindView(R.id.device_detail_name)
    TextView deviceName;//设备名称
    @BindView(R.id.device_detail_num)
    TextView devicePersonNum;//关注的人数
    @BindView(R.id.monitor_time)
    TextView time;//更新时间

    @BindView(R.id.monitor_aqi)
    TextView aqi;
    @BindView(R.id.monitor_co2_value)
    TextView co2;
    @BindView(R.id.monitor_tvoc_tv)
    TextView tvoc;
    @BindView(R.id.monitor_hcho_tv)
    TextView hcho;
    @BindView(R.id.monitor_pm25_value)
    TextView pm25;
    @BindView(R.id.monitor_pm10_value)
    TextView pm10;
    @BindView(R.id.monitor_humity_tv)
    TextView humity;//湿度
    @BindView(R.id.monitor_temprature_tv)
    TextView temprature;//温度
    @BindView(R.id.device_detail_connect)
    ImageView deviceConnect;//网络状态图标
    @BindView(R.id.device_detail_device)
    TextView deviceType;//设备型号
    @BindView(R.id.device_detail_more)
    ImageView deviceMore;

    @BindView(R.id.device_detail_add_monitor)
    TextView deviceAdd;//是否添加监控设备
    @BindView(R.id.device_detail_care_or_not)
    ImageView deviceCare;//是否关注
    @BindView(R.id.monitor_fan_life_imv)
    ImageView funLife;//风扇
    private ManagerDeviceBean dataBean;//当前显示的设备
    @BindView(R.id.device_detail_machine_tv)
    TextView deviceMachineTv;
    @BindView(R.id.device_detail_machine_imv)
    ImageView deviceMachineImv;
    @BindView(R.id.device_detail_machine)
    LinearLayout device_detail_machine;

    /**
     * Taken from the "reconncet" intent extra. While true, each matching DataEvent counts
     * reconncetNum down and shows the reconnecting text. It is cleared when a pause or running
     * status arrives or when the count reaches zero.
     */
    private boolean reconncet;

    /**
     * Meaning of the next control tap: 0 sends "running" (start), 1 sends "pause", and 3 leaves
     * the control inactive. Both the main thread and the socket reader thread write it, hence
     * volatile.
     */
    private volatile int currentConnectType = 0;

    private ToastUtil mToastUtil;

    /**
     * Loaded once in onCreate and started on funLife only while the device reports that it is
     * running.
     */
    private RotateAnimation mAnim;

    /**
     * True from the moment a command is written until the reader gets any reply or the send fails.
     * While it is true, taps on the control are dropped.
     */
    private volatile boolean isSend = false;

    /**
     * Countdown used only while reconncet is set. With the start value of 30, the thirtieth
     * matching DataEvent brings it to 0, and the control then switches to the inactive reconnect
     * state.
     */
    private int reconncetNum = 30;

    /**
     * One pool runs the connect task, the reader loop and the writer runnable for every
     * connection. onDestroy shuts it down and sets it to null.
     */
    private ExecutorService mService = Executors.newCachedThreadPool();

    private String ipAddress;//设备服务的IP地址
    private int ipPort;
    /**
     * Set only after the address reply has been parsed. closeSocket, a failed connect and a failed
     * send all clear it. While it is false, a tap on the control fetches the address again instead
     * of sending anything.
     */
    private volatile boolean serviceIpFlag;//是否获取到了ip地址

    /**
     * Writer for the current connection. It is replaced after each successful connect and woken to
     * exit by closeSocket. Being volatile lets the main-thread tap handler see the instance
     * created on the pool thread.
     */
    private volatile DeviceSocketOutRunnable mOutRunnable;
    private Socket deviceSocket;
    private OutputStream deviceOs;
    private InputStream deviceIs;

    /**
     * Reused by the reader thread for every read. The bytes from one read are decoded with the
     * platform charset and parsed as one whole JSON message.
     */
    byte[] buffer = new byte[10240];
    private MyHandler handler;
    /**
     * Cleared only in onDestroy. Both the reader loop and the writer loop check it before each
     * pass.
     */
    private volatile boolean deviceFlag = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_detail_layout);
        ButterKnife.bind(DeviceDetailActivity.this);
        EventBus.getDefault().register(DeviceDetailActivity.this);
        // The handler is created on the main thread, so the messages the reader thread posts to it
        // are handled on the main thread.
        handler = new MyHandler(DeviceDetailActivity.this);
        mToastUtil = new ToastUtil(DeviceDetailActivity.this);
        mAnim = (RotateAnimation) AnimationUtils.loadAnimation(DeviceDetailActivity.this, R.anim.life_rotating);
        deviceMore.setColorFilter(getResources().getColor(R.color.back_color));
        if(getIntent() != null){
            // The caller must pass the device under "data", because every later step in this
            // screen reads dataBean.
            dataBean = (ManagerDeviceBean) getIntent().getSerializableExtra("data");
            if(getIntent().hasExtra("reconncet")){
                reconncet = getIntent().getBooleanExtra("reconncet",false);
                log.e("==============" +reconncet);
            }
            // A visible value of 1 shows the "cared" icon; any other value shows the cancelled
            // icon. onActivityResult repeats the same rule.
            if(dataBean.getVisible() == 1){
                deviceCare.setImageResource(R.drawable.device_detail_care);
            }else {
                deviceCare.setImageResource(R.drawable.device_detail_cancel_care);
            }
            // Content type 3 keeps the start/stop control and sets its first state from the device
            // status. Type 4 hides the control but keeps its layout space. Any other type leaves
            // the control as laid out.
            if(dataBean.getContentType() == 3){
                // A "shutdown" device starts in state 3, with no icon and the reconnect text. Any
                // other status starts in state 0, so the first tap sends "running".
                if(dataBean.getDevice_status().equals("shutdown")){
                    currentConnectType = 3;
                    deviceMachineImv.setVisibility(View.GONE);
                    deviceMachineTv.setTextColor(getResources().getColor(R.color.color_other));
                    deviceMachineTv.setText(getResources().getString(R.string.deviceDetailActivity_reconnect));
                }else{
                    currentConnectType = 0;
                    deviceMachineImv.setVisibility(View.VISIBLE);
                    deviceMachineImv.setImageResource(R.drawable.device_detail_start);
                    deviceMachineTv.setText(getResources().getString(R.string.deviceDetailActivity_measure));
                }

            }else if(dataBean.getContentType() == 4){
                //不是能够控制的设备
                device_detail_machine.setVisibility(View.INVISIBLE);
            }
            deviceName.setText(dataBean.getName());
            deviceType.setText(dataBean.getModel());
            devicePersonNum.setText(dataBean.getConcern()+"");
        }
        // A device whose id is already in the global monitor list gets the greyed "added" button,
        // which can no longer be clicked. A null list counts as empty.
        List<MonitorBean> monitorBeens = GlobleUserInfo.getInstance().getMonitorBeens();
        boolean flag = false;
        for (int i = 0; monitorBeens != null && i < monitorBeens.size();i++){
            MonitorBean monitorBean = monitorBeens.get(i);
            if(monitorBean.getDevice_id().equals(dataBean.getDevice_id())){
                deviceAdd.setText(getResources().getString(R.string.deviceDetailActivity_added));
                deviceAdd.setTextColor(Color.parseColor("#cccccc"));
                deviceAdd.setBackgroundResource(R.drawable.device_detail_monitor_shape);
                deviceAdd.setClickable(false);
                flag = true;
                break;
            }
        }
        // When no entry matches, the button keeps the normal style and stays clickable, so
        // joinDevice can still run.
        if(!flag){
            deviceAdd.setTextColor(Color.parseColor("#ffffff"));
            deviceAdd.setBackgroundResource(R.drawable.device_detail_monitor_shape_normal);
        }
        // The socket is opened only after this request returns an address, so the control does
        // nothing useful until then.
        getServiceIp();
    }

    @Override
    protected void onNewIntent(Intent data) {
        super.onNewIntent(data);
        // Only the reconnect flag is taken from a reused activity's new intent; dataBean and the
        // views keep their earlier values.
        if(data != null && data.hasExtra("reconncet")){
            reconncet = data.getBooleanExtra("reconncet",false);
        }
    }

    /**
     * One listener serves five views and switches on the id of the view that was tapped.
     */
    @OnClick({R.id.device_detail_cancel,R.id.device_detail_add_monitor,R.id.device_detail_machine,R.id.device_detail_more,R.id.device_detail_info})
    public void onDeviceDetailClick(View view){
        switch (view.getId()){
            case R.id.device_detail_cancel:
                finish();
                break;
            case R.id.device_detail_add_monitor:
                joinDevice();
                break;
            case R.id.device_detail_info:
                // The history screen receives the device id under "data" and the model under
                // "type".
                Intent info = new Intent(DeviceDetailActivity.this, HistoryActivity.class);
                info.putExtra("data",dataBean.getDevice_id());
                info.putExtra("type",dataBean.getModel());
                startActivity(info);
                break;
            case R.id.device_detail_machine:
                log.e("======currentConnectType======" +currentConnectType);
                log.e("======serviceIpFlag======" +serviceIpFlag);
                log.e("======isSend======" +isSend);
                // State 3 (shutdown, or reconnect attempts used up) makes the control ignore taps.
                if(currentConnectType == 3){
                    return;
                }
                // With no address yet, or after closeSocket, a failed connect or a failed send,
                // the tap only starts a new address fetch. A successful fetch reconnects, and the
                // user has to tap again to send.
                if(!serviceIpFlag){
                    getServiceIp();
                    return;
                }else{
                    if(currentConnectType != 3){
                        // A command still waiting for its reply blocks new ones. mOutRunnable
                        // stays null until a connection has succeeded, so early taps send nothing.
                        if(!isSend){
                            if(mOutRunnable != null){
                                // Wakes the writer thread with the current state: 0 leads to
                                // startDevice and 1 to stopDevice. The device's reply, read by the
                                // reader loop, then sets the next state.
                                mOutRunnable.sendType(currentConnectType);
                            }
                        }
                    }else{
                        mToastUtil.showTextShort(getResources().getString(R.string.deviceDetailActivity_tip));
                    }
                }

                break;
            case R.id.device_detail_more:
                // The info screen gets the whole bean and answers under request code 20, which
                // onActivityResult handles.
                Intent mIntent = new Intent(DeviceDetailActivity.this, DeviceInfoActivity.class);
                mIntent.putExtra("data",dataBean);
                startActivityForResult(mIntent,20);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK answer that carries data is used. The extras are checked in the order
        // visible, name, delete, and only the first one present is applied.
        if(requestCode == 20){
            if(resultCode != RESULT_OK){
                return;
            }
            if(data != null){
                if(data.hasExtra("visible")){
                    int visible = data.getIntExtra("visible",0);
                    dataBean.setVisible(visible);
                    // The same data is handed on as this activity's own result, so the caller of
                    // this screen also receives the change.
                    setResult(RESULT_OK,data);
                    if(dataBean.getVisible() == 1){
                        deviceCare.setImageResource(R.drawable.device_detail_care);
                    }else {
                        deviceCare.setImageResource(R.drawable.device_detail_cancel_care);
                    }
                }else if(data.hasExtra("name")){
                    dataBean.setName(data.getStringExtra("name"));
                    deviceName.setText(dataBean.getName());
                    setResult(RESULT_OK,data);
                }else if(data.hasExtra("delete")){
                    // A delete answer passes the result on and closes this screen, because the
                    // device it showed is gone.
                    setResult(RESULT_OK,data);
                    finish();
                }
            }

        }
    }

    /**
     * Asks the server to add this device to the user's monitors. On success it mirrors the change
     * in the global list without reloading it.
     */
    private void joinDevice() {
        ProgressSubscriber subscriber = new ProgressSubscriber<String>(DeviceDetailActivity.this,false, mToastUtil) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(String s) {
                super.onNext(s);
                LogUtil.e("添加或移除监控设备",s);
                // After success the button takes the greyed "added" look and stops responding, so
                // a second tap cannot repeat the request.
                deviceAdd.setTextColor(Color.parseColor("#cccccc"));
                deviceAdd.setBackgroundResource(R.drawable.device_detail_monitor_shape);
                deviceAdd.setClickable(false);
                deviceAdd.setText(getResources().getString(R.string.deviceDetailActivity_added));
                // The local entry copies the identifying fields from dataBean and stamps
                // created_time in seconds since the epoch, for example 1700000000123 ms becomes
                // 1700000000.
                MonitorBean bean = new MonitorBean();
                bean.setDevice_id(dataBean.getDevice_id());
                bean.setDevice_mac(dataBean.getDevice_mac());
                bean.setDevice_imei(dataBean.getDevice_imei());
                bean.setName(dataBean.getName());
                bean.setModel(dataBean.getModel());
                bean.setType(dataBean.getType());
                bean.setVisible(dataBean.getVisible());
                bean.setCreated_time(System.currentTimeMillis()/1000);
                GlobleUserInfo.getInstance().getMonitorBeens().add(bean);
                // Subscribers are told that the monitor list changed, with true as the event
                // value.
                EventBus.getDefault().post(new MonitorChangeEvent(true));
            }
        };
        // The request carries the logged-in user's id and this device's id.
        Map<String,String> map = new HashMap<>();
        map.put("user_id",GlobleUserInfo.getInstance().getBean().getUser_id());
        map.put("device_id",dataBean.getDevice_id());
        AppClient.getInstance().addMonitor(DeviceDetailActivity.this,subscriber,map);
    }

    /**
     * Runs on the main thread. The event data is a JSON list of MonitorBean, and only the first
     * entry whose device_id matches this device is applied; the loop then breaks.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEvent(DataEvent event) {
        if (event != null && ToolUtil.checkString(event.getData())) {
            final List<MonitorBean> list = GsonUtils.gsonToList(event.getData(), MonitorBean.class);
            for (int i = 0;i < list.size();i++){
                MonitorBean mBean = list.get(i);
                if(mBean.getDevice_id().equals(dataBean.getDevice_id())){
                    // CO2 is shown only for the listed models; every other model shows "--".
                    if(dataBean.getModel().equals("DT-9681") || dataBean.getModel().equals("DT-9682") || dataBean.getModel().equals("DT-9681W")){
                        co2.setText(Integer.valueOf(mBean.getCo2())+"");
                    }else{
                        co2.setText("--");
                    }
                    // TVOC is shown only for its own list of models, which differs from the CO2
                    // list. Other models show the "--TVOC" placeholder.
                    if(dataBean.getModel().equals("DT-9680") || dataBean.getModel().equals("DT-9682") || dataBean.getModel().equals("DT-9680W")){
                        tvoc.setText(mBean.getTVOC()+"TVOC");
                    }else{
                        tvoc.setText("--TVOC");
                    }
                    if(ToolUtil.checkString(mBean.getHcho())){
                        hcho.setText(mBean.getHcho()+" HCHO");
                    }else{
                        hcho.setText("--HCHO");
                    }
                    if(ToolUtil.checkString(mBean.getPm25())){
                        // "0000" is shown as "0". Any other value is parsed as an integer, so
                        // leading zeros drop: "0035" shows 35.
                        if(mBean.getPm25().equals("0000")){
                            pm25.setText("0");
                        }else{
                            pm25.setText(Integer.valueOf(mBean.getPm25())+"");
                        }
                    }else{
                        pm25.setText("--");
                    }
                    if(ToolUtil.checkString(mBean.getPm10())){
                        if(mBean.getPm10().equals("0000")){
                            pm10.setText("0");
                        }else{
                            pm10.setText(Integer.valueOf(mBean.getPm10())+"");
                        }
                    }else{
                        pm10.setText("--");
                    }
                    // The AQI badge is set only when both PM values exist. If either is "0000",
                    // type stays 0 and the first label is shown. Otherwise AqiUtil turns both
                    // values into a category: 0 and 1 have their own label and background, and
                    // every higher category shares the third one.
                    if(ToolUtil.checkString(mBean.getPm25()) && ToolUtil.checkString(mBean.getPm10())){
                        int type = 0;
                        if(!mBean.getPm25().equals("0000") && !mBean.getPm10().equals("0000")){
                            Integer mAqi = AqiUtil.getAqi(Integer.valueOf(mBean.getPm25()), Integer.valueOf(mBean.getPm10()));
                            type = AqiUtil.getTypeForAqi(mAqi);
                        }
                        if(type == 0){
                            aqi.setText(getResources().getString(R.string.monitor_adapter_aqi_you));
                            aqi.setBackgroundResource(R.drawable.monitor_aqi_1);
                        }else if(type == 1){
                            aqi.setText(getResources().getString(R.string.monitor_adapter_aqi_liang));
                            aqi.setBackgroundResource(R.drawable.monitor_aqi_2);
                        }else{
                            aqi.setText(getResources().getString(R.string.monitor_adapter_aqi_cha));
                            aqi.setBackgroundResource(R.drawable.monitor_aqi_5);
                        }
                    }
                    // Humidity and temperature are overwritten only when present, so a missing
                    // value leaves the last one on screen.
                    if(ToolUtil.checkString(mBean.getHumidity())){
                        humity.setText(mBean.getHumidity()+" %");
                    }
                    if(ToolUtil.checkString(mBean.getTemperature())){
                        temprature.setText(mBean.getTemperature()+" ℃");
                    }
                    time.setText(ToolUtil.deviceDateToString(mBean.getCreated_time()));

                    // The device status sets the control. "pause" gives state 0, ends any
                    // reconnect countdown and stops the fan. "shutdown" gives state 3, hides the
                    // icon and stops the fan. Any other non-empty status counts as running: state
                    // 1, the stop icon and a spinning fan.
                    if(ToolUtil.checkString(mBean.getDevice_status())){
                        if(mBean.getDevice_status().equals("pause")){

                            reconncet = false;
                            deviceMachineImv.setImageResource(R.drawable.device_detail_start);
                            deviceMachineTv.setText(getResources().getString(R.string.deviceDetailActivity_measure));
                            currentConnectType = 0;
                            if(funLife.getAnimation() != null){
                                funLife.clearAnimation();
                                funLife.setAnimation(null);
                            }
                        }else if(mBean.getDevice_status().equals("shutdown")){
                            currentConnectType = 3;
                            deviceMachineImv.setVisibility(View.GONE);
                            deviceMachineTv.setTextColor(getResources().getColor(R.color.color_other));
                            deviceMachineTv.setText(getResources().getString(R.string.deviceDetailActivity_reconnect));
                            if(funLife.getAnimation() != null){
                                funLife.clearAnimation();
                                funLife.setAnimation(null);
                            }
                        }else{
                            reconncet = false;
                            currentConnectType = 1;
                            deviceMachineImv.setImageResource(R.drawable.device_detail_stop);
                            deviceMachineTv.setText(getResources().getString(R.string.deviceDetailActivity_stop));
                            deviceMachineTv.setTextColor(getResources().getColor(R.color.color_other));
                            deviceMachineImv.setVisibility(View.VISIBLE);
                            if(funLife.getAnimation() == null){
                                funLife.startAnimation(mAnim);
                            }
                        }
                    }else{
                        // A missing status is treated like "pause", except that reconncet is left
                        // untouched, so a countdown goes on.
                        deviceMachineImv.setImageResource(R.drawable.device_detail_start);
                        deviceMachineTv.setText(getResources().getString(R.string.deviceDetailActivity_measure));
                        currentConnectType = 0;
                        if(funLife.getAnimation() != null){
                            funLife.clearAnimation();
                            funLife.setAnimation(null);
                        }
                    }
                    // Reached only when the status was "shutdown" or missing, because the other
                    // branches clear reconncet. Each such event costs one attempt: from 30, events
                    // 1 to 29 show "reconnecting" with state 0, and the thirtieth sets state 3
                    // with the reconnect text and ends the countdown.
                    if(reconncet){
                        reconncetNum--;
                        deviceMachineImv.setImageResource(R.drawable.device_detail_start);
                        if(reconncetNum == 0){
                            currentConnectType = 3;
                            reconncet = false;
                            deviceMachineTv.setTextColor(getResources().getColor(R.color.color_other));
                            deviceMachineTv.setText(getResources().getString(R.string.deviceDetailActivity_reconnect));
                        }else {
                            deviceMachineTv.setText(getResources().getString(R.string.deviceDetailActivity_reconnecting));
                            currentConnectType = 0;
                        }
                        deviceMachineTv.setTextColor(getResources().getColor(R.color.color_other));
                        if(funLife.getAnimation() != null){
                            funLife.clearAnimation();
                            funLife.setAnimation(null);
                        }
                    }
                    // A status of 1 shows the connected icon; any other value shows the
                    // disconnected one.
                    if (mBean.getStatus() == 1) {
                        deviceConnect.setImageResource(R.drawable.monitor_connect);
                    }else{
                        deviceConnect.setImageResource(R.drawable.monitor_disconnect);
                    }
                    break;
                }
            }

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering first keeps later DataEvents away from this activity's views once it is
        // destroyed.
        EventBus.getDefault().unregister(DeviceDetailActivity.this);
        // deviceFlag must be false before the socket closes, so that the reader, whose blocked
        // read then fails with an IOException, and the woken writer both leave their loops instead
        // of looping again.
        deviceFlag = false;
        try {
            closeSocket();
            if(mService != null){
                mService.shutdown();
                mService = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Fetches the device service's address from the server. The reply is JSON with "IP" and
     * "port".
     */
    private void getServiceIp(){
        ProgressSubscriber subscriber = new ProgressSubscriber<String>(DeviceDetailActivity.this,false,mToastUtil) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(String s) {
                super.onNext(s);
                LogUtil.e("获取设备IP地址",s);
                try {
                    JSONObject object = new JSONObject(s);
                    ipAddress = object.getString("IP");
                    ipPort = object.getInt("port");
                    // The old connection is closed first, which also clears serviceIpFlag. The
                    // flag must therefore be set after closeSocket, or it would end up false.
                    closeSocket();
                    serviceIpFlag = true;
                    initSocket();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Map<String,String> map = new HashMap<>();
        // user_id is added only when a user bean exists; device_id is always sent.
        if(GlobleUserInfo.getInstance().getBean() != null){
            map.put("user_id",GlobleUserInfo.getInstance().getBean().getUser_id());
        }
        map.put("device_id",dataBean.getDevice_id());
        AppClient.getInstance().getDeviceIp(this,subscriber,map);
    }



    /**
     * Runs on the pool. It connects to ipAddress:ipPort with a 5000 ms timeout, then starts the
     * reader loop and a new writer on the same pool, so one connection takes three pool tasks.
     */
    public void initSocket() {
        mService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    //连接设备服务，超时时间5秒
                    deviceSocket = new Socket();
                    deviceSocket.connect(new InetSocketAddress(ipAddress, ipPort), 5000);

                    if (deviceSocket != null) {
                        LogUtil.e("测试","设备连接成功了");
                        deviceOs = deviceSocket.getOutputStream();
                        deviceIs =deviceSocket.getInputStream();
                        mService.execute(new Runnable() {
                            @Override
                            public void run() {
                                // Blocks on read until data arrives. The loop ends at end of
                                // stream, on an IOException (as when closeSocket closes the
                                // streams), or when deviceFlag is found false before the next
                                // read.
                                while (deviceFlag){
                                    if(deviceIs != null){
                                        try {
                                            int read = deviceIs.read(buffer);
                                            //连接已被对端关闭
                                            if (read < 0) {
                                                break;
                                            }
                                            String str = new String(buffer, 0, read);
                                            try {
                                                // Any reply, even one that cannot be parsed, clears
                                                // isSend so that the next tap can send.
                                                isSend = false;
                                                JSONObject object = new JSONObject(str);
                                                String cmd = object.getString("cmd");
                                                if(ToolUtil.checkString(cmd)){
                                                    // "pause" sets state 0 and "running" sets state 1.
                                                    // Any other non-empty cmd keeps the current state
                                                    // but still posts it, so MyHandler brings the fan
                                                    // animation in line with that state.
                                                    if(cmd.equals("pause")){
                                                        currentConnectType = 0;
                                                    }else if(cmd.equals("running")){
                                                        currentConnectType = 1;
                                                    }
                                                    Message message = Message.obtain();
                                                    message.what = currentConnectType;
                                                    handler.sendMessage(message);
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                isSend = false;
                                            }
                                            LogUtil.e("获取的返回信息", "read content=" + str);
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                            break;
                                        }

                                    }
                                }
                            }
                        });
                        // A new writer is made for each connection and published through the
                        // volatile field, so the main thread's tap handler can reach it.
                        mOutRunnable = new DeviceSocketOutRunnable();
                        mService.execute(mOutRunnable);
                    }
                } catch (IOException e) {
                    // A failed or timed-out connect clears serviceIpFlag, so the next tap on the
                    // control fetches the address again.
                    LogUtil.e("测试","连接超时了！ " + e.getMessage());
                    serviceIpFlag = false;
                }
            }
        });
    }


    /**
     * 打开设备
     */
    private void startDevice(){
        // Runs on the writer thread. The command is an outer object with source, service and
        // content, where content holds cmd "running", the device id and the user id as token.
        if(deviceOs != null){
            try {
                JSONObject itemObject = new JSONObject();
                itemObject.put("source","app_client");
                itemObject.put("service","remote_control");

                JSONObject content = new JSONObject();
                content.put("cmd","running");
                content.put("device_id",dataBean.getDevice_id());
                content.put("token",GlobleUserInfo.getInstance().getBean().getUser_id());

                itemObject.put("content",content);
                LogUtil.e("startDevice",itemObject.toString());
                // Each command ends with CR LF after the JSON text.
                String text  = itemObject.toString()+"\r\n";
                // isSend is set before the write, so taps made while the command is on its way are
                // dropped until a reply or a failure.
                isSend = true;
                deviceOs.write(text.getBytes());
                deviceOs.flush();
            } catch (JSONException e) {
                e.printStackTrace();
            }catch (IOException  e){
                e.printStackTrace();
                // A write failure clears the send state and forces a new address fetch on the next
                // tap; a JSON error only logs.
                sendFailed();
            }
        }
    }

    /**
     * 关闭设备
     */
    private void stopDevice(){
        // The same message layout as startDevice, but with cmd "pause". It is sent when the
        // control is in state 1.
        if(deviceOs != null){
            try {
                JSONObject itemObject = new JSONObject();
                itemObject.put("source","app_client");
                itemObject.put("service","remote_control");

                JSONObject content = new JSONObject();
                content.put("cmd","pause");
                content.put("device_id",dataBean.getDevice_id());
                content.put("token",GlobleUserInfo.getInstance().getBean().getUser_id());

                itemObject.put("content",content);
                String text  = itemObject.toString()+"\r\n";
                LogUtil.e("stopDevice",itemObject.toString());
                isSend = true;
                deviceOs.write(text.getBytes());
                deviceOs.flush();
                LogUtil.e("测试","发送完成了");
            } catch (JSONException e) {
                e.printStackTrace();
            }catch (IOException  e){
                e.printStackTrace();
                // On a write failure the user is told and the next tap reconnects, through
                // sendFailed.
                sendFailed();
            }
        }
    }

    /**
     * The command did not reach the device service: the user is told, and the next tap asks for the
     * service's address and connects again.
     */
    private void sendFailed() {
        isSend = false;
        serviceIpFlag = false;
        // sendFailed is called on the writer thread, so the toast is posted to the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mToastUtil.showTextShort(getResources().getString(R.string.network_retry));
            }
        });
    }

    /**
     * Holds the activity only weakly, so a message still in the queue does not keep a destroyed
     * activity alive; messages that arrive after it is collected are ignored.
     */
    static class MyHandler extends Handler {

        WeakReference<DeviceDetailActivity> mActivity;

        public MyHandler(DeviceDetailActivity activity) {
            this.mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final DeviceDetailActivity activity = mActivity.get();
            if (activity != null) {
                // what 0 stops the fan and what 1 starts it if it is not already turning. Any
                // other value leaves the animation as it is.
                if (msg.what == 0) {
                    if(activity.funLife.getAnimation() != null){
                        activity.funLife.clearAnimation();
                        activity.funLife.setAnimation(null);
                    }
                }else if(msg.what == 1){
                    if(activity.funLife.getAnimation() == null){
                        activity.funLife.startAnimation(activity.mAnim);
                    }
                }
            }
        }
    }


    /**
     * 发送信息
     */
    private class DeviceSocketOutRunnable implements Runnable {
        /**
         * Set by shutDown, it ends this writer even while deviceFlag is still true. closeSocket
         * uses it to retire the writer of the old connection.
         */
        private boolean isBreak = false;
        private int type;
        /**
         * Marks a request that is still waiting. Several sendType calls before the writer wakes
         * merge into one send that uses the last type.
         */
        private boolean pending = false;

        /**
         * Called from the main thread. It records the type and wakes the writer that waits on this
         * object's monitor.
         */
        public void sendType(int type) {
            synchronized (this) {
                this.type = type;
                pending = true;
                notify();
            }
        }

        public void shutDown() {
            synchronized (this) {
                isBreak = true;
                notify();
            }
        }

        @Override
        public void run() {
            // Waits on this object's monitor until a request or a shutdown arrives, and consumes
            // the request inside the lock. The send itself happens outside the lock, so sendType
            // never has to wait for network I/O.
            while (deviceFlag) {
                synchronized (this) {
                    try {
                        while (!pending && !isBreak) {
                            wait();
                        }
                        pending = false;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Shutdown is checked after waking, so it wins over a request that is still
                // pending.
                if (isBreak) {
                    break;
                }
                LogUtil.e("测试","开始发送信息了");
                // Type 1 sends pause and type 0 sends running; any other type sends nothing and
                // the loop waits again.
                if (type == 1) {
                    stopDevice();
                }else if (type == 0) {
                    startDevice();
                }
            }
        }
    }


    /**
     * Clears serviceIpFlag, wakes the current writer so it exits, then closes the output stream,
     * the input stream and the socket, setting each field to null. It is called from getServiceIp
     * before each reconnect and from onDestroy.
     */
    private void closeSocket() {
        try {
            serviceIpFlag = false;
            if(mOutRunnable != null){
                mOutRunnable.shutDown();
            }
            if (deviceOs != null) {
                deviceOs.close();
                deviceOs = null;
            }
            if (deviceIs != null) {
                deviceIs.close();
                deviceIs = null;
            }
            if (deviceSocket != null) {
                deviceSocket.close();
                deviceSocket = null;
            }
        } catch (IOException e) {
            //忽略关闭时的异常
        }
    }
}
