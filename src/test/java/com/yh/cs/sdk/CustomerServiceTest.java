package com.yh.cs.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.yh.cs.sdk.tool.LocalCacheTool;

import com.prirotor.mrtgd.m4399.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomerServiceTest extends CsTestBase {

    @Test
    public void launchShowsHomePageWithServerFaqThenExpandsCollapsesAndCloses() throws Exception {
        launch("r-launch", false);
        assertEquals(0, callbackCode);
        waitText("客服中心");
        assertNotNull(find("账号问题"));
        assertNotNull(find("活动说明"));
        assertNull("the third row starts hidden", find("其他问题"));
        tap(byDrawable(R.drawable.main_frame_expand_icon));
        assertNotNull(find("其他问题"));
        assertNull(find("联系客服"));
        tap(byDrawable(R.drawable.main_frame_collapse_icon));
        assertNull(find("其他问题"));
        assertNotNull(find("联系客服"));
        tap(byDrawable(R.drawable.header_close));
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
        assertNull(find("无帮助"));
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
        tap("发送");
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
        waitText("找回密码");
        tap("联系人工客服");
        waitText("问题提交");
    }
}
