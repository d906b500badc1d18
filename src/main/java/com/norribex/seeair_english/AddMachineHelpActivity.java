/*
 * Shows one of two instruction texts, chosen from the launching intent, and closes on its back
 * button.
 */
package com.norribex.seeair_english;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

/**
 * Provisioning instructions. deviceType 1, and a type 2 device that comes with a deviceName (969,
 * 9680W, 9681W), get the first instructions, as AddMachineConfirmActivity words them.
 */
public class AddMachineHelpActivity extends BaseActivity {

    @BindView(R.id.machine_help_info)
    TextView info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_machine_help_layout);
        ButterKnife.bind(this);
        if (getIntent() != null) {
            // A missing extra counts as type 1.
            int deviceType = getIntent().getIntExtra("deviceType", 1);
            String deviceName = getIntent().getStringExtra("deviceName");
            // Only type 2 with no deviceName gets the second text. Type 1, any other value, and
            // type 2 with a name all get the first; for example, type 2 with name "969" gets
            // info1.
            if (deviceType == 2 && deviceName == null) {
                info.setText(R.string.addMachineHelpActivity_info2);
            } else {
                info.setText(R.string.addMachineHelpActivity_info1);
            }
        }
    }

    @OnClick({R.id.machine_cancel})
    public void onAddMachineHelpClick(View view) {
        // Only the back button is bound here, so the switch has a single case.
        switch (view.getId()) {
            case R.id.machine_cancel:
                onBackPressed();
                break;
        }
    }
}
