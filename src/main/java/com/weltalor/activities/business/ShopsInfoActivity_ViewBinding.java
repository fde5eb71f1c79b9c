/*
 * Binds ShopsInfoActivity's five EditText fields by id and routes clicks on commit_btn and
 * toolbar_left_btn to its onViewClick. It keeps both clickable views so that unbind, run once, can
 * remove their listeners and null the fields.
 */
package com.weltalor.activities.business;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.weltalor.activities.R;

public class ShopsInfoActivity_ViewBinding implements Unbinder {
  private ShopsInfoActivity target;

  private View view2131231173;

  private View view2131232184;

  public ShopsInfoActivity_ViewBinding(ShopsInfoActivity target) {
    // Looks the views up under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ShopsInfoActivity_ViewBinding(final ShopsInfoActivity target, View source) {
    this.target = target;

    View view;
    // A missing id, or a view that is not an EditText, throws here during binding.
    target.shopName = Utils.findRequiredViewAsType(source, R.id.shopName_tv, "field 'shopName'", EditText.class);
    target.shopAddress = Utils.findRequiredViewAsType(source, R.id.shopAddress_tv, "field 'shopAddress'", EditText.class);
    target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.phoneNumber_tv, "field 'phoneNumber'", EditText.class);
    target.contact = Utils.findRequiredViewAsType(source, R.id.contact_tv, "field 'contact'", EditText.class);
    target.invoiceTitle = Utils.findRequiredViewAsType(source, R.id.invoiceTitle_tv, "field 'invoiceTitle'", EditText.class);
    view = Utils.findRequiredView(source, R.id.commit_btn, "method 'onViewClick'");
    view2131231173 = view;
    // Both listeners call the same onViewClick, which switches on the view id; the debouncing base
    // class suppresses rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_left_btn, "method 'onViewClick'");
    view2131232184 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ShopsInfoActivity target = this.target;
    // Nulling target first makes any later unbind call throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shopName = null;
    target.shopAddress = null;
    target.phoneNumber = null;
    target.contact = null;
    target.invoiceTitle = null;

    // Detaching the listeners drops their captured reference to the activity.
    view2131231173.setOnClickListener(null);
    view2131231173 = null;
    view2131232184.setOnClickListener(null);
    view2131232184 = null;
  }
}
