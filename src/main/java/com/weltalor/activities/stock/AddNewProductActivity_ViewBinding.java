/*
 * Looks up AddNewProductActivity's annotated views in the given root and assigns them to its
 * fields, and unbind clears them again; ButterKnife.bind(this) in onCreate creates it.
 */
package com.weltalor.activities.stock;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weltalor.activities.R;

public class AddNewProductActivity_ViewBinding implements Unbinder {
  private AddNewProductActivity target;

  public AddNewProductActivity_ViewBinding(AddNewProductActivity target) {
    // The decor view covers the whole window, so this constructor only finds the views once
    // setContentView has set the layout.
    this(target, target.getWindow().getDecorView());
  }

  public AddNewProductActivity_ViewBinding(AddNewProductActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent or the view is of another type, naming the
    // field in the message; return_btn is found under the shared toolbar_left_btn id.
    target.return_btn = Utils.findRequiredViewAsType(source, R.id.toolbar_left_btn, "field 'return_btn'", Button.class);
    target.affirm_btn = Utils.findRequiredViewAsType(source, R.id.affirm_btn, "field 'affirm_btn'", Button.class);
    target.product_name_et = Utils.findRequiredViewAsType(source, R.id.product_name_et, "field 'product_name_et'", EditText.class);
    target.product_type_et = Utils.findRequiredViewAsType(source, R.id.product_type_et, "field 'product_type_et'", EditText.class);
    target.applicable_models_et = Utils.findRequiredViewAsType(source, R.id.applicable_models_et, "field 'applicable_models_et'", EditText.class);
    // category_rl is bound as a RelativeLayout, so the layout must declare that type, or a
    // subclass of it, for this id.
    target.category_rl = Utils.findRequiredViewAsType(source, R.id.category_rl, "field 'category_rl'", RelativeLayout.class);
    target.category_tv = Utils.findRequiredViewAsType(source, R.id.category_tv, "field 'category_tv'", TextView.class);
    target.selling_price_et = Utils.findRequiredViewAsType(source, R.id.selling_price_et, "field 'selling_price_et'", EditText.class);
    target.remark_et = Utils.findRequiredViewAsType(source, R.id.remark_et, "field 'remark_et'", EditText.class);
  }

  @Override
  public void unbind() {
    AddNewProductActivity target = this.target;
    // A null target means unbind has already run, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this every bound field is null, so code that runs after unbind must not use these
    // views.
    target.return_btn = null;
    target.affirm_btn = null;
    target.product_name_et = null;
    target.product_type_et = null;
    target.applicable_models_et = null;
    target.category_rl = null;
    target.category_tv = null;
    target.selling_price_et = null;
    target.remark_et = null;
  }
}
