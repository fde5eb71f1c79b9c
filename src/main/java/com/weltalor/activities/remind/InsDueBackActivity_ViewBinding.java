/*
 * Assigns InsDueBackActivity's nine bound view fields by id from a view tree and nulls them all on
 * unbind. The one-argument constructor searches the activity window's decor view; the two-argument
 * one accepts any root view. Each lookup goes through Utils.findRequiredViewAsType, which throws
 * when the id is absent or the view is not of the given class, naming the field in its message.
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

public class InsDueBackActivity_ViewBinding implements Unbinder {
    private InsDueBackActivity target;

    public InsDueBackActivity_ViewBinding(InsDueBackActivity target) {
        // The decor view covers the whole window, so this form finds the views only after
        // setContentView has run, as onCreate does.
        this(target, target.getWindow().getDecorView());
    }

    public InsDueBackActivity_ViewBinding(InsDueBackActivity target, View source) {
        this.target = target;

        target.replyTitle_et = Utils.findRequiredViewAsType(source, R.id.replyTitle_et, "field 'replyTitle_et'", EditText.class);
        target.carNumber_et = Utils.findRequiredViewAsType(source, R.id.carNumber_et, "field 'carNumber_et'", EditText.class);
        target.premium_time_tv = Utils.findRequiredViewAsType(source, R.id.premium_time_tv, "field 'premium_time_tv'", TextView.class);
        target.premium_time_rl = Utils.findRequiredViewAsType(source, R.id.premium_time_rl, "field 'premium_time_rl'", RelativeLayout.class);
        target.commercial_time_tv = Utils.findRequiredViewAsType(source, R.id.commercial_time_tv, "field 'commercial_time_tv'", TextView.class);
        target.commercial_time_rl = Utils.findRequiredViewAsType(source, R.id.commercial_time_rl, "field 'commercial_time_rl'", RelativeLayout.class);
        target.remark_et = Utils.findRequiredViewAsType(source, R.id.remark_et, "field 'remark_et'", EditText.class);
        target.confirm_btn = Utils.findRequiredViewAsType(source, R.id.confirm_btn, "field 'confirm_btn'", Button.class);
        target.return_btn = Utils.findRequiredViewAsType(source, R.id.toolbar_left_btn, "field 'return_btn'", Button.class);
    }

    @Override
    public void unbind() {
        InsDueBackActivity target = this.target;
        // target is cleared before the fields are nulled, so a second unbind throws
        // IllegalStateException instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.replyTitle_et = null;
        target.carNumber_et = null;
        target.premium_time_tv = null;
        target.premium_time_rl = null;
        target.commercial_time_tv = null;
        target.commercial_time_rl = null;
        target.remark_et = null;
        target.confirm_btn = null;
        target.return_btn = null;
    }
}
