/*
 * Binds the recycler view and back button of YearDueActivity by id, from the decor view or a given
 * root, and sets both to null in unbind, which throws if it is called a second time.
 */
package com.weltalor.activities.remind;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weltalor.activities.R;

public class YearDueActivity_ViewBinding implements Unbinder {
    private YearDueActivity target;

    public YearDueActivity_ViewBinding(YearDueActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public YearDueActivity_ViewBinding(YearDueActivity target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.activity_yearDue_recycler_view, "field 'recyclerView'", RecyclerView.class);
        // return_btn is looked up by the toolbar_left_btn id, not by an id named after the field.
        target.return_btn = Utils.findRequiredViewAsType(source, R.id.toolbar_left_btn, "field 'return_btn'", Button.class);
    }

    @Override
    public void unbind() {
        YearDueActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.return_btn = null;
    }
}
