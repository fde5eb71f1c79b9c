/*
 * Binds PayOrderActivity's return_btn field to the toolbar's left button, searching the window's
 * decor view when only the activity is given. unbind clears the field and may run once; a second
 * call throws IllegalStateException.
 */
package com.weltalor.activities.business;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weltalor.activities.R;

public class PayOrderActivity_ViewBinding implements Unbinder {
    private PayOrderActivity target;

    public PayOrderActivity_ViewBinding(PayOrderActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PayOrderActivity_ViewBinding(PayOrderActivity target, View source) {
        this.target = target;

        // A missing view, or one of another type, fails here, and the error names the quoted
        // field.
        target.return_btn = Utils.findRequiredViewAsType(source, R.id.toolbar_left_btn, "field 'return_btn'", Button.class);
    }

    @Override
    public void unbind() {
        PayOrderActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.return_btn = null;
    }
}
