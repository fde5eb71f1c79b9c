/*
 * Binds OrderCompletedActivity's four view fields to their layout ids and clears them again on
 * unbind. The one-argument constructor searches the window's decor view, so setContentView must
 * have run first.
 */
package com.weltalor.activities.business;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weltalor.activities.R;

public class OrderCompletedActivity_ViewBinding implements Unbinder {
    private OrderCompletedActivity target;

    public OrderCompletedActivity_ViewBinding(OrderCompletedActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public OrderCompletedActivity_ViewBinding(OrderCompletedActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type, and the quoted
        // field name appears in that error.
        target.orderDet_ll = Utils.findRequiredViewAsType(source, R.id.orderDet_ll, "field 'orderDet_ll'", LinearLayout.class);
        target.finish_btn = Utils.findRequiredViewAsType(source, R.id.finish_btn, "field 'finish_btn'", Button.class);
        target.carNumber_tv = Utils.findRequiredViewAsType(source, R.id.carNumber_tv, "field 'carNumber_tv'", TextView.class);
        // return_btn is found through toolbar_left_btn, the same id that onClick tests for.
        target.return_btn = Utils.findRequiredViewAsType(source, R.id.toolbar_left_btn, "field 'return_btn'", Button.class);
    }

    @Override
    public void unbind() {
        OrderCompletedActivity target = this.target;
        // The target is dropped before the fields are cleared, so a second unbind throws instead
        // of quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.orderDet_ll = null;
        target.finish_btn = null;
        target.carNumber_tv = null;
        target.return_btn = null;
    }
}
