/*
 * Looks up the activity's three annotated view fields by id, failing if any view is absent or of
 * the wrong type; unbind clears them again.
 */
package com.weltalor.activities.orderSystem;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weltalor.activities.R;

public class StorePendingActivity_ViewBinding implements Unbinder {
  private StorePendingActivity target;

  public StorePendingActivity_ViewBinding(StorePendingActivity target) {
    // Without an explicit root view, lookups start from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public StorePendingActivity_ViewBinding(StorePendingActivity target, View source) {
    this.target = target;

    target.status_bar = Utils.findRequiredView(source, R.id.status_bar, "field 'status_bar'");
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    StorePendingActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.status_bar = null;
    target.back = null;
    target.recyclerView = null;
  }
}
