/*
 * Covers the two drawer actions that write rows to the server's platformDeposits table. Paying a
 * deposit runs a fixed chain of field checks, needs an uploaded voucher, and stores a type 1 row
 * whose picture path serves back the picked file's bytes. Withdrawing a deposit checks three bank
 * fields, is refused for a store without a bond, and stores a type 2 row for the store that has
 * one. The tests check that each refused step leaves the table empty.
 */
package com.weltalor.activities.orderSystem;

import static com.weltalor.AppDriver.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.weltalor.AppDriver;
import com.weltalor.ServerTest;
import com.weltalor.activities.R;
import com.weltalor.utils.GlobalFunction;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

/**
 * 侧滑栏“缴纳保证金”（快易修，带支付凭证）和“提现保证金”（车丫丫，选门店填银行账户），都发 bond/payMarginAmount；各自的检查。
 */
public class DepositTest extends ServerTest {

    /** 点确定，返回提示 */
    private static String confirm(Activity screen) {
        return AppDriver.toastAfter(screen.findViewById(R.id.confirm_btn));
    }

    private List<JSONObject> deposits() {
        return server.store().table("platformDeposits");
    }

    @Test
    public void depositIsPaidWithAVoucher() throws Exception {
        AppMainActivity main = PlatformDriver.appMain(R.id.weltalor_btn);
        PlatformDriver.drawer(main, R.id.pay_deposit_tv);
        // On this platform the drawer hides the store-pending entry.
        assertEquals(View.GONE, main.findViewById(R.id.store_pending_tv).getVisibility());
        PayDepositActivity pay = PlatformDriver.open(PayDepositActivity.class);
        AppDriver.idle(300);
        assertEquals("示例商户乙", ((TextView) pay.findViewById(R.id.account_name_tv)).getText().toString());
        Spinner stores = pay.findViewById(R.id.spinner);
        // The fitter has a single store here, preselected, which the stored row records as shopId
        // 2.
        assertEquals(1, stores.getCount());
        assertEquals("张师傅汽车贴膜店", stores.getSelectedItem());

        // Checks run name, phone, amount, then voucher; each message only appears once every
        // earlier field is filled.
        assertEquals("姓名不能为空", confirm(pay));
        type(pay, R.id.name_tv, "张师傅");
        assertEquals("联系电话不能为空", confirm(pay));
        type(pay, R.id.phone_tv, "13900000001");
        assertEquals("充值金额不能为空", confirm(pay));
        type(pay, R.id.recharge_amount_tv, "0");
        // An amount of 0 passes the empty check but fails the greater-than-zero rule.
        assertEquals("充值金额需要大于0", confirm(pay));
        type(pay, R.id.recharge_amount_tv, "200");
        assertEquals("请上传支付凭证", confirm(pay));
        // None of the refused confirms stored anything on the server.
        assertTrue(deposits().isEmpty());

        File voucher = PlatformDriver.photo("voucher.png");
        PlatformDriver.pickPhoto(pay, pay.findViewById(R.id.payment_voucher_img), voucher);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        assertEquals("缴纳成功", confirm(pay));
        assertTrue(pay.isFinishing());

        JSONObject deposit = deposits().get(0);
        assertEquals("kyx", deposit.getString("platform"));
        assertEquals(1, deposit.getIntValue("type"));
        assertEquals(2, deposit.getIntValue("shopId"));
        assertEquals(200, deposit.getIntValue("amount"));
        assertEquals("张师傅", deposit.getString("linkName"));
        // picturePath is relative; prefixed with the base URL it must return exactly the bytes of
        // the picked file, proving the upload stored them unchanged.
        byte[] served = new URL(GlobalFunction.getBaseUrl(5) + deposit.getString("picturePath")).openStream().readAllBytes();
        assertArrayEquals(Files.readAllBytes(voucher.toPath()), served);
    }

    @Test
    public void depositWithdrawalIsAppliedForAStoreWithABond() {
        AppMainActivity main = PlatformDriver.pick(PlatformDriver.platforms(), R.id.cheyaya_btn);
        WithdrawalDepositActivity withdraw = PlatformDriver.drawerOpens(main, R.id.withdrawal_deposit_tv, WithdrawalDepositActivity.class);
        Spinner stores = withdraw.findViewById(R.id.spinner);
        // This account has two stores: index 0 has a bond and index 1 does not.
        assertEquals(2, stores.getCount());

        // Bank checks run account number, bank name, then account holder, each shown only when the
        // earlier fields are filled.
        assertEquals("请输入银行账号", confirm(withdraw));
        type(withdraw, R.id.bank_card_number_et, "6222020200001234567");
        assertEquals("请输入开户行名", confirm(withdraw));
        type(withdraw, R.id.bank_name_et, "工商银行朝阳支行");
        assertEquals("请输入开户人姓名", confirm(withdraw));
        type(withdraw, R.id.account_name_et, "张师傅");

        // 二店没有保证金，替身服务不收
        stores.setSelection(1);
        // With the bond-less store selected the server refuses, the screen stays open and nothing
        // is stored.
        assertEquals("申请失败", confirm(withdraw));
        assertFalse(withdraw.isFinishing());
        assertTrue(deposits().isEmpty());

        stores.setSelection(0);
        assertEquals("申请成功", confirm(withdraw));
        assertTrue(withdraw.isFinishing());
        JSONObject deposit = deposits().get(0);
        assertEquals(2, deposit.getIntValue("type"));
        assertEquals(1, deposit.getIntValue("shopId"));
        // No amount is typed on this screen, yet the row stores 500 for store 1.
        assertEquals(500, deposit.getIntValue("amount"));
        assertEquals("6222020200001234567", deposit.getString("accountId"));
        // The bank name is stored in paymentMethod and the holder's name in accountName.
        assertEquals("工商银行朝阳支行", deposit.getString("paymentMethod"));
        assertEquals("张师傅", deposit.getString("accountName"));
    }
}
