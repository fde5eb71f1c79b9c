/*
 * Signs in and drives the order screens end to end, then checks both the visible text and the rows
 * kept in the server's store. Orders are reached through the inherited reception helper by plate,
 * or through the order list. A submit finishes the order screen, so each state is checked on a
 * reopened order. Stored status goes from 1 when opened, to 4 after construction completes, then 6
 * when put on account, 5 when entered, and 7 after the entry is reversed. Each dialog confirm is
 * followed by AppDriver.idle before the checks.
 */
package com.weltalor.activities.business;

import static com.weltalor.AppDriver.click;
import static com.weltalor.AppDriver.pay;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.weltalor.AppDriver;
import com.weltalor.activities.R;
import com.weltalor.activities.home.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * 服务接待开单（车牌键盘、无牌），订单详情：车主与会员、明细的改与删、付款的增改删、各状态按钮提交后的状态。
 */
public class OrderDetailsTest extends OrderTestBase {

    @Test
    public void receptionOpensAnOrderForThePlateOrWithoutOne() {
        MainActivity main = AppDriver.signIn("13800000001", "123456");
        ManRecSheActivity screen = AppDriver.launch(AppDriver.startedBy(main.findViewById(R.id.toyota_logo)));
        // Six characters are typed here, and submit stays disabled until the seventh arrives
        // below.
        typePlate(screen, "京E1122");
        assertFalse("seven characters at least", screen.findViewById(R.id.btnSubmit).isEnabled());
        typePlate(screen, "3");
        assertEquals("京E11223", AppDriver.text(screen, R.id.etPlateNumber));
        // Submitting hands off through an intent whose kind extra is 0 for a plated order, and it
        // finishes the reception screen.
        Intent intent = AppDriver.startedBy(screen.findViewById(R.id.btnSubmit));
        assertTrue(screen.isFinishing());
        assertEquals(0, intent.getIntExtra("kind", -1));
        OrderDetailsActivity order = AppDriver.launch(intent);
        assertEquals("京E11223", AppDriver.text(order, R.id.order_carNumber));
        assertEquals("赵先生", AppDriver.text(order, R.id.car_owner_tv));
        assertEquals("13900000001", AppDriver.text(order, R.id.contact_tv));
        assertEquals("日产", AppDriver.text(order, R.id.car_brand_tv));
        assertEquals("到店开卡", AppDriver.text(order, R.id.card_type_tv));
        assertEquals("赵先生|VIP0001| 余额:500", AppDriver.text(order, R.id.member_inf_tv));
        assertEquals("可用套餐:保养套餐", AppDriver.text(order, R.id.meal_name_tv));
        assertEquals("提交", AppDriver.text(order, R.id.orderDet_commit_btn));
        // Opening the screen already stores the order, with status 1 and tied to customer 1, who
        // is found by the plate.
        JSONObject opened = orders("京E11223").get(0);
        assertEquals(1, opened.getIntValue("orderStatus"));
        assertEquals(1, opened.getIntValue("custId"));

        // 再次接待同一车牌：打开同一张单
        order = reception(main, "京E11223");
        assertEquals("京E11223", AppDriver.text(order, R.id.order_carNumber));
        // Counting stored orders, not just comparing screens, proves no duplicate was created.
        assertEquals(1, orders("京E11223").size());

        // 无牌：临牌单，不记会员
        screen = AppDriver.launch(AppDriver.startedBy(main.findViewById(R.id.toyota_logo)));
        // The no-plate button sends kind 1, and the stored order has no plate text, which is why
        // it is looked up below by an empty plate.
        intent = AppDriver.startedBy(screen.findViewById(R.id.no_carNo_Submit));
        assertEquals(1, intent.getIntExtra("kind", -1));
        order = AppDriver.launch(intent);
        assertEquals("临牌", AppDriver.text(order, R.id.order_carNumber));
        assertEquals(View.GONE, order.findViewById(R.id.member_inf_tv).getVisibility());
        JSONObject temporary = orders("").get(0);
        assertNull(temporary.get("custId"));
    }

    @Test
    public void linesAndPaymentsAreEditedOnTheOrder() {
        MainActivity main = AppDriver.signIn("13800000001", "123456");
        OrderDetailsActivity order = reception(main, "京C24680");
        assertEquals("孙先生", AppDriver.text(order, R.id.car_owner_tv));
        RecyclerView serves = order.findViewById(R.id.service_recycler_view);
        RecyclerView products = order.findViewById(R.id.product_recycler_view);
        assertTrue(AppDriver.texts(AppDriver.rowWithText(serves, "洗车打蜡")).contains("¥ 120"));
        assertTrue(AppDriver.texts(AppDriver.rowWithText(products, "博世机油滤清器")).containsAll(List.of("x2", "¥ 45")));
        // Total is the service line plus the product line times its quantity: 120 + 2 x 45 = 210.
        assertEquals("¥ 210", AppDriver.text(order, R.id.totalAmo_tv));

        // 服务：改价格和备注
        AppDriver.rowWithText(serves, "洗车打蜡").performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((TextView) edit.findViewById(R.id.price_edit)).setText("100");
        ((TextView) edit.findViewById(R.id.remark_et)).setText("会员价");
        edit.findViewById(R.id.confirm_button).performClick();
        AppDriver.idle(1_000);
        assertFalse(edit.isShowing());
        // Ids 5, 8 and 4 are the stored service line, product line and order behind these rows;
        // the price comes back with two decimals, as the row now shows.
        JSONObject serve = server.store().get("ordersServes", 5);
        assertEquals("100.00", serve.getBigDecimal("price").toPlainString());
        assertEquals("会员价", serve.getString("remark"));
        assertTrue(AppDriver.texts(AppDriver.rowWithText(serves, "洗车打蜡")).contains("¥ 100.00"));

        // 商品：改数量，再删掉
        AppDriver.rowWithText(products, "博世机油滤清器").performClick();
        edit = ShadowDialog.getLatestDialog();
        ((TextView) edit.findViewById(R.id.number_edit)).setText("3");
        edit.findViewById(R.id.confirm_button).performClick();
        AppDriver.idle(1_000);
        assertEquals(3, server.store().get("ordersProducts", 8).getIntValue("quantity"));
        // Quantity 3 recomputes the total as 100 + 3 x 45 = 235.00, and the stored order amount
        // follows.
        assertEquals("¥ 235.00", AppDriver.text(order, R.id.totalAmo_tv));
        assertEquals("235.00", server.store().get("orders", 4).getBigDecimal("orderAmt").toPlainString());
        // Deleting goes through a confirmation dialog, after which the total is the service line
        // alone, 100.00.
        AppDriver.rowWithText(products, "博世机油滤清器").findViewById(R.id.close_img).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        AppDriver.idle(1_000);
        assertNull(server.store().get("ordersProducts", 8));
        assertNull(AppDriver.rowWithText(products, "博世机油滤清器"));
        assertEquals("¥ 100.00", AppDriver.text(order, R.id.totalAmo_tv));

        // 提交施工、施工完成，再开这张单付款
        click(order, R.id.orderDet_commit_btn);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(order.isFinishing());
        order = reception(main, "京C24680");
        assertEquals("施工完成", AppDriver.text(order, R.id.orderDet_commit_btn));
        click(order, R.id.orderDet_commit_btn);
        // Construction complete stores status 4, and only then does the reopened order show the
        // add-payment control.
        assertEquals(4, server.store().get("orders", 4).getIntValue("orderStatus"));
        order = reception(main, "京C24680");
        assertEquals(View.VISIBLE, order.findViewById(R.id.add_pay).getVisibility());

        // 付款：金额空着不收；选微信 60，改成 80（改成空的不收）；加现金 5 再删掉
        pay(order.findViewById(R.id.add_pay), 2, "");
        assertEquals("请输入正确的金额", ShadowToast.getTextOfLatestToast());
        assertTrue(lines("ordersPays", 4).isEmpty());
        pay(order.findViewById(R.id.add_pay), 2, "60");
        RecyclerView pays = order.findViewById(R.id.payType_recyclerView);
        editPay(order, "微信", "80");
        // Clearing the amount while editing is refused too, so the row keeps 80.00.
        editPay(order, "微信", "");
        assertEquals("请输入正确的金额", ShadowToast.getTextOfLatestToast());
        assertTrue(AppDriver.texts(AppDriver.rowWithText(pays, "微信")).contains("80.00元"));
        pay(order.findViewById(R.id.add_pay), 0, "5");
        // Paid total is 80 + 5 = 85.00 before the 现金 row is removed.
        assertEquals("¥ 85.00", AppDriver.text(order, R.id.totalPay_tv));
        AppDriver.rowWithText(pays, "现金").findViewById(R.id.close_img).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        AppDriver.idle(1_000);
        assertNull(AppDriver.rowWithText(pays, "现金"));
        assertEquals("¥ 80.00", AppDriver.text(order, R.id.totalPay_tv));
        // Only the edited payment remains stored, as payId 3 with 80.00, and the order's paid
        // amount matches it.
        List<JSONObject> stored = lines("ordersPays", 4);
        assertEquals(1, stored.size());
        assertEquals(3, stored.get(0).getIntValue("payId"));
        assertEquals("80.00", stored.get(0).getBigDecimal("payAmount").toPlainString());
        assertEquals("80.00", server.store().get("orders", 4).getBigDecimal("payAmount").toPlainString());
    }

    @Test
    public void stateButtonsFollowTheTotalsAndEachSubmitMovesTheState() {
        MainActivity main = AppDriver.signIn("13800000001", "123456");
        // This plate's order starts at the construction-complete button, with services still
        // addable and no payment control.
        OrderDetailsActivity order = reception(main, "京D13579");
        assertEquals("施工完成", AppDriver.text(order, R.id.orderDet_commit_btn));
        assertEquals(View.VISIBLE, order.findViewById(R.id.add_ser).getVisibility());
        assertEquals(View.GONE, order.findViewById(R.id.add_pay).getVisibility());
        click(order, R.id.orderDet_commit_btn);
        assertEquals("施工完成", ShadowToast.getTextOfLatestToast());
        assertEquals(4, server.store().get("orders", 8).getIntValue("orderStatus"));

        // 施工完成：挂账、入账；没付时只能挂账
        order = reception(main, "京D13579");
        // At status 4 the order is locked: there is no commit, no adding services and no line
        // delete icon. Only the account and entry buttons show.
        assertEquals(View.GONE, order.findViewById(R.id.orderDet_commit_btn).getVisibility());
        assertEquals(View.GONE, order.findViewById(R.id.add_ser).getVisibility());
        assertEquals(View.GONE, AppDriver.rowWithText(order.findViewById(R.id.service_recycler_view), "四轮定位")
                .findViewById(R.id.close_img).getVisibility());
        assertButtons(order, R.id.orderDet_account_btn, R.id.orderDet_accountEntry_btn);
        assertEquals("¥ 248", AppDriver.text(order, R.id.totalAmo_tv));
        // 价格带角分：合计照样算到分
        AppDriver.rowWithText(order.findViewById(R.id.service_recycler_view), "四轮定位").performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((TextView) edit.findViewById(R.id.price_edit)).setText("159.50");
        edit.findViewById(R.id.confirm_button).performClick();
        AppDriver.idle(1_000);
        assertEquals("¥ 247.50", AppDriver.text(order, R.id.totalAmo_tv));
        // With nothing paid, account is clickable and entry is not.
        assertClickable(order, true, false);
        // 多付：都不能点
        pay(order.findViewById(R.id.add_pay), 0, "300");
        assertEquals("当前已超出应付总额，请修改多余支付", ShadowToast.getTextOfLatestToast());
        assertClickable(order, false, false);
        // 付清：只能入账
        editPay(order, "现金", "247.50");
        assertClickable(order, false, true);
        // Lowering the payment to 200 leaves a balance, which restores account and disables entry
        // again.
        editPay(order, "现金", "200");
        assertClickable(order, true, false);
        // Putting the order on account stores status 6 and a debt of 247.50 - 200 = 47.50.
        click(order, R.id.orderDet_account_btn);
        assertEquals("挂账成功", ShadowToast.getTextOfLatestToast());
        JSONObject row = server.store().get("orders", 8);
        assertEquals(6, row.getIntValue("orderStatus"));
        assertEquals("47.50", row.getBigDecimal("debtAmt").toPlainString());

        // 挂账：反入账、继续挂账、入账
        order = reception(main, "京D13579");
        // At status 6 three other buttons replace the pair. Continuing on account is open while
        // debt remains, and entry waits until the order is paid in full.
        assertButtons(order, R.id.orderDet_unregister_btn, R.id.orderDet_continueAccount_btn, R.id.orderDet_accountEntry2_btn);
        assertTrue(order.findViewById(R.id.orderDet_continueAccount_btn).isClickable());
        assertFalse(order.findViewById(R.id.orderDet_accountEntry2_btn).isClickable());
        // Paying the 47.50 debt with type 3 clears the balance, which makes continue-on-account
        // unclickable and lets entry through.
        pay(order.findViewById(R.id.add_pay), 3, "47.50");
        assertFalse(order.findViewById(R.id.orderDet_continueAccount_btn).isClickable());
        click(order, R.id.orderDet_accountEntry2_btn);
        assertEquals("入账成功", ShadowToast.getTextOfLatestToast());
        // Entry stores status 5 with the debt at 0.00.
        assertEquals(5, row.getIntValue("orderStatus"));
        assertEquals("0.00", row.getBigDecimal("debtAmt").toPlainString());

        // 入账的单不再由接待打开：新开一张，空单不能提交
        order = reception(main, "京D13579");
        // Two stored orders for the plate prove a new order was created rather than the entered
        // one being reopened.
        assertEquals(2, orders("京D13579").size());
        assertEquals("提交", AppDriver.text(order, R.id.orderDet_commit_btn));
        assertFalse(order.findViewById(R.id.orderDet_commit_btn).isClickable());

        // 从订单列表打开入账的单：反入账后回到可提交
        order = fromOrderList(main, "京D13579", "四轮定位 | 已完工");
        // At status 5 the commit button reverses the entry, and payment rows lose their delete
        // icon.
        assertEquals("反入账", AppDriver.text(order, R.id.orderDet_commit_btn));
        assertEquals(View.GONE, AppDriver.rowWithText(order.findViewById(R.id.payType_recyclerView), "现金")
                .findViewById(R.id.close_img).getVisibility());
        click(order, R.id.orderDet_commit_btn);
        assertEquals("反入账成功", ShadowToast.getTextOfLatestToast());
        // Reversal stores status 7, and the order reopens ready to accept submit and new services
        // again.
        assertEquals(7, row.getIntValue("orderStatus"));
        order = fromOrderList(main, "京D13579", "四轮定位 | 已完工");
        assertEquals("提交", AppDriver.text(order, R.id.orderDet_commit_btn));
        assertEquals(View.VISIBLE, order.findViewById(R.id.add_ser).getVisibility());
    }

    @Test
    public void couponsAndCardSetsPayPartOfTheOrder() {
        // The order and its service line are seeded directly in the store rather than made through
        // reception.
        Object orderId = saveOrder("京E11223", 4, 1, "2024-06-01 09:00:00");
        saveServe(orderId, 1, "小保养", 120, 3);
        MainActivity main = AppDriver.signIn("13800000001", "123456");
        OrderDetailsActivity order = reception(main, "京E11223");

        // 代金券：抵用不能超过券额
        click(order, R.id.add_voucher_btn);
        Dialog popup = ShadowDialog.getLatestDialog();
        RecyclerView coupons = popup.findViewById(R.id.recyclerView);
        View coupon = AppDriver.rowWithText(coupons, "洗车代金券");
        // The coupon row shows its 20.00 amount split over two text views, the whole part and the
        // cents.
        assertTrue(AppDriver.texts(coupon).containsAll(List.of("20.", "00", "原始金额20.00元")));
        coupon.performClick();
        AppDriver.idle(100);
        EditText use = AppDriver.rowWithText(coupons, "洗车代金券").findViewById(R.id.useMoney_et);
        // Selecting the coupon reveals the usage field inside its row.
        assertEquals(View.VISIBLE, ((View) use.getParent()).getVisibility());
        use.setText("25");
        popup.findViewById(R.id.confirm_btn).performClick();
        AppDriver.idle(1_000);
        // 25 is over the 20.00 coupon and is refused; 15 is then accepted and leaves 20 - 15 =
        // 5.00 on the customer's coupon.
        assertEquals("抵用金额不能大于代金券剩余金额", ShadowToast.getTextOfLatestToast());
        use.setText("15");
        popup.findViewById(R.id.confirm_btn).performClick();
        AppDriver.idle(1_000);
        assertFalse(popup.isShowing());
        assertEquals("5.00", server.store().get("custCoupons", 1).getBigDecimal("availAmount").toPlainString());
        RecyclerView pays = order.findViewById(R.id.payType_recyclerView);
        assertTrue(AppDriver.texts(AppDriver.rowWithText(pays, "代金券-洗车代金券")).contains("15.00元"));

        // 优惠券：整张抵用
        click(order, R.id.add_voucher_btn);
        popup = ShadowDialog.getLatestDialog();
        // The second tab lists card sets; two are offered, and one is applied in full.
        AppDriver.tab(popup.findViewById(R.id.tab_top), 1);
        RecyclerView cards = popup.findViewById(R.id.recyclerView);
        assertEquals(2, cards.getAdapter().getItemCount());
        AppDriver.rowWithText(cards, "保养立减券").performClick();
        AppDriver.idle(100);
        popup.findViewById(R.id.confirmCardSet_btn).performClick();
        AppDriver.idle(1_000);
        assertFalse(popup.isShowing());
        // The used card record is tied to this order's id.
        assertEquals(orderId, server.store().get("wechatCardRecords", 2).get("orderId"));
        assertTrue(AppDriver.texts(AppDriver.rowWithText(pays, "优惠券-保养立减券")).contains("50.00元"));
        // Paid total is 15 + 50 = 65.00.
        assertEquals("¥ 65.00", AppDriver.text(order, R.id.totalPay_tv));

        // 删掉代金券付款：券额退回
        AppDriver.rowWithText(pays, "代金券-洗车代金券").findViewById(R.id.close_img).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        AppDriver.idle(1_000);
        // Deleting the voucher payment returns the full 20.00 to the coupon, leaving only the
        // 50.00 card payment on the order.
        assertEquals("20.00", server.store().get("custCoupons", 1).getBigDecimal("availAmount").toPlainString());
        assertEquals("50.00", server.store().get("orders", orderId).getBigDecimal("payAmount").toPlainString());
    }

    /** 只显示 ids 这几个状态按钮 */
    private static void assertButtons(OrderDetailsActivity order, int... ids) {
        // Every call checks all six state buttons: those in ids must be visible and the rest gone.
        // An id outside the six is never checked.
        int[] all = {R.id.orderDet_commit_btn, R.id.orderDet_account_btn, R.id.orderDet_accountEntry_btn,
                R.id.orderDet_unregister_btn, R.id.orderDet_continueAccount_btn, R.id.orderDet_accountEntry2_btn};
        for (int id : all) {
            boolean shown = false;
            // This becomes true when any wanted id matches, so duplicates in ids change nothing.
            for (int want : ids) shown |= want == id;
            assertEquals(shown ? View.VISIBLE : View.GONE, order.findViewById(id).getVisibility());
        }
    }

    /** 施工完成时挂账、入账能否点 */
    private static void assertClickable(OrderDetailsActivity order, boolean account, boolean entry) {
        assertEquals(account, order.findViewById(R.id.orderDet_account_btn).isClickable());
        assertEquals(entry, order.findViewById(R.id.orderDet_accountEntry_btn).isClickable());
    }

    /** 点付款行 name，改金额确定 */
    private static void editPay(OrderDetailsActivity order, String name, String amount) {
        // The payment's edit dialog reuses the price field for the amount; a refused amount leaves
        // the row as it was.
        AppDriver.rowWithText(order.findViewById(R.id.payType_recyclerView), name).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((TextView) edit.findViewById(R.id.price_edit)).setText(amount);
        edit.findViewById(R.id.confirm_button).performClick();
        AppDriver.idle(1_000);
    }

    /** 营业页“订单”，搜车牌，点含 text 的一行，返回打开的订单详情 */
    private static OrderDetailsActivity fromOrderList(MainActivity main, String plate, String text) {
        // The main screen's view opens the order list, and the plate search narrows the rows
        // before the click.
        OrderListActivity list = AppDriver.launch(AppDriver.startedBy(main.findViewById(R.id.buick_logo)));
        AppDriver.search(list, R.id.search_edit, plate);
        return AppDriver.launch(AppDriver.startedBy(AppDriver.rowWithText(list.findViewById(R.id.orderList_recyclerView), text)));
    }
}
