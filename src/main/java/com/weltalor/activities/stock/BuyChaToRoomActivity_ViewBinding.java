/*
 * Looks up the five views BuyChaToRoomActivity uses, stores them in its fields, and clears them
 * again on unbind.
 */
package com.weltalor.activities.stock;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weltalor.activities.R;

public class BuyChaToRoomActivity_ViewBinding implements Unbinder {
  private BuyChaToRoomActivity target;

  public BuyChaToRoomActivity_ViewBinding(BuyChaToRoomActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public BuyChaToRoomActivity_ViewBinding(BuyChaToRoomActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view is of another class, so
    // a layout that drops one of these ids fails at bind time.
    target.return_btn = Utils.findRequiredViewAsType(source, R.id.toolbar_left_btn, "field 'return_btn'", Button.class);
    target.batchPayments = Utils.findRequiredViewAsType(source, R.id.toolbar_right_tv, "field 'batchPayments'", TextView.class);
    target.sel_provider_img = Utils.findRequiredViewAsType(source, R.id.sel_provider_img, "field 'sel_provider_img'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.activity_buyChaToRoom_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.allMoney_tv = Utils.findRequiredViewAsType(source, R.id.activity_buyChaToRoom_allMoney_tv, "field 'allMoney_tv'", TextView.class);
  }

  @Override
  public void unbind() {
    BuyChaToRoomActivity target = this.target;
    // target is nulled by the first call, so a second unbind throws rather than silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity holding on to its views after unbinding.
    target.return_btn = null;
    target.batchPayments = null;
    target.sel_provider_img = null;
    target.recyclerView = null;
    target.allMoney_tv = null;
  }
}
