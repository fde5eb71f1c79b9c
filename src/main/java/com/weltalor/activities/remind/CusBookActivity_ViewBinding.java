/*
 * Binds CusBookActivity's recyclerView and return_btn to their layout views, taken from the window
 * decor view or from a given root. unbind sets both fields to null and throws if it is called a
 * second time.
 */
package com.weltalor.activities.remind;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weltalor.activities.R;

public class CusBookActivity_ViewBinding implements Unbinder {
  private CusBookActivity target;

  public CusBookActivity_ViewBinding(CusBookActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CusBookActivity_ViewBinding(CusBookActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is absent or the view has another
    // type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.activity_cusBook_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.return_btn = Utils.findRequiredViewAsType(source, R.id.toolbar_left_btn, "field 'return_btn'", Button.class);
  }

  @Override
  public void unbind() {
    CusBookActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.return_btn = null;
  }
}
