/*
 * Keeps one static reference to the activity accepted as host and forwards intents to a static
 * handleIntent(Intent) method found by reflection. A second live activity is refused: its intent
 * is forwarded and it is finished.
 */
package com.tordetix.nsdk.tool;

import android.app.Activity;
import android.content.Intent;

import java.lang.reflect.Method;

public class ActivityRouter {
    private static Activity currentActivity;
    public static String defaultCode = "1000";

    /**
     * Any exception from the reflective lookup or call is printed and swallowed.
     */
    public static void routeIntent(Activity act, Intent intent) {
        try {
            Class<?> clazz = Class.forName("");
            Method method = clazz.getMethod("handleIntent", Intent.class);
            method.invoke(null, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean registerActivity(Activity act) {
        boolean isSuccess = false;
        // Replacement is allowed when nothing is held, the same activity registers again, or the
        // held one is finishing or destroyed, so a stale reference never blocks a new host.
        if (currentActivity == null || currentActivity.equals(act) || currentActivity.isFinishing() || currentActivity.isDestroyed()) {
            currentActivity = act;
            isSuccess = true;
        } else {
            try {
                Class<?> clazz = Class.forName("");
                Method method = clazz.getMethod("handleIntent", Intent.class);
                method.invoke(null, act.getIntent());
            } catch (Exception e) {
                e.printStackTrace();
            }
            act.finish();
        }

        return isSuccess;
    }
}
