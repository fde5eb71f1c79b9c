/*
 * Binds the four views PendingListActivity marks with @BindView to their layout ids and clears
 * them again. The one-argument constructor looks them up in the activity's decor view.
 * findRequiredViewAsType fails if an id is missing or the view is of the wrong type. unbind nulls
 * every bound field.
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

public class PendingListActivity_ViewBinding implements Unbinder {
  private PendingListActivity target;

  public PendingListActivity_ViewBinding(PendingListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PendingListActivity_ViewBinding(PendingListActivity target, View source) {
    this.target = target;

    target.toolbar_left_btn = Utils.findRequiredViewAsType(source, R.id.toolbar_left_btn, "field 'toolbar_left_btn'", Button.class);
    target.search_edit = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'search_edit'", EditText.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PendingListActivity target = this.target;
    // Bindings can be cleared only once; a second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_left_btn = null;
    target.search_edit = null;
    target.refreshLayout = null;
    target.recyclerView = null;
  }
}
