/*
 * Settings screen for the signed-in user. It shows the saved account when login was by mobile,
 * opens feedback and about screens, and offers logout and a password gate. To change the password,
 * the user first types the current one into PasswordDialog. handle compares its MD5 with the hash
 * in DTPrefs, and only a match opens UserPasswordActivity. Logout notifies the server, clears
 * saved prefs and in-memory user info, finishes the other activities and opens LoginActivity.
 */
package com.norribex.seeair_english;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norribex.bean.UserBean;
import com.norribex.network.AppClient;
import com.norribex.setting.DTPrefs;
import com.norribex.setting.GlobleUserInfo;
import com.norribex.ui.dialog.ActionSheetDialog;
import com.norribex.ui.dialog.LoadingDialog;
import com.norribex.ui.dialog.PasswordDialog;
import com.norribex.util.ToastUtil;
import com.norribex.util.ToolUtil;

import java.util.HashMap;
import java.util.Map;

public class SettingActivity extends BaseShareActivity implements PasswordDialog.OnPasswordDialogListener {
	private Intent intent = null;
	private PasswordDialog mPasswordDialog;
	
	@BindView(R.id.setting_password_rl)
	RelativeLayout passwordRl;
	@BindView(R.id.setting_current_account)
	TextView currentAccount;
	

	private DTPrefs mPrefs;
	private int type;
	/**
	 * Read once in initInfo. logout takes the user id from this bean, not from a fresh read of
	 * GlobleUserInfo.
	 */
	private UserBean uBean;
	private String mobileInfo;
	private ToastUtil mToastUtil;
	private LoadingDialog mLoadingDialog;
	private ActionSheetDialog mLogoutDialog;
	private ActionSheetDialog mCancelSheetDialog;
	private ActionSheetDialog mUnbindSheetDialog;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_layout);
		ButterKnife.bind(this);
        mToastUtil = new ToastUtil(this);
        mLoadingDialog = new LoadingDialog(this);
		initInfo();
		initListener();

	}

	private void initInfo() {
		uBean = GlobleUserInfo.getInstance().getBean();
		mPrefs = DTPrefs.getInstance();
		// The account text is set only for mobile logins. For any other login type the view keeps
		// whatever the layout gives it.
		if (mPrefs.getLoginType() == ToolUtil.TYPE_MOBILE) {
			currentAccount.setText(mPrefs.getAccount());
		}

	}

	private void initListener() {

	}


	@OnClick({R.id.setting_faceback_rl,R.id.setting_about_rl,R.id.setting_cancel, R.id.setting_logout,R.id.setting_password_rl,R.id.setting_rl,R.id.setting_sv})
	public void onSettingClick(View v) {
		switch (v.getId()) {
			case R.id.setting_password_rl:
				showPasswordDialog();
				break;
			case R.id.setting_cancel:
				onBackPressed();
				break;
			case R.id.setting_logout:
				showLogoutDialog();
				break;
				case R.id.setting_faceback_rl:
				intent = new Intent(this, FacebackActivity.class);
				startActivity(intent);
				break;
				case R.id.setting_about_rl:
				intent = new Intent(this,AboutActivity.class);
				startActivity(intent);
				break;
			// setting_rl and setting_sv are bound to this handler but have no case, so their
			// clicks land here and do nothing.
			default:
				break;
		}
	}


	private void showLogoutDialog() {
		// Built on first use and reused afterwards. showComment gets 1 on the first display and 0
		// on every later one.
		if (mLogoutDialog == null) {
			mLogoutDialog = new ActionSheetDialog(this).builder()
					.setCancelable(true).setCanceledOnTouchOutside(true)
					.setTitle(getResources().getString(R.string.settingActivity_dialog_title))
					.addSheetItem(getResources().getString(R.string.settingActivity_logout), ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {

                        @Override
                        public void onClick(int which) {
                            logout();
                        }
                    });

			mLogoutDialog.showComment(1);
			return;
		}

		mLogoutDialog.showComment(0);
	}

	private void showPasswordDialog() {
		if (mPasswordDialog == null) {
			mPasswordDialog = new PasswordDialog(this);
			mPasswordDialog.setOnPasswordDialogListener(this);
		}

		// Cleared before each showing so an earlier entry does not carry over into the new
		// attempt.
		mPasswordDialog.clear();
		mPasswordDialog.show();
	}


	/**
	 * Sends the logout request, then resets saved prefs and the in-memory user without waiting for
	 * a reply. This activity is finished on its own after LoginActivity is started.
	 */
	private void logout() {
		Map<String, String> map = new HashMap<>();
		map.put("user_id", uBean.getUser_id());
		AppClient.getInstance().logout(map);
		DTPrefs.getInstance().reset();
		GlobleUserInfo.getInstance().reset();
		AppManager.getInstance().finishOtherAllActivity();
		startActivity(new Intent(this, LoginActivity.class));
		finish();

	}




	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mToastUtil != null) {
			mToastUtil.cancelToast();
		}

	}

	@Override
	public void handle(String passwordText) {
		// Example: after the bind flow saved the MD5 of a six-character password, typing that same
		// password gives an equal hash and opens UserPasswordActivity. A mismatch clears the
		// dialog, leaves it open and shows an error toast.
		if(ToolUtil.md5Encode(passwordText).equals(DTPrefs.getInstance().getPassword())){
			mPasswordDialog.dismiss();
			startActivity(new Intent(this,UserPasswordActivity.class));
		}else{
			mPasswordDialog.clear();
			mToastUtil.showTextShort(getResources().getString(R.string.settingActivity_password_error));
		}
		
	}



}
