/*
 * Shows the signed-in user's profile (icon, nickname, gender, city) from the global user bean and
 * starts the screens that change it. With no icon yet, tapping the icon offers a sheet to take a
 * photo or pick one from the gallery; both are started from the hosting activity with request
 * codes 100 and 200, so their results go to the activity, not to this fragment. bmpSourcePath is
 * the shared state: takePhotos sets it before the camera runs, and updateIcon sets it from the
 * gallery URI, then uploads that file and stores the returned icon URLs. Camera and storage
 * permissions go through EasyPermissions, which re-asks a limited number of times.
 */
package com.norribex.fragment;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.norribex.bean.UserBean;
import com.norribex.database.CemDb;
import com.norribex.network.AppClient;
import com.norribex.network.CemImageLoaderStrategyManager;
import com.norribex.network.GlideImageLoaderOptions;
import com.norribex.network.ProgressSubscriber;
import com.norribex.seeair_english.ChangeUserInfoActivity;
import com.norribex.seeair_english.R;
import com.norribex.seeair_english.SettingActivity;
import com.norribex.seeair_english.UserIconActivity;
import com.norribex.setting.GlobleUserInfo;
import com.norribex.ui.dialog.ActionSheetDialog;
import com.norribex.util.BitmapUtil;
import com.norribex.util.LogUtil;
import com.norribex.util.ToastUtil;
import com.norribex.util.ToolUtil;
import com.tjy.Tools.log;

import java.io.File;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

public class MeFragment extends BaseFragment implements EasyPermissions.PermissionCallbacks {
    @BindView(R.id.me_user_icon)
    ImageView icon;
    @BindView(R.id.me_nickname_info)
    TextView nickname;
    @BindView(R.id.me_gender_info)
    TextView gender;
    @BindView(R.id.me_province_info)
    TextView address;
    /**
     * File to upload as the new icon: the camera target path or the resolved gallery path.
     */
    private String bmpSourcePath;
    View v;
    private Intent intent;
    private UserBean uBean;
    private ActionSheetDialog mSheetDialog;
    private ToastUtil mToastUtil;
    public static MeFragment newInstance() {
        return new MeFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_me_layout,container,false);
        ButterKnife.bind(this, v);
        initUserInfo();
        return v;
    }

    /**
     * Reads the user from global info once; updateInfo and updateIcon later use this same uBean
     * reference.
     */
    private void initUserInfo() {
        mToastUtil = new ToastUtil(context);
        uBean = GlobleUserInfo.getInstance().getBean();
        nickname.setText(uBean.getNickname());
        // Gender 0 shows the women string; any other value shows the men string.
        if(uBean.getGender() == 0){
            gender.setText(getResources().getString(R.string.me_gender_women));
        }else{
            gender.setText(getResources().getString(R.string.me_gender_men));
        }

        if (ToolUtil.checkString(uBean.getCity())){
            address.setText(uBean.getCity());
        }
        // The small icon URL is preferred for display and the full icon is the fallback; with
        // neither, the view keeps its layout image.
        String url = null;
        if(ToolUtil.checkString(uBean.getIcon_small())){
            url = uBean.getIcon_small();
        }else if (ToolUtil.checkString(uBean.getIcon())){
            url = uBean.getIcon();
        }
        if (ToolUtil.checkString(url)){
            loadUserIcon(url);
        }
    }

    @OnClick({R.id.me_user_icon, R.id.me_nickname_rl, R.id.me_gender_rl, R.id.me_province_rl, R.id.me_setting_rl})
    public void onMeClick(View v){
        switch(v.getId()){
            case R.id.me_user_icon:
                // If either icon URL exists, the viewer opens with the full icon first and the
                // small one as fallback; otherwise the photo source sheet is shown.
                if(ToolUtil.checkString(uBean.getIcon_small()) || ToolUtil.checkString(uBean.getIcon())){
                    intent = new Intent(context, UserIconActivity.class);
                    if(ToolUtil.checkString(uBean.getIcon())){
                        intent.putExtra("icon",uBean.getIcon());
                    }else{
                        intent.putExtra("icon",uBean.getIcon_small());
                    }
                    // Started from the activity with code 30, so the result is delivered to the
                    // activity.
                    getActivity().startActivityForResult(intent,30);
                }else{
                    showPhotoChooseDialog();
                }
                break;

            case R.id.me_nickname_rl:
                intent = new Intent(context, ChangeUserInfoActivity.class);
                intent.putExtra("type",2);
                // Opens the edit screen in type 2 with request code 100, started from this
                // fragment.
                startActivityForResult(intent,100);
                break;

            case R.id.me_gender_rl:
                intent = new Intent(context, ChangeUserInfoActivity.class);
                intent.putExtra("type",3);
                // Opens the edit screen in type 3 with request code 200.
                startActivityForResult(intent,200);
                break;

            case R.id.me_setting_rl:
                intent = new Intent(context, SettingActivity.class);
                startActivity(intent);
                break;


        }
    }
    public void updateInfo(){
        nickname.setText(uBean.getNickname());
        if(uBean.getGender() == 0){
            gender.setText("女");
        }else{
            gender.setText("男");
        }
        // The city is only overwritten when it is non-empty, so an emptied city leaves the old
        // text on screen.
        if (ToolUtil.checkString(uBean.getCity())){
            address.setText(uBean.getCity());
        }
    }
    /**
     * Counts denied permission requests; it caps how many times onPermissionsDenied asks again.
     */
    private int permissionFlag = 0;
    /**
     * For code 200 the path comes from the gallery URI in data; for any other code the path set
     * earlier by takePhotos is used. Nothing is uploaded while bmpSourcePath is null.
     */
    public void updateIcon(int requestcode,Intent data) {
        if(requestcode == 200){
            Uri dataUri = data.getData();
            bmpSourcePath = BitmapUtil.getRealPathFromURI(context, dataUri);  //拿到的图片路径

        }
            /*====================================请求接口==============================*/
        if (bmpSourcePath != null) {
            ProgressSubscriber p = new ProgressSubscriber<String>(context, true, mToastUtil, false, false) {
                @Override
                public void onNext(String s) {
                    if (ToolUtil.checkString(s)) {
                        LogUtil.e("修改图片11", s);
                        try {
                            JSONObject o = new JSONObject(s);
                            // Both keys must be present; a missing one throws and is caught here,
                            // so icon may already be updated while icon_small is not.
                            uBean.setIcon(o.getString("icon"));
                            uBean.setIcon_small(o.getString("icon_small"));

                            GlideImageLoaderOptions options = new GlideImageLoaderOptions.Bulider().
                                    imageType(GlideImageLoaderOptions.IMAGE_TYPE_URL).
                                    diskCacheStrategy(DiskCacheStrategy.ALL).
                                    placeHolder(R.drawable.me_usericon).
                                    tranform(new CropCircleTransformation(context)).
                                    error(R.drawable.me_usericon).build();
                            CemImageLoaderStrategyManager.getIntance().showImage(icon, uBean.getIcon_small(), options);

                            // Saves the updated bean so the new URLs are stored locally.
                            CemDb.getDb().saveOrUpdateUserBean(uBean);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

            };
            AppClient.getInstance().updateUserIcon(this, p, uBean.getUser_id(), bmpSourcePath);
        }
    }
    /**
     * Re-shows the icon from uBean with the same small-first choice as initUserInfo.
     */
    public void updateCurrentIcon() {
        String url = null;
        if(ToolUtil.checkString(uBean.getIcon_small())){
            url = uBean.getIcon_small();
        }else if (ToolUtil.checkString(uBean.getIcon())){
            url = uBean.getIcon();
        }
        if (ToolUtil.checkString(url)){
            loadUserIcon(url);
        }
    }

    /**
     * Loads url into the icon view, cropped to a circle, with the default drawable as placeholder
     * and as the error image.
     */
    private void loadUserIcon(String url) {
        GlideImageLoaderOptions options = new GlideImageLoaderOptions
                .Bulider()
                .imageType(GlideImageLoaderOptions.IMAGE_TYPE_URL)
                .placeHolder(R.drawable.me_usericon)
                .tranform(new CropCircleTransformation(context))
                .error(R.drawable.me_usericon)
                .build();
       CemImageLoaderStrategyManager.getIntance().showImage(icon,url,options);
    }


    /**
     * The sheet is built and cached on the first call, which passes 1 to showComment; later calls
     * reuse it and pass 0.
     */
    private void showPhotoChooseDialog() {
        if(mSheetDialog == null){
            mSheetDialog = new ActionSheetDialog(context).builder()
                    .setCancelable(true).setCanceledOnTouchOutside(true)
                    .addSheetItem(getResources().getString(R.string.UserIconActivity_dialog_camera), ActionSheetDialog.SheetItemColor.BLACK,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    /*==========6.0权限管理==============*/
                                    String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
                                    // With both permissions already granted the camera starts at
                                    // once; otherwise the request result arrives in
                                    // onPermissionsGranted or onPermissionsDenied.
                                    if (EasyPermissions.hasPermissions(context, perms)) {
                                        takePhotos();
                                    } else {
                                        EasyPermissions.requestPermissions(MeFragment.this, context.getResources().getString(R.string.permission_read_external), 0, perms);
                                    }

                                }
                            }).addSheetItem(getResources().getString(R.string.UserIconActivity_dialog_gallry), ActionSheetDialog.SheetItemColor.BLACK,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    openPhotos();
                                }
                            });
            mSheetDialog.showComment(1);
        }else{
            mSheetDialog.showComment(0);
        }
    }

    /**
     * Sends the camera to a fixed file and keeps its path in bmpSourcePath so updateIcon can
     * upload the same file after request code 100.
     */
    protected void takePhotos() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        bmpSourcePath = BitmapUtil.getRealFilePath(context,"seeAir/userIcon","userIcon.jpg");
        LogUtil.e("拍照路径",bmpSourcePath);
        File file = new File(bmpSourcePath);
        // Deleting any earlier capture means the file holds only the photo from this run.
        if (file.exists()) {
            file.delete();
        }

        File file1 = new File(bmpSourcePath);
        Uri imageUri = null;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            imageUri = FileProvider.getUriForFile(context, "com.norribex.seeair_english.fileprovider", file1);
        } else {
            imageUri = Uri.fromFile(file1);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.putExtra(ToolUtil.Camera, "Camrea");
        getActivity().startActivityForResult(intent, 100);
    }

    /**
     * Pick a photo from the gallery
     */
    protected void openPhotos() {
        Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        i.setType("image/*");
        // Started from the activity with code 200; updateIcon resolves the picked URI for that
        // code.
        getActivity().startActivityForResult(i, 200);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing the result on to EasyPermissions makes it call onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        String[] perm = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        // Checks both permissions again, because this callback can fire when only some of them
        // were granted.
        if (EasyPermissions.hasPermissions(context, perm)) {
            takePhotos();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        permissionFlag++;
        log.e("返回结果2requestCode=" + requestCode + "  ;perms=" + perms.toString());
        // Asks again on the first three denials (flag values 1 to 3); from the fourth denial on,
        // nothing more is requested.
        if (permissionFlag <= 3) {
            String[] perm = perms.toArray(new String[perms.size()]);
            EasyPermissions.requestPermissions(this, getResources().getString(R.string.permission_read_external), 0, perm);
        }
    }
}
