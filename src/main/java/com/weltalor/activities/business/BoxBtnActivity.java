/*
 * Shows the shop's locks as a list and lets a worker open a lock or send its status to the server.
 * On creation, QueryAllLockList fetches every lock, and only when it succeeds is the adapter built
 * around the list it fetched. Each row's open button starts WorkerOpenLock, whose outcome is shown
 * as a toast. Each row's status button starts ChangeLockInfo, which on success reruns
 * QueryAllLockList and so rebuilds the adapter. All three tasks post to an endpoint under
 * GlobalProfile.m_baseUrl and read the reply the same way, with a retCode of "success" as the only
 * path to success.
 */
package com.weltalor.activities.business;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.TypeReference;
import com.weltalor.activities.R;
import com.weltalor.attribute.BoxOrder;
import com.weltalor.attribute.JsonResponse;
import com.weltalor.attribute.LockInfo;
import com.weltalor.base.BaseActivity;
import com.weltalor.utils.GlobalFunction;
import com.weltalor.utils.GlobalProfile;
import com.weltalor.utils.WebServiceHandler;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BoxBtnActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.toolbar_left_btn)
    Button return_btn;
    @BindView(R.id.search_edit)
    EditText search_edit;
    /**
     * Created only in initAdapters, after a successful query. It is null until then and is
     * replaced by a new adapter on each later successful query.
     */
    private CommonAdapter<LockInfo> lockInfoCommonAdapter;
    /**
     * Starts empty in initsDatas and is replaced, not filled, by each successful QueryAllLockList,
     * so the adapter has to be built after that replacement to show the new rows.
     */
    private List<LockInfo> lockInfoList;
    /**
     * Set to this in onCreate before any task starts, because the tasks' request maps and the
     * adapter read it.
     */
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_box_btn);
        // Binding has to come before initsDatas, which sets a listener on return_btn.
        ButterKnife.bind(this);
        context = this;
        initsDatas();
    }

    private void initsDatas() {
        lockInfoList = new ArrayList<>();
        return_btn.setOnClickListener(this);
        // No adapter exists yet; the query's onPostExecute creates it. The list stays blank until
        // the first reply arrives, and stays blank if that reply fails.
        new QueryAllLockList().execute();
    }

    private void initAdapters() {
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layout = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layout);
        // The adapter wraps lockInfoList as it is at this moment, which is why initAdapters is
        // called only after QueryAllLockList has replaced the list.
        lockInfoCommonAdapter = new CommonAdapter<LockInfo>(context, R.layout.item_boxbtn_list, lockInfoList) {
            @SuppressLint("UseCompatLoadingForDrawables")
            @Override
            protected void convert(ViewHolder holder, LockInfo lockInfo, int position) {
                holder.setText(R.id.boxName, lockInfo.getBoxName());
                holder.setText(R.id.statusName, lockInfo.getStatusName());
                holder.setText(R.id.lockName, lockInfo.getLockName());

                // Status -1 gets the blue triangle, blue status text, blue button shapes and the
                // first label; any other value, such as 0 or 1, gets the red set and the second
                // label.
                if(lockInfo.getStatus()==-1){
                    holder.getView(R.id.left_blue).setBackground(getResources().getDrawable(R.mipmap.left_blue_triangle));
                    holder.setTextColor(R.id.statusName,getResources().getColor(R.color.tv_color_blue_color));
                    holder.getView(R.id.openLock_btn).setBackground(getResources().getDrawable(R.drawable.btn_blue_shape));
                    holder.getView(R.id.changeLockStatus_btn).setBackground(getResources().getDrawable(R.drawable.btn_blue_shape));
                    holder.setText(R.id.changeLockStatus_btn, "闲置");
                }else{
                    holder.getView(R.id.left_blue).setBackground(getResources().getDrawable(R.mipmap.left_red_triangle));
                    holder.setTextColor(R.id.statusName,getResources().getColor(R.color.app_main_red_color));
                    holder.getView(R.id.openLock_btn).setBackground(getResources().getDrawable(R.drawable.btn_red_shape));
                    holder.getView(R.id.changeLockStatus_btn).setBackground(getResources().getDrawable(R.drawable.btn_red_shape));
                    holder.setText(R.id.changeLockStatus_btn, "禁止");
                }

                //开锁按钮
                holder.getView(R.id.openLock_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each tap sends its own open request carrying this row's lock id.
                        new WorkerOpenLock(lockInfo.getId()).execute();
                    }
                });

                //更改锁状态
                holder.getView(R.id.changeLockStatus_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the row's LockInfo, so the task reads its id and status when it
                        // runs.
                        new ChangeLockInfo(lockInfo,position).execute();
                    }
                });
            }
        };
        recyclerView.setAdapter(lockInfoCommonAdapter);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Only toolbar_left_btn is handled here: it closes the activity after BaseActivity.onClick
        // has run.
        switch (view.getId()) {
            case R.id.toolbar_left_btn:
                finish();
                break;
        }
    }

    /**
     * Fetches every lock for the shop. On success, the reply's retData, cast to JSONArray, becomes
     * the new lockInfoList and the adapter is built; on failure, message is toasted.
     */
    class QueryAllLockList extends AsyncTask<Void, Void, Boolean> {
        /**
         * Holds the failure text: the exception message for a network error, the server's retMsg
         * for a non-success retCode, or the raw reply when parsing fails.
         */
        String message = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected Boolean doInBackground(Void... params) {
            Map<String, String> map = GlobalFunction.getInitMap(GlobalFunction.getShopsInfo(context));
            String url = GlobalProfile.m_baseUrl + "queryAllLockList.do";
            Log.e("url====>", url);
            String jsonString = "";
            try {
                jsonString = WebServiceHandler.post(url, map);
                Log.e("jsonString====>", jsonString);
            } catch (Exception e) {
                e.printStackTrace();
                message = e.getMessage();
                return false;
            }
            try {
                JsonResponse rsp = JSON.parseObject(jsonString, new TypeReference<JsonResponse>() {
                });
                // equals is called on the reply's retCode, so a reply without a retCode throws
                // here and the catch treats it as a parse failure.
                if (!rsp.getRetCode().equals("success")) {
                    message = rsp.getRetMsg();
                    return false;
                }
                // A retData that is not a JSON array throws ClassCastException, which the catch
                // below turns into the raw reply as message.
                JSONArray jsonArray = (JSONArray) rsp.getRetData();
                // Assigned on the background thread; AsyncTask then delivers onPostExecute on the
                // main thread, where initAdapters reads it.
                lockInfoList = jsonArray.toJavaList(LockInfo.class);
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
                // Builds a new adapter after every successful query, including the reruns started
                // by ChangeLockInfo.
                initAdapters();
            } else {
                showToast(message);
            }
        }

        @Override
        protected void onCancelled(Boolean aBoolean) {
            super.onCancelled(aBoolean);
        }
    }


    /**
     * Asks the server to open one lock, sending a BoxOrder that holds only the lock id, as JSON
     * under the key boxOrder.
     */
    class WorkerOpenLock extends AsyncTask<Void, Void, Boolean> {
        String message = "";
        int id = 0;

        public WorkerOpenLock(Integer id) {
            // The Integer argument is unboxed, so a null id throws NullPointerException in the
            // row's click handler before the task starts.
            this.id = id;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected Boolean doInBackground(Void... params) {
            Map<String, String> map = GlobalFunction.getInitMap(GlobalFunction.getShopsInfo(context));
            BoxOrder boxOrder = new BoxOrder();
            boxOrder.setLockId(id);
            map.put("boxOrder", JSON.toJSONString(boxOrder));
            String url = GlobalProfile.m_baseUrl + "workerOpenLock.do";
            String jsonString = "";
            try {
                jsonString = WebServiceHandler.post(url, map);
                Log.e("jsonString====>", jsonString);
            } catch (Exception e) {
                e.printStackTrace();
                message = e.getMessage();
                return false;
            }
            try {
                JsonResponse rsp = JSON.parseObject(jsonString, new TypeReference<JsonResponse>() {
                });
                if (!rsp.getRetCode().equals("success")) {
                    message = rsp.getRetMsg();
                    return false;
                }
                // Keeps the server's message on success as well, so the toast reports the outcome
                // either way.
                message = rsp.getRetMsg();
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
            // Both branches toast message; success and failure differ only in where message came
            // from.
            if (success) {
                showToast(message);
            } else {
                showToast(message);
            }
        }

        @Override
        protected void onCancelled(Boolean aBoolean) {
            super.onCancelled(aBoolean);
        }
    }


    /**
     * Sends one lock's id and status to the server. Success reloads the rows; failure toasts the
     * server message.
     */
    class ChangeLockInfo extends AsyncTask<Void, Void, Boolean> {
        String message = "";
        LockInfo lockInfo = null;
        int position;

        public ChangeLockInfo(LockInfo lockInfo,int position) {
            this.lockInfo = lockInfo;
            this.position=position;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected Boolean doInBackground(Void... params) {
            Map<String, String> map = GlobalFunction.getInitMap(GlobalFunction.getShopsInfo(context));
            BoxOrder boxOrder=new BoxOrder();
            // The id and status come from the LockInfo object bound to the row, read when the task
            // runs, so the request carries whatever status that object holds.
            boxOrder.setLockId(lockInfo.getId());
            boxOrder.setStatus(lockInfo.getStatus());
            map.put("boxOrder", JSON.toJSONString(boxOrder));
            String url = GlobalProfile.m_baseUrl + "changeLockInfo.do";
            String jsonString = "";
            try {
                jsonString = WebServiceHandler.post(url, map);
                Log.e("jsonString====>", jsonString);
            } catch (Exception e) {
                e.printStackTrace();
                message = e.getMessage();
                return false;
            }
            try {
                JsonResponse rsp = JSON.parseObject(jsonString, new TypeReference<JsonResponse>() {
                });
                if (!rsp.getRetCode().equals("success")) {
                    message = rsp.getRetMsg();
                    return false;
                }
                // Set on success but not shown, because onPostExecute reloads the list instead of
                // toasting.
                message = rsp.getRetMsg();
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
                // A fresh query replaces lockInfoList and builds a new adapter, so the row shows
                // the server's state rather than a local edit.
                new QueryAllLockList().execute();
            } else {
                showToast(message);
            }
        }

        @Override
        protected void onCancelled(Boolean aBoolean) {
            super.onCancelled(aBoolean);
        }
    }
}
