/*
 * Drives the account screens end to end against the shared backend replacement. Each test starts
 * an activity, types into fields and taps buttons through AppTestBase helpers, then idles the main
 * looper until a toast, a finished screen or the next started Intent appears. The server's state
 * is then checked with direct api calls, for example a login with the new password returning
 * E_0000. SMS codes are read from the server through smsCode. Accounts and mobile numbers come
 * from unique and mobile, so tests don't collide on the server's data; login cases use the seeded
 * owner (user_id 1, password 123456).
 */
package com.norribex.seeair_english;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.norribex.setting.DTPrefs;
import com.norribex.setting.GlobleUserInfo;
import com.norribex.util.ToolUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Launch, log in, register, forgotten password, SMS code flows, reset by SMS code. */
public class AccountJobsTest extends AppTestBase {

    /**
     * A request counts as done once a dialog has been shown and is no longer showing. If the
     * screen shows no dialog, the wait fails after 10 s.
     */
    private static void waitForRequestDone() throws Exception {
        waitUntil(new Condition() {
            @Override
            public boolean met() {
                return ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing();
            }
        });
    }

    /**
     * titleType picks the screen's mode. smsCodeFlows uses 1 (a new mobile, leading to
     * RegisterActivity), 2 (a registered mobile, leading to ChangeUserInfoActivity) and 3 (binding
     * a mobile to the signed-in user).
     */
    private static Intent smsScreen(int titleType) {
        return new Intent(RuntimeEnvironment.getApplication(), RegisterOrForgetActivity.class)
                .putExtra("titleType", titleType);
    }

    /** Types the mobile, asks for a code and returns the code the server sent. */
    private static String askCode(Activity screen, final String mobile) throws Exception {
        type(screen, R.id.register_account, mobile);
        tap(screen, R.id.register_get_code);
        final TextView countdown = (TextView) screen.findViewById(R.id.register_get_code);
        // Waits until the server holds a code for this mobile and the button shows the countdown's
        // first text, meaning the request came back. The code is then read again for the caller.
        waitUntil(new Condition() {
            @Override
            public boolean met() {
                return smsCode(mobile) != null && countdown.getText().toString().equals("60秒后过期");
            }
        });
        return smsCode(mobile);
    }

    @Test
    public void launch() throws Exception {
        LoadingActivity loading = start(LoadingActivity.class, null);
        // With nothing saved, nothing is started at 1900 ms but LoginActivity is started by 2100
        // ms, so the splash delay falls between those two times.
        shadowOf(Looper.getMainLooper()).idleFor(1900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(loading).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
        assertEquals(LoginActivity.class.getName(), startedClass(shadowOf(loading).getNextStartedActivity()));

        // With an account, a hashed password and a login type saved, the screen logs in by itself,
        // opens MainActivity and fills GlobleUserInfo with the owner.
        DTPrefs.getInstance().saveAccount("owner@example.com");
        DTPrefs.getInstance().savePassword(ToolUtil.md5Encode("123456"));
        DTPrefs.getInstance().saveLoginType(ToolUtil.TYPE_MOBILE);
        loading = start(LoadingActivity.class, null);
        assertEquals(MainActivity.class.getName(), startedClass(waitForStart(loading)));
        assertEquals("1", GlobleUserInfo.getInstance().getBean().getUser_id());

        // A wrong saved password sends the user to LoginActivity. The 100 ms step moves the looper
        // clock so a delayed start can run.
        DTPrefs.getInstance().savePassword(ToolUtil.md5Encode("wrong1"));
        loading = start(LoadingActivity.class, null);
        assertEquals(LoginActivity.class.getName(), startedClass(waitForStart(100, loading)));
    }

    @Test
    public void logIn() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        // An empty account is refused with a toast before any request is made.
        tap(login, R.id.login_login);
        assertEquals(string(R.string.loginActivity_input_account), ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_account, "owner@example.com");
        // A 5-character password is refused locally. The toast appears and no dialog is shown, so
        // no request went out.
        type(login, R.id.login_password, "12345");
        tap(login, R.id.login_login);
        assertEquals(string(R.string.loginActivity_password_less), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // A wrong 6-character password does reach the server. Once the request's dialog closes,
        // the screen stays open and starts nothing.
        type(login, R.id.login_password, "654321");
        tap(login, R.id.login_login);
        waitForRequestDone();
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());

        type(login, R.id.login_password, "123456");
        tap(login, R.id.login_login);
        // A correct login starts the next screen with the owner's nickname already in
        // GlobleUserInfo.
        Intent main = waitForStart(login);
        assertEquals("Device Owner", GlobleUserInfo.getInstance().getBean().getNickname());
        // MainActivity started from that Intent must load the user's devices. The 100 ms step lets
        // its delayed loads run.
        start(MainActivity.class, main);
        waitUntil(100, new Condition() {
            @Override
            public boolean met() {
                return !GlobleUserInfo.getInstance().getDeviceBeens().isEmpty();
            }
        });
    }

    @Test
    public void registerByEmail() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        tap(login, R.id.login_register);
        RegisterActivity register = start(RegisterActivity.class, shadowOf(login).getNextStartedActivity());
        // A value without an address form is refused with the account tip.
        type(register, R.id.register_account_et, "not-an-address");
        tap(register, R.id.register_complete);
        assertEquals(string(R.string.registerActivity_account_tip), ShadowToast.getTextOfLatestToast());

        // A unique address, so registration does not hit an existing account on the shared server.
        String email = unique("reg") + "@example.com";
        type(register, R.id.register_account_et, email);
        type(register, R.id.register_password_et, "secret1");
        type(register, R.id.register_nickname_et, "Newcomer");
        tap(register, R.id.register_gender_male);
        tap(register, R.id.register_complete);
        assertEquals(MainActivity.class.getName(), startedClass(waitForStart(register)));
        assertEquals("Newcomer", GlobleUserInfo.getInstance().getBean().getNickname());
        // Tapping the male button is stored as gender 1.
        assertEquals(1, GlobleUserInfo.getInstance().getBean().getGender());
        // The account is saved to prefs, and the server accepts the new credentials.
        assertEquals(email, DTPrefs.getInstance().getAccount());
        assertEquals("E_0000", api("login", "login_name", email, "password", ToolUtil.md5Encode("secret1"))
                .getString("res_code"));
    }

    @Test
    public void forgottenPasswordByEmail() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        tap(login, R.id.login_forget_password);
        ForgetActivity forget = start(ForgetActivity.class, shadowOf(login).getNextStartedActivity());
        // "owner", which has no @, is refused with the same account tip that RegisterActivity
        // uses.
        type(forget, R.id.forget_account, "owner");
        tap(forget, R.id.foregent_complete);
        assertEquals(string(R.string.registerActivity_account_tip), ShadowToast.getTextOfLatestToast());
        type(forget, R.id.forget_account, "owner@example.com");
        tap(forget, R.id.foregent_complete);
        // The success toast only appears after the server request returns, so this waits for it.
        waitForToast(string(R.string.forgetActivity_success));
    }

    @Test
    public void smsCodeFlows() throws Exception {
        // 3: binds a mobile and a password to the signed-in user
        String mobile = mobile("135");
        // Binding needs a signed-in user, so a fresh one is made through the API.
        newSignedInUser();
        RegisterOrForgetActivity bind = start(RegisterOrForgetActivity.class, smsScreen(3));
        // A 7-digit number is refused with a toast before any code is requested.
        type(bind, R.id.register_account, "1350000");
        tap(bind, R.id.register_get_code);
        assertEquals("请输入手机号！", ShadowToast.getTextOfLatestToast());
        String code = askCode(bind, mobile);
        // One second of looper time moves the countdown from its first text to 59s.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals("59s", text(bind, R.id.register_get_code));
        type(bind, R.id.register_message_info, code);
        type(bind, R.id.register_password_info, "abc123");
        tap(bind, R.id.register_next);
        // After the bind, the screen finishes and GlobleUserInfo holds the mobile. On the server,
        // the mobile with the new password logs in.
        waitFinished(bind);
        assertEquals(mobile, GlobleUserInfo.getInstance().getBean().getMobile());
        assertEquals("E_0000", api("login", "login_name", mobile, "password", ToolUtil.md5Encode("abc123"))
                .getString("res_code"));

        // 2: a registered mobile -> ChangeUserInfoActivity type 1 with the mobile and code
        RegisterOrForgetActivity forget = start(RegisterOrForgetActivity.class, smsScreen(2));
        // Reuses the mobile just bound, so the server knows it as registered.
        code = askCode(forget, mobile);
        type(forget, R.id.register_message_info, code);
        tap(forget, R.id.register_next);
        // The reset screen receives type 1, the mobile and the code; resetPasswordWithSmsCode
        // builds this same Intent by hand.
        Intent reset = waitForStart(forget);
        assertEquals(ChangeUserInfoActivity.class.getName(), startedClass(reset));
        assertEquals(1, reset.getIntExtra("type", 0));
        assertEquals(mobile, reset.getStringExtra("mobile"));
        assertEquals(code, reset.getStringExtra("code"));

        // 1: a new mobile -> RegisterActivity
        String other = mobile("135");
        RegisterOrForgetActivity register = start(RegisterOrForgetActivity.class, smsScreen(1));
        code = askCode(register, other);
        type(register, R.id.register_message_info, code);
        tap(register, R.id.register_next);
        assertEquals(RegisterActivity.class.getName(), startedClass(waitForStart(register)));
    }

    @Test
    public void resetPasswordWithSmsCode() throws Exception {
        String email = unique("reset") + "@example.com";
        String mobile = mobile("135");
        // Sets up an e-mail account with a bound mobile straight through the API, skipping the
        // screens. bind_mobile uses the first code.
        String userId = newAccount(email, "secret1").getString("user_id");
        api("get_message_code", "mobile", mobile, "country_code", "0086");
        api("bind_mobile", "user_id", userId, "mobile", mobile, "sms_verify_code", smsCode(mobile),
                "country_code", "0086", "password", ToolUtil.md5Encode("secret1"));
        // A new code is requested for the reset, and the Intent carries the server's latest code
        // for this mobile.
        api("get_message_code", "mobile", mobile, "country_code", "0086");
        ChangeUserInfoActivity change = start(ChangeUserInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChangeUserInfoActivity.class)
                        .putExtra("type", 1).putExtra("mobile", mobile).putExtra("code", smsCode(mobile)));
        // "new12" has 5 characters and is refused locally with the password-too-short toast.
        type(change, R.id.changeUserInfo_password, "new12");
        tap(change, R.id.changeUserInfo_change);
        assertEquals(string(R.string.changeUserInfoActivity_password_less), ShadowToast.getTextOfLatestToast());

        type(change, R.id.changeUserInfo_password, "newpass1");
        tap(change, R.id.changeUserInfo_change);
        // Once the screen finishes, the new password logs in with E_0000. The old one now gets an
        // error code starting E_0000_, like the refused login in AppClientTest (E_0000_0005).
        waitFinished(change);
        JSONObject reply = api("login", "login_name", email, "password", ToolUtil.md5Encode("newpass1"));
        assertEquals("E_0000", reply.getString("res_code"));
        assertTrue(api("login", "login_name", email, "password", ToolUtil.md5Encode("secret1"))
                .getString("res_code").startsWith("E_0000_"));
    }
}
