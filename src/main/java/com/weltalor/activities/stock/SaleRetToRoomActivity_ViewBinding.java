/*
 * Binds the five views that SaleRetToRoomActivity declares with @BindView by looking each one up
 * by id in a root view, and clears them again in unbind. The one-argument constructor uses the
 * activity's decor view as that root, so it must run after setContentView. Each lookup is required
 * and fails if the id is missing or the view has another type.
 */
package com.weltalor.activities.stock;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weltalor.activities.R;

public class SaleRetToRoomActivity_ViewBinding implements Unbinder {
  private SaleRetToRoomActivity target;

  public SaleRetToRoomActivity_ViewBinding(SaleRetToRoomActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SaleRetToRoomActivity_ViewBinding(SaleRetToRoomActivity target, View source) {
    this.target = target;

    target.return_btn = Utils.findRequiredViewAsType(source, R.id.toolbar_left_btn, "field 'return_btn'", Button.class);
    target.batchPayments = Utils.findRequiredViewAsType(source, R.id.toolbar_right_tv, "field 'batchPayments'", TextView.class);
    target.sel_provider_img = Utils.findRequiredViewAsType(source, R.id.sel_provider_img, "field 'sel_provider_img'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.allMoney_tv = Utils.findRequiredViewAsType(source, R.id.total_amount_of_account_tv, "field 'allMoney_tv'", TextView.class);
  }

  @Override
  public void unbind() {
    SaleRetToRoomActivity target = this.target;
    // A second unbind is rejected because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.return_btn = null;
    target.batchPayments = null;
    target.sel_provider_img = null;
    target.recyclerView = null;
    target.allMoney_tv = null;
  }
}
