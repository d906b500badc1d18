/*
 * Shows the confirmation step before provisioning, choosing its instruction text by device type
 * and model name, then hands the same extras on to AddMachineActivity. onCreate reads the type,
 * title, device bean and reconnect flag from the intent, and onAddMachineClick forwards them to
 * the help or provisioning screen.
 */
package com.norribex.seeair_english;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norribex.bean.ManagerDeviceBean;

public class AddMachineConfirmActivity extends BaseActivity {


    @BindView(R.id.machine_title)
    TextView title;
    @BindView(R.id.machine_setting)
    TextView complete;
    @BindView(R.id.machine_setting_help)
    TextView help;
    @BindView(R.id.confirm_device_info)
    TextView info;
    @BindView(R.id.add_device_tv)
    TextView add_device_tv;

    private int deviceType = 1; //首先判断设备状态，是否是mxchip还是新esp芯片，mxchip，就是1，新芯片， 就是2。
    private String titleContent;
    private ManagerDeviceBean dataBean;
    /**
     * When true, the title reads as a reconnect, and this screen finishes after opening
     * AddMachineActivity so back skips it.
     */
    private boolean reconncet = false;
    /**
     * Set only for type-2 devices whose name contains 9680W, 969 or 9681W; otherwise it stays null
     * and the help screen receives null.
     */
    private String deviceName;


    /**
     * onCreate 预处理
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)

    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_confirm_machine_layout);
        ButterKnife.bind(this);
        if (getIntent()!=null){
             deviceType = getIntent().getIntExtra("deviceType",1);
             titleContent = getIntent().getStringExtra("title");
             dataBean = (ManagerDeviceBean) getIntent().getSerializableExtra("data");
             if (getIntent().hasExtra("reconncet")){
                 reconncet = getIntent().getBooleanExtra("reconncet",false);
                 if (reconncet){
                     title.setText(R.string.deviceDetailActivity_reconnect2);
                     add_device_tv.setText(R.string.deviceDetailActivity_reconnect2);
                 }
             }
            if (deviceType == 2){
                info.setText(R.string.confirm_device_info2);
                // Type-2 models whose name matches one of these strings get the type-1 instruction
                // text instead of the type-2 text.
                if (getIntent().hasExtra("deviceName") && getIntent().getStringExtra("deviceName")!=null && (getIntent().getStringExtra("deviceName").contains("9680W") || getIntent().getStringExtra("deviceName").contains("969") || getIntent().getStringExtra("deviceName").contains("9681W") ))
                {
                    deviceName = getIntent().getStringExtra("deviceName");
                    info.setText(R.string.confirm_device_info1);
                }
            }else {
                info.setText(R.string.confirm_device_info1);
            }
        }
        // Hidden on every path, whichever type or name was passed.
        help.setVisibility(View.INVISIBLE);
    }

    //响应点击事件
    @OnClick({R.id.machine_cancel, R.id.machine_setting_help, R.id.machine_setting})
    public void onAddMachineClick(View view) {
        switch (view.getId()) {
            case R.id.machine_cancel:
                onBackPressed();
                break;
            case R.id.machine_setting_help:
                Intent helpIntent = new Intent(this,AddMachineHelpActivity.class);
                helpIntent.putExtra("deviceType",deviceType);
                helpIntent.putExtra("deviceName",deviceName);
                startActivity(helpIntent);
                break;
            case R.id.machine_setting:
                // Passes on the type and title so AddMachineActivity picks the matching
                // provisioning path and heading.
                Intent intent = new Intent(this,AddMachineActivity.class);
                intent.putExtra("deviceType",deviceType);
                intent.putExtra("title",titleContent);
                intent.putExtra("reconncet",reconncet);
                intent.putExtra("data",dataBean);
                startActivity(intent);
                if (reconncet){
                    finish();
                }
                break;
        }
    }

}
