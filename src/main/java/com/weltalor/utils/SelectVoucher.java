/*
 * Bottom popup that lets the user pick one voucher from two lists, single coupons and coupon
 * packs, shown under two tabs. On creation it starts two background requests, one per list. Each
 * successful response rebuilds both adapters and shows the one for the current tab. Selection
 * state lives in the caller's selectMap: "type" ("1" coupon, "2" pack) chooses the opening tab and
 * which list may highlight a row, and "position" chooses that row. Tapping a row writes type,
 * position, id and name into the map, hands the map to the application object and closes the
 * popup.
 */
package com.weltalor.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.TypeReference;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.weltalor.activities.R;
import com.weltalor.attribute.Coupon;
import com.weltalor.attribute.CouponPack;
import com.weltalor.attribute.JsonResponse;
import com.weltalor.attribute.TabEntity;
import com.weltalor.base.MyApplication;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class SelectVoucher extends BottomPopupView implements View.OnClickListener {
    private Context context;
    private String[] mTitles;
    private RecyclerView recyclerView;
    private CommonAdapter<Coupon> couponCommonAdapter;
    private CommonAdapter<CouponPack> couponPackCommonAdapter;
    /**
     * Both lists start empty in initData and are later replaced with new list objects by the
     * background tasks, never filled in place.
     */
    private List<Coupon> couponList;
    private List<CouponPack> couponPackList;
    ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private CommonTabLayout uiTopTab;
    private ImageView close_img;

    /**
     * Shared with the caller and changed in place when a row is tapped, so the caller's map holds
     * the choice after dismissal.
     */
    private Map<String, String> selectMap;

    /**
     * selectMap must be non-null, because onCreate and the row binders read it without a check.
     */
    public SelectVoucher(Context context, Map<String, String> selectMap) {
        super(context);
        this.context = context;
        this.selectMap = selectMap;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // The network tasks start before the views are looked up. Their onPostExecute runs later
        // on the main thread, after this onCreate call has assigned uiTopTab and recyclerView.
        initData();
        initViews();
        initClickEvents();
        mTitles = new String[]{"代金券", "券包"};
        for (int j = 0; j < mTitles.length; j++) {
            mTabEntities.add(new TabEntity(mTitles[j], 0, 0));
        }
        uiTopTab.setTabData(mTabEntities);
        // Maps the stored type to a tab index: "1" gives tab 0 and "2" gives tab 1. A missing or
        // empty type falls back to the first tab.
        if (StringUtils.isNotEmpty(selectMap.get("type"))) {
            uiTopTab.setCurrentTab(Integer.parseInt(selectMap.get("type")) - 1);
        } else {
            uiTopTab.setCurrentTab(0);
        }
        // The listener is attached after setCurrentTab, so the initial tab choice does not call
        // initAdapters. The list first appears when one of the loads finishes.
        uiTopTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                initAdapters(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    @Override
    protected int getImplLayoutId() {

        return R.layout.layout_select_voucher;
    }

    @Override
    protected int getMaxHeight() {
        // Caps the popup at 80% of the window height, so a 2000 px window allows at most 1600 px.
        return (int) (XPopupUtils.getWindowHeight(getContext()) * .8f);
    }

    private void initData() {
        couponList = new ArrayList<>();
        couponPackList = new ArrayList<>();

        new GetAllCoupon().execute();//获取所有代金券
        new GetAllCouponPack().execute();//获取所有券包
    }

    /**
     * Builds both adapters on every call, each bound to the list object that is current at that
     * moment. Because the tasks swap in new list objects, a list loaded later only shows up after
     * the next call here.
     */
    private void initAdapters(int position) {
        recyclerView.setHasFixedSize(true);
        //设置线性布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        //设置适配器
        couponCommonAdapter = new CommonAdapter<Coupon>(context, R.layout.adapter_select_voucher, couponList) {
            @Override
            protected void convert(ViewHolder holder, Coupon coupon, int positions) {
                holder.setText(R.id.price_tv, coupon.getValue().toString());
                holder.setText(R.id.voucher_name_tv, coupon.getName());
                holder.setText(R.id.period_tv, "使用期限：" + coupon.getDays() + "天");
                holder.setText(R.id.remark_tv, "备注：" + coupon.getRemark());
                // Views are recycled, so the original background has to be restored before any
                // highlight is applied. Otherwise a highlight could follow a recycled view onto
                // another coupon.
                restoreRowBackground(holder);
                if ("1".equals(selectMap.get("type"))) {
                    // A row is highlighted only when the stored type is this list's type and the
                    // stored position string equals this row's adapter position.
                    if (String.valueOf(positions).equals(selectMap.get("position"))) {
                        holder.setBackgroundRes(R.id.adapter_select_voucher_view, R.mipmap.voucher_bg_select);
                    }
                }
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The map stores the list type, not the tab index, which is why onCreate
                        // subtracts one when it picks the opening tab.
                        selectMap.put("type", "1");
                        selectMap.put("position", String.valueOf(positions));
                        selectMap.put("id", String.valueOf(coupon.getId()));
                        selectMap.put("name", coupon.getName());
                        // Publishes the updated map through the application object before the
                        // popup closes.
                        MyApplication.getMyApplication().setSelectMap(selectMap);
                        dismiss();
                    }
                });
            }
        };
        //设置适配器
        couponPackCommonAdapter = new CommonAdapter<CouponPack>(context, R.layout.adapter_select_voucher, couponPackList) {
            @Override
            protected void convert(ViewHolder holder, CouponPack coupon, int positions) {
                // Same binding as the coupon adapter, but the period line shows the pack's
                // creation date, and the stored type is "2".
                holder.setText(R.id.price_tv, coupon.getValue().toString());
                holder.setText(R.id.voucher_name_tv, coupon.getName());
                holder.setText(R.id.period_tv, "创建时间：" + DateUtil.getYearMonthDayString(coupon.getCreateTime()));
                holder.setText(R.id.remark_tv, "备注：" + coupon.getRemark());
                restoreRowBackground(holder);
                if ("2".equals(selectMap.get("type"))) {
                    if (String.valueOf(positions).equals(selectMap.get("position"))) {
                        holder.setBackgroundRes(R.id.adapter_select_voucher_view, R.mipmap.voucher_bg_select);
                    }
                }
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectMap.put("type", "2");
                        selectMap.put("position", String.valueOf(positions));
                        selectMap.put("id", String.valueOf(coupon.getId()));
                        selectMap.put("name", coupon.getName());
                        MyApplication.getMyApplication().setSelectMap(selectMap);
                        dismiss();
                    }
                });
            }
        };
        // Tab 0 shows coupons, and any other index shows coupon packs.
        if (position == 0) {
            recyclerView.setAdapter(couponCommonAdapter);
        } else {
            recyclerView.setAdapter(couponPackCommonAdapter);
        }
    }

    /**
     * On a view's first bind, records its original background in a tag keyed by the row view's id.
     * Boolean.FALSE stands for "no background", so a non-null tag always means the original has
     * already been recorded. On later binds it puts that original back, which clears any selection
     * highlight the view carried from another position.
     */
    private void restoreRowBackground(ViewHolder holder) {
        View view = holder.getView(R.id.adapter_select_voucher_view);
        Object original = view.getTag(R.id.adapter_select_voucher_view);
        if (original == null) {
            view.setTag(R.id.adapter_select_voucher_view, view.getBackground() != null ? view.getBackground() : Boolean.FALSE);
        } else {
            // The FALSE marker turns back into a null background.
            view.setBackground(original instanceof Drawable ? (Drawable) original : null);
        }
    }

    private void hiddenBackground() {
        for (int i = 0; i < couponList.size(); i++) {

        }
    }

    private void initClickEvents() {
        close_img.setOnClickListener(this);
    }


    private void initViews() {
        uiTopTab = findViewById(R.id.tab_top);
        close_img = findViewById(R.id.close_img);
        recyclerView = findViewById(R.id.recyclerView);
    }

    @Override
    public void onClick(View v) {
        // The close image is the only view routed here, and tapping it dismisses without touching
        // selectMap.
        switch (v.getId()) {
            case R.id.close_img:
                dismiss();
                break;
        }
    }


    /**
     * Loads the coupon list from the server. doInBackground returns true on success, and message
     * holds the text to toast on failure.
     */
    class GetAllCoupon extends AsyncTask<Void, Void, Boolean> {
        String message = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Request parameters are built from the stored shop information.
            Map<String, String> parameters = GlobalFunction.getInitMap(GlobalFunction.getShopsInfo(context));
            String url = GlobalProfile.m_baseUrl + "getAllCoupon.do";
            Log.e("url====>", url);

            String jsonString = "";
            try {
                jsonString = WebServiceHandler.post(url, parameters);
                Log.e("jsonString====>", jsonString);
            } catch (Exception e) {
                e.printStackTrace();
                message = e.getMessage();
                // A network failure reports the exception's message.
                return false;
            }
            try {
                JsonResponse jsonResponse = JSON.parseObject(jsonString,
                        new TypeReference<JsonResponse>() {
                        });
                // Any retCode other than "success" is treated as failure, and the server's retMsg
                // is shown.
                if (!jsonResponse.getRetCode().equals("success")) {
                    message = jsonResponse.getRetMsg();
                    return false;
                } else {
                    message = jsonResponse.getRetMsg();
                    // retData is expected to be a JSON array. A different type, or a failed
                    // conversion, falls through to the catch below.
                    JSONArray jsonArray = (JSONArray) jsonResponse.getRetData();
                    couponList = jsonArray.toJavaList(Coupon.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // On a parse failure the toast shows the raw response text.
                message = jsonString;
                return false;
            }

            return true;
        }


        @Override
        protected void onPostExecute(final Boolean success) {
            super.onPostExecute(success);

            if (success) {
                // Runs on the main thread and rebuilds both adapters for whichever tab is
                // currently selected. The pack task does the same, so the view reflects whichever
                // lists have loaded so far.
                initAdapters(uiTopTab.getCurrentTab());
            } else {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onCancelled(Boolean success) {
            super.onCancelled(success);

        }
    }

    /**
     * Same flow as GetAllCoupon, but it calls the coupon-pack endpoint and replaces
     * couponPackList.
     */
    class GetAllCouponPack extends AsyncTask<Void, Void, Boolean> {
        String message = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            Map<String, String> parameters = GlobalFunction.getInitMap(GlobalFunction.getShopsInfo(context));
            String url = GlobalProfile.m_baseUrl + "getAllCouponPack.do";
            Log.e("url====>", url);

            String jsonString = "";
            try {
                jsonString = WebServiceHandler.post(url, parameters);
                Log.e("jsonString====>", jsonString);
            } catch (Exception e) {
                e.printStackTrace();
                message = e.getMessage();
                return false;
            }
            try {
                JsonResponse jsonResponse = JSON.parseObject(jsonString,
                        new TypeReference<JsonResponse>() {
                        });
                if (!jsonResponse.getRetCode().equals("success")) {
                    message = jsonResponse.getRetMsg();
                    return false;
                } else {
                    message = jsonResponse.getRetMsg();
                    JSONArray jsonArray = (JSONArray) jsonResponse.getRetData();
                    // Replaces the pack list, which the next initAdapters call picks up.
                    couponPackList = jsonArray.toJavaList(CouponPack.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
                message = jsonString;
                return false;
            }

            return true;
        }


        @Override
        protected void onPostExecute(final Boolean success) {
            super.onPostExecute(success);

            if (success) {
                // Rebuilds both adapters here too, so a coupon list that loaded earlier is still
                // shown alongside the new packs.
                initAdapters(uiTopTab.getCurrentTab());
            } else {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onCancelled(Boolean success) {
            super.onCancelled(success);

        }
    }
}
