/*
 * Looks up YearDueBackActivity's annotated views and assigns them to its fields, and clears them
 * again on unbind; ButterKnife.bind in onCreate creates it.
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

public class YearDueBackActivity_ViewBinding implements Unbinder {
  private YearDueBackActivity target;

  public YearDueBackActivity_ViewBinding(YearDueBackActivity target) {
    // Uses the window's decor view as the root, so lookups search the whole activity layout and
    // need setContentView to have run first.
    this(target, target.getWindow().getDecorView());
  }

  public YearDueBackActivity_ViewBinding(YearDueBackActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, naming the field in
    // the message, so a layout change fails at bind time.
    target.replyTitle_et = Utils.findRequiredViewAsType(source, R.id.replyTitle_et, "field 'replyTitle_et'", EditText.class);
    target.carNumber_et = Utils.findRequiredViewAsType(source, R.id.carNumber_et, "field 'carNumber_et'", EditText.class);
    target.yearDue_time_rl = Utils.findRequiredViewAsType(source, R.id.yearDue_time_rl, "field 'yearDue_time_rl'", RelativeLayout.class);
    target.yearDue_time_tv = Utils.findRequiredViewAsType(source, R.id.yearDue_time_tv, "field 'yearDue_time_tv'", TextView.class);
    target.remark_et = Utils.findRequiredViewAsType(source, R.id.remark_et, "field 'remark_et'", EditText.class);
    target.confirm_btn = Utils.findRequiredViewAsType(source, R.id.confirm_btn, "field 'confirm_btn'", Button.class);
    // The shared toolbar id toolbar_left_btn is bound to the field return_btn.
    target.return_btn = Utils.findRequiredViewAsType(source, R.id.toolbar_left_btn, "field 'return_btn'", Button.class);
  }

  @Override
  public void unbind() {
    YearDueBackActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields removes the activity's references to its views.
    target.replyTitle_et = null;
    target.carNumber_et = null;
    target.yearDue_time_rl = null;
    target.yearDue_time_tv = null;
    target.remark_et = null;
    target.confirm_btn = null;
    target.return_btn = null;
  }
}
