/*
 * Binds a VideoClassificationActivity's back button and video player fields. The button also gets
 * a debouncing listener that forwards clicks to the activity's onClick. unbind clears both fields,
 * then detaches that listener through its own saved reference to the button, and throws
 * IllegalStateException if called again.
 */
package com.weltalor.activities.autoRepair;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.jzvd.JzvdStd;

import com.weltalor.activities.R;

public class VideoClassificationActivity_ViewBinding implements Unbinder {
  private VideoClassificationActivity target;

  /**
   * Kept because target.return_btn is nulled in unbind before the listener is removed.
   */
  private View returnBtnClickView;

  @UiThread
  public VideoClassificationActivity_ViewBinding(VideoClassificationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoClassificationActivity_ViewBinding(final VideoClassificationActivity target,
      View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the onClick binding, so the message names both.
    view = Utils.findRequiredView(source, R.id.toolbar_left_btn, "field 'return_btn' and method 'onClick'");
    target.return_btn = Utils.castView(view, R.id.toolbar_left_btn, "field 'return_btn'", Button.class);
    returnBtnClickView = view;
    // The debounce drops rapid repeat taps, so the back button does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The player is bound as a field only; no listener is attached to it here.
    target.videoplayer = Utils.findRequiredViewAsType(source, R.id.videoplayer, "field 'videoplayer'", JzvdStd.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoClassificationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.return_btn = null;
    target.videoplayer = null;

    // Removing the listener stops the button from holding the final target reference after unbind.
    returnBtnClickView.setOnClickListener(null);
    returnBtnClickView = null;
  }
}
