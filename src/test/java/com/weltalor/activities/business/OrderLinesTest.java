/*
 * Tests how lines reach an order. Each test opens an order, starts a picker screen from it, acts
 * there and hands the picker's result back with AppDriver.returnResult, then checks the stored
 * lines, the order amount and the order screen. Services go through a cart that outlives the
 * picker, and products through a paged stock list and a cart dialog. Line settings go through
 * employee pickers that set royalties, and package items through a screen capped by remaining
 * uses. Some fixtures are saved into the store before signing in.
 */
package com.weltalor.activities.business;

import static com.weltalor.AppDriver.click;
import static com.weltalor.AppDriver.text;
import static com.weltalor.AppDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.weltalor.AppDriver;
import com.weltalor.activities.R;
import com.weltalor.activities.home.MainActivity;
import com.weltalor.activities.remind.EmployeeListActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * 订单里加项目：服务项目（搜索、购物车、离开后购物车还在、结算）、库存商品（搜索、分页、购物车弹窗）、
 * 明细的更多设置（施工员、销售员及提成，价格、数量必填）、会员套餐里的项目。
 */
public class OrderLinesTest extends OrderTestBase {

    @Test
    public void servicesGoThroughTheCartOntoTheOrder() {
        MainActivity main = AppDriver.signIn("13800000001", "123456");
        OrderDetailsActivity order = reception(main, "京K55555");
        Object orderId = orders("京K55555").get(0).get("id");

        // The request intent is kept so the picker's result can later be routed back to the order
        // that started it.
        Intent request = AppDriver.startedBy(order.findViewById(R.id.add_ser));
        // The picker is driven through a controller from the inherited open helper, so this
        // instance can be closed and a new one opened.
        ActivityController<ServicesProjectActivity> first = open(request, ServicesProjectActivity.class);
        ServicesProjectActivity services = first.get();
        RecyclerView goods = services.findViewById(R.id.rv_goods);
        // Seven services are listed, and the search keeps the two whose names match.
        assertEquals(7, goods.getAdapter().getItemCount());
        AppDriver.search(services, R.id.search_edit, "洗车");
        assertEquals(2, goods.getAdapter().getItemCount());
        View wash = AppDriver.rowWithText(goods, "洗车");
        assertTrue(AppDriver.texts(wash).contains("￥30.00"));
        tapIn(wash, R.id.iv_goods_add);
        tapIn(wash, R.id.iv_goods_add);
        // Two taps at 30.00 give count 2 and 60.00 in the cart.
        assertEquals("2", text(wash, R.id.tv_goods_count));
        assertEquals("2", AppDriver.text(services, R.id.tv_shopping_cart_count));
        assertEquals("￥60.00", AppDriver.text(services, R.id.tv_shopping_cart_price));

        // 购物车弹窗里再加一次
        click(services, R.id.layout_shopping_cart);
        Dialog cart = ShadowDialog.getLatestDialog();
        RecyclerView cartGoods = cart.findViewById(R.id.rv_cart_goods);
        tapIn(AppDriver.rowWithText(cartGoods, "洗车"), R.id.iv_cart_goods_add);
        assertEquals("3", text(AppDriver.rowWithText(cartGoods, "洗车"), R.id.tv_cart_goods_count));
        assertEquals("3", AppDriver.text(services, R.id.tv_shopping_cart_count));
        // A third unit added in the cart dialog updates the row and the cart bar: 3 x 30 = 90.00.
        assertEquals("￥90.00", AppDriver.text(services, R.id.tv_shopping_cart_price));
        cart.findViewById(R.id.view_shadow).performClick();
        AppDriver.idle(300);

        // 离开再进来：购物车还在
        click(services, R.id.iv_back);
        close(first);
        ActivityController<ServicesProjectActivity> again = open(AppDriver.startedBy(order.findViewById(R.id.add_ser)),
                ServicesProjectActivity.class);
        services = again.get();
        // The new instance shows the same count, price and row count, so the cart is kept outside
        // the screen.
        assertEquals("3", AppDriver.text(services, R.id.tv_shopping_cart_count));
        assertEquals("￥90.00", AppDriver.text(services, R.id.tv_shopping_cart_price));
        assertEquals("3", text(AppDriver.rowWithText(services.findViewById(R.id.rv_goods), "洗车"), R.id.tv_goods_count));

        // Paying the cart stores one line per unit: three lines of quantity 1, with an order
        // amount of 90.00.
        click(services, R.id.tv_shopping_cart_pay);
        AppDriver.returnResult(order, request, services);
        close(again);
        List<JSONObject> stored = lines("ordersServes", orderId);
        assertEquals(3, stored.size());
        assertEquals(2, stored.get(0).getIntValue("serveId"));
        assertEquals("美容", stored.get(0).getString("className"));
        assertEquals(1, stored.get(0).getIntValue("quantity"));
        assertEquals("90.00", server.store().get("orders", orderId).getBigDecimal("orderAmt").toPlainString());
        assertEquals(3, ((RecyclerView) order.findViewById(R.id.service_recycler_view)).getAdapter().getItemCount());
        assertEquals("¥ 90.00", AppDriver.text(order, R.id.totalAmo_tv));

        // 购物车已清空：不能结算
        services = AppDriver.launch(AppDriver.startedBy(order.findViewById(R.id.add_ser)));
        // After checkout the cart is empty: its count is hidden, paying shows a toast, and the
        // picker stays open.
        assertEquals(View.GONE, services.findViewById(R.id.tv_shopping_cart_count).getVisibility());
        click(services, R.id.tv_shopping_cart_pay);
        assertEquals("请选择要购买的服务 ", ShadowToast.getTextOfLatestToast());
        assertFalse(services.isFinishing());
    }

    @Test
    public void productsArePickedIntoTheOrder() {
        // Twenty extra stocked products push the list past one page.
        for (int i = 1; i <= 20; i++) {
            JSONObject product = new JSONObject();
            product.put("shopId", 1);
            product.put("classId", 5);
            product.put("productName", "火花塞" + i);
            product.put("productType", "F7TC");
            product.put("price", 25);
            product.put("quantity", 10);
            server.store().save("products", product);
        }
        MainActivity main = AppDriver.signIn("13800000001", "123456");
        OrderDetailsActivity order = reception(main, "京K55555");
        Object orderId = orders("京K55555").get(0).get("id");
        Intent request = AppDriver.startedBy(order.findViewById(R.id.add_pro));
        InvListActivity products = AppDriver.launch(request);
        RecyclerView list = products.findViewById(R.id.activity_invList_recycler_view);
        // The first page holds 20 rows; scrolling to the last one and pulling up loads the rest.
        assertEquals(20, list.getAdapter().getItemCount());
        list.scrollToPosition(19);
        AppDriver.pullUp(products.findViewById(R.id.refreshLayout));
        // 有库存的 5 种加上 20 种火花塞；无货的雨刮、空滤不列出
        assertEquals(25, list.getAdapter().getItemCount());

        AppDriver.search(products, R.id.search_edit, "博世");
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(AppDriver.texts(AppDriver.rowWithText(list, "博世机油滤清器")).containsAll(List.of("0986AF0051", "x20", "45.00元")));
        // Each tap on a row adds one unit: the filter twice and the brake pad once give count 3.
        AppDriver.rowWithText(list, "博世机油滤清器").performClick();
        AppDriver.rowWithText(list, "博世机油滤清器").performClick();
        AppDriver.rowWithText(list, "博世前刹车片").performClick();
        assertEquals("3", AppDriver.text(products, R.id.activity_invList_count_tv));

        // 购物车弹窗：刹车片减到 0 移出，确定加进订单
        click(products, R.id.selected_box);
        Dialog cart = ShadowDialog.getLatestDialog();
        RecyclerView picked = cart.findViewById(R.id.recyclerView);
        assertEquals("2", text(AppDriver.rowWithText(picked, "博世机油滤清器"), R.id.service_time));
        // One reduce takes the brake pad from 1 to 0, which removes it from the cart and leaves
        // count 2.
        tapIn(AppDriver.rowWithText(picked, "博世前刹车片"), R.id.reduce_img);
        assertNull(AppDriver.rowWithText(picked, "博世前刹车片"));
        assertEquals("2", text(cart.findViewById(R.id.activity_serPro_count_tv).getRootView(), R.id.activity_serPro_count_tv));
        // Confirm closes the cart, and the result adds only the filter: one line, product 3,
        // quantity 2, order amount 2 x 45 = 90.00.
        cart.findViewById(R.id.confirm_rl).performClick();
        AppDriver.idle(1_000);
        AppDriver.returnResult(order, request, products);

        List<JSONObject> stored = lines("ordersProducts", orderId);
        assertEquals(1, stored.size());
        assertEquals(3, stored.get(0).getIntValue("productId"));
        assertEquals(2, stored.get(0).getIntValue("quantity"));
        assertEquals("90.00", server.store().get("orders", orderId).getBigDecimal("orderAmt").toPlainString());
        View row = AppDriver.rowWithText(order.findViewById(R.id.product_recycler_view), "博世机油滤清器");
        assertTrue(AppDriver.texts(row).containsAll(List.of("x2", "¥ 45.00")));
        assertEquals("¥ 90.00", AppDriver.text(order, R.id.totalAmo_tv));
    }

    @Test
    public void lineSettingsPickWorkerAndSellerWithTheirRoyalty() {
        // 两张临牌单：从订单列表打开旧的那张，改完回来仍是它
        Object older = saveOrder("", 1, null, "2024-06-01 09:00:00");
        Object serveId = saveServe(older, 4, "洗车打蜡", 120, 1);
        JSONObject productRow = new JSONObject();
        productRow.put("orderId", older);
        productRow.put("shopId", 1);
        productRow.put("productId", 3);
        productRow.put("productName", "博世机油滤清器");
        productRow.put("price", 45);
        productRow.put("quantity", 2);
        // The product line is saved straight into the store so its id can be read back after
        // editing.
        Object productId = server.store().save("ordersProducts", productRow).get("id");
        saveOrder("", 1, null, "2024-06-01 10:00:00");
        MainActivity main = AppDriver.signIn("13800000001", "123456");
        OrderListActivity list = AppDriver.launch(AppDriver.startedBy(main.findViewById(R.id.buick_logo)));
        OrderDetailsActivity order = AppDriver.launch(AppDriver.startedBy(
                AppDriver.rowWithText(list.findViewById(R.id.orderList_recyclerView), "洗车打蜡 | 待施工")));
        assertEquals("临牌", AppDriver.text(order, R.id.order_carNumber));

        // 服务：施工提成按价格 10%，销售提成固定 5 元
        AppDriver.rowWithText(order.findViewById(R.id.service_recycler_view), "洗车打蜡").performClick();
        // Tapping the line opens its edit dialog, whose more_setting control starts the settings
        // screen.
        Intent request = AppDriver.startedBy(ShadowDialog.getLatestDialog().findViewById(R.id.more_setting));
        ConstructionComActivity serve = AppDriver.launch(request);
        assertEquals("洗车打蜡", AppDriver.text(serve, R.id.toolbar_title_tv));
        assertEquals("120", AppDriver.text(serve, R.id.price_et));
        pickEmployee(serve, R.id.add_construction_img, "王技师");
        pickEmployee(serve, R.id.add_sale_img, "李前台");
        // The worker royalty is 10% of 120 = 12.00 and the seller royalty a flat 5.00. The
        // add-worker control hides after one pick.
        assertTrue(AppDriver.texts(serve.findViewById(R.id.construction_recyclerView)).containsAll(List.of("王技师", "12.00元")));
        assertTrue(AppDriver.texts(serve.findViewById(R.id.sale_recyclerView)).containsAll(List.of("李前台", "5.00元")));
        assertEquals(View.GONE, serve.findViewById(R.id.add_construction_img).getVisibility());
        // An empty price is refused with a toast, and the screen stays open.
        type(serve, R.id.price_et, "");
        click(serve, R.id.confirm_btn);
        assertEquals("请输入价格", ShadowToast.getTextOfLatestToast());
        assertFalse(serve.isFinishing());
        type(serve, R.id.price_et, "150");
        type(serve, R.id.remark_et, "加急");
        click(serve, R.id.confirm_btn);
        AppDriver.returnResult(order, request, serve);
        JSONObject line = server.store().get("ordersServes", serveId);
        assertEquals("150.00", line.getBigDecimal("price").toPlainString());
        assertEquals("加急", line.getString("remark"));
        assertEquals(3, line.getIntValue("serveUser"));
        // The stored royalty stays 12.00 while the price becomes 150.00, so changing the price
        // does not recompute it.
        assertEquals("12.00", line.getBigDecimal("serveRoyal").toPlainString());
        assertEquals(2, line.getIntValue("sellUser"));
        assertEquals("5.00", line.getBigDecimal("sellRoyal").toPlainString());
        assertTrue(AppDriver.texts(AppDriver.rowWithText(order.findViewById(R.id.service_recycler_view), "洗车打蜡"))
                .contains("¥ 150.00"));

        // 商品：施工提成按价格 8%；数量、价格不能为空
        AppDriver.rowWithText(order.findViewById(R.id.product_recycler_view), "博世机油滤清器").performClick();
        request = AppDriver.startedBy(ShadowDialog.getLatestDialog().findViewById(R.id.more_setting));
        OrderProductSettingActivity product = AppDriver.launch(request);
        assertEquals("2", AppDriver.text(product, R.id.number_et));
        pickEmployee(product, R.id.add_construction_img, "王技师");
        // The product worker royalty is 8% of 45 = 3.60.
        assertTrue(AppDriver.texts(product.findViewById(R.id.construction_recyclerView)).contains("3.60元"));
        type(product, R.id.number_et, "");
        click(product, R.id.confirm_btn);
        assertEquals("请输入数量", ShadowToast.getTextOfLatestToast());
        // Quantity is still empty here, yet the toast is about price, so price is checked before
        // quantity.
        type(product, R.id.price_et, "");
        click(product, R.id.confirm_btn);
        assertEquals("请输入价格", ShadowToast.getTextOfLatestToast());
        assertFalse(product.isFinishing());
        type(product, R.id.price_et, "50");
        type(product, R.id.number_et, "1");
        click(product, R.id.confirm_btn);
        AppDriver.returnResult(order, request, product);
        line = server.store().get("ordersProducts", productId);
        assertEquals("50.00", line.getBigDecimal("price").toPlainString());
        assertEquals(1, line.getIntValue("quantity"));
        assertEquals(3, line.getIntValue("productUser"));
        assertEquals("3.60", line.getBigDecimal("productRoyal").toPlainString());
        // The new total is 150 + 1 x 50 = 200.00.
        assertEquals("¥ 200.00", AppDriver.text(order, R.id.totalAmo_tv));
    }

    /** 点 addId 打开员工列表，选 name，交回结果 */
    private static void pickEmployee(android.app.Activity screen, int addId, String name) {
        // The result goes back to whichever screen started the list, so this works for both
        // settings screens.
        Intent request = AppDriver.startedBy(screen.findViewById(addId));
        EmployeeListActivity employees = AppDriver.launch(request);
        AppDriver.rowWithText(employees.findViewById(R.id.recyclerView), name).performClick();
        AppDriver.returnResult(screen, request, employees);
    }

    @Test
    public void mealItemsJoinTheOrderPaidByThePackage() {
        MainActivity main = AppDriver.signIn("13800000001", "123456");
        OrderDetailsActivity order = reception(main, "京E11223");
        Object orderId = orders("京E11223").get(0).get("id");
        // The member info block opens the package screen with the customer's packages.
        Intent request = AppDriver.startedBy(order.findViewById(R.id.member_inf_cl));
        MealDetailsActivity meals = AppDriver.launch(request);
        View meal = AppDriver.rowWithText(meals.findViewById(R.id.activity_mealDet_recycler_view), "保养套餐");
        assertTrue(AppDriver.texts(meal).contains("(过期时间:2099-12-31)"));
        View maintain = item(meal, "小保养");
        View wash = item(meal, "洗车");
        View filter = item(meal, "博世机油滤清器");
        assertEquals("3", text(wash, R.id.service_quantity));
        // 加到套餐剩余次数为止
        tapIn(maintain, R.id.add_img);
        tapIn(maintain, R.id.add_img);
        assertEquals("1", text(maintain, R.id.service_time));
        // The wash item allows 3, and three adds with one reduce leave 2. The filter ends at 1, so
        // the count is 1 + 2 + 1 = 4.
        tapIn(wash, R.id.add_img);
        tapIn(wash, R.id.add_img);
        tapIn(wash, R.id.add_img);
        tapIn(wash, R.id.reduce_img);
        assertEquals("2", text(wash, R.id.service_time));
        tapIn(filter, R.id.add_img);
        tapIn(filter, R.id.reduce_img);
        tapIn(filter, R.id.add_img);
        assertEquals("4", AppDriver.text(meals, R.id.activity_mealDet_count_tv));
        click(meals, R.id.activity_mealDet_confirm_rl);
        AppDriver.returnResult(order, request, meals);

        JSONObject left = server.store().get("customMeals", 1);
        // Remaining uses drop by what was taken: maintenance goes from 1 to 0, wash from 3 to 1,
        // and the filter is left at 1.
        assertEquals(List.of(0, 1, 1), List.of(left.getJSONArray("customMealDts").getJSONObject(0).getIntValue("quantity"),
                left.getJSONArray("customMealDts").getJSONObject(1).getIntValue("quantity"),
                left.getJSONArray("customMealDts").getJSONObject(2).getIntValue("quantity")));
        // Each wash use becomes its own line, giving 3 service lines each tied to a package pay
        // record, while the filter is one line of quantity 1.
        List<JSONObject> serves = lines("ordersServes", orderId);
        assertEquals(3, serves.size());
        serves.forEach(s -> assertNotNull(s.get("mealPayRecordId")));
        assertEquals(1, lines("ordersProducts", orderId).get(0).getIntValue("quantity"));
        View paid = AppDriver.rowWithText(order.findViewById(R.id.service_recycler_view), "小保养");
        assertEquals(View.VISIBLE, paid.findViewById(R.id.meal_tv).getVisibility());
        RecyclerView pays = order.findViewById(R.id.payType_recyclerView);
        // Package payments are listed per item and cannot be deleted; the wash payment is 2 x 30 =
        // 60.00, and the order amount falls to 0.
        assertTrue(AppDriver.texts(AppDriver.rowWithText(pays, "已购套餐-洗车")).contains("60.00元"));
        assertEquals(View.GONE, AppDriver.rowWithText(pays, "已购套餐-小保养").findViewById(R.id.close_img).getVisibility());
        assertEquals("¥ 0", AppDriver.text(order, R.id.totalAmo_tv));
        assertEquals("¥ 0", AppDriver.text(order, R.id.totalPay_tv));
        assertEquals("0.00", server.store().get("orders", orderId).getBigDecimal("orderAmt").toPlainString());

        // 删掉一次洗车：次数还回套餐，套餐付款少 30
        AppDriver.rowWithText(order.findViewById(R.id.service_recycler_view), "洗车").findViewById(R.id.close_img).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        AppDriver.idle(1_000);
        // The returned use brings the package wash count from 1 to 2 and halves its payment to
        // 30.00, leaving two service lines.
        assertEquals(2, left.getJSONArray("customMealDts").getJSONObject(1).getIntValue("quantity"));
        assertTrue(AppDriver.texts(AppDriver.rowWithText(pays, "已购套餐-洗车")).contains("30.00元"));
        assertEquals(2, lines("ordersServes", orderId).size());
    }

    /** 套餐行里名为 name 的一项 */
    private static View item(View meal, String name) {
        // Looks through the service list, then the product list, and returns the first child whose
        // service_name matches. When nothing matches it fails the test instead of returning null.
        for (int id : new int[]{R.id.boughtSer_product_list_ll, R.id.boughtPro_product_list_ll}) {
            android.view.ViewGroup list = meal.findViewById(id);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (name.equals(text(list.getChildAt(i), R.id.service_name))) return list.getChildAt(i);
            }
        }
        throw new AssertionError("no meal item " + name);
    }
}
