package com.yh.cs.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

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
}
