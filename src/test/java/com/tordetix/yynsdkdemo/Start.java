/*
 * Runs MainActivity as a scripted session read at the console: it starts StandInServer, builds the
 * activity, then for each step in the steps system property either clicks the view whose id name
 * matches or types text into it. After every step, settle polls the screen until it stops changing
 * and prints the lines that differ from the last printed state. screen gathers four text fields,
 * the showing dialogs, the latest popup and whether the activity is finishing, and prints each new
 * toast as soon as the toast count grows.
 */
package com.tordetix.yynsdkdemo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * The start: launches MainActivity under Robolectric with the stand-in server running, then
 * carries out the steps given in -Dsteps (space separated): a button id of main_activity to tap,
 * or id=text to type into a field. After each step it lets the main looper and background work
 * settle and prints what the screen shows that changed.
 * Run: mvn -B -q test -Dtest=Start -Dsteps="loginBtn verify"
 */
@RunWith(org.robolectric.RobolectricTestRunner.class)
public class Start {
    private MainActivity activity;
    /**
     * Lines from the last settled screen; settle prints only lines not already in it.
     */
    private List<String> shown = new ArrayList<String>();
    /**
     * Toast count seen so far, so each new toast is printed once.
     */
    private int toasts;

    @Test
    public void run() throws Exception {
        StandInServer.start();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        settle("start");
        String steps = System.getProperty("steps", "").trim();
        // An empty property yields no steps; otherwise the text is split on runs of whitespace.
        for (String step : steps.isEmpty() ? new String[0] : steps.split("\\s+")) {
            int eq = step.indexOf('=');
            // The text before the first '=' is the id name; with no '=', the whole step is.
            String name = eq < 0 ? step : step.substring(0, eq);
            // getIdentifier gives 0 for an unknown name; a null view is then reported rather than
            // clicked.
            View v = activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
            if (v == null) {
                System.out.println("[screen] no view with id " + name);
            } else if (eq < 0) {
                v.performClick();
            } else {
                ((EditText) v).setText(step.substring(eq + 1));
            }
            settle(step);
        }
    }

    /** Runs the main looper and waits for background work until the screen stays the same for a second. */
    private void settle(String step) throws InterruptedException {
        System.out.println("[screen] after " + step + ":");
        List<String> last = null;
        int still = 0;
        // Stops after 10 unchanged polls in a row (about a second) or after 150 polls (about 15 s
        // of sleep), whichever comes first.
        for (int i = 0; i < 150 && still < 10; i++) {
            Thread.sleep(100);
            // The real sleep gives background threads time; idleFor then advances the looper clock
            // 100 ms so due tasks and timers run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            List<String> now = screen();
            // still counts consecutive equal snapshots, and any change resets it to 0.
            still = now.equals(last) ? still + 1 : 0;
            last = now;
        }
        // last is set on the first pass, and the loop always runs at least once.
        for (String line : last) {
            if (!shown.contains(line)) {
                System.out.println("[screen]   " + line);
            }
        }
        // The whole last screen becomes the baseline, so a line that disappears and comes back is
        // printed again.
        shown = last;
    }

    private List<String> screen() {
        List<String> lines = new ArrayList<String>();
        for (String id : new String[]{"tvshow", "uid", "sid", "result"}) {
            TextView tv = activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
            lines.add(id + ": " + tv.getText());
        }
        // A toast is printed here when the count grows rather than kept in the lines, so each new
        // toast appears once.
        if (ShadowToast.shownToastCount() != toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("[screen]   toast: " + ShadowToast.getTextOfLatestToast());
        }
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                // The dialog's text is gathered from its whole decor view tree.
                lines.add("dialog: " + texts(d.getWindow().getDecorView(), new StringBuilder()));
            }
        }
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            lines.add("popup: " + texts(popup.getContentView(), new StringBuilder()));
        }
        if (activity.isFinishing()) {
            lines.add("activity finished");
        }
        return lines;
    }

    private static StringBuilder texts(View v, StringBuilder out) {
        // Skips a hidden view together with all of its children.
        if (v.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            // Adds each non-empty text in brackets, in depth-first order.
            out.append('[').append(((TextView) v).getText()).append("] ");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }
}
