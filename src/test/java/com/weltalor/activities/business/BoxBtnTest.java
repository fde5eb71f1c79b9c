package com.weltalor.activities.business;

import static com.weltalor.AppDriver.rowWithText;
import static com.weltalor.AppDriver.rows;
import static com.weltalor.AppDriver.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.weltalor.AppDriver;
import com.weltalor.activities.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * 箱锁管理（业务页的箱锁按钮）：门店的锁、开锁、闲置与禁用互换；禁用的不能开，使用中的不能改。
 */
public class BoxBtnTest extends OfficeTestBase {

    private static View lock(Activity locks, String lockName) {
        return rowWithText((RecyclerView) locks.findViewById(R.id.recyclerView), lockName);
    }

    /**
     * The row is found again by its lock name on every tap, so the lookup reflects the latest
     * list. The 1000 ms idle comes before the toast and the store are checked.
     */
    private static void tap(Activity locks, String lockName, int buttonId) {
        lock(locks, lockName).findViewById(buttonId).performClick();
        AppDriver.idle(1_000);
    }

    @Test
    public void locksOpenAndChangeStatus() {
        Activity locks = openFromBusiness("13800000001", R.id.box_btn);
        assertEquals(7, rows(locks.findViewById(R.id.recyclerView)).size());
        View a01 = lock(locks, "A01");
        assertEquals("1号箱", text(a01, R.id.boxName));
        assertEquals("闲置", text(a01, R.id.statusName));
        assertEquals("闲置", text(a01, R.id.changeLockStatus_btn));
        assertEquals("使用中", text(lock(locks, "A02"), R.id.statusName));

        tap(locks, "A01", R.id.openLock_btn);
        assertEquals("开锁成功", ShadowToast.getTextOfLatestToast());
        // A successful open writes exactly one lockOpenings record for lock 1.
        assertEquals(1, server.store().find("lockOpenings", r -> r.getIntValue("lockId") == 1).size());

        tap(locks, "A01", R.id.changeLockStatus_btn);
        // Toggling idle lock 1 stores status 0. Both the status text and the button text change to
        // the disabled wording.
        assertEquals(0, row("locks", 1).getIntValue("status"));
        assertEquals("禁用", text(lock(locks, "A01"), R.id.statusName));
        assertEquals("禁止", text(lock(locks, "A01"), R.id.changeLockStatus_btn));

        tap(locks, "A01", R.id.openLock_btn);
        assertEquals("箱锁已禁用，不能开锁", ShadowToast.getTextOfLatestToast());
        // The refused open writes nothing, so the table still holds the one earlier record.
        assertEquals(1, server.store().table("lockOpenings").size());
        tap(locks, "A02", R.id.changeLockStatus_btn);
        assertEquals("箱锁使用中，不能更改状态", ShadowToast.getTextOfLatestToast());
        // Lock 2 is in use, so its status stays 1 after the refused change.
        assertEquals(1, row("locks", 2).getIntValue("status"));
        tap(locks, "A03", R.id.changeLockStatus_btn);
        // Toggling A03 ends with it idle, the opposite direction to A01.
        assertEquals("闲置", text(lock(locks, "A03"), R.id.statusName));
    }
}
