/*
 * Looks up the RecyclerView and the left toolbar button of ConstructedActivity by id and assigns
 * them to its fields, either from the window's decor view or from a given view. unbind nulls both
 * fields and the stored target, so a second call throws IllegalStateException.
 */
package com.weltalor.activities.business;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weltalor.activities.R;

public class ConstructedActivity_ViewBinding implements Unbinder {
    private ConstructedActivity target;

    public ConstructedActivity_ViewBinding(ConstructedActivity target) {
        // With no view given, the lookup runs against the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public ConstructedActivity_ViewBinding(ConstructedActivity target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.conStrOrder_recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.return_btn = Utils.findRequiredViewAsType(source, R.id.toolbar_left_btn, "field 'return_btn'", Button.class);
    }

    @Override
    public void unbind() {
        ConstructedActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first makes a repeated unbind hit the exception above.
        this.target = null;

        target.recyclerView = null;
        target.return_btn = null;
    }
}
