/*
 * Checks how the service pages keep FAQ votes and robot-chat outcomes in LocalCacheTool, and how
 * many screenshots the question form accepts. Each cache key is a statistics prefix plus the role
 * id. Each test launches the SDK for its own role through CsTestBase and drives the pages by
 * tapping visible text or drawables. It then reads the cache or looks for the add-screenshot
 * button.
 */
package com.yh.cs.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.yh.cs.sdk.activity.YhCustomerServiceSDK;
import com.yh.cs.sdk.adapter.CommonQuestionAdapter;
import com.yh.cs.sdk.tool.CommonTool;
import com.yh.cs.sdk.tool.LocalCacheTool;

import com.prirotor.mrtgd.m4399.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

/** The statistics and screenshots of the customer-service pages. */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceLayoutTest extends CsTestBase {

    @Test
    public void faqVotesCountPerRoleAndAddToCountsKeptFromAnEarlierRun() throws Exception {
        // Role r-vote-a votes first, so the later check on role r-vote-b's entry shows that votes
        // are counted per role and not shared.
        launch("r-vote-a", false);
        tap("充值问题");
        tap("有帮助");
        tap(byDrawable(R.drawable.header_close));
        // Clears the time of the last click kept by CommonTool, so the second launch is not
        // measured against the close tap just made.
        CommonTool.lastClickTime = 0;
        launch("r-vote-b", false);
        tap("充值问题");
        tap("有帮助");
        // One helpful vote on FAQ id 2, held only under role b's key as a JSON array with one {id,
        // solve} object per answer.
        assertEquals("[{\"id\":2,\"solve\":1}]", LocalCacheTool.read(activity, LocalCacheTool.CACHE_FAQSTATISTICS + "r-vote-b"));
        CommonQuestionAdapter.faqStatisticsCacheMap = null; // as a new run of the app has it
        tap(byDrawable(R.drawable.header_back));
        tap("充值问题");
        tap("无帮助");
        // solve is still 1 after the in-memory map was dropped, so the count was read back from
        // the role's cache and noSolve was added to the same entry.
        assertEquals("[{\"id\":2,\"solve\":1,\"noSolve\":1}]", LocalCacheTool.read(activity, LocalCacheTool.CACHE_FAQSTATISTICS + "r-vote-b"));
    }

    @Test
    public void robotContactHumanServiceCountsUnsolved() throws Exception {
        launch("r-nosolve", false);
        tap("联系客服");
        TextView input = waitText("请详细描述您的问题");
        Thread.sleep(1100);
        input.setText("充值没有到账怎么办");
        tap("发送");
        tap("联系人工客服");
        // Leaving the robot for a human agent after it has answered counts the question once as
        // unsolved, stored as a single object rather than the per-FAQ array.
        assertEquals("{\"noSolve\":1}", LocalCacheTool.read(activity, LocalCacheTool.CACHE_ROBOTSTATISTICS + "r-nosolve"));
    }

    @Test
    public void otherFormTakesThreeScreenshots() throws Exception {
        launch("r-shots", false);
        tap("充值问题");
        tap("咨询客服");
        tap("=其他问题");
        // The picker's request code and the same local image are fed back three times; the add
        // button stays after the first and second image and is gone after the third.
        tap(byDrawable(R.drawable.pending_upload_capture_button));
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        Intent picked = new Intent().setData(Uri.fromFile(new File("src/main/res/drawable/header_close.png")));
        YhCustomerServiceSDK.onActivityResult(activity, pick.requestCode, Activity.RESULT_OK, picked);
        tap(byDrawable(R.drawable.uploaded_capture_button));
        YhCustomerServiceSDK.onActivityResult(activity, pick.requestCode, Activity.RESULT_OK, picked);
        assertNotNull("the add button stays for a third screenshot", byDrawable(R.drawable.uploaded_capture_button));
        YhCustomerServiceSDK.onActivityResult(activity, pick.requestCode, Activity.RESULT_OK, picked);
        assertNull(byDrawable(R.drawable.uploaded_capture_button));
    }
}
