/*
 * Binds the thirteen views of OrderNoticeActivity's layout to its fields by resource ID and clears
 * them again in unbind(). No click handlers are attached here; the activity sets its own listeners
 * in initData.
 */
package com.weltalor.activities.orderSystem;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weltalor.activities.R;

public class OrderNoticeActivity_ViewBinding implements Unbinder {
  private OrderNoticeActivity target;

  /**
   * Searches the whole window through its decor view, so it must run after setContentView, as in
   * OrderNoticeActivity.onCreate before ButterKnife.bind(this).
   */
  public OrderNoticeActivity_ViewBinding(OrderNoticeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws if the ID is absent or the view has a different type, so a missing view
   * fails at bind time rather than as a null field once initData runs.
   */
  public OrderNoticeActivity_ViewBinding(OrderNoticeActivity target, View source) {
    this.target = target;

    // The back button comes from the toolbar's left-button ID, the same ID InstallDetailActivity
    // binds for its click handler.
    target.back_btn = Utils.findRequiredViewAsType(source, R.id.toolbar_left_btn, "field 'back_btn'", Button.class);
    target.no_notice_tv = Utils.findRequiredViewAsType(source, R.id.no_notice_tv, "field 'no_notice_tv'", TextView.class);
    target.notice_title = Utils.findRequiredViewAsType(source, R.id.notice_title, "field 'notice_title'", TextView.class);
    target.content_tv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'content_tv'", TextView.class);
    target.notice_img = Utils.findRequiredViewAsType(source, R.id.notice_img, "field 'notice_img'", ImageView.class);
    target.holiday_rb = Utils.findRequiredViewAsType(source, R.id.holiday_rb, "field 'holiday_rb'", RadioButton.class);
    target.noHoliday_rb = Utils.findRequiredViewAsType(source, R.id.noHoliday_rb, "field 'noHoliday_rb'", RadioButton.class);
    target.hangUpStartTime_tv = Utils.findRequiredViewAsType(source, R.id.hangUpStartTime_tv, "field 'hangUpStartTime_tv'", TextView.class);
    target.hangUpEndTime_tv = Utils.findRequiredViewAsType(source, R.id.hangUpEndTime_tv, "field 'hangUpEndTime_tv'", TextView.class);
    target.remake_et = Utils.findRequiredViewAsType(source, R.id.remake_et, "field 'remake_et'", EditText.class);
    target.commit_btn = Utils.findRequiredViewAsType(source, R.id.commit_btn, "field 'commit_btn'", Button.class);
    target.skip_tv = Utils.findRequiredViewAsType(source, R.id.skip_tv, "field 'skip_tv'", TextView.class);
    target.notice_rl = Utils.findRequiredViewAsType(source, R.id.notice_rl, "field 'notice_rl'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    OrderNoticeActivity target = this.target;
    // A second unbind() throws, because the first call clears target before nulling the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back_btn = null;
    target.no_notice_tv = null;
    target.notice_title = null;
    target.content_tv = null;
    target.notice_img = null;
    target.holiday_rb = null;
    target.noHoliday_rb = null;
    target.hangUpStartTime_tv = null;
    target.hangUpEndTime_tv = null;
    target.remake_et = null;
    target.commit_btn = null;
    target.skip_tv = null;
    target.notice_rl = null;
  }
}
