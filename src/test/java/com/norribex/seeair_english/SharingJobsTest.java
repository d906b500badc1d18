package com.norribex.seeair_english;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norribex.bean.InviteDeviceBean;
import com.norribex.bean.ManagerDeviceBean;
import com.norribex.bean.MessageOrFollowerBean;
import com.norribex.bean.UserBean;
import com.norribex.setting.GlobleUserInfo;
import com.norribex.util.GsonUtils;
import com.norribex.util.ToolUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Followers, invite, choose devices, messages, device owner's profile. */
public class SharingJobsTest extends AppTestBase {

    /** A contacts provider holding one contact with the number set here. */
    public static class Contacts extends ContentProvider {
        /**
         * Static, so every provider instance answers with the same number. Tests set it before the
         * pick, and the value stays until it is set again.
         */
        static String number;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            if ("contacts".equals(uri.getAuthority())) {
                MatrixCursor people = new MatrixCursor(new String[]{"display_name", "_id"});
                people.addRow(new Object[]{"Friend", "1"});
                return people;
            }
            MatrixCursor phones = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
            phones.addRow(new Object[]{number});
            return phones;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A new account with a bound mobile: {user_id, mobile, e-mail}; password secret1. */
    private static String[] newUserWithMobile() throws Exception {
        String email = unique("share") + "@example.com";
        String userId = newAccount(email, "secret1").getString("user_id");
        String mobile = mobile("137");
        // Asks for a code first so that smsCode can read it from the backend for bind_mobile. Both
        // calls use country code 0086, and the password is sent as its MD5.
        api("get_message_code", "mobile", mobile, "country_code", "0086");
        api("bind_mobile", "user_id", userId, "mobile", mobile, "sms_verify_code", smsCode(mobile),
                "country_code", "0086", "password", ToolUtil.md5Encode("secret1"));
        // Index 0 is the user id, 1 the bound mobile and 2 the e-mail.
        return new String[]{userId, mobile, email};
    }

    /** The owner signed in, with the device list the manager tab keeps. */
    private static void signInOwner() throws Exception {
        String userId = signIn("owner@example.com", "123456").getUser_id();
        // The "myself" field is a JSON list of the owner's devices. Once parsed and added to the
        // singleton, it is the list the chooser shows, as the chooseDevices test checks by count.
        GlobleUserInfo.getInstance().addDeviceBeens(GsonUtils.gsonToList(
                api("get_device_list", "user_id", userId).getString("myself"), ManagerDeviceBean.class));
    }

    private static JSONArray messagesOf(String userId) throws Exception {
        return api("get_message", "user_id", userId).getJSONArray("messages");
    }

    private static String concernOf(String userId) throws Exception {
        // The followed devices come back as a JSON string, and callers test it by substring, such
        // as "\"10006\"".
        return api("get_device_list", "user_id", userId).getString("concern");
    }

    /** Opens the chooser from the invite grid's add cell, picks the devices and returns the picks. */
    private static void chooseDevices(InviteActivity invite, String... deviceIds) {
        AdapterView<?> grid = (AdapterView<?>) invite.findViewById(R.id.invite_device_gv);
        // The grid's last cell is the add cell. Clicking it starts the chooser for a result, and
        // getNextStartedActivityForResult takes that request.
        grid.performItemClick(null, grid.getCount() - 1, 0);
        Intent request = shadowOf(invite).getNextStartedActivityForResult().intent;
        DeviceChoiceActivity choice = start(DeviceChoiceActivity.class, request);
        for (String id : deviceIds) {
            pickRow(choice, id);
        }
        tap(choice, R.id.deviceChoice_next);
        // The chooser's result code and intent go back to the invite screen unchanged, and that is
        // how the picks reach its grid.
        shadowOf(invite).receiveResult(request, shadowOf(choice).getResultCode(), shadowOf(choice).getResultIntent());
    }

    /**
     * Searches the list for the row with this device id, clicks it and returns its bean, so the
     * caller can read the type after the click. Throws AssertionError when no row matches.
     */
    private static InviteDeviceBean pickRow(DeviceChoiceActivity choice, String deviceId) {
        ListView lv = (ListView) choice.findViewById(R.id.deviceChoice_lv);
        for (int i = 0; i < lv.getCount(); i++) {
            InviteDeviceBean bean = (InviteDeviceBean) lv.getItemAtPosition(i);
            if (deviceId.equals(bean.getDeviceId())) {
                lv.performItemClick(null, i, i);
                return bean;
            }
        }
        throw new AssertionError("no row for " + deviceId);
    }

    @Test
    public void followers() throws Exception {
        JSONObject fan = newAccount(unique("fan") + "@example.com", "secret1");
        final String nickname = fan.getJSONObject("user").getString("nickname");
        // The new fan follows device 10006. The owner's follower list must then show the fan's
        // nickname.
        follow(fan.getString("user_id"), "10006");
        signInOwner();
        FollowerListActivity screen = start(FollowerListActivity.class, null);
        final ListView lv = (ListView) screen.findViewById(R.id.followerlist_lv);
        // The list fills after a server reply, so the test polls the adapter's rows for the
        // nickname instead of checking once.
        waitUntil(new Condition() {
            @Override
            public boolean met() {
                for (int i = 0; i < lv.getCount(); i++) {
                    if (nickname.equals(((MessageOrFollowerBean) lv.getItemAtPosition(i)).getName())) {
                        return true;
                    }
                }
                return false;
            }
        });
        tap(screen, R.id.followerlist_next);
        assertEquals(InviteActivity.class.getName(), startedClass(screen));
    }

    @Test
    public void invite() throws Exception {
        final String[] friend = newUserWithMobile();
        signInOwner();
        Contacts.number = friend[1];
        // Registered under both "contacts" and ContactsContract.AUTHORITY: one answers the picked
        // person URI, the other answers the phone-number lookup. READ_CONTACTS is granted so the
        // screen may run the query.
        Robolectric.setupContentProvider(Contacts.class, "contacts");
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        InviteActivity screen = start(InviteActivity.class, null);
        tap(screen, R.id.invite_mobile_icon);
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Returning the person URI as the pick's data makes the screen fill the mobile field with
        // Contacts.number, the friend's bound mobile.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://contacts/people/1")));
        assertEquals(friend[1], text(screen, R.id.invite_mobile_et));
        chooseDevices(screen, "10006");
        assertTrue(screen.findViewById(R.id.invite).isClickable());
        tap(screen, R.id.invite);
        // The invitation reaches the friend asynchronously. The test waits until the friend has
        // exactly one "invited" message whose devices text contains "Nursery".
        waitUntil(new Condition() {
            @Override
            public boolean met() throws Exception {
                JSONArray messages = messagesOf(friend[0]);
                return messages.length() == 1 && messages.getJSONObject(0).getString("msg_type").equals("invited")
                        && messages.getJSONObject(0).getString("devices").contains("Nursery");
            }
        });
    }

    @Test
    public void chooseDevices() throws Exception {
        signInOwner();
        InviteActivity invite = start(InviteActivity.class, null);
        // After one pick the grid has two cells: device 10001 at 0 and the add cell at 1. Clicking
        // cell 1 opens the chooser again.
        chooseDevices(invite, "10001");
        AdapterView<?> grid = (AdapterView<?>) invite.findViewById(R.id.invite_device_gv);
        grid.performItemClick(null, 1, 1);
        Intent request = shadowOf(invite).getNextStartedActivityForResult().intent;
        DeviceChoiceActivity choice = start(DeviceChoiceActivity.class, request);
        assertEquals(GlobleUserInfo.getInstance().getDeviceBeens().size(),
                ((ListView) choice.findViewById(R.id.deviceChoice_lv)).getCount());
        // A device already in the grid shows type 2, and clicking it leaves it at 2.
        InviteDeviceBean locked = pickRow(choice, "10001");
        assertEquals(2, locked.getType());
        pickRow(choice, "10002");
        // Clicking 10002 twice leaves its type at 0, so it is not among the results.
        assertEquals(0, pickRow(choice, "10002").getType());
        pickRow(choice, "10003");
        tap(choice, R.id.deviceChoice_next);
        assertEquals(Activity.RESULT_OK, shadowOf(choice).getResultCode());
        List<InviteDeviceBean> picks = (List<InviteDeviceBean>) shadowOf(choice).getResultIntent().getSerializableExtra("data");
        // Only 10003 comes back. The already-chosen 10001 and the twice-clicked 10002 are both
        // left out.
        assertEquals(1, picks.size());
        assertEquals("10003", picks.get(0).getDeviceId());
        shadowOf(invite).receiveResult(request, Activity.RESULT_OK, shadowOf(choice).getResultIntent());
        // The returned pick is added to the grid's existing cells: 10001, 10003 and the add cell
        // make 3.
        assertEquals(3, grid.getCount());
    }

    @Test
    public void messages() throws Exception {
        final String[] friend = newUserWithMobile();
        String time = ToolUtil.getInviteTime(System.currentTimeMillis());
        // Two invitations from user 1 to the friend's mobile, first for device 10006 and then for
        // 10005, both stamped with the same time text.
        api("invite_or_ask_follow", "user_id", "1", "msg_type", "invited", "passive_id", friend[1], "time", time, "devices", "[\"10006\"]");
        api("invite_or_ask_follow", "user_id", "1", "msg_type", "invited", "passive_id", friend[1], "time", time, "devices", "[\"10005\"]");
        signIn(friend[2], "secret1");
        MessageActivity screen = start(MessageActivity.class, null);
        final ListView lv = (ListView) screen.findViewById(R.id.message_lv);
        waitUntil(new Condition() {
            @Override
            public boolean met() {
                return lv.getCount() == 2;
            }
        });
        // Row 1 holds the 10006 invitation, as the concern check after accepting it shows.
        // getView(1, null, lv) builds a new row view bound to the same bean, so clicking its
        // button acts on that message.
        final MessageOrFollowerBean older = (MessageOrFollowerBean) lv.getItemAtPosition(1);
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.item_message_accept).performClick();
        waitUntil(new Condition() {
            @Override
            public boolean met() {
                // Status 1 marks an accepted message. After the refusal below the status is 2, and
                // the refused device must not appear among the followed ones.
                return older.getStatus() == 1;
            }
        });
        assertTrue(concernOf(friend[0]).contains("\"10006\""));
        final MessageOrFollowerBean newer = (MessageOrFollowerBean) lv.getItemAtPosition(0);
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.item_message_refuse).performClick();
        waitUntil(new Condition() {
            @Override
            public boolean met() {
                return newer.getStatus() == 2;
            }
        });
        assertFalse(concernOf(friend[0]).contains("\"10005\""));
        // Deleting row 0 must leave one row on screen and one message on the server.
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.item_message_delete).performClick();
        waitUntil(new Condition() {
            @Override
            public boolean met() {
                return lv.getCount() == 1;
            }
        });
        assertEquals(1, messagesOf(friend[0]).length());
    }

    @Test
    public void deviceOwnerProfile() throws Exception {
        JSONObject login = api("login", "login_name", "owner@example.com", "password", ToolUtil.md5Encode("123456"));
        // The profile screen takes a whole UserBean from the "data" extra. Gender and city are set
        // here, while the nickname stays as the server returned it.
        UserBean owner = new Gson().fromJson(login.getString("user"), UserBean.class);
        owner.setGender(1);
        owner.setCity("Lyon");
        DeviceUserActivity screen = start(DeviceUserActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DeviceUserActivity.class).putExtra("data", owner));
        assertEquals("Device Owner", text(screen, R.id.me_nickname_info));
        // Gender 1 is shown as "男", and the city goes into the province field.
        assertEquals("男", text(screen, R.id.me_gender_info));
        assertEquals("Lyon", text(screen, R.id.me_province_info));
    }

    @Test
    public void inviteButtonNeedsMobileAndDevices() throws Exception {
        signInOwner();
        InviteActivity screen = start(InviteActivity.class, null);
        TextView button = (TextView) screen.findViewById(R.id.invite);
        assertFalse(button.isClickable());
        // A valid mobile alone leaves the button off. Picking a device as well turns it on.
        type(screen, R.id.invite_mobile_et, "13912345678");
        assertFalse(button.isClickable());
        chooseDevices(screen, "10002");
        assertTrue(button.isClickable());
        // "2391234567" is not accepted as a mobile number, so the button goes off, and typing the
        // earlier number turns it on again.
        type(screen, R.id.invite_mobile_et, "2391234567");
        assertFalse(button.isClickable());
        type(screen, R.id.invite_mobile_et, "13912345678");
        assertTrue(button.isClickable());
        ((AdapterView<?>) screen.findViewById(R.id.invite_device_gv)).performItemClick(null, 0, 0);
        assertFalse(button.isClickable());

        // a picked contact whose number is not a mobile number as it stands turns it off too
        Contacts.number = "139 1234 5678";
        Robolectric.setupContentProvider(Contacts.class, "contacts");
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        chooseDevices(screen, "10002");
        assertTrue(button.isClickable());
        tap(screen, R.id.invite_mobile_icon);
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://contacts/people/1")));
        assertEquals("139 1234 5678", text(screen, R.id.invite_mobile_et));
        assertFalse(button.isClickable());
    }
}
