/*
 * Looks up the member detail screen's views under a given root view, assigns them to the
 * activity's fields, and wires one image to the activity's onClick. The constructor must run
 * before any of those fields are read. unbind reverses it once, nulling each field and removing
 * the click listener.
 */
package com.weltalor.activities.business;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.weltalor.activities.R;

public class MemberDetActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, which sets it to null so that a second unbind can be detected.
   */
  private MemberDetActivity target;

  /**
   * Kept separately because unbind nulls the activity's field before it needs this view to detach
   * its listener.
   */
  private View addCarListImgView;

  /**
   * Uses the window's decor view as the lookup root, so every id must exist somewhere in the
   * activity's content.
   */
  public MemberDetActivity_ViewBinding(MemberDetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MemberDetActivity_ViewBinding(final MemberDetActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails at once if the id is absent or the view is not of the given class, so the
    // layout and the field types must stay in step.
    target.editText = Utils.findRequiredViewAsType(source, R.id.toolbar_right_tv, "field 'editText'", TextView.class);
    target.return_btn = Utils.findRequiredViewAsType(source, R.id.toolbar_left_btn, "field 'return_btn'", Button.class);
    target.title_text = Utils.findRequiredViewAsType(source, R.id.toolbar_title_tv, "field 'title_text'", TextView.class);
    target.purPlanBtn = Utils.findRequiredViewAsType(source, R.id.purPlan_btn, "field 'purPlanBtn'", Button.class);
    target.recharge_btn = Utils.findRequiredViewAsType(source, R.id.recharge_btn, "field 'recharge_btn'", Button.class);
    // The image is fetched untyped first because the same view serves both as a field and as the
    // click source.
    view = Utils.findRequiredView(source, R.id.add_carList_img, "field 'add_carList_img' and method 'onClick'");
    target.add_carList_img = Utils.castView(view, R.id.add_carList_img, "field 'add_carList_img'", ImageView.class);
    addCarListImgView = view;
    // Taps pass through ButterKnife's debouncing listener, which drops rapid repeated clicks, and
    // are then forwarded to the activity's onClick with the tapped view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.carNo_tv = Utils.findRequiredViewAsType(source, R.id.cardNumber_tv, "field 'carNo_tv'", EditText.class);
    target.cardType_tv = Utils.findRequiredViewAsType(source, R.id.cardType_tv, "field 'cardType_tv'", EditText.class);
    target.cardBalance_tv = Utils.findRequiredViewAsType(source, R.id.cardBalance_tv, "field 'cardBalance_tv'", EditText.class);
    target.customName_tv = Utils.findRequiredViewAsType(source, R.id.customName_tv, "field 'customName_tv'", EditText.class);
    target.member_sex_tv = Utils.findRequiredViewAsType(source, R.id.member_sex_tv, "field 'member_sex_tv'", EditText.class);
    // The layout id here is member_birthday, not member_birthday_tv, so renaming either side
    // breaks this lookup.
    target.member_birthday_tv = Utils.findRequiredViewAsType(source, R.id.member_birthday, "field 'member_birthday_tv'", TextView.class);
    target.member_birthday_rl = Utils.findRequiredViewAsType(source, R.id.member_birthday_rl, "field 'member_birthday_rl'", RelativeLayout.class);
    target.phoneNum_tv = Utils.findRequiredViewAsType(source, R.id.phoneNum_tv, "field 'phoneNum_tv'", EditText.class);
    target.commit_btn = Utils.findRequiredViewAsType(source, R.id.commit_btn, "field 'commit_btn'", Button.class);
    target.meals_recyclerView = Utils.findRequiredViewAsType(source, R.id.meals_recyclerView, "field 'meals_recyclerView'", RecyclerView.class);
    target.coupon_recyclerView = Utils.findRequiredViewAsType(source, R.id.coupon_recyclerView, "field 'coupon_recyclerView'", RecyclerView.class);
    target.carList_recyclerView = Utils.findRequiredViewAsType(source, R.id.carList_recyclerView, "field 'carList_recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MemberDetActivity target = this.target;
    // A second call throws because the first call cleared target.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.editText = null;
    target.return_btn = null;
    target.title_text = null;
    target.purPlanBtn = null;
    target.recharge_btn = null;
    target.add_carList_img = null;
    target.carNo_tv = null;
    target.cardType_tv = null;
    target.cardBalance_tv = null;
    target.customName_tv = null;
    target.member_sex_tv = null;
    target.member_birthday_tv = null;
    target.member_birthday_rl = null;
    target.phoneNum_tv = null;
    target.commit_btn = null;
    target.meals_recyclerView = null;
    target.coupon_recyclerView = null;
    target.carList_recyclerView = null;

    // Detached last through the saved view, since the activity's field was already cleared above.
    addCarListImgView.setOnClickListener(null);
    addCarListImgView = null;
  }
}
