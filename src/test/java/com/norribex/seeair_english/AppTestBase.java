package com.norribex.seeair_english;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norribex.bean.UserBean;
import com.norribex.setting.DTPrefs;
import com.norribex.setting.GlobleUserInfo;
import com.norribex.stubserver.StubServer;
import com.norribex.util.ToolUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared set-up of the app's tests: the backend replacement started in-process once, LoopInfoService's
 * binder registered as a device would, the signed-in user cleared, and waits for the requests that
 * run on Schedulers.io while the paused main looper is idled.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    private static final AtomicInteger COUNTER = new AtomicInteger();

    private static StubServer server;

    public interface Condition {
        boolean met() throws Exception;
    }

    @BeforeClass
    public static void startServer() throws Exception {
        try {
            server = StubServer.start(9292, 9123);
        } catch (BindException alreadyRunning) {
            // started by an earlier test class of this run
        }
    }

    @Before
    public void resetApp() {
        GlobleUserInfo.getInstance().reset();
        StartApp.registerLoopService();
    }

    /** Idles the main looper until the condition holds, within 10 s. */
    public static void waitUntil(Condition condition) throws Exception {
        waitUntil(0, condition);
    }

    /** waitUntil, with the main looper's clock moving on stepMillis each round too, so postDelayed work runs. */
    public static void waitUntil(long stepMillis, Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (stepMillis > 0) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMillis));
            }
            if (condition.met()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("condition not met in time");
    }

    /** Lets the requests in flight come back: idles the main looper for a while. */
    public static void settle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** Lets the main looper's clock move on, so delayed posts (MainActivity's reloads) run. */
    public static void advanceClock(long millis) throws Exception {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    public static Intent waitForStart(Activity activity) throws Exception {
        return waitForStart(0, activity);
    }

    /** The next screen the activity starts; with a step, the looper's clock runs on (for postDelayed). */
    public static Intent waitForStart(long stepMillis, final Activity activity) throws Exception {
        final Intent[] started = new Intent[1];
        waitUntil(stepMillis, new Condition() {
            @Override
            public boolean met() {
                started[0] = shadowOf(activity).getNextStartedActivity();
                return started[0] != null;
            }
        });
        return started[0];
    }

    public static void waitFinished(final Activity... screens) throws Exception {
        waitUntil(50, new Condition() {
            @Override
            public boolean met() {
                for (Activity screen : screens) {
                    if (!screen.isFinishing()) {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    public static void waitForToast(final String text) throws Exception {
        waitUntil(new Condition() {
            @Override
            public boolean met() {
                return ShadowToast.showedToast(text);
            }
        });
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
    }

    /** Clicks, then lets ButterKnife's debounce reset. */
    public static void tap(Activity activity, int id) {
        click(activity, id);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static String startedClass(Intent intent) {
        return intent.getComponent().getClassName();
    }

    public static String startedClass(Activity activity) {
        return startedClass(shadowOf(activity).getNextStartedActivity());
    }

    public static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The TextView under view that shows this text, or null. */
    public static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the row of the latest dialog (an action sheet) that shows this text. */
    public static void clickSheetRow(String text) {
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        View row = findText(sheet.getWindow().getDecorView(), text);
        assertNotNull(text, row);
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String unique(String prefix) {
        return prefix + System.currentTimeMillis() % 100000000 + COUNTER.incrementAndGet();
    }

    /** A form POST straight to the backend replacement, for setting up what a test starts from. */
    public static JSONObject api(String method, String... fields) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i + 1 < fields.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(fields[i]).append('=')
                    .append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL("https://api.example:9292/Air_Social/v1/" + method)
                .openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = connection.getOutputStream();
        out.write(body.toString().getBytes("UTF-8"));
        out.close();
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return new JSONObject(bytes.toString("UTF-8"));
    }

    /** Registers a new e-mail account on the server; returns its login reply. */
    public static JSONObject newAccount(String email, String password) throws Exception {
        return api("register", "login_name", email, "password", ToolUtil.md5Encode(password),
                "nickname", "Nick" + email.hashCode() % 1000, "gender", "0");
    }

    /** Signs the user in as LoginActivity does after a login: prefs and GlobleUserInfo. */
    public static UserBean signIn(String email, String password) throws Exception {
        JSONObject reply = api("login", "login_name", email, "password", ToolUtil.md5Encode(password));
        UserBean bean = new Gson().fromJson(reply.getString("user"), UserBean.class);
        bean.setUser_id(reply.getString("user_id"));
        GlobleUserInfo.getInstance().setBean(bean);
        GlobleUserInfo.getInstance().setLoginType(ToolUtil.TYPE_MOBILE);
        DTPrefs.getInstance().saveAccount(email);
        DTPrefs.getInstance().savePassword(ToolUtil.md5Encode(password));
        DTPrefs.getInstance().saveLoginType(ToolUtil.TYPE_MOBILE);
        DTPrefs.getInstance().saveUserId(bean.getUser_id());
        DTPrefs.getInstance().saveIsLogin(true);
        return bean;
    }

    /** A new account, signed in. */
    public static UserBean newSignedInUser() throws Exception {
        String email = unique("user") + "@example.com";
        newAccount(email, "secret1");
        return signIn(email, "secret1");
    }

    /** A fresh mobile number: the prefix and 8 digits. */
    public static String mobile(String prefix) {
        return String.format(prefix + "%08d", Long.parseLong(unique("")) % 100000000);
    }

    /** The user asks to follow the seeded owner's devices and the owner accepts (set-up). */
    public static void follow(String userId, String... deviceIds) throws Exception {
        for (String id : deviceIds) {
            api("apply_follow", "user_id", userId, "passive_id", "1", "devices", id, "time", "0",
                    "msg_type", "applyfor");
        }
        JSONArray messages = api("get_message", "user_id", "1").getJSONArray("messages");
        for (int i = 0; i < messages.length(); i++) {
            JSONObject m = messages.getJSONObject(i);
            if (m.getString("user_id").equals(userId) && m.getInt("status") == 0) {
                api("handle_message", "user_id", "1", "msg_id", m.getString("msg_id"), "status", "1");
            }
        }
    }

    /** MainActivity of the signed-in user, storage and location granted as a user would, its first loads done. */
    public static ActivityController<MainActivity> startMain() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        settle(1000);
        advanceClock(300);
        return main;
    }

    /** Opens a tab of MainActivity; returns its fragment's view. */
    public static View tab(MainActivity main, int tabId, String tag) throws Exception {
        click(main, tabId);
        advanceClock(300);
        return main.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /** The SMS code the server last sent to this mobile number. */
    public static String smsCode(String mobile) {
        return server.smsCode(mobile);
    }

    /** ButterKnife drops clicks until its re-enable post runs; a test that ended first must not block the next. */
    @Before
    public void enableClicks() throws Exception {
        java.lang.reflect.Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener")
                .getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }
}
