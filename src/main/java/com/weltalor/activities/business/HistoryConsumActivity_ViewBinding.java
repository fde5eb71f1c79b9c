/*
 * Binds the history activity's list, toolbar title and back button to its fields by looking each
 * id up in a source view, and nulls them again on unbind.
 */
package com.weltalor.activities.business;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weltalor.activities.R;

public class HistoryConsumActivity_ViewBinding implements Unbinder {
  private HistoryConsumActivity target;

  public HistoryConsumActivity_ViewBinding(HistoryConsumActivity target) {
    // Uses the window's decor view as the source, so the ids are searched across the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public HistoryConsumActivity_ViewBinding(HistoryConsumActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.activity_hisCon_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.toolbar_title_tv = Utils.findRequiredViewAsType(source, R.id.toolbar_title_tv, "field 'toolbar_title_tv'", TextView.class);
    target.return_btn = Utils.findRequiredViewAsType(source, R.id.toolbar_left_btn, "field 'return_btn'", Button.class);
  }

  @Override
  public void unbind() {
    HistoryConsumActivity target = this.target;
    // Target is cleared on the first unbind, so a second call throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.toolbar_title_tv = null;
    target.return_btn = null;
  }
}
