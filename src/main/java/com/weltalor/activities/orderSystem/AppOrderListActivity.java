package com.weltalor.activities.orderSystem;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.weltalor.activities.R;
import com.weltalor.attribute.AppOrder;
import com.weltalor.base.BaseActivity;
import com.weltalor.utils.DateUtil;
import com.weltalor.utils.GlobalFunction;
import com.weltalor.utils.WebServiceHandler;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * 订单列表界面Activity，按 state 显示不同的列表
 */

public class AppOrderListActivity extends BaseActivity {


    @BindView(R.id.toolbar_left_btn)
    Button toolbar_left_btn;

    @BindView(R.id.appOrderList_recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;


    @BindView(R.id.applyForWithdrawal_btn)
    Button applyForWithdrawal_btn;


    @BindView(R.id.withdraw_title_cl)
    ConstraintLayout withdraw_title_cl;
    @BindView(R.id.withdraw_orderNo_tv)
    TextView withdraw_orderNo_tv;

    @BindView(R.id.withdraw_time_tv)
    TextView withdraw_time_tv;
    @BindView(R.id.withdraw_orderAmount_tv)
    TextView withdraw_orderAmount_tv;

    @BindView(R.id.title_cl)
    ConstraintLayout title_cl;

    private CommonAdapter<AppOrder> appOrderCommonAdapter = null;
    private List<AppOrder> appOrderList;
    private List<AppOrder> selectAppOrderList;
    private EmptyWrapper emptyWrapper;
    private int state;
    private String baseUrl;
    /**
     * Pages are numbered from 1, and load-more increments this field.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    private Context context;
    /**
     * Collects the IDs of checked orders, which are joined with commas into orderIds.
     */
    private List orderIdArray;
    private String plateName;
    private int kind;
    private TextView important_tv;

    /**
     * This is the row count of the most recently fetched page, which load-more compares against
     * pageSize.
     */
    private int totalSize;
    /**
     * Holds the IDs of the orders currently checked in state 4.
     */
    private Set<Long> checkedIdSet = new HashSet<>();
    private String orderIds;
    private String totalMoney;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_order_list);
        ButterKnife.bind(this);
        context = this;
        initData();
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        appOrderList = new ArrayList<AppOrder>();
        orderIdArray = new ArrayList();
        selectAppOrderList = new ArrayList<>();
        if (bundle != null) {
            // state selects both the server filter and the row layout. Missing keys default to -1,
            // which falls through to the general order layout and the 未知 plate name.
            state = bundle.getInt("state", -1);
            baseUrl = bundle.getString("baseUrl");
            kind = bundle.getInt("kind", -1);
            if (kind == 1) {
                plateName = "车丫丫";
            } else if (kind == 2) {
                plateName = "快易修";
            } else if (kind == 3) {
                plateName = "修车猫";
            } else {
                plateName = "未知";
            }
            // The first fetch runs only when extras are present. Without them no adapter is ever
            // set.
            new FindOrderList(pageNo, pageSize).execute();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 and 105 are the request codes used to open InstallDetailActivity and
        // AfterSalesDetailActivity from the rows. Both results reload the current page.
        if (requestCode == 101) {
            //安装页面返回，刷新列表
            new FindOrderList(pageNo, pageSize).execute();
        } else if (requestCode == 105) {
            //售后处理页面返回，刷新列表
            new FindOrderList(pageNo, pageSize).execute();
        }
    }

    @Override
    @OnClick({R.id.toolbar_left_btn, R.id.applyForWithdrawal_btn})
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.toolbar_left_btn:
                finish();
                break;
            case R.id.applyForWithdrawal_btn:
                orderIdArray.clear();
                for (int i = 0; i < appOrderList.size(); i++) {
                    // Each order's check state is read from checkedIdSet, which the row
                    // listener keeps up to date.
                    if (checkedIdSet.contains(appOrderList.get(i).getId())) {
                        orderIdArray.add(appOrderList.get(i).getId());
                    }
                }
                // join gives an empty string when no order was checked, which leads to the toast
                // below.
                orderIds = StringUtils.join(orderIdArray, ",");
                if (orderIds.length() != 0) {
                    new GetSomeOrders().execute();
                } else {
                    showToast("请至少勾选一个订单");
                }
                break;
        }
    }

    private void initAdapter() {
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(manager);
        // State 4 shows the selectable pending-cash list with the withdrawal button. States 41 and
        // 5 reuse the withdraw layout, and any other value uses the general order layout.
        if (state == 4) {
            title_cl.setVisibility(View.VISIBLE);
            applyForWithdrawal_btn.setVisibility(View.VISIBLE);
            appOrderCommonAdapter = new CommonAdapter<AppOrder>(context, R.layout.adapter_pending_cash_list, appOrderList) {
                @Override
                protected void convert(ViewHolder holder, AppOrder appOrder, int position) {
                    holder.setText(R.id.serialNumber_tv, String.valueOf(position + 1));
                    holder.setText(R.id.orderNo_tv, String.valueOf(appOrder.getOrderId()));
                    holder.setText(R.id.orderAmount_tv, appOrder.getInstallPrice());
                    CheckBox checkBox = holder.getView(R.id.isSelect_checkBox);
                    // Each row's check state is kept in checkedIdSet by order ID, so a rebind
                    // shows the state of the order just bound.
                    checkBox.setOnCheckedChangeListener(null);
                    checkBox.setChecked(checkedIdSet.contains(appOrder.getId()));
                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                checkedIdSet.add(appOrder.getId());
                            } else {
                                checkedIdSet.remove(appOrder.getId());
                            }
                        }
                    });
                }
            };
        } else if (state == 41) {
            withdraw_title_cl.setVisibility(View.VISIBLE);
            appOrderCommonAdapter = new CommonAdapter<AppOrder>(context, R.layout.adapter_withdraw_list, appOrderList) {
                @Override
                protected void convert(ViewHolder holder, AppOrder appOrder, int position) {
                    String orderNumber = "";
                    // IDs longer than 15 characters wrap after the 14th character. Shorter IDs are
                    // shown unchanged.
                    if (appOrder.getOrderId().length() > 15) {
                        String subA = appOrder.getOrderId().substring(0, 14);
                        // subB runs from index 14 to the end. A 20-character ID gives a
                        // 6-character subB, lengthDiff 2 and a 4-space indent.
                        String subB = appOrder.getOrderId().substring(14);
                        String subC = "  ";
                        int lengthDiff; //第二行与4位长度之差，用于计算缩进
                        if (subB.length() > 4) {
                            lengthDiff = subB.length() - 4;
                        } else {
                            lengthDiff = 4 - subB.length();
                        }
                        // Two spaces are doubled (3 - lengthDiff) times: lengthDiff 0 gives 16
                        // spaces, 1 gives 8, 2 gives 4, and 3 or more leaves the initial 2.
                        for (int i = 0; i < 3 - lengthDiff; i++) {
                            subC = subC + subC;
                        }
                        orderNumber = subA + "\n" + subC + subB;
                    } else {
                        orderNumber = appOrder.getOrderId();
                    }
                    holder.setText(R.id.withdraw_orderNo_tv, orderNumber);
                    holder.setText(R.id.withdraw_time_tv, DateUtil.getYearMonthDayHourMinuteString(appOrder.getWithDrawDate()));
                    holder.setText(R.id.withdraw_orderAmount_tv, appOrder.getInstallPrice());
                    holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putLong("orderId", appOrder.getId());
                            bundle.putInt("kind", kind);
                            bundle.putString("plateName", plateName);
                            bundle.putInt("state", state);
                            startActivity(InstallDetailActivity.class, bundle);
                        }
                    });
                }
            };
        } else if (state == 5) {
            withdraw_title_cl.setVisibility(View.VISIBLE);
            // For state 5 the three header columns are relabelled as payment time, order count and
            // total amount.
            withdraw_orderNo_tv.setText("打款时间");
            withdraw_time_tv.setText("订单数");
            withdraw_orderAmount_tv.setText("总金额");
            appOrderCommonAdapter = new CommonAdapter<AppOrder>(context, R.layout.adapter_withdraw_list, appOrderList) {
                @Override
                protected void convert(ViewHolder holder, AppOrder appOrder, int position) {
                    holder.setText(R.id.withdraw_orderNo_tv, DateUtil.getYearMonthDayHourMinuteString(appOrder.getCreateTime()));
                    holder.setText(R.id.withdraw_time_tv, String.valueOf(appOrder.getOrderCount()));
                    holder.setText(R.id.withdraw_orderAmount_tv, appOrder.getInstallPriceSum());
                    holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putLong("orderId", appOrder.getId());
                            bundle.putInt("kind", kind);
                            bundle.putString("plateName", plateName);
                            bundle.putInt("state", state);
                            startActivity(PaymentDetailActivity.class, bundle);
                        }
                    });
                }
            };
        } else {
            appOrderCommonAdapter = new CommonAdapter<AppOrder>(context, R.layout.adapter_app_order_list, appOrderList) {
                @Override
                protected void convert(ViewHolder holder, AppOrder appOrder, int position) {
                    holder.setText(R.id.plateName, appOrder.getPlateName());
                    holder.setText(R.id.orderId, appOrder.getOrderId());
                    holder.setText(R.id.installPrice_tv, appOrder.getInstallPrice());
                    holder.setText(R.id.technicalSupport_tv, appOrder.getTechnicalSupport());
                    holder.setText(R.id.customPhone_tv, appOrder.getCustomPhone());
                    holder.setText(R.id.orderDate_tv, DateUtil.getYearMonthDayHourMinuteString(appOrder.getOrderDate()));
                    holder.setText(R.id.importantHint_tv, appOrder.getImportantHint());
                    // This field is overwritten on each bind and only refers to the row currently
                    // being bound.
                    important_tv = holder.getView(R.id.importantHint_tv);
                    // Hints of 21 characters or more align to the start so wrapped lines read from
                    // the left, and shorter ones sit at the end. An empty hint arrives as 无, which
                    // is one character.
                    if (important_tv.getText().length() >= 21) {
                        important_tv.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                    } else {
                        important_tv.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
                    }
                    holder.setText(R.id.orderInformation_tv, appOrder.getOrderInformation());
                    //设置拨打电话
                    holder.getView(R.id.customPhone_tv).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (StringUtils.isNotEmpty(appOrder.getCustomPhone())) {
                                startCallPhone(appOrder.getCustomPhone());
                            }
                        }
                    });

                    // Only state 1 rows can accept or refuse. The current app user's ID is sent as
                    // userId.
                    if (state == 1) {
                        holder.getView(R.id.getOrder_btn).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //接单
                                new AcceptOrder(appOrder.getId(), GlobalFunction.getAppUserInfo(context).getId()).execute();
                            }
                        });
                        //拒单
                        holder.getView(R.id.refuseOrder_btn).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The text typed into this popup is sent as refuseReason.
                                new XPopup.Builder(context).asInputConfirm("是否确定拒单", "请输入拒单原因"
                                        , new OnInputConfirmListener() {
                                            @Override
                                            public void onConfirm(String text) {
                                                new RefuseOrder(appOrder.getId(), text,
                                                        GlobalFunction.getAppUserInfo(context).getId()).execute();
                                            }
                                        }).show();
                            }
                        });
                    }
                    // In state 22 the main button opens the after-sale screen with request code
                    // 105, and refusal is hidden.
                    if (state == 22) {//待售后
                        //显示售后原因
                        holder.setText(R.id.afterSaleReason_tv, appOrder.getAfterSaleReason());
                        //显示按钮
                        holder.setText(R.id.getOrder_btn, "售后处理");
                        //隐藏拒单按钮
                        holder.getView(R.id.refuseOrder_btn).setVisibility(View.GONE);
                        //售后处理
                        holder.getView(R.id.getOrder_btn).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("appOrder", appOrder);
                                bundle.putInt("kind", kind);
                                startActivityforResult(AfterSalesDetailActivity.class, 105, bundle);
                            }
                        });
                    } else {
                        // Rows outside state 22 hide the after-sale views, so line3 is reattached
                        // directly below importantHint_tv with a margin of 15 to close the gap.
                        // The constraint is reapplied on every bind.
                        ConstraintSet constraintSet = new ConstraintSet();
                        constraintSet.clone((ConstraintLayout) holder.getView(R.id.appOrderList_cl));
                        constraintSet.connect(R.id.line3, ConstraintSet.TOP, R.id.importantHint_tv, ConstraintSet.BOTTOM
                                , 15);
                        constraintSet.applyTo((ConstraintLayout) holder.getView(R.id.appOrderList_cl));
                        holder.getView(R.id.afterSaleReason_des).setVisibility(View.GONE);
                        holder.getView(R.id.afterSaleReason_tv).setVisibility(View.GONE);
                    }
                    if (state == 2) {
                        //显示按钮
                        holder.setText(R.id.getOrder_btn, "安装");
                        //隐藏拒单按钮
                        holder.getView(R.id.refuseOrder_btn).setVisibility(View.GONE);

                        //安装处理
                        holder.getView(R.id.getOrder_btn).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();
                                bundle.putLong("orderId", appOrder.getId());
                                bundle.putInt("kind", kind);
                                bundle.putString("plateName", plateName);
                                bundle.putInt("state", state);
                                startActivityforResult(InstallDetailActivity.class, 101, bundle);
                            }
                        });
                    }

                    if (state == 3) {
                        //隐藏两个按钮
                        holder.getView(R.id.getOrder_btn).setVisibility(View.GONE);
                        holder.getView(R.id.refuseOrder_btn).setVisibility(View.GONE);
                    }
                }
            };
        }

        // Later refresh notifications go through this wrapper, because it is the adapter set on
        // the RecyclerView.
        emptyWrapper = GlobalFunction.setEmptyWarp(appOrderCommonAdapter);
        recyclerView.setAdapter(emptyWrapper);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                //刷新
                emptyWrapper.notifyDataSetChanged();
                // Pulling down only redraws the rows already held and makes no request. The header
                // closes after 2000 ms.
                refreshlayout.finishRefresh(2000);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // totalSize holds the row count of the most recently fetched page, so this asks
                // whether that page came back short. With pageSize 10, 10 rows give 10 - 10 = 0
                // and the next page is requested, while 7 rows give 3 and loading stops.
                if (pageSize - totalSize > 0) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    // ++pageNo advances the activity's page before the task copies it, so later
                    // reloads from onActivityResult fetch this newer page.
                    new FindOrderList(++pageNo, pageSize).execute();
                    refreshlayout.finishLoadMore(2000);
                }
            }
        });
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
    }

    /**
     * Loads one page of orders for the current state into appOrderList and rebuilds the adapter on
     * success. Its pageNo and pageSize shadow the activity's fields.
     */
    class FindOrderList extends AsyncTask<Void, Void, Boolean> {

        private int pageNo;
        private int pageSize;
        private String message = "";
        private List<AppOrder> resultList = new ArrayList<>();

        public FindOrderList(int pageNo, int pageSize) {
            this.pageNo = pageNo;
            this.pageSize = pageSize;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            Map<String, Object> map = new HashMap();
            map.put("autoPdUid", GlobalFunction.getAppUserInfo(context).getId());
            map.put("state", state);
            // The request carries a boolean derived from the integer flag, where only 1 means
            // true.
            if (GlobalFunction.getAppUserInfo(context).getIsInstallUser() == 1) {
                map.put("isInstallUser", true);
            } else {
                map.put("isInstallUser", false);
            }
            map.put("pageNo", pageNo);
            map.put("pageSize", pageSize);
            String url = baseUrl + "order/list";
            Log.e("url====>", url);
            String jsonString = "";
            try {
                jsonString = WebServiceHandler.appPost(url, map);
                Log.e("jsonString====>", jsonString);
            } catch (Exception e) {
                e.printStackTrace();
                message = e.getMessage();
                return false;
            }
            JSONObject getObject = JSON.parseObject(jsonString);
            JSONObject columns = getObject.getJSONObject("columns");

            // A nonzero respCode returns false, so onPostExecute shows the message set here.
            if (columns.getIntValue("respCode") == 0) {
                JSONArray jsonArray = columns.getJSONArray("list");
                totalSize = jsonArray.size();
                // Each response replaces the list instead of appending to it, so only the page
                // just fetched is shown. Rows are collected here and copied into the adapter's
                // list in onPostExecute.
                resultList.clear();
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i).getJSONObject("columns");
                    AppOrder appOrder = new AppOrder();
                    appOrder.setId(jsonObject.getLong("id"));
                    appOrder.setOrderId(jsonObject.getString("taobao_order_id"));
                    appOrder.setPlateName(plateName);
                    // Prices are stored as display text: the sum gets a 元 suffix and the single
                    // price a ¥ prefix.
                    appOrder.setInstallPriceSum(jsonObject.getString("installPriceSum") + "元");
                    appOrder.setInstallPrice("¥ " + jsonObject.getString("install_price"));
                    appOrder.setTechnicalSupport(jsonObject.getString("jsname"));
                    appOrder.setCustomPhone(jsonObject.getString("mobile"));
                    appOrder.setOrderDate(jsonObject.getDate("pd_time"));
                    appOrder.setWithDrawDate(jsonObject.getDate("tx_time"));
                    appOrder.setCreateTime(jsonObject.getDate("create_time"));
                    appOrder.setOrderCount(jsonObject.getIntValue("order_count"));
                    appOrder.setSavePath(jsonObject.getString("save_path"));
                    // An empty or missing after-sale reason is shown as 无.
                    if (StringUtils.isEmpty(jsonObject.getString("hf_info"))) {
                        appOrder.setAfterSaleReason("无");
                    } else {
                        appOrder.setAfterSaleReason(jsonObject.getString("hf_info"));
                    }
                    if (StringUtils.isEmpty(jsonObject.getString("important_info"))) {
                        appOrder.setImportantHint("无");
                    } else {
                        appOrder.setImportantHint(jsonObject.getString("important_info"));
                    }
                    appOrder.setOrderInformation(jsonObject.getString("order_info"));
                    resultList.add(appOrder);
                }
            } else {
                message = "发生了某些未知的错误";
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            dimissDialog();
            if (aBoolean) {
                //显示数据
                appOrderList.clear();
                appOrderList.addAll(resultList);
                initAdapter();
            } else {
                showToast(message);
            }
        }

        @Override
        protected void onCancelled(Boolean aBoolean) {
            super.onCancelled(aBoolean);
            dimissDialog();
        }
    }

    /**
     * Accepts one order. On success it sets RESULT_OK and closes this screen, leaving the next
     * step to the caller.
     */
    class AcceptOrder extends AsyncTask<Void, Void, Boolean> {
        private long orderId;
        private long userId;
        private String message = "";


        public AcceptOrder(long orderId, long userId) {
            this.orderId = orderId;
            this.userId = userId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            Map<String, Object> map = new HashMap<>();
            map.put("orderId", orderId);
            map.put("userId", userId);
            String url = baseUrl + "order/acceptOrder";
            Log.e("url====>", url);
            String jsonString = "";
            try {
                jsonString = WebServiceHandler.appPost(url, map);
                Log.e("jsonString====>", jsonString);
            } catch (Exception e) {
                e.printStackTrace();
                message = e.getMessage();
                return false;
            }
            JSONObject getObject = JSON.parseObject(jsonString);
            JSONObject columns = getObject.getJSONObject("columns");
            if (columns.getIntValue("respCode") == 0) {
                message = "接单成功";
            } else {
                message = columns.getString("respDesc");
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            dimissDialog();
            if (aBoolean) {
                showToast(message);
                Intent intent = new Intent();
                // This reports success to whatever screen started this one.
                setResult(RESULT_OK, intent);
                finish();
            } else {
                showToast(message);
            }
        }

        @Override
        protected void onCancelled(Boolean aBoolean) {
            super.onCancelled(aBoolean);
            dimissDialog();
        }
    }

    /**
     * Follows the same flow as AcceptOrder for a refusal and carries the reason entered in the
     * popup.
     */
    class RefuseOrder extends AsyncTask<Void, Void, Boolean> {
        private long orderId;
        private String refuseReason;
        private long userId;
        private String message = "";


        public RefuseOrder(long orderId, String refuseReason, long userId) {
            this.orderId = orderId;
            this.refuseReason = refuseReason;
            this.userId = userId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            Map<String, Object> map = new HashMap<>();
            map.put("orderId", orderId);
            map.put("refuseReason", refuseReason);
            map.put("userId", userId);
            String url = baseUrl + "order/refuseOrder";
            Log.e("url====>", url);
            String jsonString = "";
            try {
                jsonString = WebServiceHandler.appPost(url, map);
                Log.e("jsonString====>", jsonString);
            } catch (Exception e) {
                e.printStackTrace();
                message = e.getMessage();
                return false;
            }
            JSONObject getObject = JSON.parseObject(jsonString);
            JSONObject columns = getObject.getJSONObject("columns");
            if (columns.getIntValue("respCode") == 0) {

                message = "拒单成功";
            } else {
                message = columns.getString("respDesc");
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            dimissDialog();
            if (aBoolean) {
                showToast(message);
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
            } else {
                showToast(message);
            }
        }

        @Override
        protected void onCancelled(Boolean aBoolean) {
            super.onCancelled(aBoolean);
            dimissDialog();
        }
    }

    /**
     * Sends the checked IDs as one comma-separated string and collects the returned orders for
     * PendingCashListActivity. The URL comes from GlobalFunction.getBaseUrl(kind), not from the
     * baseUrl extra.
     */
    class GetSomeOrders extends AsyncTask<Void, Void, Boolean> {
        private String message = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            Map<String, Object> map = new ArrayMap<>();
            map.put("orderIds", orderIds);
            map.put("userId", GlobalFunction.getAppUserInfo(context).getId());
            String url = GlobalFunction.getBaseUrl(kind) + "order/getSomeOrders";
            Log.e("url====>", url);
            String jsonString = "";
            try {
                jsonString = WebServiceHandler.appPost(url, map);
                Log.e("jsonString====>", jsonString);
            } catch (Exception e) {
                e.printStackTrace();
                message = e.getMessage();
                return false;
            }
            JSONObject getObject = JSON.parseObject(jsonString);
            JSONObject col = getObject.getJSONObject("columns");

            if (col.getIntValue("respCode") == 0) {
                JSONArray jsonArray = col.getJSONArray("orderList");
                totalMoney = col.getString("totalMoney");
                for (int i = 0; i < jsonArray.size(); i++) {
                    AppOrder appOrder = new AppOrder();
                    JSONObject columns = jsonArray.getJSONObject(i).getJSONObject("columns");
                    appOrder.setId(columns.getLongValue("id"));
                    appOrder.setOrderId(columns.getString("taobao_order_id"));
                    // Unlike the list fetch, install_price is kept here without the ¥ prefix.
                    appOrder.setInstallPrice(columns.getString("install_price"));
                    // Orders are appended to selectAppOrderList, which is created once in
                    // initData.
                    selectAppOrderList.add(appOrder);
                }
            } else {
                message = "申请提现失败";
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            dimissDialog();
            if (aBoolean) {
                //进入待打款列表
                Bundle bundle = new Bundle();
                // ArrayList is Serializable, and AppOrder is also passed through putSerializable
                // in the after-sale bundle.
                bundle.putSerializable("orderList", (Serializable) selectAppOrderList);
                bundle.putInt("kind", kind);
                bundle.putString("totalMoney", totalMoney);
                bundle.putString("orderIds", orderIds);
                startActivity(PendingCashListActivity.class, bundle);
                // This list closes once the pending-cash screen has been started.
                finish();
            } else {
                showToast(message);
            }
        }

        @Override
        protected void onCancelled(Boolean aBoolean) {
            super.onCancelled(aBoolean);
            dimissDialog();
        }

    }

}
