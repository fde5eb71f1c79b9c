/*
 * Links the four view fields of ApprovalInitiatListActivity to their views by id and clears them
 * on unbind. The one-argument constructor uses the window's decor view as the source. The
 * two-argument constructor finds each view in the given source and casts it through ButterKnife's
 * Utils.findRequiredViewAsType. unbind sets each field and the stored target to null.
 */
package com.weltalor.activities.business;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weltalor.activities.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ApprovalInitiatListActivity_ViewBinding implements Unbinder {
  private ApprovalInitiatListActivity target;

  public ApprovalInitiatListActivity_ViewBinding(ApprovalInitiatListActivity target) {
    // Searches the entire window's view tree for the bound ids.
    this(target, target.getWindow().getDecorView());
  }

  public ApprovalInitiatListActivity_ViewBinding(ApprovalInitiatListActivity target, View source) {
    this.target = target;

    target.toolbar_left_btn = Utils.findRequiredViewAsType(source, R.id.toolbar_left_btn, "field 'toolbar_left_btn'", Button.class);
    target.search_edit = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'search_edit'", EditText.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ApprovalInitiatListActivity target = this.target;
    // A repeated unbind throws, because target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_left_btn = null;
    target.search_edit = null;
    target.refreshLayout = null;
    target.recyclerView = null;
  }
}
