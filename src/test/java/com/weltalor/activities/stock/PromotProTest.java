/*
 * Covers the stock-query list: a text search and its row format, the product detail and its
 * stock-change list, then the class filter, the in-stock checkbox and paging, checking row counts
 * after each step. The list is read through products, which returns the rows of proPro_recycler.
 */
package com.weltalor.activities.stock;

import static com.weltalor.AppDriver.rows;
import static com.weltalor.AppDriver.startedBy;
import static com.weltalor.AppDriver.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.weltalor.AppDriver;
import com.weltalor.activities.R;

import org.junit.Test;

import java.util.List;

/**
 * 库存查询：产品列表、搜索、分类、只显示有库存、翻页 → 产品信息 → 库存流水。
 */
public class PromotProTest extends StockTestBase {

    private static List<View> products(Activity promot) {
        return rows(promot.findViewById(R.id.proPro_recycler));
    }

    @Test
    public void searchOpensProductAndItsStockFlow() {
        Activity promot = openFromInventory(R.id.fragment_inv_invQuery_rl);
        assertEquals(7, products(promot).size());

        ((EditText) promot.findViewById(R.id.search_edit)).setText("机油");
        AppDriver.idle(500);
        List<View> found = products(promot);
        // 机油 matches anywhere in a name, so the oil filter is among the three hits; quantity is
        // shown with an x prefix, and price with two decimals and 元.
        assertEquals(3, found.size());
        assertEquals("壳牌喜力机油", text(found.get(0), R.id.product_name));
        assertEquals("x11", text(found.get(0), R.id.product_quantity));
        assertEquals("268.00元", text(found.get(0), R.id.product_price));

        Activity info = AppDriver.launch(startedBy(found.get(2)));
        assertEquals("博世机油滤清器", text(info, R.id.product_name_et));
        assertEquals("20", text(info, R.id.stock_quantity_et));
        assertEquals("25.00", text(info, R.id.last_purchase_price_et));

        // The stock flow holds the single seeded change that brought the filter's 20 units in.
        Activity flow = AppDriver.launch(startedBy(info.findViewById(R.id.stock_flow_btn)));
        List<View> changes = rows(flow.findViewById(R.id.recyclerView));
        assertEquals(1, changes.size());
        assertEquals("库存调入", text(changes.get(0), R.id.productChange_type));
        assertEquals("+20", text(changes.get(0), R.id.productChange_count));
        assertEquals("库存盘点", text(changes.get(0), R.id.productChange_changeReason));
    }

    @Test
    public void classAndInStockFiltersAndPaging() {
        addProducts("雨刮片", 20);
        Activity promot = openFromInventory(R.id.fragment_inv_invQuery_rl);
        // There are 27 products in all, 7 seeded and 20 added, so only the first 20 load.
        assertEquals(20, products(promot).size());
        CheckBox inStock = promot.findViewById(R.id.activity_proPro_onlShow_check);
        inStock.setChecked(true);
        AppDriver.idle(500);
        // With in-stock on, the ten odd-numbered added wipers and five seeded products have stock,
        // giving 15 rows, fewer than a page.
        assertEquals(15, products(promot).size());

        // 分类：ClassifyActivity 选“雨刮”
        Intent pick = startedBy(promot.findViewById(R.id.toolbar_left_tv));
        Activity classify = AppDriver.launch(pick);
        List<View> classes = rows(classify.findViewById(R.id.recyclerView));
        assertEquals(5, classes.size());
        classes.get(4).performClick();
        AppDriver.returnResult(promot, pick, classify);
        assertEquals("雨刮", text(promot, R.id.toolbar_title_tv));
        List<View> wipers = products(promot);
        // The class keeps the in-stock filter: of the 21 wipers, only the ten odd-numbered added
        // ones have stock, so the seeded wiper is left out and 雨刮片1 comes first.
        assertEquals(10, wipers.size());
        assertEquals("雨刮片1", text(wipers.get(0), R.id.product_name));

        // 21 个雨刮：第 1 页 20 个，上拉加载第 2 页接在后面
        inStock.setChecked(false);
        AppDriver.idle(500);
        // Unchecking shows all 21 wipers again, but one page holds only 20.
        assertEquals(20, products(promot).size());
        RecyclerView list = promot.findViewById(R.id.proPro_recycler);
        list.scrollToPosition(19);
        AppDriver.pullUp(promot.findViewById(R.id.refreshLayout));
        List<View> all = products(promot);
        // The pull-up brings in the 21st wiper, the last one added, at index 20.
        assertEquals(21, all.size());
        assertEquals("雨刮片20", text(all.get(20), R.id.product_name));
    }
}
