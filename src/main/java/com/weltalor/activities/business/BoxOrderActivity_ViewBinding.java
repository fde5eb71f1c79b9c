/*
 * Fills BoxOrderActivity's tab bar, order list, search box and refresh layout fields from views
 * looked up by id, and sets them back to null on unbind. The one-argument form searches the
 * current window's decor view, so it has to run after the layout is set. Clearing target before
 * nulling the fields makes any later unbind throw IllegalStateException.
 */
package com.weltalor.activities.business;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.weltalor.activities.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class BoxOrderActivity_ViewBinding implements Unbinder {
  private BoxOrderActivity target;

  @UiThread
  public BoxOrderActivity_ViewBinding(BoxOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BoxOrderActivity_ViewBinding(BoxOrderActivity target, View source) {
    this.target = target;

    target.uiTopTab = Utils.findRequiredViewAsType(source, R.id.tab_top, "field 'uiTopTab'", CommonTabLayout.class);
    target.orderListRecyclerView = Utils.findRequiredViewAsType(source, R.id.orderList_recyclerView, "field 'orderListRecyclerView'", RecyclerView.class);
    target.search_edit = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'search_edit'", EditText.class);
    // The view with id refreshLayout has to be castable to RefreshLayout, or the typed lookup
    // fails with an exception naming the field.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
  }

  @Override
  public void unbind() {
    BoxOrderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.uiTopTab = null;
    target.orderListRecyclerView = null;
    target.search_edit = null;
    target.refreshLayout = null;
  }
}
