/*
 * Drives the add-device screens in Robolectric against the backend replacement that AppTestBase
 * runs, each test signing in a fresh user first. Screens are started directly, and the intents
 * they fire are taken off their shadows with waitForStart and checked for target class and extras
 * instead of being followed. The "device.mac" system property is set per test to choose which
 * device the provisioning step meets, and forgetDevice clears it after each test. The helpers at
 * the end focus fields before typing, run a search and wait for its reply to replace a marker row,
 * and join bean ids or names into comma strings for contains checks.
 */
package com.norribex.seeair_english;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.norribex.bean.ManagerDeviceBean;
import com.norribex.bean.MonitorBean;
import com.norribex.bean.SearchBean;
import com.norribex.setting.GlobleUserInfo;
import com.yzq.zxinglibrary.android.CaptureActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The add-device menu and search, provisioning, finishing, confirming, adding by code. */
public class AddDeviceJobsTest extends AppTestBase {

    @After
    public void forgetDevice() {
        // Clearing after every test keeps a MAC set here from reaching a later test; clearing an
        // unset property does nothing.
        System.clearProperty("device.mac");
    }

    @Test
    public void addDeviceMenuAndSearch() throws Exception {
        newSignedInUser();
        DeviceListActivity list = start(DeviceListActivity.class, null);
        // rows, types and titles are matched by index, so the three arrays must stay the same
        // length.
        int[] rows = {R.id.add_monitor_list_968, R.id.add_monitor_list_969, R.id.add_monitor_list_9680,
                R.id.add_monitor_list_9681, R.id.add_monitor_list_9682, R.id.add_monitor_list_9680w, R.id.add_monitor_list_9681w};
        // The DT-968, DT-969 and the two W rows open the type 2 flow; DT-9680 to DT-9682 open type
        // 1.
        int[] types = {2, 2, 1, 1, 1, 2, 2};
        String[] titles = {"Add DT-968", "Add DT-969", "Add DT-9680", "Add DT-9681", "Add DT-9682", "Add DT-9680W", "Add DT-9681W"};
        for (int i = 0; i < rows.length; i++) {
            click(list, rows[i]);
            // waitForStart takes the intent off the shadow, so the next round sees only the next
            // row's start.
            Intent intent = waitForStart(list);
            assertEquals(AddMachineActivity.class.getName(), startedClass(intent));
            assertEquals(types[i], intent.getIntExtra("deviceType", 0));
            assertEquals(titles[i], intent.getStringExtra("title"));
            // Idling the looper between clicks lets ButterKnife re-enable clicks, so the next
            // row's click is not dropped.
            settle(100);
        }
        // With the search field still empty, the search is refused with a toast.
        click(list, R.id.add_monitor_search_bt);
        waitForToast("Enter an IMEI or a device name");

        search(list, "Hall");
        // The same row is clicked three times: the first sends the request, after the second the
        // bean reports isCare and the button reads Followed, and the third is refused.
        followButton(list).performClick();
        waitForToast("Follow request sent");
        settle(100);
        followButton(list).performClick();
        waitUntil(() -> list.beans.get(0).isCare());
        assertEquals("Followed", followButton(list).getText().toString());
        settle(100);
        followButton(list).performClick();
        // The latest toast is read without waiting, so this refusal must be shown during the click
        // itself.
        assertEquals("You follow this device already", ShadowToast.getTextOfLatestToast());

        // The seeded owner of the Hall device gets a new list screen, so the search runs as that
        // user.
        signIn("owner@example.com", "123456");
        DeviceListActivity own = start(DeviceListActivity.class, null);
        search(own, "Hall");
        followButton(own).performClick();
        assertEquals("This is your own device", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchByImeiThenByName() throws Exception {
        newSignedInUser();
        DeviceListActivity list = start(DeviceListActivity.class, null);
        // An exact IMEI yields exactly one bean, device 10002.
        search(list, "860001000000002");
        assertEquals(1, list.beans.size());
        assertEquals("10002", list.beans.get(0).getDevice_id());

        search(list, "969"); // no IMEI holds it: the name search finds it
        // Each name is followed by a comma, so the comma pins the end of the matched name.
        assertTrue(names(list.beans).contains("Hall DT-969,"));
        for (SearchBean bean : list.beans) {
            assertTrue(bean.getName().contains("969"));
        }

        // an unowned device has no owner to follow, and no name holds its IMEI: the list stays
        final int dialogs = ShadowDialog.getShownDialogs().size();
        // The list is not replaced here, so search() and its marker cannot tell when the request
        // is over; the count of dialogs taken above is used instead.
        enter(list, R.id.add_monitor_search_content, "860002000000001");
        settle(100);
        click(list, R.id.add_monitor_search_bt);
        // Two more dialogs shown, with the latest one closed, marks the whole search as finished.
        waitUntil(() -> ShadowDialog.getShownDialogs().size() == dialogs + 2 && !ShadowDialog.getLatestDialog().isShowing());
        // The rows from the previous name search are still listed.
        assertTrue(names(list.beans).contains("Hall DT-969,"));
    }

    @Test
    public void provisionWifiDevice() throws Exception {
        newSignedInUser();
        // Gives the WifiManager a connected network, which the provisioning step reads.
        connectWifi();
        System.setProperty("device.mac", "c8:93:46:d4:01:03");
        AddMachineActivity ftc = addMachine(1);
        click(ftc, R.id.machine_setting);
        // With no Wi-Fi password entered, setup is refused with a toast.
        waitForToast("Please enter the Wi-Fi password");
        enter(ftc, R.id.machine_wifi_password, "wifi-secret");
        click(ftc, R.id.machine_setting);
        // For this type 1 device the reply arrives as the data1 extra, with the id nested under
        // "device".
        assertEquals("20003", data(waitForStart(ftc), "data1").getJSONObject("device").getString("device_id"));

        System.setProperty("device.mac", "18:fe:34:c3:01:02");
        AddMachineActivity esp = addMachine(2);
        enter(esp, R.id.machine_wifi_password, "wifi-secret");
        click(esp, R.id.machine_setting);
        // For this type 2 device the reply arrives as data3, with device_id at its top level.
        assertEquals("20002", data(waitForStart(esp), "data3").getString("device_id"));

        AddMachineActivity imei = addMachine(1);
        // With the IMEI option picked, the password field takes an IMEI, and the match arrives as
        // data2 in a device_list array.
        click(imei, R.id.machine_select_iemi);
        enter(imei, R.id.machine_wifi_password, "860002000000004");
        settle(100);
        click(imei, R.id.machine_setting);
        JSONObject found = data(waitForStart(imei), "data2").getJSONArray("device_list").getJSONObject(0);
        assertEquals("20004", found.getString("device_id"));

        AddMachineActivity unknown = addMachine(1);
        click(unknown, R.id.machine_select_iemi);
        enter(unknown, R.id.machine_wifi_password, "869999999999999");
        settle(100);
        click(unknown, R.id.machine_setting);
        waitForToast("No device found");
        // An unknown IMEI only shows the toast; no info screen is started.
        assertNull(shadowOf(unknown).getNextStartedActivity());
    }

    @Test
    public void provisioningCountdown() throws Exception {
        newSignedInUser();
        connectWifi();
        System.setProperty("device.mac", "00:00:00:00:00:00"); // a device that never shows up
        // A controller is built instead of using start() so the activity can be destroyed when the
        // test ends.
        ActivityController<AddMachineActivity> controller = Robolectric.buildActivity(AddMachineActivity.class,
                new Intent().putExtra("deviceType", 1)).setup();
        final AddMachineActivity activity = controller.get();
        TextView label = (TextView) activity.findViewById(R.id.machine_setting);
        enter(activity, R.id.machine_wifi_password, "wifi-secret");
        click(activity, R.id.machine_setting);
        // Time passes only when the paused looper's clock is moved: 1 s gives "59s left", and 58 s
        // more ends the countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59s left", label.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(58));
        assertEquals("Set up again", label.getText().toString());
        // After the 59 s have run out, num reads 59 again, ready for the next attempt.
        assertEquals(59, activity.num);
        waitUntil(() -> !activity.netFlag);

        click(activity, R.id.machine_setting); // a new attempt counts from 59 again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59s left", label.getText().toString());
        controller.destroy();
    }

    @Test
    public void finishAdding() throws Exception {
        newSignedInUser();
        // startMain grants the permissions and waits for MainActivity's first loads.
        ActivityController<MainActivity> mainScreen = startMain();
        final MainActivity main = mainScreen.get();
        // Discards MainActivity's earlier starts so they cannot be mistaken for later ones.
        drainStarts(main);
        AddMachineActivity search = addMachine(1);
        click(search, R.id.machine_select_iemi);
        enter(search, R.id.machine_wifi_password, "860002000000006");
        settle(100);
        click(search, R.id.machine_setting);
        // The info screen is started with the very intent the lookup fired, as the app would.
        AddMachineInfoActivity info = start(AddMachineInfoActivity.class, waitForStart(search));
        assertEquals("18:fe:34:c3:01:06", text(info, R.id.addinfo_mac));
        // A name made only of a space is refused like an empty one.
        type(info, R.id.addinfo_name, " ");
        click(info, R.id.addinfo_complete);
        waitForToast("Please enter a name for the device");
        type(info, R.id.addinfo_name, "Den");
        settle(100);
        click(info, R.id.addinfo_complete);
        assertEquals(MainActivity.class.getName(), startedClass(waitForStart(info)));
        // Completing both returns to MainActivity and finishes the info screen.
        assertTrue(info.isFinishing());

        // The 500 ms step moves the clock so MainActivity's delayed reloads run; 20006 must reach
        // both the manager list and the global monitor list.
        waitUntil(500, () -> main.managerFragment != null && managerIds(main.managerFragment.getDeviceList()).contains("20006")
                && monitorIds(GlobleUserInfo.getInstance().getMonitorBeens()).contains("20006"));
        // The main screen is taken down in lifecycle order before the next test.
        mainScreen.pause().stop().destroy();
    }

    @Test
    public void confirmStep() throws Exception {
        newSignedInUser();
        Intent start = new Intent().putExtra("deviceType", 2).putExtra("title", "Add DT-968");
        // Without a deviceName extra, the confirm screen shows confirm_device_info2.
        AddMachineConfirmActivity plain = start(AddMachineConfirmActivity.class, start);
        assertEquals(string(R.string.confirm_device_info2), text(plain, R.id.confirm_device_info));
        // new Intent(start) copies the extras, so only deviceName is added.
        AddMachineConfirmActivity named = start(AddMachineConfirmActivity.class,
                new Intent(start).putExtra("deviceName", "969"));
        assertEquals(string(R.string.confirm_device_info1), text(named, R.id.confirm_device_info));
        click(named, R.id.machine_setting);
        Intent next = waitForStart(named);
        assertEquals(AddMachineActivity.class.getName(), startedClass(next));
        // Confirming passes deviceType and title on unchanged to AddMachineActivity.
        assertEquals(2, next.getIntExtra("deviceType", 0));
        assertEquals("Add DT-968", next.getStringExtra("title"));
    }

    @Test
    public void addDeviceByCode() throws Exception {
        newSignedInUser();
        ActivityController<MainActivity> mainScreen = startMain();
        final MainActivity main = mainScreen.get();
        drainStarts(main);
        AddByCemMachineActivity add = start(AddByCemMachineActivity.class,
                new Intent().putExtra("title", "Add by code"));
        type(add, R.id.scanner_edit, "18:fe:34:a1:00:01"); // someone else's device: bound already
        click(add, R.id.button_ok);
        // Even after 1.5 s and 3 s more of looper clock, a device that is already bound starts no
        // screen.
        settle(1500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, drainStarts(add));
        type(add, R.id.scanner_edit, "00:00:00:00:00:09"); // no such device
        click(add, R.id.button_ok);
        waitForToast("No device found");
        settle(100);

        // The code icon starts the scanner, whose intent is then used to start CaptureActivity
        // itself.
        click(add, R.id.iv_code);
        Intent scan = waitForStart(add);
        CaptureActivity capture = start(CaptureActivity.class, scan);
        // The capture screen is read by position: child 0 takes the code text, and child 1
        // confirms it.
        ViewGroup screen = (ViewGroup) ((ViewGroup) capture.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) screen.getChildAt(0)).setText("c8:93:46:d4:01:05");
        screen.getChildAt(1).performClick();
        // Robolectric does not pass a finished activity's result back, so it is handed to the add
        // screen by hand.
        shadowOf(add).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        assertEquals("c8:93:46:d4:01:05", ((EditText) add.findViewById(R.id.scanner_edit)).getText().toString());
        settle(100);
        click(add, R.id.button_ok);
        waitForToast("Device added");
        // Moving the clock in 500 ms steps lets the delayed finish run.
        waitUntil(500, () -> add.isFinishing());
        assertEquals(MainActivity.class.getName(), startedClass(add));
        waitUntil(500, () -> main.managerFragment != null && managerIds(main.managerFragment.getDeviceList()).contains("20005"));
        mainScreen.pause().stop().destroy();
    }

    // ---------------------------------------------------------------- helpers

    private static void connectWifi() {
        // Robolectric's shadow WifiManager reports this WifiInfo as the current connection.
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("HomeNet");
        shadowOf(info).setBSSID("aa:bb:cc:dd:ee:ff");
        shadowOf(wifi).setConnectionInfo(info);
    }

    private static AddMachineActivity addMachine(int deviceType) {
        // The title is fixed as "Add"; only the device type varies between calls.
        return start(AddMachineActivity.class, new Intent().putExtra("deviceType", deviceType).putExtra("title", "Add"));
    }

    /** Types as a user does: the field takes the focus first (the screens hide the keyboard from it). */
    private static void enter(Activity activity, int id, String text) {
        activity.findViewById(id).requestFocus();
        // Also records the field as the shadow activity's current focus, since the screens act on
        // the focused view.
        shadowOf(activity).setCurrentFocus(activity.findViewById(id));
        type(activity, id, text);
    }

    private static void search(final DeviceListActivity list, String text) throws Exception {
        list.beans.add(new SearchBean()); // a marker the search's answer replaces
        enter(list, R.id.add_monitor_search_content, text);
        settle(100);
        click(list, R.id.add_monitor_search_bt);
        // With an empty list, the wait ends once the reply replaces the marker. With rows already
        // listed, the size check holds at once, and only the settle below gives the reply time to
        // arrive.
        waitUntil(() -> list.beans.size() != 1 || list.beans.get(0).getDevice_id() != null);
        settle(200);
    }

    private static TextView followButton(DeviceListActivity list) {
        // getView is called with no view to reuse, so each call builds a fresh row from the bean's
        // current state.
        View row = list.adapter.getView(0, null, (ViewGroup) list.findViewById(R.id.add_monitor_search_list_lv));
        return (TextView) row.findViewById(R.id.item_search_care);
    }

    /** Forgets the screens started so far (the permission request); returns how many there were. */
    private static int drainStarts(Activity activity) {
        int n = 0;
        // Each call removes one started intent, and the loop stops at the first null.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            n++;
        }
        return n;
    }

    private static JSONObject data(Intent intent, String key) throws Exception {
        // Fails unless the intent targets AddMachineInfoActivity; the extra is then parsed as a
        // JSON string.
        assertEquals(AddMachineInfoActivity.class.getName(), startedClass(intent));
        return new JSONObject(intent.getStringExtra(key));
    }

    private static String names(List<SearchBean> beans) {
        StringBuilder s = new StringBuilder();
        for (SearchBean bean : beans) {
            // Each name is followed by a comma, so an empty list gives an empty string.
            s.append(bean.getName()).append(',');
        }
        return s.toString();
    }

    private static String managerIds(List<ManagerDeviceBean> beans) {
        StringBuilder s = new StringBuilder();
        for (ManagerDeviceBean bean : beans) {
            // Ids are joined the same way as names, for contains checks on a device id.
            s.append(bean.getDevice_id()).append(',');
        }
        return s.toString();
    }

    private static String monitorIds(List<MonitorBean> beans) {
        StringBuilder s = new StringBuilder();
        for (MonitorBean bean : beans) {
            // Same comma join for the global monitor list.
            s.append(bean.getDevice_id()).append(',');
        }
        return s.toString();
    }
}
