/*
 * Shows one workflow approval: its header fields, a vertical step view of its nodes, and an action
 * button whose role depends on the kind extra. initData fills the header from the passed
 * WorkflowInstance and starts GetNodeList. On success that task starts GetInstanceNodeList, and
 * initAdapter draws the step view only after both lists are stored. The button opens either a
 * revoke confirmation that runs BackInstance, or a decision dialog that fills the shared
 * workflowCheckUser and runs UpdateCheckNode. Either action finishes the screen with RESULT_OK on
 * success; each request reports failure with a toast of its message.
 */
package com.weltalor.activities.business;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.TypeReference;
import com.weltalor.activities.R;
import com.weltalor.attribute.JsonResponse;
import com.weltalor.attribute.WorkflowCheckUser;
import com.weltalor.attribute.WorkflowInstance;
import com.weltalor.attribute.WorkflowInstanceNode;
import com.weltalor.attribute.WorkflowNode;
import com.weltalor.base.BaseActivity;
import com.weltalor.utils.DateUtil;
import com.weltalor.utils.DiyDialog;
import com.weltalor.utils.GlobalFunction;
import com.weltalor.utils.GlobalProfile;
import com.weltalor.utils.MyVerticalStepView;
import com.weltalor.utils.WebServiceHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ApprovalDetActivity extends BaseActivity {

    @BindView(R.id.toolbar_left_btn)
    Button toolbar_left_btn;
    @BindView(R.id.status_img)
    ImageView status_img;
    @BindView(R.id.step_view)
    MyVerticalStepView stepView;
    @BindView(R.id.approvalNo_tv)
    TextView approvalNo_tv;
    @BindView(R.id.processName_tv)
    TextView processName_tv;
    @BindView(R.id.submitter_tv)
    TextView submitter_tv;
    @BindView(R.id.startTime_tv)
    TextView startTime_tv;
    @BindView(R.id.endTime_tv)
    TextView endTime_tv;
    @BindView(R.id.remark_tv)
    TextView remark_tv;
    @BindView(R.id.approval_btn)
    Button approval_btn;
    @BindView(R.id.approval_fl)
    FrameLayout approval_fl;

    /**
     * Holds this activity, so the anonymous listeners and the inner tasks can reach it.
     */
    private Context context;
    /**
     * Per-instance nodes, filled by GetInstanceNodeList. initAdapter reads the last entry to
     * choose the step position and the status badge.
     */
    private List<WorkflowInstanceNode> workflowInstanceNodeList;
    /**
     * Template nodes, filled by GetNodeList; they supply the step view's labels.
     */
    private List<WorkflowNode> workflowNodeList;
    private WorkflowInstance workflowInstance;
    private int kind;//用于区分审批情况 1代表我的申请 2代表待我审批的情况 3代表已处理审批情况
    /**
     * A single object reused for every submission. Each confirm tap overwrites its node id, user,
     * result and remark before UpdateCheckNode serializes it.
     */
    private WorkflowCheckUser workflowCheckUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approval_det);
        ButterKnife.bind(this);
        context = this;
        initData();
        initClickEvent();
    }

    /**
     * Runs on the UI thread from GetInstanceNodeList.onPostExecute, after both lists have been
     * replaced by server data. The last instance node's status sets how far the indicator is
     * filled and which badge shows. With 4 nodes, status 2 or 4 gives position 4, and status 1 or
     * 3 gives position 3. Any other status leaves the position at 0 and the badge untouched. The
     * list must be non-empty, since get(size - 1) on an empty list throws.
     */
    private void initAdapter() {
        int i = 0;
        switch (workflowInstanceNodeList.get(workflowInstanceNodeList.size() - 1).getStatus()) {
            case 1://审批流程未到达该节点
                i = workflowInstanceNodeList.size() - 1;
                status_img.setVisibility(View.GONE);
                break;
            case 2://审批成功
                status_img.setVisibility(View.VISIBLE);
                i = workflowInstanceNodeList.size();
                status_img.setImageResource(R.mipmap.step_view_pass);
                break;
            case 3://审批失败
                status_img.setVisibility(View.VISIBLE);
                i = workflowInstanceNodeList.size() - 1;
                status_img.setImageResource(R.mipmap.step_view_refuse);
                break;
            case 4://审批被撤销
                status_img.setVisibility(View.VISIBLE);
                i = workflowInstanceNodeList.size();
                status_img.setImageResource(R.mipmap.step_view_cancel);
                break;
        }

        // Labels come from workflowNodeList and per-step data from workflowInstanceNodeList; i
        // from the switch above is the completed position.
        stepView
                // 总进度条进度
                .setStepsViewIndicatorComplectingPosition(i)
                //是否逆序绘制STEP、默认false即可
                .reverseDraw(false)
                .setStepViewTexts(workflowNodeList)
                .setStepViewData(workflowInstanceNodeList)
                .setLinePaddingProportion(1.5f)
                .setStepsViewIndicatorCompletedLineColor(ContextCompat.getColor(context, R.color.step_view_completed_line_color))
                .setStepsViewIndicatorUnCompletedLineColor(ContextCompat.getColor(context, R.color.step_view_completed_line_color))
                .setStepViewComplectedTextColor(ContextCompat.getColor(context, R.color.tv_color_deepGray_disable))
                .setStepViewUnComplectedTextColor(ContextCompat.getColor(context, R.color.tv_color_lightGray_disable))
                .setStepsViewIndicatorCompleteIcon(ContextCompat.getDrawable(context, R.mipmap.time_point))
                .setStepsViewIndicatorDefaultIcon(ContextCompat.getDrawable(context, R.drawable.default_icon))
                .setStepsViewIndicatorAttentionIcon(ContextCompat.getDrawable(context, R.mipmap.time_point_close));
    }


    private void initClickEvent() {
        toolbar_left_btn.setOnClickListener(this);
        approval_btn.setOnClickListener(this);
    }

    /**
     * Callers must supply extras with a Serializable "workflowInstance" and an int "kind". The
     * requests started at the end of this method read workflowInstance.
     */
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            workflowInstance = (WorkflowInstance) bundle.getSerializable("workflowInstance");
            kind = bundle.getInt("kind");
            approvalNo_tv.setText(String.valueOf(workflowInstance.getId()));
            processName_tv.setText(workflowInstance.getName());
            submitter_tv.setText(workflowInstance.getCreateUserName());
            startTime_tv.setText(DateUtil.getYearMonthDayHourMinuteString(workflowInstance.getCreateTime()));
            endTime_tv.setText(DateUtil.getYearMonthDayHourMinuteString(workflowInstance.getEndTime()));
            remark_tv.setText(workflowInstance.getRemark());

            // kind 1 labels the button as revoke, kind 2 as approve, and kind 3 hides the button
            // area. Any other value, including the 0 that getInt returns for a missing key, leaves
            // the layout's own visibility.
            if (kind == 1) {
                approval_fl.setVisibility(View.VISIBLE);
                approval_btn.setText("撤销");
            } else if (kind == 2) {
                approval_fl.setVisibility(View.VISIBLE);
                approval_btn.setText("审批");
            } else if (kind == 3) {
                approval_fl.setVisibility(View.GONE);
            }
        }
        // The lists start empty and the tasks replace them wholesale. Nothing reads them until
        // GetNodeList's chain ends in initAdapter.
        workflowCheckUser = new WorkflowCheckUser();
        workflowNodeList = new ArrayList<>();
        workflowInstanceNodeList = new ArrayList<>();
        // Starts the two-step load: the template nodes first, then the instance nodes, each
        // started only after the previous one succeeds.
        new GetNodeList().execute();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.toolbar_left_btn:
                finish();
                break;
            case R.id.approval_btn:
                // A confirmation dialog guards the revoke. Only its confirm button starts
                // BackInstance, after dismissing the dialog.
                if (kind == 1) {
                    final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context);
                    sweetAlertDialog.setTitle("撤回");
                    sweetAlertDialog.setContentText("您确定要撤回该审批?");
                    sweetAlertDialog.show();
                    sweetAlertDialog.setConfirmText("确定");
                    sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                            new BackInstance().execute();
                        }
                    });
                    sweetAlertDialog.setCancelButton("取消", new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    });
                } else if (kind == 2) {
                    // The decision form is inflated fresh on each tap and shown in a DiyDialog.
                    // Its views are looked up in customView, not in the activity.
                    View customView = LayoutInflater.from(context).inflate(R.layout.layout_approval_model, null);
                    DiyDialog diyDialog = new DiyDialog(context, customView);
                    diyDialog.setDiyDialogWidth(80);
                    diyDialog.setDiyDialogHeight(60);
                    diyDialog.showDiyDialog();

                    TextView serviceName = customView.findViewById(R.id.service_name);
                    serviceName.setText(workflowInstance.getName());

                    final EditText remark_et = customView.findViewById(R.id.remark_et);

                    final RadioGroup radioGroup = customView.findViewById(R.id.approval_radioGroup);

                    Button confirm_button = customView.findViewById(R.id.confirm_button);
                    confirm_button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Fills the shared workflowCheckUser from the instance's current node
                            // and the logged-in user before reading the form.
                            workflowCheckUser.setInstanceNodeId(workflowInstance.getCurrentInstanceNodeId());
                            workflowCheckUser.setOptUser(GlobalFunction.getUserInfo(context).getId());
                            int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();//获取单选按钮的id
                            // The radio choice maps to result: pass gives 1, fail gives 2, back to
                            // previous gives 3. With nothing checked, getCheckedRadioButtonId
                            // returns -1 and result stays 0.
                            int result = 0;
                            switch (checkedRadioButtonId) {
                                case R.id.pass_rb:
                                    result = 1;
                                    break;
                                case R.id.fail_rb:
                                    result = 2;
                                    break;
                                case R.id.back_toLast_rb:
                                    result = 3;
                                    break;
                            }
                            workflowCheckUser.setResult(result);
                            workflowCheckUser.setRemark(remark_et.getText().toString().trim());
                            // Each confirm tap starts a new UpdateCheckNode with whatever
                            // workflowCheckUser holds at that moment.
                            new UpdateCheckNode().execute();
                        }
                    });
                }
                break;
        }
    }


    //获取审批流程
    class GetNodeList extends AsyncTask<Void, Void, Boolean> {
        /**
         * This message is the toast text. After a transport failure it holds the exception text,
         * because the response string was never filled.
         */
        String message = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Runs off the UI thread. The request map starts from the shop info, and the template
            // id is added wrapped in a WorkflowNode and serialized as JSON.
            Map<String, String> map = GlobalFunction.getInitMap(GlobalFunction.getShopsInfo(context));
            WorkflowNode workflowNode = new WorkflowNode();
            workflowNode.setTemplateId(workflowInstance.getTemplateId());
            map.put("workflowNode", JSON.toJSONString(workflowNode));

            String url = GlobalProfile.m_baseUrl + "getNodeList.do";
            Log.e("url====>", url);
            String jsonString = "";
            try {
                jsonString = WebServiceHandler.post(url, map);
                Log.e("jsonString====>", jsonString);
            } catch (Exception e) {
                e.printStackTrace();
                // The post threw, so jsonString is still "" here and the toast shows the exception.
                message = e.getMessage();
                return false;
            }
            // A "success" retCode stores the array from retData, and any other code returns its
            // retMsg. A parse error, a missing retCode, or a retData that is not a JSON array
            // throws into the catch, which shows the raw response text.
            try {
                JsonResponse jsonResponse = JSON.parseObject(jsonString, new TypeReference<JsonResponse>() {
                });

                if (jsonResponse.getRetCode().equals("success")) {
                    message = jsonResponse.getRetMsg();
                    JSONArray jsonArray = (JSONArray) jsonResponse.getRetData();
                    // Assigned on the background thread. It is read only after onPostExecute
                    // chains to GetInstanceNodeList and that task reaches initAdapter.
                    workflowNodeList = jsonArray.toJavaList(WorkflowNode.class);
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
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // The next request starts only on success, so initAdapter never runs without the
            // template nodes.
            if (aBoolean) {
                new GetInstanceNodeList().execute();
            } else
                showToast(message);
        }

        @Override
        protected void onCancelled(Boolean aBoolean) {
            super.onCancelled(aBoolean);
        }
    }

    //获取当前节点的流程
    class GetInstanceNodeList extends AsyncTask<Void, Void, Boolean> {
        String message = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Same request and response pattern as GetNodeList, but keyed by this instance's id
            // instead of the template id.
            Map<String, String> map = GlobalFunction.getInitMap(GlobalFunction.getShopsInfo(context));
            WorkflowInstanceNode workflowInstanceNode = new WorkflowInstanceNode();
            workflowInstanceNode.setInstanceId(workflowInstance.getId());
            map.put("workflowInstanceNode", JSON.toJSONString(workflowInstanceNode));

            String url = GlobalProfile.m_baseUrl + "getInstanceNodeList.do";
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
                JsonResponse jsonResponse = JSON.parseObject(jsonString, new TypeReference<JsonResponse>() {
                });

                if (jsonResponse.getRetCode().equals("success")) {
                    message = jsonResponse.getRetMsg();
                    JSONArray jsonArray = (JSONArray) jsonResponse.getRetData();
                    // Assigned off the UI thread and read by initAdapter from onPostExecute, which
                    // runs only after doInBackground returns.
                    workflowInstanceNodeList = jsonArray.toJavaList(WorkflowInstanceNode.class);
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
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // On success the step view is drawn; on failure the message is shown and the step view
            // is left unconfigured.
            if (aBoolean)
                initAdapter();
            else
                showToast(message);
        }

        @Override
        protected void onCancelled(Boolean aBoolean) {
            super.onCancelled(aBoolean);
        }
    }

    //审批拒绝通过
    class UpdateCheckNode extends AsyncTask<Void, Void, Boolean> {

        String message = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // showDialog here is paired with dimissDialog in both onPostExecute and onCancelled,
            // so the dialog closes however the task ends.
            showDialog();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            Map<String, String> map = GlobalFunction.getInitMap(GlobalFunction.getShopsInfo(context));
            // Sends the whole workflowCheckUser as JSON, as the confirm handler filled it just
            // before execute.
            map.put("workflowCheckUser", JSON.toJSONString(workflowCheckUser));
            String url = GlobalProfile.m_baseUrl + "updateCheckNode.do";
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
                JsonResponse jsonResponse = JSON.parseObject(jsonString, new TypeReference<JsonResponse>() {
                });

                // Unlike the list tasks, success carries no data; only retMsg is kept for the
                // toast.
                if (jsonResponse.getRetCode().equals("success")) {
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
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            dimissDialog();
            if (aBoolean) {
                showToast(message);
                Intent intent = new Intent();
                // The caller receives RESULT_OK with an int extra "success" = 1 through
                // onActivityResult, and then this screen closes.
                intent.putExtra("success", 1);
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

    //撤销
    class BackInstance extends AsyncTask<Void, Void, Boolean> {
        String message = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Posts the whole workflowInstance from the extras as JSON, unchanged.
            Map<String, String> map = GlobalFunction.getInitMap(GlobalFunction.getShopsInfo(context));
            map.put("workflowInstance", JSON.toJSONString(workflowInstance));
            String url = GlobalProfile.m_baseUrl + "backInstance.do";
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
                JsonResponse jsonResponse = JSON.parseObject(jsonString, new TypeReference<JsonResponse>() {
                });

                if (jsonResponse.getRetCode().equals("success")) {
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
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            dimissDialog();
            // Ends the same way as UpdateCheckNode: a toast, RESULT_OK with "success" = 1, then
            // finish.
            if (aBoolean) {
                showToast(message);
                Intent intent = new Intent();
                intent.putExtra("success", 1);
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
}
