/*
 * Shows one installation order, lets the installer enter verification codes, notes and photos, and
 * submits the install. On create, the extras give the order id, kind, plate name and state, and
 * GetOrderDetail fetches the order into appOrder along with the code count and code source;
 * initViews then fills the screen and, by state, builds code inputs or shows stored images. Each
 * picked image is shown, recorded in uriMap for duplicate checks and uploaded by UploadImage,
 * whose returned server path lands in the shared map. On commit, clickCommitInstall validates the
 * inputs, then OrderInstall posts the same map with the codes and notes added, and finishes with
 * RESULT_OK.
 */
package com.weltalor.activities.orderSystem;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.weltalor.activities.R;
import com.weltalor.attribute.AppOrder;
import com.weltalor.attribute.WithDrawRecord;
import com.weltalor.base.BaseActivity;
import com.weltalor.utils.DateUtil;
import com.weltalor.utils.FileUtil;
import com.weltalor.utils.GlobalFunction;
import com.weltalor.utils.WebServiceHandler;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * The background tasks are inner classes, so they read and write this activity's fields directly,
 * and their results are applied on the main thread in onPostExecute.
 */
public class InstallDetailActivity extends BaseActivity {

    private Context mContext;
    /**
     * Order state from the extras: initViews treats 2 as editable, 41 as read-only with stored
     * images, and 5 as showing the saved notes with a changed caption.
     */
    private int state;
    private long orderId;
    /**
     * Passed to GlobalFunction.getBaseUrl to pick the server for every request; kind + 3 is used
     * instead when loading stored images.
     */
    private int kind;

    /**
     * Filled by GetOrderDetail on the worker thread, and read by initViews and clickCommitInstall
     * only after that task succeeds.
     */
    private AppOrder appOrder;

    private String plateName;

    private WithDrawRecord withDrawRecord;
    @BindView(R.id.plateName_tv)
    TextView plateName_tv;
    @BindView(R.id.orderId_tv)
    TextView orderId_tv;
    @BindView(R.id.installPrice_tv)
    TextView installPrice_tv;
    @BindView(R.id.technicalSupport_tv)
    TextView technicalSupport_tv;
    @BindView(R.id.customPhone_tv)
    TextView ownerNumber_tv;
    @BindView(R.id.orderDate_tv)
    TextView orderDate_tv;
    @BindView(R.id.orderInformation_tv)
    TextView orderInfo_tv;
    @BindView(R.id.installationNotes_tv)
    EditText installationNotes_et;
    @BindView(R.id.importantInfo_tv)
    TextView importantInfo_tv;
    @BindView(R.id.confirm_commit_btn)
    Button confirm_commit_btn;

    @BindView(R.id.verCode_ll)
    LinearLayout vercode_ll;
    /**
     * Number of code inputs to build and validate, taken from hx_count in the order detail. It
     * stays zero until the detail loads, so until then validation checks no codes.
     */
    private int verCodeCount;
    /**
     * Selects the code format rule and the label. Source 1 uses a platform prefix, 2 uses digits
     * and 3 uses a BH prefix; any other value skips the format check.
     */
    private long verCodeSourceId;
    /**
     * Inputs created by initViews in display order. clickCommitInstall reads the first
     * verCodeCount of them, and OrderInstall joins all of them.
     */
    private List<EditText> editTextList;

    @BindView(R.id.confirmation)
    ImageView confirmation_img;
    @BindView(R.id.confirmation_tv)
    TextView confirmation_tv;
    @BindView(R.id.constructionDrawing1)
    ImageView constructionDrawing1;
    @BindView(R.id.constructionDrawing2)
    ImageView constructionDrawing2;
    @BindView(R.id.constructionDrawing3)
    ImageView constructionDrawing3;
    @BindView(R.id.constructionDrawing4)
    ImageView constructionDrawing4;
    private List<Uri> uriList;

    /**
     * Set as soon as the confirmation image or the first construction image is picked, before its
     * upload finishes, which is why commit also requires the upload path.
     */
    private boolean isUploadConfirm = false;
    private boolean isUploadConstruction = false;
    /**
     * Holds the last result of isSameImg, which returns this field.
     */
    private boolean isSameImg = false;
    /**
     * Holds the picked image Uri for each slot key. Re-picking a slot replaces its entry, so only
     * two different slots can count as duplicates.
     */
    private Map<String, Uri> uriMap;
    /**
     * Request parameters shared by two tasks. UploadImage writes each slot's server path under
     * keys such as savePath, and OrderInstall adds its own fields and posts the whole map.
     */
    private Map<String, Object> map;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_install_detail);
        // Views must be bound before initData, because initData registers a listener on
        // confirmation_img.
        ButterKnife.bind(this);
        mContext = this;

        initData();
    }

    private void initData() {
        appOrder = new AppOrder();

        // Without extras no detail is fetched, so the labels stay empty and no code inputs are
        // built.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            orderId = extras.getLong("orderId");
            kind = extras.getInt("kind");
            plateName = extras.getString("plateName");
            state = extras.getInt("state");

            // The task's onPostExecute runs on the main thread after initData returns, so the
            // lists created below already exist when initViews uses them.
            new GetOrderDetail(orderId).execute();
        }

        editTextList = new ArrayList<>();

        uriList = new ArrayList<>();
        uriMap = new HashMap<>();

        map = new HashMap<>();

        // The activity is its own click listener, which routes this view to the image picker.
        confirmation_img.setOnClickListener(this);
    }

    @OnClick({R.id.confirm_commit_btn, R.id.confirmation, R.id.constructionDrawing1,
            R.id.constructionDrawing2, R.id.constructionDrawing3,
            R.id.toolbar_left_btn})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each image slot opens the picker with its own request code, from 101 to 105, which
        // onActivityResult maps back to the slot and its upload key.
        switch (v.getId()) {
            case R.id.confirm_commit_btn:
                // Submit only when every local check passes; the server request then runs in
                // OrderInstall.
                if (clickCommitInstall()) {
                    new OrderInstall().execute();
                }
                break;
            case R.id.confirmation:
                getImageView(101);
                break;
            case R.id.constructionDrawing1:
                getImageView(102);
                break;
            case R.id.constructionDrawing2:
                getImageView(103);
                break;
            case R.id.constructionDrawing3:
                getImageView(104);
                break;
            case R.id.constructionDrawing4:
                getImageView(105);
                break;
            case R.id.toolbar_left_btn:
                finish();
                break;
        }
    }

    /**
     * Applies the rules in a fixed order and shows one toast for the first failure: a missing
     * code, a bad code format, a code that differs from the order's, empty notes, a missing
     * confirmation or first construction upload, and then duplicate images.
     */
    private boolean clickCommitInstall() {
        boolean isNotNull = true;
        boolean isVlidate = true;
        String verCode = "";

        // Each non-empty input is checked against the format for verCodeSourceId. An empty input
        // only clears isNotNull and leaves isVlidate at its last value, and the loop stops at the
        // first invalid code.
        for (int i = 0; i < verCodeCount; i++) {
            EditText editText = editTextList.get(i);
            if (StringUtils.isEmpty(editText.getText().toString().trim())) {
                isNotNull = false;
            } else {
                if (verCodeSourceId == 1) {
                    String pattern = "";
                    // For source 1 the prefix letter depends on plateName. A name outside the
                    // three cases leaves the pattern empty, which no non-empty code matches, so
                    // validation fails. Example: "c12345678" is uppercased to "C12345678" and
                    // matches ^C[0-9]{8}$.
                    if ("车丫丫".equals(plateName)) {
                        pattern = "^C[0-9]{8}$";
                    } else if ("快易修".equals(plateName)) {
                        pattern = "^K[0-9]{8}$";
                    } else if ("修车猫".equals(plateName)) {
                        pattern = "^X[0-9]{8}$";
                    }
                    isVlidate = Pattern.matches(pattern, editText.getText().toString().trim().toUpperCase());
                } else if (verCodeSourceId == 2) {
                    // Accepts one character from the class [1|2|3|4] followed by 6 to 11 digits,
                    // so 7 to 12 characters in all. The input is not uppercased because letters
                    // never match anyway.
                    String pattern = "^[1|2|3|4][0-9]{6,11}$";
                    isVlidate = Pattern.matches(pattern, editText.getText().toString().trim());
                } else if (verCodeSourceId == 3) {
                    // Accepts BH followed by up to 10 digits after uppercasing, so "bh123" passes
                    // and "BH" alone passes too.
                    String pattern = "^BH[0-9]{0,10}$";
                    isVlidate = Pattern.matches(pattern, editText.getText().toString().trim().toUpperCase());
                }
                if (!isVlidate) {
                    break;
                }
                // Only the last valid code survives the loop, and that is the code compared with
                // the order's code below.
                verCode = editText.getText().toString().trim();
            }
        }
        if (!isNotNull) {
            showToast("请填写核销码!");
            return false;
        }
        if (!isVlidate) {
            showToast("核销码格式不正确！");
            return false;
        }
        // Source 2 codes are never compared with the stored code. For other sources, when the
        // order has a code, the last entered code must equal it, ignoring case.
        if (verCodeSourceId != 2 && StringUtils.isNotEmpty(appOrder.getVerCode())) {
            if (!verCode.equalsIgnoreCase(appOrder.getVerCode())) {
                showToast("您填写的核销码不正确！");
                return false;
            }
        }
        if (StringUtils.isEmpty(installationNotes_et.getText().toString().trim())) {
            showToast("安装说明不能为空！");
            return false;
        }
        // These flags are set when an image is picked; the confirmation also needs its stored upload path.
        if (!isUploadConfirm || StringUtils.isEmpty((String) map.get("savePath"))) {
            showToast("请上传确认书!");
            return false;
        }
        // The first construction drawing is required in the same way as the confirmation; drawings
        // 2 to 4 are optional.
        if (!isUploadConstruction || StringUtils.isEmpty((String) map.get("fourthSavePath"))) {
            showToast("请上传施工图1!");
            return false;
        }
        // 判断有没有上传两张一样的图片
        if (isSameImg(uriMap)) {
            showToast("上传了两张一样的图片");
            return false;
        }
        return true;
    }

    /**
     * Returns true when any two slots in the map hold equal Uris, by keeping the entries already
     * seen in srcMap and stopping at the first repeat. With an empty map the loop does not run,
     * and the previous isSameImg value is returned. Example: confirmPath and constructionPath1
     * holding the same content Uri gives true.
     */
    private boolean isSameImg(Map<String, Uri> map) {
        Set<Map.Entry<String, Uri>> entrySet = map.entrySet();
        Map<String, Uri> srcMap = new HashMap<>();
        Map<String, Uri> srcKeyMap = new HashMap<>();
        for (Map.Entry<String, Uri> entry :
                entrySet) {
            if (srcMap.containsValue(entry.getValue())) {
                srcKeyMap.put(entry.getKey(), entry.getValue());
                isSameImg = true;
                break;
            } else {
                srcMap.put(entry.getKey(), entry.getValue());
                isSameImg = false;
            }
        }
        return isSameImg;
    }

    /**
     * Opens the image picker for a single image, with camera capture through the given file
     * provider authority; the choice comes back to onActivityResult under requestCode.
     */
    private void getImageView(int requestCode) {
        Matisse.from(InstallDetailActivity.this)
                .choose(MimeType.ofImage(), false)
                .countable(true)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, "com.weltalor.activities.provider"))
                .maxSelectable(1)
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())
                .forResult(requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Because maxSelectable is 1, the result holds one Uri and get(0) is the picked image.
        // Each slot clears its map key to an empty string before the upload, so commit checks fail
        // until the new path arrives.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            Glide.with(mContext).load(Matisse.obtainResult(data).get(0)).into(confirmation_img);
            uriMap.put("confirmPath", Matisse.obtainResult(data).get(0));
            isUploadConfirm = true;
            map.put("savePath", "");
            new UploadImage(Matisse.obtainResult(data).get(0), "savePath").execute();

        } else if (requestCode == 102 && resultCode == RESULT_OK) {
            Glide.with(mContext).load(Matisse.obtainResult(data).get(0)).into(constructionDrawing1);
            uriMap.put("constructionPath1", Matisse.obtainResult(data).get(0));
            isUploadConstruction = true;
            map.put("fourthSavePath", "");
            new UploadImage(Matisse.obtainResult(data).get(0), "fourthSavePath").execute();

        } else if (requestCode == 103 && resultCode == RESULT_OK) {
            Glide.with(mContext).load(Matisse.obtainResult(data).get(0)).into(constructionDrawing2);
            uriMap.put("constructionPath2", Matisse.obtainResult(data).get(0));
            map.put("secondSavePath", "");
            new UploadImage(Matisse.obtainResult(data).get(0), "secondSavePath").execute();

        } else if (requestCode == 104 && resultCode == RESULT_OK) {
            Glide.with(mContext).load(Matisse.obtainResult(data).get(0)).into(constructionDrawing3);
            uriMap.put("constructionPath3", Matisse.obtainResult(data).get(0));
            map.put("thirdSavePath", "");
            new UploadImage(Matisse.obtainResult(data).get(0), "thirdSavePath").execute();

        } else if (requestCode == 105 && resultCode == RESULT_OK) {
            Glide.with(mContext).load(Matisse.obtainResult(data).get(0)).into(constructionDrawing4);
            uriMap.put("constructionPath4", Matisse.obtainResult(data).get(0));
            map.put("otherSavePath", "");
            new UploadImage(Matisse.obtainResult(data).get(0), "otherSavePath").execute();
        }
    }

    /**
     * Fills the labels from appOrder, then configures the inputs by state. It runs only after
     * GetOrderDetail succeeds, so verCodeCount and verCodeSourceId are already set.
     */
    private void initViews() {
        plateName_tv.setText(appOrder.getPlateName());
        orderId_tv.setText(String.valueOf(appOrder.getOrderId()));
        installPrice_tv.setText(appOrder.getInstallPrice());
        technicalSupport_tv.setText(appOrder.getTechnicalSupport());
        ownerNumber_tv.setText(appOrder.getCustomPhone());
        orderDate_tv.setText(DateUtil.getYearMonthDayHourMinuteString(appOrder.getOrderDate()));
        orderInfo_tv.setText(appOrder.getOrderInformation());
        importantInfo_tv.setText(appOrder.getImportantHint());

        // Tapping the phone number starts a call only if the order has a phone number.
        ownerNumber_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isNotEmpty(appOrder.getCustomPhone())) {
                    startCallPhone(appOrder.getCustomPhone());
                }
            }
        });

        if (state == 2) {
            // removeAllViews leaves exactly verCodeCount rows each time this runs. Each inflated
            // row's EditText is added to editTextList, which clickCommitInstall reads by index.
            vercode_ll.removeAllViews();
            for (int i = 0; i < verCodeCount; i++) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_ver_code, null);
                TextView verCode_tv = view.findViewById(R.id.verCode_tv_des);
                EditText verCode_et = view.findViewById(R.id.verCode_et);
                if (verCodeSourceId == 1){
                    verCode_tv.setText("平台核销码:");
                } else if (verCodeSourceId == 2) {
                    verCode_tv.setText("阿里汽车验证码:");
                }else {
                    verCode_tv.setText("京东验证码:");
                }
                vercode_ll.addView(view);
                editTextList.add(verCode_et);
            }
            confirmation_img.setClickable(true);
            constructionDrawing1.setClickable(true);
            constructionDrawing2.setClickable(true);
            constructionDrawing3.setClickable(true);

            confirm_commit_btn.setVisibility(View.VISIBLE);

        }
        // State 41 shows the stored notes and images from the server, locks every input and hides
        // the commit button.
        if (state == 41) {
            installationNotes_et.setFocusable(false);
            if (StringUtils.isNotEmpty(appOrder.getSavePath())) {
                // Stored paths are relative; each is prefixed with the base URL for kind + 3
                // before loading.
                Uri confirmUri = Uri.parse(GlobalFunction.getBaseUrl(kind + 3) + appOrder.getSavePath());
                Glide.with(mContext).load(confirmUri).into(confirmation_img);
            }
            if (StringUtils.isNotEmpty(appOrder.getFourthSavePath())) {
                Uri constructionUri1 = Uri.parse(GlobalFunction.getBaseUrl(kind + 3) + appOrder.getFourthSavePath());
                Glide.with(mContext).load(constructionUri1).into(constructionDrawing1);
            }
            if (StringUtils.isNotEmpty(appOrder.getThirdSavePath())) {
                Uri constructionUri2 = Uri.parse(GlobalFunction.getBaseUrl(kind + 3) + appOrder.getThirdSavePath());

                Glide.with(mContext).load(constructionUri2).into(constructionDrawing2);
            }
            if (StringUtils.isNotEmpty(appOrder.getSecondSavePath())) {
                Uri constructionUri3 = Uri.parse(GlobalFunction.getBaseUrl(kind + 3) + appOrder.getSecondSavePath());
                Glide.with(mContext).load(constructionUri3).into(constructionDrawing3);
            }
            installationNotes_et.setText(appOrder.getInstallInfo());
            confirmation_img.setClickable(false);
            constructionDrawing1.setClickable(false);
            constructionDrawing2.setClickable(false);
            constructionDrawing3.setClickable(false);
            constructionDrawing4.setClickable(false);

            confirm_commit_btn.setVisibility(View.GONE);
            installationNotes_et.setHint("");
        }
        // State 5 only shows the saved notes and relabels the confirmation caption; the inputs
        // stay as laid out.
        if (state == 5) {
            installationNotes_et.setText(appOrder.getInstallInfo());

            confirmation_tv.setText("打款截图");
        }
    }

    /**
     * Loads the order detail by id. Success needs columns.respCode to be 0, with the order fields
     * under columns.order.columns.
     */
    class GetOrderDetail extends AsyncTask<Void, Void, Boolean> {
        long orderId;
        String message;

        public GetOrderDetail(long orderId) {
            this.orderId = orderId;
            message = "";
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // This local map shadows the activity's map, so the detail request leaves the upload
            // parameters untouched.
            Map<String, Object> map = new HashMap<>();
            map.put("orderId", orderId);
            String url = GlobalFunction.getBaseUrl(kind) + "order/wxOrderDetail";
            Log.e("url====>", url);
            String jsonString = "";
            try {
                jsonString = WebServiceHandler.appPost(url, map);
                Log.e("jsonString====>", jsonString);
            } catch (Exception e) {
                e.printStackTrace();
                message = "网络请求失败，请稍后重试";
                return false;
            }
            JSONObject jsonObject = JSON.parseObject(jsonString);
            JSONObject columns = jsonObject.getJSONObject("columns");
            int respCode = columns.getIntValue("respCode");
            if (respCode == 0) {
                JSONObject orderColumns = columns.getJSONObject("order").getJSONObject("columns");
                // These two values drive both the inputs built by initViews and the checks in
                // clickCommitInstall. getIntValue and getLongValue give 0 when the keys are
                // absent, which means no code inputs are built.
                verCodeCount = orderColumns.getIntValue("hx_count");
                verCodeSourceId = orderColumns.getLongValue("hx_source_id");

                // plateName comes from the extras, not from the response.
                appOrder.setPlateName(plateName);
                appOrder.setId(orderColumns.getLong("id"));
                appOrder.setOrderId(orderColumns.getString("taobao_order_id"));
                // The price is shown with a currency suffix, so 120 becomes "120元".
                appOrder.setInstallPrice(orderColumns.getString("install_price") + "元");
                appOrder.setTechnicalSupport(orderColumns.getString("jsname"));
                appOrder.setCustomPhone(orderColumns.getString("mobile"));
                appOrder.setOrderDate(orderColumns.getDate("pd_time"));
                appOrder.setVerCode(orderColumns.getString("hx_code"));
                appOrder.setSavePath(orderColumns.getString("save_path"));
                appOrder.setFourthSavePath(orderColumns.getString("fourth_save_path"));
                appOrder.setThirdSavePath(orderColumns.getString("third_save_path"));
                appOrder.setSecondSavePath(orderColumns.getString("second_save_path"));
                // An empty hint, after-sale reason or set of install notes falls back to a
                // placeholder string, so the views never show a blank.
                if (StringUtils.isEmpty(orderColumns.getString("important_info"))) {
                    appOrder.setImportantHint("无");
                } else {
                    appOrder.setImportantHint(orderColumns.getString("important_info"));
                }
                if (StringUtils.isEmpty(orderColumns.getString("hf_info"))) {
                    appOrder.setAfterSaleReason("无");
                } else {
                    appOrder.setAfterSaleReason(orderColumns.getString("hf_info"));
                }
                appOrder.setOrderInformation(orderColumns.getString("order_info"));

                if (StringUtils.isEmpty(orderColumns.getString("install_info"))) {
                    appOrder.setInstallInfo("无");
                } else {
                    appOrder.setInstallInfo(orderColumns.getString("install_info"));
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
                initViews();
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
     * Uploads one picked image and, on success, stores the returned server path in the activity's
     * map under keyStr, the slot's key.
     */
    class UploadImage extends AsyncTask<Void, Void, Boolean> {

        File file;
        String message;
        String path;
        Uri uri;
        String keyStr;

        public UploadImage(Uri uri, String key) {
            message = "";
            this.uri = uri;
            this.keyStr = key;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog();
            // The Uri is resolved to a File on the main thread before the upload. A null result
            // leaves file null, and doInBackground then reports failure.
            if (FileUtil.getImageFile(mContext, uri) != null) {
                file = FileUtil.getImageFile(mContext, uri);
            }
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            if (file == null) {
                message = "上传失败，请重新上传";
                return false;
            }
            // This local map holds only the file path; the activity's map is not touched until
            // onPostExecute.
            Map<String, Object> map = new HashMap<>();
            map.put("file", file.getPath());
            String url = GlobalFunction.getBaseUrl(kind) + "file/installImg";
            Log.e("url====>", url);
            String jsonString = "";
            try {
                jsonString = WebServiceHandler.appImagePost(url, map);
                Log.e("jsonString====>", jsonString);
            } catch (Exception e) {
                e.printStackTrace();
                message = e.getMessage();
                return false;
            }
            if (JSON.isValid(jsonString)) {
                JSONObject jsonObject = JSON.parseObject(jsonString);
                int respCode = jsonObject.getIntValue("respCode");
                // This endpoint signals success with a top-level respCode of 1, unlike the 0
                // inside columns used by the order requests.
                if (respCode == 1) {
                    message = "上传成功";
                    path = jsonObject.getString("data");
                    // Backslashes in the returned path become forward slashes, so a\b.jpg becomes
                    // a/b.jpg.
                    path = path.replaceAll("\\\\", "/");
                } else {
                    message = "上传失败";
                    return false;
                }
            } else {
                message = "不是有效的JSON";
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            dimissDialog();
            if (aBoolean) {
                GlobalFunction.outputToast(mContext, message);
                // Here map is the activity's field, so the path fills the key cleared in
                // onActivityResult and later goes out with OrderInstall. A failed upload leaves
                // that key empty, so for the two required slots commit keeps refusing until the
                // slot is picked again.
                map.put(keyStr, path);
            } else {
                GlobalFunction.outputToast(mContext, message);
            }
        }

        @Override
        protected void onCancelled(Boolean aBoolean) {
            super.onCancelled(aBoolean);
            dimissDialog();
        }
    }

    /**
     * Submits the install by posting the shared map, which already holds the uploaded image paths,
     * plus the codes, notes, user id, order id and phone number.
     */
    class OrderInstall extends AsyncTask<Void, Void, Boolean> {
        String message;
        String installInfo;
        StringBuilder sb;

        public OrderInstall() {
            message = "";
            installInfo = "";
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog();
            // View contents are read here on the main thread; doInBackground only uses the copied
            // strings.
            installInfo = installationNotes_et.getText().toString().trim();
            String[] verCodes = new String[editTextList.size()];
            for (int i = 0; i < editTextList.size(); i++) {
                verCodes[i] = editTextList.get(i).getText().toString().trim();
            }
            sb = new StringBuilder();
            int len = verCodes.length;
            // Codes are joined with commas in input order, so "k1" and "k2" give "k1,k2", which is
            // later uppercased to "K1,K2". With no inputs the result is an empty string.
            for (int i = 0; i < len; i++) {
                if (i > 0) {
                    sb.append(",");
                }
                sb.append(verCodes[i]);
            }
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            map.put("hxCode", sb.toString().toUpperCase());
            map.put("autoPdUid", GlobalFunction.getAppUserInfo(mContext).getId());
            map.put("installInfo", installInfo);
            // This is the order record id from the detail response, not the separate order number
            // shown in orderId_tv.
            map.put("orderId", appOrder.getId());
            map.put("mobile", appOrder.getCustomPhone());
            // These three image parameters are always sent empty.
            map.put("goodImagesOne", "");
            map.put("goodImagesTwo", "");
            map.put("goodImagesThree", "");
            String url = GlobalFunction.getBaseUrl(kind) + "order/orderInstall";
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
            JSONObject jsonObject = JSON.parseObject(jsonString);
            JSONObject columns = jsonObject.getJSONObject("columns");
            int respCode = columns.getIntValue("respCode");
            // As with the detail request, success is a respCode of 0 inside columns.
            if (respCode == 0) {
                message = "安装成功";
                return true;
            } else {
                message = "发生了某些未知的错误";
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            dimissDialog();
            if (aBoolean) {
                showToast(message);
                // On success RESULT_OK is returned to the calling screen before this activity
                // closes.
                setResult(RESULT_OK);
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
