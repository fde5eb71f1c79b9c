/*
 * Connects ProqrCodeActivity to its layout. The two-argument constructor looks up each view by id
 * under the given root and stores it in the activity's field, and unbind sets them back to null.
 * The one-argument constructor uses the window's decor view, so the content view must already be
 * set. Each lookup is required and fails with an exception naming the field if the id is absent or
 * the view has another class.
 */
package com.weltalor.activities.stock;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weltalor.activities.R;

public class ProqrCodeActivity_ViewBinding implements Unbinder {
  private ProqrCodeActivity target;

  public ProqrCodeActivity_ViewBinding(ProqrCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ProqrCodeActivity_ViewBinding(ProqrCodeActivity target, View source) {
    this.target = target;

    target.barcode_et = Utils.findRequiredViewAsType(source, R.id.barcode_et, "field 'barcode_et'", AppCompatEditText.class);
    target.product_name_et = Utils.findRequiredViewAsType(source, R.id.product_name_et, "field 'product_name_et'", AppCompatEditText.class);
    target.product_type_et = Utils.findRequiredViewAsType(source, R.id.product_type_et, "field 'product_type_et'", AppCompatEditText.class);
    target.stock_quantity_et = Utils.findRequiredViewAsType(source, R.id.stock_quantity_et, "field 'stock_quantity_et'", AppCompatEditText.class);
    target.stock_quantity_rl = Utils.findRequiredViewAsType(source, R.id.stock_quantity_rl, "field 'stock_quantity_rl'", RelativeLayout.class);
    target.checkProduct_btn = Utils.findRequiredViewAsType(source, R.id.checkProduct_btn, "field 'checkProduct_btn'", Button.class);
    target.bindProduct_btn = Utils.findRequiredViewAsType(source, R.id.bindProduct_btn, "field 'bindProduct_btn'", Button.class);
    target.close_btn = Utils.findRequiredViewAsType(source, R.id.close_btn, "field 'close_btn'", Button.class);
    // The toolbar's left button fills return_btn, which ProqrCodeActivity handles by finishing.
    target.return_btn = Utils.findRequiredViewAsType(source, R.id.toolbar_left_btn, "field 'return_btn'", Button.class);
  }

  @Override
  public void unbind() {
    ProqrCodeActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.barcode_et = null;
    target.product_name_et = null;
    target.product_type_et = null;
    target.stock_quantity_et = null;
    target.stock_quantity_rl = null;
    target.checkProduct_btn = null;
    target.bindProduct_btn = null;
    target.close_btn = null;
    target.return_btn = null;
  }
}
