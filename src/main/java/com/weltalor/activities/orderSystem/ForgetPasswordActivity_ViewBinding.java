/*
 * Binds the views of a ForgetPasswordActivity layout to the activity's fields and sends clicks on
 * the toolbar left button and the finish button to the activity's onClick through debounced
 * listeners. The constructor finds each required view under the source view and casts it to the
 * expected type. It also keeps the two clickable views so that unbind can detach their listeners.
 * unbind clears everything once, and a second call throws.
 */
package com.weltalor.activities.orderSystem;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.weltalor.activities.R;

public class ForgetPasswordActivity_ViewBinding implements Unbinder {
  private ForgetPasswordActivity target;

  private View view7f0805b8;

  private View view7f080271;

  public ForgetPasswordActivity_ViewBinding(ForgetPasswordActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set or
    // the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public ForgetPasswordActivity_ViewBinding(final ForgetPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.oldPassword_et = Utils.findRequiredViewAsType(source, R.id.oldPassword_et, "field 'oldPassword_et'", EditText.class);
    target.setPassword_et = Utils.findRequiredViewAsType(source, R.id.setPassword_et, "field 'setPassword_et'", EditText.class);
    target.inputAgain_et = Utils.findRequiredViewAsType(source, R.id.inputAgain_et, "field 'inputAgain_et'", EditText.class);
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.toolbar_title_tv, "field 'title_tv'", TextView.class);
    // The description string names both the field and the method, for the error raised when the
    // view is missing.
    view = Utils.findRequiredView(source, R.id.toolbar_left_btn, "field 'toolbar_left_btn' and method 'onClick'");
    target.toolbar_left_btn = Utils.castView(view, R.id.toolbar_left_btn, "field 'toolbar_left_btn'", Button.class);
    // Keeps its own reference so unbind can still remove the listener after the activity's field
    // is nulled.
    view7f0805b8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.finish_btn, "field 'finish_btn' and method 'onClick'");
    target.finish_btn = Utils.castView(view, R.id.finish_btn, "field 'finish_btn'", ImageView.class);
    view7f080271 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ForgetPasswordActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.oldPassword_et = null;
    target.setPassword_et = null;
    target.inputAgain_et = null;
    target.title_tv = null;
    target.toolbar_left_btn = null;
    target.finish_btn = null;

    // Removing the listeners drops the anonymous listeners' hold on the activity.
    view7f0805b8.setOnClickListener(null);
    view7f0805b8 = null;
    view7f080271.setOnClickListener(null);
    view7f080271 = null;
  }
}
