/*
 * Drives the feedback screen end to end under Robolectric and checks what the test server stores.
 * Each press of commit shows only the first missing field, in the order content, type, platform.
 * Type and platform are picked from bottom lists. Adding a photo first asks for permissions, then
 * opens an image picker whose ClipData result fills the photo grid. After a photo is removed, the
 * assertions read the saved feedback row and compare its uploaded files byte by byte.
 */
package com.weltalor.activities.business;

import static com.weltalor.AppDriver.text;
import static com.weltalor.AppDriver.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.weltalor.AppDriver;
import com.weltalor.activities.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/**
 * 意见反馈：必填项按顺序检查，类型与平台从底部列表选，照片先要权限再从图片选择里选（一次选满三张后不能再加），
 * 连同照片提交，替身存下反馈和文件。
 */
public class FeedBackTest extends OfficeTestBase {

    /**
     * Storage first, camera second. answerPermissions replies with this same array, and the test
     * expects index 1 of the screen's last request to be the camera permission.
     */
    private static final String[] PERMS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    /** 点提交，返回提示 */
    private static String commit(Activity feedback) {
        // Returns the toast text shown after the button click, so each call both submits and reads
        // the screen's answer.
        return AppDriver.toastAfter(feedback.findViewById(R.id.commit_btn));
    }

    /** 点 rowId 那一栏，在底部列表里选第 position 项 */
    private static void choose(Activity feedback, int rowId, int position) {
        feedback.findViewById(rowId).performClick();
        AppDriver.pickItem(position);
    }

    private static ViewGroup photos(Activity feedback) {
        return feedback.findViewById(R.id.add_img);
    }

    /** 系统答复权限请求 */
    private static void answerPermissions(Activity feedback, int result) {
        // Request code 1 is used, with one result per entry of PERMS. Both entries get the same
        // result, so a single call reports either all denied or all granted.
        feedback.onRequestPermissionsResult(1, PERMS, new int[]{result, result});
        AppDriver.idle(100);
    }

    @Test
    public void feedbackWithPhotosIsStoredWithItsFiles() throws Exception {
        Activity feedback = openFromBusiness("13800000001", R.id.modern_logo);
        // 点客服电话打开拨号，不需要通话权限
        feedback.findViewById(R.id.sale_phone_tv).performClick();
        assertEquals(Intent.ACTION_DIAL, AppDriver.nextStarted(1_000).getAction());
        // Each commit moves on to the next required field only after the previous one is filled,
        // which shows the checks run in a fixed order.
        assertEquals("请输入您的反馈意见", commit(feedback));
        type(feedback, R.id.editText, "开单页面偶尔卡住");
        assertEquals("请选择您的反馈类型", commit(feedback));
        choose(feedback, R.id.typeCon, 1);
        assertEquals("程序错误", text(feedback, R.id.chooseType_tv));
        assertEquals("请选择您的反馈平台", commit(feedback));
        choose(feedback, R.id.platformCon, 0);
        assertEquals("门店管理", text(feedback, R.id.choosePlate_tv));

        // 加照片：没有权限先请求，拒绝有提示；允许后打开图片选择
        ViewGroup grid = photos(feedback);
        // The add cell is the grid's last child. The count checks below rely on it disappearing
        // once three photos are present.
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        assertEquals(PERMS[1], shadowOf(feedback).getLastRequestedPermission().requestedPermissions[1]);
        // A denial must produce the image-picker toast and must not start the picker.
        answerPermissions(feedback, PackageManager.PERMISSION_DENIED);
        assertEquals("您拒绝了「图片选择」所需要的相关权限!", ShadowToast.getTextOfLatestToast());
        // The shadow application is granted the permissions as well, so a later permission check
        // agrees with the granted reply that follows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
        answerPermissions(feedback, PackageManager.PERMISSION_GRANTED);
        Intent picker = AppDriver.nextStarted(1_000);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());

        ClipData picked = null;
        // Writes shot1 to shot3 into the cache dir, each holding one byte equal to its number (1,
        // 2, 3). The uploaded files can then be told apart by content. The first item creates the
        // ClipData and the rest are appended.
        for (int i = 1; i <= 3; i++) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot" + i + ".jpg");
            Files.write(file.toPath(), new byte[]{(byte) i});
            ClipData.Item item = new ClipData.Item(Uri.fromFile(file));
            if (picked == null) picked = new ClipData("photos", new String[]{"image/jpeg"}, item);
            else picked.addItem(item);
        }
        Intent result = new Intent();
        result.setClipData(picked);
        shadowOf(feedback).receiveResult(picker, Activity.RESULT_OK, result);
        // Three photos fill the grid, so only the three photo cells remain and there is no add
        // cell, not four children.
        assertEquals("three photos, no add cell", 3, grid.getChildCount());
        // 删掉第一张，加号回来
        ((ViewGroup) grid.getChildAt(0)).getChildAt(1).performClick();
        // Removing the first photo leaves two photos plus the returned add cell, which is again
        // three children.
        assertEquals(3, grid.getChildCount());

        assertEquals("提交成功，感谢您的反馈", commit(feedback));
        assertTrue(feedback.isFinishing());
        // The submitted feedback is the first row of the server's feedbacks table.
        JSONObject stored = server.store().table("feedbacks").get(0);
        assertEquals("开单页面偶尔卡住", stored.getString("content"));
        assertEquals("程序错误", stored.getString("feedTypeName"));
        assertEquals("门店管理", stored.getString("platformName"));
        // userId and mobile come from the signed-in account, not from anything typed on the
        // screen.
        assertEquals("1", stored.getString("userId"));
        assertEquals("13800000001", stored.getString("mobile"));
        List<String> files = stored.getJSONArray("files").toJavaList(String.class);
        // Two files remain. Their bytes 2 and 3 show that shot1 was the one removed and that the
        // order is kept. The last check requires distinct stored names.
        assertEquals(2, files.size());
        assertArrayEquals(new byte[]{2}, server.store().upload(files.get(0)));
        assertArrayEquals(new byte[]{3}, server.store().upload(files.get(1)));
        assertFalse(files.get(0).equals(files.get(1)));
    }
}
