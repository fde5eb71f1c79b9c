/*
 * Fills in EmployeeListActivity's list and back-button fields from its layout and nulls them again
 * on unbind. Each lookup throws if its id is missing or has the wrong view type. A second unbind
 * throws because target has already been cleared.
 */
package com.weltalor.activities.remind;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weltalor.activities.R;

public class EmployeeListActivity_ViewBinding implements Unbinder {
  private EmployeeListActivity target;

  public EmployeeListActivity_ViewBinding(EmployeeListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EmployeeListActivity_ViewBinding(EmployeeListActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.return_btn = Utils.findRequiredViewAsType(source, R.id.toolbar_left_btn, "field 'return_btn'", Button.class);
  }

  @Override
  public void unbind() {
    EmployeeListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.return_btn = null;
  }
}
