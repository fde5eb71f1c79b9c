/*
 * Binds ten views from AppMainActivity's layout to the activity's fields and sends every one of
 * their clicks to the activity's single onClick method through ButterKnife's debouncing listener.
 * The constructor finds each view by resource id under a root view, casts it to the field's
 * declared type, and keeps a private reference to it. unbind later uses those references to clear
 * the activity's fields and detach the listeners. unbind may run only once per binding; a second
 * call throws IllegalStateException.
 */
package com.weltalor.activities.orderSystem;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.weltalor.activities.R;

public class AppMainActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind sets it to null, which marks the bindings as
   * cleared.
   */
  private AppMainActivity target;

  /**
   * Each private View field below keeps a bound view so unbind can still reach it and remove its
   * click listener after the activity's own field has been nulled.
   */
  private View personCenterImgView;

  private View searchView;

  private View waitingOrderView;

  private View waitingInstallView;

  private View waitingReVisitView;

  private View waitingAfterSaleView;

  private View pendingCashView;

  private View withdrawView;

  private View hasPaidView;

  private View wellReceivedView;

  public AppMainActivity_ViewBinding(AppMainActivity target) {
    // Searches from the window's decor view, so any id in the activity's window can be found; the
    // content view must already be set, or the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  public AppMainActivity_ViewBinding(final AppMainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent under source; the description string names the
    // field and method in that error message.
    view = Utils.findRequiredView(source, R.id.person_center_img, "field 'person_center_img' and method 'onClick'");
    // castView throws if the found view is not an ImageView, so the layout's widget type must
    // match the field's type.
    target.person_center_img = Utils.castView(view, R.id.person_center_img, "field 'person_center_img'", ImageView.class);
    personCenterImgView = view;
    // The debouncing listener drops a click that arrives before the previous one's re-enable has
    // run on the main thread, so a fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every bound view calls this same handler with the tapped view, so onClick must branch on
        // v.getId() to tell them apart.
        target.onClick(v);
      }
    });
    // The lookup uses the id search while the field is search_et; the description string names the
    // field so a failed lookup points at the Java member.
    view = Utils.findRequiredView(source, R.id.search, "field 'search_et' and method 'onClick'");
    target.search_et = Utils.castView(view, R.id.search, "field 'search_et'", EditText.class);
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The remaining eight bindings follow the same find, cast, store and listen pattern, each for
    // a TextView.
    view = Utils.findRequiredView(source, R.id.waiting_order_tv, "field 'waiting_order_tv' and method 'onClick'");
    target.waiting_order_tv = Utils.castView(view, R.id.waiting_order_tv, "field 'waiting_order_tv'", TextView.class);
    waitingOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.waiting_install_tv, "field 'waiting_install_tv' and method 'onClick'");
    target.waiting_install_tv = Utils.castView(view, R.id.waiting_install_tv, "field 'waiting_install_tv'", TextView.class);
    waitingInstallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.waiting_reVisit_tv, "field 'waiting_reVisit_tv' and method 'onClick'");
    target.waiting_reVisit_tv = Utils.castView(view, R.id.waiting_reVisit_tv, "field 'waiting_reVisit_tv'", TextView.class);
    waitingReVisitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.waiting_afterSale_tv, "field 'waiting_afterSale_tv' and method 'onClick'");
    target.waiting_afterSale_tv = Utils.castView(view, R.id.waiting_afterSale_tv, "field 'waiting_afterSale_tv'", TextView.class);
    waitingAfterSaleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pending_cash_tv, "field 'pending_cash_tv' and method 'onClick'");
    target.pending_cash_tv = Utils.castView(view, R.id.pending_cash_tv, "field 'pending_cash_tv'", TextView.class);
    pendingCashView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.withdraw_tv, "field 'withdraw_tv' and method 'onClick'");
    target.withdraw_tv = Utils.castView(view, R.id.withdraw_tv, "field 'withdraw_tv'", TextView.class);
    withdrawView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.has_paid_tv, "field 'has_paid_tv' and method 'onClick'");
    target.has_paid_tv = Utils.castView(view, R.id.has_paid_tv, "field 'has_paid_tv'", TextView.class);
    hasPaidView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.well_received_tv, "field 'well_received_tv' and method 'onClick'");
    target.well_received_tv = Utils.castView(view, R.id.well_received_tv, "field 'well_received_tv'", TextView.class);
    wellReceivedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying to a local first lets this.target be cleared before the fields are nulled, while the
    // local still reaches the activity.
    AppMainActivity target = this.target;
    // Guards against double unbind: after the first call target is null, so a repeat call fails
    // here before touching any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields drops its references to views from a layout that is being
    // torn down.
    target.person_center_img = null;
    target.search_et = null;
    target.waiting_order_tv = null;
    target.waiting_install_tv = null;
    target.waiting_reVisit_tv = null;
    target.waiting_afterSale_tv = null;
    target.pending_cash_tv = null;
    target.withdraw_tv = null;
    target.has_paid_tv = null;
    target.well_received_tv = null;

    // Removing each listener frees the anonymous listener, which captures target, so a view that
    // outlives the binding no longer keeps the activity reachable.
    personCenterImgView.setOnClickListener(null);
    personCenterImgView = null;
    searchView.setOnClickListener(null);
    searchView = null;
    waitingOrderView.setOnClickListener(null);
    waitingOrderView = null;
    waitingInstallView.setOnClickListener(null);
    waitingInstallView = null;
    waitingReVisitView.setOnClickListener(null);
    waitingReVisitView = null;
    waitingAfterSaleView.setOnClickListener(null);
    waitingAfterSaleView = null;
    pendingCashView.setOnClickListener(null);
    pendingCashView = null;
    withdrawView.setOnClickListener(null);
    withdrawView = null;
    hasPaidView.setOnClickListener(null);
    hasPaidView = null;
    wellReceivedView.setOnClickListener(null);
    wellReceivedView = null;
  }
}
