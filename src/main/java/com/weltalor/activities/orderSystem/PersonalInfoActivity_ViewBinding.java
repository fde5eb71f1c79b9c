/*
 * Binds three views of PersonalInfoActivity: a CommonTabLayout, a LinearLayout container and a
 * status bar view. No click listeners are attached, so unbind only clears the target and nulls the
 * three fields. A repeated unbind throws IllegalStateException.
 */
package com.weltalor.activities.orderSystem;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.weltalor.activities.R;

public class PersonalInfoActivity_ViewBinding implements Unbinder {
  private PersonalInfoActivity target;

  public PersonalInfoActivity_ViewBinding(PersonalInfoActivity target) {
    // The window's decor view is the root used for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  public PersonalInfoActivity_ViewBinding(PersonalInfoActivity target, View source) {
    this.target = target;

    target.uiTopTab = Utils.findRequiredViewAsType(source, R.id.tab_top, "field 'uiTopTab'", CommonTabLayout.class);
    target.container_ll = Utils.findRequiredViewAsType(source, R.id.container_ll, "field 'container_ll'", LinearLayout.class);
    // status_bar is bound as a plain View with no cast, so any view type with that id is accepted.
    target.status_bar = Utils.findRequiredView(source, R.id.status_bar, "field 'status_bar'");
  }

  @Override
  public void unbind() {
    PersonalInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.uiTopTab = null;
    target.container_ll = null;
    target.status_bar = null;
  }
}
