package com.yh.cs.sdk;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.yh.cs.sdk.activity.YhCallbackListener;
import com.yh.cs.sdk.activity.YhCustomerServiceSDK;
import com.yh.cs.sdk.common.InputBoxTemplate;
import com.yh.cs.sdk.tool.CommonTool;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.CsRoutes;

@Config(qualifiers = "w2208dp-h1242dp-land-mdpi")
/** Opens the customer-service SDK as the demo does, against the stand-in server, and reads the dialog. */
public abstract class CsTestBase {
    protected static final String API = "http://203.0.113.2:7080";
    protected Activity activity;
    protected int callbackCode = -1;

    @Before
    public void openHost() throws Exception {
        standin.StandInServer.start();
        CommonTool.lastClickTime = 0;
        YhCustomerServiceSDK.sdkMainPageAlert = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The demo's customSDK button: init with the role, then open the dialog. */
    protected void launch(String roleId, boolean showFeedback) throws Exception {
        YhCustomerServiceSDK yh = YhCustomerServiceSDK.getInstance();
        yh.initSDKWithGameId(1029, 45, "101", roleId, "小草", "123312sadasd", API);
        yh.lanuchCustomerService(999, 999, showFeedback, activity, new YhCallbackListener<String>() {
            @Override
            public void callback(int status, String message) {
                callbackCode = status;
            }
        });
    }

    protected Dialog dialog() {
        return YhCustomerServiceSDK.sdkMainPageAlert;
    }

    /** Lets background work and the main looper run until the condition holds (10 s at most). */
    protected void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("condition not reached");
    }

    /** Waits for a shown view in the dialog whose text contains the given text. */
    protected TextView waitText(final String text) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return find(text) != null;
            }
        });
        return find(text);
    }

    protected TextView find(String text) {
        List<TextView> all = texts(dialog().getWindow().getDecorView(), text);
        return all.isEmpty() ? null : all.get(0);
    }

    /** Shown TextViews under root whose text or hint contains the given text ("=text": is exactly it). */
    protected static List<TextView> texts(View root, String text) {
        List<TextView> out = new ArrayList<TextView>();
        collect(root, text, out);
        return out;
    }

    private static void collect(View v, String text, List<TextView> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && (text.startsWith("=") ? String.valueOf(((TextView) v).getText()).equals(text.substring(1))
                : String.valueOf(((TextView) v).getText()).contains(text) || String.valueOf(((TextView) v).getHint()).contains(text))) {
            out.add((TextView) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), text, out);
            }
        }
    }

    /** A shown view in the dialog drawn with the given drawable resource (as image or background). */
    protected View byDrawable(int resId) {
        return byDrawable(dialog().getWindow().getDecorView(), resId);
    }

    private static View byDrawable(View v, int resId) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v.getBackground() != null && shadowOf(v.getBackground()).getCreatedFromResId() == resId
                || v instanceof android.widget.ImageView && ((android.widget.ImageView) v).getDrawable() != null
                && shadowOf(((android.widget.ImageView) v).getDrawable()).getCreatedFromResId() == resId) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = byDrawable(((ViewGroup) v).getChildAt(i), resId);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected void tap(View v) throws Exception {
        assertNotNull(v);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void tap(String text) throws Exception {
        tap(waitText(text));
    }

    /** Taps the clickable card that holds the text. */
    protected void tapCard(String text) throws Exception {
        View v = waitText(text);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        tap(v);
    }

    /** The input field of the form row with this label. */
    protected EditText field(String label) throws Exception {
        return ((InputBoxTemplate) waitText(label).getParent()).getEditText();
    }

    /** Taps "提交" (after the 1 s fast-click guard) and waits for the toast. */
    protected void submitExpecting(String toast) throws Exception {
        Thread.sleep(1100);
        tap("=提交");
        waitToast(toast);
    }

    /** Waits until the latest toast holds the text. */
    protected void waitToast(final String text) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return String.valueOf(ShadowToast.getTextOfLatestToast()).contains(text);
            }
        });
    }

    /** The latest ticket the stand-in server holds for the role. */
    protected static CsRoutes.Ticket ticket(String roleId) {
        CsRoutes.Ticket found = null;
        synchronized (CsRoutes.TICKETS) {
            for (CsRoutes.Ticket t : CsRoutes.TICKETS.values()) {
                if (t.role.equals("1029/" + roleId)) {
                    found = t;
                }
            }
        }
        return found;
    }

    /** Posts a form to a path of the customer-service server, as another client would. */
    protected static JSONObject server(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(API + "/SDKServer/SDK" + path).openConnection();
        c.setDoOutput(true);
        OutputStream out = c.getOutputStream();
        out.write(form.getBytes("UTF-8"));
        out.close();
        InputStream in = c.getInputStream();
        java.util.Scanner s = new java.util.Scanner(in, "UTF-8").useDelimiter("\\A");
        String text = s.hasNext() ? s.next() : "";
        in.close();
        return new JSONObject(text);
    }
}
