/*
 * Collects a feedback report, made of free text, a feedback type, a platform and photos, and posts
 * it with user and device details to the server. On creation it fills appFeedback with user and
 * device fields and starts GetParamTypes, which fetches the type and platform choices into
 * typeList and platformList. The two bottom-list pickers in onClick read those lists and store the
 * chosen ids in typeId and platformId. Photos enter the BGASortableNinePhotoLayout through the
 * picker and preview screens once storage and camera permission is granted, and onActivityResult
 * merges their results back. The commit button validates the inputs and runs InsertFeedBack, which
 * uploads everything and closes the screen on success.
 */
package com.weltalor.activities.business;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivity;
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.weltalor.activities.R;
import com.weltalor.attribute.AppFeedback;
import com.weltalor.attribute.JsonResponse;
import com.weltalor.attribute.SysBasicInfo;
import com.weltalor.base.BaseActivity;
import com.weltalor.utils.FileUtil;
import com.weltalor.utils.GlobalFunction;
import com.weltalor.utils.GlobalProfile;
import com.weltalor.utils.WebServiceHandler;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as its own click listener, EasyPermissions callback and photo-layout delegate, so all three
 * kinds of events come back to methods of this one class.
 */
public class FeedBackActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks,BGASortableNinePhotoLayout.Delegate {

    @BindView(R.id.toolbar_title_tv)
    TextView toolbar_title_tv;
    @BindView(R.id.toolbar_left_btn)
    Button return_btn;
    @BindView(R.id.commit_btn)
    Button commit_btn;
    @BindView(R.id.sale_phone_tv)
    TextView sale_phone_tv;
    @BindView(R.id.chooseType_tv)
    TextView chooseType_tv;
    @BindView(R.id.choosePlate_tv)
    TextView choosePlate_tv;
    @BindView(R.id.add_img)
    BGASortableNinePhotoLayout mPhotosSnpl;
    @BindView(R.id.editText)
    EditText editText;

    /**
     * Request codes for the picker and preview screens; onActivityResult tells the two results
     * apart by them.
     */
    private static final int RC_CHOOSE_PHOTO = 1;
    private static final int RC_PHOTO_PREVIEW = 2;
    private Context mContext;
    /**
     * Number dialed when the phone label is tapped, cut from that label's text in initData.
     */
    private String phone_number;

    /**
     * Filled by GetParamTypes; the type picker shows each entry's value in list order, so a picked
     * position indexes straight back into this list.
     */
    private List<SysBasicInfo> typeList=new ArrayList<>();//数据类型
    /**
     * Stays empty until a type is picked, which is how isTextEmpty detects a missing choice; it is
     * sent to the server as feedType.
     */
    private  String  typeId="";//所选数据类型的id
    private List<SysBasicInfo> platformList=new ArrayList<>();//平台类型
    private  String  platformId="";//所选的平台类型的id

    //反馈请求实体类
    private AppFeedback appFeedback=new AppFeedback();

    //保存已选中的图片
    private List<String> imgList=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        ButterKnife.bind(this);
        toolbar_title_tv.setTextColor(getResources().getColor(R.color.white));
        mContext=this;
        // initData needs mContext, so the assignment above must come first; it also reads the
        // bound sale_phone_tv, which ButterKnife.bind has to set before it.
        initData();
        initClickEvent();
    }

    private void initClickEvent() {
        sale_phone_tv.setOnClickListener(this);
        return_btn.setOnClickListener(this);
        commit_btn.setOnClickListener(this);
    }

    private void initData() {
        // Takes the label text after its first colon, so "Tel:4001234" gives "4001234"; the label
        // must contain a colon or index 1 is out of range.
        phone_number=sale_phone_tv.getText().toString().split(":")[1];
        //初始化反馈信息实体的默认值
        appFeedback.setUserName(GlobalFunction.getUserInfo(mContext).getUserRealname());
        appFeedback.setUserId(String.valueOf(GlobalFunction.getUserInfo(mContext).getId()));
        appFeedback.setAppVersion(GlobalFunction.getLocalNameVersion());
        appFeedback.setDeviceType(1);
        appFeedback.setDeviceModel(Build.MODEL);
        appFeedback.setDeviceVersion(android.os.Build.VERSION.RELEASE);
        appFeedback.setMobile(GlobalFunction.getUserInfo(mContext).getUserPhone());
        //基础工具----图片选择功能
        mPhotosSnpl.setPlusDrawableResId(R.mipmap.add_img);
        mPhotosSnpl.setDelegate(this);
        // Runs in the background; until it finishes both choice lists are empty, so the pickers
        // show no entries and the empty ids block submission.
        new GetParamTypes().execute();
    }

    /**
     * Reached by two routes: FeedBackActivity_ViewBinding wires typeCon and platformCon to this
     * method, while initClickEvent registers the activity itself on the phone label, back button
     * and commit button.
     */
    @OnClick({R.id.typeCon, R.id.platformCon})
    @Override
    public void onClick(View view) {
        super.onClick(view);
        XPopup.Builder builder=new XPopup.Builder(mContext);
        switch (view.getId()){
            case  R.id.toolbar_left_btn:   //返回
                finish();
                break;
            case  R.id.sale_phone_tv:
                if(StringUtils.isNotEmpty(phone_number)){
                    startCallPhone(phone_number);
                }
                break;
            case  R.id.typeCon:
                // Builds the labels in typeList order so the position handed to onSelect names the
                // same SysBasicInfo entry; picking the second label stores the id of
                // typeList.get(1).
                String[] returnTypeStrings =new String[typeList.size()];
                for (int i=0;i<typeList.size();i++){
                    returnTypeStrings[i]=typeList.get(i).getValue();
                }
                builder.asBottomList("请选择反馈类型", returnTypeStrings,  new OnSelectListener() {
                    @Override
                    public void onSelect(int position, String text) {
                        chooseType_tv.setText(text);
                        typeId=String.valueOf(typeList.get(position).getId());
                    }
                }).show();
                break;
            case  R.id.platformCon:
                // Same pattern as the type list, feeding platformId from platformList.
                String[] platformStrings =new String[platformList.size()];
                for (int i=0;i<platformList.size();i++){
                    platformStrings[i]=platformList.get(i).getValue();
                }
                builder.asBottomList("请选择反馈平台", platformStrings,  new OnSelectListener() {
                    @Override
                    public void onSelect(int position, String text) {
                        choosePlate_tv.setText(text);
                        platformId=String.valueOf(platformList.get(position).getId());
                    }
                }).show();
                break;
            case  R.id.commit_btn://提交
                //文本校验
                if(isTextEmpty()) return;
                // Reached only after isTextEmpty found text, type and platform present; a missing
                // item stops before this line with its toast already shown.
                new InsertFeedBack().execute();
                break;
        }

    }


    /**
     * 文本校验
     */
    private boolean isTextEmpty() {
        // Checks run in a fixed order and stop at the first failure, so only one toast appears;
        // empty text with no type chosen reports only the missing text.
        if(GlobalFunction.editIsEmpty(editText)){
            showToast("请输入您的反馈意见");
            return true;
        }

        if(StringUtils.isEmpty(typeId)){
            showToast("请选择您的反馈类型");
            return  true;
        }
        if(StringUtils.isEmpty(platformId)){
            showToast("请选择您的反馈平台");
            return  true;
        }
        return  false;
    }

    @Override
    public void onNinePhotoItemExchanged(BGASortableNinePhotoLayout sortableNinePhotoLayout, int fromPosition, int toPosition, ArrayList<String> models) {

    }

    @Override
    public void onClickAddNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, ArrayList<String> models) {
        // The plus tile opens the picker only through the permission check in choicePhotoWrapper.
        choicePhotoWrapper();
    }

    @Override
    public void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        // The plus tile stays available only while models holds at most two paths, the same
        // threshold onActivityResult applies; the size is read from models after removeItem has
        // run.
        mPhotosSnpl.removeItem(position);
       if( models.size()>2){
           mPhotosSnpl.setPlusEnable(false);
       }else{
           mPhotosSnpl.setPlusEnable(true);
       }
    }

    @Override
    public void onClickNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        // Opens the preview with the current paths as both the shown and the selected set; photos
        // deselected there are dropped when the RC_PHOTO_PREVIEW result replaces the layout's
        // data.
        startActivityForResult(new BGAPhotoPickerPreviewActivity.IntentBuilder(this)
                .previewPhotos(models) // 当前预览的图片路径集合
                .selectedPhotos(models) // 当前已选中的图片路径集合
                .maxChooseCount(mPhotosSnpl.getMaxItemCount()) // 图片选择张数的最大值
                .currentPosition(position) // 当前预览图片的索引
                .isFromTakePhoto(false) // 是否是拍完照后跳转过来
                .build(),RC_PHOTO_PREVIEW);
    }

    //----------------------------图片选择-----------------
    private static final int PRC_PHOTO_PICKER = 1;
    /**
     * EasyPermissions calls this again once the PRC_PHOTO_PICKER permissions are granted, so a tap
     * that first raised the permission dialog still reaches the picker after consent.
     */
    @AfterPermissionGranted(PRC_PHOTO_PICKER)
    private void choicePhotoWrapper() {
        // Method是被AfterPermissionGranted注解的方法
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {
            // Photos taken with the camera are saved in this folder under the external storage
            // root.
            File takePhotoDir = new File(Environment.getExternalStorageDirectory(), "BGAPhotoPickerTakePhoto");

            // The picker may return only as many photos as there are free slots; a layout limit of
            // 9 that already holds 2 lets the user pick up to 7.
            startActivityForResult(new BGAPhotoPickerActivity.IntentBuilder(this)
                    .cameraFileDir(takePhotoDir) // 拍照后照片的存放目录，如果不传递该参数的话就没有拍照功能
                    .maxChooseCount(mPhotosSnpl.getMaxItemCount() - mPhotosSnpl.getItemCount()) // 图片选择张数的最大值
                    .selectedPhotos(null) // 当前已选中的图片路径集合
                    .pauseOnScroll(false) // 滚动列表时是否暂停加载图片
                    .build(), RC_CHOOSE_PHOTO);
        } else {
            // If the user declines, EasyPermissions reports it to onPermissionsDenied with this
            // code, which shows a toast.
            EasyPermissions.requestPermissions(this, "图片选择需要以下权限:\n\n1.访问设备上的照片\n\n2.拍照", PRC_PHOTO_PICKER, perms);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from RC_PHOTO_PREVIEW replace the layout's photos with the ones still selected
        // in the preview screen.
        if (requestCode == RC_PHOTO_PREVIEW) {
            // No Intent came back, so the layout keeps its current photos.
            if (data == null) {
                return;
            }
            mPhotosSnpl.setData(BGAPhotoPickerPreviewActivity.getSelectedPhotos(data));
            // Re-enables the plus tile when at most two photos remain; trimming four down to two
            // turns it back on.
            mPhotosSnpl.setPlusEnable(mPhotosSnpl.getItemCount() <= 2);
        } else if (requestCode == RC_CHOOSE_PHOTO) {
            if (data == null) {
                return;
            }
            // The returned batch is counted together with the photos already in the layout, which
            // addMoreData then appends it to.
            if(BGAPhotoPickerActivity.getSelectedPhotos(data).size()+mPhotosSnpl.getItemCount()>2){
                // Example: one photo already shown plus two returned gives 3 > 2, so the plus tile
                // is switched off; this branch never switches it back on.
                mPhotosSnpl.setPlusEnable(false);
            }
            mPhotosSnpl.addMoreData(BGAPhotoPickerActivity.getSelectedPhotos(data));
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the outcome to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied and calls the matching @AfterPermissionGranted method again when all
        // permissions were granted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Left empty because the granted case is handled by choicePhotoWrapper being called again.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == PRC_PHOTO_PICKER) {
            showToast("您拒绝了「图片选择」所需要的相关权限!");
        }
    }

    /**
     * Loads the type and platform choices; the result flag tells onPostExecute whether message
     * holds an error to show.
     */
    class  GetParamTypes extends AsyncTask<Void,Void,Boolean>{
        private String message="";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog();
        }


        @Override
        protected Boolean doInBackground(Void... params) {
            Map<String,String> map=GlobalFunction.getInitMap(GlobalFunction.getShopsInfo(mContext));
            String url= GlobalProfile.m_baseUrl+"feedback/getParamTypes.do";
            String jsonString="";
            Log.e("url====>",url);
            try {
                // Network errors end here with a "request failed" message carrying the exception
                // text.
                jsonString= WebServiceHandler.post(url,map);
                Log.e("jsonString====>",jsonString);

            } catch (Exception e) {
                e.printStackTrace();
                message="网络请求失败："+e.getMessage();
                return false;

            }
            try {
                JsonResponse jsonResponse = JSON.parseObject(jsonString, new TypeReference<JsonResponse>() {});

                // Any retCode other than "success" makes the server's retMsg the message; a null
                // retCode throws and lands in the catch below.
                if (!jsonResponse.getRetCode().equals("success")) {
                    message=jsonResponse.getRetMsg();
                    return false;
                }else{

                    // retData must be a JSON object holding "types" and "platforms" arrays; any
                    // other shape throws and is reported through the catch.
                    JSONObject  jsonObject= (JSONObject) jsonResponse.getRetData();
                    typeList=JSON.parseArray(jsonObject.getString("types"), SysBasicInfo.class);
                    platformList=JSON.parseArray(jsonObject.getString("platforms"), SysBasicInfo.class);
                    return  true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // When the reply cannot be parsed, the raw response text becomes the toast.
                message=jsonString;
                return false;
            }


        }


        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            dimissDialog();
            // Only failures are announced; on success the lists are simply ready for the pickers.
            if (!result) {
                showToast(message);
            }
        }

        @Override
        protected void onCancelled(Boolean flag) {
            // 当任务被取消时，系统会回调onCancelled(Object)而不是onPostExecute(Object)方法
            super.onCancelled(flag);
            // Without this the loading dialog opened in onPreExecute would stay on screen.
            dimissDialog();
        }

    }


    /**
     * Submits the feedback; view reads and photo conversion happen in onPreExecute on the main
     * thread, leaving only the upload to doInBackground.
     */
    class  InsertFeedBack extends AsyncTask<Void,Void,Boolean>{
        private String message="";
        ArrayList<String> photoLists=new ArrayList<>();
        List<File> fileArrayList =new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog();
            appFeedback.setContent(editText.getText().toString().trim());
            appFeedback.setFeedType(chooseType_tv.getText().toString().trim());
            appFeedback.setPlatform(choosePlate_tv.getText().toString().trim());
            //图片的上传集合
            photoLists = mPhotosSnpl.getData();
            // Each path in the layout becomes a File through FileUtil, in the layout's order; an
            // empty layout gives an empty list.
            for (int i = 0; i < photoLists.size(); i++) {
                File file = FileUtil.getImageFile(mContext, Uri.parse(photoLists.get(i)));
                fileArrayList.add(file);
            }
        }


        @Override
        protected Boolean doInBackground(Void... params) {
            // A raw Map, because the values mix strings, the int deviceType and the File list.
            Map map=GlobalFunction.getInitMap(GlobalFunction.getShopsInfo(mContext));
            map.put("userName",appFeedback.getUserName());
            map.put("userId",appFeedback.getUserId());
            map.put("deviceType",appFeedback.getDeviceType());
            map.put("appVersion",appFeedback.getAppVersion());
            map.put("deviceModel",appFeedback.getDeviceModel());
            map.put("deviceVersion",appFeedback.getDeviceVersion());
            map.put("mobile",appFeedback.getMobile());
            map.put("content",appFeedback.getContent());
            // Type and platform go out as the picked ids, while appFeedback holds their display
            // text.
            map.put("feedType",typeId);
            map.put("platform",platformId);
            map.put("files",fileArrayList);

            String url= GlobalProfile.m_baseUrl+"feedback/insert";
            Log.e("url====>",url);
            String jsonString="";
            try {
                // imagePost is given the map with the File list under "files", unlike the plain
                // post used by GetParamTypes.
                jsonString=WebServiceHandler.imagePost(url,map);
                Log.e("jsonString====>",jsonString);

            } catch (Exception e) {
                e.printStackTrace();
                message="网络请求失败："+e.getMessage();
                return false;
            }
            try {
                JsonResponse jsonResponse = JSON.parseObject(jsonString, new TypeReference<JsonResponse>() {});
                if (!jsonResponse.getRetCode().equals("success")) {
                    message=jsonResponse.getRetMsg();
                    return false;
                }else{
                    // On success the server's retMsg is shown as well, as confirmation.
                    message=jsonResponse.getRetMsg();
                    return  true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                message=jsonString;
                return false;
            }

        }
        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            dimissDialog();
            // Success closes the screen after the toast; failure keeps it open with the entered
            // data.
            if (result) {
                showToast(message);
                finish();
            } else {
                showToast(message);
            }
        }

        @Override
        protected void onCancelled(Boolean flag) {
            // 当任务被取消时，系统会回调onCancelled(Object)而不是onPostExecute(Object)方法
            super.onCancelled(flag);
            dimissDialog();
        }

    }
}
