/*
 * Butter Knife binding for OpenCardActivity: the constructor resolves fifteen views by id and
 * stores them in the activity's fields, and unbind() nulls the same fifteen fields. Several field
 * names differ from their ids; for example, return_btn comes from toolbar_left_btn and add_carList
 * from add_carList_img. A layout id change therefore has to be matched both here and in the
 * activity's annotations.
 */
package com.weltalor.activities.business;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weltalor.activities.R;

public class OpenCardActivity_ViewBinding implements Unbinder {
  private OpenCardActivity target;

  public OpenCardActivity_ViewBinding(OpenCardActivity target) {
    // The decor view is the search root, so the activity must have set its content view before
    // this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public OpenCardActivity_ViewBinding(OpenCardActivity target, View source) {
    this.target = target;

    target.affirm_btn = Utils.findRequiredViewAsType(source, R.id.activity_openCard_affirm_btn, "field 'affirm_btn'", Button.class);
    target.carType_rl = Utils.findRequiredViewAsType(source, R.id.activity_openCard_cardType_rl, "field 'carType_rl'", RelativeLayout.class);
    target.cardType_tv = Utils.findRequiredViewAsType(source, R.id.cardType_tv, "field 'cardType_tv'", TextView.class);
    target.userName_et = Utils.findRequiredViewAsType(source, R.id.userName_et, "field 'userName_et'", AppCompatEditText.class);
    target.phoneNum_et = Utils.findRequiredViewAsType(source, R.id.phoneNum_et, "field 'phoneNum_et'", AppCompatEditText.class);
    // birthday_et is bound as a TextView; the activity only sets its text from the date picker.
    target.birthday_et = Utils.findRequiredViewAsType(source, R.id.birthday_et, "field 'birthday_et'", TextView.class);
    target.remark_et = Utils.findRequiredViewAsType(source, R.id.remark_et, "field 'remark_et'", EditText.class);
    target.sex_man = Utils.findRequiredViewAsType(source, R.id.sex_man, "field 'sex_man'", RadioButton.class);
    target.sex_woman = Utils.findRequiredViewAsType(source, R.id.sex_woman, "field 'sex_woman'", RadioButton.class);
    target.add_carList = Utils.findRequiredViewAsType(source, R.id.add_carList_img, "field 'add_carList'", ImageView.class);
    target.clickBindCar_tv = Utils.findRequiredViewAsType(source, R.id.activity_openCard_clickBindCar_tv, "field 'clickBindCar_tv'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.activity_openCard_carList_recycler, "field 'recyclerView'", RecyclerView.class);
    target.memBir_rl = Utils.findRequiredViewAsType(source, R.id.activity_openCard_memBir_rl, "field 'memBir_rl'", RelativeLayout.class);
    // return_btn is resolved from toolbar_left_btn, the id the activity's onClick compares against
    // when finishing.
    target.return_btn = Utils.findRequiredViewAsType(source, R.id.toolbar_left_btn, "field 'return_btn'", Button.class);
    target.toolbar_title_tv = Utils.findRequiredViewAsType(source, R.id.toolbar_title_tv, "field 'toolbar_title_tv'", TextView.class);
  }

  @Override
  public void unbind() {
    OpenCardActivity target = this.target;
    // Nulling target before clearing the fields makes any later unbind() call throw rather than
    // run twice; clearing the view fields drops the activity's references to the view tree.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.affirm_btn = null;
    target.carType_rl = null;
    target.cardType_tv = null;
    target.userName_et = null;
    target.phoneNum_et = null;
    target.birthday_et = null;
    target.remark_et = null;
    target.sex_man = null;
    target.sex_woman = null;
    target.add_carList = null;
    target.clickBindCar_tv = null;
    target.recyclerView = null;
    target.memBir_rl = null;
    target.return_btn = null;
    target.toolbar_title_tv = null;
  }
}
