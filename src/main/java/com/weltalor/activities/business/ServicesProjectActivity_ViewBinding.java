/*
 * Connects a ServicesProjectActivity to its layout. The constructor looks up each required view by
 * id, assigns it to the activity's fields, and attaches click listeners to three views that all
 * forward to the activity's onViewClicked. It keeps its own reference to each clickable view so
 * that unbind can detach those listeners and null every field it set; unbind must run at most
 * once.
 */
package com.weltalor.activities.business;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.weltalor.activities.R;

public class ServicesProjectActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value marks the bindings as already
   * cleared.
   */
  private ServicesProjectActivity target;

  /**
   * The three View fields hold the clickable views so unbind can still reach them and remove their
   * listeners after the activity's own fields are nulled.
   */
  private View view7f080322;

  private View view7f0802fa;

  private View view7f0805fe;

  public ServicesProjectActivity_ViewBinding(ServicesProjectActivity target) {
    // Uses the window's decor view as the root, so every id must be found somewhere in the
    // activity's window.
    this(target, target.getWindow().getDecorView());
  }

  public ServicesProjectActivity_ViewBinding(final ServicesProjectActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws if the id is absent from source or, for the typed variants, if
    // the view has another type. A layout change that drops one of these ids therefore fails here,
    // not later as a null field.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_goods, "field 'recyclerView'", RecyclerView.class);
    target.right_recycler = Utils.findRequiredViewAsType(source, R.id.right_recycler, "field 'right_recycler'", RecyclerView.class);
    target.left_recycler = Utils.findRequiredViewAsType(source, R.id.left_recycler, "field 'left_recycler'", RecyclerView.class);
    target.mCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'mCoordinatorLayout'", CoordinatorLayout.class);
    target.mIvShoppingCart = Utils.findRequiredViewAsType(source, R.id.iv_shopping_cart, "field 'mIvShoppingCart'", ImageView.class);
    target.mTvShoppingCartCount = Utils.findRequiredViewAsType(source, R.id.tv_shopping_cart_count, "field 'mTvShoppingCartCount'", TextView.class);
    target.mShopping_cart_price = Utils.findRequiredViewAsType(source, R.id.tv_shopping_cart_price, "field 'mShopping_cart_price'", TextView.class);
    // layout_shopping_cart is both stored in rl_shop_cart and made clickable, so it is looked up
    // once and then cast.
    view = Utils.findRequiredView(source, R.id.layout_shopping_cart, "field 'rl_shop_cart' and method 'onViewClicked'");
    target.rl_shop_cart = Utils.castView(view, R.id.layout_shopping_cart, "field 'rl_shop_cart'", RelativeLayout.class);
    view7f080322 = view;
    // All three listeners forward to the same onViewClicked, which has to tell the views apart by
    // their id; the debouncing base class suppresses rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.search_edit = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'search_edit'", EditText.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'mAppBarLayout'", AppBarLayout.class);
    // iv_back and tv_shopping_cart_pay have no field on the activity; only their listeners are
    // bound.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view7f0802fa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_shopping_cart_pay, "method 'onViewClicked'");
    view7f0805fe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ServicesProjectActivity target = this.target;
    // A second unbind call throws here because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.right_recycler = null;
    target.left_recycler = null;
    target.mCoordinatorLayout = null;
    target.mIvShoppingCart = null;
    target.mTvShoppingCartCount = null;
    target.mShopping_cart_price = null;
    target.rl_shop_cart = null;
    target.search_edit = null;
    target.mAppBarLayout = null;

    // Removing the listeners stops these views from holding the anonymous classes, which capture
    // the activity.
    view7f080322.setOnClickListener(null);
    view7f080322 = null;
    view7f0802fa.setOnClickListener(null);
    view7f0802fa = null;
    view7f0805fe.setOnClickListener(null);
    view7f0805fe = null;
  }
}
