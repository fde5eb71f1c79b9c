/*
 * Looks up the toolbar back button and the RecyclerView by id, assigns them to the activity's
 * return_btn and recyclerView fields, and nulls both on unbind. Both lookups are required and
 * typed, so a layout that lacks either id, or holds the wrong view class, fails at bind time
 * instead of leaving a null field. A second unbind throws IllegalStateException.
 */
package com.weltalor.activities.autoRepair;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weltalor.activities.R;

public class LianTuPersonInfoActivity_ViewBinding implements Unbinder {
  private LianTuPersonInfoActivity target;

  @UiThread
  public LianTuPersonInfoActivity_ViewBinding(LianTuPersonInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LianTuPersonInfoActivity_ViewBinding(LianTuPersonInfoActivity target, View source) {
    this.target = target;

    target.return_btn = Utils.findRequiredViewAsType(source, R.id.toolbar_left_btn, "field 'return_btn'", Button.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LianTuPersonInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.return_btn = null;
    target.recyclerView = null;
  }
}
