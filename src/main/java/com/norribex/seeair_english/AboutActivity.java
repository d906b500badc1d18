/*
 * Shows the about screen with a fixed version label and closes it when about_cancel is tapped.
 */
package com.norribex.seeair_english;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

/**
 * Description : - 关于
 */
public class AboutActivity extends BaseActivity {

    @BindView(R.id.about_version)
    TextView version;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_layout);
        ButterKnife.bind(this);
        // The version text is fixed here, not read from the package.
        version.setText("v1.3");

    }



    @OnClick({R.id.about_cancel})
    public void onAboutClick(View v) {
        switch (v.getId()) {
            case R.id.about_cancel:
                // Closes through onBackPressed, the same as the back key.
                onBackPressed();
                break;
        }
    }
}
