/*
 * Butter Knife binding for MemberRechargeActivity: the constructor looks up six views by id under
 * a root view and assigns them to the activity's package-visible fields, and unbind() clears those
 * same fields. The binding has to be created after the activity's layout is set, because every
 * lookup searches the existing view tree.
 */
package com.weltalor.activities.business;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weltalor.activities.R;

public class MemberRechargeActivity_ViewBinding implements Unbinder {
  private MemberRechargeActivity target;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set when this runs.
   */
  public MemberRechargeActivity_ViewBinding(MemberRechargeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MemberRechargeActivity_ViewBinding(MemberRechargeActivity target, View source) {
    this.target = target;

    target.toolbar_left_btn = Utils.findRequiredViewAsType(source, R.id.toolbar_left_btn, "field 'toolbar_left_btn'", Button.class);
    target.payType_tv = Utils.findRequiredViewAsType(source, R.id.payType_tv, "field 'payType_tv'", EditText.class);
    target.recharge_balance_tv = Utils.findRequiredViewAsType(source, R.id.recharge_balance_tv, "field 'recharge_balance_tv'", EditText.class);
    target.add_voucher_tv = Utils.findRequiredViewAsType(source, R.id.add_voucher_tv, "field 'add_voucher_tv'", EditText.class);
    target.clear = Utils.findRequiredViewAsType(source, R.id.clear, "field 'clear'", ImageView.class);
    target.confirm_recharge_btn = Utils.findRequiredViewAsType(source, R.id.confirm_recharge_btn, "field 'confirm_recharge_btn'", Button.class);
  }

  @Override
  public void unbind() {
    MemberRechargeActivity target = this.target;
    // A second unbind() call throws because the first one nulled target; the local copy lets the
    // fields still be cleared after that.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_left_btn = null;
    target.payType_tv = null;
    target.recharge_balance_tv = null;
    target.add_voucher_tv = null;
    target.clear = null;
    target.confirm_recharge_btn = null;
  }
}
