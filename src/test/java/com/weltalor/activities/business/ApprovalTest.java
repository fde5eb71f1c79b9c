package com.weltalor.activities.business;

import static com.weltalor.AppDriver.rowWithText;
import static com.weltalor.AppDriver.rows;
import static com.weltalor.AppDriver.startedBy;
import static com.weltalor.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.weltalor.AppDriver;
import com.weltalor.activities.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * 办公（OA 审批）：我待审批 → 详情审批（通过、退回、不通过），我发起的 → 撤回，审批列表的搜索、翻页和各结局的图标。
 */
public class ApprovalTest extends OfficeTestBase {

    /** 登录，点“办公”，再点 entryId，返回列表页和打开它的 Intent */
    private static Activity openList(String phone, int entryId) {
        // The office hub is reached through the mazda_logo view on the business page. The list is
        // the activity started by clicking entryId there.
        Activity oa = openFromBusiness(phone, R.id.mazda_logo);
        return AppDriver.launch(startedBy(oa.findViewById(entryId)));
    }

    private static RecyclerView list(Activity screen) {
        return screen.findViewById(R.id.recyclerView);
    }

    /** 详情页步骤各行的文字（像屏幕一样画一次步骤条，各行随画出的圆点排上） */
    private static List<String> steps(Activity det) {
        // Bitmap.createBitmap throws for a zero width or height, so the step view must already be
        // laid out after the first idle. Drawing it once runs its onDraw. The second idle comes
        // before the row texts are read from rl_container.
        AppDriver.idle(1_000);
        View stepView = det.findViewById(R.id.step_view);
        stepView.draw(new Canvas(Bitmap.createBitmap(stepView.getWidth(), stepView.getHeight(), Bitmap.Config.ARGB_8888)));
        AppDriver.idle(100);
        return AppDriver.texts(det.findViewById(R.id.rl_container));
    }

    /** 状态图标对应的资源，隐藏时为 0 */
    private static int statusIcon(Activity det) {
        ImageView img = det.findViewById(R.id.status_img);
        // Any visibility other than VISIBLE yields 0, which matches no resource id. Otherwise the
        // shadow reports the resource the drawable was created from, for comparison with the
        // mipmap ids.
        return img.getVisibility() != View.VISIBLE ? 0 : shadowOf(img.getDrawable()).getCreatedFromResId();
    }

    /** 详情页点“审批”，选 radioId，写意见，确定 */
    private static void decide(Activity det, int radioId, String remark) {
        det.findViewById(R.id.approval_btn).performClick();
        // The form is taken from the latest dialog's decor view, so it must be the dialog the
        // approval button just opened.
        View form = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        form.findViewById(radioId).performClick();
        ((android.widget.EditText) form.findViewById(R.id.remark_et)).setText(remark);
        form.findViewById(R.id.confirm_button).performClick();
        // The toast checked after this call is simply the latest one, so each decision is read
        // right after it is made.
        AppDriver.idle(1_000);
    }

    @Test
    public void pendingApprovalPassesOnToTheNextNode() {
        Activity pending = openList("13800000001", R.id.approval_pending_tv);
        // Two items are pending for this user. The leave keyword narrows the list to one item, and
        // the empty search restores both before a row is clicked.
        assertEquals(2, rows(list(pending)).size());
        View row = rowWithText(list(pending), "报销：机油采购运费");
        assertEquals("节点名称：店长复审", text(row, R.id.currentInstanceNodeName_tv));
        assertEquals("开始时间：2024-05-06 11:30", text(row, R.id.createTime_tv));
        assertEquals("进行中", text(row, R.id.status_tv));
        AppDriver.search(pending, R.id.search_edit, "请假");
        assertEquals(1, rows(list(pending)).size());
        AppDriver.search(pending, R.id.search_edit, "");

        Intent detIntent = startedBy(rowWithText(list(pending), "报销：机油采购运费"));
        Activity det = AppDriver.launch(detIntent);
        assertEquals("1", text(det, R.id.approvalNo_tv));
        assertEquals("王技师", text(det, R.id.submitter_tv));
        assertEquals("2024-05-06 09:00", text(det, R.id.startTime_tv));
        assertEquals("运费120元，发票已附", text(det, R.id.remark_tv));
        assertEquals("审批", text(det, R.id.approval_btn));
        List<String> steps = steps(det);
        // containsAll ignores order and extra texts. The check needs both nodes with their
        // results, not a layout order.
        assertTrue(steps.toString(), steps.containsAll(List.of("前台初审", "已通过(票据齐全)", "店长复审", "审批中")));
        // 0 means the status icon is hidden while the instance is still in progress.
        assertEquals(0, statusIcon(det));

        decide(det, R.id.pass_rb, "同意报销");
        assertEquals("审批已通过", ShadowToast.getTextOfLatestToast());
        assertTrue(det.isFinishing());
        // Passing gives node 2 status 2 and the typed remark. The instance stays in progress
        // (status 1) but moves on to a node whose checkUser is 2.
        JSONObject node = row("workflowInstanceNodes", 2);
        assertEquals(2, node.getIntValue("status"));
        assertEquals("同意报销", node.getString("remark"));
        JSONObject instance = row("workflowInstances", 1);
        assertEquals(1, instance.getIntValue("status"));
        assertEquals("前台归档", instance.getString("currentInstanceNodeName"));
        assertEquals(2, row("workflowInstanceNodes", instance.get("currentInstanceNodeId")).getIntValue("checkUser"));

        // Once the result reaches the list, the passed item is gone from this user's pending rows,
        // leaving one.
        AppDriver.returnResult(pending, detIntent, det);
        assertEquals(1, rows(list(pending)).size());
        assertNull(rowWithText(list(pending), "报销：机油采购运费"));
    }

    @Test
    public void decisionsGoBackOrEndTheInstance() {
        Activity pending = openList("13800000001", R.id.approval_pending_tv);
        Intent detIntent = startedBy(rowWithText(list(pending), "请假：王技师5月10日"));
        Activity det = AppDriver.launch(detIntent);
        // Sending back from the first node is refused with a toast and the detail stays open. The
        // same detail then rejects the instance.
        decide(det, R.id.back_toLast_rb, "");
        assertEquals("已是第一个节点，不能退回", ShadowToast.getTextOfLatestToast());
        assertFalse(det.isFinishing());
        decide(det, R.id.fail_rb, "人手不足");
        assertEquals("审批未通过，流程已中止", ShadowToast.getTextOfLatestToast());
        // Rejecting sets instance 2 to status 3 and stores the reason on node 3.
        assertEquals(3, row("workflowInstances", 2).getIntValue("status"));
        assertEquals("人手不足", row("workflowInstanceNodes", 3).getString("remark"));
        AppDriver.returnResult(pending, detIntent, det);

        detIntent = startedBy(rowWithText(list(pending), "报销：机油采购运费"));
        det = AppDriver.launch(detIntent);
        // Sending back from the second node returns instance 1 to the first node, still in
        // progress (status 1). The node that was sent back gets status 3.
        decide(det, R.id.back_toLast_rb, "请补充发票");
        assertEquals("已退回上一节点", ShadowToast.getTextOfLatestToast());
        JSONObject instance = row("workflowInstances", 1);
        assertEquals(1, instance.getIntValue("status"));
        assertEquals("前台初审", instance.getString("currentInstanceNodeName"));
        assertEquals(3, row("workflowInstanceNodes", 2).getIntValue("status"));
        AppDriver.returnResult(pending, detIntent, det);
        // Neither item is pending for this user any more, so both rows are absent after the
        // refresh.
        assertNull(rowWithText(list(pending), "报销：机油采购运费"));
        assertNull(rowWithText(list(pending), "请假：王技师5月10日"));
    }

    @Test
    public void initiatedApprovalWithdrawsWhileInProgressOnly() {
        Activity mine = openList("13800000001", R.id.approval_initiated_tv);
        assertEquals(2, rows(list(mine)).size());
        View open = rowWithText(list(mine), "入库：博世滤清器20个");
        assertEquals("单据类型：入库", text(open, R.id.slip_type_tv));
        assertEquals("正在进行的节点：前台核对", text(open, R.id.currentInstanceNodeName_tv));
        assertEquals("进行中", text(open, R.id.status_tv));
        // A finished instance is labelled as completed in the list. Its detail still opens and
        // shows the pass icon and an end time.
        assertEquals("已完结", text(rowWithText(list(mine), "入库：壳牌机油12桶"), R.id.status_tv));

        Activity done = AppDriver.launch(startedBy(rowWithText(list(mine), "入库：壳牌机油12桶")));
        steps(done);
        assertEquals(R.mipmap.step_view_pass, statusIcon(done));
        assertEquals("2024-05-03 09:20", text(done, R.id.endTime_tv));
        // Withdrawing a finished instance is refused with a toast, and the detail stays open.
        withdraw(done);
        assertEquals("该审批已结束，不能撤回", ShadowToast.getTextOfLatestToast());
        assertFalse(done.isFinishing());

        Intent detIntent = startedBy(rowWithText(list(mine), "入库：博世滤清器20个"));
        Activity det = AppDriver.launch(detIntent);
        // On the initiator's own in-progress detail, the action button reads as withdraw rather
        // than approve.
        assertEquals("撤销", text(det, R.id.approval_btn));
        withdraw(det);
        assertEquals("撤回成功", ShadowToast.getTextOfLatestToast());
        assertTrue(det.isFinishing());
        // Withdrawal gives both instance 3 and node 4 status 4. After the refresh, the row shows
        // the withdrawn label.
        assertEquals(4, row("workflowInstances", 3).getIntValue("status"));
        assertEquals(4, row("workflowInstanceNodes", 4).getIntValue("status"));
        AppDriver.returnResult(mine, detIntent, det);
        assertEquals("撤回", text(rowWithText(list(mine), "入库：博世滤清器20个"), R.id.status_tv));
    }

    /** 详情页点“撤销”，在确认框点确定 */
    private static void withdraw(Activity det) {
        det.findViewById(R.id.approval_btn).performClick();
        // The confirm button is looked up by the SweetAlert library's own id, because the
        // confirmation box is that library's dialog.
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        AppDriver.idle(1_000);
    }

    @Test
    public void fullListSearchesPagesAndShowsEachOutcome() {
        Activity full = openList("13800000001", R.id.approval_full_tv);
        // Six seeded instances appear in total, and the reimbursement keyword matches two of them.
        assertEquals(6, rows(list(full)).size());
        AppDriver.search(full, R.id.search_edit, "报销");
        assertEquals(2, rows(list(full)).size());

        Activity failed = AppDriver.launch(startedBy(rowWithText(list(full), "报销：工具采购")));
        assertTrue(steps(failed).contains("已拒绝(超出预算)"));
        assertEquals(R.mipmap.step_view_refuse, statusIcon(failed));
        // A rejected instance hides the whole approval action area, not just the button.
        assertEquals(View.GONE, failed.findViewById(R.id.approval_fl).getVisibility());
        // The search is narrowed first so that the withdrawn instance's row is present in the
        // list.
        AppDriver.search(full, R.id.search_edit, "请假：李前台");
        Activity withdrawn = AppDriver.launch(startedBy(rowWithText(list(full), "请假：李前台5月15日")));
        assertTrue(steps(withdrawn).contains("已撤销"));
        assertEquals(R.mipmap.step_view_cancel, statusIcon(withdrawn));

        // Adds 20 in-progress instances straight to the store. With the 6 seeded ones that makes
        // 26, more than the first page holds.
        for (int i = 1; i <= 20; i++) {
            JSONObject instance = new JSONObject();
            instance.put("shopId", 1);
            instance.put("templateId", 3);
            instance.put("name", "请假：第" + i + "天");
            instance.put("slipType", 0);
            instance.put("status", 1);
            instance.put("createTime", "2024-04-01 08:00:00");
            server.store().save("workflowInstances", instance);
        }
        AppDriver.search(full, R.id.search_edit, "");
        // The first page shows 20 rows. Scrolling to row 19 and pulling up loads the remaining 6,
        // giving 26.
        assertEquals(20, rows(list(full)).size());
        list(full).scrollToPosition(19);
        AppDriver.pullUp(full.findViewById(R.id.refreshLayout));
        assertEquals(26, rows(list(full)).size());
    }
}
