package com.tordetix.nsdk;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The activities the game has handed to NSdk, so the SDK can close them all.
 */
public final class NSdkApplication {

    private static NSdkApplication instance;

    private final List<Activity> activities = new ArrayList<Activity>();

    private NSdkApplication() {
    }

    public static synchronized NSdkApplication getInstance() {
        if (instance == null) {
            instance = new NSdkApplication();
        }
        return instance;
    }

    public boolean isExitList(Activity activity) {
        return activities.contains(activity);
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    Activity firstActivity() {
        return activities.isEmpty() ? null : activities.get(0);
    }

    /** Finishes every activity held. */
    public void finishAll() {
        for (Activity a : activities) {
            a.finish();
        }
        activities.clear();
    }
}
