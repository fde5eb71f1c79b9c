/*
 * Connects QuickSearchActivity's annotated view fields to the views of its layout and disconnects
 * them again. The one-argument constructor searches the window's decor view, and the two-argument
 * one assigns each of the nine fields from the given source view. unbind nulls the same fields and
 * the stored target, and a second call throws.
 */
package com.weltalor.activities.business;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weltalor.activities.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class QuickSearchActivity_ViewBinding implements Unbinder {
  private QuickSearchActivity target;

  public QuickSearchActivity_ViewBinding(QuickSearchActivity target) {
    // The decor view is the root of the window, so every view set by setContentView can be found
    // under it.
    this(target, target.getWindow().getDecorView());
  }

  public QuickSearchActivity_ViewBinding(QuickSearchActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not of the given class; the quoted field
    // description is used in that error message.
    target.photo_btn = Utils.findRequiredViewAsType(source, R.id.toolbar_right_btn, "field 'photo_btn'", Button.class);
    target.return_btn = Utils.findRequiredViewAsType(source, R.id.toolbar_left_btn, "field 'return_btn'", Button.class);
    target.clear_search_record_tv = Utils.findRequiredViewAsType(source, R.id.clear_search_record_tv, "field 'clear_search_record_tv'", TextView.class);
    target.tv_tip = Utils.findRequiredViewAsType(source, R.id.search_record_tv, "field 'tv_tip'", TextView.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'et_search'", EditText.class);
    target.clear_tv = Utils.findRequiredViewAsType(source, R.id.clearTv_img, "field 'clear_tv'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.search_record_ll = Utils.findRequiredViewAsType(source, R.id.search_record_ll, "field 'search_record_ll'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
  }

  @Override
  public void unbind() {
    QuickSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind hit the check above.
    this.target = null;

    target.photo_btn = null;
    target.return_btn = null;
    target.clear_search_record_tv = null;
    target.tv_tip = null;
    target.et_search = null;
    target.clear_tv = null;
    target.recyclerView = null;
    target.search_record_ll = null;
    target.refreshLayout = null;
  }
}
