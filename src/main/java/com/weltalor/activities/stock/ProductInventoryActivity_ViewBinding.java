/*
 * Connects the seven view fields of ProductInventoryActivity to views found by id in a source
 * view, and nulls them on unbind. These are the name, type and count fields, the plus and minus
 * images, and the confirm and back buttons.
 */
package com.weltalor.activities.stock;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weltalor.activities.R;

public class ProductInventoryActivity_ViewBinding implements Unbinder {
  private ProductInventoryActivity target;

  public ProductInventoryActivity_ViewBinding(ProductInventoryActivity target) {
    // Uses the window's decor view as the source, so any view in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  public ProductInventoryActivity_ViewBinding(ProductInventoryActivity target, View source) {
    this.target = target;

    // Each required lookup fails at bind time, naming the field, if the layout lacks the id or the
    // view has another type.
    target.product_name_et = Utils.findRequiredViewAsType(source, R.id.product_name_et, "field 'product_name_et'", EditText.class);
    target.product_type_et = Utils.findRequiredViewAsType(source, R.id.product_type_et, "field 'product_type_et'", EditText.class);
    target.count_quantity_et = Utils.findRequiredViewAsType(source, R.id.count_quantity_et, "field 'count_quantity_et'", EditText.class);
    target.add_img = Utils.findRequiredViewAsType(source, R.id.add_img, "field 'add_img'", ImageView.class);
    target.reduce_img = Utils.findRequiredViewAsType(source, R.id.reduce_img, "field 'reduce_img'", ImageView.class);
    target.affirm_btn = Utils.findRequiredViewAsType(source, R.id.affirm_btn, "field 'affirm_btn'", Button.class);
    target.return_btn = Utils.findRequiredViewAsType(source, R.id.toolbar_left_btn, "field 'return_btn'", Button.class);
  }

  @Override
  public void unbind() {
    ProductInventoryActivity target = this.target;
    // unbind may run only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each field releases the activity's references to its views.
    target.product_name_et = null;
    target.product_type_et = null;
    target.count_quantity_et = null;
    target.add_img = null;
    target.reduce_img = null;
    target.affirm_btn = null;
    target.return_btn = null;
  }
}
