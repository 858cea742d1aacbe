/*
 * Robolectric tests on the same support base, covering the real-name query and save, the
 * anti-addiction check and play-time timing, and behaviour reports. Test hooks on OperateCenter
 * and YhSDK set the age or a cancel that the next real-name query sees, and each hook is reset in
 * finally or used only once. Anti records listener callbacks in arrival order. TIMINGS,
 * REAL_NAMES, EXECUTED and BEHAVIORS in NSdkRoutes show what the server received. Play time is
 * simulated by advancing the main looper's clock with idleFor.
 */
package com.tordetix.nsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.prirotor.nsdk.tordetix.v2_3_8.PrirotorNSdk;
import com.tordetix.nsdk.bean.NSAntiAddictRet;
import com.tordetix.nsdk.bean.NSBehaviorDataBean;
import com.tordetix.nsdk.bean.NSRealNameResult;
import com.tordetix.nsdk.bean.NSRealNameSaveResult;
import com.tordetix.nsdk.bean.RealNameInfo;
import com.tordetix.sdk.YhSDK;

import cn.m4399.operate.OperateCenter;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.NSdkRoutes;

/** Real-name query and save, anti-addiction check and timing, behaviour reports. */
@RunWith(RobolectricTestRunner.class)
public class NSdkRealNameAntiTest extends NSdkTestSupport {

    /** The stand-in's daily limit for accounts without real name, in seconds. */
    private static final int GUEST_LIMIT = 3600;

    /** Records the anti-addiction callbacks as "success", "failed", "login:ret", "time:ret". */
    static final class Anti implements NSAntiAddictListener {
        /**
         * events keeps every callback in arrival order; rets keeps only the login and time
         * notices, so rets.get(1) is the second notice.
         */
        final List<String> events = new ArrayList<String>();
        final List<NSAntiAddictRet> rets = new ArrayList<NSAntiAddictRet>();

        public void onFailed(String msg) {
            events.add("failed");
        }

        public void onSuccess(String msg) {
            events.add("success");
        }

        public void onLoginLimitNotify(NSAntiAddictRet ret) {
            events.add("login");
            rets.add(ret);
        }

        public void onTimeLimitNotify(NSAntiAddictRet ret) {
            events.add("time");
            rets.add(ret);
        }
    }

    @Test
    public void query4399CancelThenVerifiedAgeIsSaved() throws Exception {
        initOk(null, "g1");
        String uid = login().last().uid;
        Rec<NSRealNameResult> rec = new Rec<NSRealNameResult>();
        try {
            nsdk.realNameAuthentication(activity, uid, rec);
            await(() -> !rec.codes.isEmpty());
            // With no test age set, the query comes back as 66.
            assertEquals(66, (int) rec.codes.get(0));

            OperateCenter.setAuthAgeForTests(15);
            nsdk.realNameAuthentication(activity, uid, rec);
            await(() -> rec.codes.size() == 2);
        } finally {
            // Reset to -1 in finally so later tests do not inherit the age 15.
            OperateCenter.setAuthAgeForTests(-1);
        }
        assertEquals(62, (int) rec.codes.get(1));
        assertEquals("0", rec.last().status);
        assertEquals(15, rec.last().age);
        // Age 15 gives code 62 with status "0", and the server stores the age under this uid.
        assertEquals(15, NSdkRoutes.REAL_NAMES.get(uid).getInt("age"));

        nsdk.logout(activity);
        nsdk.realNameAuthentication(activity, uid, rec);
        await(() -> rec.codes.size() == 3);
        // After logout, the same query ends as 66 again.
        assertEquals(66, (int) rec.codes.get(2));
    }

    @Test
    public void queryPrirotorGivesStatusAdultAndAgeOrCancel() throws Exception {
        initOk(new PrirotorNSdk(), "g2");
        YhSDK.setVerifiedAgeForTests("acc-pri", 20);
        Rec<NSRealNameResult> rec = new Rec<NSRealNameResult>();
        nsdk.realNameAuthentication(activity, "acc-pri", rec);
        await(() -> !rec.codes.isEmpty());
        assertEquals(62, (int) rec.codes.get(0));
        // A verified age of 20 gives code 62 with adult "1"; the cancel flag set next makes the
        // following query return 66.
        assertEquals("1", rec.last().adult);
        assertEquals(20, rec.last().age);

        YhSDK.setCancelNextRealNameForTests(true);
        nsdk.realNameAuthentication(activity, "acc-pri", rec);
        await(() -> rec.codes.size() == 2);
        assertEquals(66, (int) rec.codes.get(1));
    }

    @Test
    public void saveChecksFieldsAndServerKeepsIt() throws Exception {
        initOk(null, "g1");
        Rec<NSRealNameSaveResult> rec = new Rec<NSRealNameSaveResult>();
        RealNameInfo info = realName("acc-save", "", "110101201001010019");
        nsdk.saveRealNameMessage(activity, info, rec);
        // An empty realName is rejected with a toast before any request is made.
        assertEquals("realName不能为空", ShadowToast.getTextOfLatestToast());

        nsdk.saveRealNameMessage(activity, realName("acc-save", "张三", "12345"), rec);
        await(() -> !rec.codes.isEmpty());
        // A card number that is too short is answered with 65; the next, full card number gets 64
        // with adult "1", and the server keeps the name.
        assertEquals(65, (int) rec.codes.get(0));

        nsdk.saveRealNameMessage(activity, realName("acc-save", "张三", "110101199001010019"), rec);
        await(() -> rec.codes.size() == 2);
        assertEquals(64, (int) rec.codes.get(1));
        assertEquals("1", rec.last().adult);
        assertEquals("张三", NSdkRoutes.REAL_NAMES.get("acc-save").getString("realName"));
    }

    @Test
    public void antiAddictionCheckNotifiesAndReportReachesServer() throws Exception {
        initOk(null, "g1");
        Anti anti = new Anti();
        nsdk.setAntiAddictionListener(activity, anti);
        nsdk.setAntiAddiction(activity, "guest-1");
        await(() -> anti.events.size() == 2);
        // A guest account first gets success, then a login notice of type 3 with the tourist-tip
        // rule.
        assertEquals("[success, login]", anti.events.toString());
        NSAntiAddictRet ret = anti.rets.get(0);
        assertEquals(3, ret.type);
        assertEquals("xg_tourist_tip", ret.ruleFamily);
        nsdk.reportAntiAddictExecute(ret, System.currentTimeMillis());
        // Reporting that the notice was executed must record its id on the server; a banned
        // account then gets failed.
        await(() -> NSdkRoutes.EXECUTED.contains(ret.id));

        NSdkRoutes.BANNED.add("banned-1");
        nsdk.setAntiAddiction(activity, "banned-1");
        await(() -> anti.events.size() == 3);
        assertEquals("failed", anti.events.get(2));
    }

    @Test
    public void timingUploadsSecondsAndLimitNotifies() throws Exception {
        initOk(null, "g1");
        Anti anti = new Anti();
        nsdk.setAntiAddictionListener(activity, anti);
        nsdk.setAntiAddiction(activity, "guest-2");
        await(() -> anti.events.size() == 2);
        try {
            nsdk.setAntiAddictGameStart();
            // Starting play uploads one timing row for this user before the clock is moved.
            await(() -> timings("guest-2") == 1);
            // Moves the main looper clock forward by the full 3600-second guest limit, so the
            // scheduled timing work runs as if that much time had passed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(GUEST_LIMIT));
            nsdk.setAntiAddictGameEnd();
            await(() -> anti.events.size() == 3);
        } finally {
            // onDestroy runs even when an await times out, so later tests start after a destroyed
            // session.
            nsdk.onDestroy(activity);
        }
        JSONObject last = NSdkRoutes.TIMINGS.get(NSdkRoutes.TIMINGS.size() - 1);
        assertEquals(1, last.getInt("endTiming"));
        // The final upload marks endTiming 1 with the full 3600 seconds spent, and the second
        // notice is a time notice of type 1 with the no-play rule.
        assertEquals(GUEST_LIMIT, last.getInt("spent"));
        assertEquals("time", anti.events.get(2));
        assertEquals(1, anti.rets.get(1).type);
        assertEquals("xg_tourist_noplay", anti.rets.get(1).ruleFamily);
    }

    @Test
    public void timingStartsAgainAfterDestroy() throws Exception {
        initOk(null, "g1");
        Anti anti = new Anti();
        nsdk.setAntiAddictionListener(activity, anti);
        nsdk.setAntiAddiction(activity, "guest-3");
        await(() -> anti.events.size() == 2);
        try {
            nsdk.setAntiAddictGameStart();
            await(() -> timings("guest-3") == 1);
            // Destroying mid-play and advancing a whole limit before starting again must still end
            // in a time notice, so timing restarts after onDestroy.
            nsdk.onDestroy(activity);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(GUEST_LIMIT));
            nsdk.setAntiAddictGameStart();
            await(() -> anti.events.size() == 3);
        } finally {
            nsdk.onDestroy(activity);
        }
        assertEquals("time", anti.events.get(2));
    }

    @Test
    public void behaviourReportGivesSixtySevenOrSixtyEight() throws Exception {
        initOk(null, "g1");
        Rec<String> rec = new Rec<String>();
        nsdk.reportGameBehaviorData(activity, behaviour("u-b", 1), rec);
        nsdk.reportGameBehaviorData(activity, behaviour("u-b", 9), rec);
        await(() -> rec.codes.size() == 2);
        // The two reports run asynchronously, so the codes 67 and 68 may arrive in either order;
        // only the type-1 report is checked on the server.
        assertTrue(rec.codes.contains(67) && rec.codes.contains(68));
        assertTrue(NSdkRoutes.BEHAVIORS.stream().anyMatch(b -> "u-b".equals(b.optString("uid")) && b.optInt("actionType") == 1));
    }

    static int timings(String user) {
        int n = 0;
        for (JSONObject t : NSdkRoutes.TIMINGS) {
            // Counts only the rows whose userId matches, so rows from other tests' users are
            // ignored.
            n += user.equals(t.optString("userId")) ? 1 : 0;
        }
        return n;
    }

    /**
     * cardType 1 and flag "1" are fixed; tests vary only the account, the name and the card
     * number.
     */
    static RealNameInfo realName(String account, String name, String card) {
        RealNameInfo info = new RealNameInfo();
        info.account = account;
        info.realName = name;
        info.cardType = 1;
        info.cardNum = card;
        info.flag = "1";
        return info;
    }

    static NSBehaviorDataBean behaviour(String uid, int type) {
        NSBehaviorDataBean b = new NSBehaviorDataBean();
        b.uid = uid;
        b.actionType = type;
        // userType is fixed at 2; tests vary the uid and actionType.
        b.userType = 2;
        return b;
    }
}
