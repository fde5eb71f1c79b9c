/*
 * Connects PendingCashListActivity's annotated fields to views under a given root. The constructor
 * finds the refresh layout, list, total text and confirm button by id, and sends confirm clicks to
 * target.onClick through DebouncingOnClickListener. unbind nulls the four fields and detaches the
 * button listener. A second call throws IllegalStateException.
 */
package com.weltalor.activities.orderSystem;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.weltalor.activities.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PendingCashListActivity_ViewBinding implements Unbinder {
  private PendingCashListActivity target;

  private View view7f0801c9;

  public PendingCashListActivity_ViewBinding(PendingCashListActivity target) {
    // The decor view is the lookup root, so the activity must have called setContentView before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  public PendingCashListActivity_ViewBinding(final PendingCashListActivity target, View source) {
    this.target = target;

    View view;
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    // The list field is bound to the id appOrderList_recyclerView, so the field name and the
    // layout id differ.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.appOrderList_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.totalMoney_tv = Utils.findRequiredViewAsType(source, R.id.totalMoney_tv, "field 'totalMoney_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.confirm_btn, "field 'confirm_btn' and method 'onClick'");
    target.confirm_btn = Utils.castView(view, R.id.confirm_btn, "field 'confirm_btn'", Button.class);
    // The confirm button is kept so that unbind can remove its listener.
    view7f0801c9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PendingCashListActivity target = this.target;
    // A null target means unbind has already run once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
    target.totalMoney_tv = null;
    target.confirm_btn = null;

    view7f0801c9.setOnClickListener(null);
    view7f0801c9 = null;
  }
}
