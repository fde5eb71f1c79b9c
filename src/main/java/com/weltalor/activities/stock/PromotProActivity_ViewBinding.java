/*
 * Connects PromotProActivity to its layout. The two-argument constructor looks up each view by id
 * under the given root and stores it in the matching activity field, and unbind clears those
 * fields again. The one-argument constructor uses the activity window's decor view as that root,
 * so the content view must already be set. Every lookup is required: a missing id or a view of
 * another class fails with an exception whose text names the field.
 */
package com.weltalor.activities.stock;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weltalor.activities.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class PromotProActivity_ViewBinding implements Unbinder {
  private PromotProActivity target;

  public PromotProActivity_ViewBinding(PromotProActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PromotProActivity_ViewBinding(PromotProActivity target, View source) {
    this.target = target;

    target.search_edit = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'search_edit'", EditText.class);
    target.quickSearch_rl = Utils.findRequiredViewAsType(source, R.id.quickSearch_rl, "field 'quickSearch_rl'", RelativeLayout.class);
    target.proProRecycler = Utils.findRequiredViewAsType(source, R.id.proPro_recycler, "field 'proProRecycler'", RecyclerView.class);
    // Field names and ids differ here: the toolbar's left text view fills selClassify and its
    // right button fills add_newProduct.
    target.selClassify = Utils.findRequiredViewAsType(source, R.id.toolbar_left_tv, "field 'selClassify'", TextView.class);
    target.add_newProduct = Utils.findRequiredViewAsType(source, R.id.toolbar_right_btn, "field 'add_newProduct'", Button.class);
    target.toolbar_title_tv = Utils.findRequiredViewAsType(source, R.id.toolbar_title_tv, "field 'toolbar_title_tv'", TextView.class);
    target.onlShow_check = Utils.findRequiredViewAsType(source, R.id.activity_proPro_onlShow_check, "field 'onlShow_check'", CheckBox.class);
    target.white_bg_rl = Utils.findRequiredViewAsType(source, R.id.white_bg_rl, "field 'white_bg_rl'", RelativeLayout.class);
    target.blue_bg_rl = Utils.findRequiredViewAsType(source, R.id.blue_bg_rl, "field 'blue_bg_rl'", RelativeLayout.class);
    target.total_tv = Utils.findRequiredViewAsType(source, R.id.total_tv, "field 'total_tv'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
  }

  @Override
  public void unbind() {
    PromotProActivity target = this.target;
    // Unbinding twice throws, because target is cleared on the first call. Clearing it before the
    // fields keeps any later call from touching the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.search_edit = null;
    target.quickSearch_rl = null;
    target.proProRecycler = null;
    target.selClassify = null;
    target.add_newProduct = null;
    target.toolbar_title_tv = null;
    target.onlShow_check = null;
    target.white_bg_rl = null;
    target.blue_bg_rl = null;
    target.total_tv = null;
    target.refreshLayout = null;
  }
}
