/*
 * Drives the account-settings screens through their real UI against the backend that api(...)
 * calls reach: the settings menu, password change, feedback, the about page, moving the bound
 * mobile, nickname and gender editing, and taking and saving an avatar. Most tests sign a user in
 * with newSignedInUser, whose password is secret1 in the assertions below. They then start the
 * screen, work it with tap and type, and check toasts, the next started activity, the
 * GlobleUserInfo singleton and DTPrefs. Where the change is stored on the server, they check it
 * with a fresh login call. Screens opened for a result are started by hand from the recorded
 * intent, and their result is handed back with receiveResult.
 */
package com.norribex.seeair_english;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import com.norribex.bean.UserBean;
import com.norribex.setting.DTPrefs;
import com.norribex.setting.GlobleUserInfo;
import com.norribex.util.ToolUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings, password, feedback, about, mobile, nickname and gender, avatar. */
public class SettingsJobsTest extends AppTestBase {

    @Test
    public void settings() throws Exception {
        String email = newSignedInUser().getEmail();
        SettingActivity screen = start(SettingActivity.class, null);
        assertEquals(email, text(screen, R.id.setting_current_account));
        tap(screen, R.id.setting_password_rl);
        // The password row opens a dialog, and getLatestDialog returns it. The same dialog object
        // is used for both tries below.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.password_et)).setText("wrong12");
        dialog.findViewById(R.id.password_ok).performClick();
        // The click posts its work to the main looper, so the looper is idled before the toast or
        // the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(string(R.string.settingActivity_password_error), ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.password_et)).setText("secret1");
        dialog.findViewById(R.id.password_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(UserPasswordActivity.class.getName(), startedClass(screen));
        tap(screen, R.id.setting_faceback_rl);
        assertEquals(FacebackActivity.class.getName(), startedClass(screen));
        tap(screen, R.id.setting_about_rl);
        assertEquals(AboutActivity.class.getName(), startedClass(screen));
        // Logout asks for confirmation in a sheet. Picking its row must open LoginActivity, finish
        // this screen, clear the user bean and empty the stored account.
        tap(screen, R.id.setting_logout);
        clickSheetRow(string(R.string.settingActivity_logout));
        assertEquals(LoginActivity.class.getName(), startedClass(screen));
        assertTrue(screen.isFinishing());
        assertNull(GlobleUserInfo.getInstance().getBean());
        assertFalse(ToolUtil.checkString(DTPrefs.getInstance().getAccount()));
    }

    @Test
    public void changePassword() throws Exception {
        String email = newSignedInUser().getEmail();
        UserPasswordActivity screen = start(UserPasswordActivity.class, null);
        // "new12" has five characters and must be refused with the too-short toast. "newpass1"
        // below has eight and goes through.
        type(screen, R.id.changemobile_password_new, "new12");
        type(screen, R.id.changemobile_password_new_two, "new12");
        tap(screen, R.id.changepassword_next);
        assertEquals(string(R.string.userPasswordActivity_password_short), ShadowToast.getTextOfLatestToast());
        type(screen, R.id.changemobile_password_new, "newpass1");
        type(screen, R.id.changemobile_password_new_two, "newpass1");
        tap(screen, R.id.changepassword_next);
        // The change finishes the screen only after the server replies, so the test waits for that
        // instead of asserting at once.
        waitFinished(screen);
        // A login with the MD5 of the new password must give res_code E_0000. DTPrefs must hold
        // the same hash, not the plain password.
        assertEquals("E_0000", api("login", "login_name", email, "password", ToolUtil.md5Encode("newpass1")).getString("res_code"));
        assertEquals(ToolUtil.md5Encode("newpass1"), DTPrefs.getInstance().getPassword());
    }

    @Test
    public void feedback() throws Exception {
        newSignedInUser();
        FacebackActivity screen = start(FacebackActivity.class, null);
        tap(screen, R.id.faceback_commit);
        assertEquals(string(R.string.facebackActivity_empty), ShadowToast.getTextOfLatestToast());
        type(screen, R.id.faceback_et, "The fan is loud");
        tap(screen, R.id.faceback_commit);
        // The success toast comes after a network round trip, so the test waits for that exact
        // text instead of reading the latest toast.
        waitForToast(string(R.string.facebackActivity_success));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void about() throws Exception {
        AboutActivity screen = start(AboutActivity.class, null);
        assertEquals("v1.3", text(screen, R.id.about_version));
    }

    @Test
    public void changeMobile() throws Exception {
        String email = newSignedInUser().getEmail();
        final String mobile = mobile("138");
        UserMobileActivity first = start(UserMobileActivity.class, null);
        // "12345" is not taken as a mobile number, so the screen stays put and shows its
        // enter-a-number toast.
        type(first, R.id.changemobile_mobile_et, "12345");
        tap(first, R.id.changemobile_next);
        assertEquals("请输入手机号！", ShadowToast.getTextOfLatestToast());
        type(first, R.id.changemobile_mobile_et, mobile);
        tap(first, R.id.changemobile_next);
        // waitForStart returns the intent of the second screen. The test starts that screen itself
        // with the same intent, so it gets the "mobile" extra.
        Intent next = waitForStart(first);
        assertEquals(mobile, next.getStringExtra("mobile"));
        UserChangeMobileActivity second = start(UserChangeMobileActivity.class, next);
        // The code the backend holds for the number before the resend. The wait below compares
        // against it.
        final String firstCode = smsCode(mobile);
        type(second, R.id.mobilecheck_mobile_et, "12345");
        tap(second, R.id.mobilecheck_commit);
        assertEquals("请输入正确的短信验证码！", ShadowToast.getTextOfLatestToast());
        tap(second, R.id.mobilecheck_uncode);
        clickSheetRow("重新获取验证码");
        // Resending replaces the backend's code, so the test polls until it differs from
        // firstCode. Otherwise it might type the old code.
        waitUntil(new Condition() {
            @Override
            public boolean met() {
                return !firstCode.equals(smsCode(mobile));
            }
        });
        type(second, R.id.mobilecheck_mobile_et, smsCode(mobile));
        tap(second, R.id.mobilecheck_commit);
        // A correct code finishes both the number screen and the code screen, and the new mobile
        // is copied into the signed-in bean.
        waitFinished(first, second);
        assertEquals(mobile, GlobleUserInfo.getInstance().getBean().getMobile());
        // Logging in by the new mobile with secret1 must give back this user's e-mail, which shows
        // the number was bound to this account.
        assertEquals(email, api("login", "login_name", mobile, "password", ToolUtil.md5Encode("secret1"))
                .getJSONObject("user").getString("email"));
    }

    @Test
    public void nicknameAndGender() throws Exception {
        UserBean user = newSignedInUser();
        MainActivity main = startMain().get();
        // The fourth bottom tab holds MeFragment. Its rows start ChangeUserInfoActivity for a
        // result, and its labels show the current values.
        View me = tab(main, R.id.id_bottom_four, "MeFragment");
        me.findViewById(R.id.me_nickname_rl).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        ChangeUserInfoActivity change = start(ChangeUserInfoActivity.class, request);
        // Submitting the current nickname unchanged must give the no-change toast and keep the
        // screen open.
        type(change, R.id.changeUserInfo_nickname, user.getNickname());
        tap(change, R.id.changeUserInfo_change);
        assertEquals(string(R.string.changeUserInfoActivity_me_nochange), ShadowToast.getTextOfLatestToast());
        type(change, R.id.changeUserInfo_nickname, "Renamed");
        tap(change, R.id.changeUserInfo_change);
        waitFinished(change);
        // Hands the edit screen's result code and intent back to MainActivity. That is what
        // updates the nickname label on the Me tab.
        shadowOf(main).receiveResult(request, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
        assertEquals("Renamed", text(me, R.id.me_nickname_info));

        me.findViewById(R.id.me_gender_rl).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        request = shadowOf(main).getNextStartedActivityForResult().intent;
        change = start(ChangeUserInfoActivity.class, request);
        // Submitting with no gender picked gives the gender no-change toast. Picking the male row
        // then saves gender 1 on the server, and the label shows "男".
        tap(change, R.id.changeUserInfo_change);
        assertEquals(string(R.string.changeUserInfoActivity_gender_nochange), ShadowToast.getTextOfLatestToast());
        tap(change, R.id.changeUserInfo_male_rl);
        tap(change, R.id.changeUserInfo_change);
        waitFinished(change);
        shadowOf(main).receiveResult(request, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
        assertEquals("男", text(me, R.id.me_gender_info));
        assertEquals(1, api("login", "login_name", user.getEmail(), "password", ToolUtil.md5Encode("secret1"))
                .getJSONObject("user").getInt("gender"));
    }

    @Test
    public void avatar() throws Exception {
        newSignedInUser();
        final UserIconActivity screen = start(UserIconActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserIconActivity.class));
        tap(screen, R.id.userIcon_more);
        clickSheetRow(string(R.string.UserIconActivity_dialog_camera));
        // The camera row must start ACTION_IMAGE_CAPTURE for a result.
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        File photo = new File(Environment.getExternalStorageDirectory(), "seeAir/userIcon/userIcon.jpg");
        // Writes a 240x240 image to the path the screen reads after capture. Only then does the
        // test report RESULT_OK, so the screen has a file to upload.
        ImageIO.write(new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB), "png", photo);
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // After the upload the screen sets result code 20. The test waits for that before it reads
        // the new icon address from the bean.
        waitUntil(new Condition() {
            @Override
            public boolean met() {
                return shadowOf(screen).getResultCode() == 20;
            }
        });
        String icon = GlobleUserInfo.getInstance().getBean().getIcon();
        assertTrue(icon, icon.startsWith("https://api.example:9292/icons/"));
        waitUntil(new Condition() {
            @Override
            public boolean met() {
                // Saving does nothing until the shown picture has loaded: tap it again until then.
                tap(screen, R.id.userIcon_more);
                clickSheetRow(string(R.string.UserIconActivity_dialog_photo));
                // File.list() gives null while the directory does not exist yet, so both null and
                // an empty list count as not saved.
                String[] saved = new File(Environment.getExternalStorageDirectory(), "seeAir/savaImage").list();
                return saved != null && saved.length > 0;
            }
        });
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("保存在："));
    }
}
