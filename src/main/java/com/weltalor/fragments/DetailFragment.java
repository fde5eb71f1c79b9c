/*
 * Shows a RecyclerView as a vertical list; it only prepares the list's layout and reacts to no
 * clicks.
 */
package com.weltalor.fragments;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weltalor.activities.R;
import com.weltalor.base.BaseFragment;

public class DetailFragment extends BaseFragment {
    private RecyclerView recyclerView;

    @Override
    protected int setLayout() {
        return R.layout.fragment_detail;
    }

    @Override
    protected void initView() {
        recyclerView = (RecyclerView) fvbi(R.id.detFragment_recyclerView);
    }

    @Override
    protected void initData() {
        initAdapters();
    }

    @Override
    public void onClick(View v) {

    }

    private void initAdapters() {
        // setHasFixedSize tells the RecyclerView that its own size does not change when adapter
        // contents change, letting it skip some relayouts.
        recyclerView.setHasFixedSize(true);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

    }

}
