/*
 * Drives the demo MainActivity under Robolectric by clicking its views, then checks toasts, text
 * fields, dialogs, popups and the requests StandInServer records in the NSdkRoutes and DataRoutes
 * collections. Before each test, launch resets the NSdk singleton, the NSdkConfig flags,
 * MainActivity's execute state and the OperateCenter test age, then waits for the init toast, so
 * every test starts initialised but logged out. Work happens off the main thread, so checks poll
 * with await, which advances the main looper in 50 ms steps. The server collections are not
 * cleared here, so tests take a size first and look only at entries added after it.
 */
package com.tordetix.yynsdkdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prirotor.mrtgd.m4399.R;
import com.tordetix.nsdk.NSdk;
import com.tordetix.nsdk.NSdkConfig;

import cn.m4399.operate.OperateCenter;
import com.yh.cs.sdk.activity.YhCustomerServiceSDK;
import com.yh.cs.sdk.tool.CommonTool;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.DataRoutes;
import standin.NSdkRoutes;
import standin.StandInServer;

/** Each button of the demo, tapped as a user taps it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The activity under test; exitAndBackFinishThroughTheChannelsQuit calls launch a second time
     * and uses that result.
     */
    private MainActivity a;
    /**
     * Kept so tests can drive lifecycle steps such as pause, stop and restart on the same
     * activity.
     */
    private ActivityController<MainActivity> controller;

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    @Before
    public void start() throws Exception {
        a = launch();
    }

    /** Starts MainActivity on a fresh NSdk and waits for the channel's init. */
    private MainActivity launch() throws Exception {
        Field f = NSdk.class.getDeclaredField("instance");
        f.setAccessible(true);
        // Clearing the singleton makes MainActivity's setup build a fresh NSdk.
        f.set(null, null);
        NSdkConfig.CHANNELANTI = 0;
        NSdkConfig.ANTI = 0;
        MainActivity.changeExecuteState(false);
        // Reset to -1 before each test; tests that need a given age set their own before logging
        // in.
        OperateCenter.setAuthAgeForTests(-1);
        // Clears the toast record so awaitToast cannot match an init toast left by an earlier
        // test.
        ShadowToast.reset();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Returns only once the init toast is the latest toast, so every test starts after init
        // has finished.
        awaitToast("初始化成功");
        return controller.get();
    }

    private void await(Callable<Boolean> condition) throws Exception {
        // Each of the 500 passes advances the main looper clock by 50 ms, running due tasks and
        // timers, then sleeps 20 ms of real time for background threads; that gives at least 10 s
        // of real waiting in all.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    private void tap(int id) {
        // performClick runs the listener at once; idle then runs whatever the listener posted to
        // the main looper.
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private void awaitToast(final String text) throws Exception {
        // The latest toast may be null before any toast; calling equals on the expected text
        // handles that without throwing.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private String login() throws Exception {
        tap(R.id.loginBtn);
        // The uid field fills in when the login callback arrives, so a non-empty uid marks a
        // finished login.
        await(() -> text(R.id.uid).length() > 0);
        return text(R.id.uid);
    }

    @Test
    public void startShowsTheInitToastAndTheBanner() {
        // The banner is set during setup, which launch has already waited out, so no wait is
        // needed.
        assertEquals("appId:YOUR_APP_ID    当前环境:测试", text(R.id.tvshow));
    }

    @Test
    public void verifyAfterLoginShowsTheUserStartsAntiAddictionAndReportsTheLogin() throws Exception {
        tap(R.id.verify);
        // Tapping before login gives the please-log-in toast at once, with no network call.
        assertEquals("请先进行登录", ShadowToast.getTextOfLatestToast());
        final String uid = login();
        // The server's session map must tie the shown sid to the shown uid.
        assertEquals(uid, NSdkRoutes.SESSIONS.get(text(R.id.sid)));
        // Size taken before verify so the later wait counts only executions this verify causes.
        final int executed = NSdkRoutes.EXECUTED.size();
        tap(R.id.verify);
        await(() -> text(R.id.result).length() > 0);
        assertEquals("验证成功，返回的uid为：" + uid, text(R.id.result));
        // Expects a report with actionType 1 for this uid, searching from the start of the list.
        await(() -> reported(uid, 1, 0));
        // a guest at login: the tip page opens in the web popup, its execution is reported, and it closes
        await(() -> popup() != null && popup().isShowing());
        await(() -> NSdkRoutes.EXECUTED.size() > executed);
        // The close button inside the popup's content view hides it; this is checked at once, with
        // no wait.
        popup().getContentView().findViewById(R.id.pop_window_close).performClick();
        assertFalse(popup().isShowing());
    }

    @Test
    public void aProgressTaskGivenOnlyItsMessageShowsIt() {
        // Constructing the task is enough: the check below relies on the constructor having shown
        // the progress dialog with this message.
        new HttpProgressAsyncTask(a, "正在加载……") {
            protected void onHandleError(String msg) {
            }

            protected void onHandleResult(JSONObject jsonObject) {
            }
        };
        assertEquals("正在加载……", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());
    }

    @Test
    public void backgroundAndReturnReportTheirBehaviourTypes() throws Exception {
        final String uid = login();
        // The test gives the activity manager a process list holding only this app's process,
        // whose importance decides whether the app counts as in the background.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(a.getPackageName(), 0, null);
        // Cached before stop and foreground before restart, so each lifecycle change is seen as
        // going into the background or coming back.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(a.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(process));
        // Size taken before stop so reported looks only at later reports; 3 is expected on going
        // to the background and 1 on coming back.
        final int stopped = NSdkRoutes.BEHAVIORS.size();
        controller.pause().stop();
        await(() -> reported(uid, 3, stopped));
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        final int resumed = NSdkRoutes.BEHAVIORS.size();
        controller.restart().start().resume();
        await(() -> reported(uid, 1, resumed));
    }

    private static boolean reported(String uid, int actionType, int from) {
        // Copies before taking subList, so the range from from to the size stays fixed during the
        // loop.
        List<JSONObject> all = new ArrayList<JSONObject>(NSdkRoutes.BEHAVIORS);
        // from is a size taken earlier; for example, from 4 on a list of 6 checks only entries 4
        // and 5.
        for (JSONObject b : all.subList(from, all.size())) {
            if (uid.equals(b.optString("uid")) && b.optInt("actionType") == actionType) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void anAntiAddictionTipForAMinorShowsItsDialog() throws Exception {
        // Age 12 makes the logged-in account a minor, which is what should bring up the
        // anti-addiction tip.
        OperateCenter.setAuthAgeForTests(12);
        login();
        tap(R.id.queryRealNameBtn);
        // The query callback sets status to "0"; waiting on it ensures the real-name query has
        // finished before verify.
        await(() -> "0".equals(a.status));
        final int executed = NSdkRoutes.EXECUTED.size();
        tap(R.id.verify);
        // the verify progress dialog is an AlertDialog too: wait for the one with the tip's title
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && "防沉迷提醒".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The tip's execution must reach the server before the dialog is dismissed.
        await(() -> NSdkRoutes.EXECUTED.size() > executed);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the dismiss work the button click posted, before the check below.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void payChecksThePriceAndTheUserThenEndsInThePayToast() throws Exception {
        // An empty price field is caught first, then a missing uid; both give toasts without any
        // network call.
        tap(R.id.payBtn);
        assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.editText)).setText("600");
        tap(R.id.payBtn);
        assertEquals("uid为空（请先登录之后，再验证uid之后去支付）", ShadowToast.getTextOfLatestToast());
        login();
        tap(R.id.payBtn);
        // After login, the pay flow ends in the channel's not-paid toast.
        awaitToast("[NSDK_PAY]用户未支付");
    }

    @Test
    public void switchClearsTheFieldsAndLogsInAgain() throws Exception {
        String uid = login();
        final String sid = text(R.id.sid);
        tap(R.id.verify);
        await(() -> text(R.id.result).length() > 0);
        tap(R.id.switchBtn);
        // Switching logs in again with a new sid; requiring it to differ from the old one avoids
        // matching the old value.
        await(() -> text(R.id.sid).length() > 0 && !text(R.id.sid).equals(sid));
        assertEquals("", text(R.id.result));
        // The same account comes back, so the uid is unchanged while the verify result has been
        // cleared.
        assertEquals(uid, text(R.id.uid));
    }

    @Test
    public void exitAndBackFinishThroughTheChannelsQuit() throws Exception {
        tap(R.id.exitBtn);
        // exitBtn goes through the channel's quit path, which finishes the activity only after
        // later looper work.
        await(() -> a.isFinishing());
        // A second launch gives a fresh activity for the back-key check, because the first one is
        // finishing.
        final MainActivity b = launch();
        b.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        await(() -> b.isFinishing());
    }

    @Test
    public void keysOtherThanBackAreLeftToTheSystem() {
        // false means the activity did not consume the key.
        assertFalse(a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
    }

    @Test
    public void logoutEndsTheChannelSession() throws Exception {
        login();
        tap(R.id.logoutBtn);
        // Checked straight after the tap, so logout must clear the channel's current account
        // without waiting on the network.
        assertNull(OperateCenter.getInstance().getCurrentAccount());
    }

    @Test
    public void toolBarUserCenterChannelAndVersionButtons() {
        tap(R.id.showFloatBtn);
        tap(R.id.hideFloatBtn);
        tap(R.id.userCenterBtn);
        // With no uid, the user centre refuses with a toast.
        assertEquals("uid传值不能为空", ShadowToast.getTextOfLatestToast());
        tap(R.id.getChannelIdBtn);
        assertEquals("当前渠道码是：1001@0@8", ShadowToast.getTextOfLatestToast());
        tap(R.id.getSDKVersionBtn);
        assertEquals("当前SDK版本是：2.3.8", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void roleButtonsReachMobServiceAndEnterGameTheDataReceiver() throws Exception {
        // Sizes taken before the taps, so the checks below look only at new records.
        final int reports = NSdkRoutes.LOG_REPORTS.size();
        final int devices = DataRoutes.CLIENT_DEVICE.size();
        final int apps = DataRoutes.CLIENT_APP.size();
        tap(R.id.createrole);
        tap(R.id.entergame);
        tap(R.id.levelup);
        await(() -> {
            StringBuilder types = new StringBuilder();
            List<JSONObject> all = new ArrayList<JSONObject>(NSdkRoutes.LOG_REPORTS);
            for (JSONObject r : all.subList(reports, all.size())) {
                // Only role events for uid 1234 are collected, in arrival order; their dataType
                // values joined together must read 213 for the three taps.
                if ("role".equals(r.optString("event")) && "1234".equals(r.optString("uid"))) {
                    types.append(r.optString("dataType"));
                }
            }
            return "213".equals(types.toString());
        });
        await(() -> DataRoutes.CLIENT_DEVICE.size() > devices);
        // The first device record after the snapshot must carry the role's uid, 1234.
        assertTrue(DataRoutes.CLIENT_DEVICE.get(devices).contains("1234"));
        // the app id is allowed, so the installed-app list is sent before the profile
        assertTrue(DataRoutes.CLIENT_APP.size() > apps);
    }

    @Test
    public void saveRealNameAnswersByTheQueriedStatus() throws Exception {
        tap(R.id.saveRealNameBtn);
        assertEquals("请先登录再去实名", ShadowToast.getTextOfLatestToast());
        login();
        tap(R.id.saveRealNameBtn);
        assertEquals("请先确认是否已经实名", ShadowToast.getTextOfLatestToast());
        OperateCenter.setAuthAgeForTests(30);
        tap(R.id.queryRealNameBtn);
        // With age 30 set, the query ends with status "0", after which saving is refused as
        // already done.
        await(() -> "0".equals(a.status));
        tap(R.id.saveRealNameBtn);
        assertEquals("已经实名，无需再次实名！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editDialogChecksTheNameThenSavesTheRealName() throws Exception {
        final String uid = login();
        // Forcing this status makes saveRealNameBtn open the edit dialog instead of showing a
        // toast.
        a.status = "YYNOREALNAME_000";
        tap(R.id.saveRealNameBtn);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.findViewById(R.id.edit_dialog_yes).performClick();
        // An empty name is rejected with a toast while the dialog stays open.
        assertEquals("姓名不能为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) d.findViewById(R.id.edit_dialog_name)).setText("张三");
        ((EditText) d.findViewById(R.id.edit_dialog_id_number)).setText("110101199003071234");
        d.findViewById(R.id.edit_dialog_yes).performClick();
        assertFalse(d.isShowing());
        await(() -> NSdkRoutes.REAL_NAMES.containsKey(uid));
        // The server must derive an age of at least 36 from the ID number sent.
        assertTrue(NSdkRoutes.REAL_NAMES.get(uid).optInt("age") >= 36);
    }

    @Test
    public void gameStartAndEndSendThePlayedSeconds() throws Exception {
        // Before login, both timing buttons only show a toast.
        tap(R.id.startGame);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // Reset so the second assert cannot pass on the toast left by the first tap.
        ShadowToast.reset();
        tap(R.id.endGame);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        final String uid = login();
        tap(R.id.verify);
        // Waits for verify to set CHANNELANTI to 1 before starting the timer.
        await(() -> NSdkConfig.CHANNELANTI == 1);
        final int before = NSdkRoutes.TIMINGS.size();
        tap(R.id.startGame);
        // the first upload leaves at once from the timer's thread and resets the count, so the seconds are played after it
        await(() -> NSdkRoutes.TIMINGS.stream().skip(before).anyMatch(t -> uid.equals(t.optString("userId")) && t.optInt("endTiming") == 0));
        // Thirty seconds of looper time let the timer run, so the end upload must report at least
        // 30 spent seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        tap(R.id.endGame);
        await(() -> {
            for (JSONObject t : NSdkRoutes.TIMINGS) {
                if (uid.equals(t.optString("userId")) && t.optInt("endTiming") == 1 && t.optInt("spent") >= 30) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void customerServiceOpensAndReportShowsTheServersMessage() throws Exception {
        // Resets the fast-click guard and the stored dialog so the button opens a new
        // customer-service dialog.
        CommonTool.lastClickTime = 0;
        YhCustomerServiceSDK.sdkMainPageAlert = null;
        tap(R.id.customSDK);
        awaitToast("成功");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        tap(R.id.report);
        // The toast starts with fixed text followed by a number from the server, so only the
        // prefix is checked.
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("举报已受理，编号 "));
    }

    private static PopupWindow popup() {
        // The latest popup the application shadow recorded, or null if none was shown.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
