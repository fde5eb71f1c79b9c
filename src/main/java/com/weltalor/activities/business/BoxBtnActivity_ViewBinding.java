/*
 * Assigns BoxBtnActivity's three view fields from views found by id, and clears them again on
 * unbind. The one-argument constructor searches the window's decor view. unbind nulls target
 * first, so a second call throws IllegalStateException.
 */
package com.weltalor.activities.business;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weltalor.activities.R;

public class BoxBtnActivity_ViewBinding implements Unbinder {
  private BoxBtnActivity target;

  @UiThread
  public BoxBtnActivity_ViewBinding(BoxBtnActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BoxBtnActivity_ViewBinding(BoxBtnActivity target, View source) {
    this.target = target;

    // The description string names the field in the exception raised when the id is missing or the
    // view is of another type.
    target.return_btn = Utils.findRequiredViewAsType(source, R.id.toolbar_left_btn, "field 'return_btn'", Button.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.search_edit = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'search_edit'", EditText.class);
  }

  @Override
  public void unbind() {
    BoxBtnActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.return_btn = null;
    target.recyclerView = null;
    target.search_edit = null;
  }
}
