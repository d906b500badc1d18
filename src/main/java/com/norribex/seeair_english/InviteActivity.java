/*
 * Screen where the user enters a phone number, picks devices and sends an invitation for that
 * number to follow them. The grid is backed by beans, a list of chosen devices whose last entry is
 * an "add" tile of type 1; tapping that tile opens DeviceChoiceActivity, and the devices it
 * returns are put in front of the earlier ones, while tapping any other tile removes that device.
 * The number can be typed or taken from a contact, in which case READ_CONTACTS is requested first
 * through EasyPermissions. mobileFlag and deviceFlag together decide whether the invite button is
 * enabled, and a tap on it sends the number and device ids through AppClient.inviteFollow.
 */
package com.norribex.seeair_english;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.PhoneLookup;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norribex.adapter.InviteDeviceAdapter;
import com.norribex.bean.InviteDeviceBean;
import com.norribex.network.AppClient;
import com.norribex.network.ProgressSubscriber;
import com.norribex.setting.GlobleUserInfo;
import com.norribex.util.LogUtil;
import com.norribex.util.ToastUtil;
import com.norribex.util.ToolUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * The activity serves as the grid's item click listener and as the receiver of EasyPermissions'
 * grant and denial callbacks.
 */
public class InviteActivity extends BaseActivity implements AdapterView.OnItemClickListener, EasyPermissions.PermissionCallbacks {
    @BindView(R.id.invite_mobile_et)
    EditText mobileEt;
    @BindView(R.id.invite_device_gv)
    GridView mGridView;
    /**
     * Chosen devices followed by one trailing type-1 add tile; inviteRequset and the grid sizing
     * both rely on that last entry not being a device.
     */
    List<InviteDeviceBean> beans;
    private InviteDeviceAdapter adapter;
    @BindView(R.id.invite)
    TextView inviteBt;
    Context context;
    private ToastUtil mToastUtil;
    /**
     * Starts at 70 but is replaced in onCreate by dpToPx(70), so from then on it is the pixel size
     * of one tile.
     */
    int itemWidth = 70;
    boolean mobileFlag = false;//判断手机是否填写
    boolean deviceFlag = false;//判断是否选择设备

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_layout);
        ButterKnife.bind(this);
        context = this;
        mToastUtil = new ToastUtil(this);
        itemWidth = ToolUtil.dpToPx(context, 70);
        // Must come after ButterKnife.bind, because attaching a click listener makes a view
        // clickable again; the button stays disabled until both flags are true.
        inviteBt.setClickable(false);
        // The listener removes itself on its first call, so the side margins are computed once,
        // after the grid has been laid out.
        mGridView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mGridView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Centres four tiles with three 10dp gaps: with SCREENWIDTH 1080, itemWidth 210
                // and dpToPx(10) 30, the margin is (1080 - 840 - 90) / 2 = 75 on each side.
                int magin = (ToolUtil.SCREENWIDTH - itemWidth * 4 - ToolUtil.dpToPx(context, 10) * 3) / 2;
                RelativeLayout.LayoutParams llLayoutParams = (RelativeLayout.LayoutParams) mGridView.getLayoutParams();
                llLayoutParams.leftMargin = magin;
                llLayoutParams.rightMargin = magin;
                mGridView.setLayoutParams(llLayoutParams);
            }
        });
        // A transparent selector hides the default highlight on tapped tiles.
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        beans = new ArrayList<>();
        // The initial list holds only the add tile, so the grid shows a single tile and deviceFlag
        // stays false.
        beans.add(new InviteDeviceBean(null, 1));
        adapter = new InviteDeviceAdapter(this, beans);
        mGridView.setAdapter(adapter);
        mGridView.setOnItemClickListener(this);
        mobileEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String mobile = s.toString();
                // The button is enabled only when the text passes both checks and a device is also
                // chosen; an invalid number always disables it, whatever deviceFlag is.
                if (ToolUtil.checkString(mobile) && ToolUtil.isMobile(mobile)) {
                    mobileFlag = true;
                    if (deviceFlag) {
                        // The two colours differ only in alpha: ff is fully opaque for the enabled
                        // state, and 80 is about half for the disabled state.
                        inviteBt.setBackgroundColor(Color.parseColor("#ff2c88f9"));
                        inviteBt.setClickable(true);
                    }
                } else {
                    mobileFlag = false;
                    inviteBt.setBackgroundColor(Color.parseColor("#802c88f9"));
                    inviteBt.setClickable(false);
                }
            }
        });
    }

    @OnClick({R.id.invite, R.id.invite_cancel, R.id.invite_mobile_icon})
    public void onInviteClick(View view) {
        switch (view.getId()) {
            case R.id.invite_cancel:
                finish();
                break;
            case R.id.invite_mobile_icon:
                // Resets the denial counter, so every tap on the contact icon allows up to three
                // re-prompts again.
                permissionFlag = 0;
                if (EasyPermissions.hasPermissions(this, Manifest.permission.READ_CONTACTS)) {
                    //有权限，直接do anything.
                    Uri uri = Uri.parse("content://contacts/people");
                    Intent intent = new Intent(Intent.ACTION_PICK, uri);
                    // Request code 10 is matched in onActivityResult to read the picked contact.
                    startActivityForResult(intent, 10);
                } else {
                    //没权限，申请权限。
                    EasyPermissions.requestPermissions(this, getResources().getString(R.string.permission_read_contact), 0 , Manifest.permission.READ_CONTACTS);
                }
                break;
            case R.id.invite:
                //发送邀请
                inviteRequset();
                break;
        }
    }

    /**
     * Sends the typed number as passive_id together with the ids of every bean except the last
     * one, which is the add tile; for [A, B, add] the devices value is the JSON array of A's and
     * B's ids.
     */
    private void inviteRequset() {
        // onNext only logs the server reply after the base subscriber has handled it; nothing on
        // this screen changes after a send.
        ProgressSubscriber inviteSubscriber = new ProgressSubscriber<String>(this, true, mToastUtil) {
            @Override
            public void onNext(String s) {
                super.onNext(s);
                LogUtil.e("邀请关注返回结果", s);
            }
        };
        Map<String, String> map = new HashMap<>();
        map.put("user_id", GlobleUserInfo.getInstance().getBean().getUser_id());
        map.put("msg_type", "invited");
        map.put("passive_id", mobileEt.getText().toString());
        map.put("time", ToolUtil.getInviteTime(System.currentTimeMillis()));
        JSONArray jsArr = new JSONArray();
        for (int f = 0; f < beans.size() - 1; f++) {
            jsArr.put(beans.get(f).getDeviceId());
        }
        map.put("devices", jsArr.toString());
        AppClient.getInstance().inviteFollow(this, inviteSubscriber, map);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result with no data is ignored for both request codes.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 10) {
                // Element 1 is the contact's first phone number and can stay null when the contact
                // has none, so only a value that passes checkString replaces the field's text.
                String[] contacts = getPhoneContacts(data.getData());
                if (ToolUtil.checkString(contacts[1])) {
                    mobileEt.setText(contacts[1]);
                    // Puts the cursor after the inserted number.
                    mobileEt.setSelection(contacts[1].length());
                    // setText has already run the TextWatcher; these lines recompute the same
                    // flags and only ever turn the button on, never off.
                    mobileFlag = ToolUtil.isMobile(contacts[1]);
                    if (mobileFlag && deviceFlag) {
                        inviteBt.setBackgroundColor(Color.parseColor("#ff2c88f9"));
                        inviteBt.setClickable(true);
                    }
                }
            } else if (requestCode == 20) {
                // This local list shadows the field and holds only the devices returned by
                // DeviceChoiceActivity.
                List<InviteDeviceBean> beans = (List<InviteDeviceBean>) data.getSerializableExtra("data");
                if (beans != null && beans.size() > 0) {
                    for (int f = 0; f < beans.size(); f++) {
                        LogUtil.e("返回结果" + f, beans.get(f).toString());
                    }
                    addItem(beans);
                }

            }
        }
    }

    // 返回名称和电话
    private String[] getPhoneContacts(Uri uri) {
        // Index 0 receives the display name and index 1 the phone number; the method returns null
        // only when the first query returns no cursor.
        String[] contact = new String[2];
        // 得到ContentResolver对象
        ContentResolver cr = getContentResolver();
        // 取得电话本中开始一项的光标
        Cursor cursor = cr.query(uri, null, null, null, null);
        if (cursor != null) {
            // Only the first row of the picked contact's cursor is read.
            cursor.moveToFirst();
            // 取得联系人姓名
            int nameFieldColumnIndex = cursor.getColumnIndex(PhoneLookup.DISPLAY_NAME);
            contact[0] = cursor.getString(nameFieldColumnIndex);
            // 取得电话号码
            String ContactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            // A second query on the phone table finds the numbers of that contact id, and only the
            // first one found is used.
            Cursor phone = cr.query(Phone.CONTENT_URI, null, Phone.CONTACT_ID + "=" + ContactId, null, null);
            if (phone != null) {
                // a contact may have no phone number
                if (phone.moveToFirst()) {
                    contact[1] = phone.getString(phone.getColumnIndex(Phone.NUMBER));
                }
                phone.close();
            }
            cursor.close();
        } else {
            return null;
        }
        return contact;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The whole current list, add tile included, is passed to the chooser; request code 20
        // brings its selection back.
        if (beans.get(i).getType() == 1) {
            //点击跳转至选择设备列表
            Intent intent = new Intent(InviteActivity.this, DeviceChoiceActivity.class);
            intent.putExtra("data", (Serializable) beans);
            startActivityForResult(intent, 20);
        } else {
            deleteItem(i);
        }
    }

    /**
     * After a removal the grid height is fitted to its rows: with 5 entries, (5 - 1) / 4 = 1, so 2
     * rows, and with itemWidth 210 and a 30px gap the height is 2 * 210 + 30 = 450.
     */
    private void deleteItem(int position) {
        beans.remove(position);
        RelativeLayout.LayoutParams llLayoutParams = (RelativeLayout.LayoutParams) mGridView.getLayoutParams();
        int itemline = (beans.size() - 1) / 4;
        llLayoutParams.height = itemWidth * (itemline + 1) + ToolUtil.dpToPx(this, 10) * itemline;
        mGridView.setLayoutParams(llLayoutParams);
        adapter.notifyDataSetChanged();
        // One entry or fewer means only the add tile is left, so no device is chosen and the
        // button is disabled.
        if (beans.size() <= 1) {
            deviceFlag = false;
            inviteBt.setBackgroundColor(Color.parseColor("#802c88f9"));
            inviteBt.setClickable(false);
        }
    }

    /**
     * Removes the trailing add tile, puts the new devices at the front, then appends a fresh add
     * tile, so it stays last; the grid height is recomputed as in deleteItem.
     */
    public void addItem(List<InviteDeviceBean> newBeans) {
        beans.remove(beans.size() - 1);
        beans.addAll(0, newBeans);
        beans.add(new InviteDeviceBean(null, 1));
        RelativeLayout.LayoutParams llLayoutParams = (RelativeLayout.LayoutParams) mGridView.getLayoutParams();
        int itemline = (beans.size() - 1) / 4;
        llLayoutParams.height = itemWidth * (itemline + 1) + ToolUtil.dpToPx(this, 10) * itemline;
        mGridView.setLayoutParams(llLayoutParams);
        adapter.notifyDataSetChanged();
        // Choosing devices enables the button only if the number is already valid.
        if (beans.size() > 1) {
            deviceFlag = true;
            if (mobileFlag) {
                inviteBt.setBackgroundColor(Color.parseColor("#ff2c88f9"));
                inviteBt.setClickable(true);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any toast still showing so it does not outlive the screen.
        if (mToastUtil != null) {
            mToastUtil.cancelToast();
        }

    }

    ///////////////////////////////////////////////////////////////////////////
    //权限回调处理
    ///////////////////////////////////////////////////////////////////////////
    private int permissionFlag  = 0;
    /**
     * Passes the system result to EasyPermissions, which then calls onPermissionsGranted or
     * onPermissionsDenied on this activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        LogUtil.e("返回结果", "requestCode=" + requestCode + "  ;perms=" + perms.toString());
        // Request code 0 is the READ_CONTACTS request made from the contact icon; once it is
        // granted, the contact picker opens just as it does when the permission was already held.
        if ( requestCode == 0) {
            if (perms.size() > 0 && perms.get(0).equals(Manifest.permission.READ_CONTACTS)) {
                //有权限，直接do anything.
                Uri uri = Uri.parse("content://contacts/people");
                Intent intent = new Intent(Intent.ACTION_PICK, uri);
                startActivityForResult(intent, 10);
            }
        }

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        LogUtil.e("返回结果", "requestCode=" + requestCode + "  ;perms=" + perms.toString());
        // The counter goes 1, 2, 3 on successive denials and asks again each time; the fourth
        // denial shows a toast instead of asking.
        permissionFlag ++;
        if (permissionFlag <= 3) {
            EasyPermissions.requestPermissions(this, getResources().getString(R.string.permission_read_contact), 0 , Manifest.permission.READ_CONTACTS);
        } else {
            mToastUtil.showTextShort(getResources().getString(R.string.permission_contact));
        }

    }
}
