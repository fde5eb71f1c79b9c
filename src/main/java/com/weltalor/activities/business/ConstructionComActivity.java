/*
 * Edits one order service passed in under the "serve" extra: its price, its remark, and the
 * construction and sales staff together with their royalties. initData fills the fields, starts
 * GetRoyalty to load the royalty rules for this service, and seeds each staff list with the
 * service if a user is already set. Picking an employee with request code 101 or 102 sets that
 * role's user and computes its royalty from royaltyList, and a long press on a row clears them.
 * Confirm validates the price and runs UpdateOrdersServe, which posts the whole object and on
 * success returns RESULT_OK. Both lists hold the same OrdersServe instance, so every edit lands on
 * the object that is uploaded.
 */
package com.weltalor.activities.business;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.TypeReference;
import com.weltalor.activities.R;
import com.weltalor.activities.remind.EmployeeListActivity;
import com.weltalor.attribute.JsonResponse;
import com.weltalor.attribute.OrdersServe;
import com.weltalor.attribute.Royalty;
import com.weltalor.attribute.Shops;
import com.weltalor.attribute.User;
import com.weltalor.base.BaseActivity;
import com.weltalor.utils.GlobalFunction;
import com.weltalor.utils.GlobalProfile;
import com.weltalor.utils.WebServiceHandler;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class ConstructionComActivity extends BaseActivity {
    @BindView(R.id.toolbar_title_tv)
    TextView toolbar_title_tv;

    @BindView(R.id.add_construction_img)
    ImageView add_construction_img;
    @BindView(R.id.construction_recyclerView)
    RecyclerView con_recyclerView;

    @BindView(R.id.add_sale_img)
    ImageView add_sale_img;
    @BindView(R.id.sale_recyclerView)
    RecyclerView sale_recyclerView;

    @BindView(R.id.price_et)
    EditText price_et;
    @BindView(R.id.remark_et)
    EditText remark_et;

    @BindView(R.id.confirm_btn)
    Button confirm_btn;
    @BindView(R.id.toolbar_left_btn)
    Button return_btn;

    private Context context;
    /**
     * The one object read from the intent; every staff change, the price and the remark are
     * written into it, and it is serialized whole on confirm.
     */
    private OrdersServe ordersServe;
    /**
     * Each list holds either nothing or the single ordersServe. A non-empty list means that role
     * has someone assigned, and initAdapter hides that role's add icon while it does.
     */
    private List<OrdersServe> con_ordersServeList, sale_ordersServeList;
    /**
     * Stays empty until GetRoyalty succeeds and is then replaced by the server's list.
     */
    private List<Royalty> royaltyList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_construction_com);
        ButterKnife.bind(this);
        context = ConstructionComActivity.this;
        initData();
        initClickEvent();
    }

    private void initClickEvent() {
        add_construction_img.setOnClickListener(ConstructionComActivity.this);
        add_sale_img.setOnClickListener(ConstructionComActivity.this);
        confirm_btn.setOnClickListener(ConstructionComActivity.this);
        return_btn.setOnClickListener(ConstructionComActivity.this);
    }

    private void initData() {
        // The lists are created before the extras check so they are non-null even when the
        // activity is opened without extras.
        royaltyList = new ArrayList<>();
        con_ordersServeList = new ArrayList<>();
        sale_ordersServeList = new ArrayList<>();
        Bundle bundle = getIntent().getExtras();
        // Without extras, neither the royalty query nor initAdapter runs, and ordersServe stays
        // null.
        if (bundle == null)
            return;

        ordersServe = (OrdersServe) bundle.getSerializable("serve");
        toolbar_title_tv.setText(ordersServe.getServeName());
        price_et.setText(ordersServe.getPrice().toString());
        remark_et.setText(ordersServe.getRemark());

        // 查询提成
        new GetRoyalty().execute();

        // An already assigned construction user makes the service appear as the single row of the
        // construction list.
        if (ordersServe.getServeUser() != null)
            con_ordersServeList.add(ordersServe);

        if (ordersServe.getSellUser() != null)
            sale_ordersServeList.add(ordersServe);

        // The adapters are built without waiting for GetRoyalty. A staff member can therefore be
        // picked before royalties arrive, and onActivityResult guards against that by checking the
        // size of royaltyList.
        initAdapter();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Bundle bundle = new Bundle();

        switch (v.getId()) {
            case R.id.add_construction_img:
                // Both pickers send kind 1; only the request code differs, and it decides in
                // onActivityResult which role the returned user fills.
                bundle.putInt("kind", 1);
                startActivityforResult(EmployeeListActivity.class, 101, bundle);
                break;
            case R.id.add_sale_img:
                bundle.putInt("kind", 1);
                startActivityforResult(EmployeeListActivity.class, 102, bundle);
                break;
            case R.id.confirm_btn:
                // When checkEmpty returns true it has already shown a toast, and nothing is sent.
                if (checkEmpty())
                    break;
                new UpdateOrdersServe().execute();
                break;
            case R.id.toolbar_left_btn:
                finish();
                break;
            default:
                break;
        }
    }

    // 价格为空或不是数字时提示并返回 true
    private boolean checkEmpty() {
        if(StringUtils.isEmpty(price_et.getText().toString().trim())){
            showToast("请输入价格");
            return true;
        }
        try {
            new BigDecimal(price_et.getText().toString().trim());
        } catch (NumberFormatException e) {
            showToast("请输入价格");
            return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bundle bundle;
        if (requestCode == 101) {
            // Going back from the picker without a choice gives no data, and nothing changes.
            if (data == null || (bundle = data.getExtras()) == null) {
                return;
            }

            User user = (User) bundle.getSerializable("user");

            if(user != null){
                // An empty royaltyList means GetRoyalty has failed or not finished; the user is
                // not assigned, so the staff member and royalty are never set apart from each
                // other.
                if (royaltyList.size() < 1) {
                    showToast("未获取到提成");
                    return;
                }
                ordersServe.setServeUser(user.getId());
                ordersServe.setServeUserName(user.getUserRealname());

                // Entry 0 holds the construction royalty, per the GetRoyalty order. Type "1" is a
                // fixed amount. Any other type is a percentage of the price, e.g. price 200 and
                // count 15 give 200 × 0.15 = 30.00. Any fraction of the count is kept, so 12.5
                // is used as 12.5. The price is the one held in ordersServe, which takes the
                // value of price_et only on confirm.
                Royalty royalty = royaltyList.get(0);
                if("1".equals(royalty.getRoyaltyType())){
                    ordersServe.setServeRoyal(royalty.getRoyaltyCount());
                }else{
                    ordersServe.setServeRoyal(ordersServe.getPrice().multiply(new BigDecimal(royalty.getRoyaltyCount().toString()).divide(new BigDecimal(100))).setScale(2, BigDecimal.ROUND_HALF_UP));
                }

                // Clear and add keep at most one construction entry, so picking again replaces the
                // previous employee.
                con_ordersServeList.clear();
                con_ordersServeList.add(ordersServe);
                initAdapter();
            }
        } else if (requestCode == 102) {
            if (data == null || (bundle = data.getExtras()) == null) {
                return;
            }

            User user = (User) bundle.getSerializable("user");

            if (user != null) {
                // Two entries are needed because the sales royalty is read from index 1.
                if (royaltyList.size() < 2) {
                    showToast("未获取到提成");
                    return;
                }
                ordersServe.setSellUser(user.getId());
                ordersServe.setSellUserName(user.getUserRealname());

                // This uses the same rule as construction, applied to entry 1. For example, type
                // "1" with count 5 gives 5, and any other type with count 10 on a price of 80
                // gives 80 × 0.10 = 8.00.
                Royalty royalty = royaltyList.get(1);
                if ("1".equals(royalty.getRoyaltyType())) {
                    ordersServe.setSellRoyal(royalty.getRoyaltyCount());
                } else {
                    ordersServe.setSellRoyal(ordersServe.getPrice().multiply(new BigDecimal(royalty.getRoyaltyCount().toString()).divide(new BigDecimal(100))).setScale(2, BigDecimal.ROUND_HALF_UP));
                }

                sale_ordersServeList.clear();
                sale_ordersServeList.add(ordersServe);
                initAdapter();
            }
        }
    }

    /**
     * Rebuilds both adapters on every call. Each add icon shows only while its list is empty,
     * which limits each role to one person.
     */
    private void initAdapter() {
        if (con_ordersServeList.size() != 0)
            add_construction_img.setVisibility(View.GONE);
        else
            add_construction_img.setVisibility(View.VISIBLE);

        if (sale_ordersServeList.size() != 0)
            add_sale_img.setVisibility(View.GONE);
        else
            add_sale_img.setVisibility(View.VISIBLE);

        con_recyclerView.setHasFixedSize(true);
        LinearLayoutManager con_layoutManager = new LinearLayoutManager(context);
        con_recyclerView.setLayoutManager(con_layoutManager);
        CommonAdapter con_adapter = new CommonAdapter<OrdersServe>(context, R.layout.hor_text_text, con_ordersServeList) {
            @Override
            protected void convert(ViewHolder holder, final OrdersServe ordersServe, int position) {
                // The construction list shows the serve user's name and serve royalty, while the
                // sales adapter below shows the sell fields of the same object.
                holder.setText(R.id.horTextText_left_tv, ordersServe.getServeUserName());
                holder.setText(R.id.horTextText_right_tv, ordersServe.getServeRoyal().toString() + "元");

                holder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context);
                        sweetAlertDialog.show();
                        sweetAlertDialog.setTitle("是否删除");
                        sweetAlertDialog.setContentText(ordersServe.getServeUserName() + "的提成");
                        sweetAlertDialog.setConfirmButton("确定", new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                // 修改人员
                                ordersServe.setServeUser(null);
                                // Clearing the user and royalty on the shared object means that a
                                // later confirm uploads the service with no construction staff.
                                ordersServe.setServeRoyal(null);
                                con_ordersServeList.remove(ordersServe);
                                // After removing the entry, initAdapter rebuilds both lists and
                                // shows the construction add icon again.
                                notifyDataSetChanged();
                                initAdapter();
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        });
                        sweetAlertDialog.setCancelButton("取消", new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        });
                        // Returning true consumes the long press.
                        return true;
                    }
                });
            }
        };
        con_recyclerView.setAdapter(GlobalFunction.setEmptyWarp(con_adapter));

        sale_recyclerView.setHasFixedSize(true);
        LinearLayoutManager sale_layoutManager = new LinearLayoutManager(context);
        sale_recyclerView.setLayoutManager(sale_layoutManager);
        CommonAdapter sale_adapter = new CommonAdapter<OrdersServe>(context, R.layout.hor_text_text, sale_ordersServeList) {
            @Override
            protected void convert(ViewHolder holder, final OrdersServe ordersServe, int position) {
                holder.setText(R.id.horTextText_left_tv, ordersServe.getSellUserName());
                holder.setText(R.id.horTextText_right_tv, ordersServe.getSellRoyal().toString() + "元");

                holder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context);
                        sweetAlertDialog.show();
                        sweetAlertDialog.setTitle("是否删除");
                        sweetAlertDialog.setContentText(ordersServe.getSellUserName() + "的提成");
                        sweetAlertDialog.setConfirmButton("确定", new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                // 修改人员
                                ordersServe.setSellUser(null);
                                // The same removal as for construction, applied to the sell user
                                // and sell royalty.
                                ordersServe.setSellRoyal(null);
                                sale_ordersServeList.remove(ordersServe);
                                notifyDataSetChanged();
                                initAdapter();
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        });
                        sweetAlertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        });
                        return true;
                    }
                });
            }
        };
        // Each adapter is passed through GlobalFunction.setEmptyWarp before it is attached.
        sale_recyclerView.setAdapter(GlobalFunction.setEmptyWarp(sale_adapter));
    }

    /**
     * 获得员工开单提成比 如下：
     * 0:施工员提成 1:销售员提成
     */
    class GetRoyalty extends AsyncTask<Void, Void, Boolean> {
        /**
         * Holds the text for the failure toast; on success it is set to the server's message but
         * not shown.
         */
        String message = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // The shop info is read on the background thread and supplies both the base request
            // map and the shop id for the query.
            Shops shop = GlobalFunction.getShopsInfo(context);
            Map<String, String> objList = GlobalFunction.getInitMap(shop);

            // The query object carries the shop id, kind "12" and this service's serveId as
            // royaltyId, and it is sent as JSON under "royalty".
            Royalty royalty = new Royalty();
            royalty.setShopId(shop.getId());
            royalty.setKind("12");
            royalty.setRoyaltyId(ordersServe.getServeId());
            objList.put("royalty", JSON.toJSONString(royalty));

            String urlPath = GlobalProfile.m_baseUrl + "getRoyalty.do";
            Log.e("url====>", urlPath);
            String jsonString = "";
            try {
                /** 调用服务器接口 **/
                jsonString = WebServiceHandler.post(urlPath, objList);
                Log.e("jsonString====>", jsonString);
            } catch (Exception e) {
                e.printStackTrace();

                message = e.getMessage();
                return false;
            }

            try {
                /** 解析Json : start **/
                JsonResponse jsonResponse = JSON.parseObject(jsonString, new TypeReference<JsonResponse>() {
                });
                if (jsonResponse.getRetCode().equals("success")) {

                    // retData must be a JSON array. Any other shape throws here, and the catch
                    // below turns it into a toast of the raw response.
                    JSONArray data = (JSONArray) jsonResponse.getRetData();
                    // The order of the server's array decides which entry is used for construction
                    // (index 0) and which for sales (index 1).
                    royaltyList = data.toJavaList(Royalty.class);
                    message = jsonResponse.getRetMsg();
                } else {
                    message = jsonResponse.getRetMsg();
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                message = jsonString;
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean isSuccess) {
            super.onPostExecute(isSuccess);
            dimissDialog();

            // A successful load shows nothing; only failures produce a toast.
            if (!isSuccess) {
                showToast(message);
            }
        }

        @Override
        protected void onCancelled(Boolean aBoolean) {
            super.onCancelled(aBoolean);
            // onPostExecute does not run after cancellation, so the dialog is closed here.
            dimissDialog();
        }
    }

    /**
     * 修改价格
     */
    class UpdateOrdersServe extends AsyncTask<Void, Void, Boolean> {
        String message = "";
        /**
         * Filled on the main thread in onPreExecute, so the background thread only sends a
         * finished string and never reads the views.
         */
        String ordersServeStr = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // This runs on the main thread before the background work. checkEmpty has already
            // rejected blank text and text that is not a number.
            ordersServe.setPrice(new BigDecimal(price_et.getText().toString().trim()));
            ordersServe.setRemark(remark_et.getText().toString().trim());
            // The snapshot is taken before the request starts, so edits made while it runs are not
            // sent.
            ordersServeStr = JSON.toJSONString(ordersServe);
            showDialog();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            Shops shop = GlobalFunction.getShopsInfo(context);
            Map<String, String> objList = GlobalFunction.getInitMap(shop);
            // The whole service is sent under "ordersServe", including the staff users and
            // royalties set on this screen.
            objList.put("ordersServe", ordersServeStr);
            String urlPath = GlobalProfile.m_baseUrl + "updateOrdersServe.do";
            Log.e("url====>", urlPath);
            String jsonString = "";
            try {
                /** 调用服务器接口 **/
                jsonString = WebServiceHandler.post(urlPath, objList);
                Log.e("jsonString====>", jsonString);
            } catch (Exception e) {
                e.printStackTrace();

                message = e.getMessage();
                return false;
            }

            try {
                /** 解析Json : start **/
                JsonResponse jsonResponse = JSON.parseObject(jsonString, new TypeReference<JsonResponse>() {
                });
                if (jsonResponse.getRetCode().equals("success")) {

                    // On success the server's message is stored but never shown, because the
                    // activity finishes.
                    message = jsonResponse.getRetMsg();
                } else {
                    message = jsonResponse.getRetMsg();
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                message = jsonString;
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean isSuccess) {
            super.onPostExecute(isSuccess);
            dimissDialog();

            if (isSuccess) {
                Intent intent = new Intent();
                Bundle dataBundle = new Bundle();
                // The caller receives RESULT_OK with isSuccess "1" in the extras.
                dataBundle.putString("isSuccess", "1");
                intent.putExtras(dataBundle);
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else {
                // On failure the activity stays open with the user's edits kept, so confirm can be
                // pressed again.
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
