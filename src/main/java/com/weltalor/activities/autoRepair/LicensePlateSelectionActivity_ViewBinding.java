/*
 * Wires each of the nine logo TextViews of a LicensePlateSelectionActivity. For each logo it finds
 * the view by id, casts it into the matching activity field, keeps its own reference to the view,
 * and sets a debouncing click listener that forwards to the activity's onClick. unbind nulls the
 * activity fields first, then removes each listener and drops the kept reference, so the views no
 * longer call back into the activity. The constructor must run before unbind, and unbind may run
 * only once.
 */
package com.weltalor.activities.autoRepair;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.weltalor.activities.R;

public class LicensePlateSelectionActivity_ViewBinding implements Unbinder {
  private LicensePlateSelectionActivity target;

  /**
   * These references exist so unbind can still reach each view to detach its listener after the
   * activity's fields have been nulled.
   */
  private View toyotaLogoClickView;
  private View cadillacLogoClickView;
  private View buickLogoClickView;
  private View jeepLogoClickView;
  private View nissanLogoClickView;
  private View peugeotLogoClickView;
  private View opelLogoClickView;
  private View modernLogoClickView;
  private View mazdaLogoClickView;

  @UiThread
  public LicensePlateSelectionActivity_ViewBinding(LicensePlateSelectionActivity target) {
    // With no explicit root, views are searched in the activity's whole window through its decor
    // view, so this only works after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LicensePlateSelectionActivity_ViewBinding(final LicensePlateSelectionActivity target,
      View source) {
    // target is stored first; unbind checks it to detect a second call.
    this.target = target;

    // One local is reused for each logo in turn: each view is found, cast, saved and given its
    // listener before the next lookup overwrites it.
    View view;
    // findRequiredView fails if the id is missing. The message names both the field and onClick
    // because the one view serves both bindings.
    view = Utils.findRequiredView(source, R.id.toyota_logo, "field 'toyota_logo' and method 'onClick'");
    // castView checks that the found view really is a TextView before it is assigned to the field.
    target.toyota_logo = Utils.castView(view, R.id.toyota_logo, "field 'toyota_logo'", TextView.class);
    toyotaLogoClickView = view;
    // The debouncing listener ignores rapid repeat taps, so a quick double tap does not launch the
    // model screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the tapped view, so onClick's switch on its id selects the matching case.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cadillac_logo, "field 'cadillac_logo' and method 'onClick'");
    target.cadillac_logo = Utils.castView(view, R.id.cadillac_logo, "field 'cadillac_logo'", TextView.class);
    cadillacLogoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.buick_logo, "field 'buick_logo' and method 'onClick'");
    target.buick_logo = Utils.castView(view, R.id.buick_logo, "field 'buick_logo'", TextView.class);
    buickLogoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.jeep_logo, "field 'jeep_logo' and method 'onClick'");
    target.jeep_logo = Utils.castView(view, R.id.jeep_logo, "field 'jeep_logo'", TextView.class);
    jeepLogoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.nissan_logo, "field 'nissan_logo' and method 'onClick'");
    target.nissan_logo = Utils.castView(view, R.id.nissan_logo, "field 'nissan_logo'", TextView.class);
    nissanLogoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.peugeot_logo, "field 'peugeot_logo' and method 'onClick'");
    target.peugeot_logo = Utils.castView(view, R.id.peugeot_logo, "field 'peugeot_logo'", TextView.class);
    peugeotLogoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.opel_logo, "field 'opel_logo' and method 'onClick'");
    target.opel_logo = Utils.castView(view, R.id.opel_logo, "field 'opel_logo'", TextView.class);
    opelLogoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.modern_logo, "field 'modern_logo' and method 'onClick'");
    target.modern_logo = Utils.castView(view, R.id.modern_logo, "field 'modern_logo'", TextView.class);
    modernLogoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Every logo follows the same find, cast, save and listen steps. Adding a logo needs all four,
    // plus its own saved-view field and its release in unbind.
    view = Utils.findRequiredView(source, R.id.mazda_logo, "field 'mazda_logo' and method 'onClick'");
    target.mazda_logo = Utils.castView(view, R.id.mazda_logo, "field 'mazda_logo'", TextView.class);
    mazdaLogoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local so the field can be cleared while the old target is still used to null its
    // views.
    LicensePlateSelectionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toyota_logo = null;
    target.cadillac_logo = null;
    target.buick_logo = null;
    target.jeep_logo = null;
    target.nissan_logo = null;
    target.peugeot_logo = null;
    target.opel_logo = null;
    target.modern_logo = null;
    target.mazda_logo = null;

    // The saved views are used because the target's fields were nulled above. Without this, each
    // view would keep a listener that holds the final target reference.
    toyotaLogoClickView.setOnClickListener(null);
    toyotaLogoClickView = null;
    cadillacLogoClickView.setOnClickListener(null);
    cadillacLogoClickView = null;
    buickLogoClickView.setOnClickListener(null);
    buickLogoClickView = null;
    jeepLogoClickView.setOnClickListener(null);
    jeepLogoClickView = null;
    nissanLogoClickView.setOnClickListener(null);
    nissanLogoClickView = null;
    peugeotLogoClickView.setOnClickListener(null);
    peugeotLogoClickView = null;
    opelLogoClickView.setOnClickListener(null);
    opelLogoClickView = null;
    modernLogoClickView.setOnClickListener(null);
    modernLogoClickView = null;
    mazdaLogoClickView.setOnClickListener(null);
    mazdaLogoClickView = null;
  }
}
