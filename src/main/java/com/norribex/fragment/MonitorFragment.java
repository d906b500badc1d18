/*
 * Shows the user's monitored devices in a DeleteListView and feeds a bound LoopInfoService an
 * array of {device_id, type} entries for them. setData parses a server reply into beans, toggles
 * the blank placeholder, derives each type from the device model and hands the array to the
 * service, retrying every 100 ms until the service connects. monitorChange rebuilds the list from
 * GlobleUserInfo instead. isStop, set by stopLoop and cleared by continueLoop, decides whether a
 * new array only replaces the service's list or starts the loop. handleData copies incoming
 * readings onto matching beans, and monitorDelete removes a device on the server and then locally.
 */
package com.norribex.fragment;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norribex.adapter.MonitorContentAdapter;
import com.norribex.bean.MonitorBean;
import com.norribex.network.AppClient;
import com.norribex.network.LoopInfoService;
import com.norribex.network.ProgressSubscriber;
import com.norribex.seeair_english.DeviceListActivity;
import com.norribex.seeair_english.HistoryActivity;
import com.norribex.seeair_english.MonitorListActivity;
import com.norribex.seeair_english.R;
import com.norribex.setting.GlobleUserInfo;
import com.norribex.ui.dialog.AddMachinePopWindow;
import com.norribex.ui.dialog.DeleteListView;
import com.norribex.util.GsonUtils;
import com.norribex.util.LogUtil;
import com.norribex.util.ToastUtil;
import com.norribex.util.ToolUtil;
import com.trello.rxlifecycle.components.support.RxFragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MonitorFragment extends BaseFragment implements AdapterView.OnItemClickListener, MonitorContentAdapter.OnMonitorDeleteListener {
    @BindView(R.id.monitor_add)
    ImageView addMonitor;
    @BindView(R.id.monitor_all_content)
    DeleteListView lv;
    View v;
    @BindView(R.id.monitor_blank)
    LinearLayout blank;
    @BindView(R.id.monitor_top)
    RelativeLayout top;
    @BindView(R.id.monitor_rl)
    RelativeLayout monitorRl;

    /**
     * The adapter displays beans, so every method edits beans in place (clear, addAll, remove)
     * rather than replacing it.
     */
    private MonitorContentAdapter adapter;
    private List<MonitorBean> beans;
    /**
     * Posts the retry runnable from setData; onDetach removes all of its pending callbacks.
     */
    Handler handler = new Handler();
    private AddMachinePopWindow mPopWindow;
    private ToastUtil mToastUtil;

    /**
     * Holds {device_id, type} entries for the service. setData and monitorChange build it anew from
     * their list, and monitorChange may set it to null.
     */
    JSONArray jsonArray = new JSONArray();
    /**
     * Null until onServiceConnected and again after onServiceDisconnected.
     */
    private LoopInfoService loopInfoService;
    /**
     * While true, new arrays go to setArray, so polling is not restarted.
     */
    private boolean isStop = false;

    public static MonitorFragment newInstance() {
        return new MonitorFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getArguments();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_monitor_layout, container, false);
        ButterKnife.bind(this, v);

        // Moves the top bar down by the status bar height so it sits below the status bar.
        int statusBarHeight = ToolUtil.getStatusBarHeight(context);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) top.getLayoutParams();
        layoutParams.topMargin = statusBarHeight;
        top.setLayoutParams(layoutParams);
        // Binding completes later, in onServiceConnected, so loopInfoService may still be null
        // when setData first runs.
        initService();
        // Must come after ButterKnife.bind, because initData uses the bound lv.
        initData();
        return v;
    }

    private void initService() {
        Intent intent = new Intent(context, LoopInfoService.class);
        context.bindService(intent, serviceConnection, Service.BIND_AUTO_CREATE);
    }

    private void initData() {
        mToastUtil = new ToastUtil(context);
        beans = new ArrayList<>();
        // setMaxDistance gets 70 dp converted to pixels for the current screen.
        lv.setMaxDistance(ToolUtil.dpToPx(context, 70));
        // Passing this makes monitorDelete the adapter's delete callback.
        adapter = new MonitorContentAdapter(context, beans, lv, this);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);
    }

    /**
     * result must be a JSON object. A missing or blank "devices" entry leaves list null, which
     * empties beans and shows the blank view. A JSONException is only printed, and any changes
     * made before it are kept.
     */
    public void setData(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            List<MonitorBean> list = null;
            if (jsonObject.has("devices") && ToolUtil.checkString(jsonObject.getString("devices"))) {
                // "devices" is read as a string and parsed again by Gson into MonitorBean objects.
                list = GsonUtils.gsonToList(jsonObject.getString("devices"), MonitorBean.class);
            }
            beans.clear();
            // A fresh array on each call, so devices from an earlier result are not sent again.
            jsonArray = new JSONArray();
            if (list != null && list.size() > 0) {
                if (blank.getVisibility() != View.GONE) {
                    blank.setVisibility(View.GONE);
                }
                beans.addAll(list);
                for (int i = 0; i < beans.size(); i++) {
                    MonitorBean bean = beans.get(i);
                    JSONObject json = new JSONObject();
                    json.put("device_id", bean.getDevice_id());
                    // Exact string matches: DT-9680 gives 1001, DT-968 gives 3001, and any other
                    // model, for example DT-9683, gives 2001.
                    if (bean.getModel().equals("DT-9681") || bean.getModel().equals("DT-9680") ||
                            bean.getModel().equals("DT-9682")) {
                        json.put("type", "1001");
                    } else if (bean.getModel().equals("DT-968")) {
                        json.put("type", "3001");
                    } else {
                        json.put("type", "2001");
                    }
                    if (jsonArray == null) {
                        jsonArray = new JSONArray();
                    }
                    jsonArray.put(json);
                }
                if (jsonArray.length() > 0) {
                    if (loopInfoService != null) {
                        // While stopped, only the service's array is replaced; otherwise startLoop
                        // begins polling with it.
                        if (isStop) {
                            loopInfoService.setArray(jsonArray);
                        } else {
                            loopInfoService.startLoop(jsonArray);
                        }
                    } else {
                        // If the service is not connected yet, the array is handed on every 100 ms
                        // until it is, as setData would (setArray while stopped).
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (loopInfoService == null) {
                                    // Reposts itself until the service connects or onDetach
                                    // removes it. It reads jsonArray at run time, so the array
                                    // from the latest setData is the one sent.
                                    handler.postDelayed(this, 100);
                                } else if (isStop) {
                                    loopInfoService.setArray(jsonArray);
                                } else {
                                    loopInfoService.startLoop(jsonArray);
                                }
                            }
                        }, 100);
                    }
                }
            } else {
                // An empty or missing device list shows the blank placeholder instead of the list.
                if (blank.getVisibility() == View.GONE) {
                    blank.setVisibility(View.VISIBLE);
                }
            }
            adapter.notifyDataSetChanged();
            // Hands the current list to GlobleUserInfo, which monitorChange later reads back.
            GlobleUserInfo.getInstance().addMonitorBeens(beans);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void continueLoop() {
        // The flag is cleared even when no service is bound, so the next array handed over starts
        // the loop.
        isStop = false;
        if (loopInfoService != null) {
            loopInfoService.continueLoop();
        }
    }

    public void stopLoop() {
        // Set even when no service is bound, so a later setData only calls setArray.
        isStop = true;
        if(loopInfoService != null){
            loopInfoService.stopLoop();
        }
    }

    @OnClick({R.id.monitor_add, R.id.monitor_add_device})
    public void onMonitorClick(View view) {
        if (view.getId() == R.id.monitor_add) {
            // The popup and its listener are created once, on the first tap, and reused afterward.
            if (mPopWindow == null) {
                mPopWindow = new AddMachinePopWindow(context);
                mPopWindow.setOnAddMachineListener(new AddMachinePopWindow.OnAddMachineListener() {
                    @Override
                    public void addMachine(int category) {
                        // Category 1 opens the device list and 2 opens the monitor list; any other
                        // value does nothing.
                        if (category == 1) {
                            Intent intent = new Intent(context, DeviceListActivity.class);
                            context.startActivity(intent);
                        } else if (category == 2) {
                            Intent intent = new Intent(context, MonitorListActivity.class);
                            startActivity(intent);
                        }
                    }
                });
            }
            // Drops the popup below addMonitor, shifted 68 dp left and 12 dp down.
            mPopWindow.showAsDropDown(addMonitor, ToolUtil.dpToPx(context, -68), ToolUtil.dpToPx(context, 12));
        } else if (view.getId() == R.id.monitor_add_device) {
            Intent intent = new Intent(context, DeviceListActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops pending setData retries so none runs after detach.
        handler.removeCallbacksAndMessages(null);
        // Pairs with the bindService call in initService.
        context.unbindService(serviceConnection);
    }

    ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.e("bindservice", "ssssssssssssssssssssssssss");
            // The binder must be a LoopInfoService.LoopBinder, or this cast throws
            // ClassCastException.
            loopInfoService = ((LoopInfoService.LoopBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            loopInfoService = null;
        }
    };

    /**
     * data is a JSON array of readings. Each bean takes its values from the first reading with the
     * same device_id. Beans with no reading keep their old values, and readings for unknown
     * devices are ignored. Example: with beans A and B and readings for B and C, only B changes.
     */
    public void handleData(String data) {
        List<MonitorBean> readings = GsonUtils.gsonToList(data, MonitorBean.class);
        for (int i = 0; i < beans.size(); i++) {
            MonitorBean bean = beans.get(i);
            for (int j = 0; j < readings.size(); j++) {
                MonitorBean reading = readings.get(j);
                if (bean.getDevice_id().equals(reading.getDevice_id())) {
                    bean.setPm25(reading.getPm25());
                    bean.setPm10(reading.getPm10());
                    bean.setCo2(reading.getCo2());
                    bean.setHcho(reading.getHcho());
                    bean.setTVOC(reading.getTVOC());
                    bean.setTemperature(reading.getTemperature());
                    bean.setHumidity(reading.getHumidity());
                    bean.setCreated_time(reading.getCreated_time());
                    bean.setBattery(reading.getBattery());
                    bean.setDevice_status(reading.getDevice_status());
                    bean.setStatus(reading.getStatus());
                    bean.setVisible(reading.getVisible());
                    break;
                }
            }
        }
        adapter.updateInfo();
    }

    /**
     * Unlike setData, each type comes from the bean's own getType rather than its model, and an
     * empty list sends null to the service. loopInfoService is used without a null check, so the
     * service must already be connected.
     */
    public void monitorChange() {
        List<MonitorBean> monitorBeans = GlobleUserInfo.getInstance().getMonitorBeens();
        beans.clear();
        beans.addAll(monitorBeans);
        jsonArray = new JSONArray();
        try {
            if (beans.size() > 0) {
                for (int i = 0; i < beans.size(); i++) {
                    MonitorBean bean = beans.get(i);
                    JSONObject json = new JSONObject();
                    json.put("device_id", bean.getDevice_id());
                    json.put("type", bean.getType());
                    if (jsonArray == null) {
                        jsonArray = new JSONArray();
                    }
                    jsonArray.put(json);
                }
            } else {
                // Null, not an empty array, is what the service receives when no devices remain.
                jsonArray = null;
            }
            adapter.notifyDataSetChanged();
            // Same rule as setData: setArray while stopped, startLoop otherwise.
            if (isStop) {
                loopInfoService.setArray(jsonArray);
            } else {
                loopInfoService.startLoop(jsonArray);
            }
            // The blank placeholder is shown only when no devices remain.
            if (beans.size() > 0) {
                if (blank.getVisibility() == View.VISIBLE) {
                    blank.setVisibility(View.GONE);
                }
            } else {
                if (blank.getVisibility() == View.GONE) {
                    blank.setVisibility(View.VISIBLE);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //查看详情
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MonitorBean bean = beans.get(position);
        Intent intent = new Intent(context, HistoryActivity.class);
        // HistoryActivity receives the device id as "data" and the model as "type".
        intent.putExtra("data", bean.getDevice_id());
        intent.putExtra("type", bean.getModel());
        startActivity(intent);
    }

    @Override
    public void monitorDelete(final int position) {
        // bean is captured before the request; the reply removes the row of that device wherever
        // the list holds it by then.
        final MonitorBean bean = beans.get(position);
        ProgressSubscriber subscriber = new ProgressSubscriber<String>(context, true, mToastUtil) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(String o) {
                // On success, the first bean with the deleted device's id is removed, the list is
                // refreshed, the bean is dropped from GlobleUserInfo and the placeholder is
                // toggled.
                super.onNext(o);
                LogUtil.e("移除监控设备", o);
                for (int i = 0; i < beans.size(); i++) {
                    if (beans.get(i).getDevice_id().equals(bean.getDevice_id())) {
                        beans.remove(i);
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
                GlobleUserInfo.getInstance().removeMonitorBean(bean);
                if (beans.size() > 0) {
                    if (blank.getVisibility() == View.VISIBLE) {
                        blank.setVisibility(View.GONE);
                    }
                } else {
                    if (blank.getVisibility() == View.GONE) {
                        blank.setVisibility(View.VISIBLE);
                    }
                }
            }
        };
        // The request sends the current user's user_id and the device_id of the row being deleted.
        Map<String, String> map = new HashMap<>();
        map.put("user_id", GlobleUserInfo.getInstance().getBean().getUser_id());
        map.put("device_id", bean.getDevice_id());
        // context is cast to RxFragmentActivity, so the fragment must be attached to one.
        AppClient.getInstance().removeMonitor((RxFragmentActivity) context, subscriber, map);
    }

}
