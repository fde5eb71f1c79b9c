/*
 * Finds the RecyclerView and the two toolbar views of BuyEntInvActivity under a root view, stores
 * them in its fields, and clears them on unbind.
 */
package com.weltalor.activities.stock;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weltalor.activities.R;

public class BuyEntInvActivity_ViewBinding implements Unbinder {
  private BuyEntInvActivity target;

  public BuyEntInvActivity_ViewBinding(BuyEntInvActivity target) {
    // The decor view is the search root when no other view is given, covering the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public BuyEntInvActivity_ViewBinding(BuyEntInvActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view found is not of the requested class.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.activity_buyEntInv_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.right_tv = Utils.findRequiredViewAsType(source, R.id.toolbar_right_tv, "field 'right_tv'", TextView.class);
    target.return_btn = Utils.findRequiredViewAsType(source, R.id.toolbar_left_btn, "field 'return_btn'", Button.class);
  }

  @Override
  public void unbind() {
    BuyEntInvActivity target = this.target;
    // Calling unbind twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.right_tv = null;
    target.return_btn = null;
  }
}
