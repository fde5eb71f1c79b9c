/*
 * Tests the store pending screen opened from the drawer. hangUp clicks a row's button and returns
 * the toast, and pick sets a date through the picker in the following year. The test walks the
 * date checks in the order the screen applies them. It then hangs up and resets the first store,
 * reading each result back from the store table.
 */
package com.weltalor.activities.orderSystem;

import static com.weltalor.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.weltalor.AppDriver;
import com.weltalor.ServerTest;
import com.weltalor.activities.R;

import org.junit.Test;

import java.util.Calendar;

/**
 * 车丫丫侧滑栏“门店待调”（bond/WDList、bond/saveHangUpTime）：选起止日期把门店挂起，再重置；日期的检查。
 */
public class StorePendingTest extends ServerTest {

    /** 点挂起/重置，返回提示 */
    private static String hangUp(View row) {
        return AppDriver.toastAfter(row.findViewById(R.id.hangUp_btn));
    }

    /** 点日期栏，在选择框里选下一年 month 月 day 日 */
    private static void pick(View row, int field, int month, int day) {
        row.findViewById(field).performClick();
        // Using next year keeps the picked dates out of the past whatever day the test runs.
        AppDriver.pickTime(Calendar.getInstance().get(Calendar.YEAR) + 1, month, day);
    }

    @Test
    public void storeIsHungUpBetweenTwoDatesAndReset() {
        AppMainActivity main = PlatformDriver.pick(PlatformDriver.platforms(), R.id.cheyaya_btn);
        StorePendingActivity pending = PlatformDriver.drawerOpens(main, R.id.store_pending_tv, StorePendingActivity.class);
        assertEquals(2, PlatformDriver.rows(pending, R.id.recyclerView));
        View hungByPlatform = PlatformDriver.row(pending, R.id.recyclerView, 1);
        assertEquals("张师傅汽车贴膜二店", text(hungByPlatform, R.id.shopName_tv));
        assertEquals("2026-12-01", text(hungByPlatform, R.id.hangUpStartTime_tv));
        // A store hung up by the platform shows its start date but no button, so it cannot be
        // changed here.
        assertEquals(View.GONE, hungByPlatform.findViewById(R.id.hangUp_btn).getVisibility());

        View row = PlatformDriver.row(pending, R.id.recyclerView, 0);
        assertEquals("张师傅汽车贴膜店", text(row, R.id.shopName_tv));
        assertEquals("朝阳路88号", text(row, R.id.address_tv));
        // Checks run in this order: missing start, missing end, then a start after the end (day 10
        // against day 5 of the same month).
        assertEquals("请填入有效的开始时间", hangUp(row));
        pick(row, R.id.hangUpStartTime_tv, 3, 10);
        assertEquals("请填入有效的结束时间", hangUp(row));
        pick(row, R.id.hangUpEndTime_tv, 3, 5);
        assertEquals("开始时间不能在结束时间之后", hangUp(row));
        JSONObject store = server.store().get("platformStores", 1);
        // None of the refused attempts writes to the store.
        assertNull(store.get("hang_start_time"));

        pick(row, R.id.hangUpEndTime_tv, 3, 20);
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) + 1);
        assertEquals(year + "-03-20", text(row, R.id.hangUpEndTime_tv));
        assertEquals("挂起成功", hangUp(row));
        assertEquals("重置", text(row, R.id.hangUp_btn));
        // Both ends are stored in yyyy-MM-dd form, and the button flips to reset.
        assertEquals(year + "-03-10", store.getString("hang_start_time"));
        assertEquals(year + "-03-20", store.getString("hang_end_time"));

        assertEquals("重置成功", hangUp(row));
        assertEquals("挂起", text(row, R.id.hangUp_btn));
        // Reset clears both columns and puts the placeholder text back on the start field.
        assertEquals("开始时间", text(row, R.id.hangUpStartTime_tv));
        assertNull(store.get("hang_start_time"));
        assertNull(store.get("hang_end_time"));
        assertFalse(pending.isFinishing());
    }
}
