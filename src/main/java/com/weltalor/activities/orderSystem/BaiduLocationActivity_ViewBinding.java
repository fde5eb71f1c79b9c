/*
 * Finds BaiduLocationActivity's views by id, puts them into its fields and sends confirm_btn
 * clicks to its onClick. unbind reverses this and can succeed only once.
 */
package com.weltalor.activities.orderSystem;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.weltalor.activities.R;

public class BaiduLocationActivity_ViewBinding implements Unbinder {

    private BaiduLocationActivity target;

    private View view7f0801c9;

    public BaiduLocationActivity_ViewBinding(BaiduLocationActivity target) {
        // Views are looked up under the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public BaiduLocationActivity_ViewBinding(final BaiduLocationActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when a view is missing or has the wrong type, and the
        // quoted text names the field in that error.
        target.mMapView = Utils.findRequiredViewAsType(source, R.id.bmapView, "field 'mMapView'", MapView.class);
        target.search_edit = Utils.findRequiredViewAsType(source, R.id.search, "field 'search_edit'", EditText.class);
        target.currentLocation_tv = Utils.findRequiredViewAsType(source, R.id.currentLocation_tv, "field 'currentLocation_tv'", TextView.class);
        view7f0801c9 = Utils.findRequiredView(source, R.id.confirm_btn, "field 'confirm_btn' and method 'onClick'");
        target.confirm_btn = Utils.castView(view7f0801c9, R.id.confirm_btn, "field 'confirm_btn'", Button.class);

        // DebouncingOnClickListener ignores further clicks until the main thread has run its
        // pending work, so a double tap in that window reaches onClick once.
        view7f0801c9.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {

        BaiduLocationActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second unbind throw instead of clearing the fields again.
        this.target = null;

        target.mMapView = null;
        target.search_edit = null;
        target.currentLocation_tv = null;
        target.confirm_btn = null;
        target.recyclerView = null;

        // Removing the listener stops the button from keeping a reference to the activity.
        view7f0801c9.setOnClickListener(null);
        view7f0801c9 = null;
    }
}
