/*
 * Binds MainMatActivity's recyclerView and return_btn fields to their views by id and clears them
 * on unbind; the one-argument constructor searches the activity's decor view.
 */
package com.weltalor.activities.remind;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weltalor.activities.R;

public class MainMatActivity_ViewBinding implements Unbinder {
  private MainMatActivity target;

  public MainMatActivity_ViewBinding(MainMatActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainMatActivity_ViewBinding(MainMatActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is missing or the view has
    // another type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.return_btn = Utils.findRequiredViewAsType(source, R.id.toolbar_left_btn, "field 'return_btn'", Button.class);
  }

  @Override
  public void unbind() {
    MainMatActivity target = this.target;
    // Nulling target first makes a second unbind call throw instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.return_btn = null;
  }
}
