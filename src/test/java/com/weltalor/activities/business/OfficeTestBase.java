/*
 * Shared base for page tests that sign in, open a page from the business screen, and then find
 * dialog controls by their visible text.
 */
package com.weltalor.activities.business;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltalor.AppDriver;
import com.weltalor.ServerTest;
import com.weltalor.activities.home.MainActivity;

import org.robolectric.shadows.ShadowDialog;

/**
 * 办公、箱锁、夜间围挡、意见反馈各页测试的共用部分：登录后从业务页打开、弹框里的控件。
 */
public abstract class OfficeTestBase extends ServerTest {

    /** 用 phone 登录，在业务页点 entryId，返回打开的页面 */
    protected static <T extends Activity> T openFromBusiness(String phone, int entryId) {
        // Every caller signs in with the same password, so only the phone number picks the
        // account.
        MainActivity main = AppDriver.signIn(phone, "123456");
        return AppDriver.launch(AppDriver.startedBy(main.findViewById(entryId)));
    }

    /** 最近弹出的对话框里文字为 text 的控件 */
    protected static View inDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return find(dialog.getWindow().getDecorView(), text);
    }

    /**
     * Depth-first, pre-order search: the root is tested before its children and the first match
     * wins, so with two equal labels the one earlier in the tree is returned. It returns null when
     * nothing matches.
     */
    private static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
