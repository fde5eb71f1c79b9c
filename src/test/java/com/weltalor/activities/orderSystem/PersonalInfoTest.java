/*
 * Drives the personal info screen end to end against the test server. personalInfo signs in, picks
 * the cheyaya_btn platform and opens the drawer entry. Each test then switches tabs with
 * AppDriver.tab and checks both the widgets and the rows in server.store(). names and storeRow
 * scroll before reading a row, because a RecyclerView only lays out rows near the viewport. Every
 * server call is followed by an AppDriver.idle wait before toasts or store rows are checked.
 * ShadowResultAtFinish is installed only for the location test, where the result code must be
 * captured at the moment the map screen finishes.
 */
package com.weltalor.activities.orderSystem;

import static com.weltalor.AppDriver.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.weltalor.AppDriver;
import com.weltalor.ServerTest;
import com.weltalor.activities.R;
import com.weltalor.utils.GlobalFunction;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

/**
 * 接单首页侧滑栏“个人信息”（车丫丫）：四个页签——凭短信验证码改个人信息、经营项目按关键字查、门店照片和地图定位、
 * 各门店的推送项目确认。
 */
public class PersonalInfoTest extends ServerTest {

    /** 像宿主一样在 finish() 时取走结果：之后再 setResult 已交不回去 */
    @Implements(Activity.class)
    public static class ShadowResultAtFinish extends ShadowActivity {
        /**
         * Result code of the last activity that finished under this shadow; being static, it keeps
         * the previous value until the next finish overwrites it.
         */
        static int resultAtFinish;

        @Override
        @Implementation
        protected void finish() {
            // Read before super.finish() so the value is what a caller would receive; a setResult
            // after this point no longer changes it.
            resultAtFinish = getResultCode();
            super.finish();
        }
    }

    private static PersonalInfoActivity personalInfo() {
        // No noticeOpened here: per pick, the notice for this platform is already answered, so no
        // notice screen is queued ahead of the drawer's screen.
        AppMainActivity main = PlatformDriver.pick(PlatformDriver.platforms(), R.id.cheyaya_btn);
        PersonalInfoActivity info = PlatformDriver.drawerOpens(main, R.id.person_info_tv, PersonalInfoActivity.class);
        return info;
    }

    /** 当前页签列表里各行的项目名 */
    private static List<String> names(PersonalInfoActivity info) {
        // The first child of container_ll holds the page of the current tab, so the lookup follows
        // whichever tab was selected last.
        RecyclerView list = ((ViewGroup) info.findViewById(R.id.container_ll)).getChildAt(0).findViewById(R.id.recyclerView);
        List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // findViewByPosition returns null for rows not laid out, so each position is scrolled
            // into view and given a short idle before its name is read.
            list.scrollToPosition(i);
            AppDriver.idle(20);
            names.add(text(list.getLayoutManager().findViewByPosition(i), R.id.item_project_name));
        }
        return names;
    }

    /** 门店信息页第 i 行（滚到可见） */
    private static View storeRow(PersonalInfoActivity info, int i) {
        ((RecyclerView) info.findViewById(R.id.recyclerView)).scrollToPosition(i);
        // row polls until the scrolled-to position is laid out and may return null if it never is.
        return PlatformDriver.row(info, R.id.recyclerView, i);
    }

    @Test
    public void personDataIsChangedWithTheSmsCode() {
        PersonalInfoActivity info = personalInfo();
        // These values come from the seeded account of the fitter that PlatformDriver signs in.
        assertEquals("wdzhang", text(info, R.id.loginName_tv));
        assertEquals("张师傅汽车贴膜", text(info, R.id.storeName_tv));
        assertEquals("13911110001", text(info, R.id.alternatePhone_tv));
        assertEquals("zhang_wx", text(info, R.id.weChatNumber_tv));
        assertEquals("6222020200001234567", text(info, R.id.repayment_account_tv));

        Button change = info.findViewById(R.id.change_info_btn);
        // The first click only switches the form to editing, which shows as the button's text
        // changing; the edits below are typed after it.
        change.performClick();
        assertEquals("确认修改", change.getText().toString());
        ((EditText) info.findViewById(R.id.alternatePhone_tv)).setText("13911112222");
        ((EditText) info.findViewById(R.id.bank_name_tv)).setText("招商银行望京支行");
        // A second click with an empty code field is refused and reveals the code field instead of
        // saving anything.
        change.performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        assertTrue(info.findViewById(R.id.ver_code_tv).isShown());

        // Requesting the code starts a countdown on the same view, so the second click within it
        // is refused and the store holds exactly one code row.
        info.findViewById(R.id.click_ver).performClick();
        AppDriver.idle(500);
        assertTrue(ShadowToast.showedToast("获取成功"));
        assertEquals("(59s)后获取验证码", text(info, R.id.click_ver));
        info.findViewById(R.id.click_ver).performClick();
        assertTrue(ShadowToast.showedToast("不能重复发送验证码"));
        assertEquals(1, server.store().table("platformSmsCodes").size());
        JSONObject code = server.store().table("platformSmsCodes").get(0);
        // The code goes to the account's login phone, not to the alternate number just typed.
        assertEquals("13900000001", code.getString("phone"));

        EditText codeBox = info.findViewById(R.id.ver_code_tv);
        // Picks a code that differs from the real one: if the stored code is 000000 it types
        // 111111, otherwise 000000, so this attempt is sure to fail.
        codeBox.setText(code.getString("code").equals("000000") ? "111111" : "000000");
        change.performClick();
        AppDriver.idle(500);
        assertEquals("修改失败", ShadowToast.getTextOfLatestToast());
        // A failed change keeps the screen open and leaves the stored bank name as seeded.
        assertFalse(info.isFinishing());
        assertEquals("工商银行朝阳支行", server.store().get("platformAccounts", 101).getString("bank_name"));

        codeBox.setText(code.getString("code"));
        change.performClick();
        AppDriver.idle(500);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(info.isFinishing());
        JSONObject account = server.store().get("platformAccounts", 101);
        // The alternate phone is saved in the remark column, and the WeChat number in
        // another_contack_way, which keeps its old value since it was not edited.
        assertEquals("13911112222", account.getString("remark"));
        assertEquals("招商银行望京支行", account.getString("bank_name"));
        assertEquals("zhang_wx", account.getString("another_contack_way"));
        // alipay_id holds the same phone the code was sent to.
        assertEquals("13900000001", account.getString("alipay_id"));
        // The successful change marks the code row as used.
        assertEquals(1, code.getIntValue("used"));
    }

    @Test
    public void operatingProjectsAreSearchedByKeyword() {
        PersonalInfoActivity info = personalInfo();
        // Tab index 1 is the operating projects list; its rows carry a price range.
        AppDriver.tab(info.findViewById(R.id.tab_top), 1);
        assertEquals(List.of("前挡风玻璃贴膜", "侧窗贴膜", "行车记录仪安装", "倒车影像安装"), names(info));
        View first = PlatformDriver.row(info, R.id.recyclerView, 0);
        assertEquals("100", text(first, R.id.minPrice_tv));
        assertEquals("200", text(first, R.id.maxPrice_tv));

        EditText search = info.findViewById(R.id.search_edit);
        // The list filters by keyword after a short wait: "贴膜" keeps only the two rows whose names
        // contain it, and clearing the box brings back all four.
        search.setText("贴膜");
        AppDriver.idle(500);
        assertEquals(List.of("前挡风玻璃贴膜", "侧窗贴膜"), names(info));
        search.setText("");
        AppDriver.idle(500);
        assertEquals(4, names(info).size());
    }

    @Test
    public void storePhotoIsUploadedAndSavedToTheStore() throws Exception {
        PersonalInfoActivity info = personalInfo();
        // Tab 2 lists the stores; row 0 has a system location and a margin balance, while row 1
        // has no location yet.
        AppDriver.tab(info.findViewById(R.id.tab_top), 2);
        View first = storeRow(info, 0);
        assertEquals("张师傅汽车贴膜店", text(first, R.id.storeName_tv));
        assertEquals("系统定位", text(first, R.id.targeting_tv));
        assertEquals("500", text(first, R.id.marginBalance_tv));
        View second = storeRow(info, 1);
        assertEquals("张师傅汽车贴膜二店", text(second, R.id.storeName_tv));
        assertEquals("未定位", text(second, R.id.targeting_tv));

        File photo = PlatformDriver.photo("door.png");
        // The photo is picked for the second row's door slot; the upload and the store update give
        // two toasts, the second one being the latest.
        PlatformDriver.pickPhoto(info, second.findViewById(R.id.door_photo_img), photo);
        AppDriver.idle(500);
        assertTrue(ShadowToast.showedToast("上传成功"));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        // Store 4 is the second row; only its photo column changes, while its business licence and
        // store 1 stay untouched.
        JSONObject store = server.store().get("platformStores", 4);
        assertTrue(store.getString("photo").endsWith("door.png"));
        assertNull(store.getString("business_license"));
        assertNull(server.store().get("platformStores", 1).getString("photo"));
        // Fetches the saved path from the server's base URL and compares the bytes with the picked
        // file, whose content PlatformDriver.photo set to its own name.
        byte[] served = new URL(GlobalFunction.getBaseUrl(4) + store.getString("photo")).openStream().readAllBytes();
        assertArrayEquals(Files.readAllBytes(photo.toPath()), served);
    }

    @Test
    @Config(shadows = ShadowResultAtFinish.class)
    public void storeLocationIsTheMapCentreAfterAPan() {
        PersonalInfoActivity info = personalInfo();
        AppDriver.tab(info.findViewById(R.id.tab_top), 2);
        // Row for the second store, whose location is checked after each confirm.
        JSONObject store = server.store().get("platformStores", 4);

        // 没拖过地图就确认：还没有位置，替身服务不收
        storeRow(info, 1).findViewById(R.id.location_img).performClick();
        // The first open goes through PlatformDriver.open, which also asserts that the map screen
        // is what started.
        BaiduLocationActivity location = PlatformDriver.open(BaiduLocationActivity.class);
        location.findViewById(R.id.confirm_btn).performClick();
        AppDriver.idle(500);
        assertEquals("发生了某些未知的错误", ShadowToast.getTextOfLatestToast());
        // The refused confirm leaves gps_source at -1 and longitude unset.
        assertEquals(-1, store.getIntValue("gps_source"));
        assertNull(store.get("longitude"));

        storeRow(info, 1).findViewById(R.id.location_img).performClick();
        // The started intent is kept so its result can later be handed back to the info screen;
        // wdId 4 is the id of the second store.
        Intent request = AppDriver.nextStarted(1_000);
        assertEquals(4, request.getIntExtra("wdId", 0));
        location = AppDriver.launch(request);
        MapView map = location.findViewById(R.id.bmapView);
        LatLng before = map.getMap().getMapStatus().target;
        // Dragging the finger left by 80 and down by 40 pixels moves the map content with it, so
        // the centre shifts east and north and both coordinates grow.
        drag(map, 200, 300, 120, 340);
        LatLng centre = map.getMap().getMapStatus().target;
        assertTrue(centre.longitude > before.longitude && centre.latitude > before.latitude);
        location.findViewById(R.id.confirm_btn).performClick();
        AppDriver.idle(500);

        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        assertTrue(location.isFinishing());
        // Checked through the shadow, since the result is only taken when the screen finishes.
        assertEquals(Activity.RESULT_OK, ShadowResultAtFinish.resultAtFinish);
        // The map centre after the pan is stored as text, with gps_source now 2 instead of -1.
        assertEquals(String.valueOf(centre.longitude), store.getString("longitude"));
        assertEquals(String.valueOf(centre.latitude), store.getString("latitude"));
        assertEquals(2, store.getIntValue("gps_source"));
        // Hands the captured result back to the info screen, as the system would after finish, so
        // it can refresh its store list.
        shadowOf(info).receiveResult(request, ShadowResultAtFinish.resultAtFinish, null);
        AppDriver.idle(100);
        assertEquals("张师傅汽车贴膜二店", text(storeRow(info, 1), R.id.storeName_tv));
    }

    /** 手指在地图上从 (x1, y1) 拖到 (x2, y2) */
    private static void drag(View map, float x1, float y1, float x2, float y2) {
        long t = SystemClock.uptimeMillis();
        // Four events make the gesture: down, a move to the midpoint, a move to the end, and up at
        // the end; for (200, 300) to (120, 340) the midpoint is (160, 320).
        float[][] points = {{x1, y1}, {(x1 + x2) / 2, (y1 + y2) / 2}, {x2, y2}, {x2, y2}};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // Event times step by 30 ms from the same down time (0, 30, 60 and 90), so the
            // sequence reads as one gesture.
            MotionEvent ev = MotionEvent.obtain(t, t + i * 30, actions[i], points[i][0], points[i][1], 0);
            map.dispatchTouchEvent(ev);
            // Each obtained event is recycled after dispatch, since MotionEvent instances come
            // from a pool.
            ev.recycle();
        }
        // Lets the map apply the pan before its status is read.
        AppDriver.idle(100);
    }

    @Test
    public void pushedProjectsAreConfirmedPerStore() {
        PersonalInfoActivity info = personalInfo();
        // Tab 3 shows the pushed projects of the store first selected in the spinner.
        AppDriver.tab(info.findViewById(R.id.tab_top), 3);
        assertEquals(List.of("天窗贴膜", "全车隐形车衣"), names(info));

        Spinner stores = info.findViewById(R.id.shop_select_spinner);
        assertEquals(2, stores.getCount());
        // Selecting the second store reloads the list with that store's projects, all unchecked.
        stores.setSelection(1);
        AppDriver.idle(500);
        assertEquals(List.of("侧窗贴膜", "后视镜贴膜", "倒车影像安装"), names(info));
        CheckBox first = PlatformDriver.row(info, R.id.recyclerView, 0).findViewById(R.id.checkBox);
        assertFalse(first.isChecked());
        first.performClick();
        info.findViewById(R.id.confirm_btn).performClick();
        AppDriver.idle(500);

        assertEquals("确认成功", ShadowToast.getTextOfLatestToast());
        assertTrue(info.isFinishing());
        // Expected status for push projects 1 to 6, indexed by id - 1; the assertion message names
        // the failing id.
        int[] status = {0, 0, 1, 1, 2, 2};
        for (int id = 1; id <= 6; id++) {
            assertEquals("project " + id, status[id - 1], server.store().get("platformPushProjects", id).getIntValue("status"));
        }
        // Project 4 keeps shopId 4, so the confirm changes its status without moving it to another
        // store.
        assertEquals(4, server.store().get("platformPushProjects", 4).getIntValue("shopId"));
    }
}
