package com.norribex.seeair_english;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.norribex.bean.UserBean;
import com.norribex.setting.DTPrefs;
import com.norribex.setting.GlobleUserInfo;
import com.norribex.stubserver.StubServer;
import com.norribex.util.ToolUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared set-up of the job tests: the backend replacement started in-process once, LoopInfoService's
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
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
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

    public static Intent waitForStart(final Activity activity) throws Exception {
        final Intent[] started = new Intent[1];
        waitUntil(new Condition() {
            @Override
            public boolean met() {
                started[0] = shadowOf(activity).getNextStartedActivity();
                return started[0] != null;
            }
        });
        return started[0];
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

    public static String unique(String prefix) {
        return prefix + System.currentTimeMillis() % 100000000 + COUNTER.incrementAndGet();
    }

    /** A form POST straight to the backend replacement, for setting up what a job starts from. */
    public static JSONObject api(String method, String... fields) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i + 1 < fields.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(fields[i]).append('=')
                    .append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL("http://api.example:9292/Air_Social/v1/" + method)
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
