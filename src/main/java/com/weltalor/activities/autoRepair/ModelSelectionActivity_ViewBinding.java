/*
 * Assigns the toolbar back button, the RecyclerView and the search EditText of a
 * ModelSelectionActivity from its view tree, and clears them on unbind. Each lookup is required
 * and typed, so a missing id or a view of the wrong class fails during binding. No click listeners
 * are set here, because the activity attaches its own to the back button. Unbinding twice throws
 * IllegalStateException.
 */
package com.weltalor.activities.autoRepair;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weltalor.activities.R;

public class ModelSelectionActivity_ViewBinding implements Unbinder {
  private ModelSelectionActivity target;

  @UiThread
  public ModelSelectionActivity_ViewBinding(ModelSelectionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModelSelectionActivity_ViewBinding(ModelSelectionActivity target, View source) {
    this.target = target;

    target.return_btn = Utils.findRequiredViewAsType(source, R.id.toolbar_left_btn, "field 'return_btn'", Button.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.search_edit = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'search_edit'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModelSelectionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target marks the binding as used up, and the saved local still lets the three
    // fields be nulled.
    this.target = null;

    target.return_btn = null;
    target.recyclerView = null;
    target.search_edit = null;
  }
}
