/*
 * Signs in before each test, opens each remind screen from the appointment tab through open, and
 * acts on rows found by their text. popup taps a row's operation icon and an item in the latest
 * popup window, replyTo follows that into a reply form, and send fills the title and expects the
 * form to close. The outgoing message is then read from templateMessages by kind, and the changed
 * rows from the store. Screens that start others hand results back with AppDriver.returnResult
 * before the parent list is checked again. The last test checks that each reply form refuses empty
 * required fields without writing to the store.
 */
package com.weltalor.activities.remind;

import static com.weltalor.AppDriver.text;
import static com.weltalor.AppDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.weltalor.AppDriver;
import com.weltalor.ServerTest;
import com.weltalor.activities.R;
import com.weltalor.activities.home.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;

/**
 * 提醒各页（预约页入口）：日常作业、新增任务、客户预约、客户回访、保险/年检/保养到期，各自的确认与回复，
 * 以及回复表单的必填检查。
 */
public class RemindTest extends ServerTest {

    /**
     * Home screen of the signed-in user; each test gets a fresh one from signIn.
     */
    private MainActivity main;

    @Before
    public void signIn() {
        main = AppDriver.signIn("13800000001", "123456");
    }

    /** 底栏“预约”，再点一行入口，返回打开的页面 */
    private <T extends Activity> T open(int entryId) {
        // The bottom tab is clicked every time, so a second open in the same test starts again
        // from the appointment page.
        main.findViewById(R.id.homeFragment_appointment_btn).performClick();
        AppDriver.idle(200);
        main.findViewById(entryId).performClick();
        // The started intent is launched without checking its class; a wrong screen only shows up
        // as a cast failure at the caller.
        return AppDriver.launch(AppDriver.nextStarted(1_000));
    }

    /** 点一行的操作图标，再点弹出框里的 itemId */
    private static void popup(View row, int operationId, int itemId) {
        row.findViewById(operationId).performClick();
        // Takes the application's most recent popup window, so it must be the one just opened by
        // the click.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        pop.getContentView().findViewById(itemId).performClick();
        // Waits for whatever server call and list reload the item triggers.
        AppDriver.idle(1_000);
    }

    /** 点含 text 那行的操作图标，再点弹出框里的回复 messageId，返回打开的回复页 */
    private static <T extends Activity> T replyTo(RecyclerView list, String text, int operationId, int messageId) {
        popup(AppDriver.rowWithText(list, text), operationId, messageId);
        // The reply screen is launched from the intent the popup item started.
        return AppDriver.launch(AppDriver.nextStarted(1_000));
    }

    /** 填回复标题，点发送：应发送成功并关页 */
    private static void send(Activity reply, String title) {
        type(reply, R.id.replyTitle_et, title);
        reply.findViewById(R.id.confirm_btn).performClick();
        // Waits for the send request before the toast and the closed form are checked.
        AppDriver.idle(1_000);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        assertTrue(reply.isFinishing());
    }

    private List<JSONObject> messages(String kind) {
        // Rows of templateMessages with the given kind; the tests read the first one, so each kind
        // is expected once.
        return server.store().find("templateMessages", r -> kind.equals(r.getString("kind")));
    }

    @Test
    public void dailyTaskShowsOpenRemindsAndCompletesOne() {
        DailyTaskActivity daily = open(R.id.appFragment_dailyTask_rl);
        RecyclerView list = daily.findViewById(R.id.recyclerView);
        // Only open reminds that are due are listed: a done one and one not yet due are absent.
        View row = AppDriver.rowWithText(list, "回访上周保养的车主");
        assertEquals("李前台", text(row, R.id.dailyTask_remindName));
        assertEquals("2024-05-06 09:00", text(row, R.id.dailyTask_addTime));
        assertNotNull(AppDriver.rowWithText(list, "盘点机油库存"));
        assertNull("done", AppDriver.rowWithText(list, "核对月度账目"));
        assertNull("not yet due", AppDriver.rowWithText(list, "年底客户答谢"));

        row.performClick();
        // The intent is kept so the detail screen's result can be returned to the list afterwards.
        Intent detIntent = AppDriver.nextStarted(1_000);
        DailyTaskDetActivity det = AppDriver.launch(detIntent);
        assertEquals("回访上周保养的车主", text(det, R.id.dailyTask_title_et));
        assertEquals("张店长", text(det, R.id.sponsor_et));
        assertEquals("李前台", text(det, R.id.responsible_et));
        assertEquals("2024-05-06", text(det, R.id.remindTime_et));
        assertEquals("电话回访，记下意见", text(det, R.id.content_et));
        assertEquals("中午前完成", text(det, R.id.remark_et));

        det.findViewById(R.id.complete_btn).performClick();
        AppDriver.idle(1_000);
        assertEquals("已完成", ShadowToast.getTextOfLatestToast());
        assertTrue(det.isFinishing());
        // Completing sets status 1 on remind 1 and closes the detail screen.
        assertEquals(1, row("reminds", 1).getIntValue("status"));
        // After the result comes back, the completed row is gone while the other open remind
        // stays.
        AppDriver.returnResult(daily, detIntent, det);
        assertNull(AppDriver.rowWithText(list, "回访上周保养的车主"));
        assertNotNull(AppDriver.rowWithText(list, "盘点机油库存"));
    }

    @Test
    public void addNewTaskWithPickedTimeAndEmployeeAppearsInList() {
        DailyTaskActivity daily = open(R.id.appFragment_dailyTask_rl);
        daily.findViewById(R.id.toolbar_right_btn).performClick();
        Intent addIntent = AppDriver.nextStarted(1_000);
        AddNewTaskActivity add = AppDriver.launch(addIntent);
        // The responsible person defaults to the signed-in user.
        assertEquals("张店长", text(add, R.id.dailyTask_remindName_tv));

        LocalDate today = LocalDate.now();
        add.findViewById(R.id.dailyTask_remindTime_rl).performClick();
        // The picker takes year, month, day and hour; hour 7 shows as 07时 on the form and is
        // stored as 07:00:00.
        AppDriver.pickTime(today.getYear(), today.getMonthValue(), today.getDayOfMonth(), 7);
        assertEquals(today + " 07时", text(add, R.id.dailyTask_remindTime_tv));

        add.findViewById(R.id.dailyTask_remindName_rl).performClick();
        Intent pickIntent = AppDriver.nextStarted(1_000);
        EmployeeListActivity employees = AppDriver.launch(pickIntent);
        AppDriver.rowWithText(employees.findViewById(R.id.recyclerView), "王技师").performClick();
        assertTrue(employees.isFinishing());
        // The employee list closes on a row tap, and its result fills the responsible name.
        AppDriver.returnResult(add, pickIntent, employees);
        assertEquals("王技师", text(add, R.id.dailyTask_remindName_tv));

        type(add, R.id.dailyTask_title_et, "清洗展厅");
        type(add, R.id.dailyTask_content_et, "地面和玻璃");
        type(add, R.id.dailyTask_remark_et, "用新清洁剂");
        add.findViewById(R.id.affirm_btn).performClick();
        AppDriver.idle(1_000);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());

        JSONObject stored = server.store().find("reminds", r -> "清洗展厅".equals(r.getString("remindName"))).get(0);
        // The new remind is tied to shop 1 and user 1, and remindUserId 3 is the employee picked
        // from the list.
        assertEquals(1, stored.getIntValue("shopId"));
        assertEquals(1, stored.getIntValue("userId"));
        assertEquals(3, stored.getIntValue("remindUserId"));
        assertEquals(today + " 07:00:00", stored.getString("remindDate"));
        assertEquals("地面和玻璃", stored.getString("remindContent"));
        assertEquals("用新清洁剂", stored.getString("remark"));

        AppDriver.returnResult(daily, addIntent, add);
        View row = AppDriver.rowWithText(daily.findViewById(R.id.recyclerView), "清洗展厅");
        assertEquals("王技师", text(row, R.id.dailyTask_remindName));
        // The list shows the remind time to the minute, without seconds.
        assertEquals(today + " 07:00", text(row, R.id.dailyTask_addTime));
    }

    @Test
    public void cusBookConfirmsOneAndRepliesToAnother() {
        CusBookActivity book = open(R.id.appFragment_cusBook_rl);
        RecyclerView list = book.findViewById(R.id.activity_cusBook_recycler_view);
        View row = AppDriver.rowWithText(list, "京A12345");
        assertEquals("小保养", text(row, R.id.adapter_cusBook_appPro_tv));
        assertEquals("13900000001", text(row, R.id.adapter_cusBook_contact_tv));
        assertEquals("2024-05-08", text(row, R.id.adapter_cusBook_bookTime_tv));
        // Appointments already confirmed do not appear.
        assertNull("confirmed before", AppDriver.rowWithText(list, "四轮定位"));

        popup(row, R.id.adapter_cusBook_operation_img, R.id.pop_confirm_tv);
        // Confirming from the popup sets status 1 on appoint 1 and drops the row from the list.
        assertEquals(1, row("appoints", 1).getIntValue("status"));
        assertNull(AppDriver.rowWithText(list, "京A12345"));

        // The message item opens a reply form prefilled from the appointment instead of confirming
        // it.
        popup(AppDriver.rowWithText(list, "京B67890"), R.id.adapter_cusBook_operation_img, R.id.pop_message_tv);
        Intent replyIntent = AppDriver.nextStarted(1_000);
        WeiChatBackActivity reply = AppDriver.launch(replyIntent);
        assertEquals("13900000002", text(reply, R.id.phoneNumber_et));
        assertEquals("2024-05-06 11:20", text(reply, R.id.commitTime_et));
        assertEquals("洗车打蜡", text(reply, R.id.appointProject_et));
        reply.findViewById(R.id.appointment_rl).performClick();
        // The picked time is sent as keyword4, to the minute.
        AppDriver.pickTime(2030, 5, 9, 15);
        type(reply, R.id.remark_et, "请准时到店");
        send(reply, "您的预约已收到");

        // The keywords carry, in order, the plate, phone, submit time, new time and project.
        JSONObject sent = messages("sendAppoint").get(0);
        assertEquals("VIP0002", sent.getString("cardNo"));
        assertEquals("您的预约已收到", sent.getString("first"));
        assertEquals("京B67890", sent.getString("keyword1"));
        assertEquals("13900000002", sent.getString("keyword2"));
        assertEquals("2024-05-06 11:20", sent.getString("keyword3"));
        assertEquals("2030-05-09 15:00", sent.getString("keyword4"));
        assertEquals("洗车打蜡", sent.getString("keyword5"));
        assertEquals("请准时到店", sent.getString("remark"));
        AppDriver.returnResult(book, replyIntent, reply);
        // Sending a reply leaves the appointment unconfirmed, so its row is still listed.
        assertNotNull("a reply does not confirm", AppDriver.rowWithText(list, "京B67890"));
    }

    @Test
    public void cusInvConfirmsOneAndRepliesToAnother() {
        CusInvActivity inv = open(R.id.appFragment_cusInv_rl);
        RecyclerView list = inv.findViewById(R.id.activity_cusInv_recycler_view);
        // Rows are matched by plate and service joined with a dash; this list reuses the
        // appointment row's view ids for name, due date and service time.
        View row = AppDriver.rowWithText(list, "京A12345-小保养");
        assertEquals("赵先生", text(row, R.id.adapter_cusBook_appPro_tv));
        assertEquals("2024-05-20", text(row, R.id.adapter_cusBook_contact_tv));
        assertEquals("2024-04-20 15:30", text(row, R.id.adapter_cusBook_appTime_tv));
        assertNull("handled before", AppDriver.rowWithText(list, "京A12345-洗车"));

        popup(row, R.id.adapter_cusBook_operation_img, R.id.pop_openApp_confirm_tv);
        // Confirming shows a handled toast and sets status 1 on invitation 1.
        assertEquals("回访已处理", ShadowToast.getTextOfLatestToast());
        assertEquals(1, row("serverInvitations", 1).getIntValue("status"));

        CusInvBackActivity reply = replyTo(list, "京B67890-更换刹车片",
                R.id.adapter_cusBook_operation_img, R.id.pop_openApp_message_tv);
        assertEquals("更换刹车片", text(reply, R.id.service_items_et));
        // The prefilled service item can be edited, and the edited text is what is sent as
        // keyword5.
        type(reply, R.id.service_items_et, "更换刹车片回访");
        reply.findViewById(R.id.invitation_time_rl).performClick();
        AppDriver.pickTime(2030, 6, 1, 10);
        send(reply, "刹车片使用回访");

        JSONObject sent = messages("sendServer").get(0);
        assertEquals("VIP0002", sent.getString("cardNo"));
        assertEquals("刹车片使用回访", sent.getString("first"));
        assertEquals("京B67890", sent.getString("keyword1"));
        assertEquals("13900000002", sent.getString("keyword2"));
        assertEquals("2024-04-25", sent.getString("keyword3"));
        assertEquals("2030-06-01 10:00", sent.getString("keyword4"));
        assertEquals("更换刹车片回访", sent.getString("keyword5"));
    }

    @Test
    public void insDueConfirmsOneAndRepliesWithNewDates() {
        InsDueActivity due = open(R.id.appFragment_insDue_rl);
        RecyclerView list = due.findViewById(R.id.activity_insDue_recycler_view);
        View row = AppDriver.rowWithText(list, "京A12345");
        assertEquals("赵先生", text(row, R.id.adapter_insDue_userName_tv));
        // The row shows the due date of the compulsory insurance.
        assertEquals("2024-03-01", text(row, R.id.adapter_insDue_comInsIsDue_tv));
        assertNotNull(AppDriver.rowWithText(list, "京B67890"));
        assertNotNull(AppDriver.rowWithText(list, "京C24680"));
        assertNull("not due", AppDriver.rowWithText(list, "京D13579"));

        popup(row, R.id.adapter_insDue_operation_img, R.id.pop_openApp_confirm_tv);
        // Confirming records the due date as done for both insurances but leaves the inspection
        // untouched.
        assertEquals("2024-03-01", row("cars", 1).getString("compulsoryDone"));
        assertEquals("2024-03-01", row("cars", 1).getString("commercialDone"));
        assertNull(row("cars", 1).get("checkDone"));
        assertNull(AppDriver.rowWithText(list, "京A12345"));
        // The list holds exactly one item decoration after the confirm, so the reload adds no
        // second divider.
        assertEquals(1, list.getItemDecorationCount());

        InsDueBackActivity reply = replyTo(list, "京B67890",
                R.id.adapter_insDue_operation_img, R.id.pop_openApp_message_tv);
        // The form is prefilled with both insurance dates of car 2; only the commercial one is
        // changed.
        assertEquals("2099-08-15", text(reply, R.id.premium_time_tv));
        assertEquals("2024-08-15", text(reply, R.id.commercial_time_tv));
        reply.findViewById(R.id.commercial_time_rl).performClick();
        AppDriver.pickTime(2030, 8, 15);
        // Editing the plate changes keyword1 of the message.
        type(reply, R.id.carNumber_et, "京B67891");
        type(reply, R.id.remark_et, "请带行驶证");
        send(reply, "商业险续保");
        JSONObject sent = messages("compulsory").get(0);
        assertEquals("商业险续保", sent.getString("first"));
        assertEquals("京B67891", sent.getString("keyword1"));
        assertEquals("请带行驶证", sent.getString("remark"));
        // Only the picked commercial date is saved back to car 2; the compulsory and inspection
        // dates keep their values.
        assertEquals("2030-08-15", row("cars", 2).getString("commercialDate"));
        assertEquals("2099-08-15", row("cars", 2).getString("compulsoryDate"));
        assertEquals("2099-10-10", row("cars", 2).getString("checkDate"));
    }

    @Test
    public void yearDueConfirmsOneAndRepliesWithNewDate() {
        YearDueActivity due = open(R.id.appFragment_yearDue_rl);
        RecyclerView list = due.findViewById(R.id.activity_yearDue_recycler_view);
        View row = AppDriver.rowWithText(list, "京D13579");
        assertEquals("周先生", text(row, R.id.adapter_yearDue_userName_tv));
        // Yearly inspection rows show the inspection due date.
        assertEquals("2024-07-07", text(row, R.id.adapter_yearDue_yearInsIsDue_tv));
        assertNull("not due", AppDriver.rowWithText(list, "京B67890"));
        // Cars not due yet, or already inspected, are left out.
        assertNull("carried out before", AppDriver.rowWithText(list, "京E11223"));

        popup(row, R.id.adapter_yearDue_operation_img, R.id.pop_openApp_confirm_tv);
        // Confirming writes the due date into checkDone of car 4.
        assertEquals("2024-07-07", row("cars", 4).getString("checkDone"));
        assertNull(AppDriver.rowWithText(list, "京D13579"));

        YearDueBackActivity reply = replyTo(list, "京C24680",
                R.id.adapter_yearDue_operation_img, R.id.pop_openApp_message_tv);
        assertEquals("2024-10-10", text(reply, R.id.yearDue_time_tv));
        reply.findViewById(R.id.yearDue_time_rl).performClick();
        AppDriver.pickTime(2030, 10, 10);
        send(reply, "年检提醒");
        assertEquals("年检提醒", messages("check").get(0).getString("first"));
        // Only checkDate of car 3 changes; its compulsory date stays.
        assertEquals("2030-10-10", row("cars", 3).getString("checkDate"));
        assertEquals("2024-11-20", row("cars", 3).getString("compulsoryDate"));
    }

    @Test
    public void mainMatConfirmsOneAndRepliesWithNewDate() {
        MainMatActivity due = open(R.id.appFragment_mainMat_rl);
        RecyclerView list = due.findViewById(R.id.recyclerView);
        View row = AppDriver.rowWithText(list, "京B67890");
        // The maintenance list uses the yearDue row layout ids.
        assertEquals("钱女士", text(row, R.id.adapter_yearDue_userName_tv));
        assertEquals("2024-09-01", text(row, R.id.adapter_yearDue_yearInsIsDue_tv));
        assertNull("not due", AppDriver.rowWithText(list, "京C24680"));

        popup(row, R.id.adapter_yearDue_operation_img, R.id.pop_openApp_confirm_tv);
        // Confirming writes the due date into maintainDone of car 2.
        assertEquals("2024-09-01", row("cars", 2).getString("maintainDone"));
        assertNull(AppDriver.rowWithText(list, "京B67890"));

        MainMatBackActivity reply = replyTo(list, "京A12345",
                R.id.adapter_yearDue_operation_img, R.id.pop_openApp_message_tv);
        assertEquals("2024-05-01", text(reply, R.id.maintenance_time_tv));
        reply.findViewById(R.id.maintenance_time_rl).performClick();
        AppDriver.pickTime(2030, 5, 1);
        type(reply, R.id.remark_et, "周末可到店");
        send(reply, "保养提醒");
        assertEquals("周末可到店", messages("maintain").get(0).getString("remark"));
        // The picked date is saved as maintainDate of car 1.
        assertEquals("2030-05-01", row("cars", 1).getString("maintainDate"));
    }

    /** 点 confirmId：应提示 expected，页面不关 */
    private void refused(Activity form, int confirmId, String expected) {
        form.findViewById(confirmId).performClick();
        AppDriver.idle(300);
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }

    @Test
    public void formsRefuseEmptyRequiredFields() {
        DailyTaskActivity daily = open(R.id.appFragment_dailyTask_rl);
        daily.findViewById(R.id.toolbar_right_btn).performClick();
        AddNewTaskActivity add = AppDriver.launch(AppDriver.nextStarted(1_000));
        type(add, R.id.dailyTask_content_et, "只有内容");
        refused(add, R.id.affirm_btn, "请填写名称");
        // A title of only spaces is refused like an empty one.
        type(add, R.id.dailyTask_title_et, "   ");
        refused(add, R.id.affirm_btn, "请填写名称");
        // The seeded reminds are still four, so neither refusal added a row.
        assertEquals(4, server.store().table("reminds").size());
        daily.finish();

        CusBookActivity book = open(R.id.appFragment_cusBook_rl);
        WeiChatBackActivity appointReply = replyTo(book.findViewById(R.id.activity_cusBook_recycler_view), "京A12345",
                R.id.adapter_cusBook_operation_img, R.id.pop_message_tv);
        // The appointment reply is refused first for an empty title, then, with a title, for a
        // blank project.
        refused(appointReply, R.id.confirm_btn, "请填写回复标题");
        type(appointReply, R.id.replyTitle_et, "标题");
        // A single space counts as empty for the project.
        type(appointReply, R.id.appointProject_et, " ");
        refused(appointReply, R.id.confirm_btn, "请填写预约项目");

        CusInvActivity inv = open(R.id.appFragment_cusInv_rl);
        CusInvBackActivity serverReply = replyTo(inv.findViewById(R.id.activity_cusInv_recycler_view), "京A12345-小保养",
                R.id.adapter_cusBook_operation_img, R.id.pop_openApp_message_tv);
        refused(serverReply, R.id.confirm_btn, "请填写回复标题");
        type(serverReply, R.id.replyTitle_et, "标题");
        // An empty service item triggers the same project message as the appointment form.
        type(serverReply, R.id.service_items_et, "");
        refused(serverReply, R.id.confirm_btn, "请填写预约项目");
        // No refused form sent a template message.
        assertTrue(server.store().table("templateMessages").isEmpty());

        // Each entry holds the home entry, the list id and the row operation icon of one due
        // screen.
        int[][] dues = {
                {R.id.appFragment_insDue_rl, R.id.activity_insDue_recycler_view, R.id.adapter_insDue_operation_img},
                {R.id.appFragment_yearDue_rl, R.id.activity_yearDue_recycler_view, R.id.adapter_yearDue_operation_img},
                {R.id.appFragment_mainMat_rl, R.id.recyclerView, R.id.adapter_yearDue_operation_img}};
        // Text snapshot of the cars table, taken before the three forms are tried.
        String before = server.store().table("cars").toString();
        for (int[] due : dues) {
            Activity list = open(due[0]);
            // Each due form is refused for its missing title alone.
            Activity reply = replyTo(list.findViewById(due[1]), "京A12345", due[2], R.id.pop_openApp_message_tv);
            refused(reply, R.id.confirm_btn, "请填写回复标题");
        }
        // An unchanged snapshot shows no refused reply touched any car row.
        assertEquals(before, server.store().table("cars").toString());
    }
}
