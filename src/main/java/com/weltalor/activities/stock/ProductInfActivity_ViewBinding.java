/*
 * Connects the twelve view fields of ProductInfActivity, one toolbar button, one close button,
 * nine text fields and one stock flow button, to views found by id in a source view, and nulls
 * them on unbind.
 */
package com.weltalor.activities.stock;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weltalor.activities.R;

public class ProductInfActivity_ViewBinding implements Unbinder {
  private ProductInfActivity target;

  public ProductInfActivity_ViewBinding(ProductInfActivity target) {
    // Uses the window's decor view as the source, so views anywhere in the activity's layout can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  public ProductInfActivity_ViewBinding(ProductInfActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at bind time with a message naming the field when the layout
    // lacks the id or holds a view of another type.
    target.return_btn = Utils.findRequiredViewAsType(source, R.id.toolbar_left_btn, "field 'return_btn'", Button.class);
    target.close_btn = Utils.findRequiredViewAsType(source, R.id.activity_proInf_close_btn, "field 'close_btn'", Button.class);
    target.product_name_et = Utils.findRequiredViewAsType(source, R.id.product_name_et, "field 'product_name_et'", EditText.class);
    target.product_type_et = Utils.findRequiredViewAsType(source, R.id.product_type_et, "field 'product_type_et'", EditText.class);
    target.category_et = Utils.findRequiredViewAsType(source, R.id.category_et, "field 'category_et'", EditText.class);
    target.selling_price_et = Utils.findRequiredViewAsType(source, R.id.selling_price_et, "field 'selling_price_et'", EditText.class);
    target.stock_quantity_et = Utils.findRequiredViewAsType(source, R.id.stock_quantity_et, "field 'stock_quantity_et'", EditText.class);
    target.last_purchase_price_et = Utils.findRequiredViewAsType(source, R.id.last_purchase_price_et, "field 'last_purchase_price_et'", EditText.class);
    target.barcode_et = Utils.findRequiredViewAsType(source, R.id.barcode_et, "field 'barcode_et'", EditText.class);
    target.applicable_models_et = Utils.findRequiredViewAsType(source, R.id.applicable_models_et, "field 'applicable_models_et'", EditText.class);
    target.additional_notes_et = Utils.findRequiredViewAsType(source, R.id.additional_notes_et, "field 'additional_notes_et'", EditText.class);
    target.stock_flow_btn = Utils.findRequiredViewAsType(source, R.id.stock_flow_btn, "field 'stock_flow_btn'", Button.class);
  }

  @Override
  public void unbind() {
    ProductInfActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields so that a repeated unbind hits the check above.
    this.target = null;

    // Nulling each field drops the activity's references to its views.
    target.return_btn = null;
    target.close_btn = null;
    target.product_name_et = null;
    target.product_type_et = null;
    target.category_et = null;
    target.selling_price_et = null;
    target.stock_quantity_et = null;
    target.last_purchase_price_et = null;
    target.barcode_et = null;
    target.applicable_models_et = null;
    target.additional_notes_et = null;
    target.stock_flow_btn = null;
  }
}
