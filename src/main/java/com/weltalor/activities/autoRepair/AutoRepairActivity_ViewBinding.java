/*
 * Binds the WebView with id wv_produce to an AutoRepairActivity's wv_produce field, and clears
 * that field again on unbind. The one-argument constructor searches the activity's window decor
 * view, so it only finds the WebView once the layout is set.
 */
package com.weltalor.activities.autoRepair;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weltalor.activities.R;

public class AutoRepairActivity_ViewBinding implements Unbinder {
  private AutoRepairActivity target;

  @UiThread
  public AutoRepairActivity_ViewBinding(AutoRepairActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AutoRepairActivity_ViewBinding(AutoRepairActivity target, View source) {
    this.target = target;

    target.wv_produce = Utils.findRequiredViewAsType(source, R.id.wv_produce, "field 'wv_produce'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AutoRepairActivity target = this.target;
    // target doubles as the already-unbound flag: it is nulled before the field is cleared, so a
    // second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wv_produce = null;
  }
}
