/*
 * Butter Knife binding for OAWorkActivity that fills its four view fields from the layout by id
 * and nulls them again in unbind().
 */
package com.weltalor.activities.business;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weltalor.activities.R;

public class OAWorkActivity_ViewBinding implements Unbinder {
  private OAWorkActivity target;

  public OAWorkActivity_ViewBinding(OAWorkActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OAWorkActivity_ViewBinding(OAWorkActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent under the source view or the view is not of the
    // requested class, so a layout missing any of these four ids fails at bind time.
    target.toolbar_left_btn = Utils.findRequiredViewAsType(source, R.id.toolbar_left_btn, "field 'toolbar_left_btn'", Button.class);
    target.approval_initiated_tv = Utils.findRequiredViewAsType(source, R.id.approval_initiated_tv, "field 'approval_initiated_tv'", TextView.class);
    target.approval_pending_tv = Utils.findRequiredViewAsType(source, R.id.approval_pending_tv, "field 'approval_pending_tv'", TextView.class);
    target.approval_full_tv = Utils.findRequiredViewAsType(source, R.id.approval_full_tv, "field 'approval_full_tv'", TextView.class);
  }

  @Override
  public void unbind() {
    OAWorkActivity target = this.target;
    // Guards against a second unbind(): target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_left_btn = null;
    target.approval_initiated_tv = null;
    target.approval_pending_tv = null;
    target.approval_full_tv = null;
  }
}
