/*
 * Drives the order-taking main screen against the test server. After a platform is picked, the
 * main screen fills seven badges with per-state counts and, while the platform's notice has no
 * feedback row, opens the notice screen. The first test answers the notice with a holiday request
 * and checks the stored feedback row. It then returns from an order list to show that the recount
 * no longer opens the notice. The second test skips the notice and checks that the main screen
 * reopens with no feedback stored.
 */
package com.weltalor.activities.orderSystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.weltalor.AppDriver;
import com.weltalor.ServerTest;
import com.weltalor.activities.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * 接单首页：各状态数量作角标；未反馈的公告打开公告页，填休假日期提交，或跳过回到首页。
 */
public class AppMainTest extends ServerTest {

    /**
     * Clicks a date field, accepts whatever date the picker dialog preselects through its positive
     * button, and idles 100 ms so the date text is in the field before the next commit click.
     */
    private void pickDate(int field, Activity notice) {
        notice.findViewById(field).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle(100);
    }

    @Test
    public void countsShowAsBadgesAndTheNoticeIsAnswered() {
        AppMainActivity main = PlatformDriver.pick(PlatformDriver.platforms(), R.id.weltalor_btn);
        AppDriver.idle(500);
        // badges and counts are parallel arrays: badges[i] names the badge view and counts[i] is
        // its fixture count, e.g. index 0 expects 3 waiting orders; the badge name doubles as the
        // assertion message so a failure names the badge.
        String[] badges = {"waitingOrderNumQv", "waitingInstallNumQv", "waitingReVisitNumQv", "waitingAfterSaleNumQv",
                "pendingCashNumQv", "withdrawNumQv", "hasPaidNumQv"};
        int[] counts = {3, 3, 2, 2, 3, 2, 2};
        for (int i = 0; i < badges.length; i++) {
            assertEquals(badges[i], counts[i], PlatformDriver.badge(main, badges[i]));
        }

        OrderNoticeActivity notice = PlatformDriver.open(OrderNoticeActivity.class);
        AppDriver.idle(300);
        assertEquals("国庆假期接单安排", ((TextView) notice.findViewById(R.id.notice_title)).getText().toString());
        assertTrue(((TextView) notice.findViewById(R.id.content_tv)).getText().toString().startsWith("10月1日至7日"));

        // 休假须有起止日期
        notice.findViewById(R.id.holiday_rb).performClick();
        // Holiday is chosen but no dates are set, so commit is refused on the start time first;
        // the end-time message only appears once a start date exists.
        notice.findViewById(R.id.commit_btn).performClick();
        assertEquals("请填入有效的开始时间", ShadowToast.getTextOfLatestToast());
        pickDate(R.id.hangUpStartTime_tv, notice);
        notice.findViewById(R.id.commit_btn).performClick();
        assertEquals("请填入有效的结束时间", ShadowToast.getTextOfLatestToast());
        pickDate(R.id.hangUpEndTime_tv, notice);
        ((EditText) notice.findViewById(R.id.remake_et)).setText("国庆休息三天");
        notice.findViewById(R.id.commit_btn).performClick();
        AppDriver.idle(500);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(notice.isFinishing());

        // Filtering by platform and expecting exactly one row shows that the two refused commits
        // sent nothing and the third sent a single feedback.
        List<JSONObject> feedbacks = server.store().find("platformNoticeFeedbacks", row -> "kyx".equals(row.getString("platform")));
        assertEquals(1, feedbacks.size());
        JSONObject feedback = feedbacks.get(0);
        assertEquals("201", feedback.getString("userId"));
        assertEquals("2", feedback.getString("noticeId"));
        assertEquals("2", feedback.getString("yesNo"));
        assertEquals("国庆休息三天", feedback.getString("feedbackRemark"));
        // The start time is compared with the text the field ended up showing, so the assertion
        // holds for any date the picker preselects.
        assertEquals(((TextView) notice.findViewById(R.id.hangUpStartTime_tv)).getText().toString(), feedback.getString("startTime"));

        // 从列表回来重查数量，已反馈的公告不再打开
        main.findViewById(R.id.waiting_order_tv).performClick();
        Intent list = AppDriver.nextStarted(1_000);
        // Handing the list's cancelled result back to the main screen makes it recount; the null
        // nextStarted after the idle shows the answered notice is not opened again.
        shadowOf(main).receiveResult(list, Activity.RESULT_CANCELED, null);
        AppDriver.idle(1_000);
        assertNull(AppDriver.nextStarted(500));
    }

    @Test
    public void skippingTheNoticeOpensTheMainScreenOfThePlatform() {
        PlatformDriver.pick(PlatformDriver.platforms(), R.id.weltalor_btn);
        OrderNoticeActivity notice = PlatformDriver.open(OrderNoticeActivity.class);
        AppDriver.idle(300);
        notice.findViewById(R.id.skip_tv).performClick();

        AppMainActivity again = PlatformDriver.open(AppMainActivity.class);
        AppDriver.idle(500);
        assertEquals(3, PlatformDriver.badge(again, "waitingOrderNumQv"));
        // Skipping writes no feedback row for this platform, so the notice stays unanswered.
        assertTrue(server.store().table("platformNoticeFeedbacks").stream().noneMatch(row -> "kyx".equals(row.getString("platform"))));
    }
}
