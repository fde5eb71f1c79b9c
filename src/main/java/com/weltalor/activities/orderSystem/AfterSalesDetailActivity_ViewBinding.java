/*
 * Connects AfterSalesDetailActivity's annotated fields and its commit click handler to views in
 * the activity's layout. The constructor looks up each id under a source view and casts it to the
 * field's type, and the one-argument form uses the window's decor view as that source. The commit
 * button gets a debouncing listener that forwards to target.onClick. unbind nulls every field and
 * removes that listener, and it may be called only once.
 */
package com.weltalor.activities.orderSystem;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.weltalor.activities.R;

public class AfterSalesDetailActivity_ViewBinding implements Unbinder {
  private AfterSalesDetailActivity target;

  /**
   * Keeps the commit button so unbind can remove its listener after the target's fields are
   * cleared.
   */
  private View view2131231173;

  public AfterSalesDetailActivity_ViewBinding(AfterSalesDetailActivity target) {
    // Searching from the decor view covers the whole window, so the layout must already be set, as
    // onCreate does before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  public AfterSalesDetailActivity_ViewBinding(final AfterSalesDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is missing or the view has another type, naming the
    // field from the description string.
    target.plateName_tv = Utils.findRequiredViewAsType(source, R.id.plateName_tv, "field 'plateName_tv'", TextView.class);
    target.orderId_tv = Utils.findRequiredViewAsType(source, R.id.orderId_tv, "field 'orderId_tv'", TextView.class);
    target.installPrice_tv = Utils.findRequiredViewAsType(source, R.id.installPrice_tv, "field 'installPrice_tv'", TextView.class);
    target.technicalSupport_tv = Utils.findRequiredViewAsType(source, R.id.technicalSupport_tv, "field 'technicalSupport_tv'", TextView.class);
    // The ownerNumber_tv field is bound to the customPhone_tv id, matching its @BindView.
    target.ownerNumber_tv = Utils.findRequiredViewAsType(source, R.id.customPhone_tv, "field 'ownerNumber_tv'", TextView.class);
    target.orderDate_tv = Utils.findRequiredViewAsType(source, R.id.orderDate_tv, "field 'orderDate_tv'", TextView.class);
    target.orderInfo_tv = Utils.findRequiredViewAsType(source, R.id.orderInformation_tv, "field 'orderInfo_tv'", TextView.class);
    target.afterSaleReason_tv = Utils.findRequiredViewAsType(source, R.id.afterSaleReason_tv, "field 'afterSaleReason_tv'", TextView.class);
    target.processingSituation_et = Utils.findRequiredViewAsType(source, R.id.processingSituation_et, "field 'processingSituation_et'", EditText.class);
    // Looked up untyped first so the same View can be cast into the field and also kept for the
    // listener.
    view = Utils.findRequiredView(source, R.id.commit_btn, "field 'commit_btn' and method 'onClick'");
    target.commit_btn = Utils.castView(view, R.id.commit_btn, "field 'commit_btn'", Button.class);
    view2131231173 = view;
    // The debouncing listener ignores a repeat click arriving before the previous one is handled,
    // reducing duplicate submit tasks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AfterSalesDetailActivity target = this.target;
    // After the first unbind the target is null, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.plateName_tv = null;
    target.orderId_tv = null;
    target.installPrice_tv = null;
    target.technicalSupport_tv = null;
    target.ownerNumber_tv = null;
    target.orderDate_tv = null;
    target.orderInfo_tv = null;
    target.afterSaleReason_tv = null;
    target.processingSituation_et = null;
    target.commit_btn = null;

    // Detaching the listener stops the button from keeping a reference to the activity through the
    // anonymous class.
    view2131231173.setOnClickListener(null);
    view2131231173 = null;
  }
}
