/*
 * Binds the three SalesReturnActivity views marked with @BindView through required lookups in a
 * root view, and nulls them in unbind. The single-argument form uses the activity's decor view as
 * that root, so it must run after the layout is set.
 */
package com.weltalor.activities.stock;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weltalor.activities.R;

public class SalesReturnActivity_ViewBinding implements Unbinder {
  private SalesReturnActivity target;

  public SalesReturnActivity_ViewBinding(SalesReturnActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SalesReturnActivity_ViewBinding(SalesReturnActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.activity_saleReturn_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.addNew_tv = Utils.findRequiredViewAsType(source, R.id.toolbar_right_tv, "field 'addNew_tv'", TextView.class);
    target.return_btn = Utils.findRequiredViewAsType(source, R.id.toolbar_left_btn, "field 'return_btn'", Button.class);
  }

  @Override
  public void unbind() {
    SalesReturnActivity target = this.target;
    // Calling unbind twice throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.addNew_tv = null;
    target.return_btn = null;
  }
}
