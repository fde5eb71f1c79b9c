/*
 * Connects the view fields of VehInfOrderActivity to the views of its window. The constructors
 * look up each view by resource id, check its type and store it in the activity, and unbind later
 * sets those fields back to null. Binding must happen after the activity's layout is set, because
 * every lookup is required and fails if its view is absent. Unbind may be called only once.
 */
package com.weltalor.activities.business;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weltalor.activities.R;

public class VehInfOrderActivity_ViewBinding implements Unbinder {
    private VehInfOrderActivity target;

    /**
     * Uses the window's decor view as the search root, so any view in the activity's window, the
     * toolbar included, can be found.
     */
    public VehInfOrderActivity_ViewBinding(VehInfOrderActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public VehInfOrderActivity_ViewBinding(VehInfOrderActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is not found under source or the view has another type, and
        // the quoted field description appears in the error. insurance_et and annIns_et are taken
        // as TextView, not EditText.
        target.affirm_btn = Utils.findRequiredViewAsType(source, R.id.activity_vehInfOrd_affirm_btn, "field 'affirm_btn'", Button.class);
        target.openCard_tv = Utils.findRequiredViewAsType(source, R.id.toolbar_right_tv, "field 'openCard_tv'", TextView.class);
        target.userName_et = Utils.findRequiredViewAsType(source, R.id.activity_vehInfOrd_userName_et, "field 'userName_et'", EditText.class);
        target.phone_et = Utils.findRequiredViewAsType(source, R.id.activity_vehInfOrd_phone_et, "field 'phone_et'", EditText.class);
        target.vehType_et = Utils.findRequiredViewAsType(source, R.id.activity_vehInfOrd_vehType_et, "field 'vehType_et'", EditText.class);
        target.vin_et = Utils.findRequiredViewAsType(source, R.id.activity_vehInfOrd_VIN_editText, "field 'vin_et'", EditText.class);
        target.engine_et = Utils.findRequiredViewAsType(source, R.id.activity_vehInfOrd_engine_et, "field 'engine_et'", EditText.class);
        target.insurance_et = Utils.findRequiredViewAsType(source, R.id.activity_vehInfOrd_insurance_et, "field 'insurance_et'", TextView.class);
        target.annIns_et = Utils.findRequiredViewAsType(source, R.id.activity_vehInfOrd_annIns_editText, "field 'annIns_et'", TextView.class);
        target.remark_et = Utils.findRequiredViewAsType(source, R.id.activity_vehInfOrd_remark_et, "field 'remark_et'", EditText.class);
        target.return_btn = Utils.findRequiredViewAsType(source, R.id.toolbar_left_btn, "field 'return_btn'", Button.class);
    }

    @Override
    public void unbind() {
        VehInfOrderActivity target = this.target;
        // target is cleared before the fields, so a second unbind call hits this check and throws
        // instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.affirm_btn = null;
        target.openCard_tv = null;
        target.userName_et = null;
        target.phone_et = null;
        target.vehType_et = null;
        target.vin_et = null;
        target.engine_et = null;
        target.insurance_et = null;
        target.annIns_et = null;
        target.remark_et = null;
        target.return_btn = null;
    }
}
