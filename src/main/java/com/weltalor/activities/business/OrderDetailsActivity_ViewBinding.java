/*
 * Binds the 28 view fields of OrderDetailsActivity to views found by id, and sets the same 28 back
 * to null on unbind. Construction runs every lookup at once against a single root view. Unbind may
 * run only once per binding, and after it the activity's view fields are null and must not be
 * used.
 */
package com.weltalor.activities.business;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weltalor.activities.R;

public class OrderDetailsActivity_ViewBinding implements Unbinder {
    private OrderDetailsActivity target;

    public OrderDetailsActivity_ViewBinding(OrderDetailsActivity target) {
        // With no root given, the decor view of the activity's window is searched, which holds the
        // layout only after setContentView.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Any root view containing all 28 ids can be passed here instead of the decor view.
     */
    public OrderDetailsActivity_ViewBinding(OrderDetailsActivity target, View source) {
        this.target = target;

        // Six buttons are bound in a row; each id carries an orderDet_ prefix that the field name
        // drops.
        target.commit_btn = Utils.findRequiredViewAsType(source, R.id.orderDet_commit_btn, "field 'commit_btn'", Button.class);
        target.account_btn = Utils.findRequiredViewAsType(source, R.id.orderDet_account_btn, "field 'account_btn'", Button.class);
        target.accountEntry_btn = Utils.findRequiredViewAsType(source, R.id.orderDet_accountEntry_btn, "field 'accountEntry_btn'", Button.class);
        target.unregister_btn = Utils.findRequiredViewAsType(source, R.id.orderDet_unregister_btn, "field 'unregister_btn'", Button.class);
        target.continueAccount_btn = Utils.findRequiredViewAsType(source, R.id.orderDet_continueAccount_btn, "field 'continueAccount_btn'", Button.class);
        target.accountEntry2_btn = Utils.findRequiredViewAsType(source, R.id.orderDet_accountEntry2_btn, "field 'accountEntry2_btn'", Button.class);
        // Three RecyclerView fields; the binding only finds them, so adapters and layout managers
        // are set elsewhere.
        target.service_recycler_view = Utils.findRequiredViewAsType(source, R.id.service_recycler_view, "field 'service_recycler_view'", RecyclerView.class);
        target.product_recycler_view = Utils.findRequiredViewAsType(source, R.id.product_recycler_view, "field 'product_recycler_view'", RecyclerView.class);
        target.payType_recyclerView = Utils.findRequiredViewAsType(source, R.id.payType_recyclerView, "field 'payType_recyclerView'", RecyclerView.class);
        // This return_btn is an ImageView found by its own return_btn id, unlike the Button of the
        // same name that OrderCompletedActivity finds through toolbar_left_btn.
        target.return_btn = Utils.findRequiredViewAsType(source, R.id.return_btn, "field 'return_btn'", ImageView.class);
        // The fields addSer, addPro and addPay differ from their ids add_ser, add_pro and add_pay;
        // the quoted string names the field, and that is what a failed lookup reports.
        target.addSer = Utils.findRequiredViewAsType(source, R.id.add_ser, "field 'addSer'", ImageView.class);
        target.addPro = Utils.findRequiredViewAsType(source, R.id.add_pro, "field 'addPro'", ImageView.class);
        target.addPay = Utils.findRequiredViewAsType(source, R.id.add_pay, "field 'addPay'", ImageView.class);
        target.add_voucher_btn = Utils.findRequiredViewAsType(source, R.id.add_voucher_btn, "field 'add_voucher_btn'", ImageView.class);
        // The class passed to each lookup must match the view type in the layout, so changing one
        // of these containers in the XML needs the same change here.
        target.member_inf_cl = Utils.findRequiredViewAsType(source, R.id.member_inf_cl, "field 'member_inf_cl'", ConstraintLayout.class);
        target.card_cl = Utils.findRequiredViewAsType(source, R.id.card_cl, "field 'card_cl'", ConstraintLayout.class);
        target.car_inf_cl = Utils.findRequiredViewAsType(source, R.id.car_inf_cl, "field 'car_inf_cl'", ConstraintLayout.class);
        // Ten TextView fields follow, and each is looked up by an id equal to its field name.
        target.totalAmo_tv = Utils.findRequiredViewAsType(source, R.id.totalAmo_tv, "field 'totalAmo_tv'", TextView.class);
        target.totalPay_tv = Utils.findRequiredViewAsType(source, R.id.totalPay_tv, "field 'totalPay_tv'", TextView.class);
        target.member_inf_tv = Utils.findRequiredViewAsType(source, R.id.member_inf_tv, "field 'member_inf_tv'", TextView.class);
        target.card_type_tv = Utils.findRequiredViewAsType(source, R.id.card_type_tv, "field 'card_type_tv'", TextView.class);
        target.car_owner_tv = Utils.findRequiredViewAsType(source, R.id.car_owner_tv, "field 'car_owner_tv'", TextView.class);
        target.contact_tv = Utils.findRequiredViewAsType(source, R.id.contact_tv, "field 'contact_tv'", TextView.class);
        target.car_brand_tv = Utils.findRequiredViewAsType(source, R.id.car_brand_tv, "field 'car_brand_tv'", TextView.class);
        target.car_type_tv = Utils.findRequiredViewAsType(source, R.id.car_type_tv, "field 'car_type_tv'", TextView.class);
        target.order_carNumber = Utils.findRequiredViewAsType(source, R.id.order_carNumber, "field 'order_carNumber'", TextView.class);
        target.meal_name_tv = Utils.findRequiredViewAsType(source, R.id.meal_name_tv, "field 'meal_name_tv'", TextView.class);
        // Each lookup is independent of the others, so the order of these lines has no effect on
        // the result.
        target.look_over_img = Utils.findRequiredViewAsType(source, R.id.look_over_img, "field 'look_over_img'", ImageView.class);
    }

    @Override
    public void unbind() {
        OrderDetailsActivity target = this.target;
        // A binding can be cleared only once; the target reference is dropped first so a repeated
        // call fails at once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is nulled here in the same order, so adding a binding
        // means adding a line to both methods.
        target.commit_btn = null;
        target.account_btn = null;
        target.accountEntry_btn = null;
        target.unregister_btn = null;
        target.continueAccount_btn = null;
        target.accountEntry2_btn = null;
        target.service_recycler_view = null;
        target.product_recycler_view = null;
        target.payType_recyclerView = null;
        target.return_btn = null;
        target.addSer = null;
        target.addPro = null;
        target.addPay = null;
        target.add_voucher_btn = null;
        target.member_inf_cl = null;
        target.card_cl = null;
        target.car_inf_cl = null;
        target.totalAmo_tv = null;
        target.totalPay_tv = null;
        target.member_inf_tv = null;
        target.card_type_tv = null;
        target.car_owner_tv = null;
        target.contact_tv = null;
        target.car_brand_tv = null;
        target.car_type_tv = null;
        target.order_carNumber = null;
        target.meal_name_tv = null;
        target.look_over_img = null;
    }
}
