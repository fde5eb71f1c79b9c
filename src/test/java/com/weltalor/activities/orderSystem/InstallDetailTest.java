/*
 * Drives the install submission for order 4, reached either through search or through the
 * waiting-install list. The detail screen takes one verification code, an install note, a
 * confirmation image and construction drawings, each image uploaded as soon as it is picked.
 * Commit validates these in a fixed order and only then sends the install, which moves the order
 * from state 2 to 3 and stores the code, the note and the image paths.
 */
package com.weltalor.activities.orderSystem;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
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

/**
 * 安装：搜索订单 → 安装详情，填核销码、说明，传确认书和施工图，提交安装；提交前的各项检查按顺序。
 */
public class InstallDetailTest extends ServerTest {

    /** 点图片位，在系统图片选择里选 file，等上传完 */
    private static void pick(Activity detail, int slot, File file) {
        // Each pick uploads at once, so the success toast is checked per image, before any commit.
        PlatformDriver.pickPhoto(detail, detail.findViewById(slot), file);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
    }

    private static EditText codeBox(Activity detail) {
        LinearLayout codes = detail.findViewById(R.id.verCode_ll);
        // The order shows exactly one code box; the helper fails if a different number of boxes is
        // laid out.
        assertEquals(1, codes.getChildCount());
        return codes.getChildAt(0).findViewById(R.id.verCode_et);
    }

    /** 点提交，返回提示 */
    private static String commit(Activity detail) {
        return AppDriver.toastAfter(detail.findViewById(R.id.confirm_commit_btn));
    }

    @Test
    public void searchedOrderIsInstalledWithItsPhotos() throws Exception {
        AppMainActivity main = PlatformDriver.appMain(R.id.weltalor_btn);
        main.findViewById(R.id.search).performClick();
        SearchListActivity search = PlatformDriver.open(SearchListActivity.class);
        ((EditText) search.findViewById(R.id.search)).setText("侧窗");
        // Typing the keyword alone runs the search, with no button; the idle lets the results fill
        // the list.
        AppDriver.idle(500);
        assertEquals(3, PlatformDriver.rows(search, R.id.recyclerView));
        View installed = PlatformDriver.row(search, R.id.recyclerView, 1);
        assertEquals("待售后", ((TextView) installed.findViewById(R.id.orderState_tv)).getText().toString());
        installed.performClick();
        // A row already past install only shows a toast and opens no detail.
        assertEquals("已安装完成", ShadowToast.getTextOfLatestToast());
        View row = PlatformDriver.row(search, R.id.recyclerView, 0);
        assertEquals("未安装", ((TextView) row.findViewById(R.id.orderState_tv)).getText().toString());
        assertEquals("订单编号:2026080110000104", ((TextView) row.findViewById(R.id.orderId_tv)).getText().toString());
        row.performClick();

        InstallDetailActivity detail = PlatformDriver.open(InstallDetailActivity.class);
        AppDriver.idle(300);
        assertEquals("快易修", ((TextView) detail.findViewById(R.id.plateName_tv)).getText().toString());
        assertEquals("平台核销码:", ((TextView) detail.findViewById(R.id.verCode_tv_des)).getText().toString());
        // The code is typed with a lower-case first letter; the stored code has it upper-cased.
        codeBox(detail).setText("k20260104");
        ((EditText) detail.findViewById(R.id.installationNotes_tv)).setText("侧窗膜已贴好");
        File confirm = PlatformDriver.photo("confirm.png");
        pick(detail, R.id.confirmation, confirm);
        pick(detail, R.id.constructionDrawing1, PlatformDriver.photo("drawing1.png"));
        pick(detail, R.id.constructionDrawing2, PlatformDriver.photo("drawing2.png"));

        assertEquals("安装成功", commit(detail));
        assertTrue(detail.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        JSONObject order = server.store().get("platformOrders", 4);
        assertEquals(3, order.getIntValue("state"));
        assertEquals("侧窗膜已贴好", order.getString("install_info"));
        assertEquals("K20260104", order.getString("install_hx_code"));
        // 照片存在平台上，从快易修的图片地址取回
        byte[] served = new URL(GlobalFunction.getBaseUrl(5) + order.getString("save_path")).openStream().readAllBytes();
        assertArrayEquals(Files.readAllBytes(confirm.toPath()), served);
        // The drawings land in swapped columns: drawing 1 in fourth_save_path and drawing 2 in
        // third_save_path.
        assertTrue(order.getString("fourth_save_path").endsWith("drawing1.png"));
        assertTrue(order.getString("third_save_path").endsWith("drawing2.png"));
    }

    @Test
    public void installChecksRunInOrder() throws Exception {
        AppMainActivity main = PlatformDriver.appMain(R.id.weltalor_btn);
        main.findViewById(R.id.waiting_install_tv).performClick();
        AppOrderListActivity list = PlatformDriver.open(AppOrderListActivity.class);
        View row = PlatformDriver.row(list, R.id.appOrderList_recyclerView, 0);
        assertEquals("安装", ((TextView) row.findViewById(R.id.getOrder_btn)).getText().toString());
        row.findViewById(R.id.getOrder_btn).performClick();
        InstallDetailActivity detail = PlatformDriver.open(InstallDetailActivity.class);
        AppDriver.idle(300);

        EditText code = codeBox(detail);
        // Code checks run empty, format, then value: a too-short code fails the format, while a
        // well-formed but wrong one fails the match with the order.
        assertEquals("请填写核销码!", commit(detail));
        code.setText("K123");
        assertEquals("核销码格式不正确！", commit(detail));
        code.setText("K99999999");
        assertEquals("您填写的核销码不正确！", commit(detail));
        code.setText("K20260104");
        assertEquals("安装说明不能为空！", commit(detail));
        ((EditText) detail.findViewById(R.id.installationNotes_tv)).setText("已贴好");
        // The images are checked only after the note: the confirmation first, then drawing 1.
        assertEquals("请上传确认书!", commit(detail));
        File same = PlatformDriver.photo("same.png");
        pick(detail, R.id.confirmation, same);
        assertEquals("请上传施工图1!", commit(detail));
        pick(detail, R.id.constructionDrawing1, same);
        // Using the same file for the confirmation and drawing 1 is refused as a duplicate before
        // drawing 2 is asked for.
        assertEquals("上传了两张一样的图片", commit(detail));

        // After every refusal the order is still in state 2, so no check let the install through.
        assertEquals(2, server.store().get("platformOrders", 4).getIntValue("state"));
    }
}
