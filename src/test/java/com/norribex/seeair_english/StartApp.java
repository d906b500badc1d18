/*
 * Runs the app's start outside a device: main runs the launch test through JUnitCore, so
 * RobolectricTestRunner sets up the Android environment, and the exit code reports whether it
 * passed. launch binds the service first and then opens LoadingActivity. For 15 seconds it follows
 * each activity the current one starts, and at the end it prints the last screen's name and
 * visible texts.
 */
package com.norribex.seeair_english;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.norribex.network.LoopInfoService;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start in its host: Robolectric launches LoadingActivity (the manifest's launcher)
 * against the running backend replacement, registers LoopInfoService's binder as a device would
 * by starting the service, follows the screens it opens and prints the one it reaches.
 * Run by the README's start command; not a test.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartApp.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // Each failure's trace has already been printed. The exit code is 0 on success and 1
        // otherwise.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        // Registered before any activity is created, so a bindService call for LoopInfoService
        // from the screens is answered with this instance's binder.
        registerLoopService();
        Activity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // Idles the main looper in 500 ms slices until 15 s have passed, so delayed posts such as
        // a splash delay get to run.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                // Only the newest activity is watched afterwards. The started intent must name its
                // component, whose class is built with that intent, so extras reach the new
                // screen.
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
            }
            Thread.sleep(100);
        }
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        printTexts(activity.getWindow().getDecorView());
    }

    static void registerLoopService() {
        LoopInfoService service = Robolectric.setupService(LoopInfoService.class);
        Shadows.shadowOf(application()).setComponentNameAndServiceForBindService(
                new ComponentName(application(), LoopInfoService.class),
                service.onBind(new Intent()));
    }

    private static android.app.Application application() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }

    /**
     * Walks the view tree depth first and skips any view that is not VISIBLE, together with all
     * its children. An empty EditText prints its hint in brackets instead, and views with no text
     * print nothing.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().length() > 0 ? text.getText().toString()
                    : (text instanceof EditText && text.getHint() != null ? "[" + text.getHint() + "]" : "");
            if (shown.length() > 0) {
                System.out.println("  " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
