/*
 * Connects FeedBackActivity's @BindView fields to views found in a source view, and wires the
 * typeCon and platformCon rows to its onClick through debouncing listeners. The one-argument
 * constructor uses the activity window's decor view as the source. unbind clears the fields and
 * detaches the listeners, and works only once.
 */
package com.weltalor.activities.business;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;

import com.weltalor.activities.R;

public class FeedBackActivity_ViewBinding implements Unbinder {
  private FeedBackActivity target;

  /**
   * Kept so unbind can remove the click listener from the platformCon row.
   */
  private View view2131231813;

  /**
   * Kept so unbind can remove the click listener from the typeCon row.
   */
  private View view2131232269;

  public FeedBackActivity_ViewBinding(FeedBackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FeedBackActivity_ViewBinding(final FeedBackActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception naming the field when the layout lacks the view.
    target.toolbar_title_tv = Utils.findRequiredViewAsType(source, R.id.toolbar_title_tv, "field 'toolbar_title_tv'", TextView.class);
    target.return_btn = Utils.findRequiredViewAsType(source, R.id.toolbar_left_btn, "field 'return_btn'", Button.class);
    target.commit_btn = Utils.findRequiredViewAsType(source, R.id.commit_btn, "field 'commit_btn'", Button.class);
    target.sale_phone_tv = Utils.findRequiredViewAsType(source, R.id.sale_phone_tv, "field 'sale_phone_tv'", TextView.class);
    target.chooseType_tv = Utils.findRequiredViewAsType(source, R.id.chooseType_tv, "field 'chooseType_tv'", TextView.class);
    target.choosePlate_tv = Utils.findRequiredViewAsType(source, R.id.choosePlate_tv, "field 'choosePlate_tv'", TextView.class);
    target.mPhotosSnpl = Utils.findRequiredViewAsType(source, R.id.add_img, "field 'mPhotosSnpl'", BGASortableNinePhotoLayout.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'editText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.typeCon, "method 'onClick'");
    view2131232269 = view;
    // DebouncingOnClickListener drops clicks that follow too quickly, so a fast double tap opens
    // one picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.platformCon, "method 'onClick'");
    view2131231813 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FeedBackActivity target = this.target;
    // A second unbind fails here because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_title_tv = null;
    target.return_btn = null;
    target.commit_btn = null;
    target.sale_phone_tv = null;
    target.chooseType_tv = null;
    target.choosePlate_tv = null;
    target.mPhotosSnpl = null;
    target.editText = null;

    view2131232269.setOnClickListener(null);
    view2131232269 = null;
    view2131231813.setOnClickListener(null);
    view2131231813 = null;
  }
}
