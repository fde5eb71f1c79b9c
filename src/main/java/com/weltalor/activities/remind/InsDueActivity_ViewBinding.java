/*
 * Fills InsDueActivity's recyclerView and return_btn by looking up their ids in a view tree, which
 * defaults to the window's decor view, and nulls them again on unbind. findRequiredViewAsType
 * throws when a view is missing or has the wrong type. unbind may run only once; a second call
 * throws IllegalStateException.
 */
package com.weltalor.activities.remind;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weltalor.activities.R;

public class InsDueActivity_ViewBinding implements Unbinder {
    private InsDueActivity target;

    public InsDueActivity_ViewBinding(InsDueActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public InsDueActivity_ViewBinding(InsDueActivity target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.activity_insDue_recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.return_btn = Utils.findRequiredViewAsType(source, R.id.toolbar_left_btn, "field 'return_btn'", Button.class);
    }

    @Override
    public void unbind() {
        InsDueActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.return_btn = null;
    }
}
