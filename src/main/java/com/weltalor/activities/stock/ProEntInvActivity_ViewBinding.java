/*
 * Finds each bound view of ProEntInvActivity by id and stores it in the matching field; unbind
 * nulls those fields again. The one-argument constructor searches the window's decor view, so the
 * layout must already be set. findRequiredViewAsType throws, naming the quoted field, when an id
 * is missing or the view is of another type. Fields are nulled after the target reference is
 * dropped, so a later unbind call fails fast instead of rebinding.
 */
package com.weltalor.activities.stock;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weltalor.activities.R;
import com.weltalor.utils.LinesEditText;

public class ProEntInvActivity_ViewBinding implements Unbinder {
  private ProEntInvActivity target;

  public ProEntInvActivity_ViewBinding(ProEntInvActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ProEntInvActivity_ViewBinding(ProEntInvActivity target, View source) {
    this.target = target;

    // return_btn uses toolbar_left_btn, the same id the activity's onClick switches on.
    target.return_btn = Utils.findRequiredViewAsType(source, R.id.toolbar_left_btn, "field 'return_btn'", Button.class);
    target.affirm_btn = Utils.findRequiredViewAsType(source, R.id.activity_proEntInv_affirm_btn, "field 'affirm_btn'", Button.class);
    target.proName_tv = Utils.findRequiredViewAsType(source, R.id.activity_proEntInv_proName_tv, "field 'proName_tv'", TextView.class);
    target.proType_tv = Utils.findRequiredViewAsType(source, R.id.activity_proEntInv_proType_tv, "field 'proType_tv'", TextView.class);
    target.category_tv = Utils.findRequiredViewAsType(source, R.id.activity_proEntInv_category_tv, "field 'category_tv'", TextView.class);
    target.salePrice_tv = Utils.findRequiredViewAsType(source, R.id.activity_proEntInv_salePrice_tv, "field 'salePrice_tv'", TextView.class);
    target.purPrice_et = Utils.findRequiredViewAsType(source, R.id.activity_proEntInv_purPrice_et, "field 'purPrice_et'", EditText.class);
    target.purNum_et = Utils.findRequiredViewAsType(source, R.id.activity_proEntInv_purNum_et, "field 'purNum_et'", EditText.class);
    target.purAllPrice_et = Utils.findRequiredViewAsType(source, R.id.activity_proEntInv_purAllPrice_et, "field 'purAllPrice_et'", EditText.class);
    // The remark view is cast to LinesEditText, so the layout must declare it as that class.
    target.remark_et = Utils.findRequiredViewAsType(source, R.id.activity_proEntInv_remark_et, "field 'remark_et'", LinesEditText.class);
  }

  @Override
  public void unbind() {
    ProEntInvActivity target = this.target;
    // target is cleared by the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.return_btn = null;
    target.affirm_btn = null;
    target.proName_tv = null;
    target.proType_tv = null;
    target.category_tv = null;
    target.salePrice_tv = null;
    target.purPrice_et = null;
    target.purNum_et = null;
    target.purAllPrice_et = null;
    target.remark_et = null;
  }
}
