/*
 * Sets up each NSdk test: a JUnit class hook starts StandInServer once, and before each test
 * freshSdk clears the NSdk singleton by reflection, resets the static NSdkConfig fields and builds
 * a Robolectric activity. The helpers init and login pass a Rec to an NSdk call, then poll with
 * await, which idles the main looper, until the listener has been called at least once. freshSdk
 * must run before init, because init writes into the nsdk it sets.
 */
package com.tordetix.nsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.tordetix.nsdk.adapter.ChannelSdk;
import com.tordetix.nsdk.bean.NSAppInfo;
import com.tordetix.nsdk.bean.NSLoginResult;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** A fresh NSdk on a Robolectric activity, with the stand-in server running. */
public abstract class NSdkTestSupport {

    /** Records what a listener hears. */
    static final class Rec<T> implements NSdkListener<T> {
        /**
         * Codes and results are appended in pairs, so index i of both lists belongs to the same
         * callback.
         */
        final List<Integer> codes = new ArrayList<Integer>();
        final List<T> results = new ArrayList<T>();

        @Override
        public void callback(int code, T result) {
            codes.add(code);
            results.add(result);
        }

        T last() {
            // Throws if no callback has arrived yet, so call it only after await has seen one.
            return results.get(results.size() - 1);
        }
    }

    Activity activity;
    NSdk nsdk;

    @BeforeClass
    public static void startServer() throws Exception {
        standin.StandInServer.start();
    }

    @Before
    public void freshSdk() throws Exception {
        Field f = NSdk.class.getDeclaredField("instance");
        f.setAccessible(true);
        // Nulling the static instance field makes getInstance below build a new NSdk, so no state
        // leaks between tests.
        f.set(null, null);
        NSdkConfig.configPath = "yynsdk/config/sdkconf.xml";
        NSdkConfig.CHANNELANTI = 0;
        NSdkConfig.ANTI = 0;
        NSdkConfig.VOUCHER = "";
        NSdkConfig.CURRENT_ACCOUNT = "";
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        nsdk = NSdk.getInstance();
    }

    /** Lets the main looper and background work run until the condition holds. */
    static void await(Callable<Boolean> condition) throws Exception {
        // Ten-second deadline; each pass idles the main looper, then sleeps 20 ms so work on other
        // threads can post back.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
        }
    }

    /** Inits with the given adapter (null: the one sdkconf.xml names) and returns the init code. */
    int init(ChannelSdk channel, String appId) throws Exception {
        nsdk.channelSdk = channel;
        NSAppInfo info = new NSAppInfo();
        info.appId = appId;
        info.appKey = "KEY";
        final Rec<String> rec = new Rec<String>();
        nsdk.init(activity, info, rec);
        await(() -> !rec.codes.isEmpty());
        // Only the first code is returned; later callbacks are ignored.
        return rec.codes.get(0);
    }

    void initOk(ChannelSdk channel, String appId) throws Exception {
        // Fails unless the first init code is 10.
        assertEquals(10, init(channel, appId));
    }

    Rec<NSLoginResult> login() throws Exception {
        final Rec<NSLoginResult> rec = new Rec<NSLoginResult>();
        nsdk.login(activity, rec);
        await(() -> !rec.codes.isEmpty());
        return rec;
    }
}
