/*
 * Connects SelProviderActivity's two view fields to the views found by id, and clears them on
 * unbind. The one-argument constructor searches the window's decor view. A required view that is
 * missing or of the wrong type makes the lookup throw. Calling unbind a second time throws because
 * target is already null.
 */
package com.weltalor.activities.stock;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weltalor.activities.R;

public class SelProviderActivity_ViewBinding implements Unbinder {
  private SelProviderActivity target;

  public SelProviderActivity_ViewBinding(SelProviderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SelProviderActivity_ViewBinding(SelProviderActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.activity_selPro_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.return_btn = Utils.findRequiredViewAsType(source, R.id.toolbar_left_btn, "field 'return_btn'", Button.class);
  }

  @Override
  public void unbind() {
    SelProviderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.return_btn = null;
  }
}
