/*
 * Looks up the activity's views by id under a root view, assigns them to its fields, and routes
 * clicks on the back button, the voucher image and the confirm button to
 * PayDepositActivity.onClick through debouncing listeners. The one-argument constructor uses the
 * window's decor view as the root. unbind clears each field it set and detaches the three
 * listeners, and a second call throws.
 */
package com.weltalor.activities.orderSystem;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.weltalor.activities.R;

public class PayDepositActivity_ViewBinding implements Unbinder {
    private PayDepositActivity target;

    /**
     * The three clickable views are kept so that unbind can detach their listeners.
     */
    private View view7f0805b8;
    private View view7f080429;
    private View view7f0801c9;

    public PayDepositActivity_ViewBinding(PayDepositActivity target) {
        // Uses the whole window's decor view as the root for every id lookup.
        this(target, target.getWindow().getDecorView());
    }

    public PayDepositActivity_ViewBinding(final PayDepositActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup is required: a missing id or a view of another type throws, and the quoted
        // field name appears in the message.
        target.title_tv = Utils.findRequiredViewAsType(source, R.id.toolbar_title_tv, "field 'title_tv'", TextView.class);
        target.account_name_tv = Utils.findRequiredViewAsType(source, R.id.account_name_tv, "field 'account_name_tv'", TextView.class);
        target.account_number_tv = Utils.findRequiredViewAsType(source, R.id.account_number_tv, "field 'account_number_tv'", TextView.class);
        target.weChat_account_name_tv = Utils.findRequiredViewAsType(source, R.id.weChat_account_name_tv, "field 'weChat_account_name_tv'", TextView.class);
        target.weChat_account_number_tv = Utils.findRequiredViewAsType(source, R.id.weChat_account_number_tv, "field 'weChat_account_number_tv'", TextView.class);
        target.wechatCode_img = Utils.findRequiredViewAsType(source, R.id.wechatCode_img, "field 'wechatCode_img'", ImageView.class);
        target.alipayCode_img = Utils.findRequiredViewAsType(source, R.id.alipayCode_img, "field 'alipayCode_img'", ImageView.class);
        // The back button is both assigned to a field and given a click listener, so one lookup
        // serves both.
        view = Utils.findRequiredView(source, R.id.toolbar_left_btn, "field 'toolbar_left_btn' and method 'onClick'");
        target.toolbar_left_btn = Utils.castView(view, R.id.toolbar_left_btn, "field 'toolbar_left_btn'", Button.class);
        view7f0805b8 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", Spinner.class);
        view = Utils.findRequiredView(source, R.id.payment_voucher_img, "field 'payment_voucher_img' and method 'onClick'");
        target.payment_voucher_img = Utils.castView(view, R.id.payment_voucher_img, "field 'payment_voucher_img'", ImageView.class);
        view7f080429 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.name_tv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'name_tv'", EditText.class);
        target.phone_tv = Utils.findRequiredViewAsType(source, R.id.phone_tv, "field 'phone_tv'", EditText.class);
        target.recharge_amount_tv = Utils.findRequiredViewAsType(source, R.id.recharge_amount_tv, "field 'recharge_amount_tv'", EditText.class);
        // confirm_btn gets only a listener, since the activity has no field for it.
        view = Utils.findRequiredView(source, R.id.confirm_btn, "method 'onClick'");
        view7f0801c9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        PayDepositActivity target = this.target;
        // target is null after the first unbind, so a repeated call throws instead of clearing
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.title_tv = null;
        target.account_name_tv = null;
        target.account_number_tv = null;
        target.weChat_account_name_tv = null;
        target.weChat_account_number_tv = null;
        target.wechatCode_img = null;
        target.alipayCode_img = null;
        target.toolbar_left_btn = null;
        target.spinner = null;
        target.payment_voucher_img = null;
        target.name_tv = null;
        target.phone_tv = null;
        target.recharge_amount_tv = null;
        // Detaching the listeners stops these views from calling back into the activity once it
        // has been unbound.
        view7f0805b8.setOnClickListener(null);
        view7f0805b8 = null;
        view7f080429.setOnClickListener(null);
        view7f080429 = null;
        view7f0801c9.setOnClickListener(null);
        view7f0801c9 = null;
    }
}
