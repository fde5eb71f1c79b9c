/*
 * Binds the seven view fields of MainMatBackActivity to the views with matching ids and clears all
 * of them on unbind; the one-argument constructor looks them up in the activity's decor view, so
 * it has to run after setContentView.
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

public class MainMatBackActivity_ViewBinding implements Unbinder {
  private MainMatBackActivity target;

  public MainMatBackActivity_ViewBinding(MainMatBackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainMatBackActivity_ViewBinding(MainMatBackActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent from source or the view is not of
    // the stated class, so a layout lacking any of these views fails at bind time.
    target.replyTitle_et = Utils.findRequiredViewAsType(source, R.id.replyTitle_et, "field 'replyTitle_et'", EditText.class);
    target.carNumber_et = Utils.findRequiredViewAsType(source, R.id.carNumber_et, "field 'carNumber_et'", EditText.class);
    target.maintenance_time_rl = Utils.findRequiredViewAsType(source, R.id.maintenance_time_rl, "field 'maintenance_time_rl'", RelativeLayout.class);
    target.maintenance_time_tv = Utils.findRequiredViewAsType(source, R.id.maintenance_time_tv, "field 'maintenance_time_tv'", TextView.class);
    target.remark_et = Utils.findRequiredViewAsType(source, R.id.remark_et, "field 'remark_et'", EditText.class);
    target.confirm_btn = Utils.findRequiredViewAsType(source, R.id.confirm_btn, "field 'confirm_btn'", Button.class);
    target.return_btn = Utils.findRequiredViewAsType(source, R.id.toolbar_left_btn, "field 'return_btn'", Button.class);
  }

  @Override
  public void unbind() {
    MainMatBackActivity target = this.target;
    // target is cleared before the fields, so a second unbind throws here rather than running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references keeps the activity from holding its views after unbinding.
    target.replyTitle_et = null;
    target.carNumber_et = null;
    target.maintenance_time_rl = null;
    target.maintenance_time_tv = null;
    target.remark_et = null;
    target.confirm_btn = null;
    target.return_btn = null;
  }
}
