/*
 * Loads a customer's meal packages from the server, shows each package's details as rows with plus
 * and minus buttons, and returns the chosen services and products to the calling screen once the
 * server accepts them. onCreate reads the order, shop and customer ids from the intent and runs
 * QueryCustomMeal; on success initAdapter builds the list. The row click handlers share the
 * id-keyed maps, the two bought lists and mCount, and keep them in step with the count labels.
 * Confirm runs SubmitMeal, which turns both lists into one string, posts it, and on success passes
 * the lists back through setResult before finishing.
 */
package com.weltalor.activities.business;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.weltalor.activities.R;
import com.weltalor.attribute.CustomMeal;
import com.weltalor.attribute.JsonResponse;
import com.weltalor.attribute.KeyValue;
import com.weltalor.attribute.MealDt;
import com.weltalor.attribute.OrdersProduct;
import com.weltalor.attribute.OrdersServe;
import com.weltalor.base.BaseActivity;
import com.weltalor.utils.DateUtil;
import com.weltalor.utils.GlobalFunction;
import com.weltalor.utils.GlobalProfile;
import com.weltalor.utils.WebServiceHandler;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MealDetailsActivity extends BaseActivity {
    private Context context;
    @BindView(R.id.activity_mealDet_recycler_view)
    RecyclerView recyclerView;

    private MultiItemTypeAdapter<CustomMeal> multiItemTypeAdapter;
    private CommonAdapter<CustomMeal> commonAdapter;
    private CommonAdapter<MealDt> mealDtAdapter;
    @BindView(R.id.activity_mealDet_count_tv)
    TextView count_tv;
    @BindView(R.id.activity_mealDet_confirm_rl)
    RelativeLayout confirm_rl;
    @BindView(R.id.toolbar_left_btn)
    Button return_btn;

    /**
     * Views of the row currently being built; bindMealViews reassigns them for every detail, so
     * they are only valid during that loop iteration and click handlers must reach their views
     * through the id-keyed maps instead.
     */
    private TextView ser_name, ser_quantity, ser_time;
    private TextView pro_name, pro_quantity, pro_time;
    private ImageView ser_reduce_btn, ser_add_btn, pro_reduce_btn, pro_add_btn;

    /**
     * Filled by QueryCustomMeal on a background thread and read by initAdapter only after that
     * task reports success.
     */
    private List<CustomMeal> customMealList;
    private List<MealDt> mealDtList;

    private Map<Integer, KeyValue> keyValueMap;//每条服务和产品对应的两个数量对应map
    private Map<Integer, TextView> keyTextViewMap;//每条服务和产品对应的一个数量对应map
    private Map<Integer, TextView> keySerNameMap;//每条服务和产品对应的一个name对应map
    private Map<Integer, Integer> itemIdMealDtIdMap;//每条服务和产品对应的服务id
    private Map<Integer, BigDecimal> idMealDtPriceMap;//每条服务和产品对应的价格
    private Map<Integer, Integer> idMealDtIdMap;//键和值均为套餐明细id

    private List<OrdersServe> boughtList;//选择套餐里面的服务
    private List<OrdersProduct> boughtProLists;//选择套餐里面的产品
    private int mCount = 0;//选了套餐里面几项

    /**
     * Taken from the launching intent's extras; the customer id is sent by both requests, the
     * order and shop ids only by the submit.
     */
    private String orderIdStr, shopIdStr, customIdStr;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mael_details);
        // Binding must come before initClickEvent, which sets listeners on the bound views.
        ButterKnife.bind(this);
        context = this;
        initViews();
        initData();
        initClickEvent();
    }

    private void initClickEvent() {
        confirm_rl.setOnClickListener(this);
        return_btn.setOnClickListener(this);
    }

    /**
     * The caller must pass extras with orderId, shopId and customId, since getExtras is used
     * without a null check.
     */
    private void initData() {
        Bundle bundle = this.getIntent().getExtras();
        orderIdStr = bundle.getString("orderId");
        shopIdStr = bundle.getString("shopId");
        customIdStr = bundle.getString("customId");
        // The maps and lists are created before the query starts because the adapter's convert,
        // which runs after the query succeeds, writes into them.
        keyValueMap = new HashMap<Integer, KeyValue>();
        keyTextViewMap = new HashMap<Integer, TextView>();
        keySerNameMap = new HashMap<Integer, TextView>();
        itemIdMealDtIdMap = new HashMap<Integer, Integer>();
        idMealDtIdMap = new HashMap<Integer, Integer>();
        idMealDtPriceMap = new HashMap<Integer, BigDecimal>();
        boughtList = new ArrayList<OrdersServe>();
        boughtProLists = new ArrayList<OrdersProduct>();
        // The query runs last; its onPostExecute builds the adapter or shows the error message as
        // a toast.
        new QueryCustomMeal().execute();
    }

    private void initAdapter(){
        // Packages with no details are left out, so a package whose detail list is empty never
        // gets a card.
        final List<CustomMeal> customMealFilterList = new ArrayList<>();
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        for (int i = 0; i < customMealList.size(); i++) {
            if(customMealList.get(i).getCustomMealDts().size()>0){
                customMealFilterList.add(customMealList.get(i));
            }
        }
        commonAdapter = new CommonAdapter<CustomMeal>(context,R.layout.adapter_meal_detail,customMealFilterList) {
            @Override
            protected void convert(ViewHolder holder, final CustomMeal customMeal, int position) {
                // The field is reassigned on every bind, so it always holds the details of the
                // package being bound at that moment.
                mealDtList = customMeal.getCustomMealDts();
                holder.setText(R.id.adapter_mealDet_title_tv, customMeal.getName());
                holder.setText(R.id.adapter_mealDet_time_tv, "(过期时间:" + DateUtil.getYearMonthDayString(customMeal.getEndDate()) + ")");
                LinearLayout boughtSer_product_list_ll = holder.getConvertView().findViewById(R.id.boughtSer_product_list_ll);
                LinearLayout boughtPro_product_list_ll = holder.getConvertView().findViewById(R.id.boughtPro_product_list_ll);
                // Holders are recycled, so the detail rows from an earlier bind are cleared first;
                // without this, rebinding would append duplicate rows.
                boughtSer_product_list_ll.removeAllViews();
                boughtPro_product_list_ll.removeAllViews();
                for (int i = 0; i < mealDtList.size(); i++) {
                    // Two rows are inflated per detail but only one is attached: the service row
                    // for type 2, the product row otherwise.
                    final View serView = getLayoutInflater().inflate(R.layout.layout_ser_meal,null);
                    final View proView = getLayoutInflater().inflate(R.layout.layout_ser_meal,null);
                    // Points the ser_ and pro_ fields at the views of the two rows just inflated.
                    bindMealViews(serView,proView);
                    final int id = mealDtList.get(i).getId();
                    // Maps the detail id to its item id, which is sent as the real service or
                    // product id.
                    itemIdMealDtIdMap.put(id,mealDtList.get(i).getItemId());
                    // Key is the selected count and starts at 0. Value is the purchasable quantity
                    // and caps the plus button. All meals share these maps, so a detail id seen
                    // again keeps its earlier entry and count.
                    if (!keyValueMap.containsKey(id)) {
                        keyValueMap.put(id, new KeyValue(0, mealDtList.get(i).getQuantity()));//保存 选择数量和可购买数量
                    }
                    // Type 2 details go to the service list and boughtList; every other type goes
                    // to the product list and boughtProLists.
                    if(mealDtList.get(i).getType() == 2){
                        // The name and count views are stored under the detail id so the click
                        // handlers, which capture only id, can reach this row's views later.
                        keySerNameMap.put(id,ser_name);
                        keyTextViewMap.put(id,ser_time);
                        idMealDtIdMap.put(id,mealDtList.get(i).getId());
                        idMealDtPriceMap.put(id,mealDtList.get(i).getPrice());
                        serView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,80));
                        ser_name.setText(mealDtList.get(i).getMealDtName());
                        ser_quantity.setText(String.valueOf(mealDtList.get(i).getQuantity()));
                        // The label is set from the stored count, not zero, so a rebound row shows
                        // what was already selected.
                        ser_time.setText(String.valueOf(keyValueMap.get(id).getKey()));
                        ser_add_btn.setOnClickListener(new View.OnClickListener() {//设置+按钮点击事件
                            @Override
                            public void onClick(View v) {
                                // With a purchasable quantity of 3 the count goes 0, 1, 2, 3 and a
                                // fourth press returns here without changes.
                                if (keyValueMap.get(id).getKey().intValue() == keyValueMap.get(id).getValue().intValue()) {//已选数量达到可购买数量则不再增加
                                    return;
                                } else {
                                    keyValueMap.get(id).setKey(keyValueMap.get(id).getKey() + 1);//动态更改选择数量
                                    keyTextViewMap.get(id).setText(String.valueOf(keyValueMap.get(id).getKey()));//更改数量文本框
                                    OrdersServe ordersServe = new OrdersServe();
                                    ordersServe.setId(id);
                                    ordersServe.setServeId(itemIdMealDtIdMap.get(id));//真正的服务ID
                                    ordersServe.setQuantity(1);//数量设置成1个
                                    ordersServe.setServeName(keySerNameMap.get(id).getText().toString());//设置name为每个name
                                    // A missing price is stored as zero, so the submitted entry
                                    // carries a price of 0 for it.
                                    if(idMealDtPriceMap.get(id) == null){
                                        idMealDtPriceMap.put(id,new BigDecimal(0));//价格为空则设置为0
                                    }
                                    ordersServe.setPrice(idMealDtPriceMap.get(id));//设置服务的金额
                                    // A detail already in boughtList has its quantity raised by
                                    // one; otherwise a new entry with quantity 1 is added, so
                                    // boughtList holds at most one entry per detail id.
                                    boolean flag = false;
                                    for (int i = 0; i < boughtList.size(); i++) {
                                        if (ordersServe.getId().equals(boughtList.get(i).getId())) {//判断是一项还是多项
                                            boughtList.get(i).setQuantity(boughtList.get(i).getQuantity() + 1);
                                            mCount++;
                                            flag = true;
                                        }
                                    }
                                    if (!flag) {//如果不是多项则添加到预备list里
                                        boughtList.add(ordersServe);
                                        mCount++;
                                    }
                                    // The footer count is the total of selected units over
                                    // services and products; choosing service A twice and product
                                    // B once gives 3.
                                    count_tv.setText(String.valueOf(mCount));
                                }


                            }
                        });
                        ser_reduce_btn.setOnClickListener(new View.OnClickListener() {//设置-按钮点击事件
                            @Override
                            public void onClick(View v) {
                                // At zero the press is ignored, so counts and mCount never go
                                // below zero.
                                if (keyValueMap.get(id).getKey() == 0) {
                                    return;
                                } else {
                                    keyValueMap.get(id).setKey(keyValueMap.get(id).getKey() - 1);//动态更改选择数量
                                    keyTextViewMap.get(id).setText(String.valueOf(keyValueMap.get(id).getKey()));//更改数量文本框
                                    // Finds this detail's entry, lowers its quantity, or removes
                                    // the entry when the quantity is 1, and stops at the first
                                    // match.
                                    for (int i = 0; i < boughtList.size(); i++) {
                                        if (id == boughtList.get(i).getId()) {
                                            if (boughtList.get(i).getQuantity() > 1) {
                                                boughtList.get(i).setQuantity(boughtList.get(i).getQuantity() - 1);
                                            } else {
                                                boughtList.remove(i);
                                            }
                                            break;
                                        }
                                    }
                                    mCount--;
                                    count_tv.setText(String.valueOf(mCount));

                                }
                            }
                        });
                        boughtSer_product_list_ll.addView(serView);
                    }else{
                        // Product rows keep their views in the same id-keyed maps as services; a
                        // detail id is either a service or a product, so the keys do not clash.
                        keyTextViewMap.put(id,pro_time);
                        keySerNameMap.put(id,pro_name);
                        idMealDtIdMap.put(id,mealDtList.get(i).getId());
                        idMealDtPriceMap.put(id,mealDtList.get(i).getPrice());
                        proView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,80));
                        pro_name.setText(mealDtList.get(i).getMealDtName());
                        pro_quantity.setText(String.valueOf(mealDtList.get(i).getQuantity()));
                        pro_time.setText(String.valueOf(keyValueMap.get(id).getKey()));
                        pro_add_btn.setOnClickListener(new View.OnClickListener() {//设置+按钮点击事件
                            @Override
                            public void onClick(View v) {
                                if (keyValueMap.get(id).getKey().intValue() == keyValueMap.get(id).getValue().intValue()) {//已选数量达到可购买数量则不再增加
                                    return;
                                } else {
                                    keyValueMap.get(id).setKey(keyValueMap.get(id).getKey() + 1);//动态更改选择数量
                                    keyTextViewMap.get(id).setText(String.valueOf(keyValueMap.get(id).getKey()));//更改数量文本框
                                    OrdersProduct ordersProduct = new OrdersProduct();
                                    // The entry id comes from idMealDtIdMap, whose value equals
                                    // the key, so it is the detail id just like the service
                                    // branch.
                                    ordersProduct.setId(idMealDtIdMap.get(id));//表里面的id
                                    ordersProduct.setProductId(itemIdMealDtIdMap.get(id));//真正的产品ID
                                    ordersProduct.setOrderId(itemIdMealDtIdMap.get(id));
                                    ordersProduct.setProductName(keySerNameMap.get(id).getText().toString());//设置name为每个name
                                    ordersProduct.setQuantity(1);//数量设置成1个
                                    ordersProduct.setPrice(idMealDtPriceMap.get(id));//设置产品的金额
                                    boolean flag = false;
                                    // Same merge rule as services: one entry per detail id in
                                    // boughtProLists, its quantity counting presses.
                                    for (int i = 0; i < boughtProLists.size(); i++) {
                                        if (ordersProduct.getId().equals(boughtProLists.get(i).getId())) {//判断是一项还是多项
                                            boughtProLists.get(i).setQuantity(boughtProLists.get(i).getQuantity() + 1);
                                            mCount++;
                                            flag = true;
                                        }
                                    }
                                    if (!flag) {//如果不是多项则添加到预备list里
                                        boughtProLists.add(ordersProduct);
                                        mCount++;
                                    }
                                    count_tv.setText(String.valueOf(mCount));
                                }


                            }
                        });
                        pro_reduce_btn.setOnClickListener(new View.OnClickListener() {//设置-按钮点击事件
                            @Override
                            public void onClick(View v) {
                                if (keyValueMap.get(id).getKey() == 0) {
                                    return;
                                } else {
                                    keyValueMap.get(id).setKey(keyValueMap.get(id).getKey() - 1);//动态更改选择数量
                                    keyTextViewMap.get(id).setText(String.valueOf(keyValueMap.get(id).getKey()));//更改数量文本框
                                    // Mirrors the service minus handler on boughtProLists:
                                    // decrement, or remove the entry at quantity 1.
                                    for (int i = 0; i < boughtProLists.size(); i++) {
                                        if (id == boughtProLists.get(i).getId()) {
                                            if (boughtProLists.get(i).getQuantity() > 1) {
                                                boughtProLists.get(i).setQuantity(boughtProLists.get(i).getQuantity() - 1);
                                            } else {
                                                boughtProLists.remove(i);
                                            }
                                            break;
                                        }
                                    }
                                    mCount--;
                                    count_tv.setText(String.valueOf(mCount));
                                }
                            }
                        });
                        boughtPro_product_list_ll.addView(proView);
                    }
                }
            }
        };
        recyclerView.setAdapter(commonAdapter);


    }

    /**
     * Looks up the name, quantity, count and plus/minus views of both rows from the same row
     * layout ids.
     */
    private void bindMealViews(View serView,View proView) {
        ser_name = serView.findViewById(R.id.service_name);
        ser_quantity = serView.findViewById(R.id.service_quantity);
        ser_time = serView.findViewById(R.id.service_time);
        ser_add_btn = serView.findViewById(R.id.add_img);
        ser_reduce_btn = serView.findViewById(R.id.reduce_img);
        pro_name = proView.findViewById(R.id.service_name);
        pro_quantity = proView.findViewById(R.id.service_quantity);
        pro_time = proView.findViewById(R.id.service_time);
        pro_add_btn = proView.findViewById(R.id.add_img);
        pro_reduce_btn = proView.findViewById(R.id.reduce_img);
    }

    /**
     * Confirm submits the current selection, even when nothing is selected; the toolbar back
     * button closes the screen without a result.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.activity_mealDet_confirm_rl:
                new SubmitMeal().execute();
                break;
            case R.id.toolbar_left_btn:
                finish();
                break;
            default:
                break;
        }
    }

    private void initViews() {

    }

    /**
     * Fetches the customer's meal packages; a progress dialog is shown while it runs and removed
     * when it finishes or is cancelled.
     */
    class QueryCustomMeal extends AsyncTask<Void,Void,Boolean>{
        /**
         * Holds the text shown as a toast when the task fails.
         */
        String message ="";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // The request is the shop's base parameter map plus the customer id.
            Map<String, String> params = GlobalFunction.getInitMap(GlobalFunction.getShopsInfo(context));

            params.put("custId", customIdStr);

            String httpUrl = GlobalProfile.m_baseUrl + "queryCustomMeal.do";
            Log.e("url====>", httpUrl);
            String jsonResult = "";

            try {
                // A network exception ends the task with the exception's message as the error
                // text.
                jsonResult = WebServiceHandler.post(httpUrl, params);
                Log.e("jsonString====>", jsonResult);

            } catch (Exception e) {

                e.printStackTrace();
                message = e.getMessage();
                return false;


            }
            try {
                // The reply is a wrapper whose retCode must be "success"; otherwise its retMsg
                // becomes the error text.
                JsonResponse<String> result = JSON.parseObject(jsonResult, new TypeReference<JsonResponse<String>>() {
                });
                String returnCode = result.getRetCode();
                if (!returnCode.equals("success")) {
                    message = result.getRetMsg();
                    return false;
                } else {
                    // On success retDesc is itself a JSON string, parsed again to read the
                    // mealList array into CustomMeal objects.
                    JSONObject jTmp = JSON.parseObject(result.getRetDesc());
                    customMealList = jTmp.getObject("mealList", new TypeReference<List<CustomMeal>>() {
                    });
                    message = result.getRetMsg();
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Any parse failure, including a missing retCode, shows the raw response as the
                // error text.
                message = jsonResult;
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            dimissDialog();
            // The list is built on the UI thread, after customMealList has been set by
            // doInBackground.
            if(aBoolean){
                initAdapter();
            }else {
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
     * Sends the selection to the server and, once it is accepted, returns the bought lists to the
     * caller.
     */
    class SubmitMeal extends AsyncTask<Void,Void,Boolean>{
        String chooseMealInfoStr = "";
        String message = "";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog();
            // Each entry becomes "detailId#itemId#quantity#price," with a trailing comma; service
            // detail 5, item 12, quantity 2, price 30 gives "5#12#2#30,". Services come first,
            // then products, and an empty selection gives an empty string.
            for (int i = 0; i < boughtList.size(); i++) {
                chooseMealInfoStr += boughtList.get(i).getId() + "#" + boughtList.get(i).getServeId() + "#" + boughtList.get(i).getQuantity() + "#" + boughtList.get(i).getPrice() + ",";
            }

            for (int i = 0; i < boughtProLists.size(); i++) {
                chooseMealInfoStr += boughtProLists.get(i).getId() + "#" + boughtProLists.get(i).getProductId() + "#" + boughtProLists.get(i).getQuantity() + "#" + boughtProLists.get(i).getPrice() + ",";
            }
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // Besides the selection string the request carries the isAPP flag and the customer,
            // order and shop ids from the intent.
            Map<String, String> params = GlobalFunction.getInitMap(GlobalFunction.getShopsInfo(context));
            params.put("isAPP", "1");
            params.put("chooseMealInfo", chooseMealInfoStr);
            params.put("customId", customIdStr);
            params.put("orderId", orderIdStr);
            params.put("shopId", shopIdStr);


            String httpUrl = GlobalProfile.m_baseUrl + "submitMeal.do";
            Log.e("url====>", httpUrl);
            String jsonResult = "";

            try {
                jsonResult = WebServiceHandler.post(httpUrl, params);
                Log.e("jsonString====>", jsonResult);

            } catch (Exception e) {

                e.printStackTrace();
                message = e.getMessage();
                return false;


            }
            try {
                JsonResponse<String> result = JSON.parseObject(jsonResult, new TypeReference<JsonResponse<String>>() {
                });
                String returnCode = result.getRetCode();
                // Any retCode other than "success" fails with the server's retMsg as the toast
                // text.
                if (!returnCode.equals("success")) {
                    message = result.getRetMsg();
                    return false;
                }

            } catch (Exception e) {
                e.printStackTrace();
                // A reply that cannot be parsed is shown raw as the error text.
                message = jsonResult;
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            dimissDialog();
            if (aBoolean) {
                // Both lists go back under "serList" and "proList" with RESULT_OK; on failure the
                // screen stays open with the selection kept.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("serList", (Serializable) boughtList);
                bundle.putSerializable("proList", (Serializable) boughtProLists);
                intent.putExtras(bundle);
                MealDetailsActivity.this.setResult(RESULT_OK, intent);
                MealDetailsActivity.this.finish();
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
