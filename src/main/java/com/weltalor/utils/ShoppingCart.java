/*
 * A bottom popup that shows the entries of the application's shared bought list as service lines
 * (type 1) or product lines (any other type), lets the user raise or lower each quantity, and
 * submits the list to the server. The constructor casts the shared list into a typed copy and sums
 * the quantities into count. onCreate binds a RecyclerView whose plus and minus buttons edit that
 * copy and the total label together, and wires the confirm button to one of two AsyncTasks. On a
 * successful upload the task clears the shared list and finishes the current activity with the
 * order id and list as its result, while dismiss writes the edited copy back to the shared list.
 */
package com.weltalor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.weltalor.activities.R;
import com.weltalor.attribute.JsonResponse;
import com.weltalor.attribute.OrdersProduct;
import com.weltalor.attribute.OrdersServe;
import com.weltalor.base.AppManager;
import com.weltalor.base.MyApplication;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShoppingCart extends BottomPopupView {

    private Context context;
    /**
     * Running total of all line quantities, kept in step by each plus or minus tap rather than
     * recomputed from the list.
     */
    private int count;

    private RecyclerView recyclerView;
    private RelativeLayout confirm_rl;

    private List<OrdersServe> ordersServeList;
    private List<OrdersProduct> ordersProductList;
    /**
     * Value 1 selects services (OrdersServe, addOrdersServe.do); any other value selects products,
     * and only the matching list is ever created.
     */
    private int type;
    /**
     * Order id passed in by the caller, sent as the orderId form field and returned in the result
     * bundle.
     */
    private String orderIdStr;
    private TextView count_tv;
    private SweetAlertDialog pDialog;

    /**
     * Every element of the shared bought list must match the class chosen by type, or the cast
     * below throws ClassCastException.
     */
    public ShoppingCart(Context context, int type, String str) {
        super(context);
        this.context = context;
        this.type = type;
        orderIdStr = str;
        // The shared list is read once here; later edits go into the typed copy until dismiss
        // hands it back through setBoughtList.
        List<Object> lists = MyApplication.getMyApplication().getBoughtList();

        if (type == 1) {
            ordersServeList = new ArrayList<>();
            for (Object obj : lists) {
                ordersServeList.add((OrdersServe) obj);
            }
            for (int i = 0; i < ordersServeList.size(); i++) {
                // Example: two lines with quantities 2 and 3 start the badge at 5.
                count += ordersServeList.get(i).getQuantity();
            }

        } else {
            ordersProductList = new ArrayList<>();
            for (Object obj : lists) {
                ordersProductList.add((OrdersProduct) obj);
            }
            for (int i = 0; i < ordersProductList.size(); i++) {
                count += ordersProductList.get(i).getQuantity();
            }
        }
    }


    @Override
    protected void onCreate() {
        super.onCreate();

        // Views are looked up inside the layout from getImplLayoutId, which is already inflated
        // when onCreate runs.
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);

        count_tv = findViewById(R.id.activity_serPro_count_tv);

        //初始化RecyclerView
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        // 纵向分割线
        recyclerView.addItemDecoration(new DividerItemDecoration(context, 1));

        if (type == 1) {
            // The badge shows the total computed in the constructor before any row is bound.
            count_tv.setText(String.valueOf(count));
            CommonAdapter commonAdapter = new CommonAdapter<OrdersServe>(context, R.layout.layout_shop_cart, ordersServeList) {

                @Override
                protected void convert(final ViewHolder holder, final OrdersServe ordersServe, final int position) {
                    holder.setText(R.id.service_name, ordersServe.getServeName());
                    holder.setText(R.id.service_time, ordersServe.getQuantity().toString());

                    holder.getView(R.id.add_img).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The list element and ordersServe are the same object, so the label
                            // re-read on the next line shows the new value.
                            ordersServeList.get(position).setQuantity(ordersServeList.get(position).getQuantity() + 1);
                            holder.setText(R.id.service_time, ordersServe.getQuantity().toString());
                            count_tv.setText(String.valueOf(++count));
                        }
                    });

                    holder.getView(R.id.reduce_img).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // At quantity 1 a minus tap removes the row instead of showing 0; e.g.
                            // a total of 4 with one such line drops to 3 and that row disappears.
                            if (ordersServeList.get(position).getQuantity() == 1) {
                                ordersServeList.get(position).setQuantity(ordersServeList.get(position).getQuantity() - 1);
                                ordersServeList.remove(position);
                                count_tv.setText(String.valueOf(--count));
                                notifyItemRemoved(position);
                            } else {
                                ordersServeList.get(position).setQuantity(ordersServeList.get(position).getQuantity() - 1);
                                holder.setText(R.id.service_time, ordersServe.getQuantity().toString());
                                count_tv.setText(String.valueOf(--count));
                            }
                            // Rebinding every row after either branch re-creates the listeners, so
                            // the positions they capture match the list after a removal.
                            notifyDataSetChanged();
                        }
                    });
                }
            };
            recyclerView.setAdapter(commonAdapter);

        } else {
            count_tv.setText(String.valueOf(count));
            // Product adapter with the same plus, minus and total logic as the service adapter,
            // bound to ordersProductList.
            CommonAdapter commonAdapter = new CommonAdapter<OrdersProduct>(context, R.layout.layout_shop_cart, ordersProductList) {

                @Override
                protected void convert(final ViewHolder holder, final OrdersProduct ordersProduct, final int position) {
                    holder.setText(R.id.service_name, ordersProduct.getProductName());
                    holder.setText(R.id.service_time, ordersProduct.getQuantity().toString());

                    holder.getView(R.id.add_img).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ordersProductList.get(position).setQuantity(ordersProductList.get(position).getQuantity() + 1);
                            holder.setText(R.id.service_time, ordersProduct.getQuantity().toString());
                            count_tv.setText(String.valueOf(++count));
                        }
                    });

                    holder.getView(R.id.reduce_img).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same rule as for services: a line at quantity 1 is removed from the
                            // list on minus.
                            if (ordersProductList.get(position).getQuantity() == 1) {
                                ordersProductList.get(position).setQuantity(ordersProductList.get(position).getQuantity() - 1);
                                ordersProductList.remove(position);
                                count_tv.setText(String.valueOf(--count));
                                notifyItemRemoved(position);
                            } else {
                                ordersProductList.get(position).setQuantity(ordersProductList.get(position).getQuantity() - 1);
                                holder.setText(R.id.service_time, ordersProduct.getQuantity().toString());
                                count_tv.setText(String.valueOf(--count));
                            }
                            notifyDataSetChanged();
                        }
                    });
                }
            };
            recyclerView.setAdapter(commonAdapter);
        }


        confirm_rl = findViewById(R.id.confirm_rl);
        // The type fixed in the constructor picks the upload task; each tap starts a new task with
        // its own progress dialog.
        confirm_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 1) {
                    new AddOrdersServe().execute();
                } else {
                    new AddOrdersProduct().execute();
                }
            }
        });
    }

    // 最大高度为窗口高度的一半
    @Override
    protected int getMaxHeight() {
        // Caps the popup at half the window height; a 1920-pixel window gives at most 960 pixels.
        return (int) (XPopupUtils.getWindowHeight(getContext()) * .5f);
    }


    @Override
    protected int getImplLayoutId() {
        // Layout that holds the recyclerView, count label and confirm button looked up in
        // onCreate.
        return R.layout.activity_shop_cart;
    }

    @Override
    public void dismiss() {
        // The edited copy, including removed lines and changed quantities, becomes the new shared
        // bought list, so reopening the popup shows the same state.
        super.dismiss();
        if (type == 1) {
            MyApplication.getMyApplication().setBoughtList(GlobalFunction.toObjectList(ordersServeList));
        } else {
            MyApplication.getMyApplication().setBoughtList(GlobalFunction.toObjectList(ordersProductList));
        }
    }

    /**
     * Shows a modal progress dialog that a tap outside cannot dismiss; dimissDialog uses the
     * pDialog made here, so it must run after this.
     */
    public void showDialog() {
        pDialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.setTitleText("加载中");
        pDialog.show();
        pDialog.setCancelable(false);
    }

    public void dimissDialog() {
        pDialog.dismissWithAnimation();
    }

    protected void showToast(String toastMessage) {
        Toast toast = Toast.makeText(context, toastMessage, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Uploads the service list: the UI thread serialises the list, the background thread posts it,
     * and the UI thread either ends the activity or shows the error.
     */
    class AddOrdersServe extends AsyncTask<Void, Void, Boolean> {

        String message = "";
        String orderServiceListStr = "";

        //方法在doInBackground方法执行之前执行，用于初始化一些对象或执行变量赋值
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog();
            // Serialising here, on the UI thread, captures the list as it was when confirm was
            // tapped, before the background post starts.
            orderServiceListStr = JSON.toJSONString(ordersServeList);
        }

        //方法执行位于new Task()方法后面，在调用Execute()方法之后
        @Override
        protected Boolean doInBackground(Void... arg0) {
            String actionUrl = GlobalProfile.m_baseUrl + "addOrdersServe.do";
            String jsonString = "";

            // Starts from the common fields built from the shop info, then adds the order id and
            // the JSON array of lines.
            Map<String, String> fieldNameValues = GlobalFunction.getInitMap(GlobalFunction.getShopsInfo(context));
            fieldNameValues.put("orderId", orderIdStr);
            fieldNameValues.put("orderServiceList", orderServiceListStr);

            Log.e("url====>", actionUrl);

            try {
                jsonString = WebServiceHandler.post(actionUrl, fieldNameValues);
                Log.e("jsonString====>", jsonString);
            } catch (Exception e) {
                e.printStackTrace();
                // If post throws, jsonString has not been assigned, so the exception text is shown.
                message = e.getMessage();
                return false;
            }

            try {
                JsonResponse js = JSON.parseObject(jsonString, new TypeReference<JsonResponse>() {});
                // Only a retCode equal to "success" counts as success; any other code puts retMsg
                // into the toast, and a reply that fails to parse or lacks retCode reaches the
                // catch below.
                if (!js.getRetCode().equals("success")) {
                    message = js.getRetMsg();
                    return false;
                } else {
                    // The success message is stored, but onPostExecute only displays message on
                    // failure.
                    message = js.getRetMsg();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // When the reply is not a readable JsonResponse, the raw reply text is what the
                // user sees.
                message = jsonString;
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // The dialog is closed before either outcome, so a failure toast is not hidden behind
            // it.
            dimissDialog();
            if (result) {
                // Clearing the shared list first means the next cart starts empty once this order
                // is accepted.
                MyApplication.getMyApplication().setBoughtList(new ArrayList<Object>());
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("orderId", orderIdStr);
                // The uploaded list travels back to the caller under "lists", next to "orderId".
                bundle.putSerializable("lists", (Serializable) ordersServeList);
                intent.putExtras(bundle);
                // The activity AppManager reports as current receives RESULT_OK with the bundle
                // and is then finished.
                AppManager.getAppManager().currentActivity().setResult(Activity.RESULT_OK, intent);
                AppManager.getAppManager().currentActivity().finish();
            } else {
                showToast(message);
            }
        }

        @Override
        protected void onCancelled(Boolean aBoolean) {
            super.onCancelled(aBoolean);
            // Cancellation skips onPostExecute, so the dialog is closed here instead.
            dimissDialog();
        }
    }

    /**
     * Uploads the product list through addOrdersProduct.do with the same flow as AddOrdersServe;
     * the only difference is that no message is stored on success.
     */
    class AddOrdersProduct extends AsyncTask<Void, Void, Boolean> {

        String message = "";
        String orderProductListStr = "";

        //方法在doInBackground方法执行之前执行，用于初始化一些对象或执行变量赋值
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog();
            // Snapshot of the product lines taken when confirm is tapped, sent as
            // orderProductList.
            orderProductListStr = JSON.toJSONString(ordersProductList);
        }

        //方法执行位于new Task()方法后面，在调用Execute()方法之后
        @Override
        protected Boolean doInBackground(Void... arg0) {
            String actionUrl = GlobalProfile.m_baseUrl + "addOrdersProduct.do";
            String jsonString = "";

            Map<String, String> fieldNameValues = GlobalFunction.getInitMap(GlobalFunction.getShopsInfo(context));
            fieldNameValues.put("orderId", orderIdStr);
            fieldNameValues.put("orderProductList", orderProductListStr);

            Log.e("url====>", actionUrl);

            try {
                jsonString = WebServiceHandler.post(actionUrl, fieldNameValues);
                Log.e("jsonString====>", jsonString);
            } catch (Exception e) {
                e.printStackTrace();
                message = e.getMessage();
                return false;
            }

            try {
                JsonResponse js = JSON.parseObject(jsonString, new TypeReference<JsonResponse>() {});
                // Any retCode other than "success" ends the task with the server's retMsg as the
                // toast text.
                if (!js.getRetCode().equals("success")) {
                    message = js.getRetMsg();
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A reply that cannot be parsed is shown as raw text.
                message = jsonString;
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            dimissDialog();
            if (result) {
                // On success the shared list is emptied and the product lines go back to the
                // caller under "lists".
                MyApplication.getMyApplication().setBoughtList(new ArrayList<Object>());
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("orderId", orderIdStr);
                bundle.putSerializable("lists", (Serializable) ordersProductList);
                intent.putExtras(bundle);
                AppManager.getAppManager().currentActivity().setResult(Activity.RESULT_OK, intent);
                AppManager.getAppManager().currentActivity().finish();
            } else {
                showToast(message);
            }
        }

        @Override
        protected void onCancelled(Boolean aBoolean) {
            super.onCancelled(aBoolean);
            // Closes the progress dialog when the task is cancelled, since onPostExecute will not
            // run.
            dimissDialog();
        }
    }

}
