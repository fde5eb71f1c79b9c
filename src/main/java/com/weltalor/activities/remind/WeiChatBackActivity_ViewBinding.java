/*
 * Connects the view fields of WeiChatBackActivity to views by id and clears them again. The
 * one-argument constructor searches the activity's decor view; the two-argument one searches any
 * given root. Each lookup goes through findRequiredViewAsType, which fails with the quoted field
 * name when a view is missing or has another type. unbind nulls every field it set and may run
 * only once.
 */
package com.weltalor.activities.remind;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weltalor.activities.R;

public class WeiChatBackActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while the bindings are live. unbind sets it to null, which is how a second call is
     * detected.
     */
    private WeiChatBackActivity target;

    public WeiChatBackActivity_ViewBinding(WeiChatBackActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public WeiChatBackActivity_ViewBinding(WeiChatBackActivity target, View source) {
        this.target = target;

        target.replyTitle_et = Utils.findRequiredViewAsType(source, R.id.replyTitle_et, "field 'replyTitle_et'", EditText.class);
        target.carNumber_et = Utils.findRequiredViewAsType(source, R.id.carNumber_et, "field 'carNumber_et'", EditText.class);
        target.phoneNumber_et = Utils.findRequiredViewAsType(source, R.id.phoneNumber_et, "field 'phoneNumber_et'", EditText.class);
        target.commitTime_et = Utils.findRequiredViewAsType(source, R.id.commitTime_et, "field 'commitTime_et'", EditText.class);
        target.appointment_tv = Utils.findRequiredViewAsType(source, R.id.appointment_tv, "field 'appointment_tv'", TextView.class);
        target.appointProject_et = Utils.findRequiredViewAsType(source, R.id.appointProject_et, "field 'appointProject_et'", EditText.class);
        target.remark_et = Utils.findRequiredViewAsType(source, R.id.remark_et, "field 'remark_et'", EditText.class);
        target.confirm_btn = Utils.findRequiredViewAsType(source, R.id.confirm_btn, "field 'confirm_btn'", Button.class);
        target.appointment_rl = Utils.findRequiredViewAsType(source, R.id.appointment_rl, "field 'appointment_rl'", RelativeLayout.class);
        // return_btn is looked up by the toolbar_left_btn id, not by an id that matches its own
        // name.
        target.return_btn = Utils.findRequiredViewAsType(source, R.id.toolbar_left_btn, "field 'return_btn'", Button.class);
    }

    @Override
    public void unbind() {
        WeiChatBackActivity target = this.target;
        // A second unbind throws instead of silently clearing fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.replyTitle_et = null;
        target.carNumber_et = null;
        target.phoneNumber_et = null;
        target.commitTime_et = null;
        target.appointment_tv = null;
        target.appointProject_et = null;
        target.remark_et = null;
        target.confirm_btn = null;
        target.appointment_rl = null;
        target.return_btn = null;
    }
}
