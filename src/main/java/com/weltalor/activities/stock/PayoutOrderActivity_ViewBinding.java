/*
 * Finds each bound view of PayoutOrderActivity by id and stores it in the matching field; unbind
 * sets those fields back to null. The one-argument constructor searches the window's decor view,
 * so setContentView must run first. findRequiredViewAsType throws, naming the quoted field, if an
 * id is missing or the view has another type.
 */
package com.weltalor.activities.stock;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weltalor.activities.R;

public class PayoutOrderActivity_ViewBinding implements Unbinder {
  private PayoutOrderActivity target;

  public PayoutOrderActivity_ViewBinding(PayoutOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PayoutOrderActivity_ViewBinding(PayoutOrderActivity target, View source) {
    this.target = target;

    target.quantity_of_order_tv = Utils.findRequiredViewAsType(source, R.id.quantity_of_order_tv, "field 'quantity_of_order_tv'", TextView.class);
    target.pending_amount_tv = Utils.findRequiredViewAsType(source, R.id.pending_amount_tv, "field 'pending_amount_tv'", TextView.class);
    target.toolbar_title_tv = Utils.findRequiredViewAsType(source, R.id.toolbar_title_tv, "field 'toolbar_title_tv'", TextView.class);
    target.toolbar_right_tv = Utils.findRequiredViewAsType(source, R.id.toolbar_right_tv, "field 'toolbar_right_tv'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.blue_bg_rl = Utils.findRequiredViewAsType(source, R.id.blue_bg_rl, "field 'blue_bg_rl'", RelativeLayout.class);
    // return_btn is found by toolbar_left_btn, the same id the activity's onClick switches on.
    target.return_btn = Utils.findRequiredViewAsType(source, R.id.toolbar_left_btn, "field 'return_btn'", Button.class);
  }

  @Override
  public void unbind() {
    PayoutOrderActivity target = this.target;
    // target is cleared by the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.quantity_of_order_tv = null;
    target.pending_amount_tv = null;
    target.toolbar_title_tv = null;
    target.toolbar_right_tv = null;
    target.recyclerView = null;
    target.blue_bg_rl = null;
    target.return_btn = null;
  }
}
