/*
 * Connects the three view fields of ProductChangeActivity to views found by id in a source view,
 * and clears them again on unbind.
 */
package com.weltalor.activities.stock;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weltalor.activities.R;

public class ProductChangeActivity_ViewBinding implements Unbinder {
  private ProductChangeActivity target;

  public ProductChangeActivity_ViewBinding(ProductChangeActivity target) {
    // Uses the window's decor view as the source, so any view in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  public ProductChangeActivity_ViewBinding(ProductChangeActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.return_btn = Utils.findRequiredViewAsType(source, R.id.toolbar_left_btn, "field 'return_btn'", Button.class);
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.toolbar_title_tv, "field 'title_tv'", TextView.class);
  }

  @Override
  public void unbind() {
    ProductChangeActivity target = this.target;
    // unbind works once; target is nulled below, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.return_btn = null;
    target.title_tv = null;
  }
}
