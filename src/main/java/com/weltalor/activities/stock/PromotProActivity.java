/*
 * Lists the shop's products page by page and, depending on the "kind" extra, returns a tapped
 * product to the caller, collects tapped products into replenishment lines to save, or opens a
 * product detail screen. GetProductList posts the shared product filter object, whose class, name
 * and queryType fields are set by the class picker, search box and checkbox; each change restarts
 * at page 1. A page-1 reply replaces lists and rebuilds the adapter through initsAdapters, while
 * later pages are appended to that list and the wrapper is notified. The page field is shared by
 * the listeners and the task, which steps it back when a load-more request fails.
 */
package com.weltalor.activities.stock;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.TypeReference;
import com.weltalor.activities.R;
import com.weltalor.attribute.JsonResponse;
import com.weltalor.attribute.Product;
import com.weltalor.attribute.ProductClass;
import com.weltalor.attribute.Repertory;
import com.weltalor.attribute.RepertoryDt;
import com.weltalor.attribute.Shops;
import com.weltalor.base.BaseActivity;
import com.weltalor.utils.GlobalFunction;
import com.weltalor.utils.GlobalProfile;
import com.weltalor.utils.WebServiceHandler;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class PromotProActivity extends BaseActivity {
    @BindView(R.id.toolbar_title_tv)
    TextView toolbar_title_tv;
    @BindView(R.id.toolbar_left_tv)
    TextView selClassify;
    @BindView(R.id.toolbar_right_btn)
    Button add_newProduct;
    @BindView(R.id.search_edit)
    EditText search_edit;
    @BindView(R.id.proPro_recycler)
    RecyclerView proProRecycler;
    @BindView(R.id.activity_proPro_onlShow_check)
    CheckBox onlShow_check;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    private EmptyWrapper emptyWrapper;
    private CommonAdapter<Product> productCommonAdapter;
    //入库需要的数据
    @BindView(R.id.white_bg_rl)
    RelativeLayout white_bg_rl;
    @BindView(R.id.blue_bg_rl)
    RelativeLayout blue_bg_rl;
    @BindView(R.id.total_tv)
    TextView total_tv;

    /**
     * Shared filter sent with every product request; its fields persist between requests, so
     * class, name and queryType filters combine, and shopId is filled in on the background thread.
     */
    private Product product = new Product();
    private ProductClass productClass;
    /**
     * Rows shown by the adapter; a page-1 load replaces this reference, while later pages are
     * appended in place.
     */
    private List<Product> lists;
    /**
     * Deep copy of lists with every quantity set to 1, rebuilt after each load so its positions
     * match the adapter's; a kind-2 tap looks up the product id here by position.
     */
    private List<Product> proLists;
    private Context context;
    @BindView(R.id.quickSearch_rl)
    RelativeLayout quickSearch_rl;
    /**
     * Read from the "kind" extra; 0 when there are no extras or no such key, in which case a tap
     * opens the detail screen.
     */
    private int kind;

    /**
     * Replenishment lines built by kind-2 taps, one per product id; sent by SaveRepertoryDt and
     * returned to the caller on success.
     */
    private List<RepertoryDt> boughtProLists;
    /**
     * Replaced by the "Repertory" extra whenever extras exist; its id is copied into each new
     * replenishment line.
     */
    private Repertory mRepertory = new Repertory();
    /**
     * Counts every kind-2 tap, adding one whether the tap creates a new line or raises an existing
     * one.
     */
    private int count = 0;

    /**
     * page is only advanced by load-more. Filter changes load again from page 1.
     */
    private int page = 1, limit = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promot_pro);
        ButterKnife.bind(this);
        context = this;
        initsDatas();
        initsClickEvent();
    }

    /**
     * Runs after every successful page-1 load, creating a new adapter and new refresh listeners over the
     * current lists.
     */
    private void initsAdapters() {
        proProRecycler.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        proProRecycler.setLayoutManager(layoutManager);

        // Recopied here so positions in proLists line up with the freshly loaded lists.
        proLists = GlobalFunction.deepCopyProducts(lists);
        for (int i = 0; i < proLists.size(); i++) {
            proLists.get(i).setQuantity(1);
        }

        // The adapter holds the lists reference current at this point. A page-1 load replaces that
        // field, which is why the adapter is rebuilt after each page-1 load.
        productCommonAdapter = new CommonAdapter<Product>(context, R.layout.adapter_promot_pro, lists) {
            @Override
            protected void convert(ViewHolder holder, final Product product, final int position) {
                holder.setText(R.id.product_name, product.getProductName());
                holder.setText(R.id.product_type, product.getProductType());
                // Quantity gets an "x" prefix and price a fixed text suffix.
                holder.setText(R.id.product_quantity, "x" + product.getQuantity());
                holder.setText(R.id.product_price, product.getPrice().toString() + "元");

                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        // kind 1: hand the tapped product back to the caller and close.
                        if (kind == 1) {
                            Intent intent = new Intent();
                            bundle.putSerializable("product", product);
                            intent.putExtras(bundle);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else if (kind == 2) {
                            RepertoryDt replenish = new RepertoryDt();
                            replenish.setRepertory(mRepertory.getId());
                            replenish.setProductId(product.getId());
                            replenish.setProductName(product.getProductName());
                            replenish.setProductType(product.getProductType());
                            replenish.setClassName(product.getClassName());
                            // The product's amount is used both as the in-price and as the sum for
                            // a single unit.
                            replenish.setInprice(product.getAmount());
                            replenish.setPrice(product.getPrice());
                            replenish.setInQuantity(1);
                            replenish.setSum(product.getAmount());
                            count++;
                            Product lProduct = proLists.get(position);
                            boolean alreadyInList = false;
                            // Matching uses the id of the copy at the same position in proLists.
                            // Example: a line with inprice 2.50 tapped a third time gets
                            // inQuantity 3 and sum 2.50 × 3 = 7.50.
                            for (int m = 0; m < boughtProLists.size(); m++) {
                                if (lProduct.getId().equals(
                                        boughtProLists.get(m).getProductId())) {
                                    boughtProLists.get(m).setInQuantity(
                                            boughtProLists.get(m).getInQuantity() + 1);
                                    boughtProLists
                                            .get(m)
                                            .setSum(boughtProLists
                                                    .get(m)
                                                    .getInprice()
                                                    .multiply(
                                                            new BigDecimal(boughtProLists
                                                                    .get(m).getInQuantity())));
                                    alreadyInList = true;
                                }
                            }
                            // Only a product with no existing line gets the new line with quantity
                            // 1.
                            if (!alreadyInList) {
                                boughtProLists.add(replenish);
                            }
                            total_tv.setText(String.valueOf(count));
                        } else {
                            bundle.putSerializable("product", product);
                            startActivity(ProductInfActivity.class, bundle);
                        }
                    }
                });
            }
        };
        // Later change notifications go through emptyWrapper, since that is what the RecyclerView
        // holds.
        emptyWrapper = GlobalFunction.setEmptyWarp(productCommonAdapter);
        proProRecycler.setAdapter(emptyWrapper);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh fetches page 1 again. The spinner closes after a 2000 ms delay.
                page = 1;
                new GetProductList(page,limit).execute();
                refreshLayout.finishRefresh(2000);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // page is advanced before the task is built, so the task asks for the next page;
                // onPostExecute steps the field back if that request fails. Example: page 2
                // becomes 3 and page 3 is requested.
                new GetProductList(++page,limit).execute();
                refreshLayout.finishLoadMore(2000);
            }
        });
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new BallPulseFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
    }

    private void initsClickEvent() {
        add_newProduct.setOnClickListener(this);
        selClassify.setOnClickListener(this);
        blue_bg_rl.setOnClickListener(this);
        // Checked restricts results with queryType 1; unchecked sets it back to null. Either way
        // the list reloads from page 1.
        onlShow_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    product.setQueryType(1);
                    page = 1;
                    new GetProductList(page,limit).execute();
                } else {
                    product.setQueryType(null);
                    page = 1;
                    new GetProductList(page,limit).execute();
                }
            }
        });

        search_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit, down to each typed character, starts a new page-1 request with the
                // trimmed text as the name filter.
                product.setProductName(editable.toString().trim());
                page = 1;
                new GetProductList(page,limit).execute();
            }
        });
    }

    private void initsDatas() {
        boughtProLists = new ArrayList<>();
        lists = new ArrayList<>();
        proLists = new ArrayList<>();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getInt yields 0 when the key is missing.
            kind = bundle.getInt("kind");
            mRepertory = (Repertory) bundle.getSerializable("Repertory");
            // A kind other than 1 or 2 leaves both bottom panels at their layout visibility.
            if (kind == 1) {
                white_bg_rl.setVisibility(View.GONE);
                blue_bg_rl.setVisibility(View.GONE);
            } else if (kind == 2) {
                white_bg_rl.setVisibility(View.VISIBLE);
                blue_bg_rl.setVisibility(View.VISIBLE);
            }
            // The quick-search bar is hidden whenever the screen is launched with extras and shown
            // only when there are none.
            quickSearch_rl.setVisibility(View.GONE);
        } else {
            white_bg_rl.setVisibility(View.GONE);
            blue_bg_rl.setVisibility(View.GONE);
            quickSearch_rl.setVisibility(View.VISIBLE);
        }
        // The first load uses page 1 and limit 20.
        new GetProductList(page,limit).execute();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.toolbar_left_tv:
                // Request code 101 is the one onActivityResult checks for the picked class.
                startActivityforResult(ClassifyActivity.class, 101);
                break;
            case R.id.toolbar_right_btn:
                startActivity(AddNewProductActivity.class);
                break;
            case R.id.blue_bg_rl:
                // Sends whatever lines have been collected; with none, an empty JSON array is
                // posted.
                new SaveRepertoryDt().execute();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picked class's id becomes the class filter and its name the toolbar title, and
        // paging restarts at 1.
        if (requestCode == 101 && data != null) {
            Bundle b = data.getExtras();
            if (b != null) {
                productClass = (ProductClass) b.getSerializable("ProductClass");
                product.setClassId(productClass.getId());
                page = 1;
                new GetProductList(page,limit).execute();
                toolbar_title_tv.setText(productClass.getClassName());
            }
        }
    }

    class SaveRepertoryDt extends AsyncTask<Void, Void, Boolean> {
        String message = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog();
        }

        @Override
        protected Boolean doInBackground(Void... arg0) {
            Shops shops = GlobalFunction.getShopsInfo(context);
            Map<String, String> map = GlobalFunction.getInitMap(shops);
            // The whole collected list goes out as a single JSON field.
            map.put("repertoryDtList", JSON.toJSONString(boughtProLists));

            String jsonString = "";
            String url = GlobalProfile.m_baseUrl + "saveRepertoryDt.do";
            Log.e("url====>", url);
            try {
                jsonString = WebServiceHandler.post(url, map);
                Log.e("jsonString====>", jsonString);
            } catch (Exception e) {
                e.printStackTrace();
                message = e.getMessage();
                return false;
            }

            try {
                JsonResponse re = JSON.parseObject(jsonString,
                        new TypeReference<JsonResponse>() {
                        });
                // Success requires retCode to equal "success"; the reply message is kept for the
                // toast either way.
                if (re.getRetCode().equals("success")) {
                    message = re.getRetMsg();
                } else {
                    message = re.getRetMsg();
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
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            dimissDialog();
            // On success the same list is returned to the caller under "RepertoryDtList" and this
            // screen closes; on failure only a toast is shown and the collected lines are kept.
            if (result) {
                showToast(message);
                Intent intent = new Intent();
                Bundle b = new Bundle();
                b.putSerializable("RepertoryDtList", (Serializable) boughtProLists);
                intent.putExtras(b);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                showToast(message);
            }
        }

        @Override
        protected void onCancelled(Boolean result) {
            super.onCancelled(result);
            dimissDialog();
        }
    }

    class GetProductList extends AsyncTask<Void, Void, Boolean> {
        String message = "";
        /**
         * These shadow the activity's page and limit and fix the values for this request; the
         * activity's own field is reached as PromotProActivity.this.page.
         */
        int page=0,limit=0;
        /**
         * Stays null for a page-1 load, which onPostExecute uses to tell a first page from an
         * appended one.
         */
        List<Product> more;
        GetProductList(int page,int limit){
            this.page = page;
            this.limit = limit;
        }
        @Override
        protected void onPreExecute() {
            // No progress dialog is shown for list loads, unlike SaveRepertoryDt.
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... arg0) {
            Shops shops = GlobalFunction.getShopsInfo(context);
            Map<String, String> map = GlobalFunction
                    .getInitMap(shops);
            map.put("page", String.valueOf(page));
            map.put("limit", String.valueOf(limit));
            // The shared filter object is updated here on the background thread before being
            // serialized.
            product.setShopId(shops.getId());
            map.put("product", JSON.toJSONString(product));

            String jsonString = "";
            String url = GlobalProfile.m_baseUrl + "getProduct.do";
            try {
                jsonString = WebServiceHandler.post(url, map);
                Log.e("jsonString====>", jsonString);
            } catch (Exception e) {
                e.printStackTrace();
                message = e.getMessage();
                return false;
            }

            try {
                JsonResponse re = JSON.parseObject(jsonString,
                        new TypeReference<JsonResponse>() {
                        });
                if (re.getRetCode().equals("success")) {
                    // retData is cast to a JSON array and converted to a list of products.
                    JSONArray array = (JSONArray) re.getRetData();
                    // Page 1 replaces lists; any other page is kept for onPostExecute to append.
                    if(page==1) {
                        lists = array
                                .toJavaObject(new TypeReference<List<Product>>() {
                                });
                    }else {
                        more = array
                                .toJavaObject(new TypeReference<List<Product>>() {
                                });
                    }
                } else {
                    message = re.getRetMsg();
                    return false;
                }
            } catch (Exception e) {
                // Any parse or cast failure makes the toast show the raw reply text.
                e.printStackTrace();
                message = jsonString;
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result) {
                // A page-1 load rebuilds the whole adapter; later pages notify the existing one.
                if (more == null) {
                    initsAdapters();
                } else {
                    // Appends into the list the adapter already holds, so a notify is enough;
                    // proLists is recopied so its positions keep matching.
                    lists.addAll(more);
                    proLists = GlobalFunction.deepCopyProducts(lists);
                    for (int i = 0; i < proLists.size(); i++) {
                        proLists.get(i).setQuantity(1);
                    }
                    emptyWrapper.notifyDataSetChanged();
                }
            } else {
                // Steps back only for a failed load-more, and only if no newer request has moved
                // page since. Example: page 3 fails while page is still 3, so page becomes 2 and
                // the next load-more asks for 3 again; a failed page-1 load leaves page at 1.
                if (page > 1 && PromotProActivity.this.page == page) {
                    PromotProActivity.this.page = page - 1;
                }
                showToast(message);
            }
        }

        @Override
        protected void onCancelled(Boolean result) {
            super.onCancelled(result);
        }
    }
}
