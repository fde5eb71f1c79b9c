/*
 * Builds the business home screen from the signed-in user and shop stored in the "login"
 * SharedPreferences. It fills in the name, shop and two amount labels, decides which night-service
 * buttons are visible, and routes taps on the tiles to their activities. The host activity is
 * captured in onAttach and used both to open the preferences and as the starting context for every
 * launch. initView finds and wires the views, initData fills them, and onClick dispatches by view
 * id.
 */
package com.weltalor.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.weltalor.activities.R;
import com.weltalor.activities.business.BoxBtnActivity;
import com.weltalor.activities.business.BoxOrderActivity;
import com.weltalor.activities.business.ConstructedActivity;
import com.weltalor.activities.business.FeedBackActivity;
import com.weltalor.activities.business.ManRecSheActivity;
import com.weltalor.activities.business.MemberListActivity;
import com.weltalor.activities.business.OAWorkActivity;
import com.weltalor.activities.business.OpenCardActivity;
import com.weltalor.activities.business.OrderListActivity;
import com.weltalor.activities.business.PayOrderActivity;
import com.weltalor.activities.business.QuickSearchActivity;
import com.weltalor.attribute.Shops;
import com.weltalor.attribute.User;
import com.weltalor.base.BaseFragment;

import java.util.Objects;

public class BusinessFragment extends BaseFragment {
    private TextView userName_tv;
    private TextView ordered_yesterday_tv;
    private TextView ordered_today_tv;
    private View status_bar;
    private TextView boxOrder_tv;
    private TextView boxBtn_tv;
    private TextView shopName_tv;
    /**
     * Host cast to FragmentActivity in onAttach; a host of any other type makes that cast throw.
     */
    private FragmentActivity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (FragmentActivity) context;
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_business;
    }

    @Override
    protected void initView() {
        userName_tv = (TextView) fvbi(R.id.userName_tv);
        TextView toyota_logo = (TextView) fvbi(R.id.toyota_logo);
        TextView cadillac_logo = (TextView) fvbi(R.id.cadillac_logo);
        TextView buick_logo = (TextView) fvbi(R.id.buick_logo);
        // The local names BBA_logo and camry_logo do not match the ids they are looked up by.
        // onClick switches on the id, so the id decides which screen each view opens.
        TextView BBA_logo = (TextView) fvbi(R.id.jeep_logo);
        TextView camry_logo = (TextView) fvbi(R.id.nissan_logo);
        TextView peugeot_logo = (TextView) fvbi(R.id.peugeot_logo);
        TextView opel_logo = (TextView) fvbi(R.id.opel_logo);
        TextView modern_logo = (TextView) fvbi(R.id.modern_logo);
        TextView mazda_logo = (TextView) fvbi(R.id.mazda_logo);
        ordered_yesterday_tv = (TextView) fvbi(R.id.ordered_yesterday_tv);
        ordered_today_tv = (TextView) fvbi(R.id.ordered_today_tv);
        status_bar = fvbi(R.id.status_bar);
        boxOrder_tv = (TextView) fvbi(R.id.box_order);
        boxBtn_tv = (TextView) fvbi(R.id.box_btn);
        shopName_tv = (TextView) fvbi(R.id.shopName_tv);

        toyota_logo.setOnClickListener(this);
        cadillac_logo.setOnClickListener(this);
        buick_logo.setOnClickListener(this);
        BBA_logo.setOnClickListener(this);
        camry_logo.setOnClickListener(this);
        peugeot_logo.setOnClickListener(this);
        opel_logo.setOnClickListener(this);
        modern_logo.setOnClickListener(this);
        mazda_logo.setOnClickListener(this);
        // The two amount labels get listeners, but their ids fall through to default in onClick,
        // so tapping them does nothing.
        ordered_yesterday_tv.setOnClickListener(this);
        ordered_today_tv.setOnClickListener(this);
        boxOrder_tv.setOnClickListener(this);
        boxBtn_tv.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        status_bar.getLayoutParams().height = getStatusHeight();
        //读取用户信息
        SharedPreferences sp = activity.getSharedPreferences("login", Context.MODE_PRIVATE);
        // The user and the shop are stored as JSON strings and read back with fastjson; "-1" is
        // what getString returns when the key is missing.
        String userString = sp.getString("user", "-1");
        User user = JSON.parseObject(userString, new TypeReference<User>() {
        });
        //如果角色Id是3，隐藏围挡按钮
        if (user.getRoleId() == 3) {
            boxBtn_tv.setVisibility(View.GONE);
        } else {
            boxBtn_tv.setVisibility(View.VISIBLE);
        }
        //读取店铺信息
        String shopsRes = sp.getString("shops", "-1");
        Shops shops = JSON.parseObject(shopsRes, new TypeReference<Shops>() {
        });
        //判断openNight是否是-1,如果等于-1，则全部隐藏夜间围挡按钮
        if (Objects.requireNonNull(shops).getOpenNightServeFlag() == -1) {
            boxBtn_tv.setVisibility(View.GONE);
            boxOrder_tv.setVisibility(View.GONE);
        } else {
            boxOrder_tv.setVisibility(View.VISIBLE);
        }
        //读取SharedPreferences配置文件中商机金额
        String amtYes = sp.getString("amtYes", "0");
        String amtTod = sp.getString("amtTod", "0");
        //设置相应控件内容
        userName_tv.setText(user.getUserRealname());
        ordered_yesterday_tv.setText(amtYes);
        ordered_today_tv.setText(amtTod);
        shopName_tv.setText(shops.getShopName());

    }

    @Override
    public void onClick(View v) {

        // Each launch goes through startActivity with the host captured in onAttach. The cases are
        // independent of one another, so reordering them changes nothing.
        switch (v.getId()) {
            case R.id.buick_logo:
                startActivity(activity, OrderListActivity.class);
                break;
            case R.id.box_btn:
                startActivity(activity, BoxBtnActivity.class);
                break;
            case R.id.cadillac_logo:
                startActivity(activity, ConstructedActivity.class);
                break;
            //夜间围栏
            case R.id.box_order:
                startActivity(activity, BoxOrderActivity.class);
                break;
            //服务接待
            case R.id.toyota_logo:
                startActivity(activity, ManRecSheActivity.class);
                break;
            case R.id.jeep_logo:
                startActivity(activity, PayOrderActivity.class);
                break;
            //意见反馈
            case R.id.modern_logo:
                startActivity(activity, FeedBackActivity.class);
                break;
            //车辆检索
            case R.id.nissan_logo:
                startActivity(activity, QuickSearchActivity.class);
                break;
            //OA工单
            case R.id.mazda_logo:
                startActivity(activity, OAWorkActivity.class);
                break;
            //固定会员
            case R.id.opel_logo:
                startActivity(activity, MemberListActivity.class);
                break;
            //开卡信息
            case R.id.peugeot_logo:
                startActivity(activity, OpenCardActivity.class);
                break;
            case R.id.ordered_yesterday_tv:
            case R.id.ordered_today_tv:
            default:
                break;
        }

    }
}
