/*
 * Lets the user pick a supplier for the current shop, then either hands the choice back to the
 * caller or records a new stock entry for it on the server. On creation, the intent extras set
 * kind and isReturn, and GetSupply loads the shop's suppliers in the background. The list adapter
 * is built only once that fetch succeeds, over the fetched list. Tapping a row stores the supplier
 * in mSupply, which both tasks share. With isReturn 1 the screen returns at once; otherwise
 * SaveRepertory posts a new record and, on success, opens the detail screen with mRepertory
 * carrying the server id and the supplier name.
 */
package com.weltalor.activities.stock;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.TypeReference;
import com.weltalor.activities.R;
import com.weltalor.attribute.JsonResponse;
import com.weltalor.attribute.Repertory;
import com.weltalor.attribute.Shops;
import com.weltalor.attribute.Supply;
import com.weltalor.attribute.User;
import com.weltalor.base.BaseActivity;
import com.weltalor.utils.DividerItemDecoration;
import com.weltalor.utils.GlobalFunction;
import com.weltalor.utils.GlobalProfile;
import com.weltalor.utils.WebServiceHandler;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class SelProviderActivity extends BaseActivity {

    private Context context;
    private List<Supply> supplyList;
    private CommonAdapter<Supply> supplyCommonAdapter;
    /**
     * kind and isReturn come from the launching intent. Without extras both stay 0, so a tap saves
     * a record on the server but no detail screen follows.
     */
    private int kind;
    /**
     * mSupply first serves as the query filter that GetSupply sends. It is later replaced by
     * whichever supplier row was tapped, and SaveRepertory then reads it.
     */
    private Supply mSupply = new Supply();
    private int isReturn;

    /**
     * mRepertory is the object that leaves this screen. It gets the supplier name on every path,
     * but gets the server id only after a successful save.
     */
    private Repertory mRepertory = new Repertory();

    @BindView(R.id.activity_selPro_recycler_view) RecyclerView recyclerView;
    @BindView(R.id.toolbar_left_btn) Button return_btn;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sel_provider);
        ButterKnife.bind(this);
        this.context = this;

        // initData starts the fetch. The adapter is not set here because supplyList stays null
        // until GetSupply finishes.
        initData();
        initClickEvent();
    }

    private void initClickEvent(){
        return_btn.setOnClickListener(this);
    }

    private void initAdapters(){
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layout = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layout);
        recyclerView.addItemDecoration(new DividerItemDecoration(context, 1));

        // The adapter is given the list object that GetSupply fetched, so it must be created after
        // that task has assigned supplyList.
        supplyCommonAdapter = new CommonAdapter<Supply>(context,R.layout.adapter_sel_pro,supplyList) {
            @Override
            protected void convert(ViewHolder holder, final Supply itemData, int position) {
                holder.setText(R.id.adapter_selPro_item,itemData.getSupplyName());
                holder.getConvertView().setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        mSupply = itemData;
                        // With isReturn 1 no request is made: the result carries only the supplier
                        // name, and mRepertory's id is never set on this path.
                        if (isReturn == 1){
                            Bundle bundle = new Bundle();
                            mRepertory.setSupplyName(mSupply.getSupplyName());
                            bundle.putSerializable("Repertory", mRepertory);
                            Intent intent = new Intent();
                            intent.putExtras(bundle);
                            setResult(RESULT_OK, intent);
                            finish();
                        }else{
                            new SaveRepertory().execute();
                        }
                    }
                });
            }
        };

        recyclerView.setAdapter(GlobalFunction.setEmptyWarp(supplyCommonAdapter));
    }

    private void initData(){
        Bundle bundle = getIntent().getExtras();
        if(null!=bundle){
            kind = bundle.getInt("kind");
            isReturn =  bundle.getInt("isReturn");
        }
        new GetSupply().execute();
    }

    @Override public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.toolbar_left_btn:
                finish();
                break;
        }
    }

    class SaveRepertory extends AsyncTask<Void, Void, Boolean> {
        String message = "";
        @Override protected void onPreExecute() {
            super.onPreExecute();
            showDialog();
        }
        @Override protected Boolean doInBackground(Void... params) {
            // Runs off the main thread. It reads mSupply as set by the tap, so the tapped
            // supplier's id becomes the new record's supply id.
            Shops mShop = GlobalFunction.getShopsInfo(context);
            User mUser = GlobalFunction.getUserInfo(context);
            Map<String,String> map = GlobalFunction.getInitMap(mShop);
            Repertory repertory = new Repertory();

            repertory.setSupplyId(mSupply.getId());
            repertory.setRepertoryStatus(0);
            repertory.setAddTime(new Date(System.currentTimeMillis()));
            repertory.setUserName(mUser.getUserRealname());
            repertory.setKind(kind);
            repertory.setShopId(mShop.getId());

            // The record is sent as a JSON string under the "repertory" key, added to the base map
            // built for the shop.
            map.put("repertory", JSON.toJSONString(repertory));
            String url = GlobalProfile.m_baseUrl + "saveRepertory.do";
            Log.e("url====>",url);
            String jsonString = "";
            // A network failure ends the task with false and uses the exception message as the
            // toast text.
            try {
                jsonString = WebServiceHandler.post(url, map);
                Log.e("jsonString====>",jsonString);
            } catch (Exception e) {
                e.printStackTrace();
                message = e.getMessage();
                return false;
            }
            boolean result = false;
            // Parse errors, including a retData that is not an Integer, land in the catch below,
            // which shows the raw response as the message.
            try {
                JsonResponse jsonResponse =JSON.parseObject(jsonString, new TypeReference<JsonResponse>(){});
                if(jsonResponse.getRetCode().equals("success")){
                    // the saved id goes to the activity's repertory that is handed on
                    mRepertory.setId((Integer)jsonResponse.getRetData());
                    result = true;
                }else {
                    message = jsonResponse.getRetMsg();
                }
            } catch (Exception e) {
                e.printStackTrace();
                message = jsonString;
                return false;
            }
            return result;
        }
        @Override protected void onPostExecute(final Boolean success) {
            super.onPostExecute(success);
            dimissDialog();
            if (success) {
                Bundle bundle = new Bundle();
                mRepertory.setSupplyName(mSupply.getSupplyName());
                bundle.putSerializable("Repertory", mRepertory);
                // Trace: kind 1 passes kind 1 on, and kind 2 passes kind 4 on; both open the
                // detail screen and close this one. Any other kind, or an isReturn other than 0,
                // leaves this screen open with nothing shown.
                if(kind == 1 && isReturn == 0){
                    bundle.putInt("kind", kind);
                    startActivity(BuyEntInvDetActivity.class, bundle);
                    finish();
                }else if(kind == 2 && isReturn == 0){
                    bundle.putInt("kind", 4);
                    startActivity(BuyEntInvDetActivity.class, bundle);
                    finish();
                }
            } else {
                showToast(message);
            }
        }
        /**
         * The dialog opened in onPreExecute is also dismissed on cancel, because onPostExecute
         * does not run in that case.
         */
        @Override protected void onCancelled(Boolean success) {
            super.onCancelled(success);
            dimissDialog();
        }
    }

    class GetSupply extends AsyncTask<Void, Void, Boolean> {
        String message = "";
        @Override protected void onPreExecute() {
            super.onPreExecute();
            showDialog();
        }
        @Override protected Boolean doInBackground(Void... params) {
            Shops mShop = GlobalFunction.getShopsInfo(context);
            Map<String,String> map = GlobalFunction.getInitMap(mShop);

            // The shop id is written into mSupply before it is serialized, so the request asks
            // only for the current shop's suppliers.
            mSupply.setShopId(mShop.getId());
            map.put("supply", JSON.toJSONString(mSupply));

            String url = GlobalProfile.m_baseUrl + "getSupply.do";
            Log.e("url====>",url);
            String jsonString = "";
            try {
                jsonString = WebServiceHandler.post(url, map);
                Log.e("jsonString====>",jsonString);
            } catch (Exception e) {
                e.printStackTrace();
                message = e.getMessage();
                return false;
            }
            boolean result = false;
            try {
                JsonResponse jsonResponse =JSON.parseObject(jsonString, new TypeReference<JsonResponse>(){});
                if(jsonResponse.getRetCode().equals("success")){
                    // retData is expected to be a JSON array here; anything else fails the cast
                    // and is reported through the catch.
                    JSONArray jsonArray = (JSONArray) jsonResponse.getRetData();
                    supplyList = jsonArray.toJavaList(Supply.class);
                    result = true;
                }else {
                    message = jsonResponse.getRetMsg();
                }
            } catch (Exception e) {
                e.printStackTrace();
                message = jsonString;
                return false;
            }
            return result;
        }
        @Override protected void onPostExecute(final Boolean success) {
            super.onPostExecute(success);
            dimissDialog();
            if (success) {
                // The adapter is built only on success. On failure the RecyclerView keeps no
                // adapter and only a toast appears.
                initAdapters();
            } else {
                showToast(message);
            }
        }
        @Override protected void onCancelled(Boolean success) {
            super.onCancelled(success);
            dimissDialog();
        }
    }
}
