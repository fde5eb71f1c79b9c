/*
 * Lets the user pick one employee from the cached user list and sends that user back to the caller
 * as a result. initData reads the int "kind" from the launching Intent's extras and, only when
 * extras exist, loads the user list and builds the adapter. Tapping a row shows that row's check
 * mark, puts the User into the result Intent under "user" with RESULT_OK, and closes the screen.
 */
package com.weltalor.activities.remind;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.weltalor.activities.R;
import com.weltalor.attribute.User;
import com.weltalor.base.BaseActivity;
import com.weltalor.utils.GlobalFunction;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EmployeeListActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    //返回
    @BindView(R.id.toolbar_left_btn)
    Button return_btn;

    private Context context;
    private CommonAdapter<User> userCommonAdapter;
    private List<User> userList;
    /**
     * Maps a user id to the check-mark image of the row last bound for that user; it is filled as
     * rows are bound.
     */
    private Map<Integer, ImageView> idCheckMap;

    private int kind;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_list);
        ButterKnife.bind(this);

        context = this;

        initData();
        initClickEvent();
    }

    private void initClickEvent() {
        return_btn.setOnClickListener(this);
    }

    private void initData() {

        idCheckMap = new HashMap<>();

        Bundle bundle = getIntent().getExtras();
        // Without extras no adapter is set, so the list stays blank and only the back button
        // works.
        if (bundle == null) {
            return;
        } else {
            kind = bundle.getInt("kind");
            userList = GlobalFunction.getUserList(context);
            initAdapter();
        }
    }


    private void initAdapter(){

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        userCommonAdapter = new CommonAdapter<User>(context, R.layout.adapter_employee_list, userList) {
            @Override
            protected void convert(ViewHolder holder, final User user, int position) {
                holder.setText(R.id.employee_name_tv, user.getUserRealname());
                // Rows are recycled, so an id keeps whichever check image its row had on the
                // latest bind.
                idCheckMap.put(user.getId(), holder.getView(R.id.check_true_img));

                // 选中员工后返回给调用方
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        for(int i = 0 ; i < idCheckMap.size() ;i ++){
                            if(idCheckMap.containsKey(user.getId())){
                                // The check mark becomes visible just before finish() closes the
                                // screen.
                                holder.getView(R.id.check_true_img).setVisibility(View.VISIBLE);
                            }
                        }

                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        // The caller reads the chosen User from the extras under the "user" key.
                        bundle.putSerializable("user", user);
                        intent.putExtras(bundle);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });

            }
        };
        recyclerView.setAdapter(GlobalFunction.setEmptyWarp(userCommonAdapter));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()){
            case R.id.toolbar_left_btn:
                finish();
        }
    }
}
