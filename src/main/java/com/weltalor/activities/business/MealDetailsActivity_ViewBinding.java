/*
 * Wires a MealDetailsActivity to the four views it uses: each is looked up by id under a root view
 * and cast to its field's type, and ButterKnife's lookup throws if a view is absent. unbind then
 * nulls those fields so the activity stops holding the views.
 */
package com.weltalor.activities.business;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weltalor.activities.R;

public class MealDetailsActivity_ViewBinding implements Unbinder {
    private MealDetailsActivity target;

    public MealDetailsActivity_ViewBinding(MealDetailsActivity target) {
        // With no root given, the window's decor view is searched, so the content view must
        // already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    public MealDetailsActivity_ViewBinding(MealDetailsActivity target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.activity_mealDet_recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.count_tv = Utils.findRequiredViewAsType(source, R.id.activity_mealDet_count_tv, "field 'count_tv'", TextView.class);
        target.confirm_rl = Utils.findRequiredViewAsType(source, R.id.activity_mealDet_confirm_rl, "field 'confirm_rl'", RelativeLayout.class);
        target.return_btn = Utils.findRequiredViewAsType(source, R.id.toolbar_left_btn, "field 'return_btn'", Button.class);
    }

    @Override
    public void unbind() {
        MealDetailsActivity target = this.target;
        // target is nulled on the first call, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.count_tv = null;
        target.confirm_rl = null;
        target.return_btn = null;
    }
}
