/*
 * Lists the user's devices and adds a tapped one to the monitored devices. The list is a copy of
 * GlobleUserInfo's device list taken in onCreate. Each row's monitored state, though, is read live
 * from GlobleUserInfo's monitor list on every getView and every tap. A successful addMonitor
 * request appends a MonitorBean to that live list, posts MonitorChangeEvent and redraws, so the
 * row switches to the added text.
 */
package com.norribex.seeair_english;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norribex.bean.ManagerDeviceBean;
import com.norribex.bean.MonitorBean;
import com.norribex.event.MonitorChangeEvent;
import com.norribex.network.AppClient;
import com.norribex.network.ProgressSubscriber;
import com.norribex.setting.GlobleUserInfo;
import com.norribex.util.LogUtil;
import com.norribex.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * The user's devices; tapping one that is not monitored yet adds it to the monitor list.
 */
public class MonitorListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @BindView(R.id.monitorlist_lv)
    ListView lv;
    @BindView(R.id.monitorlist_blank)
    TextView blank;

    /**
     * Filled once in onCreate; later changes to GlobleUserInfo's device list do not reach it.
     */
    private List<ManagerDeviceBean> beans;
    private MonitorListAdapter adapter;
    private ToastUtil mToastUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monitor_list_layout);
        ButterKnife.bind(this);
        mToastUtil = new ToastUtil(this);
        beans = new ArrayList<>();
        beans.addAll(GlobleUserInfo.getInstance().getDeviceBeens());
        adapter = new MonitorListAdapter();
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);
        // Set only here, because beans never changes after onCreate.
        blank.setVisibility(beans.size() > 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Matches by device_id in a linear scan, and a null monitor list counts as empty. For example,
     * with monitored ids "5" and "7", device "7" returns true on the second pass.
     */
    private boolean isMonitored(ManagerDeviceBean dataBean) {
        List<MonitorBean> monitorBeens = GlobleUserInfo.getInstance().getMonitorBeens();
        for (int i = 0; monitorBeens != null && i < monitorBeens.size(); i++) {
            if (monitorBeens.get(i).getDevice_id().equals(dataBean.getDevice_id())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ManagerDeviceBean dataBean = beans.get(position);
        // Tapping an already monitored device does nothing, and its row shows the added text.
        if (!isMonitored(dataBean)) {
            joinDevice(dataBean);
        }
    }

    private void joinDevice(final ManagerDeviceBean dataBean) {
        ProgressSubscriber subscriber = new ProgressSubscriber<String>(this, true, mToastUtil) {
            @Override
            public void onNext(String s) {
                super.onNext(s);
                LogUtil.e("add monitor device", s);
                // The reply is only logged; the new entry is built from the tapped device's own
                // fields.
                MonitorBean bean = new MonitorBean();
                bean.setDevice_id(dataBean.getDevice_id());
                bean.setDevice_mac(dataBean.getDevice_mac());
                bean.setDevice_imei(dataBean.getDevice_imei());
                bean.setName(dataBean.getName());
                bean.setModel(dataBean.getModel());
                // The same model-to-type mapping as MonitorFragment.setData.
                if (dataBean.getModel().equals("DT-9681") || dataBean.getModel().equals("DT-9680") ||
                        dataBean.getModel().equals("DT-9682")) {
                    // For example, "DT-9682" gives "1001", "DT-968" gives "3001", and any other
                    // model such as "DT-9683" falls through to "2001".
                    bean.setType("1001");
                } else if (dataBean.getModel().equals("DT-968")) {
                    bean.setType("3001");
                } else {
                    bean.setType("2001");
                }
                bean.setVisible(dataBean.getVisible());
                // Seconds since the epoch, taken on the device when the reply arrives.
                bean.setCreated_time(System.currentTimeMillis() / 1000);
                // getMonitorBeens returns the live list, so isMonitored sees this entry at once.
                GlobleUserInfo.getInstance().getMonitorBeens().add(bean);
                // MonitorChangeEvent(true) goes to any EventBus subscriber of that event.
                EventBus.getDefault().post(new MonitorChangeEvent(true));
                // The redraw runs getView again, where isMonitored now returns true for this
                // device.
                adapter.notifyDataSetChanged();
            }
        };
        Map<String, String> map = new HashMap<>();
        map.put("user_id", GlobleUserInfo.getInstance().getBean().getUser_id());
        map.put("device_id", dataBean.getDevice_id());
        AppClient.getInstance().addMonitor(this, subscriber, map);
    }

    @OnClick({R.id.monitorlist_cancel})
    public void onMonitorListClick(View view) {
        switch (view.getId()) {
            case R.id.monitorlist_cancel:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mToastUtil != null) {
            mToastUtil.cancelToast();
        }
    }

    class MonitorListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return beans.size();
        }

        @Override
        public Object getItem(int position) {
            return beans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // There is no holder here, so the three TextViews are looked up on every call.
            if (convertView == null) {
                convertView = LayoutInflater.from(MonitorListActivity.this).inflate(R.layout.item_monitor_list_layout, parent, false);
            }
            ManagerDeviceBean bean = beans.get(position);
            ((TextView) convertView.findViewById(R.id.item_monitorlist_name)).setText(bean.getName());
            ((TextView) convertView.findViewById(R.id.item_monitorlist_model)).setText(bean.getModel());
            TextView state = (TextView) convertView.findViewById(R.id.item_monitorlist_state);
            // Both branches set text and color, so a recycled row never keeps the previous
            // device's state.
            if (isMonitored(bean)) {
                state.setText(getResources().getString(R.string.deviceDetailActivity_added));
                state.setTextColor(0xffcccccc);
            } else {
                state.setText(getResources().getString(R.string.monitorListActivity_add));
                state.setTextColor(0xff2c88f9);
            }
            return convertView;
        }
    }
}
