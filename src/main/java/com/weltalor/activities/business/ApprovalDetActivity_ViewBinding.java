/*
 * Connects ApprovalDetActivity's eleven bound view fields to views found by id, and clears them on
 * unbind. Construction resolves every field at once. unbind first nulls the stored target, then
 * each field, so the activity no longer holds the views.
 */
package com.weltalor.activities.business;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weltalor.activities.R;
import com.weltalor.utils.MyVerticalStepView;

public class ApprovalDetActivity_ViewBinding implements Unbinder {
  private ApprovalDetActivity target;

  public ApprovalDetActivity_ViewBinding(ApprovalDetActivity target) {
    // The one-argument form searches the activity's decor view, so it works only after
    // setContentView has installed the layout.
    this(target, target.getWindow().getDecorView());
  }

  public ApprovalDetActivity_ViewBinding(ApprovalDetActivity target, View source) {
    this.target = target;

    // Each lookup uses ButterKnife's required helper, which throws if the id is missing or the
    // view is not of the stated class. The quoted field name appears in that error.
    target.toolbar_left_btn = Utils.findRequiredViewAsType(source, R.id.toolbar_left_btn, "field 'toolbar_left_btn'", Button.class);
    target.status_img = Utils.findRequiredViewAsType(source, R.id.status_img, "field 'status_img'", ImageView.class);
    target.stepView = Utils.findRequiredViewAsType(source, R.id.step_view, "field 'stepView'", MyVerticalStepView.class);
    target.approvalNo_tv = Utils.findRequiredViewAsType(source, R.id.approvalNo_tv, "field 'approvalNo_tv'", TextView.class);
    target.processName_tv = Utils.findRequiredViewAsType(source, R.id.processName_tv, "field 'processName_tv'", TextView.class);
    target.submitter_tv = Utils.findRequiredViewAsType(source, R.id.submitter_tv, "field 'submitter_tv'", TextView.class);
    target.startTime_tv = Utils.findRequiredViewAsType(source, R.id.startTime_tv, "field 'startTime_tv'", TextView.class);
    target.endTime_tv = Utils.findRequiredViewAsType(source, R.id.endTime_tv, "field 'endTime_tv'", TextView.class);
    target.remark_tv = Utils.findRequiredViewAsType(source, R.id.remark_tv, "field 'remark_tv'", TextView.class);
    target.approval_btn = Utils.findRequiredViewAsType(source, R.id.approval_btn, "field 'approval_btn'", Button.class);
    target.approval_fl = Utils.findRequiredViewAsType(source, R.id.approval_fl, "field 'approval_fl'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ApprovalDetActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_left_btn = null;
    target.status_img = null;
    target.stepView = null;
    target.approvalNo_tv = null;
    target.processName_tv = null;
    target.submitter_tv = null;
    target.startTime_tv = null;
    target.endTime_tv = null;
    target.remark_tv = null;
    target.approval_btn = null;
    target.approval_fl = null;
  }
}
