/*
 * Fills in DailyTaskActivity's three bound view fields from a layout and nulls them again on
 * unbind.
 */
package com.weltalor.activities.remind;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weltalor.activities.R;

public class DailyTaskActivity_ViewBinding implements Unbinder {
  private DailyTaskActivity target;

  public DailyTaskActivity_ViewBinding(DailyTaskActivity target) {
    // Uses the activity's window decor view as the root to search, so the layout must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public DailyTaskActivity_ViewBinding(DailyTaskActivity target, View source) {
    this.target = target;

    // Each lookup is by view id and throws if the view is missing or has the wrong type; the
    // quoted field name only labels that error.
    target.add_btn = Utils.findRequiredViewAsType(source, R.id.toolbar_right_btn, "field 'add_btn'", Button.class);
    target.return_btn = Utils.findRequiredViewAsType(source, R.id.toolbar_left_btn, "field 'return_btn'", Button.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DailyTaskActivity target = this.target;
    // A second unbind throws instead of passing silently, since target was nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.add_btn = null;
    target.return_btn = null;
    target.recyclerView = null;
  }
}
