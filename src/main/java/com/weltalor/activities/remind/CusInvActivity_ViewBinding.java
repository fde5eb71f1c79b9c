/*
 * Binds CusInvActivity's recycler view and back button to their layout views and clears them
 * again. The one-argument constructor looks them up in the window's decor view. unbind nulls both
 * fields and throws IllegalStateException if it is called a second time.
 */
package com.weltalor.activities.remind;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weltalor.activities.R;

public class CusInvActivity_ViewBinding implements Unbinder {
  private CusInvActivity target;

  public CusInvActivity_ViewBinding(CusInvActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CusInvActivity_ViewBinding(CusInvActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.activity_cusInv_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.return_btn = Utils.findRequiredViewAsType(source, R.id.toolbar_left_btn, "field 'return_btn'", Button.class);
  }

  @Override
  public void unbind() {
    CusInvActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.return_btn = null;
  }
}
