/*
 * Connects YearSelectionActivity's two view fields to views found by id, and clears them again on
 * unbind. The one-argument constructor searches the activity's whole window; the two-argument one
 * searches a given root view.
 */
package com.weltalor.activities.autoRepair;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weltalor.activities.R;

public class YearSelectionActivity_ViewBinding implements Unbinder {
  private YearSelectionActivity target;

  public YearSelectionActivity_ViewBinding(YearSelectionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public YearSelectionActivity_ViewBinding(YearSelectionActivity target, View source) {
    this.target = target;

    target.return_btn = Utils.findRequiredViewAsType(source, R.id.toolbar_left_btn, "field 'return_btn'", Button.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    YearSelectionActivity target = this.target;
    // A second unbind call fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.return_btn = null;
    target.recyclerView = null;
  }
}
