/*
 * Tests editing the shop record from the drawer's shop info screen. The first test submits new
 * values and checks the server row, the locally cached shop info and the business tab. The second
 * test submits invalid values one at a time, checks each refusal toast, and then confirms that
 * neither the row nor the cache changed.
 */
package com.weltalor.activities.business;

import static com.weltalor.AppDriver.text;
import static com.weltalor.AppDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.weltalor.AppDriver;
import com.weltalor.ServerTest;
import com.weltalor.activities.R;
import com.weltalor.activities.home.MainActivity;
import com.weltalor.utils.GlobalFunction;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * 抽屉“门店信息” → ShopsInfoActivity：提交改过的门店（common/improveStoreInformation.do），营业页随之显示；各项校验。
 */
public class ShopsInfoTest extends ServerTest {

    /**
     * Overwrites all three editable fields on each call, so each attempt is judged on exactly the
     * values passed.
     */
    private static void fill(Activity activity, String name, String address, String phone) {
        type(activity, R.id.shopName_tv, name);
        type(activity, R.id.shopAddress_tv, address);
        type(activity, R.id.phoneNumber_tv, phone);
        activity.findViewById(R.id.commit_btn).performClick();
        // ButterKnife 的点击防抖：下一帧才收下一次点击
        AppDriver.idle(20);
    }

    @Test
    public void drawerShopInfoSavesShopAndBusinessTabShowsIt() {
        MainActivity main = AppDriver.signIn("13800000001", "123456");
        ShopsInfoActivity info = AppDriver.drawerOpens(main, R.id.person_info_tv);
        // The screen opens filled with seeded shop 1, including the read-only contact and invoice
        // title.
        assertEquals("城东汽车服务店", text(info, R.id.shopName_tv));
        assertEquals("城东路18号", text(info, R.id.shopAddress_tv));
        assertEquals("010-12345678", text(info, R.id.phoneNumber_tv));
        assertEquals("13800000001", text(info, R.id.contact_tv));
        assertEquals("城东汽车服务有限公司", text(info, R.id.invoiceTitle_tv));

        fill(info, "城东汽车服务中心", "城东路20号", "010-66668888");
        // Gives the submit request time to finish before its effects are checked.
        AppDriver.idle(1_000);

        assertEquals("门店信息修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(info.isFinishing());
        JSONObject row = server.store().get("shops", 1);
        assertEquals("城东汽车服务中心", row.getString("shopName"));
        assertEquals("城东路20号", row.getString("shopAddress"));
        assertEquals("010-66668888", row.getString("shopTel"));
        // Fields the screen does not edit, such as dbName, are kept on the row.
        assertEquals("shop_1", row.getString("dbName"));
        // The locally cached shop info is updated as well as the server row.
        assertEquals("城东路20号", GlobalFunction.getShopsInfo(main).getShopAddress());

        // Switching back to the business tab shows the new name.
        main.findViewById(R.id.homeFragment_business_btn).performClick();
        AppDriver.idle(200);
        assertEquals("城东汽车服务中心", text(main, R.id.shopName_tv));
    }

    @Test
    public void emptyFieldsAndMobileNumberAreRefused() {
        ShopsInfoActivity info = AppDriver.drawerOpens(AppDriver.signIn("13800000001", "123456"), R.id.person_info_tv);

        // A single space counts as an empty name.
        fill(info, " ", "城东路20号", "010-66668888");
        assertEquals("门店名称不可为空", ShadowToast.getTextOfLatestToast());
        fill(info, "城东汽车服务中心", "", "010-66668888");
        assertEquals("门店地址不可为空", ShadowToast.getTextOfLatestToast());
        fill(info, "城东汽车服务中心", "城东路20号", "");
        assertEquals("固定电话不可为空", ShadowToast.getTextOfLatestToast());
        // 这一栏是固定电话：代码拒收手机号
        fill(info, "城东汽车服务中心", "城东路20号", "13912345678");
        assertEquals("请输入正确的电话号码", ShadowToast.getTextOfLatestToast());

        // After all four refusals, the screen stays open and both the server row and the cache
        // still hold the old name.
        AppDriver.idle(500);
        assertFalse(info.isFinishing());
        assertEquals("城东汽车服务店", server.store().get("shops", 1).getString("shopName"));
        assertEquals("城东汽车服务店", GlobalFunction.getShopsInfo(info).getShopName());
    }
}
