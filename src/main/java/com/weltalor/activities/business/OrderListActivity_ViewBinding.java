/*
 * Looks up, by id, the four views the activity declares with @BindView, checks each one's type and
 * stores it in the matching field. unbind clears those fields, and it can succeed only once.
 */
package com.weltalor.activities.business;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weltalor.activities.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class OrderListActivity_ViewBinding implements Unbinder {
  private OrderListActivity target;

  public OrderListActivity_ViewBinding(OrderListActivity target) {
    // Without an explicit source view, the views are searched from the activity window's decor
    // view.
    this(target, target.getWindow().getDecorView());
  }

  public OrderListActivity_ViewBinding(OrderListActivity target, View source) {
    this.target = target;

    target.return_btn = Utils.findRequiredViewAsType(source, R.id.toolbar_left_btn, "field 'return_btn'", Button.class);
    target.orderListRecyclerView = Utils.findRequiredViewAsType(source, R.id.orderList_recyclerView, "field 'orderListRecyclerView'", RecyclerView.class);
    target.search_edit = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'search_edit'", EditText.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
  }

  @Override
  public void unbind() {
    OrderListActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.return_btn = null;
    target.orderListRecyclerView = null;
    target.search_edit = null;
    target.refreshLayout = null;
  }
}
