/*
 * Lets the user pick a product class and hands the choice back to the screen that opened it. On
 * creation a background GetProductClass task asks the server for the first page of classes while a
 * progress dialog is shown, and the list adapter is built only after that response parses, so the
 * adapter always wraps the fetched list. Tapping a row puts the chosen class into the result
 * intent under the key "ProductClass" with RESULT_OK and closes the screen. The toolbar back
 * button closes it without setting any result.
 */
package com.weltalor.activities.stock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.TypeReference;
import com.weltalor.activities.R;
import com.weltalor.attribute.JsonResponse;
import com.weltalor.attribute.ProductClass;
import com.weltalor.base.AppManager;
import com.weltalor.base.BaseActivity;
import com.weltalor.utils.GlobalFunction;
import com.weltalor.utils.GlobalProfile;
import com.weltalor.utils.WebServiceHandler;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;

import java.util.List;
import java.util.Map;

//商品分类
public class ClassifyActivity  extends BaseActivity {

    @BindView(R.id.toolbar_left_btn)
    Button return_btn;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Stays null until a fetch succeeds, because initAdapters is called only from onPostExecute on
     * success.
     */
    private CommonAdapter<ProductClass> productClassCommonAdapter;
    /**
     * Assigned in GetProductClass.doInBackground and read only afterwards in onPostExecute, when
     * the adapter is created from it.
     */
    private List<ProductClass> productClassList;

    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classify);

        // Binding must run before initsClickEvent, which dereferences return_btn; unbound fields
        // would throw there.
        ButterKnife.bind(this);
        context=this;

        //初始化数据
        initsDatas();

        //初始化事件
        initsClickEvent();
    }

    ////初始化获取分类适配器
    private void initAdapters(){
        // Runs once per successful fetch, on the main thread, after productClassList has been
        // filled.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Each row shows the class name, and a tap on the whole row returns that class as the
        // activity result.
        productClassCommonAdapter = new CommonAdapter<ProductClass>(context, R.layout.adapter_product_class, productClassList) {
            @Override
            protected void convert(ViewHolder holder, final ProductClass productClass, int position) {

                holder.setText(R.id.productClass_name, productClass.getClassName());
                ////item点击事件
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //点击后返回商品分类
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        // The caller reads the result under this exact key, so renaming it on one
                        // side alone loses the selection.
                        bundle.putSerializable("ProductClass", productClass);
                        intent.putExtras(bundle);
                        // The result must be set before finish(), or the caller receives no data.
                        setResult(Activity.RESULT_OK,intent);
                        finish();
                        AppManager.getAppManager().finishActivity();
                    }
                });
            }
        };

        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // When the server returns an empty array, the wrapper shows the empty layout in place of
        // an empty list.
        EmptyWrapper emptyWrapper = new EmptyWrapper(productClassCommonAdapter);//加入EmptyView
        emptyWrapper.setEmptyView(R.layout.layout_empty_view);
        // The wrapper, not the bare adapter, is what the RecyclerView displays.
        recyclerView.setAdapter(emptyWrapper);
    }


    /**
     * Only starts the request; the list appears later through the task's onPostExecute.
     */
    private void initsDatas(){
        //获取商品分类
        new GetProductClass().execute();
    }

    private void initsClickEvent(){
        // The activity is the listener, and onClick below dispatches on the view id.
        return_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the toolbar back button is handled; any other id falls through to the base class
        // call above.
        switch (v.getId()){
            case R.id.toolbar_left_btn:
                finish();
                break;
            default:
                break;
        }
    }

    ////获取分类
    class GetProductClass extends AsyncTask<Void,Void,Boolean>
    {
        /**
         * Text for the failure toast, set on each path that makes doInBackground return false.
         */
        String message="";

        public GetProductClass()
        {

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is closed again on both ends of the task: in onPostExecute and in
            // onCancelled.
            showDialog();
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            // Starts from the shop-derived base parameters, then adds a fixed paging window of
            // page 1 with 20 rows.
            Map<String,String> params_map= GlobalFunction.getInitMap(GlobalFunction.getShopsInfo(context));
            params_map.put("page","1");
            params_map.put("limit","20");
            String urlString =GlobalProfile.m_baseUrl+"getProductClass.do";

            android.util.Log.e("url====>", urlString);
            String  jsonString ="";
            try{
                jsonString= WebServiceHandler.post(urlString, params_map);
                android.util.Log.e("jsonString====>", jsonString);
            }
            catch (Exception Ex)
            {
                // A network or I/O failure is reported with the exception's own message.
                message=Ex.getMessage();
                Ex.printStackTrace();
                return false;
            }
            try
            {
                JsonResponse jsonResponse= com.alibaba.fastjson.JSON.parseObject(jsonString,new TypeReference<JsonResponse>() {});
                // A response whose retCode is not "success" reports the server's retMsg; a null
                // retCode throws here and lands in the catch below.
                if(!jsonResponse.getRetCode().equals("success"))
                {
                    message=jsonResponse.getRetMsg();
                    return false;
                }
                // Anything that is not a JSON array, such as an object or null, makes this cast or
                // the next line throw, and the raw response body then becomes the toast text.
                JSONArray jsonArray= (JSONArray) jsonResponse.getRetData();
                productClassList = jsonArray.toJavaObject(new TypeReference<List<ProductClass>>() {});
            }
            catch (Exception Ex)
            {
                message=jsonString;
                Ex.printStackTrace();
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            // The dialog is dismissed before branching, so it closes whether the fetch worked or
            // not.
            dimissDialog();
            if(result)
            {
                initAdapters();
            }
            else{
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
