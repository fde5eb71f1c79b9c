/*
 * Binds AddNewTaskActivity's nine view fields to their views in the layout and clears them again.
 * The one-argument constructor searches the activity's window decor view. The two-argument
 * constructor looks up each id under the given root and fails if a view is missing or has another
 * type, naming the field in the error.
 */
package com.weltalor.activities.remind;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weltalor.activities.R;

public class AddNewTaskActivity_ViewBinding implements Unbinder {
  private AddNewTaskActivity target;

  public AddNewTaskActivity_ViewBinding(AddNewTaskActivity target) {
    // Uses the decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public AddNewTaskActivity_ViewBinding(AddNewTaskActivity target, View source) {
    this.target = target;

    target.return_btn = Utils.findRequiredViewAsType(source, R.id.toolbar_left_btn, "field 'return_btn'", Button.class);
    target.remindTime_rl = Utils.findRequiredViewAsType(source, R.id.dailyTask_remindTime_rl, "field 'remindTime_rl'", RelativeLayout.class);
    target.remindName_rl = Utils.findRequiredViewAsType(source, R.id.dailyTask_remindName_rl, "field 'remindName_rl'", RelativeLayout.class);
    target.remindTime_tv = Utils.findRequiredViewAsType(source, R.id.dailyTask_remindTime_tv, "field 'remindTime_tv'", TextView.class);
    target.remindName_tv = Utils.findRequiredViewAsType(source, R.id.dailyTask_remindName_tv, "field 'remindName_tv'", TextView.class);
    target.affirm_btn = Utils.findRequiredViewAsType(source, R.id.affirm_btn, "field 'affirm_btn'", Button.class);
    target.title_et = Utils.findRequiredViewAsType(source, R.id.dailyTask_title_et, "field 'title_et'", EditText.class);
    target.content_et = Utils.findRequiredViewAsType(source, R.id.dailyTask_content_et, "field 'content_et'", EditText.class);
    target.remark_et = Utils.findRequiredViewAsType(source, R.id.dailyTask_remark_et, "field 'remark_et'", EditText.class);
  }

  @Override
  public void unbind() {
    AddNewTaskActivity target = this.target;
    // unbind may run only once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields so that a repeated call is detected.
    this.target = null;

    target.return_btn = null;
    target.remindTime_rl = null;
    target.remindName_rl = null;
    target.remindTime_tv = null;
    target.remindName_tv = null;
    target.affirm_btn = null;
    target.title_et = null;
    target.content_et = null;
    target.remark_et = null;
  }
}
