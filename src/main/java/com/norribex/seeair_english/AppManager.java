/*
 * Keeps one process-wide list of activities in the order they were added, guarded by the instance
 * lock, so callers can finish the oldest or newest of them together.
 */
package com.norribex.seeair_english;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's open screens, oldest first, so flows can close several at once.
 */
public class AppManager {

    /**
     * volatile makes the double-checked lock in getInstance publish a fully built instance.
     */
    private static volatile AppManager mInstance;
    private final List<Activity> activities = new ArrayList<>();

    private AppManager() {
    }

    public static AppManager getInstance() {
        if (mInstance == null) {
            synchronized (AppManager.class) {
                if (mInstance == null) {
                    mInstance = new AppManager();
                }
            }
        }
        return mInstance;
    }

    public synchronized void addActivity(Activity activity) {
        activities.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes every screen but the newest, the one calling.
     */
    public synchronized void finishOtherAllActivity() {
        // A copy is walked because finish removes entries from activities during the loop.
        List<Activity> copy = new ArrayList<>(activities);
        // Stops before the last index: with three screens, indices 0 and 1 finish and index 2
        // stays.
        for (int i = 0; i < copy.size() - 1; i++) {
            finish(copy.get(i));
        }
    }

    /**
     * Finishes the two newest screens.
     */
    public synchronized void finishTwoActivity() {
        List<Activity> copy = new ArrayList<>(activities);
        // Counts down from the newest: with four screens, indices 3 and 2 finish; with one screen,
        // only index 0.
        for (int i = copy.size() - 1; i >= 0 && i >= copy.size() - 2; i--) {
            finish(copy.get(i));
        }
    }

    private void finish(Activity activity) {
        activities.remove(activity);
        // Skips finish on a screen that is already closing.
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}
