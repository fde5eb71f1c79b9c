/*
 * Connects InvVerifiActivity's five view fields, including the refresh layout, to their views by
 * resource id and nulls them on unbind. Each lookup throws when a view is missing or has an
 * unexpected type, and the error names the field being bound.
 */
package com.weltalor.activities.stock;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weltalor.activities.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class InvVerifiActivity_ViewBinding implements Unbinder {
  private InvVerifiActivity target;

  public InvVerifiActivity_ViewBinding(InvVerifiActivity target) {
    // With no explicit source, the views are looked up under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public InvVerifiActivity_ViewBinding(InvVerifiActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.activity_invVer_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.selClass_tv = Utils.findRequiredViewAsType(source, R.id.toolbar_right_tv, "field 'selClass_tv'", TextView.class);
    target.return_btn = Utils.findRequiredViewAsType(source, R.id.toolbar_left_btn, "field 'return_btn'", Button.class);
    target.search_edit = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'search_edit'", EditText.class);
    // The refresh layout is fetched by id and cast to the RefreshLayout interface that the
    // activity uses for its listeners and its header and footer.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
  }

  @Override
  public void unbind() {
    InvVerifiActivity target = this.target;
    // A second unbind throws because target has already been cleared, so the bindings can be
    // released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.selClass_tv = null;
    target.return_btn = null;
    target.search_edit = null;
    target.refreshLayout = null;
  }
}
