/*
 * Shows the user's managed devices as a tappable list and returns the picked ones to the caller.
 * onCreate turns each ManagerDeviceBean from GlobleUserInfo into an InviteDeviceBean, and gives
 * type 2 to those whose id matches an entry passed in under "data". onItemClick then flips other
 * rows between type 0 and 1, and the next button returns the type-1 rows. The adapter reads the
 * shared beans list, so each change to it is followed by notifyDataSetChanged or by leaving the
 * screen.
 */
package com.norribex.seeair_english;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norribex.adapter.DeviceChoiceAdapter;
import com.norribex.bean.InviteDeviceBean;
import com.norribex.bean.ManagerDeviceBean;
import com.norribex.setting.GlobleUserInfo;
import com.norribex.util.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DeviceChoiceActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @BindView(R.id.deviceChoice_lv)
    ListView lv;
    /**
     * One row per device, in the order GlobleUserInfo returns them.
     */
    List<InviteDeviceBean> beans;
    DeviceChoiceAdapter adapter;

    /**
     * Devices the caller already holds; only read in onCreate to mark matching rows.
     */
    List<InviteDeviceBean> addBeans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_choice_layout);
        ButterKnife.bind(this);
        beans = new ArrayList<>();
        addBeans = new ArrayList<>();
        if (getIntent() != null) {
            if (getIntent().hasExtra("data")) {
                addBeans.addAll((List<InviteDeviceBean>) getIntent().getSerializableExtra("data"));
                // The last entry of the incoming list is dropped before matching, so its device
                // never gets type 2.
                addBeans.remove(addBeans.size() - 1);
            }
        }
        List<ManagerDeviceBean> deviceBeans = GlobleUserInfo.getInstance().getDeviceBeens();
        for (int i = 0; i < deviceBeans.size(); i++) {
            InviteDeviceBean inviteDeviceBean = new InviteDeviceBean();
            ManagerDeviceBean managerDeviceBean = deviceBeans.get(i);
            inviteDeviceBean.setName(managerDeviceBean.getName());
            inviteDeviceBean.setDeviceId(managerDeviceBean.getDevice_id());
            // With n devices and m incoming entries this makes up to n*m comparisons; the first
            // matching id sets type 2 and stops the inner loop.
            for (int j = 0; j < addBeans.size(); j++) {
                if (addBeans.get(j).getDeviceId().equals(managerDeviceBean.getDevice_id())) {
                    inviteDeviceBean.setType(2);
                    break;
                }
            }
            beans.add(inviteDeviceBean);
        }
        adapter = new DeviceChoiceAdapter(this, beans);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);
    }

    @OnClick({R.id.deviceChoice__cancel, R.id.deviceChoice_next})
    public void onDeviceChoiceClick(View v) {
        switch (v.getId()) {
            case R.id.deviceChoice__cancel:
                finish();
                break;
            case R.id.deviceChoice_next:
                List<InviteDeviceBean> chosenBeans = new ArrayList<>();
                for (int i = 0; i < beans.size(); i++) {
                    InviteDeviceBean inviteDeviceBean = beans.get(i);
                    // Picked rows are reset to 0 before being returned. Example: rows A(0), B(1),
                    // C(2) give a result of [B] with B's type now 0; C is never returned.
                    if (inviteDeviceBean.getType() == 1) {
                        inviteDeviceBean.setType(0);
                        chosenBeans.add(inviteDeviceBean);
                    }
                }
                Intent intent = new Intent(this, InviteActivity.class);
                LogUtil.e("测试", "选择的设备个数=" + chosenBeans.size());
                intent.putExtra("data", (Serializable) chosenBeans);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        InviteDeviceBean bean = beans.get(position);
        // Type-2 rows ignore taps, so devices the caller already holds can't be picked again.
        if (bean.getType() < 2) {
            if (bean.getType() == 0) {
                bean.setType(1);
            } else {
                bean.setType(0);
            }
            adapter.notifyDataSetChanged();
        }
    }
}
