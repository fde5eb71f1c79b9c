/*
 * Binds the toolbar's left button to return_btn for ButterKnife, so the field is set by the time
 * onCreate attaches its click listener.
 */
package com.weltalor.activities.business;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weltalor.activities.R;

public class ManRecSheActivity_ViewBinding implements Unbinder {
  private ManRecSheActivity target;

  public ManRecSheActivity_ViewBinding(ManRecSheActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ManRecSheActivity_ViewBinding(ManRecSheActivity target, View source) {
    this.target = target;

    target.return_btn = Utils.findRequiredViewAsType(source, R.id.toolbar_left_btn, "field 'return_btn'", Button.class);
  }

  @Override
  public void unbind() {
    ManRecSheActivity target = this.target;
    // A second unbind throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.return_btn = null;
  }
}
