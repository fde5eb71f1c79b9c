/*
 * Connects PaymentDetailActivity's annotated fields to views in a given root. The constructor
 * looks up each required view by id and assigns it to the matching field. It also routes clicks on
 * the payment image and the toolbar button to target.onClick through DebouncingOnClickListener.
 * Those two views are kept so that unbind can remove their listeners and null every field. A
 * second unbind throws.
 */
package com.weltalor.activities.orderSystem;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.weltalor.activities.R;

public class PaymentDetailActivity_ViewBinding implements Unbinder {
  private PaymentDetailActivity target;

  private View view7f080427;

  private View view7f0805b8;

  public PaymentDetailActivity_ViewBinding(PaymentDetailActivity target) {
    // Uses the window's decor view as the root, so it must run after setContentView, or the
    // required lookups cannot find the ids.
    this(target, target.getWindow().getDecorView());
  }

  public PaymentDetailActivity_ViewBinding(final PaymentDetailActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // The same View is used for the field cast and for the listener, so the field and the click
    // target are one object.
    view = Utils.findRequiredView(source, R.id.payment_img, "field 'payment_img' and method 'onClick'");
    target.payment_img = Utils.castView(view, R.id.payment_img, "field 'payment_img'", ImageView.class);
    // Kept only so that unbind can detach this listener later.
    view7f080427 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.order_number_tv = Utils.findRequiredViewAsType(source, R.id.order_number_tv, "field 'order_number_tv'", TextView.class);
    target.order_installPriceSum_tv = Utils.findRequiredViewAsType(source, R.id.order_installPriceSum_tv, "field 'order_installPriceSum_tv'", TextView.class);
    target.order_createTime_tv = Utils.findRequiredViewAsType(source, R.id.order_createTime_tv, "field 'order_createTime_tv'", TextView.class);
    target.order_remark_tv = Utils.findRequiredViewAsType(source, R.id.order_remark_tv, "field 'order_remark_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_left_btn, "field 'back_btn' and method 'onClick'");
    target.back_btn = Utils.castView(view, R.id.toolbar_left_btn, "field 'back_btn'", Button.class);
    view7f0805b8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PaymentDetailActivity target = this.target;
    // target is set to null after the first call, which is how a repeated unbind is detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.payment_img = null;
    target.order_number_tv = null;
    target.order_installPriceSum_tv = null;
    target.order_createTime_tv = null;
    target.order_remark_tv = null;
    target.back_btn = null;

    // Removing the listeners drops their references to the activity held by the anonymous listener
    // classes.
    view7f080427.setOnClickListener(null);
    view7f080427 = null;
    view7f0805b8.setOnClickListener(null);
    view7f0805b8 = null;
  }
}
