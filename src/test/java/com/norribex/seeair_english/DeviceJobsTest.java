/*
 * Drives the app's device screens under Robolectric against the server that the base class keeps
 * in a static field. Each test sets up state through the base helpers and the server's JSON API,
 * starts activities and taps views, then checks the screens and reads back the server's records.
 * Several checks read private fields by reflection: the chart service on the history screens, and
 * the server's backend and its control port. Replies and live readings arrive later, so results of
 * asynchronous work are polled with waitUntil, and successive taps are kept apart with settle. The
 * helpers at the end locate manager rows, open the detail screen and repeat measuring taps until
 * the fan state matches.
 */
package com.norribex.seeair_english;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import ch.ielse.view.SwitchView;

import com.norribex.bean.BYCemOtherBean;
import com.norribex.bean.HistoryBean;
import com.norribex.bean.ManagerDeviceBean;
import com.norribex.chart.ChartService;
import com.norribex.event.DataEvent;
import com.norribex.fragment.ManagerFragment;
import com.norribex.fragment.MonitorFragment;
import com.norribex.setting.GlobleUserInfo;
import com.norribex.stubserver.StubServer;
import com.norribex.util.ToolUtil;

import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Device detail, device info, hour and day history and the monitor list, and the rules the
 * detail and history screens show: the AQI levels, the DT-968/DT-9680 labels, the
 * chart's range, a device service that answers only later.
 */
public class DeviceJobsTest extends AppTestBase {

    /**
     * Account used by the tests that need existing devices; device 10005 is in its own list, which
     * deviceStatus reads back below.
     */
    private static final String OWNER = "owner@example.com";

    /**
     * Walks device 10005's detail screen: adding it to the monitor list, starting and stopping
     * measuring, and the two buttons that open the history and info screens.
     */
    @Test
    public void deviceDetail() throws Exception {
        String ownerId = signIn(OWNER, "123456").getUser_id();
        // Removing the device from the monitor list first makes the add-monitor tap start from the
        // unmonitored state, whatever earlier runs left on the server.
        api("remove_monitor_device", "user_id", ownerId, "device_id", "10005");
        ActivityController<MainActivity> main = startMain();
        ActivityController<DeviceDetailActivity> screen = openDetail(main.get(), "10005");
        final DeviceDetailActivity detail = screen.get();
        final TextView add = (TextView) detail.findViewById(R.id.device_detail_add_monitor);
        final TextView machine = (TextView) detail.findViewById(R.id.device_detail_machine_tv);
        // The button keeps this text until live data reports the device running.
        assertEquals("Start measuring", machine.getText().toString());

        // add to monitor: the loop then brings the device's live readings (DataEvent)
        click(detail, R.id.device_detail_add_monitor);
        // Both conditions are needed: the label changes on the server's reply, while the PM2.5
        // field holds digits only once a DataEvent reading has reached the screen.
        waitUntil(50, new Condition() {
            @Override
            public boolean met() {
                return add.getText().toString().equals("Added to monitor")
                        && text(detail, R.id.monitor_pm25_value).matches("\\d+");
            }
        });
        // The AQI word is one of the three levels that aqiLevels checks case by case.
        assertTrue(text(detail, R.id.monitor_aqi).matches("Good|Moderate|Poor"));
        assertTrue(text(detail, R.id.monitor_tvoc_tv).matches("[\\d.]+TVOC"));
        // Comparing the drawable's source resource shows the connection icon switched to the
        // connected image.
        assertEquals(R.drawable.monitor_connect,
                shadowOf(((ImageView) detail.findViewById(R.id.device_detail_connect)).getDrawable()).getCreatedFromResId());

        // start measuring over the device-control socket: the fan turns, live data says running
        measure(detail, true);
        waitUntil(50, new Condition() {
            @Override
            public boolean met() {
                return machine.getText().toString().equals("Stop measuring");
            }
        });
        // Reading the server's own device list confirms that the command reached the device
        // service, not only that the label changed.
        assertEquals("running", deviceStatus(ownerId, "10005"));
        measure(detail, false);
        // No wait is needed here because measure returns only after the fan animation has stopped,
        // which follows the device's reply.
        assertEquals("pause", deviceStatus(ownerId, "10005"));

        click(detail, R.id.device_detail_info);
        // getNextStartedActivity removes the intent from the queue, so the later call reads the
        // intent of the following tap.
        Intent history = shadowOf(detail).getNextStartedActivity();
        assertEquals(HistoryActivity.class.getName(), startedClass(history));
        assertEquals("10005", history.getStringExtra("data"));
        // The history screen receives the device model as the type extra; 10005 is reported as a
        // DT-9682.
        assertEquals("DT-9682", history.getStringExtra("type"));
        // The pause separates the two taps; hourHistory shows that taps made in quick succession
        // are dropped by a debounce.
        settle(100);
        click(detail, R.id.device_detail_more);
        Intent info = shadowOf(detail).getNextStartedActivity();
        assertEquals(DeviceInfoActivity.class.getName(), startedClass(info));
        assertEquals("10005", ((ManagerDeviceBean) info.getSerializableExtra("data")).getDevice_id());

        // The same removal as at the start leaves the device unmonitored for the next test.
        api("remove_monitor_device", "user_id", ownerId, "device_id", "10005");
        screen.destroy();
        main.destroy();
    }

    /**
     * Points the backend's device-control port at a closed port so that the detail screen's first
     * connection is refused, then restores the port and checks that measuring still starts and
     * stops.
     */
    @Test
    public void measureOnceTheDeviceServiceAnswers() throws Exception {
        signIn(OWNER, "123456");
        // The base class keeps the server in a private static field and the server keeps its
        // backend in a private field, so both are reached by reflection; get(null) works because
        // the outer field is static.
        Field serverField = AppTestBase.class.getDeclaredField("server");
        serverField.setAccessible(true);
        Field backendField = StubServer.class.getDeclaredField("backend");
        backendField.setAccessible(true);
        Object backend = backendField.get(serverField.get(null));
        Field port = backend.getClass().getDeclaredField("controlPort");
        port.setAccessible(true);
        // The real port is saved so that it can be restored after the refused attempt.
        int real = port.getInt(backend);
        // Binding port 0 lets the system pick a free port, and closing the socket at once leaves a
        // port number on which nothing listens, so a connection to it is refused.
        ServerSocket unused = new ServerSocket(0);
        port.setInt(backend, unused.getLocalPort());
        unused.close();
        ActivityController<MainActivity> main = startMain();
        ActivityController<DeviceDetailActivity> screen = openDetail(main.get(), "10005");
        settle(500); // the connection is refused
        port.setInt(backend, real);
        // the next tap asks for the address again and connects
        measure(screen.get(), true);
        // Stopping after the retry shows that the connection made on the second attempt carries
        // further commands too.
        measure(screen.get(), false);
        screen.destroy();
        main.destroy();
    }

    /**
     * Binds device 20007 to a fresh user, then drives the info screen through the visibility
     * switch, renaming, removal, and a switch change that the server refuses once the device is
     * gone.
     */
    @Test
    public void deviceInfo() throws Exception {
        String userId = newSignedInUser().getUser_id();
        // A new user starts with no devices, so after this bind, index 0 of myDevices is 20007,
        // which the later checks rely on.
        api("bind_device", "user_id", userId, "device", "20007", "place_lon", "0", "place_lat", "0");
        ActivityController<MainActivity> main = startMain();
        ActivityController<DeviceDetailActivity> screen = openDetail(main.get(), "20007");
        Activity detail = screen.get();
        // openDetail only peeks at the queue, so this call still returns the intent that opened
        // the detail screen; it is kept to hand the detail's result back to the main screen later.
        Intent detailIntent = shadowOf(main.get()).getNextStartedActivity();
        click(detail, R.id.device_detail_more);
        final Intent infoIntent = waitForStart(detail);
        // The info screen is built from the intent the tap produced, because Robolectric records
        // started activities without running them.
        final DeviceInfoActivity info = start(DeviceInfoActivity.class, infoIntent);
        assertEquals("DT-9681W", text(info, R.id.deviceInfo_name));
        assertEquals("860002000000007", text(info, R.id.deviceInfo_serial));
        assertEquals("18:fe:34:c3:01:07", text(info, R.id.deviceInfo_mac));

        // the visibility switch: accepted, the device is hidden
        click(info, R.id.deviceInfo_serch);
        waitUntil(50, new Condition() {
            @Override
            public boolean met() {
                // The screen sets a result intent once the server has accepted the change; a
                // visible value of 0, there and on the server, means hidden.
                return shadowOf(info).getResultIntent() != null;
            }
        });
        assertEquals(0, shadowOf(info).getResultIntent().getIntExtra("visible", -1));
        assertEquals(0, myDevices(userId).getJSONObject(0).getInt("visible"));

        // rename: an empty name is refused by the screen, a name is stored
        settle(100);
        click(info, R.id.deviceInfo_name_rl);
        Intent aliasIntent = waitForStart(info);
        UpdateAliasActivity alias = start(UpdateAliasActivity.class, aliasIntent);
        type(alias, R.id.alias_content, "");
        click(alias, R.id.alias_complete);
        // The empty name is refused with a toast and the alias screen stays open, so the same
        // screen takes the second try.
        waitForToast("别名不能为空！");
        settle(100);
        type(alias, R.id.alias_content, "Desk");
        click(alias, R.id.alias_complete);
        waitFinished(alias);
        // Results are not passed between activities automatically here, so the alias screen's
        // result is handed to the info screen by hand, and the shown name updates from it.
        shadowOf(info).receiveResult(aliasIntent, Activity.RESULT_OK, shadowOf(alias).getResultIntent());
        assertEquals("Desk", text(info, R.id.deviceInfo_name));
        assertEquals("Desk", myDevices(userId).getJSONObject(0).getString("name"));

        // remove: the detail closes and the manager list loses the row
        settle(100);
        click(info, R.id.deviceInfo_remove);
        // The remove button opens a sheet, and its Remove device row confirms the removal.
        clickSheetRow("Remove device");
        waitFinished(info);
        // The result is passed along one step at a time: from info to detail, which then finishes,
        // and from detail to main, whose manager list drops the row.
        shadowOf(detail).receiveResult(infoIntent, Activity.RESULT_OK, shadowOf(info).getResultIntent());
        assertTrue(detail.isFinishing());
        shadowOf(main.get()).receiveResult(detailIntent, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        // position returns -1 when the id is not found in the list.
        assertEquals(-1, position(manager(main.get()), "20007"));
        assertEquals(0, myDevices(userId).length());

        // the switch is set back when the server refuses (the device is no longer the user's)
        final DeviceInfoActivity stale = start(DeviceInfoActivity.class, infoIntent);
        final SwitchView visible = (SwitchView) stale.findViewById(R.id.deviceInfo_serch);
        final boolean shown = visible.isOpened();
        settle(100);
        click(stale, R.id.deviceInfo_serch);
        // The switch flips as soon as it is tapped, before the server answers; the wait then sees
        // it turned back to its first state.
        assertEquals(!shown, visible.isOpened());
        waitUntil(50, new Condition() {
            @Override
            public boolean met() {
                return visible.isOpened() == shown;
            }
        });
        screen.destroy();
        main.destroy();
    }

    /**
     * Hour history of device 10004 as a DT-9681: the first chart, the previous hour, a tap refused
     * during loading, the unit for each sensor, a future hour with no data, and the time picker.
     */
    @Test
    public void hourHistory() throws Exception {
        signIn(OWNER, "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoryActivity.class)
                .putExtra("data", "10004").putExtra("type", "DT-9681");
        final HistoryActivity history = start(HistoryActivity.class, intent);
        // The chart view is the first child of the container; it is visible while there are
        // readings, and it is GONE when the no-data view shows.
        final View chart = ((ViewGroup) history.findViewById(R.id.history_chart_ll)).getChildAt(0);
        waitUntil(50, new Condition() {
            @Override
            public boolean met() {
                return chart.getVisibility() == View.VISIBLE;
            }
        });
        assertTrue(series(history).getItemCount() > 0);
        assertEquals("ppm", text(history, R.id.history_chart_trick));

        // previous hour: 60 readings; switching the sensor while it loads is refused
        click(history, R.id.history_lastTime);
        // a second tap at once (performClick would be dropped by the debounce until the looper runs)
        history.onHistoryClick(history.findViewById(R.id.history_pm25));
        // The toast shows that the second tap was rejected because the previous hour was still
        // loading.
        waitForToast("Loading data, please wait");
        waitUntil(50, new Condition() {
            @Override
            public boolean met() throws Exception {
                return series(history).getItemCount() == 60;
            }
        });
        settle(100);
        click(history, R.id.history_pm25);
        assertEquals("ug/m³", text(history, R.id.history_chart_trick));
        double pm25 = series(history).getY(0);
        // PM2.5 points are whole numbers that are not negative; rint returns the same value only
        // when there is no fraction.
        assertTrue(pm25 == Math.rint(pm25) && pm25 >= 0);

        // two hours on is in the future: the no-data text
        settle(100);
        click(history, R.id.history_nextTime);
        // The pause lets the current hour finish loading before the second tap, which a load in
        // progress would refuse as shown above.
        settle(300);
        click(history, R.id.history_nextTime);
        waitUntil(50, new Condition() {
            @Override
            public boolean met() {
                return history.findViewById(R.id.history_noData).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.GONE, chart.getVisibility());

        // the time picker: an earlier hour of today
        settle(100);
        click(history, R.id.history_selectTime);
        // The picker dialog is the latest dialog shown; its NumberPickers are collected in layout
        // order, and the fourth one is the hour column.
        Dialog picker = ShadowDialog.getLatestDialog();
        List<NumberPicker> pickers = new ArrayList<NumberPicker>();
        pickers(picker.getWindow().getDecorView(), pickers);
        NumberPicker hour = pickers.get(3);
        Calendar picked = Calendar.getInstance();
        // The expected time is one hour earlier with its minutes zeroed, and it stops at hour 0:
        // at 14:37 it is 13:00 today, and at 00:20 it is 00:00, since only the hour column is
        // changed.
        picked.set(Calendar.HOUR_OF_DAY, Math.max(0, picked.get(Calendar.HOUR_OF_DAY) - 1));
        picked.set(Calendar.MINUTE, 0);
        hour.setValue(picked.get(Calendar.HOUR_OF_DAY));
        clickSheetRow("OK");
        assertEquals(ToolUtil.getHistoryTime(picked.getTime()), text(history, R.id.history_time));
        waitUntil(50, new Condition() {
            @Override
            public boolean met() {
                return chart.getVisibility() == View.VISIBLE;
            }
        });
    }

    /**
     * Builds a chart service outside any screen and feeds it temperatures below zero, checking
     * that both the hour chart and the day chart set a Y range that takes them in: a minimum below
     * -20 and a maximum above -10.
     */
    @Test
    public void chartRangeHoldsNegativeReadings() throws Exception {
        ChartService chart = new ChartService(RuntimeEnvironment.getApplication());
        // The dataset, the renderer and the chart view are set up before any update, as a screen
        // would set them up.
        chart.setXYMultipleSeriesDataset();
        chart.setXYMultipleSeriesRenderer();
        chart.getTimeGraphicalView();
        // The renderer is private, so it is read by reflection to check the axis range.
        Field field = ChartService.class.getDeclaredField("mSeriesRenderer");
        field.setAccessible(true);
        XYMultipleSeriesRenderer renderer = (XYMultipleSeriesRenderer) field.get(chart);
        List<HistoryBean> hour = new ArrayList<HistoryBean>();
        List<BYCemOtherBean> day = new ArrayList<BYCemOtherBean>();
        for (int i = 0; i < 3; i++) {
            HistoryBean reading = new HistoryBean();
            // Hour points are one minute apart and day points ten minutes apart; i = 0, 1, 2 gives
            // temperatures of -20, -15 and -10.
            reading.setTime(i * 60000L);
            reading.setTemperature(String.valueOf(-20 + 5 * i));
            hour.add(reading);
            BYCemOtherBean other = new BYCemOtherBean();
            other.setTime(i * 600000L);
            other.setTemperature(String.valueOf(-20 + 5 * i));
            day.add(other);
        }
        chart.updateChart(hour, 6, "DT-9681");
        // The message shows the actual minimum and maximum if the check fails.
        assertTrue(renderer.getYAxisMin() + " " + renderer.getYAxisMax(),
                renderer.getYAxisMin() < -20 && renderer.getYAxisMax() > -10);
        chart.updateByAllChart(day, 6);
        assertTrue(renderer.getYAxisMin() + " " + renderer.getYAxisMax(),
                renderer.getYAxisMin() < -20 && renderer.getYAxisMax() > -10);
    }

    /**
     * Day history of device 20008: the date shown is the day of the server's newest reading, then
     * the unit for each sensor, and the no-data state for the following day.
     */
    @Test
    public void dayHistory() throws Exception {
        String ownerId = signIn(OWNER, "123456").getUser_id();
        long newest = api("get_newest_time", "user_id", ownerId, "device_id", "20008").getLong("time");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BYHistoryActivity.class).putExtra("data", "20008");
        final BYHistoryActivity history = start(BYHistoryActivity.class, intent);
        final View chart = ((ViewGroup) history.findViewById(R.id.history_chart_ll)).getChildAt(0);
        waitUntil(50, new Condition() {
            @Override
            public boolean met() {
                return chart.getVisibility() == View.VISIBLE;
            }
        });
        // The server's newest time is in seconds, so it is multiplied by 1000 before formatting;
        // the screen opens on that day.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(newest * 1000),
                text(history, R.id.history_time));
        assertTrue(series(history).getItemCount() > 0);
        assertEquals("ug/m³", text(history, R.id.history_chart_trick));

        // each sensor charted from the day loaded: humidity, then hcho
        click(history, R.id.history_humity);
        assertEquals("%RH", text(history, R.id.history_chart_trick));
        double humidity = series(history).getY(0);
        settle(100);
        click(history, R.id.history_hcho);
        assertEquals("mg/m³", text(history, R.id.history_chart_trick));
        // HCHO readings are smaller than humidity readings at the same first point, which shows
        // that the chart switched series.
        assertTrue(series(history).getY(0) < humidity);
        settle(100);
        click(history, R.id.history_noise); // a sensor only the eleven-sensor device has
        assertEquals("dB", text(history, R.id.history_chart_trick));
        assertTrue(series(history).getY(0) >= 35);

        // the next day has no readings yet
        settle(100);
        // The screen opened on the newest day, so the day after it has no readings.
        click(history, R.id.history_nextTime);
        waitUntil(50, new Condition() {
            @Override
            public boolean met() {
                return history.findViewById(R.id.history_noData).getVisibility() == View.VISIBLE;
            }
        });
    }

    /**
     * A fresh user who follows device 10002 adds it to the monitor list from the list screen, and
     * a second tap on the same row adds nothing.
     */
    @Test
    public void monitorList() throws Exception {
        String userId = newSignedInUser().getUser_id();
        follow(userId, "10002");
        ActivityController<MainActivity> main = startMain();
        final ManagerFragment manager = manager(main.get());
        waitUntil(50, new Condition() {
            @Override
            public boolean met() {
                return position(manager, "10002") > 0;
            }
        });
        final MonitorFragment monitor = (MonitorFragment) main.get().getSupportFragmentManager()
                .findFragmentByTag("MonitorFragment");
        final ListView monitorRows = (ListView) monitor.getView().findViewById(R.id.monitor_all_content);
        // The blank view shows while the monitor list is empty.
        assertEquals(View.VISIBLE, monitor.getView().findViewById(R.id.monitor_blank).getVisibility());

        monitor.getView().findViewById(R.id.monitor_add).performClick();
        settle(100);
        // The + button opens a popup window, and its device-list entry starts the monitor list
        // screen.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.pop_device_list).performClick();
        Intent intent = waitForStart(main.get());
        final MonitorListActivity list = start(MonitorListActivity.class, intent);
        final ListView rows = (ListView) list.findViewById(R.id.monitorlist_lv);
        // The user follows only 10002, so the list has a single row.
        assertEquals(1, rows.getAdapter().getCount());
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("Add to monitor", text(row, R.id.item_monitorlist_state));

        // Tapping the unmonitored row adds the device, and the monitor tab's list then gets its
        // first row.
        rows.performItemClick(row, 0, 0);
        waitUntil(50, new Condition() {
            @Override
            public boolean met() {
                return monitorRows.getAdapter().getCount() == 1;
            }
        });
        assertEquals(View.GONE, monitor.getView().findViewById(R.id.monitor_blank).getVisibility());
        assertEquals("10002", api("get_monitor_list", "user_id", userId).getJSONArray("devices")
                .getJSONObject(0).getString("device_id"));
        // A fresh row view is requested from the adapter, so that the label reflects the state
        // after the tap.
        row = rows.getAdapter().getView(0, null, rows);
        assertEquals("Added to monitor", text(row, R.id.item_monitorlist_state));
        // a device already monitored is not added again
        settle(100);
        rows.performItemClick(row, 0, 0);
        settle(300);
        // The shared user info still holds one monitored device after the repeated tap.
        assertEquals(1, GlobleUserInfo.getInstance().getMonitorBeens().size());
        main.destroy();
    }

    /**
     * Posts readings straight onto the event bus to a detail screen built from a bean, and checks
     * the AQI word for each pair of PM2.5 and PM10 values.
     */
    @Test
    public void aqiLevels() throws Exception {
        ManagerDeviceBean bean = new ManagerDeviceBean();
        bean.setDevice_id("aqi-rule");
        bean.setModel("DT-9681");
        bean.setDevice_status("running");
        bean.setContentType(3);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceDetailActivity.class).putExtra("data", bean);
        // setup runs the activity through create, start and resume, so the screen is live before
        // readings are posted.
        ActivityController<DeviceDetailActivity> controller = Robolectric.buildActivity(DeviceDetailActivity.class, intent).setup();
        // Each row holds PM2.5, PM10 and the expected word; the word changes between PM2.5 12 and
        // 13 and between 35 and 36, and between PM10 54 and 55 and between 154 and 155; the last
        // row expects Good for a PM2.5 of zero with PM10 at 400.
        String[][] cases = {
                {"0000", "0000", "Good"}, {"0012", "0054", "Good"}, {"0013", "0020", "Moderate"},
                {"0035", "0154", "Moderate"}, {"0036", "0020", "Poor"}, {"0010", "0155", "Poor"},
                {"0200", "0400", "Poor"}, {"0000", "0400", "Good"}};
        for (String[] c : cases) {
            // Each reading carries the bean's device id and a running status, the same as the
            // bean.
            JSONObject reading = new JSONObject().put("device_id", "aqi-rule").put("pm25", c[0]).put("pm10", c[1])
                    .put("co2", "400").put("status", 1).put("device_status", "running");
            EventBus.getDefault().post(new DataEvent(new JSONArray().put(reading).toString()));
            // settle(0) runs the posted work, so the text has changed before the check.
            settle(0);
            assertEquals(c[0] + "/" + c[1], c[2], text(controller.get(), R.id.monitor_aqi));
        }
        controller.destroy();
    }

    /**
     * For DT-968 (device 10001) and DT-9680 (device 10003), checks the text on each of the six
     * sensor buttons, the unit shown after each tap, and that charted values equal the server's
     * history values for the field the label names.
     */
    @Test
    public void historyLabelsOfDt968AndDt9680() throws Exception {
        String ownerId = signIn(OWNER, "123456").getUser_id();
        // The button ids do not name what the buttons show: history_co2 reads HCHO, and
        // history_temp reads Temp. on a DT-968 but TVOC on a DT-9680.
        int[] slots = {R.id.history_co2, R.id.history_hcho, R.id.history_humity, R.id.history_pm10,
                R.id.history_pm25, R.id.history_temp};
        String[][] labels = {
                {"HCHO", "Humidity", "PM10", "PM2.5", "Temp.", "Temp."},
                {"HCHO", "Humidity", "PM10", "PM2.5", "Temp.", "TVOC"}};
        String[][] units = {
                {"mg/m³", "%RH", "ug/m³", "ug/m³", "℃", "℃"},
                {"mg/m³", "%RH", "ug/m³", "ug/m³", "℃", "mg/m³"}};
        String[] models = {"DT-968", "DT-9680"};
        String[] devices = {"10001", "10003"};
        for (int m = 0; m < 2; m++) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoryActivity.class)
                    .putExtra("data", devices[m]).putExtra("type", models[m]);
            final HistoryActivity history = start(HistoryActivity.class, intent);
            for (int i = 0; i < slots.length; i++) {
                assertEquals(models[m] + " slot " + i, labels[m][i], text(history, slots[i]));
            }
            waitUntil(50, new Condition() {
                @Override
                public boolean met() throws Exception {
                    return series(history).getItemCount() > 0;
                }
            });
            // the first slot charts HCHO (the server's decimal values), the others follow the labels
            JSONObject first = api("get_history_data", "user_id", ownerId, "device_id", devices[m],
                    "begin_time", "" + (long) series(history).getX(0) / 1000, "interval", "60")
                    .getJSONArray("data").getJSONObject(0);
            assertEquals(Double.parseDouble(first.getString("hcho")), series(history).getY(0), 1e-9);
            for (int i = slots.length - 1; i >= 0; i--) {
                // Each tap is preceded by a pause so that the debounce does not drop it.
                settle(60);
                click(history, slots[i]);
                assertEquals(models[m] + " unit " + i, units[m][i], text(history, R.id.history_chart_trick));
            }
            // On a DT-968 the pm25 button charts temperature, and on a DT-9680 the temp button
            // charts TVOC, matching the labels above.
            String last = m == 0 ? "temperature" : "tvoc";
            settle(60);
            click(history, m == 0 ? R.id.history_pm25 : R.id.history_temp);
            assertEquals(Double.parseDouble(first.getString(last)), series(history).getY(0), 1e-9);
        }
    }

    // ---------------------------------------------------------------- helpers

    private static ManagerFragment manager(final MainActivity main) throws Exception {
        // The manager fragment may be added after the activity starts, so it is polled for by tag
        // until it is present.
        waitUntil(50, new Condition() {
            @Override
            public boolean met() {
                return main.getSupportFragmentManager().findFragmentByTag("ManagerFragment") != null;
            }
        });
        return (ManagerFragment) main.getSupportFragmentManager().findFragmentByTag("ManagerFragment");
    }

    /**
     * The search starts at index 2 because a user with no devices already has two entries, which
     * are never matched; it returns -1 when the id is absent.
     */
    private static int position(ManagerFragment manager, String deviceId) {
        for (int i = 2; i < manager.getDeviceList().size(); i++) {
            if (deviceId.equals(manager.getDeviceList().get(i).getDevice_id())) {
                return i;
            }
        }
        return -1;
    }

    /** Taps the device's row on the manager tab and opens the detail screen it starts. */
    private static ActivityController<DeviceDetailActivity> openDetail(MainActivity main, final String deviceId) throws Exception {
        final ManagerFragment manager = manager(main);
        waitUntil(50, new Condition() {
            @Override
            public boolean met() {
                return position(manager, deviceId) > 0;
            }
        });
        ListView lv = (ListView) manager.getView().findViewById(R.id.manager__all_content);
        int pos = position(manager, deviceId);
        // performItemClick needs a row view, built here from the adapter, and pos is passed as
        // both the position and the id.
        lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
        // Peeking leaves the intent in the queue, so a caller can still take it with
        // getNextStartedActivity, as deviceInfo does.
        Intent intent = shadowOf(main).peekNextStartedActivity();
        assertEquals(DeviceDetailActivity.class.getName(), startedClass(intent));
        return Robolectric.buildActivity(DeviceDetailActivity.class, intent).setup();
    }

    /** Taps start/stop until the device's reply turns the fan on or off (the socket connects late). */
    private static void measure(DeviceDetailActivity detail, boolean running) throws Exception {
        ImageView fan = (ImageView) detail.findViewById(R.id.monitor_fan_life_imv);
        // A running device has an animated fan; the outer loop taps up to 20 times, waits after
        // each tap up to 20 times with settle(50), and stops as soon as the animation state
        // matches.
        for (int i = 0; i < 20 && (fan.getAnimation() != null) != running; i++) {
            settle(50);
            click(detail, R.id.device_detail_machine);
            for (int wait = 0; wait < 20 && (fan.getAnimation() != null) != running; wait++) {
                settle(50);
            }
        }
        // Fails if 20 taps did not bring the fan into the requested state.
        assertEquals(running, fan.getAnimation() != null);
    }

    private static JSONArray myDevices(String userId) throws Exception {
        return api("get_device_list", "user_id", userId).getJSONArray("myself");
    }

    /**
     * Returns null when the device is not in the user's own list.
     */
    private static String deviceStatus(String userId, String deviceId) throws Exception {
        JSONArray devices = myDevices(userId);
        for (int i = 0; i < devices.length(); i++) {
            if (devices.getJSONObject(i).getString("device_id").equals(deviceId)) {
                return devices.getJSONObject(i).getString("device_status");
            }
        }
        return null;
    }

    private static org.achartengine.model.TimeSeries series(Activity activity) throws Exception {
        // getDeclaredField looks only at the concrete class, so this works for either history
        // screen only because each one declares mChartService itself.
        Field field = activity.getClass().getDeclaredField("mChartService");
        field.setAccessible(true);
        return ((ChartService) field.get(activity)).mTimeSeries1;
    }

    private static void pickers(View view, List<NumberPicker> found) {
        // Walks the tree depth first and appends pickers in child order; a picker's own children
        // are not searched.
        if (view instanceof NumberPicker) {
            found.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                pickers(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }
}
