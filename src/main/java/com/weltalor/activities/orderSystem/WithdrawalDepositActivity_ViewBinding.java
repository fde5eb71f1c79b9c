/*
 * Binds WithdrawalDepositActivity's annotated fields to views found under a source view and routes
 * back_btn and confirm_btn clicks to its onClick through debouncing listeners. unbind reverses
 * this and may be called only once.
 */
package com.weltalor.activities.orderSystem;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.weltalor.activities.R;

public class WithdrawalDepositActivity_ViewBinding implements Unbinder {
    private WithdrawalDepositActivity target;

    /**
     * Kept so that unbind can detach the click listeners: the first belongs to the back button,
     * the second to the confirm button.
     */
    private View view2131231035;
    private View view2131231177;

    public WithdrawalDepositActivity_ViewBinding(WithdrawalDepositActivity target) {
        // Uses the window's decor view as the root, so the activity's layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public WithdrawalDepositActivity_ViewBinding(final WithdrawalDepositActivity target, View source) {
        this.target = target;

        View view;
        target.status_bar = Utils.findRequiredView(source, R.id.status_bar, "field 'status_bar'");
        target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", Spinner.class);
        target.bank_card_number_et = Utils.findRequiredViewAsType(source, R.id.bank_card_number_et, "field 'bank_card_number_et'", EditText.class);
        target.account_name_et = Utils.findRequiredViewAsType(source, R.id.account_name_et, "field 'account_name_et'", EditText.class);
        target.bank_name_et = Utils.findRequiredViewAsType(source, R.id.bank_name_et, "field 'bank_name_et'", EditText.class);
        // back_btn is both a bound field and a click source; confirm_btn below is only a click
        // source.
        view = Utils.findRequiredView(source, R.id.back_btn, "field 'back_btn' and method 'onClick'");
        target.back_btn = Utils.castView(view, R.id.back_btn, "field 'back_btn'", ImageView.class);
        view2131231035 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.confirm_btn, "method 'onClick'");
        view2131231177 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        WithdrawalDepositActivity target = this.target;
        // A second unbind throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.status_bar = null;
        target.spinner = null;
        target.bank_card_number_et = null;
        target.account_name_et = null;
        target.bank_name_et = null;
        target.back_btn = null;

        view2131231035.setOnClickListener(null);
        view2131231035 = null;
        view2131231177.setOnClickListener(null);
        view2131231177 = null;
    }
}
