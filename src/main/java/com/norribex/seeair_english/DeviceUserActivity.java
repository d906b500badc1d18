/*
 * Shows another user's profile, read from the serialized UserBean passed as the "data" extra. It
 * reuses fragment_me_layout with the settings row hidden. initData fills nickname, gender and
 * city, then loadUserIcon shows the best available avatar cropped to a circle.
 */
package com.norribex.seeair_english;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norribex.bean.UserBean;
import com.norribex.network.CemImageLoaderStrategyManager;
import com.norribex.network.GlideImageLoaderOptions;
import com.norribex.util.ToolUtil;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * 设备管理员的资料
 */
public class DeviceUserActivity extends BaseActivity {
    @BindView(R.id.me_user_icon)
    ImageView icon;
    @BindView(R.id.me_nickname_info)
    TextView nickname;
    @BindView(R.id.me_gender_info)
    TextView gender;
    @BindView(R.id.me_province_info)
    TextView address;
    @BindView(R.id.me_setting_rl)
    RelativeLayout settingRl;
    UserBean uBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_me_layout);
        ButterKnife.bind(this);
        // Hides the shared layout's settings row in this screen.
        settingRl.setVisibility(View.GONE);
        initData();
    }

    private void initData() {
        if (getIntent() != null) {
            uBean = (UserBean) getIntent().getSerializableExtra("data");
            nickname.setText(uBean.getNickname());
            // Gender 0 shows the female label. Any other value, including unexpected ones, shows
            // the male label.
            if(uBean.getGender()==0){
                gender.setText("女");
            }else{
                gender.setText("男");
            }
            // City is set only when it passes ToolUtil.checkString, otherwise the layout's own
            // text stays.
            if (ToolUtil.checkString(uBean.getCity())) {
                address.setText(uBean.getCity());
            }
            String icon_url = null;
            // Prefers icon_small over icon. If neither passes, no load starts and the ImageView
            // keeps what the layout gave it.
            if (ToolUtil.checkString(uBean.getIcon_small())) {
                icon_url = uBean.getIcon_small();
            } else if (ToolUtil.checkString(uBean.getIcon())) {
                icon_url = uBean.getIcon();
            }
            if (ToolUtil.checkString(icon_url)) {
                loadUserIcon(icon_url);
            }
        }
    }

    /**
     * 加载人员头像
     *
     * @param url
     */
    private void loadUserIcon(String url) {
        // Loads the URL as a circle-cropped image, with me_usericon shown while loading and on
        // failure.
        GlideImageLoaderOptions options = new GlideImageLoaderOptions.Bulider().imageType(GlideImageLoaderOptions.IMAGE_TYPE_URL)
                .tranform(new CropCircleTransformation(this)).placeHolder(R.drawable.me_usericon)
                .error(R.drawable.me_usericon).build();
        CemImageLoaderStrategyManager.getIntance().showImage(icon, url, options);
    }
}
