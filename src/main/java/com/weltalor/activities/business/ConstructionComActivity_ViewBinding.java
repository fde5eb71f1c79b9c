/*
 * Binds the construction screen's views to the fields of a ConstructionComActivity and later
 * clears them. The constructor looks up each view id in a root view and stores it in the matching
 * field. unbind sets all nine fields back to null and may run only once per binding.
 */
package com.weltalor.activities.business;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weltalor.activities.R;

public class ConstructionComActivity_ViewBinding implements Unbinder {
  private ConstructionComActivity target;

  public ConstructionComActivity_ViewBinding(ConstructionComActivity target) {
    // With no explicit root, the window's decor view is searched, so the activity's layout must
    // already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public ConstructionComActivity_ViewBinding(ConstructionComActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent from the layout or the
    // view has a different type.
    target.con_recyclerView = Utils.findRequiredViewAsType(source, R.id.construction_recyclerView, "field 'con_recyclerView'", RecyclerView.class);
    target.sale_recyclerView = Utils.findRequiredViewAsType(source, R.id.sale_recyclerView, "field 'sale_recyclerView'", RecyclerView.class);
    target.price_et = Utils.findRequiredViewAsType(source, R.id.price_et, "field 'price_et'", EditText.class);
    target.remark_et = Utils.findRequiredViewAsType(source, R.id.remark_et, "field 'remark_et'", EditText.class);
    target.add_construction_img = Utils.findRequiredViewAsType(source, R.id.add_construction_img, "field 'add_construction_img'", ImageView.class);
    target.add_sale_img = Utils.findRequiredViewAsType(source, R.id.add_sale_img, "field 'add_sale_img'", ImageView.class);
    target.confirm_btn = Utils.findRequiredViewAsType(source, R.id.confirm_btn, "field 'confirm_btn'", Button.class);
    target.toolbar_title_tv = Utils.findRequiredViewAsType(source, R.id.toolbar_title_tv, "field 'toolbar_title_tv'", TextView.class);
    // The field is named return_btn but is filled from the toolbar_left_btn id.
    target.return_btn = Utils.findRequiredViewAsType(source, R.id.toolbar_left_btn, "field 'return_btn'", Button.class);
  }

  @Override
  public void unbind() {
    ConstructionComActivity target = this.target;
    // The target reference doubles as a bound flag: a second unbind finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.con_recyclerView = null;
    target.sale_recyclerView = null;
    target.price_et = null;
    target.remark_et = null;
    target.add_construction_img = null;
    target.add_sale_img = null;
    target.confirm_btn = null;
    target.toolbar_title_tv = null;
    target.return_btn = null;
  }
}
