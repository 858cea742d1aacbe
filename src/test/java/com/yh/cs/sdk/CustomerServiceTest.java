/*
 * End-to-end checks of the customer-service SDK running under Robolectric. Each test launches it
 * through CsTestBase for its own role id, so cache keys and server tickets of one test never meet
 * another's. Each test then taps pages by their visible text or drawables. It asserts on what is
 * shown, on LocalCacheTool entries, and on what the CsRoutes server recorded: tickets, collected
 * statistics and reports. Some tests also act as the server side through server(), filing a ticket
 * or posting an agent reply, and then relaunch so the SDK picks up the change.
 */
package com.yh.cs.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.graphics.Color;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yh.cs.sdk.activity.YhCustomerServiceSDK;
import com.yh.cs.sdk.bean.request.OnlineReportOffenseParams;
import com.yh.cs.sdk.tool.CommonTool;
import com.yh.cs.sdk.tool.LocalCacheTool;
import com.yh.cs.sdk.tool.RequestHelper;

import org.json.JSONObject;

import com.prirotor.mrtgd.m4399.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URLEncoder;

import standin.CsRoutes;

@RunWith(RobolectricTestRunner.class)
public class CustomerServiceTest extends CsTestBase {

    @Test
    public void launchShowsHomePageWithServerFaqThenExpandsCollapsesAndCloses() throws Exception {
        launch("r-launch", false);
        // The launch callback has reported code 0 by the time launch returns.
        assertEquals(0, callbackCode);
        waitText("客服中心");
        assertNotNull(find("账号问题"));
        assertNotNull(find("活动说明"));
        // Only two category rows show before expanding; the expand icon reveals the third and
        // hides the 联系客服 entry, and collapsing swaps them back.
        assertNull("the third row starts hidden", find("其他问题"));
        tap(byDrawable(R.drawable.main_frame_expand_icon));
        assertNotNull(find("其他问题"));
        assertNull(find("联系客服"));
        tap(byDrawable(R.drawable.main_frame_collapse_icon));
        assertNull(find("其他问题"));
        assertNotNull(find("联系客服"));
        tap(byDrawable(R.drawable.header_close));
        // The close icon dismisses the dialog that holds the pages rather than only hiding its
        // content.
        assertFalse(dialog().isShowing());
    }

    @Test
    public void faqShowsAnswersCountsVotesAndConsultOpensQuestionTabs() throws Exception {
        launch("r-faq", false);
        tap("充值问题");
        waitText("充值后元宝没有到账怎么办？");
        assertNotNull(find("五分钟内到账"));
        tap("有帮助");
        waitText("感谢您的反馈！");
        // Once a vote is given, the thanks text replaces both vote buttons, so an answer can be
        // voted on only once per view.
        assertNull(find("无帮助"));
        // The helpful vote is stored under this role as FAQ id 2 with solve 1.
        assertEquals("[{\"id\":2,\"solve\":1}]", LocalCacheTool.read(activity, LocalCacheTool.CACHE_FAQSTATISTICS + "r-faq"));
        tap("咨询客服");
        waitText("问题提交");
        assertNotNull(find("其他问题"));
    }

    @Test
    public void robotChecksLengthAnswersFromServerAndOffersHumanService() throws Exception {
        launch("r-robot", false);
        tap("联系客服");
        TextView input = waitText("请详细描述您的问题");
        input.setText("充值");
        // The pause of just over a second before each send keeps the taps apart in time.
        Thread.sleep(1100);
        tap("发送");
        // A two-character question fails the 4-to-50 rule, and the message is set as the input's
        // error rather than shown as a toast.
        assertEquals("请输入4至50字以内的内容 ：）", String.valueOf(input.getError()));
        Thread.sleep(1100);
        input.setText("充值没有到账怎么办");
        tap("发送");
        waitText("五分钟内到账");
        tap("已解决");
        waitText("感谢您的反馈");
        Thread.sleep(1100);
        input.setText("忘记密码了怎么办");
        tap("发送");
        // A second question gets its own answer from the server; asking for a human agent then
        // opens the question form.
        waitText("找回密码");
        tap("联系人工客服");
        waitText("问题提交");
    }

    @Test
    public void rechargeFormValidatesInOrderTakesScreenshotAndSubmits() throws Exception {
        launch("r-recharge", false);
        tap("充值问题");
        tap("咨询客服");
        waitText("充值时间");
        // Each submit reports only the first field still wrong, so the fields are filled one by
        // one in the order time, payment method, amount, description, phone.
        submitExpecting("请选择充值时间");
        tap(field("充值时间"));
        // Accepting the date dialog's default fills the field as four-digit year, two-digit month
        // and day, then hour and minute.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(field("充值时间").getText().toString().matches("\\d{4}年\\d\\d月\\d\\d日 \\d\\d:\\d\\d"));
        submitExpecting("请选择支付方式");
        tap((View) find("请选择"));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Idling the main looper lets the payment popup finish showing before its 支付宝 row is
        // tapped; choosing a row also closes the popup.
        shadowOf(Looper.getMainLooper()).idle();
        tap(texts(popup.getContentView(), "支付宝").get(0));
        assertFalse(popup.isShowing());
        submitExpecting("请输入正确支付金额（元）");
        field("充值金额").setText("30");
        submitExpecting("请输入问题描述");
        field("说").setText("元宝没有到账");
        field("联系电话").setText("123");
        // A three-digit phone number is refused; the eleven-digit one below passes.
        submitExpecting("电话号码格式有误");
        field("联系电话").setText("13800138000");
        tap(byDrawable(R.drawable.pending_upload_capture_button));
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        YhCustomerServiceSDK.onActivityResult(activity, pick.requestCode, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File("src/main/res/drawable/header_close.png"))));
        // The picked local image is fed back through YhCustomerServiceSDK.onActivityResult with
        // the request code the picker was started with.
        assertNotNull("the add button stays for a second screenshot", byDrawable(R.drawable.uploaded_capture_button));
        submitExpecting("提交成功");
        // After a successful submit the ticket list shows a card titled with the bracketed
        // category and the pending status.
        waitText("[充值问题]");
        assertNotNull(find("待处理"));
        CsRoutes.Ticket ticket = ticket("r-recharge");
        assertEquals(3, ticket.type);
        assertTrue(ticket.images.getInt("0/image0") > 0);
        // On the server the recharge form becomes a ticket of type 3. Its first entry's image is
        // keyed 0/image0, and the chosen payment method sits in the entry's question JSON under
        // 充值方式.
        assertEquals("支付宝", new JSONObject(ticket.entries.getJSONObject(0).getString("question")).getString("充值方式"));
    }

    @Test
    public void otherFormChoosesTypeValidatesSubmitsAndFaqConsultThenSeesOpenTicket() throws Exception {
        launch("r-other", false);
        tap("充值问题");
        tap("咨询客服");
        tap("=其他问题");
        TextView suggestion = waitText("优化建议");
        tap(suggestion);
        // Selecting a type marks it with the colour #33ddff and the checked box icon, while the
        // other types keep the unchecked icon.
        assertEquals(Color.parseColor("#33ddff"), suggestion.getCurrentTextColor());
        assertEquals(R.drawable.checkbox_checked, shadowOf(suggestion.getCompoundDrawables()[0]).getCreatedFromResId());
        assertEquals(R.drawable.checkbox_uncheck, shadowOf(find("游戏咨询").getCompoundDrawables()[0]).getCreatedFromResId());
        submitExpecting("请输入问题描述");
        field("问题描述").setText("希望增加自动战斗");
        field("手机号码").setText("12");
        submitExpecting("电话号码格式有误");
        // A two-digit phone number is refused, but an empty one is accepted, so this form treats
        // the phone as optional.
        field("手机号码").setText("");
        submitExpecting("提交成功");
        waitText("[优化建议]");
        // A suggestion is filed as a ticket of type 2.
        assertEquals(2, ticket("r-other").type);
        tap(byDrawable(R.drawable.header_back));
        tap("充值问题");
        tap("咨询客服");
        // With this ticket still open, consulting again from the FAQ shows a notice that a
        // question is being handled; confirming it leads to the ticket list.
        waitUntil(() -> !texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "您有问题正在处理").isEmpty());
        tap(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").get(0));
        waitText("[优化建议]");
    }

    @Test
    public void feedbackListShowsServerReplyAsNewMessageAndSupplementSendsTextAndScreenshot() throws Exception {
        String id = ticketFromServerThenRelaunch("r-fb");
        // Posts an agent reply to the ticket as the server, which the list then shows as a new
        // message on the card.
        server("/agent/reply", "feedBackId=" + id + "&reply=" + URLEncoder.encode("请更新到最新版本", "UTF-8"));
        tap("结果查询");
        waitText("[游戏咨询]");
        waitText("新消息");
        tapCard("[游戏咨询]");
        waitText("请更新到最新版本");
        assertNotNull(find("问题详情"));
        tap("=补充资料");
        field("问题描述").setText("版本号是1.2");
        tap(byDrawable(R.drawable.pending_upload_capture_button));
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // The supplement form starts the picker with request code 10265, and that code is fed back
        // below.
        assertEquals(10265, pick.requestCode);
        YhCustomerServiceSDK.onActivityResult(activity, pick.requestCode, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File("src/main/res/drawable/header_close.png"))));
        submitExpecting("补充资料已提交");
        CsRoutes.Ticket ticket = ticket("r-fb");
        assertEquals("版本号是1.2", ticket.entries.getJSONObject(1).getString("question"));
        // The ticket filed from the server had no images, so the first image key belongs to the
        // supplement, which is entry 1. Its key has the prefix 1/, as the first entry's key had 0/
        // in the recharge test.
        assertTrue(ticket.images.keys().next().startsWith("1/image"));
    }

    @Test
    public void statisticsUploadOnNextHomePageAndQuestionSubmitOpensOnFormAndSubmits() throws Exception {
        launch("r-stat", false);
        tap("结果查询");
        tap(byDrawable(R.drawable.header_close));
        // Opening the result page records a page visit with id 4 in this role's page-statistics
        // cache.
        assertTrue(String.valueOf(LocalCacheTool.read(activity, LocalCacheTool.CACHE_PAGESTATISTICS + "r-stat")).contains("\"id\":4"));
        CommonTool.lastClickTime = 0;
        launch("r-stat", false);
        waitText("客服中心");
        // On the next launch the cached visits are uploaded and the entry is emptied to an empty
        // string. The test waits for this because the upload finishes after the home page shows.
        waitUntil(() -> "".equals(LocalCacheTool.read(activity, LocalCacheTool.CACHE_PAGESTATISTICS + "r-stat")));
        JSONObject last = CsRoutes.COLLECTED.get(CsRoutes.COLLECTED.size() - 1);
        // The upload sends the role as 1029/r-stat, with the collected visits in accessData.
        assertEquals("1029/r-stat", last.getString("role"));
        assertTrue(last.getString("accessData").contains("\"id\":4"));
        tap(byDrawable(R.drawable.header_close));
        CommonTool.lastClickTime = 0;
        // qustionSubmit opens the question form directly, without the home page and without a back
        // button.
        YhCustomerServiceSDK.getInstance().qustionSubmit(999, 999, false, activity);
        waitText("问题提交");
        assertNotNull(find("手机号码"));
        assertNull("no back button in submit mode", byDrawable(R.drawable.header_back));
        field("问题描述").setText("提交模式下的问题");
        submitExpecting("提交成功");
        // A question filed this way appears as a 游戏咨询 ticket.
        waitText("[游戏咨询]");
    }

    @Test
    public void onlineReportShowsServerMessageAndWithoutTypeSendsNothing() throws Exception {
        YhCustomerServiceSDK yh = YhCustomerServiceSDK.getInstance();
        yh.initSDKWithGameId(1026, 45, "10001", "r-report", "小草", "123312sadasd", "http://203.0.113.3:7007");
        OnlineReportOffenseParams params = new OnlineReportOffenseParams();
        params.setReportChannel(2);
        params.setByReportId("312321232");
        params.setReportContent("骂人a!");
        yh.onlineReport(activity, params);
        // The short sleep and looper idle give a report made without a type time to answer; no
        // toast appears.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        // The server's report count is taken only after the typeless call, so this check covers
        // just the typed report.
        int before = CsRoutes.REPORTS.size();
        params.setType(2);
        yh.onlineReport(activity, params);
        waitToast("举报已受理");
        assertEquals(before + 1, CsRoutes.REPORTS.size());
        // The typed report reaches the server once, carrying the role id given to
        // initSDKWithGameId, and the server's message is shown as a toast.
        assertEquals("r-report", CsRoutes.REPORTS.get(before).getString("roleId"));
    }

    @Test
    public void feedbackListShowsTicketInStatusThree() throws Exception {
        String id = ticketFromServerThenRelaunch("r-status3");
        // The server moves the ticket to status 3 with a reply; after a relaunch the ticket must
        // still be listed.
        server("/agent/reply", "feedBackId=" + id + "&status=3&reply=" + URLEncoder.encode("已转交", "UTF-8"));
        tap(byDrawable(R.drawable.header_close));
        CommonTool.lastClickTime = 0;
        launch("r-status3", false);
        tap("结果查询");
        waitText("[游戏咨询]");
    }

    @Test
    public void launchWithoutPhoneStatePermissionStillOpens() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        // Phone-state access is denied both for the app and in the TelephonyManager shadow, and
        // the home page must still open.
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        launch("r-noperm", false);
        waitText("客服中心");
    }

    @Test
    public void launchFromSecondActivityAfterFirstFinishedShowsOnTheSecond() throws Exception {
        launch("r-second", false);
        waitText("客服中心");
        tap(byDrawable(R.drawable.header_close));
        activity.finish();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommonTool.lastClickTime = 0;
        launch("r-second", false);
        waitText("客服中心");
        // The new dialog is built on the activity current at launch time, not on the finished one
        // from the first launch.
        assertSame(activity, ((ContextWrapper) dialog().getContext()).getBaseContext());
    }

    @Test
    public void pendingFeedbackDialogCancelDismissesIt() throws Exception {
        ticketFromServerThenRelaunch("r-pending");
        tap("充值问题");
        tap("咨询客服");
        // The role already has an open ticket, so consulting shows the notice of a question being
        // handled.
        waitUntil(() -> !texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "您有问题正在处理").isEmpty());
        View pending = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        tap(texts(pending, "取消").get(0));
        // Cancel removes the notice's window, so its decor view is detached rather than left
        // attached and hidden.
        assertFalse("the dialog window is removed, not hidden", pending.isAttachedToWindow());
    }

    @Test
    public void emojiReplacingASelectionIsRefused() throws Exception {
        launch("r-emoji", false);
        tap("联系客服");
        EditText input = (EditText) waitText("请详细描述您的问题");
        input.setText("充值没有到账");
        input.setSelection(0, 2);
        // Replacing the first two selected characters with one emoji, given as a surrogate pair,
        // is refused as a whole. A toast is shown, and the original text, including the selected
        // characters, is kept.
        input.getText().replace(0, 2, "\ud83d\ude00");
        assertEquals("不支持输入表情符号", ShadowToast.getTextOfLatestToast());
        assertEquals("充值没有到账", input.getText().toString());
    }

    /** A ticket that another client files for the role; the next launch takes it into the cache. */
    private String ticketFromServerThenRelaunch(String roleId) throws Exception {
        // The first launch sets up RequestHelper.access, whose token the server request below
        // needs to file a ticket for this role.
        launch(roleId, false);
        waitText("客服中心");
        // Files a type 1 ticket whose content is the form JSON, later shown as a 游戏咨询 card; the
        // server answers with the new ticket's id in result.
        String id = server("/feedBack/feedBackAdd", "type=1&token=" + RequestHelper.access.getString("token") + "&content="
                + URLEncoder.encode("{\"问题描述\":\"无法登录游戏\"}", "UTF-8")).getString("result");
        tap(byDrawable(R.drawable.header_close));
        // Cleared so the relaunch right after the close tap is not measured against that tap.
        CommonTool.lastClickTime = 0;
        launch(roleId, false);
        waitText("客服中心");
        return id;
    }
}
