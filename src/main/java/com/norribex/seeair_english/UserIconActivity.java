/*
 * Shows the user's avatar at full size and lets the user replace or save it. onCreate loads the
 * URL from the "icon" extra into the PhotoView through CemImageLoaderStrategyManager, and also as
 * a Bitmap through Glide into simpleTarget, which keeps it in bmp. The "more" view opens a sheet
 * with camera, gallery and save choices. Camera and gallery use request codes 100 and 200, and
 * onActivityResult sets bmpSourcePath and calls updateIcon to upload that file. A successful
 * upload stores the new icon URLs in the user bean and the database, reloads the image and sets
 * result code 20.
 */
package com.norribex.seeair_english;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.norribex.database.CemDb;
import com.norribex.network.AppClient;
import com.norribex.network.CemImageLoaderStrategyManager;
import com.norribex.network.GlideImageLoaderOptions;
import com.norribex.network.ProgressSubscriber;
import com.norribex.setting.GlobleUserInfo;
import com.norribex.ui.dialog.ActionSheetDialog;
import com.norribex.util.BitmapUtil;
import com.norribex.util.LogUtil;
import com.norribex.util.ToastUtil;
import com.norribex.util.ToolUtil;
import com.github.chrisbanes.photoview.PhotoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class UserIconActivity extends BaseActivity {
    @BindView(R.id.userIcon_imv)
    PhotoView imv;
    // 弹出对话框
    private ActionSheetDialog mSheetDialog;
    /**
     * userIcon is the URL from the intent; bmpSourcePath is the local file that updateIcon
     * uploads, set by takePhotos or from the gallery result.
     */
    private String userIcon, bmpSourcePath;
    /**
     * Holds the last Bitmap delivered to simpleTarget; the save choice does nothing while it is
     * null, for example before the first load has completed.
     */
    private Bitmap bmp;
    private ToastUtil mToastUtil;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usericon_layout);
        ButterKnife.bind(this);
        context = this;
        mToastUtil = new ToastUtil(this);
        if (getIntent() != null) {
            userIcon = getIntent().getStringExtra("icon");
            GlideImageLoaderOptions options = new GlideImageLoaderOptions.Bulider().imageType(GlideImageLoaderOptions.IMAGE_TYPE_URL).showImageType(GlideImageLoaderOptions.SHOW_TYPE_BITMAP).build();
            CemImageLoaderStrategyManager.getIntance().showImage(imv, userIcon, options);
            // This second load is what fills bmp through simpleTarget, so the save choice has
            // pixels to write; the display call above does not set bmp.
            Glide.with(this).load(userIcon).asBitmap().into(simpleTarget);
        }
    }


    @OnClick({R.id.userIcon_cancel, R.id.userIcon_more})
    public void onUserIconClick(View view) {
        switch (view.getId()) {
            case R.id.userIcon_cancel:
                onBackPressed();
                break;
            case R.id.userIcon_more:
                showPhotoChooseDialog();
                break;
        }
    }


    private void showPhotoChooseDialog() {
        // The sheet is built on the first tap and reshown afterwards; its items are added in the
        // order camera, gallery, save.
        if (mSheetDialog == null) {
            mSheetDialog = new ActionSheetDialog(this).builder().setCancelable(true)
                    .setCanceledOnTouchOutside(true)
                    .addSheetItem(getResources().getString(R.string.UserIconActivity_dialog_camera), ActionSheetDialog.SheetItemColor.BLACK,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    takePhotos();
                                }
                            }).addSheetItem(getResources().getString(R.string.UserIconActivity_dialog_gallry), ActionSheetDialog.SheetItemColor.BLACK,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    openPhotos();
                                }
                            }).addSheetItem(getResources().getString(R.string.UserIconActivity_dialog_photo), ActionSheetDialog.SheetItemColor.BLACK,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    if (bmp != null) {
                                        // Each save gets a new file name from the current time in
                                        // milliseconds, so repeated saves to the same folder do
                                        // not overwrite each other unless two fall in the same
                                        // millisecond.
                                        String filePath = Environment.getExternalStorageDirectory().toString() + "/seeAir/savaImage/" + System.currentTimeMillis() + ".png";

                                        File file = new File(filePath);
                                        if (!file.getParentFile().exists()) {
                                            file.getParentFile().mkdirs();
                                        }
                                        if (file.exists()) {
                                            file.delete();
                                        }
                                        try {
                                            file.createNewFile();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }

                                        String path = file.getParentFile().getPath();
                                        FileOutputStream fos;
                                        try {
                                            fos = new FileOutputStream(file);
                                            // PNG is lossless, so the quality value 100 does not
                                            // change the output; the whole bitmap is written
                                            // before the stream is closed.
                                            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
                                            fos.close();
                                            // The toast shows only the folder, taken from path
                                            // above, not the file name.
                                            mToastUtil.showTextShort("保存在：" + path + "中");
                                            // 把文件插入到系统图库
                                            updatePhoto(filePath);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            mToastUtil.showTextShort(getResources().getString(R.string.UserIconActivity_save_failed));
                                        }
                                    }
                                }
                            });

            mSheetDialog.showComment(1);
        } else {
            mSheetDialog.showComment(0);
        }
    }

    // 最后通知图库更新
    private void updatePhoto(String filePath) {
        // Asks the media scanner to index the new file so gallery apps list it; no MIME types and
        // no callback are passed.
        MediaScannerConnection.scanFile(this, new String[]{filePath}, null, null);
    }

    /**
     * 拍照
     */
    protected void takePhotos() {
        // 跳转到系统照相机
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes to this fixed path. Any earlier file there is deleted first, so the
        // file read later comes from this capture.
        bmpSourcePath = BitmapUtil.getRealFilePath(this, "seeAir/userIcon", "userIcon.jpg");
        LogUtil.e("拍照路径", bmpSourcePath);
        File oldFile = new File(bmpSourcePath);
        if (oldFile.exists()) {
            oldFile.delete();
        }
        //临时文件
        File tempFile = new File(bmpSourcePath);
        // Above API level M, so from Android 7.0 on, a file Uri is not handed to the camera app. A
        // content Uri from FileProvider with this authority is used instead, and the authority has
        // to match the provider the app declares.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            //如果在Android7.0以上,使用FileProvider获取Uri
            Uri imageUri = FileProvider.getUriForFile(context, "com.norribex.seeair_english.fileprovider", tempFile);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        } else {
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        }
        cameraIntent.putExtra(ToolUtil.Camera, "Camrea");
        // Request code 100 marks the camera path in onActivityResult.
        startActivityForResult(cameraIntent, 100);
    }

    /**
     * 从相册获取图片
     */
    protected void openPhotos() {
        Intent openAlbumIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        openAlbumIntent.setType("image/*");
        // Request code 200 marks the gallery path; onActivityResult turns its result Uri into a
        // file path.
        startActivityForResult(openAlbumIntent, 200);
    }

    @Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
        super.onActivityResult(requestCode, resultCode, data);  

        // A cancelled or failed capture or pick returns here, without changing bmpSourcePath or
        // starting an upload.
        if(resultCode != RESULT_OK)  
            return;  

        switch (requestCode) {  
            case 100:  
                // For the camera no data is read from the intent; the photo is expected at the
                // bmpSourcePath set in takePhotos.
                updateIcon();
                break;  
            case 200:  
                Uri glleryuri = data.getData();  
                // The gallery Uri is converted to a file path, which replaces any camera path kept
                // from earlier.
                bmpSourcePath = BitmapUtil.getRealPathFromURI(this,glleryuri);
                updateIcon();
                break;  
        }  
    }

    private void updateIcon() {
        // Without a path nothing is uploaded and no message is shown.
        if(bmpSourcePath!=null) {
            ProgressSubscriber subscriber = new ProgressSubscriber<String>(this, true, mToastUtil, false, false) {
                @Override
                public void onNext(String data) {
                    // The response is parsed as JSON with "icon" and "icon_small" strings. A
                    // missing key throws JSONException, which is caught below and skips the
                    // reload, the database save and the result. If only icon_small is missing,
                    // icon has already been set on the bean by then.
                    if (ToolUtil.checkString(data)) {
                            LogUtil.e("修改图片11", data);
                        try {
                            JSONObject object = new JSONObject(data);
                            GlobleUserInfo.getInstance().getBean().setIcon(object.getString("icon"));
                            GlobleUserInfo.getInstance().getBean().setIcon_small(object.getString("icon_small"));
                            GlideImageLoaderOptions options = new GlideImageLoaderOptions.Bulider().imageType(GlideImageLoaderOptions.IMAGE_TYPE_URL).showImageType(GlideImageLoaderOptions.SHOW_TYPE_BITMAP).build();
                            CemImageLoaderStrategyManager.getIntance().showImage(imv, GlobleUserInfo.getInstance().getBean().getIcon(), options);
                            Glide.with(context).load(GlobleUserInfo.getInstance().getBean().getIcon()).asBitmap().into(simpleTarget);
                            CemDb.getDb().saveOrUpdateUserBean(GlobleUserInfo.getInstance().getBean());
                            // Result code 20 is set only after a successful parse, with no data.
                            // The screen does not finish here and stays open.
                            setResult(20,null);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }
            };
            AppClient.getInstance().updateUserIcon(this, subscriber, GlobleUserInfo.getInstance().getBean().getUser_id(), bmpSourcePath);
        }
    }

    /**
     * Glide calls onResourceReady with the decoded bitmap; it is kept in bmp for the save choice
     * and also drawn into imv.
     */
    SimpleTarget simpleTarget = new SimpleTarget<Bitmap>() {
        @Override
        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
            bmp =  resource;
            imv.setImageBitmap(bmp);
        }

    };
}
