/*
 * Feeds a drawn camera preview frame holding a Code 128 barcode to the scanner screen, then
 * follows the screen it starts. A known code shows its product and leads to the count screen,
 * whose confirmed figure is written back as stock. An unknown code leads to binding it to a
 * product picked from the stock-query list. scan builds on openFromInventory, and frame draws the
 * image that scan hands to the camera's preview callback.
 */
package com.weltalor.activities.stock;

import static com.weltalor.AppDriver.rows;
import static com.weltalor.AppDriver.startedBy;
import static com.weltalor.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.weltalor.AppDriver;
import com.weltalor.activities.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 库存扫码：相机送来一帧条形码 → 按条码查产品 → 扫码结果 → 盘点；没绑定的条码绑定到选中的产品。
 */
public class ScanBarCodeTest extends StockTestBase {

    /** 从库存页打开扫码，相机送来一帧印着 code 的画面，返回打开的扫码结果页 */
    private Activity scan(String code) throws Exception {
        Activity scanner = openFromInventory(R.id.fragment_inv_scan_rl);
        // The camera is held in a private static field of CaptureFragment, so it is read by
        // reflection with a null receiver; the scanner must already have opened it, which is why
        // this comes after openFromInventory.
        Field open = CaptureFragment.class.getDeclaredField("sCamera");
        open.setAccessible(true);
        Camera camera = (Camera) open.get(null);
        shadowOf(camera).invokePreviewCallback(frame(camera, code));
        // The decode result arrives as a started Intent, with 5_000 given as the wait, and the
        // scanner closing itself is part of the expected flow.
        Intent next = AppDriver.nextStarted(5_000);
        assertTrue(scanner.isFinishing());
        return AppDriver.launch(next);
    }

    /** 竖屏手持时的一帧 NV21 预览：条码横在画面里，传感器上是转了 90° 的 */
    private static byte[] frame(Camera camera, String code) throws Exception {
        Camera.Size size = camera.getParameters().getPreviewSize();
        int w = size.width, h = size.height;
        // The code is laid out upright for a portrait view whose width is the sensor height h: at
        // least h*3/4 wide and w/4 tall. For a 640×480 preview, for instance, that is at least
        // 360×160, centred by left and top.
        BitMatrix bars = new Code128Writer().encode(code, BarcodeFormat.CODE_128, h * 3 / 4, w / 4);
        int left = (h - bars.getWidth()) / 2, top = (w - bars.getHeight()) / 2;
        // NV21 is a w×h luma plane followed by w×h/2 bytes of interleaved chroma; filling with 128
        // leaves the chroma neutral, and the loop then overwrites only the luma bytes.
        byte[] nv21 = new byte[w * h * 3 / 2];
        java.util.Arrays.fill(nv21, (byte) 128);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Sensor pixel (x, y) maps to upright column h−1−y−left and row x−top, a 90° turn;
                // pixels outside the code are white (255) and bars are black (0).
                int col = h - 1 - y - left, row = x - top;
                boolean black = col >= 0 && row >= 0 && col < bars.getWidth() && row < bars.getHeight() && bars.get(col, row);
                nv21[y * w + x] = black ? 0 : (byte) 255;
            }
        }
        return nv21;
    }

    @Test
    public void scannedProductIsShownAndStockTaken() throws Exception {
        Activity result = scan("6901234567892");
        assertEquals("6901234567892", text(result, R.id.barcode_et));
        assertEquals("壳牌喜力机油", text(result, R.id.product_name_et));
        assertEquals("11", text(result, R.id.stock_quantity_et));
        assertEquals(View.VISIBLE, result.findViewById(R.id.checkProduct_btn).getVisibility());

        Intent check = startedBy(result.findViewById(R.id.checkProduct_btn));
        Activity count = AppDriver.launch(check);
        count.findViewById(R.id.add_img).performClick();
        count.findViewById(R.id.add_img).performClick();
        count.findViewById(R.id.reduce_img).performClick();
        count.findViewById(R.id.add_img).performClick();
        // The count starts at the stored 11; plus, plus, minus, plus gives 13.
        assertEquals("13", text(count, R.id.count_quantity_et));
        count.findViewById(R.id.affirm_btn).performClick();
        AppDriver.idle(500);
        assertEquals("盘点成功", ShadowToast.getTextOfLatestToast());
        AppDriver.returnResult(result, check, count);

        assertEquals("13", text(result, R.id.stock_quantity_et));
        assertEquals(13, row("products", 1).getIntValue("quantity"));
        JSONObject change = row("productChanges", 9);
        assertEquals(6, change.getIntValue("type"));
        assertEquals(11, change.getIntValue("beforeCount"));
        // The change row keeps the prior stock, 11, and the size of the rise, 2.
        assertEquals(2, change.getIntValue("count"));
        assertEquals("张店长", change.getString("optUser"));
    }

    @Test
    public void unknownCodeShowsOnlyTheCodeAndIsBoundToAPickedProduct() throws Exception {
        Activity result = scan("8800000000017");
        assertEquals("8800000000017", text(result, R.id.barcode_et));
        assertEquals("", text(result, R.id.product_name_et));
        assertEquals(View.GONE, result.findViewById(R.id.checkProduct_btn).getVisibility());

        Intent bind = startedBy(result.findViewById(R.id.bindProduct_btn));
        Activity promot = AppDriver.launch(bind);
        List<View> products = rows(promot.findViewById(R.id.proPro_recycler));
        // Row 6 of the stock-query list is the seventh product, stored as product 7, whose qrCode
        // field takes the scanned code.
        products.get(6).performClick();
        AppDriver.returnResult(result, bind, promot);
        AppDriver.idle(300);

        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("博世雨刮片", text(result, R.id.product_name_et));
        assertEquals(View.VISIBLE, result.findViewById(R.id.checkProduct_btn).getVisibility());
        assertEquals("8800000000017", row("products", 7).getString("qrCode"));
    }
}
