/*
 * Assigns the activity's five view fields by looking up each id in a root view and casting it,
 * then nulls them all on unbind. The one-argument constructor uses the window's decor view as that
 * root.
 */
package com.weltalor.activities.orderSystem;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weltalor.activities.R;

public class OrderSystemLoginActivity_ViewBinding implements Unbinder {
  private OrderSystemLoginActivity target;

  public OrderSystemLoginActivity_ViewBinding(OrderSystemLoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OrderSystemLoginActivity_ViewBinding(OrderSystemLoginActivity target, View source) {
    this.target = target;

    target.cheyaya_btn = Utils.findRequiredViewAsType(source, R.id.cheyaya_btn, "field 'cheyaya_btn'", ImageView.class);
    target.weltalor_btn = Utils.findRequiredViewAsType(source, R.id.weltalor_btn, "field 'weltalor_btn'", ImageView.class);
    target.xiuchemao_btn = Utils.findRequiredViewAsType(source, R.id.xiuchemao_btn, "field 'xiuchemao_btn'", ImageView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.store_id = Utils.findRequiredViewAsType(source, R.id.store_id, "field 'store_id'", TextView.class);
  }

  @Override
  public void unbind() {
    OrderSystemLoginActivity target = this.target;
    // The target is cleared before the fields, so a second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cheyaya_btn = null;
    target.weltalor_btn = null;
    target.xiuchemao_btn = null;
    target.back = null;
    target.store_id = null;
  }
}
