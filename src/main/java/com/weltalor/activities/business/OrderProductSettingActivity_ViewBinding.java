/*
 * Connects each annotated view field of OrderProductSettingActivity to its view in the layout and
 * clears those fields again on unbind. The single-argument constructor searches from the window's
 * decor view. Each lookup is required, so a missing id or a view of another type fails during
 * binding instead of leaving a null field. unbind may run once only: it drops the target reference
 * first, so a second call throws IllegalStateException.
 */
package com.weltalor.activities.business;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weltalor.activities.R;

public class OrderProductSettingActivity_ViewBinding implements Unbinder {
    private OrderProductSettingActivity target;

    public OrderProductSettingActivity_ViewBinding(OrderProductSettingActivity target) {
        // The decor view contains the layout set by setContentView, so binding must follow that
        // call.
        this(target, target.getWindow().getDecorView());
    }

    public OrderProductSettingActivity_ViewBinding(OrderProductSettingActivity target, View source) {
        this.target = target;

        // The quoted field name only labels the error raised when this lookup fails.
        target.con_recyclerView = Utils.findRequiredViewAsType(source, R.id.construction_recyclerView, "field 'con_recyclerView'", RecyclerView.class);
        target.price_et = Utils.findRequiredViewAsType(source, R.id.price_et, "field 'price_et'", EditText.class);
        target.number_et = Utils.findRequiredViewAsType(source, R.id.number_et, "field 'number_et'", EditText.class);
        target.remark_et = Utils.findRequiredViewAsType(source, R.id.remark_et, "field 'remark_et'", EditText.class);
        target.add_construction_img = Utils.findRequiredViewAsType(source, R.id.add_construction_img, "field 'add_construction_img'", ImageView.class);
        target.confirm_btn = Utils.findRequiredViewAsType(source, R.id.confirm_btn, "field 'confirm_btn'", Button.class);
        target.toolbar_title_tv = Utils.findRequiredViewAsType(source, R.id.toolbar_title_tv, "field 'toolbar_title_tv'", TextView.class);
        // The toolbar's left button id fills return_btn, which the activity uses to close the
        // screen.
        target.return_btn = Utils.findRequiredViewAsType(source, R.id.toolbar_left_btn, "field 'return_btn'", Button.class);
    }

    @Override
    public void unbind() {
        OrderProductSettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.con_recyclerView = null;
        target.price_et = null;
        target.number_et = null;
        target.remark_et = null;
        target.add_construction_img = null;
        target.confirm_btn = null;
        target.toolbar_title_tv = null;
        target.return_btn = null;
    }
}
