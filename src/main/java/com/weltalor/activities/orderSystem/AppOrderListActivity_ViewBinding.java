/*
 * Binds AppOrderListActivity's toolbar button, refresh layout, order list, title layouts and
 * withdrawal summary TextViews from its layout. Only the left toolbar button and the withdrawal
 * button get debounced click listeners, both routed to the activity's onClick. The views without
 * listeners are found and cast in a single step and no private reference is kept for them. unbind
 * clears all nine fields and both listeners, and may run only once.
 */
package com.weltalor.activities.orderSystem;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.weltalor.activities.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AppOrderListActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind call sees null and throws.
   */
  private AppOrderListActivity target;

  /**
   * Only views with click listeners get a private reference, because unbind has to detach those
   * listeners.
   */
  private View toolbarLeftBtnView;

  private View applyForWithdrawalBtnView;

  public AppOrderListActivity_ViewBinding(AppOrderListActivity target) {
    // Uses the whole window's decor view as the lookup root; the activity's content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  public AppOrderListActivity_ViewBinding(final AppOrderListActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.toolbar_left_btn, "field 'toolbar_left_btn' and method 'onClick'");
    target.toolbar_left_btn = Utils.castView(view, R.id.toolbar_left_btn, "field 'toolbar_left_btn'", Button.class);
    toolbarLeftBtnView = view;
    // Rapid repeat taps are debounced before onClick runs, which then has to branch on the view's
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // findRequiredViewAsType finds and casts in one call and throws if the id is missing or the
    // widget type differs.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    // The field is recyclerView but the lookup id is appOrderList_recyclerView; the description
    // string uses the field name.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.appOrderList_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.title_cl = Utils.findRequiredViewAsType(source, R.id.title_cl, "field 'title_cl'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.applyForWithdrawal_btn, "field 'applyForWithdrawal_btn' and method 'onClick'");
    target.applyForWithdrawal_btn = Utils.castView(view, R.id.applyForWithdrawal_btn, "field 'applyForWithdrawal_btn'", Button.class);
    applyForWithdrawalBtnView = view;
    // Routes to the same onClick as the toolbar button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.withdraw_title_cl = Utils.findRequiredViewAsType(source, R.id.withdraw_title_cl, "field 'withdraw_title_cl'", ConstraintLayout.class);
    target.withdraw_orderNo_tv = Utils.findRequiredViewAsType(source, R.id.withdraw_orderNo_tv, "field 'withdraw_orderNo_tv'", TextView.class);
    target.withdraw_time_tv = Utils.findRequiredViewAsType(source, R.id.withdraw_time_tv, "field 'withdraw_time_tv'", TextView.class);
    target.withdraw_orderAmount_tv = Utils.findRequiredViewAsType(source, R.id.withdraw_orderAmount_tv, "field 'withdraw_orderAmount_tv'", TextView.class);
  }

  @Override
  public void unbind() {
    AppOrderListActivity target = this.target;
    // A repeat call fails here before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_left_btn = null;
    target.refreshLayout = null;
    target.recyclerView = null;
    target.title_cl = null;
    target.applyForWithdrawal_btn = null;
    target.withdraw_title_cl = null;
    target.withdraw_orderNo_tv = null;
    target.withdraw_time_tv = null;
    target.withdraw_orderAmount_tv = null;

    // Detaching the listeners releases the anonymous listeners, which hold the activity.
    toolbarLeftBtnView.setOnClickListener(null);
    toolbarLeftBtnView = null;
    applyForWithdrawalBtnView.setOnClickListener(null);
    applyForWithdrawalBtnView = null;
  }
}
