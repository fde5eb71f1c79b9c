/*
 * Binds the order details screen's twelve views to the fields of a ConsumDetailsActivity and
 * clears them again on unbind. The lookups run once in the constructor and the fields are usable
 * only after that. After unbind each field is null again.
 */
package com.weltalor.activities.business;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weltalor.activities.R;

public class ConsumDetailsActivity_ViewBinding implements Unbinder {
  private ConsumDetailsActivity target;

  public ConsumDetailsActivity_ViewBinding(ConsumDetailsActivity target) {
    // Searches the window's decor view, so setContentView must have been called first;
    // ConsumDetailsActivity does this before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  public ConsumDetailsActivity_ViewBinding(ConsumDetailsActivity target, View source) {
    this.target = target;

    // return_btn takes the shared toolbar_left_btn id, the same id the activity's onClick matches
    // to close the screen.
    target.return_btn = Utils.findRequiredViewAsType(source, R.id.toolbar_left_btn, "field 'return_btn'", Button.class);
    target.cardType_tv = Utils.findRequiredViewAsType(source, R.id.cardType_tv, "field 'cardType_tv'", TextView.class);
    target.carNo_tv = Utils.findRequiredViewAsType(source, R.id.carNo_tv, "field 'carNo_tv'", TextView.class);
    target.userName_tv = Utils.findRequiredViewAsType(source, R.id.userName_tv, "field 'userName_tv'", TextView.class);
    target.cardNumber_tv = Utils.findRequiredViewAsType(source, R.id.cardNumber_tv, "field 'cardNumber_tv'", TextView.class);
    target.cusName_tv = Utils.findRequiredViewAsType(source, R.id.cusName_tv, "field 'cusName_tv'", TextView.class);
    target.phoneNum_tv = Utils.findRequiredViewAsType(source, R.id.phoneNum_tv, "field 'phoneNum_tv'", TextView.class);
    target.carType_tv = Utils.findRequiredViewAsType(source, R.id.carType_tv, "field 'carType_tv'", TextView.class);
    // Both lists are plain RecyclerViews here; the activity attaches their layout managers and
    // adapters later, once the order data arrives.
    target.serRecyclerView = Utils.findRequiredViewAsType(source, R.id.ser_recycler_view, "field 'serRecyclerView'", RecyclerView.class);
    target.proRecyclerView = Utils.findRequiredViewAsType(source, R.id.pro_recycler_view, "field 'proRecyclerView'", RecyclerView.class);
    target.totalAmo_tv = Utils.findRequiredViewAsType(source, R.id.totalAmo_tv, "field 'totalAmo_tv'", TextView.class);
    target.totalPay_tv = Utils.findRequiredViewAsType(source, R.id.totalPay_tv, "field 'totalPay_tv'", TextView.class);
  }

  @Override
  public void unbind() {
    ConsumDetailsActivity target = this.target;
    // Clearing target first makes a repeated unbind fail at once rather than null the fields a
    // second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.return_btn = null;
    target.cardType_tv = null;
    target.carNo_tv = null;
    target.userName_tv = null;
    target.cardNumber_tv = null;
    target.cusName_tv = null;
    target.phoneNum_tv = null;
    target.carType_tv = null;
    target.serRecyclerView = null;
    target.proRecyclerView = null;
    target.totalAmo_tv = null;
    target.totalPay_tv = null;
  }
}
