/*
 * Signs in through the app and drives the member screens opened from the main page's business
 * entries. The tests cover opening a card, searching and paging the member list, editing a member
 * and its cars, recharging with coupons, and buying a package. Each flow asserts toasts and
 * on-screen text, then reads the server store to confirm what was saved, or that a refused action
 * saved nothing. Expected ids and values come from the server's seed data. For example, member 1
 * (赵先生) shows a balance of 500, and member 2 (钱女士) ends at 350 after a 50 recharge.
 */
package com.weltalor.activities.business;

import static com.weltalor.AppDriver.click;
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
import com.weltalor.ServerTest;
import com.weltalor.activities.R;
import com.weltalor.activities.home.MainActivity;
import com.weltalor.attribute.Car;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * 会员（营业页入口）：开卡、会员列表（搜索、分页）、会员详情（编辑、车辆增改删、保存）、充值（付款方式、券包）、
 * 购买套餐，以及各自的必填与手机号检查、车牌重复、没有可买套餐。
 */
public class MemberTest extends ServerTest {

    /**
     * Compares String.valueOf(value) with the field read as a string, so an int such as custId 1
     * matches a stored "1". It returns an empty list when nothing matches.
     */
    private List<JSONObject> rows(String table, String field, Object value) {
        return server.store().find(table, r -> String.valueOf(value).equals(r.getString(field)));
    }

    /** 营业页“会员管理”，点含 name 的一行，返回打开的会员详情 */
    private static MemberDetActivity openMember(MainActivity main, String name) {
        // Two hops, main page to list and list row to detail, each launched from the intent that
        // the tapped view started.
        MemberListActivity list = AppDriver.launch(AppDriver.startedBy(main.findViewById(R.id.opel_logo)));
        return AppDriver.launch(AppDriver.startedBy(AppDriver.rowWithText(list.findViewById(R.id.recyclerView), name)));
    }

    /** 在车牌页输入车牌，点确定 */
    private static void plate(ManRecSheActivity plate, String number) {
        // Types the plate and submits. The car screen finishes only when the plate is accepted,
        // and callers check this with isFinishing.
        type(plate, R.id.etPlateNumber, number);
        click(plate, R.id.btnSubmit);
    }

    @Test
    public void openCardCreatesMemberWithCarAndItIsListed() {
        MainActivity main = AppDriver.signIn("13800000001", "123456");
        OpenCardActivity card = AppDriver.launch(AppDriver.startedBy(main.findViewById(R.id.peugeot_logo)));
        click(card, R.id.activity_openCard_cardType_rl);
        // Bottom-list position 2 is the third card type, 公司员工卡. It is saved as custType 3 below.
        AppDriver.pickItem(2);
        assertEquals("公司员工卡", AppDriver.text(card, R.id.cardType_tv));
        type(card, R.id.userName_et, "周女士");
        type(card, R.id.phoneNum_et, "13700000001");
        // The woman option is stored as sex 1, the same value the detail test gets by typing 女.
        card.findViewById(R.id.sex_woman).performClick();
        card.findViewById(R.id.activity_openCard_memBir_rl).performClick();
        AppDriver.pickTime(1988, 6, 18);
        assertEquals("1988-06-18", AppDriver.text(card, R.id.birthday_et));
        type(card, R.id.remark_et, "朋友介绍");

        // The car screen's result must be delivered with the same intent that started it, so the
        // card screen adds the returned plate to its car list.
        Intent carIntent = AppDriver.startedBy(card.findViewById(R.id.add_carList_img));
        ManRecSheActivity carScreen = AppDriver.launch(carIntent);
        plate(carScreen, "京G12345");
        assertTrue(carScreen.isFinishing());
        AppDriver.returnResult(card, carIntent, carScreen);
        assertNotNull(AppDriver.rowWithText(card.findViewById(R.id.activity_openCard_carList_recycler), "京G12345"));

        click(card, R.id.activity_openCard_affirm_btn);
        assertEquals("开卡成功", ShadowToast.getTextOfLatestToast());
        assertTrue(card.isFinishing());
        JSONObject member = rows("customs", "cellphone", "13700000001").get(0);
        assertEquals("周女士", member.getString("custName"));
        // The card number is never typed. VIP0006 is what the server assigns given its seeded
        // members.
        assertEquals("VIP0006", member.getString("cardNo"));
        assertEquals(3, member.getIntValue("custType"));
        assertEquals(1, member.getIntValue("sex"));
        assertEquals("1988-06-18", member.getString("birthdayStr"));
        assertEquals("朋友介绍", member.getString("remark"));
        assertEquals(0, member.getBigDecimal("balance").signum());
        // The new car row's customId is the new member's id, which shows the car was linked on
        // save.
        assertEquals(member.get("id"), rows("cars", "carNumber", "京G12345").get(0).get("customId"));

        // Opening the list again shows the new member with its card number, card type name and
        // phone on one row.
        MemberListActivity list = AppDriver.launch(AppDriver.startedBy(main.findViewById(R.id.opel_logo)));
        View row = AppDriver.rowWithText(list.findViewById(R.id.recyclerView), "周女士");
        assertTrue(AppDriver.texts(row).containsAll(List.of("VIP0006", "公司员工卡", "13700000001")));
    }

    @Test
    public void openCardRefusesEmptyFieldsAndWrongPhone() {
        MainActivity main = AppDriver.signIn("13800000001", "123456");
        OpenCardActivity card = AppDriver.launch(AppDriver.startedBy(main.findViewById(R.id.peugeot_logo)));
        // This member count is compared at the end to show that no refused attempt saved a member.
        int members = server.store().table("customs").size();

        click(card, R.id.activity_openCard_affirm_btn);
        assertEquals("请填入必填信息", ShadowToast.getTextOfLatestToast());
        type(card, R.id.userName_et, "周女士");
        type(card, R.id.phoneNum_et, "13700000001");
        click(card, R.id.activity_openCard_affirm_btn);
        // Name and phone alone are not enough; without a card type the generic required message
        // still appears.
        assertEquals("no card type", "请填入必填信息", ShadowToast.getTextOfLatestToast());
        click(card, R.id.activity_openCard_cardType_rl);
        AppDriver.pickItem(0);
        // With every required field present, a 10-digit phone reaches the phone check and gets its
        // own message.
        type(card, R.id.phoneNum_et, "1370000000");
        click(card, R.id.activity_openCard_affirm_btn);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // Clearing the name brings back the required message even with a valid phone, so the
        // required check runs before the phone check.
        type(card, R.id.userName_et, "");
        type(card, R.id.phoneNum_et, "13700000001");
        click(card, R.id.activity_openCard_affirm_btn);
        assertEquals("请填入必填信息", ShadowToast.getTextOfLatestToast());

        assertFalse(card.isFinishing());
        assertEquals(members, server.store().table("customs").size());
    }

    @Test
    public void memberListSearchesAndPages() {
        // Seeds 22 shop-1 members, VIP1001 to VIP1022, 散客1 to 散客22, with phones 13600000001 to
        // 13600000022.
        for (int i = 1; i <= 22; i++) {
            JSONObject member = new JSONObject();
            member.put("shopId", 1);
            member.put("cardNo", String.format("VIP1%03d", i));
            member.put("custName", "散客" + i);
            member.put("cellphone", String.format("1360000%04d", i));
            member.put("custType", 1);
            member.put("balance", 0);
            server.store().save("customs", member);
        }
        MainActivity main = AppDriver.signIn("13800000001", "123456");
        MemberListActivity list = AppDriver.launch(AppDriver.startedBy(main.findViewById(R.id.opel_logo)));
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // The first page holds 20 rows. The 26 after paging below is these 22 plus the shop's
        // seeded members, which these numbers put at four.
        assertEquals(20, rows.getAdapter().getItemCount());
        View zhao = AppDriver.rowWithText(rows, "赵先生");
        assertTrue(AppDriver.texts(zhao).containsAll(List.of("VIP0001", "到店开卡", "13900000001")));
        // 吴先生 belongs to another shop and must not appear in this shop's list.
        assertNull("other shop", AppDriver.rowWithText(rows, "吴先生"));

        // Searching by a full phone narrows the list to one row. An empty search goes back to the
        // first page of 20.
        AppDriver.search(list, R.id.search_edit, "13900000002");
        assertEquals(1, rows.getAdapter().getItemCount());
        assertNotNull(AppDriver.rowWithText(rows, "钱女士"));
        AppDriver.search(list, R.id.search_edit, "");
        assertEquals(20, rows.getAdapter().getItemCount());

        // Scrolling to the last loaded row, then pulling up, loads the next page: 20 plus 6 gives
        // 26.
        rows.scrollToPosition(19);
        AppDriver.pullUp(list.findViewById(R.id.refreshLayout));
        assertEquals(26, rows.getAdapter().getItemCount());
        assertNotNull(AppDriver.rowWithText(rows, "散客22"));

        Intent detail = AppDriver.startedBy(AppDriver.rowWithText(rows, "钱女士"));
        assertEquals(MemberDetActivity.class.getName(), detail.getComponent().getClassName());
        // The row starts the detail screen with a Serializable car extra whose customId, 2, is
        // 钱女士's member id.
        assertEquals(Integer.valueOf(2), ((Car) detail.getSerializableExtra("car")).getCustomId());

        // 上拉之后再搜：从第 1 页查起
        AppDriver.search(list, R.id.search_edit, "散客22");
        assertEquals(1, rows.getAdapter().getItemCount());
    }

    @Test
    public void memberDetailEditsCarsAndSaves() {
        // The detail shows the seeded values for member 1, including balance 500, meals with
        // remaining counts, coupons and two cars.
        MemberDetActivity det = openMember(AppDriver.signIn("13800000001", "123456"), "赵先生");
        assertEquals("VIP0001", AppDriver.text(det, R.id.cardNumber_tv));
        assertEquals("到店开卡", AppDriver.text(det, R.id.cardType_tv));
        assertEquals("500", AppDriver.text(det, R.id.cardBalance_tv));
        assertEquals("赵先生", AppDriver.text(det, R.id.customName_tv));
        assertEquals("13900000001", AppDriver.text(det, R.id.phoneNum_tv));
        assertEquals("男", AppDriver.text(det, R.id.member_sex_tv));
        assertEquals("1985-03-12", AppDriver.text(det, R.id.member_birthday));
        View meal = AppDriver.rowWithText(det.findViewById(R.id.meals_recyclerView), "保养套餐");
        assertTrue(AppDriver.texts(meal).containsAll(List.of("小保养", "1", "洗车", "3")));
        View coupon = AppDriver.rowWithText(det.findViewById(R.id.coupon_recyclerView), "洗车代金券");
        assertTrue(AppDriver.texts(coupon).contains("20.00元"));
        RecyclerView cars = det.findViewById(R.id.carList_recyclerView);
        assertEquals(2, cars.getAdapter().getItemCount());
        assertNotNull(AppDriver.rowWithText(cars, "京A12345"));

        // The toolbar's right button switches to edit mode. The title changes and the add-car
        // button becomes visible.
        click(det, R.id.toolbar_right_tv);
        assertEquals("编辑会员", AppDriver.text(det, R.id.toolbar_title_tv));
        assertEquals(View.VISIBLE, det.findViewById(R.id.add_carList_img).getVisibility());
        type(det, R.id.customName_tv, "赵大伟");
        type(det, R.id.member_sex_tv, "女");
        type(det, R.id.phoneNum_tv, "13911112222");
        det.findViewById(R.id.member_birthday_rl).performClick();
        AppDriver.pickTime(1986, 4, 1);

        // A car added here is saved at once under member 1, before the member itself is committed.
        Intent addIntent = AppDriver.startedBy(det.findViewById(R.id.add_carList_img));
        ManRecSheActivity add = AppDriver.launch(addIntent);
        plate(add, "京H55555");
        AppDriver.returnResult(det, addIntent, add);
        assertNotNull(AppDriver.rowWithText(cars, "京H55555"));
        assertEquals(1, rows("cars", "carNumber", "京H55555").get(0).getIntValue("customId"));

        // Tapping a car row opens the plate screen prefilled with that plate. Saving renames the
        // existing car, id 5, in place.
        Intent editIntent = AppDriver.startedBy(AppDriver.rowWithText(cars, "京E11223"));
        ManRecSheActivity edit = AppDriver.launch(editIntent);
        assertEquals("京E11223", AppDriver.text(edit, R.id.etPlateNumber));
        plate(edit, "京E33333");
        AppDriver.returnResult(det, editIntent, edit);
        assertNotNull(AppDriver.rowWithText(cars, "京E33333"));
        assertNull(AppDriver.rowWithText(cars, "京E11223"));
        assertEquals("京E33333", server.store().get("cars", 5).getString("carNumber"));

        // The row's close icon deletes the car from both the list and the store, with no commit
        // needed.
        AppDriver.rowWithText(cars, "京H55555").findViewById(R.id.close_img).performClick();
        AppDriver.idle(1_000);
        assertNull(AppDriver.rowWithText(cars, "京H55555"));
        assertTrue(rows("cars", "carNumber", "京H55555").isEmpty());

        click(det, R.id.commit_btn);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(det.isFinishing());
        // The commit saves the edited name, phone and birthday. Sex typed as 女 is stored as 1.
        JSONObject member = server.store().get("customs", 1);
        assertEquals("赵大伟", member.getString("custName"));
        assertEquals("13911112222", member.getString("cellphone"));
        assertEquals(1, member.getIntValue("sex"));
        assertEquals("1986-04-01", member.getString("birthdayStr"));
    }

    @Test
    public void memberDetailRefusesMissingFieldsWrongPhoneAndRepeatedPlates() {
        MemberDetActivity det = openMember(AppDriver.signIn("13800000001", "123456"), "赵先生");
        click(det, R.id.toolbar_right_tv);
        // An empty name gives the required message first. The 10-digit phone below gets this
        // screen's wording, 手机号码, not the open-card wording.
        type(det, R.id.customName_tv, "");
        click(det, R.id.commit_btn);
        assertEquals("请填入必填信息", ShadowToast.getTextOfLatestToast());
        type(det, R.id.customName_tv, "赵大伟");
        type(det, R.id.phoneNum_tv, "1391111222");
        click(det, R.id.commit_btn);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertFalse(det.isFinishing());
        // Both refusals leave the stored name unchanged.
        assertEquals("赵先生", server.store().get("customs", 1).getString("custName"));

        ManRecSheActivity add = AppDriver.launch(AppDriver.startedBy(det.findViewById(R.id.add_carList_img)));
        int cars = server.store().table("cars").size();
        // A plate already on this member and a plate owned by another member (京B67890) get
        // different messages. The screen stays open and no car row is added.
        plate(add, "京A12345");
        assertEquals("his own plate", "您添加了重复的车牌号", ShadowToast.getTextOfLatestToast());
        plate(add, "京B67890");
        assertEquals("another member's plate", "车牌号已存在", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        assertEquals(cars, server.store().table("cars").size());
    }

    @Test
    public void rechargeWithCouponPackGrowsBalance() {
        MemberDetActivity det = openMember(AppDriver.signIn("13800000001", "123456"), "赵先生");
        Intent intent = AppDriver.startedBy(det.findViewById(R.id.recharge_btn));
        MemberRechargeActivity recharge = AppDriver.launch(intent);
        // The pay type defaults to 现金. Bottom-list position 2 is 微信, saved as rechargeType 3.
        assertEquals("现金", AppDriver.text(recharge, R.id.payType_tv));
        recharge.findViewById(R.id.payType_tv).performClick();
        AppDriver.pickItem(2);
        assertEquals("微信", AppDriver.text(recharge, R.id.payType_tv));
        type(recharge, R.id.recharge_balance_tv, "100.50");

        recharge.findViewById(R.id.add_voucher_tv).performClick();
        AppDriver.idle(1_000);
        Dialog popup = ShadowDialog.getLatestDialog();
        RecyclerView vouchers = popup.findViewById(R.id.recyclerView);
        assertNotNull(AppDriver.rowWithText(vouchers, "保养代金券"));
        // Tab 1 of the popup lists coupon packs, and picking one puts its name on the voucher
        // label.
        AppDriver.tab(popup.findViewById(R.id.tab_top), 1);
        AppDriver.rowWithText(vouchers, "年卡券包").performClick();
        AppDriver.idle(100);
        assertEquals("年卡券包", AppDriver.text(recharge, R.id.add_voucher_tv));

        click(recharge, R.id.confirm_recharge_btn);
        assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
        assertTrue(recharge.isFinishing());
        AppDriver.returnResult(det, intent, recharge);
        // 500 plus 100.50 gives the 600.50 shown once the result is returned, and the same value
        // is stored.
        assertEquals("600.50", AppDriver.text(det, R.id.cardBalance_tv));
        assertNotNull(AppDriver.rowWithText(det.findViewById(R.id.coupon_recyclerView), "轮胎代金券"));

        assertEquals("600.50", server.store().get("customs", 1).getBigDecimal("balance").toPlainString());
        JSONObject saved = server.store().table("recharges").get(0);
        assertEquals("VIP0001", saved.getString("cardNo"));
        // A pack is saved as sendCouponType 2 with couponId 2. Member 1 then holds 4 coupon rows.
        assertEquals(3, saved.getIntValue("rechargeType"));
        assertEquals(2, saved.getIntValue("sendCouponType"));
        assertEquals(2, saved.getIntValue("couponId"));
        assertEquals(4, rows("custCoupons", "custId", 1).size());
    }

    @Test
    public void rechargeAndPackageRefuseEmptyAmounts() {
        MemberDetActivity det = openMember(AppDriver.signIn("13800000001", "123456"), "钱女士");
        MemberRechargeActivity recharge = AppDriver.launch(AppDriver.startedBy(det.findViewById(R.id.recharge_btn)));
        // An empty amount is refused before any voucher is considered.
        click(recharge, R.id.confirm_recharge_btn);
        assertEquals("请填写充值余额", ShadowToast.getTextOfLatestToast());
        assertFalse(recharge.isFinishing());
        // 选了券又清掉：不送券
        recharge.findViewById(R.id.add_voucher_tv).performClick();
        AppDriver.idle(1_000);
        AppDriver.rowWithText(ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView), "洗车代金券").performClick();
        AppDriver.idle(100);
        assertEquals("洗车代金券", AppDriver.text(recharge, R.id.add_voucher_tv));
        // Clearing the voucher label means no voucher is sent, which is recorded as
        // couponDivDisplay 0.
        click(recharge, R.id.clear);
        assertEquals("", AppDriver.text(recharge, R.id.add_voucher_tv));
        type(recharge, R.id.recharge_balance_tv, "50");
        click(recharge, R.id.confirm_recharge_btn);
        assertTrue(recharge.isFinishing());
        // 钱女士's balance ends at 350 after a 50 recharge, which puts her seeded balance at 300.
        assertEquals("350", server.store().get("customs", 2).getBigDecimal("balance").toPlainString());
        assertEquals(0, server.store().table("recharges").get(0).getIntValue("couponDivDisplay"));
        // 没选付款方式：用页面显示的第一种（现金）
        assertEquals(1, server.store().table("recharges").get(0).getIntValue("rechargeType"));
        assertEquals(1, rows("custCoupons", "custId", 2).size());

        PurMemPackActivity pack = AppDriver.launch(AppDriver.startedBy(det.findViewById(R.id.purPlan_btn)));
        // A cleared price is refused, and no customMeals row is written for member 2.
        type(pack, R.id.price_edit, "");
        click(pack, R.id.purMenPac_confirmPur);
        assertEquals("金额不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(pack.isFinishing());
        assertTrue(rows("customMeals", "custId", 2).isEmpty());
    }

    @Test
    public void buyingAPackageGivesItToTheMember() {
        MemberDetActivity det = openMember(AppDriver.signIn("13800000001", "123456"), "钱女士");
        // 钱女士 starts with no meals, so any meal row after the purchase comes from this buy.
        assertEquals(0, ((RecyclerView) det.findViewById(R.id.meals_recyclerView)).getAdapter().getItemCount());
        Intent intent = AppDriver.startedBy(det.findViewById(R.id.purPlan_btn));
        PurMemPackActivity pack = AppDriver.launch(intent);
        // The first package is preselected with its price, expiry date and items, and cash as the
        // pay type.
        assertEquals("保养套餐", AppDriver.text(pack, R.id.mealType_tv));
        assertEquals("599", AppDriver.text(pack, R.id.price_edit));
        assertEquals("2099-12-31", AppDriver.text(pack, R.id.expire_date_et));
        assertEquals("现金", AppDriver.text(pack, R.id.payType_et));
        assertNotNull(AppDriver.rowWithText(pack.findViewById(R.id.meals_recyclerView), "小保养"));

        pack.findViewById(R.id.mealType_rl).performClick();
        // Position 1 switches to 洗车年卡, which reloads the price (368), the expiry (2099-06-30) and
        // the item list.
        AppDriver.pickItem(1);
        assertEquals("洗车年卡", AppDriver.text(pack, R.id.mealType_tv));
        assertEquals("368", AppDriver.text(pack, R.id.price_edit));
        assertEquals("2099-06-30", AppDriver.text(pack, R.id.expire_date_et));
        View line = AppDriver.rowWithText(pack.findViewById(R.id.meals_recyclerView), "洗车");
        assertTrue(AppDriver.texts(line).contains("20"));
        pack.findViewById(R.id.payType_rl).performClick();
        AppDriver.pickItem(2);
        assertEquals("微信", AppDriver.text(pack, R.id.payType_et));
        // The typed price, 350, replaces the package's 368 and is what gets stored.
        type(pack, R.id.price_edit, "350");

        click(pack, R.id.purMenPac_confirmPur);
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
        assertTrue(pack.isFinishing());
        AppDriver.returnResult(det, intent, pack);
        View bought = AppDriver.rowWithText(det.findViewById(R.id.meals_recyclerView), "洗车年卡");
        assertTrue(AppDriver.texts(bought).containsAll(List.of("洗车", "20")));

        // The saved meal keeps the package's name, typeId 3 and end date. Its first detail line
        // has quantity 20.
        JSONObject meal = rows("customMeals", "custId", 2).get(0);
        assertEquals("洗车年卡", meal.getString("name"));
        assertEquals("350", meal.getBigDecimal("price").toPlainString());
        assertEquals(3, meal.getIntValue("typeId"));
        assertEquals("2099-06-30", meal.getString("endDate"));
        assertEquals(20, meal.getJSONArray("customMealDts").getJSONObject(0).getIntValue("quantity"));
    }

    @Test
    public void packageScreenWithNothingToBuySaysSo() {
        // Account 13800000004 sees 吴先生. No package can be bought for him, so the screen shows a
        // toast, blocks confirm and leaves the type blank.
        MemberDetActivity det = openMember(AppDriver.signIn("13800000004", "123456"), "吴先生");
        PurMemPackActivity pack = AppDriver.launch(AppDriver.startedBy(det.findViewById(R.id.purPlan_btn)));
        assertEquals("暂无可购买套餐", ShadowToast.getTextOfLatestToast());
        assertFalse(pack.findViewById(R.id.purMenPac_confirmPur).isClickable());
        assertEquals("", AppDriver.text(pack, R.id.mealType_tv));
    }
}
