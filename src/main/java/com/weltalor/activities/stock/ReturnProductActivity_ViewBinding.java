/*
 * Connects ReturnProductActivity to its layout. The two-argument constructor finds each view by id
 * under the given root and assigns it to the activity's field, and unbind nulls those fields. The
 * one-argument constructor searches the window's decor view, so the content view must already be
 * set. Each lookup is required and throws, with the field named in the message, if the id is
 * missing or the view has another class.
 */
package com.weltalor.activities.stock;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weltalor.activities.R;

public class ReturnProductActivity_ViewBinding implements Unbinder {
  private ReturnProductActivity target;

  public ReturnProductActivity_ViewBinding(ReturnProductActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ReturnProductActivity_ViewBinding(ReturnProductActivity target, View source) {
    this.target = target;

    target.product_name_et = Utils.findRequiredViewAsType(source, R.id.product_name_et, "field 'product_name_et'", EditText.class);
    target.product_type_et = Utils.findRequiredViewAsType(source, R.id.product_type_et, "field 'product_type_et'", EditText.class);
    target.unit_price_et = Utils.findRequiredViewAsType(source, R.id.unit_price_et, "field 'unit_price_et'", EditText.class);
    target.quantity_et = Utils.findRequiredViewAsType(source, R.id.quantity_et, "field 'quantity_et'", EditText.class);
    target.add_btn = Utils.findRequiredViewAsType(source, R.id.add_btn, "field 'add_btn'", Button.class);
    // return_btn is the toolbar's left button, which the activity uses to finish.
    target.return_btn = Utils.findRequiredViewAsType(source, R.id.toolbar_left_btn, "field 'return_btn'", Button.class);
    target.precautions_tv = Utils.findRequiredViewAsType(source, R.id.precautions_tv, "field 'precautions_tv'", TextView.class);
  }

  @Override
  public void unbind() {
    ReturnProductActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.product_name_et = null;
    target.product_type_et = null;
    target.unit_price_et = null;
    target.quantity_et = null;
    target.add_btn = null;
    target.return_btn = null;
    target.precautions_tv = null;
  }
}
