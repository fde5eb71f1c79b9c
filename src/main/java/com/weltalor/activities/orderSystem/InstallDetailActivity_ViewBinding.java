/*
 * Wires InstallDetailActivity's views to its fields, and sends taps on the four drawing images,
 * the commit button and the toolbar's left button to the activity's single onClick(View) method.
 * The constructor looks up each view by resource ID under the given root, casts it to the field's
 * type and stores it in the activity. It also keeps each clickable view in this object's own
 * fields so that unbind() can detach the listeners later. unbind() may run only once, and
 * afterwards every bound field of the activity is null.
 */
package com.weltalor.activities.orderSystem;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.weltalor.activities.R;

public class InstallDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind() sets it to null, and a second unbind() call is
   * detected by finding it already null.
   */
  private InstallDetailActivity target;

  /**
   * Held only so unbind() can remove the click listener. The activity never sees these references.
   */
  private View constructionDrawing1View;
  private View constructionDrawing3View;
  private View constructionDrawing4View;
  private View constructionDrawing2View;
  private View confirmCommitBtnView;
  private View toolbarLeftBtnView;

  /**
   * Uses the window's decor view as the search root, so any ID in the activity's whole view
   * hierarchy can be found. The content view must already be set when this runs.
   */
  public InstallDetailActivity_ViewBinding(InstallDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws if the ID is missing under source or if the view has another type. A layout
   * change that drops or retypes one of these IDs therefore fails here, not later as a null field
   * in the activity.
   */
  public InstallDetailActivity_ViewBinding(final InstallDetailActivity target, View source) {
    this.target = target;

    View view;
    target.vercode_ll = Utils.findRequiredViewAsType(source, R.id.verCode_ll, "field 'vercode_ll'", LinearLayout.class);
    target.plateName_tv = Utils.findRequiredViewAsType(source, R.id.plateName_tv, "field 'plateName_tv'", TextView.class);
    target.orderId_tv = Utils.findRequiredViewAsType(source, R.id.orderId_tv, "field 'orderId_tv'", TextView.class);
    target.installPrice_tv = Utils.findRequiredViewAsType(source, R.id.installPrice_tv, "field 'installPrice_tv'", TextView.class);
    target.technicalSupport_tv = Utils.findRequiredViewAsType(source, R.id.technicalSupport_tv, "field 'technicalSupport_tv'", TextView.class);
    // The field name and the resource ID differ here, so renaming either one means checking the
    // other.
    target.ownerNumber_tv = Utils.findRequiredViewAsType(source, R.id.customPhone_tv, "field 'ownerNumber_tv'", TextView.class);
    target.orderDate_tv = Utils.findRequiredViewAsType(source, R.id.orderDate_tv, "field 'orderDate_tv'", TextView.class);
    target.orderInfo_tv = Utils.findRequiredViewAsType(source, R.id.orderInformation_tv, "field 'orderInfo_tv'", TextView.class);
    target.importantInfo_tv = Utils.findRequiredViewAsType(source, R.id.importantInfo_tv, "field 'importantInfo_tv'", TextView.class);
    target.confirmation_img = Utils.findRequiredViewAsType(source, R.id.confirmation, "field 'confirmation_img'", ImageView.class);
    // The description names both the field and the method, so a failed lookup reports everything
    // that depends on this ID.
    view = Utils.findRequiredView(source, R.id.constructionDrawing1, "field 'constructionDrawing1' and method 'onClick'");
    target.constructionDrawing1 = Utils.castView(view, R.id.constructionDrawing1, "field 'constructionDrawing1'", ImageView.class);
    constructionDrawing1View = view;
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // dispatched. Every clickable view hands its click to the same target.onClick, which has to
    // tell the views apart by their IDs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.constructionDrawing2, "field 'constructionDrawing2' and method 'onClick'");
    target.constructionDrawing2 = Utils.castView(view, R.id.constructionDrawing2, "field 'constructionDrawing2'", ImageView.class);
    constructionDrawing2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.constructionDrawing3, "field 'constructionDrawing3' and method 'onClick'");
    target.constructionDrawing3 = Utils.castView(view, R.id.constructionDrawing3, "field 'constructionDrawing3'", ImageView.class);
    constructionDrawing3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.constructionDrawing4, "field 'constructionDrawing4' and method 'onClick'");
    target.constructionDrawing4 = Utils.castView(view, R.id.constructionDrawing4, "field 'constructionDrawing4'", ImageView.class);
    constructionDrawing4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The ID ends in _tv, but the view must be an EditText or the cast fails.
    target.installationNotes_et = Utils.findRequiredViewAsType(source, R.id.installationNotes_tv, "field 'installationNotes_et'", EditText.class);
    view = Utils.findRequiredView(source, R.id.confirm_commit_btn, "field 'confirm_commit_btn' and method 'onClick'");
    target.confirm_commit_btn = Utils.castView(view, R.id.confirm_commit_btn, "field 'confirm_commit_btn'", Button.class);
    confirmCommitBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.confirmation_tv = Utils.findRequiredViewAsType(source, R.id.confirmation_tv, "field 'confirmation_tv'", TextView.class);
    // Only a click handler is attached here; the activity has no field for this button.
    view = Utils.findRequiredView(source, R.id.toolbar_left_btn, "method 'onClick'");
    toolbarLeftBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    InstallDetailActivity target = this.target;
    // Because target is cleared before anything else, any later call finds it null and stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vercode_ll = null;
    target.plateName_tv = null;
    target.orderId_tv = null;
    target.installPrice_tv = null;
    target.technicalSupport_tv = null;
    target.ownerNumber_tv = null;
    target.orderDate_tv = null;
    target.orderInfo_tv = null;
    target.importantInfo_tv = null;
    target.confirmation_img = null;
    target.constructionDrawing1 = null;
    target.constructionDrawing2 = null;
    target.constructionDrawing3 = null;
    target.constructionDrawing4 = null;
    target.installationNotes_et = null;
    target.confirm_commit_btn = null;
    target.confirmation_tv = null;

    // Removing the listeners drops the anonymous classes that capture the activity, so these views
    // no longer reference it.
    constructionDrawing1View.setOnClickListener(null);
    constructionDrawing1View = null;
    constructionDrawing2View.setOnClickListener(null);
    constructionDrawing2View = null;
    constructionDrawing3View.setOnClickListener(null);
    constructionDrawing3View = null;
    constructionDrawing4View.setOnClickListener(null);
    constructionDrawing4View = null;
    confirmCommitBtnView.setOnClickListener(null);
    confirmCommitBtnView = null;
    toolbarLeftBtnView.setOnClickListener(null);
    toolbarLeftBtnView = null;
  }
}
