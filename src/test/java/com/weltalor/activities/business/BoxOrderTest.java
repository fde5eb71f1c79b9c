package com.weltalor.activities.business;

import static com.weltalor.AppDriver.rowWithText;
import static com.weltalor.AppDriver.rows;
import static com.weltalor.AppDriver.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.weltalor.AppDriver;
import com.weltalor.activities.R;
import com.weltalor.server.Store;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/**
 * 夜间围挡（王技师）：待接单、处理中、已完结三页；处理中的拒单（要理由）、已完结的还钥匙；接单、施工完成（要停车图片）。
 */
public class BoxOrderTest extends OfficeTestBase {

    /** 接单：服务加到该车最近的单（京A12345 施工中的 3 号单）上并提交施工，围挡单转到处理中，记下这张单 */
    @Test
    public void acceptingPutsTheServiceOnTheCarsShopOrder() {
        Activity boxes = openFromBusiness("13800000003", R.id.box_order);
        rowWithText(list(boxes), "京A12345(大众)").findViewById(R.id.order_btn).performClick();
        inDialog("确定").performClick();
        AppDriver.idle(2_000);
        assertEquals("接单成功", ShadowToast.getTextOfLatestToast());
        // An accepted order leaves the waiting tab immediately.
        assertNull(rowWithText(list(boxes), "京A12345(大众)"));
        JSONObject box = row("boxOrders", 1);
        assertEquals(1, box.getIntValue("status"));
        assertEquals(3, box.getIntValue("workerId"));
        // The accepted box order is tied to worker 3 and to shop order 3, the order the service
        // joins.
        assertEquals(3, box.getIntValue("orderId"));
        // get(1) is the second service line on order 3. The first line already existed, so this is
        // the one added by accepting.
        JSONObject line = server.store().find("ordersServes", Store.eq("orderId", 3)).get(1);
        assertEquals(1, line.getIntValue("serveId"));
        assertEquals("小保养", line.getString("serveName"));
        // toPlainString keeps the scale, so the stored price must be 198.00, not 198.
        assertEquals("198.00", line.getBigDecimal("price").toPlainString());
        assertEquals("钥匙在A02，早上8点前取车", line.getString("remark"));
        // Both the new line (serveStatus 2) and shop order 3 (orderStatus 2) are put into work.
        assertEquals(2, line.getIntValue("serveStatus"));
        assertEquals(2, row("orders", 3).getIntValue("orderStatus"));
        // The in-progress tab now lists the accepted car.
        AppDriver.tab(boxes.findViewById(R.id.tab_top), 1);
        assertNotNull(rowWithText(list(boxes), "京A12345(大众)"));
    }

    /** 施工完成：没有停车图片不行；选图上传、写备注后确定，车的单施工完成，围挡单完结 */
    @Test
    public void finishingNeedsTheParkingPhotoAndClosesTheShopOrder() throws Exception {
        Activity boxes = openFromBusiness("13800000003", R.id.box_order);
        AppDriver.tab(boxes.findViewById(R.id.tab_top), 1);
        rowWithText(list(boxes), "京D13579(别克)").findViewById(R.id.order_btn).performClick();
        View form = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        form.findViewById(R.id.confirm_button).performClick();
        AppDriver.idle(1_500);
        // Confirming without a photo only shows a toast. Box order 4 stays at status 1 and shop
        // order 8 at 3.
        assertEquals("请上传停车位置图片", ShadowToast.getTextOfLatestToast());
        assertEquals(1, row("boxOrders", 4).getIntValue("status"));
        assertEquals(3, row("orders", 8).getIntValue("orderStatus"));

        // 点图片位在图片选择里选一张，上传后存在替身里
        form.findViewById(R.id.image_view).performClick();
        // The image slot starts an ACTION_GET_CONTENT picker. The test answers it through the
        // activity shadow with a file Uri, as the picker would.
        Intent picker = AppDriver.nextStarted(1_000);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "parking.jpg");
        // Three known bytes let the uploaded copy be compared exactly.
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        shadowOf(boxes).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        AppDriver.idle(1_000);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(new byte[]{1, 2, 3}, server.store().upload("upload/1_parking.jpg"));

        ((EditText) form.findViewById(R.id.remark_et)).setText("车停在5号车位");
        form.findViewById(R.id.confirm_button).performClick();
        AppDriver.idle(1_500);
        assertEquals("施工完成", ShadowToast.getTextOfLatestToast());
        assertNull(rowWithText(list(boxes), "京D13579(别克)"));
        JSONObject box = row("boxOrders", 4);
        assertEquals(2, box.getIntValue("status"));
        assertEquals(8, box.getIntValue("orderId"));
        assertEquals("车停在5号车位", box.getString("workerRemark"));
        // The stored image URL is the server's base URL joined with that upload path.
        assertEquals(server.baseUrl() + "upload/1_parking.jpg", box.getString("workerImgUrl"));
        assertNotNull(box.get("workEndTime"));
        assertEquals(4, row("orders", 8).getIntValue("orderStatus"));
        assertEquals(3, row("ordersServes", 10).getIntValue("serveStatus"));

        // 下一张单完工不带上一张的图片；没图片的完工之后照样能拒单（孙先生的 4 号单像接单后那样在施工）
        row("orders", 4).put("orderStatus", 2);
        rowWithText(list(boxes), "京C24680(本田)").findViewById(R.id.order_btn).performClick();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.confirm_button).performClick();
        AppDriver.idle(1_500);
        // The previous photo is not carried over, so this order also asks for one and box order 3
        // stays at status 1.
        assertEquals("请上传停车位置图片", ShadowToast.getTextOfLatestToast());
        assertEquals(1, row("boxOrders", 3).getIntValue("status"));
        rowWithText(list(boxes), "京C24680(本田)").findViewById(R.id.refuseOrder_btn).performClick();
        ((EditText) inDialog("")).setText("车主临时取消");
        inDialog("确认").performClick();
        AppDriver.idle(1_000);
        assertEquals("已拒单", ShadowToast.getTextOfLatestToast());
        // A refused box order gets status -1.
        assertEquals(-1, row("boxOrders", 3).getIntValue("status"));
        AppDriver.tab(boxes.findViewById(R.id.tab_top), 2);
        // The finished order appears in tab 2.
        assertNotNull(rowWithText(list(boxes), "京D13579(别克)"));
    }

    private static RecyclerView list(Activity boxes) {
        return boxes.findViewById(R.id.orderList_recyclerView);
    }

    /**
     * Returns a View visibility constant (VISIBLE, INVISIBLE or GONE) for comparison.
     */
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
        // On waiting rows the refuse button is INVISIBLE, so it keeps its space but cannot be
        // seen.
        assertEquals(View.INVISIBLE, shown(waiting, R.id.refuseOrder_btn));

        // 处理中：只有自己接的单；拒单要理由
        AppDriver.tab(boxes.findViewById(R.id.tab_top), 1);
        assertEquals(2, rows(list(boxes)).size());
        assertNull(rowWithText(list(boxes), "京E11223"));
        View mine = rowWithText(list(boxes), "京C24680(本田)");
        assertEquals("施工完成", text(mine, R.id.order_btn));
        mine.findViewById(R.id.refuseOrder_btn).performClick();
        inDialog("确认").performClick();
        // An empty reason is rejected with a toast. The row is then found again before the retry.
        assertEquals("必须填写取消订单理由", ShadowToast.getTextOfLatestToast());
        rowWithText(list(boxes), "京C24680(本田)").findViewById(R.id.refuseOrder_btn).performClick();
        ((EditText) inDialog("")).setText("车主要求改天");
        inDialog("确认").performClick();
        AppDriver.idle(1_000);
        assertEquals("已拒单", ShadowToast.getTextOfLatestToast());
        JSONObject refused = row("boxOrders", 3);
        assertEquals(-1, refused.getIntValue("status"));
        // The refusal reason is stored in workerRemark, the same field that finishing fills.
        assertEquals("车主要求改天", refused.getString("workerRemark"));
        assertNull(rowWithText(list(boxes), "京C24680(本田)"));

        // 已完结：还钥匙打开箱锁
        AppDriver.tab(boxes.findViewById(R.id.tab_top), 2);
        View finished = rowWithText(list(boxes), "京A12345(大众)");
        assertEquals("还钥匙", text(finished, R.id.openLock_btn));
        // Finished rows offer the key return button, while the order button is INVISIBLE.
        assertEquals(View.INVISIBLE, shown(finished, R.id.order_btn));
        finished.findViewById(R.id.openLock_btn).performClick();
        AppDriver.idle(1_000);
        assertEquals("开锁成功，请放回钥匙", ShadowToast.getTextOfLatestToast());
        // Returning the key stamps keyReturnTime on box order 6 and records an opening of lock 1
        // by user 3.
        assertNotNull(row("boxOrders", 6).get("keyReturnTime"));
        JSONObject opening = server.store().table("lockOpenings").get(0);
        assertEquals(1, opening.getIntValue("lockId"));
        assertEquals(3, opening.getIntValue("userId"));
    }
}
