/*
 * Robolectric tests that drive the nsdk facade provided by NSdkTestSupport through the
 * SisanjiujiuNSdk adapter (picked from config when initOk gets null) and through PrirotorNSdk.
 * Each test inits, often logs in, then checks the codes and results collected by Rec listeners and
 * what the local server recorded in NSdkRoutes and DataRoutes. Most results arrive asynchronously,
 * so tests await them. Toast checks come right after the call, because the field checks happen
 * synchronously. Static state (BANNED, the OperateCenter instance) is changed only inside
 * try/finally, so later tests see it restored.
 */
package com.tordetix.nsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.prirotor.nsdk.ssjj.v2_37_0_214.SisanjiujiuNSdk;
import com.prirotor.nsdk.tordetix.v2_3_8.PrirotorNSdk;
import com.tordetix.nsdk.bean.NSLoginResult;
import com.tordetix.nsdk.bean.NSPayInfo;
import com.tordetix.nsdk.bean.NSRoleInfo;
import com.tordetix.nsdk.tool.ActivityRouter;

import cn.m4399.operate.OperateCenter;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.DataRoutes;
import standin.NSdkRoutes;

/** Init, login, switch, exit, pay, role info and lifecycle through both channels. */
@RunWith(RobolectricTestRunner.class)
public class NSdkChannelTest extends NSdkTestSupport {

    @Test
    public void initFromConfigGivesTenAndChannelInfo() throws Exception {
        // Init code 10 is checked inside initOk. The channel string and SDK version then come from
        // the config, and an init report carrying appId g1 must reach the server.
        initOk(null, "g1");
        assertTrue(nsdk.channelSdk instanceof SisanjiujiuNSdk);
        assertEquals("1001@0@8", nsdk.getChannel());
        assertEquals("2.3.8", nsdk.getSdkVersion());
        await(() -> hasReport("init", "appId", "g1"));
    }

    @Test
    public void channelBeforeInitComesFromConfig() throws Exception {
        // The channel is readable right after lancherOnCreate, with no init call.
        assertTrue(nsdk.lancherOnCreate(activity));
        assertEquals("1001@0@8", nsdk.getChannel());
    }

    @Test
    public void recreatedLauncherRegistersAgain() throws Exception {
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(ActivityRouter.registerActivity(first.get()));
        // recreate yields a new Activity instance; registering it must also succeed and must not
        // finish it.
        Activity second = first.recreate().get();
        assertTrue(ActivityRouter.registerActivity(second));
        assertFalse(second.isFinishing());
    }

    @Test
    public void badConfigGivesEleven() throws Exception {
        // Pointing configPath at a file that does not exist makes init return 11 instead of 10.
        NSdkConfig.configPath = "yynsdk/config/missing.xml";
        assertEquals(11, init(null, "g1"));
    }

    @Test
    public void loginIsConfirmedByServerAndRefusedForBannedUser() throws Exception {
        initOk(null, "g1");
        Rec<NSLoginResult> rec = login();
        assertEquals(20, (int) rec.codes.get(0));
        NSLoginResult r = rec.last();
        // The sid returned to the game must map to the same uid in the server's SESSIONS, which
        // shows that the server confirmed the login.
        assertEquals(r.uid, NSdkRoutes.SESSIONS.get(r.sid));

        NSdkRoutes.BANNED.add(r.uid);
        try {
            assertEquals(21, (int) login().codes.get(0));
        } finally {
            // Removing the uid in finally keeps the shared BANNED set clean even if the assert
            // fails.
            NSdkRoutes.BANNED.remove(r.uid);
        }
    }

    @Test
    public void accountSwitchGivesSixtyThenNewLogin() throws Exception {
        initOk(null, "g1");
        Rec<NSLoginResult> logins = login();
        Rec<String> switches = new Rec<String>();
        nsdk.setAccountSwitchListener(switches);
        // Cleared before the switch, because the switch starts a second login while the first has
        // already finished.
        nsdk.loginInProgress = false;
        nsdk.accountSwitch(activity);
        await(() -> logins.codes.size() == 2);
        assertEquals(60, (int) switches.codes.get(0));
        assertEquals(20, (int) logins.codes.get(1));
        // The switch listener gets 60 and the second login gets 20 with a new sid.
        assertFalse(logins.results.get(0).sid.equals(logins.last().sid));
    }

    @Test
    public void failedUserCentreSwitchIsAFailedLogin() throws Exception {
        // A one-element array lets the anonymous subclass hand out the listener, since the
        // lambda-style capture needs an effectively final variable.
        final OperateCenter.OnInitGloabListener[] centre = new OperateCenter.OnInitGloabListener[1];
        setOperateCenter(new OperateCenter() {
            @Override
            public void init(Activity a, OnInitGloabListener l) {
                centre[0] = l;
                super.init(a, l);
            }
        });
        try {
            initOk(null, "g1");
            Rec<NSLoginResult> logins = login();
            Rec<String> switches = new Rec<String>();
            nsdk.setAccountSwitchListener(switches);
            // Calling the captured listener with false simulates a failed switch: the login
            // listener gets 22, and the switch listener gets nothing.
            centre[0].onSwitchUserAccountFinished(false, null);
            await(() -> logins.codes.size() == 2);
            assertEquals(22, (int) logins.codes.get(1));
            assertTrue(switches.codes.isEmpty());
        } finally {
            setOperateCenter(null);
        }
    }

    @Test
    public void exitOn4399FinishesActivity() throws Exception {
        initOk(null, "g1");
        Rec<Void> rec = new Rec<Void>();
        nsdk.exit(activity, rec);
        await(() -> activity.isFinishing());
        // On this adapter, exit finishes the activity and never calls the exit callback.
        assertTrue(rec.codes.isEmpty());
    }

    @Test
    public void payChecksFieldsThenReachesChannelUnpaid() throws Exception {
        initOk(null, "g1");
        NSLoginResult user = login().last();
        Rec<String> rec = new Rec<String>();
        NSPayInfo pay = payInfo(user.uid);
        pay.productName = "";
        // An empty productName and a coinNum of 0 are each rejected with a toast before anything
        // is sent.
        nsdk.pay(activity, pay, rec);
        assertEquals("productName不能为空", ShadowToast.getTextOfLatestToast());
        pay = payInfo(user.uid);
        pay.coinNum = 0;
        nsdk.pay(activity, pay, rec);
        assertEquals("coinNum传值不能为0", ShadowToast.getTextOfLatestToast());

        nsdk.pay(activity, payInfo(user.uid), rec);
        await(() -> !rec.codes.isEmpty());
        // A valid order reaches the channel, comes back as 32 "用户未支付", and leaves an order with
        // this uid on the server plus a pay report.
        assertEquals(32, (int) rec.codes.get(0));
        assertEquals("用户未支付", rec.last());
        assertTrue(NSdkRoutes.ORDERS.values().stream().anyMatch(o -> user.uid.equals(o.optString("uid"))));
        await(() -> hasReport("pay", "uid", user.uid));
    }

    @Test
    public void roleInfoCutsUidSetsServerAndStartsDataSdk() throws Exception {
        initOk(null, "g1");
        login();
        assertTrue(Arrays.asList(nsdk.allowedAppIds).contains("g1"));
        // g1 is in the allowed list by default; the replacement list still contains g1, so role
        // submission keeps starting the data SDK.
        nsdk.allowedAppIds = new String[]{"g1", "g9"};
        int apps = DataRoutes.CLIENT_APP.size();
        NSRoleInfo role = role("1");
        nsdk.submitGameInfo(activity, role);
        // The uid "1000_1234" from role() comes back cut to the part after the underscore.
        assertEquals("1234", role.uid);
        await(() -> hasReport("role", "dataType", "1"));
        await(() -> DataRoutes.CLIENT_APP.size() > apps);
        // The channel's private server field is read by reflection; it must hold the role's
        // zoneId, "1005".
        Field server = OperateCenter.class.getDeclaredField("server");
        server.setAccessible(true);
        assertEquals("1005", server.get(OperateCenter.getInstance()));
    }

    @Test
    public void logoutEndsChannelSession() throws Exception {
        initOk(null, "g1");
        NSLoginResult user = login().last();
        nsdk.logout(activity);
        Rec<String> rec = new Rec<String>();
        nsdk.pay(activity, payInfo(user.uid), rec);
        await(() -> !rec.codes.isEmpty());
        // After logout, the channel ends the session, so paying reports "用户未登录".
        assertEquals("用户未登录", rec.last());
    }

    @Test
    public void lifecycleAndToolBarReachAdapter() throws Exception {
        final List<String> calls = new ArrayList<String>();
        // The overrides record each forwarded call, so the asserted list shows that the four calls
        // reach the adapter in order.
        initOk(new SisanjiujiuNSdk() {
            @Override
            public void onResume(Activity a) {
                calls.add("resume");
            }

            @Override
            public void onStop(Activity a) {
                calls.add("stop");
            }

            @Override
            public void showToolBar(Activity a) {
                calls.add("show");
            }

            @Override
            public void platform(Activity a) {
                calls.add("platform");
            }
        }, "g1");
        nsdk.onResume(activity);
        nsdk.onStop(activity);
        nsdk.showToolBar(activity);
        nsdk.platform(activity);
        assertEquals("[resume, stop, show, platform]", calls.toString());
    }

    @Test
    public void prirotorLoginPayAndExit() throws Exception {
        initOk(new PrirotorNSdk(), "8");
        // This adapter takes its channel string, uid prefix "yh" and sid suffix from its own
        // config, not from the default one.
        assertEquals("96000@96000@80012", nsdk.getChannel());
        Rec<NSLoginResult> first = login();
        assertEquals(20, (int) first.codes.get(0));
        NSLoginResult user = first.last();
        assertTrue(user.uid.startsWith("yh"));
        assertTrue(user.sid.endsWith("|2.3.8|1@0@80012"));
        nsdk.loginInProgress = false;
        assertEquals(20, (int) login().codes.get(0)); // the stand-in answers 300 when already signed in

        Rec<String> pay = new Rec<String>();
        nsdk.pay(activity, payInfo(user.uid), pay);
        await(() -> !pay.codes.isEmpty());
        assertEquals(32, (int) pay.codes.get(0));
        JSONObject order = NSdkRoutes.ORDERS.values().stream()
                .filter(o -> user.uid.equals(o.optString("uid"))).findFirst().get();
        // The order's extend field is a JSON string, and its channel value must match the sid
        // suffix.
        assertEquals("1@0@80012", new JSONObject(order.getString("extend")).getString("channel"));

        Rec<Void> exit = new Rec<Void>();
        nsdk.exit(activity, exit);
        await(() -> !exit.codes.isEmpty());
        // Unlike the other adapter, exit here reports code 50 to the callback.
        assertEquals(50, (int) exit.codes.get(0));
    }

    @Test
    public void prirotorLoginDuringInitWaitsForIt() throws Exception {
        initOk(new PrirotorNSdk(), "8");
        nsdk.onDestroy(activity);
        // Login after onDestroy must still succeed with 20, so it waits for the restarted channel
        // init.
        nsdk.onActivityResult(activity, 100, 0, null); // the channel's init starts again
        assertEquals(20, (int) login().codes.get(0));
    }

    /**
     * Writes the private static instance field by reflection; tests pass null afterwards, in
     * finally, to clear their replacement.
     */
    static void setOperateCenter(OperateCenter center) throws Exception {
        Field f = OperateCenter.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, center);
    }

    /**
     * Scans every recorded report; optString gives "" for a missing key, so a report without that
     * key never matches a non-empty value.
     */
    static boolean hasReport(String event, String key, String value) {
        for (JSONObject r : NSdkRoutes.LOG_REPORTS) {
            if (event.equals(r.optString("event")) && value.equals(r.optString(key))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a complete, valid order; tests blank out one field to trigger a toast. serverId 1005
     * matches the zoneId used by role().
     */
    static NSPayInfo payInfo(String uid) {
        NSPayInfo p = new NSPayInfo();
        p.gameName = "game";
        p.productId = "2344";
        p.productName = "金币";
        p.productDesc = "猎人金币";
        p.price = 600;
        p.ratio = 10;
        p.buyNum = 10;
        p.coinNum = 1;
        p.serverId = 1005;
        p.uid = uid;
        p.roleId = "r1";
        p.roleName = "角色名";
        p.roleLevel = 20;
        p.privateField = "";
        return p;
    }

    /**
     * The uid holds an underscore so the cut to "1234" is visible; roleCtime is the current time
     * in milliseconds as text.
     */
    static NSRoleInfo role(String type) {
        NSRoleInfo r = new NSRoleInfo();
        r.uid = "1000_1234";
        r.dataType = type;
        r.roleId = "r1";
        r.zoneId = "1005";
        r.zoneName = "aa";
        r.roleName = "角色名";
        r.roleLevel = "1";
        r.roleCtime = String.valueOf(System.currentTimeMillis());
        return r;
    }
}
