/*
 * Binds a ShoppingCartDialog's view fields and click handling to views found under a source view,
 * and later releases them. The constructor looks up four views by id and stores them in the
 * dialog's fields; a view that is missing or of the wrong type throws. It also attaches click
 * listeners to three other views. All three forward to the dialog's one onViewClicked method.
 * unbind clears the fields and listeners, and may run only once per instance.
 */
package com.weltalor.utils;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.weltalor.activities.R;

public class ShoppingCartDialog_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; null marks the bindings as already cleared.
   */
  private ShoppingCartDialog target;

  /**
   * Kept so that unbind can detach the listener it attached to this view.
   */
  private View viewShadow;

  private View llCartGoodsClear;

  private View tvShoppingCartPay;

  public ShoppingCartDialog_ViewBinding(final ShoppingCartDialog target, View source) {
    this.target = target;

    View view;
    target.mRvCartGoods = Utils.findRequiredViewAsType(source, R.id.rv_cart_goods, "field 'mRvCartGoods'", RecyclerView.class);
    target.mTvShoppingCartCount = Utils.findRequiredViewAsType(source, R.id.tv_shopping_cart_count, "field 'mTvShoppingCartCount'", TextView.class);
    target.mTvShoppingCartPrice = Utils.findRequiredViewAsType(source, R.id.tv_shopping_cart_price, "field 'mTvShoppingCartPrice'", TextView.class);
    target.mLlShoppingCart = Utils.findRequiredViewAsType(source, R.id.ll_shopping_cart, "field 'mLlShoppingCart'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.view_shadow, "method 'onViewClicked'");
    viewShadow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // One handler serves all three views, so it must tell them apart by the clicked view
        // passed in.
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_cart_goods_clear, "method 'onViewClicked'");
    llCartGoodsClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_shopping_cart_pay, "method 'onViewClicked'");
    tvShoppingCartPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ShoppingCartDialog target = this.target;
    // A second unbind call fails here before it touches fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvCartGoods = null;
    target.mTvShoppingCartCount = null;
    target.mTvShoppingCartPrice = null;
    target.mLlShoppingCart = null;

    // Removing each listener drops the view's reference to the dialog, which the anonymous
    // listener captured.
    viewShadow.setOnClickListener(null);
    viewShadow = null;
    llCartGoodsClear.setOnClickListener(null);
    llCartGoodsClear = null;
    tvShoppingCartPay.setOnClickListener(null);
    tvShoppingCartPay = null;
  }
}
