/*
 * Edits one order product's price, quantity, remark and the single employee credited with it, then
 * saves it to the server. initData fills the fields from the "product" extra and starts
 * GetRoyalty, which loads that product's royalty rules into royaltyList. Picking an employee
 * through EmployeeListActivity (request 101) uses the first rule to compute the commission on
 * ordersProduct. initAdapter redraws the one-row commission list and shows or hides the add icon.
 * Confirming runs UpdateOrdersProduct, which copies the edited fields into ordersProduct, posts it
 * and returns RESULT_OK on success; every step reads and mutates that same ordersProduct object.
 */
package com.weltalor.activities.business;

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
import com.weltalor.attribute.OrdersProduct;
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

public class OrderProductSettingActivity extends BaseActivity {
    @BindView(R.id.construction_recyclerView)
    RecyclerView con_recyclerView;
    @BindView(R.id.price_et)
    EditText price_et;
    @BindView(R.id.number_et)
    EditText number_et;
    @BindView(R.id.remark_et)
    EditText remark_et;
    @BindView(R.id.add_construction_img)
    ImageView add_construction_img;
    @BindView(R.id.confirm_btn)
    Button confirm_btn;
    @BindView(R.id.toolbar_title_tv)
    TextView toolbar_title_tv;
    @BindView(R.id.toolbar_left_btn)
    Button return_btn;
    /**
     * The product being edited, taken from the launching intent; UpdateOrdersProduct serializes
     * this object, so every change made on this screen must land here.
     */
    private OrdersProduct ordersProduct;
    /**
     * Backing list for the commission row; it holds either nothing or ordersProduct itself, so at
     * most one employee is shown.
     */
    private List<OrdersProduct> con_ordersProductList;
    private Context context;
    /**
     * Royalty rules for the product, replaced as a whole when GetRoyalty succeeds; while it stays
     * empty, picking an employee assigns nothing.
     */
    private List<Royalty> royaltyList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_product_setting);
        // Binding must come before initData, which writes into the bound views.
        ButterKnife.bind(this);
        context = this;
        initData();
        initClickEvent();
    }

    private void initClickEvent() {
        add_construction_img.setOnClickListener(this);
        confirm_btn.setOnClickListener(this);
        return_btn.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Both lists are created before the extras check, so they are non-null even when the
        // method returns early.
        royaltyList = new ArrayList<>();
        con_ordersProductList = new ArrayList<>();
        GlobalFunction.getUserList(context);
        Bundle extras = getIntent().getExtras();
        // Without extras the method stops here: no field is filled, GetRoyalty is not started and
        // no adapter is set.
        if (extras == null) {
            return;
        }
        ordersProduct = (OrdersProduct) extras.getSerializable("product");

        toolbar_title_tv.setText(ordersProduct.getProductName());
        price_et.setText(ordersProduct.getPrice().toString());
        number_et.setText(ordersProduct.getQuantity().toString());
        remark_et.setText(ordersProduct.getRemark());
        // Runs asynchronously, and royaltyList is filled only once it finishes, so an employee
        // picked before then hits the empty-list branch in onActivityResult.
        new GetRoyalty().execute();
        // A product that already has an employee is shown as the existing commission row.
        if (ordersProduct.getProductUser() != null) {
            con_ordersProductList.add(ordersProduct);
        }

        initAdapter();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.add_construction_img:
                // kind 1 is passed to EmployeeListActivity, and request code 101 routes the chosen
                // user back to onActivityResult.
                bundle.putInt("kind", 1);
                startActivityforResult(EmployeeListActivity.class, 101, bundle);
                break;
            case R.id.confirm_btn:
                // Input is checked first because UpdateOrdersProduct.onPreExecute parses the same
                // fields without a guard.
                if (isInputValid()) {
                    new UpdateOrdersProduct().execute();
                }
                break;
            case R.id.toolbar_left_btn:
                finish();
                break;
        }
    }

    /**
     * Blank or non-numeric price and quantity are rejected here. Remark may be empty.
     */
    private boolean isInputValid() {
        if (StringUtils.isEmpty(price_et.getText().toString().trim())) {
            showToast("请输入价格");
            return false;
        } else if (StringUtils.isEmpty(number_et.getText().toString().trim())) {
            showToast("请输入数量");
            return false;
        }
        // Parsing mirrors UpdateOrdersProduct, so text such as "12a", or a quantity outside int
        // range, is rejected here instead of throwing later.
        try {
            new BigDecimal(price_et.getText().toString().trim());
            Integer.valueOf(number_et.getText().toString().trim());
        } catch (NumberFormatException e) {
            showToast("请输入正确的价格和数量");
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 101: {
                // A cancelled pick may return no data; a null intent and missing extras both end
                // handling without changes.
                Bundle bundle = data == null ? null : data.getExtras();
                if (bundle == null) {
                    return;
                }
                User user = (User) bundle.getSerializable("user");
                // With no rules loaded nothing is assigned; a null user, from a missing "user"
                // extra, falls through both branches and changes nothing.
                if (user != null && royaltyList.isEmpty()) {
                    showToast("未获取到提成");
                } else if (user != null) {
                    ordersProduct.setProductUser(user.getId());
                    ordersProduct.setProductUserName(user.getUserRealname());
                    // Only the first rule is used. Type "1" stores royaltyCount as a fixed amount;
                    // any other type treats it as a percentage of the price already stored on
                    // ordersProduct, because edits to price_et reach the object only on confirm.
                    Royalty royalty = royaltyList.get(0);
                    if ("1".equals(royalty.getRoyaltyType())) {
                        ordersProduct.setProductRoyal(royalty.getRoyaltyCount());
                    } else {
                        // setScale rounds the result to cents. For example, price 200.00 with
                        // count 15 gives 200 × 0.15 = 30.00. Count 12.5 gives 25.00.
                        ordersProduct.setProductRoyal(ordersProduct.getPrice().multiply(royalty.getRoyaltyCount()).divide(new BigDecimal(100)).setScale(2, BigDecimal.ROUND_HALF_UP));
                    }

                    // Clearing first keeps a single row and replaces any earlier employee;
                    // initAdapter then hides the add icon.
                    con_ordersProductList.clear();
                    con_ordersProductList.add(ordersProduct);
                    initAdapter();
                }
                break;
            }
        }
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        // The add icon is shown only while no employee is assigned, which keeps the list to one
        // entry.
        if (con_ordersProductList.size() != 0) {
            add_construction_img.setVisibility(View.GONE);
        } else {
            add_construction_img.setVisibility(View.VISIBLE);
        }

        con_recyclerView.setHasFixedSize(true);
        LinearLayoutManager nManagerLayout =
                new LinearLayoutManager(context);
        con_recyclerView.setLayoutManager(nManagerLayout);
        // A new adapter is built on every call, so callers can call this method after changing the
        // list to refresh the view.
        CommonAdapter<OrdersProduct> adapter = new CommonAdapter<OrdersProduct>(
                context, R.layout.hor_text_text, con_ordersProductList) {
            @Override
            protected void convert(ViewHolder holder, final OrdersProduct ordersProduct, int position) {
                holder.setText(R.id.horTextText_left_tv, ordersProduct.getProductUserName());
                // A listed product always has a commission set: deletion sets it to null, and
                // onActivityResult sets it before adding the product.
                holder.setText(R.id.horTextText_right_tv, ordersProduct.getProductRoyal().toString() + "元");

                holder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context);
                        sweetAlertDialog.show();
                        sweetAlertDialog.setTitle("是否删除");
                        sweetAlertDialog.setContentText(ordersProduct.getProductUserName() + "的提成");
                        sweetAlertDialog.setConfirmButton("确定", new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                // Clears the assignment on the shared ordersProduct, so a later
                                // save sends no employee and no commission.
                                ordersProduct.setProductUser(null);
                                ordersProduct.setProductRoyal(null);
                                con_ordersProductList.remove(ordersProduct);
                                notifyDataSetChanged();
                                // Rebuilding shows the add icon again now that the list is empty.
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
                        return true;
                    }
                });
            }
        };
        con_recyclerView.setAdapter(GlobalFunction.setEmptyWarp(adapter));
    }

    /**
     * 更新订单产品
     */
    class UpdateOrdersProduct extends AsyncTask<Void, Void, Boolean> {
        /**
         * message is the text shown on failure: an exception message, the server's retMsg, or the
         * raw response when it cannot be parsed.
         */
        String message = "", ordersProductStr = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread, so the edit fields are read here and frozen into
            // ordersProductStr; doInBackground touches no views. isInputValid has already
            // confirmed these values parse.
            ordersProduct.setPrice(new BigDecimal(price_et.getText().toString().trim()));
            ordersProduct.setRemark(remark_et.getText().toString().trim());
            ordersProduct.setQuantity(Integer.valueOf(number_et.getText().toString().trim()));
            ordersProductStr = JSON.toJSONString(ordersProduct);
            showDialog();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            Map param = GlobalFunction.getInitMap(GlobalFunction.getShopsInfo(context));
            // The product JSON goes into the shop-based parameter map under "ordersProduct".
            param.put("ordersProduct", ordersProductStr);

            String url = GlobalProfile.m_baseUrl + "updateOrdersProduct.do";
            Log.e("url====>", url);
            String jsonString = "";
            try {
                jsonString = WebServiceHandler.post(url, param);
                Log.e("jsonString====>", jsonString);
            } catch (Exception e) {
                e.printStackTrace();
                message = e.getMessage();
                return false;
            }

            //解析JSON数据
            try {
                JsonResponse jsonResponse = JSON.parseObject(jsonString, new TypeReference<JsonResponse>() {
                });
                // Any retCode other than "success" is a failure. A response that parses to null,
                // or has no retCode, throws here, and the catch reports the raw response.
                if (!jsonResponse.getRetCode().equals("success")) {
                    message = jsonResponse.getRetMsg();
                    return false;
                }

                message = jsonResponse.getRetMsg();
            } catch (Exception e) {
                e.printStackTrace();
                message = jsonString;
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            dimissDialog();
            if (success) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("isSuccess", "1");
                intent.putExtras(bundle);
                // The launching activity receives RESULT_OK with isSuccess "1" just before this
                // screen closes.
                setResult(RESULT_OK, intent);
                finish();
            } else {
                showToast(message);
            }
        }

        @Override
        protected void onCancelled(Boolean success) {
            super.onCancelled(success);
            dimissDialog();
        }
    }

    /**
     * 查询提成
     */
    class GetRoyalty extends AsyncTask<Void, Void, Boolean> {
        String message = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            Shops shops = GlobalFunction.getShopsInfo(context);
            Map param = GlobalFunction.getInitMap(shops);
            Royalty royalty = new Royalty();
            // The query names the shop, kind "3" and the product id as royaltyId, and its JSON is
            // sent under "royalty".
            royalty.setShopId(shops.getId());
            royalty.setKind("3");
            royalty.setRoyaltyId(ordersProduct.getProductId());
            param.put("royalty", JSON.toJSONString(royalty));

            String url = GlobalProfile.m_baseUrl + "getRoyalty.do";
            Log.e("url====>", url);
            String jsonString = "";
            try {
                jsonString = WebServiceHandler.post(url, param);
                Log.e("jsonString====>", jsonString);
            } catch (Exception e) {
                e.printStackTrace();
                message = e.getMessage();
                return false;
            }

            //解析JSON数据
            try {
                JsonResponse jsonResponse = JSON.parseObject(jsonString, new TypeReference<JsonResponse>() {
                });
                if (!jsonResponse.getRetCode().equals("success")) {
                    message = jsonResponse.getRetMsg();
                    return false;
                }

                // retData must be a JSON array. Any other shape throws a ClassCastException, which
                // the catch below handles, and royaltyList keeps its old value.
                JSONArray royaltyArray = (JSONArray) jsonResponse.getRetData();
                // Assigned on the background thread; an empty array leaves the list empty, so
                // employee assignment stays blocked.
                royaltyList = royaltyArray.toJavaList(Royalty.class);

                message = jsonResponse.getRetMsg();

            } catch (Exception e) {
                e.printStackTrace();
                message = jsonString;
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            dimissDialog();
            // Only failures are reported; on success royaltyList is read later, when an employee
            // is picked.
            if (!success) {
                showToast(message);
            }
        }

        @Override
        protected void onCancelled(Boolean success) {
            super.onCancelled(success);
            dimissDialog();
        }
    }
}
