/*
 * Robolectric tests that start a local server once per class and call YhDataSDK.dataSdkInit, the
 * way NSdk does. They then poll until the DataRoutes lists grow and check fields of the recorded
 * device and network rows by position. Those lists are static and keep growing across tests, so
 * every check snapshots a size first and reads only rows added after it. waitFor idles the main
 * looper between polls so work posted to the main thread runs. The last tests call PingTester and
 * DeviceInfo directly, without the server.
 */
package com.prirotor.dataSdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.CellSignalStrength;
import android.telephony.TelephonyManager;

import com.prirotor.dataSdk.services.DeviceInfo;
import com.prirotor.dataSdk.services.PingResult;
import com.prirotor.dataSdk.services.PingTester;

import java.net.InetAddress;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.SignalStrengthBuilder;

import standin.DataRoutes;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class YhDataSDKTest {
    /** What NSdk.getUserGameInfo hands over (UserGameInfo.toJson()). */
    private static final String USER = "{\"serverId\":\"7\",\"userAccount\":\"yy_u42\",\"userId\":\"u42\",\"roleId\":\"r9\","
            + "\"registerChannel\":\"c1\",\"loginChannel\":\"c1\",\"registerTime\":\"2024-01-02 03:04:05\",\"gameId\":\"1001\","
            + "\"gameVersion\":\"yy\",\"sdkVersion\":\"2.3.8\",\"gameClientVersion\":\"1.0\"}";
    private static final String URL = "http://datalog.example:7778";

    /**
     * JUnit creates a new test instance for each test method, so each test gets a freshly set-up
     * activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    /**
     * Checks the condition every 50 ms, idling the main looper each round so callbacks the SDK
     * posted there get to run. The final assert evaluates the condition once more, so a condition
     * that becomes true just at the deadline still passes. With 20000 ms that is roughly 400
     * rounds.
     */
    private static void waitFor(Callable<Boolean> done, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (!done.call() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.call());
    }

    /** Inits as NSdk does (no monitor) and returns the device record that reaches the receiver. */
    private List<String> initAndAwaitProfile(int flag) throws Exception {
        // The snapshot keeps rows left by earlier tests from ending the wait; the row returned is
        // the newest one.
        final int before = DataRoutes.CLIENT_DEVICE.size();
        YhDataSDK.getInstance().dataSdkInit(activity, URL, USER, flag, -1, "", "");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return DataRoutes.CLIENT_DEVICE.size() > before;
            }
        }, 20000);
        return DataRoutes.CLIENT_DEVICE.get(DataRoutes.CLIENT_DEVICE.size() - 1);
    }

    @Test
    public void onWifiWithAPrivateAddress_theProfileCarriesThePublicOneFromTheLookup() throws Exception {
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(InetAddress.getByName("192.168.1.20"));
        shadowOf((WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.CONNECTED));
        // The address is cached in this static field; clearing it makes this init look the address
        // up again instead of reusing a value from an earlier test.
        DeviceInfo.ip = null;

        List<String> device = initAndAwaitProfile(1);

        assertEquals("u42", device.get(7));
        // Position 17 carries the network type; position 20 must hold the address the lookup
        // returned, not the private Wi-Fi address.
        assertEquals("wifi", device.get(17));
        assertEquals("127.0.0.1", device.get(20));
        assertEquals("160", device.get(36));
    }

    @Test
    public void deviceIdStaysTheSameAcrossInits_andNoAppListWithFlag1() throws Exception {
        // Init with flag 1 must add no CLIENT_APP rows, so the count taken here must be unchanged
        // at the end.
        int apps = DataRoutes.CLIENT_APP.size();
        String first = initAndAwaitProfile(1).get(21);
        String second = initAndAwaitProfile(1).get(21);
        assertTrue(first, first.startsWith("autoimei"));
        // Two separate inits must report the same device id at position 21, one starting with
        // "autoimei".
        assertEquals(first, second);
        assertEquals(apps, DataRoutes.CLIENT_APP.size());
    }

    @Test
    public void monitorSendsClientNetWithPingDelays_onlyForACycleOf30sOrMore() throws Exception {
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        final int before = DataRoutes.CLIENT_NET.size();
        initAndAwaitProfile(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Init with cycle -1 registers no telephony listener.
        assertNull(shadowOf(tm).getListener());

        // The same singleton initialized again with a 30000 ms cycle, a ping address and a label
        // now registers a listener. The LTE RSRP of -95 set next is what position 23 of the
        // network row must carry.
        YhDataSDK.getInstance().dataSdkInit(activity, URL, USER, 1, 30000, "127.0.0.1", "test");
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shadowOf(tm).getListener());
        shadowOf(tm).setSignalStrength(SignalStrengthBuilder.newBuilder().setCellSignalStrengths(
                Collections.<CellSignalStrength>singletonList(CellSignalStrengthLteBuilder.newBuilder().setRsrp(-95).build())).build());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return DataRoutes.CLIENT_NET.size() > before;
            }
        }, 20000);

        // Reads the first row added after the snapshot, not the newest, in case more than one
        // cycle has already run.
        List<String> net = DataRoutes.CLIENT_NET.get(before);
        assertEquals(35, net.size());
        assertEquals("client_net", net.get(4));
        assertEquals("u42", net.get(7));
        assertEquals("-95", net.get(23));
        // Positions 25 and 27 must parse as positive floats; position 26 echoes the ping address
        // and position 28 echoes the label passed to init.
        assertTrue(net.get(25), Float.parseFloat(net.get(25)) > 0);
        assertEquals("127.0.0.1", net.get(26));
        assertTrue(net.get(27), Float.parseFloat(net.get(27)) > 0);
        assertEquals("test", net.get(28));
    }

    @Test
    public void onePingTesterTracesAgainAndAgain() {
        // One tester is reused six times; each trace to the loopback address must still return
        // exactly one hop, at 127.0.0.1.
        PingTester tester = new PingTester(activity);
        for (int i = 0; i < 6; i++) {
            List<PingResult> hops = tester.ping("127.0.0.1", 30);
            assertEquals(1, hops.size());
            assertEquals("127.0.0.1", hops.get(0).getIp());
        }
    }

    @Test
    public void mendedSlips() {
        assertFalse(DeviceInfo.internalIp("172.168.1.1"));
        assertTrue(DeviceInfo.internalIp("172.20.0.1"));
        assertTrue(DeviceInfo.internalIp("192.168.1.1"));
        // The expected value shows |, 【, 】, & and the double quote removed, the space encoded as +
        // and "#c" turned into "%24c".
        assertEquals("ab%24c+d", DeviceInfo.filterString("a|【b】&#c \"d"));
        assertNotEquals("", DeviceInfo.getBaseVersion());
    }
}
