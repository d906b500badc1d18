/*
 * Exercises the four tabs of the main screen and the back-press exit under Robolectric. Users,
 * followed devices and monitors are set up through the base class's server API, and activity
 * results are delivered by hand with receiveResult. The monitor tab is swiped with synthetic touch
 * events built by touch, and the me tab uploads a generated PNG as the avatar. Asynchronous loads
 * are observed by polling with waitUntil, while settle and advanceClock let the looper and the
 * clock move on between taps.
 */
package com.norribex.seeair_english;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.bumptech.glide.request.Request;
import com.norribex.bean.ManagerDeviceBean;
import com.norribex.bean.UserBean;
import com.norribex.event.AddDeviceEvent;
import com.norribex.setting.GlobleUserInfo;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen: the four tabs of MainActivity and leaving it.
 */
public class MainScreenJobsTest extends AppTestBase {

    /**
     * Builds one event at the current uptime with equal down and event times, dispatches it to the
     * view and recycles it, so the caller passes only the action and the coordinates.
     */
    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void monitorTab() throws Exception {
        UserBean user = newSignedInUser();
        follow(user.getUser_id(), "10002");
        // The device is both followed and added as a monitor before the screen starts, so the tab
        // loads it as its only row.
        api("add_monitor_device", "user_id", user.getUser_id(), "device_id", "10002");
        final MainActivity main = startMain().get();
        View page = main.getSupportFragmentManager().findFragmentByTag("MonitorFragment").getView();
        final ListView lv = (ListView) page.findViewById(R.id.monitor_all_content);
        final View blank = page.findViewById(R.id.monitor_blank);
        waitUntil(new Condition() {
            @Override
            public boolean met() {
                return lv.getChildCount() == 1 && blank.getVisibility() == View.GONE;
            }
        });
        final View row = lv.getChildAt(0);
        assertEquals("Hall DT-969", text(row, R.id.item_monitor_name));
        // live readings: LoopInfoService's DataEvent moves the reading time on
        final String time = text(row, R.id.item_monitor_time);
        waitUntil(new Condition() {
            @Override
            public boolean met() {
                String now = text(row, R.id.item_monitor_time);
                // A non-empty time that differs from the first one shows that a later reading
                // arrived.
                return now.length() > 0 && !now.equals(time);
            }
        });

        // "+" popup: add device, then device list
        click(main, R.id.monitor_add);
        settle(100);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.pop_add_device).performClick();
        assertEquals(DeviceListActivity.class.getName(), startedClass(waitForStart(main)));
        settle(200);
        click(main, R.id.monitor_add);
        settle(100);
        pop.getContentView().findViewById(R.id.pop_device_list).performClick();
        assertEquals(MonitorListActivity.class.getName(), startedClass(waitForStart(main)));
        settle(200);

        // tap -> hour history of the device
        lv.performItemClick(row, 0, 0);
        Intent history = waitForStart(main);
        assertEquals(HistoryActivity.class.getName(), startedClass(history));
        assertEquals("10002", history.getStringExtra("data"));

        // swipe the row open and delete it: the blank view shows, the server's list is empty
        int y = row.getTop() + row.getHeight() / 2;
        int x = lv.getWidth() - 10;
        touch(lv, MotionEvent.ACTION_DOWN, x, y);
        for (; x > 10; x -= 20) {
            touch(lv, MotionEvent.ACTION_MOVE, x, y);
        }
        touch(lv, MotionEvent.ACTION_UP, x, y);
        // Advancing the clock lets the row's opening scroll finish; a positive scrollX means the
        // delete button is showing.
        advanceClock(500);
        assertTrue(row.getScrollX() > 0);
        row.findViewById(R.id.item_monitor_delete).performClick();
        waitUntil(new Condition() {
            @Override
            public boolean met() {
                return blank.getVisibility() == View.VISIBLE;
            }
        });
        // The server's list is empty too, so the delete removed the monitor and not only the row.
        assertEquals(0, api("get_monitor_list", "user_id", user.getUser_id()).getJSONArray("devices").length());
    }

    @Test
    public void deviceManagerTab() throws Exception {
        UserBean user = newSignedInUser();
        MainActivity main = startMain().get();
        View page = tab(main, R.id.id_bottom_second, "ManagerFragment");
        final ListView lv = (ListView) page.findViewById(R.id.manager__all_content);
        // A user with no devices still sees two entries in the list.
        assertEquals(2, lv.getAdapter().getCount());
        // followers row with no devices: the add-device sheet
        lv.performItemClick(null, 0, 0);
        settle(200);
        clickSheetRow(string(R.string.manager_dialog_content));
        assertEquals(DeviceListActivity.class.getName(), startedClass(waitForStart(main)));

        // a followed device: after the reload the app does on AddDeviceEvent it shows in its section
        follow(user.getUser_id(), "10004");
        EventBus.getDefault().post(new AddDeviceEvent());
        // The clock is advanced before polling so that delayed work scheduled by the event can
        // run.
        advanceClock(3500);
        waitUntil(new Condition() {
            @Override
            public boolean met() {
                return lv.getAdapter().getCount() == 4;
            }
        });
        // Position 2 is the heading of the followed section and position 3 is the device.
        assertEquals("Followed devices", ((ManagerDeviceBean) lv.getAdapter().getItem(2)).getName());
        lv.performItemClick(null, 3, 3);
        Intent detail = waitForStart(main);
        assertEquals(DeviceDetailActivity.class.getName(), startedClass(detail));
        assertEquals("10004", ((ManagerDeviceBean) detail.getSerializableExtra("data")).getDevice_id());
        // The detail screen's result carries a new name, which the tab stores in row 3 and draws.
        shadowOf(main).receiveResult(detail, Activity.RESULT_OK, new Intent().putExtra("name", "Renamed"));
        settle(200);
        assertEquals("Renamed", ((ManagerDeviceBean) lv.getAdapter().getItem(3)).getName());
        assertTrue(findText(lv, "Renamed") != null);
    }

    @Test
    public void topicsTab() throws Exception {
        newSignedInUser();
        MainActivity main = startMain().get();
        View page = tab(main, R.id.id_bottom_third, "ProjectFragment");
        final ListView lv = (ListView) page.findViewById(R.id.project_lv);
        waitUntil(new Condition() {
            @Override
            public boolean met() {
                return lv.getAdapter().getCount() > 0;
            }
        });
        lv.performItemClick(null, 0, 0);
        Intent topic = waitForStart(main);
        assertEquals(ProjectDetailActivity.class.getName(), startedClass(topic));
        String url = topic.getStringExtra("url");
        assertTrue(url.startsWith("http://topics.example:9123/"));
        ProjectDetailActivity detail = start(ProjectDetailActivity.class, topic);
        // The detail screen loads exactly the url it was given into its WebView.
        assertEquals(url, shadowOf((WebView) detail.findViewById(R.id.id_project_detail_wv)).getLastLoadedUrl());
    }

    @Test
    public void meTab() throws Exception {
        UserBean user = newSignedInUser();
        MainActivity main = startMain().get();
        View page = tab(main, R.id.id_bottom_four, "MeFragment");
        assertEquals(user.getNickname(), text(page, R.id.me_nickname_info));
        assertEquals("Female", text(page, R.id.me_gender_info));
        click(main, R.id.me_nickname_rl);
        // The edit screen is told which field to change through type: 2 after the nickname tap and
        // 3 after the gender tap.
        assertEquals(2, waitForStart(main).getIntExtra("type", 0));
        settle(200);
        click(main, R.id.me_gender_rl);
        assertEquals(3, waitForStart(main).getIntExtra("type", 0));
        settle(200);
        click(main, R.id.me_setting_rl);
        assertEquals(SettingActivity.class.getName(), startedClass(waitForStart(main)));
        settle(200);

        // no avatar yet: the photo-source sheet; a gallery pick is uploaded and shown
        click(main, R.id.me_user_icon);
        settle(200);
        clickSheetRow(string(R.string.UserIconActivity_dialog_gallry));
        Intent pick = waitForStart(main);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picture = File.createTempFile("picked", ".png");
        picture.deleteOnExit();
        // A 200x200 PNG is written to a temporary file, and its file URI is returned as the
        // gallery pick.
        ImageIO.write(new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB), "png", picture);
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        waitUntil(new Condition() {
            @Override
            public boolean met() {
                // The small icon is set once the upload's reply has been stored in the shared user
                // info.
                return GlobleUserInfo.getInstance().getBean().getIcon_small().length() > 0;
            }
        });
        String icon = GlobleUserInfo.getInstance().getBean().getIcon();
        assertTrue(icon.startsWith("https://api.example:9292/icons/"));
        final ImageView avatar = (ImageView) page.findViewById(R.id.me_user_icon);
        waitUntil(new Condition() {
            @Override
            public boolean met() {
                // The image loader keeps its request in the view's tag, and a complete request
                // means the avatar has been drawn.
                return avatar.getTag() instanceof Request && ((Request) avatar.getTag()).isComplete();
            }
        });
        settle(200);
        // With an avatar set, the same tap opens the viewer with the icon url instead of the
        // photo-source sheet.
        click(main, R.id.me_user_icon);
        Intent viewer = waitForStart(main);
        assertEquals(UserIconActivity.class.getName(), startedClass(viewer));
        assertEquals(icon, viewer.getStringExtra("icon"));
    }

    /**
     * The first back press only shows the toast, and the second one finishes the activity.
     */
    @Test
    public void leave() throws Exception {
        newSignedInUser();
        MainActivity main = startMain().get();
        main.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
