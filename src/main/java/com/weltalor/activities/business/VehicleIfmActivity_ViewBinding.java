/*
 * Connects the view fields of VehicleIfmActivity to the views of its window. The constructors find
 * each view by resource id, check its type and store it in the activity, and unbind sets every one
 * of those fields back to null. Binding must follow setContentView, because each lookup is
 * required and fails if its view is absent. Unbind may run only once.
 */
package com.weltalor.activities.business;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weltalor.activities.R;

public class VehicleIfmActivity_ViewBinding implements Unbinder {
    private VehicleIfmActivity target;

    /**
     * Searches from the window's decor view, so toolbar views such as toolbar_right_btn and
     * toolbar_left_btn are found along with the content layout.
     */
    public VehicleIfmActivity_ViewBinding(VehicleIfmActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public VehicleIfmActivity_ViewBinding(VehicleIfmActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is not found under source or the view has another type, and
        // the quoted field name appears in the error. billing_btn, toolbar_right_tv and return_btn
        // are bound from toolbar ids.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.activity_vehIfm_recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.custom_cardView = Utils.findRequiredViewAsType(source, R.id.custom_cardView, "field 'custom_cardView'", CardView.class);
        target.billing_btn = Utils.findRequiredViewAsType(source, R.id.toolbar_right_btn, "field 'billing_btn'", Button.class);
        target.cardType_tv = Utils.findRequiredViewAsType(source, R.id.cardType_tv, "field 'cardType_tv'", TextView.class);
        target.carNo_tv = Utils.findRequiredViewAsType(source, R.id.carNo_tv, "field 'carNo_tv'", TextView.class);
        target.customName_tv = Utils.findRequiredViewAsType(source, R.id.customName_tv, "field 'customName_tv'", TextView.class);
        target.div1 = Utils.findRequiredViewAsType(source, R.id.ordDet_div1, "field 'div1'", TextView.class);
        target.cardNumber_tv = Utils.findRequiredViewAsType(source, R.id.cardNumber_tv, "field 'cardNumber_tv'", TextView.class);
        target.div2 = Utils.findRequiredViewAsType(source, R.id.ordDet_div2, "field 'div2'", TextView.class);
        target.cusName_tv = Utils.findRequiredViewAsType(source, R.id.cusName_tv, "field 'cusName_tv'", TextView.class);
        target.phoneNum_tv = Utils.findRequiredViewAsType(source, R.id.phoneNum_tv, "field 'phoneNum_tv'", TextView.class);
        target.carType_tv = Utils.findRequiredViewAsType(source, R.id.carType_tv, "field 'carType_tv'", TextView.class);
        target.carInf_ll = Utils.findRequiredViewAsType(source, R.id.carInf_ll, "field 'carInf_ll'", LinearLayout.class);
        target.toolbar_right_tv = Utils.findRequiredViewAsType(source, R.id.toolbar_right_tv, "field 'toolbar_right_tv'", TextView.class);
        target.return_btn = Utils.findRequiredViewAsType(source, R.id.toolbar_left_btn, "field 'return_btn'", Button.class);
    }

    @Override
    public void unbind() {
        VehicleIfmActivity target = this.target;
        // target is cleared before the fields, so a repeated unbind throws here rather than
        // clearing twice. After unbind, none of these fields holds a view.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.custom_cardView = null;
        target.billing_btn = null;
        target.cardType_tv = null;
        target.carNo_tv = null;
        target.customName_tv = null;
        target.div1 = null;
        target.cardNumber_tv = null;
        target.div2 = null;
        target.cusName_tv = null;
        target.phoneNum_tv = null;
        target.carType_tv = null;
        target.carInf_ll = null;
        target.toolbar_right_tv = null;
        target.return_btn = null;
    }
}
