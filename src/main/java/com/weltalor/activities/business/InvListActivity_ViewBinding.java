/*
 * Binds the seven views InvListActivity declares with @BindView to its fields by id and type, and
 * nulls them on unbind so the activity no longer holds its views.
 */
package com.weltalor.activities.business;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weltalor.activities.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class InvListActivity_ViewBinding implements Unbinder {
  private InvListActivity target;

  public InvListActivity_ViewBinding(InvListActivity target) {
    // Uses the window's decor view as the source, so the ids are searched across the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public InvListActivity_ViewBinding(InvListActivity target, View source) {
    this.target = target;

    // Each lookup casts to the field's type, and findRequiredViewAsType throws
    // IllegalStateException naming the field when the id is absent, so a layout change surfaces at
    // bind time.
    target.invListRecycler = Utils.findRequiredViewAsType(source, R.id.activity_invList_recycler_view, "field 'invListRecycler'", RecyclerView.class);
    target.return_btn = Utils.findRequiredViewAsType(source, R.id.toolbar_left_btn, "field 'return_btn'", Button.class);
    target.confirm_rl = Utils.findRequiredViewAsType(source, R.id.activity_invList_confirm_rl, "field 'confirm_rl'", RelativeLayout.class);
    target.count_tv = Utils.findRequiredViewAsType(source, R.id.activity_invList_count_tv, "field 'count_tv'", TextView.class);
    target.search_edit = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'search_edit'", EditText.class);
    target.selected_box = Utils.findRequiredViewAsType(source, R.id.selected_box, "field 'selected_box'", RelativeLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
  }

  @Override
  public void unbind() {
    InvListActivity target = this.target;
    // The target is cleared before the fields are nulled, so a repeated unbind fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.invListRecycler = null;
    target.return_btn = null;
    target.confirm_rl = null;
    target.count_tv = null;
    target.search_edit = null;
    target.selected_box = null;
    target.refreshLayout = null;
  }
}
