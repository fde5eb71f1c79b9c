/*
 * Binds the seven form and toolbar views of CusInvBackActivity to their layout views, and clears
 * them again. Each lookup goes through Utils.findRequiredViewAsType, which is given the field's
 * name for its error text. unbind can run only once per binding.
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

public class CusInvBackActivity_ViewBinding implements Unbinder {
  private CusInvBackActivity target;

  public CusInvBackActivity_ViewBinding(CusInvBackActivity target) {
    // Without an explicit source view, the views are looked up in the activity window's decor
    // view.
    this(target, target.getWindow().getDecorView());
  }

  public CusInvBackActivity_ViewBinding(CusInvBackActivity target, View source) {
    this.target = target;

    // replyTitle_et and service_items_et are the two fields etIsEmpty checks, and remark_et is
    // sent as is.
    target.replyTitle_et = Utils.findRequiredViewAsType(source, R.id.replyTitle_et, "field 'replyTitle_et'", EditText.class);
    target.service_items_et = Utils.findRequiredViewAsType(source, R.id.service_items_et, "field 'service_items_et'", EditText.class);
    target.invitation_time_tv = Utils.findRequiredViewAsType(source, R.id.invitation_time_tv, "field 'invitation_time_tv'", TextView.class);
    target.invitation_time_rl = Utils.findRequiredViewAsType(source, R.id.invitation_time_rl, "field 'invitation_time_rl'", RelativeLayout.class);
    target.remark_et = Utils.findRequiredViewAsType(source, R.id.remark_et, "field 'remark_et'", EditText.class);
    target.confirm_btn = Utils.findRequiredViewAsType(source, R.id.confirm_btn, "field 'confirm_btn'", Button.class);
    // The back button shares the toolbar_left_btn id used by CusInvActivity's binding.
    target.return_btn = Utils.findRequiredViewAsType(source, R.id.toolbar_left_btn, "field 'return_btn'", Button.class);
  }

  @Override
  public void unbind() {
    CusInvBackActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.replyTitle_et = null;
    target.service_items_et = null;
    target.invitation_time_tv = null;
    target.invitation_time_rl = null;
    target.remark_et = null;
    target.confirm_btn = null;
    target.return_btn = null;
  }
}
