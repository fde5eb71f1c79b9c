package com.weltalor.activities.business;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.flyco.tablayout.CommonTabLayout;
import com.weltalor.AppDriver;
import com.weltalor.activities.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/**
 * 夜间围挡（王技师）：待接单、处理中、已完结三页；处理中的拒单（要理由）、施工完成的停车图片上传，已完结的还钥匙。
 */
public class BoxOrderTest extends OfficeTestBase {

    private static RecyclerView list(Activity boxes) {
        return boxes.findViewById(R.id.orderList_recyclerView);
    }

    /** 点第 index 页的标签，等列表载入 */
    private static void tab(Activity boxes, int index) {
        CommonTabLayout tabs = boxes.findViewById(R.id.tab_top);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(index).performClick();
        AppDriver.idle(1_000);
    }

    private static int shown(View row, int id) {
        return row.findViewById(id).getVisibility();
    }

    @Test
    public void tabsListOrdersAndEachTabOffersItsActions() throws Exception {
        Activity boxes = openFromBusiness("13800000003", R.id.box_order);
        assertEquals(2, rows(list(boxes)).size());
        View waiting = rows(list(boxes)).get(0);
        assertEquals("京A12345(大众)", text(waiting, R.id.carNumber_tv));
        assertEquals("198.0元", text(waiting, R.id.price_tv));
        assertEquals("A02", text(waiting, R.id.boxNo_tv));
        assertEquals("钥匙在A02，早上8点前取车", text(waiting, R.id.remark_tv));
        assertEquals("接单", text(waiting, R.id.order_btn));
        assertEquals(View.INVISIBLE, shown(waiting, R.id.refuseOrder_btn));

        // 处理中：只有自己接的单；拒单要理由
        tab(boxes, 1);
        assertEquals(2, rows(list(boxes)).size());
        assertNull(row(list(boxes), "京E11223"));
        View mine = row(list(boxes), "京C24680(本田)");
        assertEquals("施工完成", text(mine, R.id.order_btn));
        mine.findViewById(R.id.refuseOrder_btn).performClick();
        inDialog("确认").performClick();
        assertEquals("必须填写取消订单理由", ShadowToast.getTextOfLatestToast());
        row(list(boxes), "京C24680(本田)").findViewById(R.id.refuseOrder_btn).performClick();
        ((EditText) inDialog("")).setText("车主要求改天");
        inDialog("确认").performClick();
        AppDriver.idle(1_000);
        assertEquals("已拒单", ShadowToast.getTextOfLatestToast());
        JSONObject refused = stored("boxOrders", 3);
        assertEquals(-1, refused.getIntValue("status"));
        assertEquals("车主要求改天", refused.getString("workerRemark"));
        assertNull(row(list(boxes), "京C24680(本田)"));

        // 施工完成：点图片位在图片选择里选一张，上传后存在替身里
        row(list(boxes), "京D13579(别克)").findViewById(R.id.order_btn).performClick();
        View form = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        form.findViewById(R.id.image_view).performClick();
        Intent picker = AppDriver.nextStarted(1_000);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "parking.jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        shadowOf(boxes).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        AppDriver.idle(1_000);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(new byte[]{1, 2, 3}, server.store().upload("upload/1_parking.jpg"));

        // 已完结：还钥匙打开箱锁
        tab(boxes, 2);
        View finished = row(list(boxes), "京A12345(大众)");
        assertEquals("还钥匙", text(finished, R.id.openLock_btn));
        assertEquals(View.INVISIBLE, shown(finished, R.id.order_btn));
        finished.findViewById(R.id.openLock_btn).performClick();
        AppDriver.idle(1_000);
        assertEquals("开锁成功，请放回钥匙", ShadowToast.getTextOfLatestToast());
        assertNotNull(stored("boxOrders", 6).get("keyReturnTime"));
        JSONObject opening = server.store().table("lockOpenings").get(0);
        assertEquals(1, opening.getIntValue("lockId"));
        assertEquals(3, opening.getIntValue("userId"));
    }
}
