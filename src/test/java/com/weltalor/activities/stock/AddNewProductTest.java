/*
 * Drives the add-product screen from start to finish. The screen is opened from the inventory
 * query list, filled in, given a category through a separate picker screen whose result is handed
 * back, and saved. The first test checks the toast, the stored product row, and that the query
 * list then finds the product by name. The second test checks the order in which missing required
 * fields are reported and that nothing is stored. openAddNew must run first in each test because
 * it also sets the query screen that the later search runs on.
 */
package com.weltalor.activities.stock;

import static com.weltalor.AppDriver.rows;
import static com.weltalor.AppDriver.startedBy;
import static com.weltalor.AppDriver.text;
import static com.weltalor.AppDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.weltalor.AppDriver;
import com.weltalor.activities.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * 新增产品：库存查询 → 新增，填写并选分类后保存，产品可查到；名称、价格、分类必填。
 */
public class AddNewProductTest extends StockTestBase {

    /**
     * Query screen that openAddNew launched the add screen from. It is set as a side effect so the
     * save test can search it after the add screen finishes.
     */
    private Activity promot;

    private Activity openAddNew() {
        promot = openFromInventory(R.id.fragment_inv_invQuery_rl);
        return AppDriver.launch(startedBy(promot.findViewById(R.id.toolbar_right_btn)));
    }

    /** 点分类，在 ClassifyActivity 选第 index 个 */
    private static void pickClass(Activity screen, int index) {
        // The picker's result is delivered back with this same intent, so the row click must
        // happen before returnResult hands it to the add screen.
        Intent pick = startedBy(screen.findViewById(R.id.category_rl));
        Activity classify = AppDriver.launch(pick);
        rows(classify.findViewById(R.id.recyclerView)).get(index).performClick();
        AppDriver.returnResult(screen, pick, classify);
    }

    @Test
    public void newProductIsSavedAndListed() {
        Activity add = openAddNew();
        type(add, R.id.product_name_et, "嘉实多极护机油");
        type(add, R.id.product_type_et, "5W-30 4L");
        type(add, R.id.applicable_models_et, "通用");
        type(add, R.id.selling_price_et, "328.5");
        pickClass(add, 0);
        // Row 0 of the category picker shows up as 机油 in this data, and the same name is stored as
        // className.
        assertEquals("机油", text(add, R.id.category_tv));
        add.findViewById(R.id.affirm_btn).performClick();
        AppDriver.idle(500);

        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());
        JSONObject saved = row("products", 8);
        assertEquals("嘉实多极护机油", saved.getString("productName"));
        assertEquals("机油", saved.getString("className"));
        // The price typed as 328.5 is stored and listed with two decimals, and a new product
        // starts with zero quantity.
        assertEquals("328.50", saved.getBigDecimal("price").toPlainString());
        assertEquals(0, saved.getIntValue("quantity"));

        // Searching part of the name in the query screen kept by openAddNew finds exactly the new
        // row, with its price suffixed by 元.
        AppDriver.search(promot, R.id.search_edit, "嘉实多");
        List<View> found = rows(promot.findViewById(R.id.proPro_recycler));
        assertEquals(1, found.size());
        assertEquals("328.50元", text(found.get(0), R.id.product_price));
    }

    @Test
    public void nameThenPriceThenClassAreRequired() {
        Activity add = openAddNew();
        // Each press with a required field empty gives one toast. Filling the fields in turn shows
        // that name is checked before price and price before category.
        add.findViewById(R.id.affirm_btn).performClick();
        assertEquals("请输入产品名称", ShadowToast.getTextOfLatestToast());
        type(add, R.id.product_name_et, "火花塞");
        add.findViewById(R.id.affirm_btn).performClick();
        assertEquals("请输入销售价格", ShadowToast.getTextOfLatestToast());
        type(add, R.id.selling_price_et, "60");
        add.findViewById(R.id.affirm_btn).performClick();
        assertEquals("请选择产品分类", ShadowToast.getTextOfLatestToast());
        AppDriver.idle(300);

        assertFalse(add.isFinishing());
        // Row 8 is the id the successful save creates, so its absence proves the rejected presses
        // stored nothing.
        assertNull(row("products", 8));
    }
}
