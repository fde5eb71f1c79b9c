/*
 * Connects PurMemPackActivity's view fields to layout views by id and clears them again on unbind.
 * Each lookup goes through findRequiredViewAsType, which fails if the id is missing or the view
 * has another type, naming the field in its message. unbind nulls the target reference first and
 * then every field.
 */
package com.weltalor.activities.business;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weltalor.activities.R;
import com.rengwuxian.materialedittext.MaterialEditText;

public class PurMemPackActivity_ViewBinding implements Unbinder {
  private PurMemPackActivity target;

  public PurMemPackActivity_ViewBinding(PurMemPackActivity target) {
    // With only the activity given, views are looked up under its window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public PurMemPackActivity_ViewBinding(PurMemPackActivity target, View source) {
    this.target = target;

    target.return_btn = Utils.findRequiredViewAsType(source, R.id.toolbar_left_btn, "field 'return_btn'", Button.class);
    target.setStuffPayment = Utils.findRequiredViewAsType(source, R.id.purMenPac_setStuffPayment, "field 'setStuffPayment'", TextView.class);
    target.confirmPur = Utils.findRequiredViewAsType(source, R.id.purMenPac_confirmPur, "field 'confirmPur'", Button.class);
    target.mealType_rl = Utils.findRequiredViewAsType(source, R.id.mealType_rl, "field 'mealType_rl'", RelativeLayout.class);
    target.payType_rl = Utils.findRequiredViewAsType(source, R.id.payType_rl, "field 'payType_rl'", RelativeLayout.class);
    target.meals_recyclerView = Utils.findRequiredViewAsType(source, R.id.meals_recyclerView, "field 'meals_recyclerView'", RecyclerView.class);
    target.price_edit = Utils.findRequiredViewAsType(source, R.id.price_edit, "field 'price_edit'", MaterialEditText.class);
    target.expire_date_et = Utils.findRequiredViewAsType(source, R.id.expire_date_et, "field 'expire_date_et'", MaterialEditText.class);
    // The mealType_tv view fills the field named mealType_et.
    target.mealType_et = Utils.findRequiredViewAsType(source, R.id.mealType_tv, "field 'mealType_et'", TextView.class);
    target.payType_et = Utils.findRequiredViewAsType(source, R.id.payType_et, "field 'payType_et'", TextView.class);
  }

  @Override
  public void unbind() {
    PurMemPackActivity target = this.target;
    // The null target marks bindings already cleared, so a second unbind throws instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.return_btn = null;
    target.setStuffPayment = null;
    target.confirmPur = null;
    target.mealType_rl = null;
    target.payType_rl = null;
    target.meals_recyclerView = null;
    target.price_edit = null;
    target.expire_date_et = null;
    target.mealType_et = null;
    target.payType_et = null;
  }
}
