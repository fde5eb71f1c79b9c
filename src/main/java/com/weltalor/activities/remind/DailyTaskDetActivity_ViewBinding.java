/*
 * Fills in DailyTaskDetActivity's six EditText fields and two buttons from its layout and nulls
 * them again on unbind. Both constructors end in the two-argument one. The single-argument form
 * searches the activity's window decor view, so setContentView must have run first.
 */
package com.weltalor.activities.remind;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weltalor.activities.R;

public class DailyTaskDetActivity_ViewBinding implements Unbinder {
  private DailyTaskDetActivity target;

  public DailyTaskDetActivity_ViewBinding(DailyTaskDetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DailyTaskDetActivity_ViewBinding(DailyTaskDetActivity target, View source) {
    this.target = target;

    // Each lookup is by view id and throws if the view is missing or has the wrong type. The
    // quoted field name appears only in that error message.
    target.dailyTask_title_et = Utils.findRequiredViewAsType(source, R.id.dailyTask_title_et, "field 'dailyTask_title_et'", EditText.class);
    target.sponsor_et = Utils.findRequiredViewAsType(source, R.id.sponsor_et, "field 'sponsor_et'", EditText.class);
    target.responsible_et = Utils.findRequiredViewAsType(source, R.id.responsible_et, "field 'responsible_et'", EditText.class);
    target.remindTime_et = Utils.findRequiredViewAsType(source, R.id.remindTime_et, "field 'remindTime_et'", EditText.class);
    target.content_et = Utils.findRequiredViewAsType(source, R.id.content_et, "field 'content_et'", EditText.class);
    target.remark_et = Utils.findRequiredViewAsType(source, R.id.remark_et, "field 'remark_et'", EditText.class);
    target.complete_btn = Utils.findRequiredViewAsType(source, R.id.complete_btn, "field 'complete_btn'", Button.class);
    target.return_btn = Utils.findRequiredViewAsType(source, R.id.toolbar_left_btn, "field 'return_btn'", Button.class);
  }

  @Override
  public void unbind() {
    DailyTaskDetActivity target = this.target;
    // A second unbind throws instead of passing silently, because target was set to null on the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dailyTask_title_et = null;
    target.sponsor_et = null;
    target.responsible_et = null;
    target.remindTime_et = null;
    target.content_et = null;
    target.remark_et = null;
    target.complete_btn = null;
    target.return_btn = null;
  }
}
