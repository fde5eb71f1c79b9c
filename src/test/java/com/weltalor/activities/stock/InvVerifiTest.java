/*
 * Drives the stock-count screens: opens the count list from the inventory tab, narrows it by
 * search text or a picked class, pages it, then opens one product's count screen, changes the
 * figure by typing or with the plus and minus buttons, and confirms. The tests then read the list
 * row again, along with the stored product, count-record and change rows, to see that the
 * confirmed figure became the stock. Every list read goes through checks, which returns the rows
 * of the list's RecyclerView.
 */
package com.weltalor.activities.stock;

import static com.weltalor.AppDriver.rows;
import static com.weltalor.AppDriver.startedBy;
import static com.weltalor.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.weltalor.AppDriver;
import com.weltalor.activities.R;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 库存盘点：盘点列表（搜索、分类、翻页）→ 产品盘点，保存后库存和流水随之变化。
 */
public class InvVerifiTest extends StockTestBase {

    private static List<View> checks(Activity verifi) {
        return rows(verifi.findViewById(R.id.activity_invVer_recycler_view));
    }

    @Test
    public void countedQuantityBecomesTheStock() {
        Activity verifi = openFromInventory(R.id.fragment_inv_buyCheck_rl);
        List<View> all = checks(verifi);
        // The seeded store gives seven products; the time column holds a date for a product
        // already counted and 未盘点 for one that never was.
        assertEquals(7, all.size());
        assertEquals("2024-04-28", text(all.get(2), R.id.adapter_invVer_proTime_tv));
        assertEquals("未盘点", text(all.get(0), R.id.adapter_invVer_proTime_tv));

        ((EditText) verifi.findViewById(R.id.search_edit)).setText("刹车片");
        AppDriver.idle(500);
        List<View> found = checks(verifi);
        assertEquals(1, found.size());
        assertEquals("4", text(found.get(0), R.id.adapter_invVer_quantity_tv));

        Intent open = startedBy(found.get(0));
        Activity count = AppDriver.launch(open);
        assertEquals("博世前刹车片", text(count, R.id.product_name_et));
        EditText quantity = count.findViewById(R.id.count_quantity_et);
        // An empty figure must be rejected: after confirming, the screen stays open and product 6
        // still holds 4.
        quantity.setText("");
        count.findViewById(R.id.affirm_btn).performClick();
        AppDriver.idle(500);
        assertFalse(count.isFinishing());
        assertEquals(4, row("products", 6).getIntValue("quantity"));
        // Typing 4 and then tapping minus once gives 3, one less than the stored 4.
        quantity.setText("4");
        count.findViewById(R.id.reduce_img).performClick();
        count.findViewById(R.id.affirm_btn).performClick();
        AppDriver.idle(500);
        AppDriver.returnResult(verifi, open, count);

        View counted = checks(verifi).get(0);
        assertEquals("3", text(counted, R.id.adapter_invVer_quantity_tv));
        // The list row now shows today's date as its count time, in the same format as the seeded
        // dates.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(counted, R.id.adapter_invVer_proTime_tv));
        assertEquals(3, row("products", 6).getIntValue("quantity"));
        JSONObject check = row("repertoryChecks", 2);
        assertEquals(4, check.getIntValue("beforeQuantity"));
        assertEquals(3, check.getIntValue("afterQuantity"));
        // The change row records the size of the move, 4 − 3 = 1, not a signed difference; this
        // falling count is stored as type 7, while the scan test, where the count rises, expects
        // type 6.
        JSONObject change = row("productChanges", 9);
        assertEquals(7, change.getIntValue("type"));
        assertEquals(1, change.getIntValue("count"));
    }

    @Test
    public void classFilterAndCountStopsAtZero() {
        Activity verifi = openFromInventory(R.id.fragment_inv_buyCheck_rl);

        // 选分类“滤清器”，之后的查询都带上它
        Intent pick = startedBy(verifi.findViewById(R.id.toolbar_right_tv));
        Activity classify = AppDriver.launch(pick);
        rows(classify.findViewById(R.id.recyclerView)).get(1).performClick();
        AppDriver.returnResult(verifi, pick, classify);
        EditText search = verifi.findViewById(R.id.search_edit);
        search.setText("博世");
        AppDriver.idle(500);
        List<View> bosch = checks(verifi);
        // The class and the text both apply: with 滤清器 picked, 博世 finds only the oil filter and not
        // the other 博世 products, such as the brake pads found in the test above.
        assertEquals(1, bosch.size());
        assertEquals("博世机油滤清器", text(bosch.get(0), R.id.adapter_invVer_proName_tv));

        search.setText("曼牌");
        AppDriver.idle(500);
        List<View> filters = checks(verifi);
        assertEquals(1, filters.size());
        assertEquals("0", text(filters.get(0), R.id.adapter_invVer_quantity_tv));
        // 库存 0 的产品减到 0 为止
        Activity count = AppDriver.launch(startedBy(filters.get(0)));
        // The count screen starts from the current stock, 0 here, and minus does not take it below
        // that, while plus still adds one.
        count.findViewById(R.id.reduce_img).performClick();
        assertEquals("0", text(count, R.id.count_quantity_et));
        count.findViewById(R.id.add_img).performClick();
        assertEquals("1", text(count, R.id.count_quantity_et));
    }

    @Test
    public void loadMoreAppendsTheNextPage() {
        addProducts("雨刮片", 16);
        Activity verifi = openFromInventory(R.id.fragment_inv_buyCheck_rl);
        // The 7 seeded products plus 16 added make 23; the first page shows 20, and the pull-up
        // appends the remaining 3 in order, so the last added product ends at index 22.
        assertEquals(20, checks(verifi).size());
        AppDriver.pullUp(verifi.findViewById(R.id.refreshLayout));
        List<View> all = checks(verifi);
        assertEquals(23, all.size());
        assertEquals("雨刮片16", text(all.get(22), R.id.adapter_invVer_proName_tv));
    }
}
