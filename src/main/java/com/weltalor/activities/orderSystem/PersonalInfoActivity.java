/*
 * Loads the signed-in user's profile and stores from the server, then shows them across four
 * swappable pages: personal details, operating projects, store info and project confirmation.
 * initData reads the intent extras and starts GetUserInfo. Only when that task succeeds do
 * onPostExecute and initView build the pages, because each page is filled from the appShop,
 * shopProductList, appStoreList and shopNameList that the task has just populated. After that,
 * user actions start further background tasks. They cover keyword search, image pick and upload
 * followed by a store update, sending an SMS code with a countdown, saving personal edits, and
 * loading or confirming a store's projects. These tasks communicate through shared activity fields
 * rather than return values.
 */
package com.weltalor.activities.orderSystem;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.weltalor.activities.R;
import com.weltalor.attribute.AppShop;
import com.weltalor.attribute.AppStore;
import com.weltalor.attribute.Project;
import com.weltalor.attribute.ShopProduct;
import com.weltalor.attribute.TabEntity;
import com.weltalor.base.BaseActivity;
import com.weltalor.utils.FileUtil;
import com.weltalor.utils.GlobalFunction;
import com.weltalor.utils.GlobalProfile;
import com.weltalor.utils.WebServiceHandler;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * @Description: 个人信息
 **/
public class PersonalInfoActivity extends BaseActivity {

    /**
     * Set to this activity in onCreate. It is used for inflating, for Glide and adapters, and is
     * cast back to Activity in startCountBack.
     */
    private Context context;
    /**
     * Prefix for most endpoints, read from the "baseUrl" extra. If the intent carries no extras it
     * stays null, and Java string concatenation then produces URLs that start with "null".
     */
    private String baseUrl;
    @BindView(R.id.container_ll)
    LinearLayout  container_ll;
    @BindView(R.id.tab_top)
    CommonTabLayout uiTopTab;
    @BindView(R.id.status_bar)
    View status_bar;
    /**
     * One entry per title in mTitles. It is handed to the tab layout only after GetUserInfo
     * succeeds.
     */
    ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    /**
     * The four inflated pages. Exactly one is attached to container_ll at a time, chosen by the
     * selected tab index.
     */
    private View personal_Info, operate_project, store_info, project_confirm;
    /**
     * Read from the "kind" extra; Bundle.getInt gives 0 when it is absent. It gates the
     * project-confirm query, which only runs for kind 1, and it is forwarded to the location
     * screen and to GlobalFunction.getBaseUrl.
     */
    private int kind;//类型

    //personal
    private TextView ver_code_des, click_ver_tv, div_line12;
    private TextView loginName_tv, storeName_tv, contactName_tv, weChatNumber_tv, alternatePhone_tv,
            ver_code_tv, alipay_Account_tv, alipay_name_tv, bank_name_tv, account_name_tv, repayment_account_tv;

    /**
     * Edit toggle. While false, the next press unlocks the fields. Once true, every later press
     * shows the verification row and tries to submit.
     */
    private boolean flag = false;
    private Button change_info_btn;
    //operate
    private RecyclerView recyclerView;
    private CommonAdapter<ShopProduct> shopProductCommonAdapter;
    private List<ShopProduct> shopProductList;
    private List<ShopProduct> shopProductConfirmList;
    private List<AppStore> appStoreList;
    private CommonAdapter<AppStore> appStoreCommonAdapter;
    private String[] mTitles;

    /**
     * A value of 60 means idle: onClick only sends a code when it equals 60. mCountHandler counts
     * it down once per second to 0 and then resets it to 60.
     */
    private int countSeconds = 60;

    private EditText search_edit;

    /**
     * Last trimmed search text. Written on the UI thread and read by QueryKeywordOfCustPrices on
     * its background thread.
     */
    private String keywordStr;

    /**
     * Built inside GetUserInfo and null until that succeeds. initTabView(1), onClick and
     * getUpdatePersonLog all read it, so none of them may run earlier.
     */
    private AppShop appShop;
    private Map<String, Uri> uriMap;
    /**
     * Maps product id to checked state for the confirm page. QueryPushProject rebuilds it with
     * false for every listed product, checkbox listeners update it, and UpdatePushProject turns it
     * into the submitted project list.
     */
    private Map<Long, Boolean> checkBoxMap;

    /**
     * Five views are appended each time a store row binds, in slot order 1 to 5. onActivityResult
     * reads it back at index position * 5 + slot - 1.
     */
    private List<ImageView> imageViewList;
    /**
     * Filled from checkBoxMap in UpdatePushProject.onPreExecute and sent as one JSON string.
     */
    private List<Project> projectList;
    /**
     * Picture caption sent as "picname". onActivityResult sets it just before starting
     * UploadImage, and the task reads it when its background step runs.
     */
    private String title;
    /**
     * Sent as "filedName" with the upload. It is set per slot in onActivityResult, and slots 4 and
     * 5 use an empty string.
     */
    private String filedName;

    /**
     * Store names appended in the same order as appStoreList. This lets a spinner index double as
     * an appStoreList index.
     */
    private List<String> shopNameList;
    private Spinner shop_select_spinner;
    private RecyclerView storeConfirm_recyclerView;
    private RecyclerView storeInfo_recyclerView;

    /**
     * The content view and ButterKnife binding must exist before initData runs, because its task
     * ends by writing into the bound tab layout and container.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarFullTransparent();
        setContentView(R.layout.activity_personal_info);
        ButterKnife.bind(this);
        context = this;
        initData();
    }

    /**
     * Allocates every shared list and map before GetUserInfo starts, since that task appends to
     * them from a background thread.
     */
    private void initData() {
        shopProductList = new ArrayList<>();
        shopProductConfirmList = new ArrayList<>();
        appStoreList = new ArrayList<>();
        shopNameList = new ArrayList<>();
        uriMap = new HashMap<>();
        checkBoxMap = new HashMap<>();
        projectList = new ArrayList<>();
        imageViewList = new ArrayList<>();
        // Without extras, kind stays 0 and baseUrl stays null.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            kind = extras.getInt("kind");
            baseUrl = extras.getString("baseUrl");
        }
        // Title order fixes the tab indices: 0 is personal, 1 is operating projects, 2 is store
        // info, and 3 is confirmation, matching the switch in onTabSelect.
        mTitles = new String[]{"个人信息", "经营项目", "门店信息", "项目确认"};
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], 0, 0));
        }
        // All view construction waits for this fetch. Its onPostExecute calls initView only on
        // success.
        new GetUserInfo().execute();
    }

    /**
     * Runs on the UI thread from GetUserInfo.onPostExecute. Each page is inflated first and then
     * passed to initTabView with a number from 1 to 4, because that method looks up children
     * inside the just-inflated page.
     */
    private void initView() {
        status_bar.getLayoutParams().height = getStatusHeight();
        // Inflated with no parent so that the page can later be added to and removed from
        // container_ll freely.
        personal_Info = LayoutInflater.from(context).inflate(R.layout.item_person_info, null);
        initTabView(1);
        operate_project = LayoutInflater.from(context).inflate(R.layout.item_operate_project, null);
        initTabView(2);
        store_info = LayoutInflater.from(context).inflate(R.layout.item_store_info, null);
        initTabView(3);
        project_confirm = LayoutInflater.from(context).inflate(R.layout.item_project_confirm, null);
        initTabView(4);
        // Starts on the personal page, which agrees with setCurrentTab(0) in
        // GetUserInfo.onPostExecute.
        container_ll.removeAllViews();
        container_ll.addView(personal_Info);
        uiTopTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                container_ll.removeAllViews();
                // Index 3, and any other value, falls through to the confirm page.
                if (position == 0) {
                    container_ll.addView(personal_Info);
                } else if (position == 1) {
                    container_ll.addView(operate_project);
                } else if (position == 2) {
                    container_ll.addView(store_info);
                } else {
                    container_ll.addView(project_confirm);
                }
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
    }

    /**
     * The adapter keeps a reference to the shopProductList instance itself.
     * QueryKeywordOfCustPrices therefore refills that same list instead of replacing it, so
     * notifyDataSetChanged shows the new rows.
     */
    private void initOperateProAdapter() {
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        shopProductCommonAdapter = new CommonAdapter<ShopProduct>(context, R.layout.item_operating_project_list, shopProductList) {
            @Override
            protected void convert(ViewHolder viewHolder, ShopProduct shopProduct, int position) {
                viewHolder.setText(R.id.item_project_name, shopProduct.getName());
                // Prices are BigDecimal and shown with String.valueOf. Products from the profile
                // default to 0 when a price is missing, so they never show "null".
                viewHolder.setText(R.id.minPrice_tv, String.valueOf(shopProduct.getMinPrice()));
                viewHolder.setText(R.id.maxPrice_tv, String.valueOf(shopProduct.getMaxPrice()));
            }
        };
        recyclerView.setAdapter(shopProductCommonAdapter);

        // Only afterTextChanged acts. Every edit, even a single typed character, starts a new
        // keyword query.
        search_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed before storing, so "  tile " is sent as "tile".
                keywordStr = s.toString().trim();
                new QueryKeywordOfCustPrices().execute();
            }
        });
    }

    /**
     * Numbers 1 to 4 select the page whose children are looked up. Case 1 dereferences appShop,
     * and case 4 needs shopNameList and appStoreList to already be filled, so this only works
     * after GetUserInfo succeeds.
     */
    private void initTabView(int position) {
        switch (position) {
            case 1:
                loginName_tv = personal_Info.findViewById(R.id.loginName_tv);
                storeName_tv = personal_Info.findViewById(R.id.storeName_tv);
                contactName_tv = personal_Info.findViewById(R.id.contactName_tv);
                weChatNumber_tv = personal_Info.findViewById(R.id.weChatNumber_tv);
                alternatePhone_tv = personal_Info.findViewById(R.id.alternatePhone_tv);
                alipay_Account_tv = personal_Info.findViewById(R.id.alipay_Account_tv);
                alipay_name_tv = personal_Info.findViewById(R.id.alipay_name_tv);
                bank_name_tv = personal_Info.findViewById(R.id.bank_name_tv);
                account_name_tv = personal_Info.findViewById(R.id.account_name_tv);
                repayment_account_tv = personal_Info.findViewById(R.id.repayment_account_tv);

                ver_code_des = personal_Info.findViewById(R.id.ver_code_des);
                ver_code_tv = personal_Info.findViewById(R.id.ver_code_tv);
                click_ver_tv = personal_Info.findViewById(R.id.click_ver);
                div_line12 = personal_Info.findViewById(R.id.div_line12);
                // The activity itself is the listener, so both this view and change_info_btn are
                // routed to onClick below.
                click_ver_tv.setOnClickListener(this);

                change_info_btn = personal_Info.findViewById(R.id.change_info_btn);
                change_info_btn.setOnClickListener(this);
                // The personal fields are TextViews filled once from the fetched profile.
                // setEditTextCanEdit later makes them focusable for editing.
                loginName_tv.setText(appShop.getUsername());
                storeName_tv.setText(appShop.getName());
                contactName_tv.setText(appShop.getLink_name());
                weChatNumber_tv.setText(appShop.getAnother_contack_way());
                alternatePhone_tv.setText(appShop.getRemark());
                alipay_Account_tv.setText(appShop.getAlipay_id());
                alipay_name_tv.setText(appShop.getAlipay_name());
                bank_name_tv.setText(appShop.getBank_name());
                account_name_tv.setText(appShop.getBank_card_name());
                repayment_account_tv.setText(appShop.getBank_card_id());
                break;
            case 2:
                recyclerView = operate_project.findViewById(R.id.recyclerView);
                search_edit = operate_project.findViewById(R.id.search_edit);
                initOperateProAdapter();
                break;
            case 3:
                storeInfo_recyclerView = store_info.findViewById(R.id.recyclerView);
                initStoreInfoAdapter();
                break;
            case 4:
                shop_select_spinner = project_confirm.findViewById(R.id.shop_select_spinner);
                storeConfirm_recyclerView = project_confirm.findViewById(R.id.recyclerView);
                // Spinner rows come from shopNameList, whose order matches appStoreList, so a
                // selected index can be used directly with appStoreList.
                ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1);
                spinnerAdapter.addAll(shopNameList);
                shop_select_spinner.setAdapter(spinnerAdapter);
                //默认第一个
                shop_select_spinner.setSelection(0);
                // Choosing store i reloads its projects. A Spinner also reports its initial
                // selection once laid out, so store 0 can be queried both from here and from the
                // explicit call below.
                shop_select_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        initProjectConfirm(i);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                Button confirm_btn = project_confirm.findViewById(R.id.confirm_btn);
                confirm_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passes the store index selected at the moment of the press. The task
                        // then reads that store's id from appStoreList.
                        new UpdatePushProject(shop_select_spinner.getSelectedItemPosition()).execute();
                    }
                });
                // Loads the first store's projects right away so the page is filled before any
                // selection happens.
                initProjectConfirm(0);
                break;
        }
    }

    /**
     * 项目确认
     */
    private void initProjectConfirm(int position) {
        // Only kind 1 fetches pushed projects; other kinds leave the confirm list empty. position
        // must be a valid index into appStoreList.
        if (kind == 1) {
            new QueryPushProject(appStoreList.get(position).getUser_uuId(), position).execute();
        }
    }

    /**
     * Builds a fresh adapter on every call over shopProductConfirmList. The local variable shadows
     * the field of the same name, so the field keeps pointing at the operating-projects adapter.
     */
    private void initStoreConfirmAdapter(int position) {
        storeConfirm_recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        storeConfirm_recyclerView.setLayoutManager(linearLayoutManager);
        CommonAdapter<ShopProduct> shopProductCommonAdapter = new CommonAdapter<ShopProduct>(context, R.layout
                .item_project_confirm_list, shopProductConfirmList) {
            @Override
            protected void convert(ViewHolder viewHolder, final ShopProduct shopProduct, int position) {
                viewHolder.setText(R.id.item_project_name, shopProduct.getName());
                viewHolder.setText(R.id.minPrice_tv, String.valueOf(shopProduct.getMinPrice()));
                viewHolder.setText(R.id.maxPrice_tv, String.valueOf(shopProduct.getMaxPrice()));
                CheckBox checkBox = viewHolder.getView(R.id.checkBox);
                //解决checkbox滑动错位问题
                checkBox.setOnCheckedChangeListener(null);
                // The value is unboxed from checkBoxMap, so every listed product needs an entry.
                // QueryPushProject ensures this by putting false for each id it adds.
                checkBox.setChecked(checkBoxMap.get(shopProduct.getId()));
                // Writes the new state back by product id. Because of that, the checked state
                // survives scrolling and is what UpdatePushProject submits.
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        checkBoxMap.put(shopProduct.getId(), Boolean.valueOf(isChecked));
                    }
                });
            }
        };
        storeConfirm_recyclerView.setAdapter(shopProductCommonAdapter);
    }


    /**
     * One row per store in appStoreList. Each row shows text fields, a location button and five
     * image slots that can be tapped to replace the picture.
     */
    private void initStoreInfoAdapter() {
        storeInfo_recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        storeInfo_recyclerView.setLayoutManager(linearLayoutManager);
        appStoreCommonAdapter = new CommonAdapter<AppStore>(context, R.layout
                .item_store_info_list, appStoreList) {
            @Override
            protected void convert(ViewHolder viewHolder, final AppStore appStore, final int position) {
                viewHolder.setText(R.id.storeName_tv, appStore.getStoreName());
                viewHolder.setText(R.id.region_tv, appStore.getArea());
                viewHolder.setText(R.id.address_tv, appStore.getAddress());
                viewHolder.setText(R.id.houseNumber_tv, appStore.getHouseNumber());

                viewHolder.setText(R.id.isInsured_tv, appStore.getInsuredStr());
                viewHolder.setText(R.id.marginBalance_tv, String.valueOf(appStore.getMarginBalance()));
                viewHolder.setText(R.id.targeting_tv, appStore.getTargetingStr());
                // Only gps_source value 2 gets the highlight color. All other values keep the
                // layout's default color.
                if (appStore.getTargrtingInt() == 2) {
                    viewHolder.setTextColor(R.id.targeting_tv, getResources().getColor(R.color.main_blue_color));
                }
                viewHolder.getView(R.id.location_img).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        // Opens the location screen with request code 506. When it returns
                        // RESULT_OK, onActivityResult refreshes this list.
                        bundle.putInt("wdId", appStore.getID());
                        bundle.putInt("kind", kind);
                        startActivityforResult(BaiduLocationActivity.class, 506, bundle);
                    }
                });

                // Loads the row's existing pictures and wires the five slots to the image picker.
                initImageView(viewHolder, appStore, position);
                initImageViewClickEvent(viewHolder, appStore, position);
            }
        };
        storeInfo_recyclerView.setAdapter(appStoreCommonAdapter);
    }

    /**
     * Appends the row's five views in a fixed slot order: license, identity, door, environment 1,
     * environment 2. Slot n pairs with request base 100 + n, which onActivityResult relies on.
     */
    private void initImageView(ViewHolder viewHolder, final AppStore appStore, final int position) {
        ImageView businessLicenseImg = viewHolder.getView(R.id.business_license_img);
        ImageView identityDocumentImg = viewHolder.getView(R.id.identity_document_img);
        ImageView doorPhotoImg = viewHolder.getView(R.id.door_photo_img);
        ImageView constructionEnvironmentImg1 = viewHolder.getView(R.id.construction_environment_img1);
        ImageView constructionEnvironmentImg2 = viewHolder.getView(R.id.construction_environment_img2);
        // The list grows on every bind, including rebinds during scrolling. Its index arithmetic
        // assumes the groups of five were appended in store order.
        imageViewList.add(businessLicenseImg);
        imageViewList.add(identityDocumentImg);
        imageViewList.add(doorPhotoImg);
        imageViewList.add(constructionEnvironmentImg1);
        imageViewList.add(constructionEnvironmentImg2);
        // A null or empty path leaves the view showing whatever the layout or recycled holder
        // already had.
        if (StringUtils.isNotEmpty(appStore.getBusiness_license_path())) {
            Uri uri = Uri.parse(GlobalFunction.getBaseUrl(kind + 3) + appStore.getBusiness_license_path());
            Glide.with(context).load(uri).into(businessLicenseImg);
            uriMap.put("business_license_img", uri);
        }
        if (StringUtils.isNotEmpty(appStore.getIdentity_document_path())) {
            Uri uri = Uri.parse(GlobalFunction.getBaseUrl(kind + 3) + appStore.getIdentity_document_path());
            Glide.with(context).load(uri).into(identityDocumentImg);
            uriMap.put("identity_document_img", uri);
        }
        if (StringUtils.isNotEmpty(appStore.getDoor_photo_path())) {
            Uri uri = Uri.parse(GlobalFunction.getBaseUrl(kind + 3) + appStore.getDoor_photo_path());
            Glide.with(context).load(uri).into(doorPhotoImg);
            uriMap.put("door_photo_img", uri);
        }
        if (StringUtils.isNotEmpty(appStore.getConstruction_environment1_path())) {
            Uri uri = Uri.parse(GlobalFunction.getBaseUrl(kind + 3) + appStore.getConstruction_environment1_path());
            Glide.with(context).load(uri).into(constructionEnvironmentImg1);
            uriMap.put("construction_environment_img1", uri);
        }
        if (StringUtils.isNotEmpty(appStore.getConstruction_environment2_path())) {
            Uri uri = Uri.parse(GlobalFunction.getBaseUrl(kind + 3) + appStore.getConstruction_environment2_path());
            Glide.with(context).load(uri).into(constructionEnvironmentImg2);
            uriMap.put("construction_environment_img2", uri);
        }
        // Each slot passes its base code from 101 to 105 together with the row position.
        // getImageView folds the two into a single request code.
        businessLicenseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getImageView(101, position);
            }
        });
        identityDocumentImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getImageView(102, position);
            }
        });
        doorPhotoImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getImageView(103, position);
            }
        });
        constructionEnvironmentImg1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getImageView(104, position);
            }
        });
        constructionEnvironmentImg2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getImageView(105, position);
            }
        });
    }

    /**
     * The base class handles its own clicks first. Only click_ver and change_info_btn reach
     * setEditTextCanEdit; any other id returns early.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.click_ver:
                // A code is only requested while the countdown is idle at 60. Otherwise a toast
                // refuses the repeat.
                if (countSeconds == 60) {
                    String mobile = appShop.getMobile();
                    Log.e("tag", "mobile==" + mobile);
                    new GetSmsVcode(mobile).execute();
                } else {
                    showToast("不能重复发送验证码");
                }
                break;
            // Has no action of its own and falls straight through to the edit toggle.
            case R.id.change_info_btn:
                break;
            default:
                return;
        }
        // Reached from both buttons, so pressing the send-code button also advances the edit
        // toggle.
        setEditTextCanEdit();
    }

    /**
     * Two-stage toggle driven by flag. The first call unlocks the fields and relabels the button.
     * Every later call reveals the verification-code row and tries to submit.
     */
    private void setEditTextCanEdit() {
        if (!flag) {
            // Making the TextViews focusable in touch mode is what lets them accept input. Only
            // the WeChat field requests focus.
            weChatNumber_tv.setFocusableInTouchMode(true);
            weChatNumber_tv.setFocusable(true);
            weChatNumber_tv.requestFocus();
            alternatePhone_tv.setFocusableInTouchMode(true);
            alternatePhone_tv.setFocusable(true);
            alipay_Account_tv.setFocusableInTouchMode(true);
            alipay_Account_tv.setFocusable(true);
            alipay_name_tv.setFocusableInTouchMode(true);
            alipay_name_tv.setFocusable(true);
            bank_name_tv.setFocusableInTouchMode(true);
            bank_name_tv.setFocusable(true);
            account_name_tv.setFocusableInTouchMode(true);
            account_name_tv.setFocusable(true);
            repayment_account_tv.setFocusableInTouchMode(true);
            repayment_account_tv.setFocusable(true);
            // Changes the button label to confirm-edit so the next press goes to the submit
            // branch.
            change_info_btn.setText("确认修改");

            flag = true;
        } else {
            //确认修改
            ver_code_des.setVisibility(View.VISIBLE);
            // The verification row is shown before validation, so the user can type a code even
            // when the check below fails.
            ver_code_tv.setVisibility(View.VISIBLE);
            click_ver_tv.setVisibility(View.VISIBLE);
            div_line12.setVisibility(View.VISIBLE);
            // Submission needs a code in the field.
            detectionVerCodeFormat();
        }
    }

    /**
     * The only check is that the trimmed code is non-empty. Any non-blank text starts
     * UpdateWdPerson.
     */
    private void detectionVerCodeFormat() {
        if (StringUtils.isNotEmpty(ver_code_tv.getText().toString().trim())) {
            new UpdateWdPerson().execute();
        } else {
            showToast("请输入验证码");
        }
    }

    /**
     * Opens Matisse for one image, with camera capture saved through the given file-provider
     * authority. The request code is code + position * 10, so row 2's door slot (103) requests
     * 123.
     */
    private void getImageView(int code, int position) {
        Matisse.from(this)
                .choose(MimeType.ofImage(), false)
                .countable(true)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, "com.weltalor.activities.provider"))//存储到哪里
                .maxSelectable(1)
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())
                .forResult(code + position * 10);
    }

    /**
     * Splits image request codes back into a row and a slot. It then shows the picked image,
     * stores its Uri on that store and starts an upload. Code 506, from the location screen, only
     * refreshes the store list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Worked example for 123: position = (123 - 100) / 10 = 2, slot = 123 % 10 = 3,
        // requestCodeImg = 3 + 2 * 5 = 13, so view index 12 is updated. checkActivityRequest = 103
        // selects the door-photo branch.
        int position = (requestCode - 100) / 10;
        int requestCodeImg = (requestCode % 10) + position * 5;
        int checkActivityRequest = (requestCode % 10) + 100;
        // Every branch requires RESULT_OK, so a cancelled picker changes nothing. The branches
        // differ only in the store setter, caption, field name and the key "1" to "5" passed to
        // UploadImage.
        if (checkActivityRequest == 101 && resultCode == RESULT_OK) {
            Glide.with(context).load(Matisse.obtainResult(data).get(0)).into(imageViewList.get(requestCodeImg - 1));
            (appStoreList.get(position)).setBusiness_license_uri(Matisse.obtainResult(data).get(0));
            title = "营业执照";
            filedName = "firstHeadImg";
            new UploadImage(Matisse.obtainResult(data).get(0), "1", position).execute();
        } else if (checkActivityRequest == 102 && resultCode == RESULT_OK) {
            Glide.with(context).load(Matisse.obtainResult(data).get(0)).into(imageViewList.get(requestCodeImg - 1));
            appStoreList.get(position).setIdentity_document_uri
                    (Matisse.obtainResult(data).get(0));
            title = "证件照";
            filedName = "businessImg";
            new UploadImage(Matisse.obtainResult(data).get(0), "2", position).execute();
        } else if (checkActivityRequest == 103 && resultCode == RESULT_OK) {
            Glide.with(context).load(Matisse.obtainResult(data).get(0)).into(imageViewList.get(requestCodeImg - 1));
            appStoreList.get(position).setDoor_photo_uri
                    (Matisse.obtainResult(data).get(0));
            title = "门头照";
            filedName = "operatorImg";
            new UploadImage(Matisse.obtainResult(data).get(0), "3", position).execute();
        } else if (checkActivityRequest == 104 && resultCode == RESULT_OK) {
            Glide.with(context).load(Matisse.obtainResult(data).get(0)).into(imageViewList.get(requestCodeImg - 1));
            appStoreList.get(position).setConstruction_environment1_uri
                    (Matisse.obtainResult(data).get(0));
            title = "施工环境照1";
            filedName = "";
            new UploadImage(Matisse.obtainResult(data).get(0), "4", position).execute();
        } else if (checkActivityRequest == 105 && resultCode == RESULT_OK) {
            Glide.with(context).load(Matisse.obtainResult(data).get(0)).into(imageViewList.get(requestCodeImg - 1));
            appStoreList.get(position).setConstruction_environment2_uri
                    (Matisse.obtainResult(data).get(0));
            title = "施工环境照2";
            filedName = "";
            new UploadImage(Matisse.obtainResult(data).get(0), "5", position).execute();
        } else if (requestCode == 506 && resultCode == RESULT_OK) {
            appStoreCommonAdapter.notifyDataSetChanged();
        }
    }

    //发送验证码
    class GetSmsVcode extends AsyncTask<Void, Void, Boolean> {
        String message = "";
        String phone;

        public GetSmsVcode(String phone) {
            this.phone = phone;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog();
        }

        @Override
        protected Boolean doInBackground(Void... arg0) {
            Map<String, Object> paramMap = new HashMap<>();
            paramMap.put("phone", phone);
            // Uses the global GlobalProfile address rather than baseUrl, unlike the other tasks
            // here.
            String url = GlobalProfile.m_baseCyyAppUrl + "user/getSmsVcode";
            Log.e("url====>", url);
            String jsonString="";
            try {
                jsonString = WebServiceHandler.appPost(url, paramMap);
                Log.e("jsonString====>", jsonString);
            } catch (Exception e) {
                e.printStackTrace();
                message = e.getMessage();
                return false;
            }
            JSONObject jsonObj = (JSONObject) JSON.parse(jsonString);
            JSONObject columns = jsonObj.getJSONObject("columns");
            // Result sits under "columns". respDesc carries the failure text shown in the toast.
            int respCode = columns.getIntValue("respCode");
            //根据返回的respCode来判断结果，只有0才是成功
            if (respCode == 0) {
                message = "获取成功";
                return true;
            } else {
                message = columns.getString("respDesc");
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            dimissDialog();
            // Only a successful send starts the countdown. A failure leaves countSeconds at 60, so
            // the user can retry immediately.
            if (aBoolean) {
                showToast(message);
                startCountBack();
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

    //上传照片
    class UploadImage extends AsyncTask<Void, Void, Boolean> {
        /**
         * Uploads one picked image. onPreExecute turns the Uri into a File on the UI thread, and a
         * successful upload saves the returned path on the store and starts UpdateWdShop for it.
         */
        String message = "";
        int spinnerPosition;
        int position;
        String keyStr;
        Uri uri;
        File file;
        String path;

        /**
         * keyStr "1" to "5" names the image slot. position is the store row whose picture was
         * picked.
         */
        public UploadImage(Uri uri, String keyStr, int position) {
            this.uri = uri;
            this.keyStr = keyStr;
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog();
            file = FileUtil.getImageFile(context, uri);
            // The upload address uses the store currently chosen in the confirm-page spinner. The
            // returned path, however, is written to the store at position.
            spinnerPosition = shop_select_spinner.getSelectedItemPosition();
        }

        @Override
        protected Boolean doInBackground(Void... arg0) {
            Map<String, Object> paramMap = new HashMap<>();
            // Sends the local file path in the parameter map; WebServiceHandler.appImagePost
            // receives it under "file".
            paramMap.put("file", file.getPath());
            paramMap.put("filedName", filedName);
            paramMap.put("userId", GlobalFunction.getAppUserInfo(context).getId());
            paramMap.put("picname", title);
            String phone = GlobalFunction.getAppUserInfo(context).getPhone();
            // An empty or null stored phone is sent as the literal "unknownPhone".
            paramMap.put("phone", StringUtils.isEmpty(phone) ? ("unknownPhone") : phone);

            String url = GlobalFunction.getBaseUrl(kind) + "filePic/" + appStoreList.get(spinnerPosition).getID();
            Log.e("url====>", url);
            String jsonString="";
            try {
                jsonString = WebServiceHandler.appImagePost(url, paramMap);
                Log.e("jsonString====>", jsonString);
            } catch (Exception e) {
                e.printStackTrace();
                message = e.getMessage();
                return false;
            }
            try {
                JSONObject jsonObject = (JSONObject) JSON.parse(jsonString);
                // This endpoint reports success as respCode 1 at the top level, while the other
                // endpoints use 0 inside "columns".
                int respCode = jsonObject.getIntValue("respCode");
                if (respCode == 1) {
                    this.message = "上传成功";
                    this.path = jsonObject.getString("data");
                    // The regex "\\\\" matches a single backslash, so a returned "img\a\b.jpg"
                    // becomes "img/a/b.jpg" before it is stored.
                    this.path = this.path.replaceAll("\\\\", "/");
                    return true;
                } else {
                    this.message = "上传失败";
                    return false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // When the body cannot be parsed, the raw response text becomes the toast.
                message = jsonString;
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            dimissDialog();
            if (aBoolean) {
                showToast(this.message);
                // keyStr chooses which path setter receives the new server path. Any value other
                // than "1" to "4" lands in environment 2.
                if ("1".equals(keyStr)) {
                    (appStoreList.get(position)).setBusiness_license_path(this.path);
                } else if ("2".equals(keyStr)) {
                    appStoreList.get(position).setIdentity_document_path(this.path);
                } else if ("3".equals(keyStr)) {
                    appStoreList.get(position).setDoor_photo_path(this.path);
                } else if ("4".equals(keyStr)) {
                    appStoreList.get(position).setConstruction_environment1_path(this.path);
                } else {
                    appStoreList.get(position).setConstruction_environment2_path(this.path);
                }
                // Runs only after the path is stored, because UpdateWdShop sends all five current
                // paths for this store.
                new UpdateWdShop(position).execute();
            } else {
                showToast(this.message);
            }
        }

        @Override
        protected void onCancelled(Boolean aBoolean) {
            super.onCancelled(aBoolean);
            dimissDialog();
        }
    }

    //修改门店
    class UpdateWdShop extends AsyncTask<Void, Void, Boolean> {
        /**
         * Saves all five image paths of one store in a single post labelled with a fixed log text.
         */
        String message = "";
        int position;

        public UpdateWdShop(int position) {
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog();
        }

        /**
         * A non-JSON body succeeds only if it contains "成功". A JSON body is treated as success
         * with message left empty, which makes the success toast blank.
         */
        @Override
        protected Boolean doInBackground(Void... arg0) {
            Map<String, Object> paramMap = new HashMap<>();
            paramMap.put("wdId", GlobalFunction.getAppUserInfo(context).getId());
            paramMap.put("shopId", appStoreList.get(position).getID());
            paramMap.put("businessLicense", appStoreList.get(position).getBusiness_license_path());
            paramMap.put("idcard", appStoreList.get(position).getIdentity_document_path());
            paramMap.put("photo", appStoreList.get(position).getDoor_photo_path());
            paramMap.put("environment0", appStoreList.get(position)
                    .getConstruction_environment1_path());
            paramMap.put("environment1", appStoreList.get(position)
                    .getConstruction_environment2_path());
            paramMap.put("log", "更新门店照片");
            String url = baseUrl + "user/updateWdShop";
            Log.e("url====>", url);
            String jsonString="";
            try {
                jsonString = WebServiceHandler.appPost(url, paramMap);
                Log.e("jsonString====>", jsonString);
            } catch (Exception e) {
                e.printStackTrace();
                message = e.getMessage();
                return false;
            }
            boolean json = GlobalFunction.isJson(jsonString);
            if (!json) {
                if (jsonString.contains("成功")) {
                    message = "修改成功";
                    return true;
                } else {
                    message = "修改失败";
                    return false;
                }
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            dimissDialog();
            if (aBoolean) {
                showToast(message);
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

    //修改个人信息
    class UpdateWdPerson extends AsyncTask<Void, Void, Boolean> {
        /**
         * Field initializers run when the task is constructed on the UI thread. They snapshot the
         * edited text before doInBackground runs, so the background thread never reads the views.
         */
        String message = "";
        String anotherContackWay = weChatNumber_tv.getText().toString().trim();
        String remark = alternatePhone_tv.getText().toString().trim();
        String alipayId = alipay_Account_tv.getText().toString().trim();
        String alipayName = alipay_name_tv.getText().toString().trim();
        String bankCardId = repayment_account_tv.getText().toString().trim();
        String bankCardName = account_name_tv.getText().toString().trim();
        String bankName = bank_name_tv.getText().toString().trim();
        /**
         * Built from appShop's stored values and these snapshots, so it must be computed before
         * anything changes appShop.
         */
        String log = getUpdatePersonLog(anotherContackWay, remark, alipayId, alipayName, bankCardId, bankCardName, bankName);
        String verCode = ver_code_tv.getText().toString().trim();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog();
        }

        @Override
        protected Boolean doInBackground(Void... arg0) {
            Map<String, Object> paramMap = new HashMap<>();
            paramMap.put("wdId", GlobalFunction.getAppUserInfo(context).getId());
            paramMap.put("remark", remark);
            paramMap.put("anotherContackWay", anotherContackWay);
            // Sent as an empty string on every update.
            paramMap.put("itemIds", "");
            paramMap.put("alipayId", alipayId);
            paramMap.put("alipayName", alipayName);
            paramMap.put("bankCardId", bankCardId);
            paramMap.put("bankCardName", bankCardName);
            paramMap.put("bankName", bankName);
            paramMap.put("phone", appShop.getMobile());
            paramMap.put("smsVcode", verCode);
            paramMap.put("log", log);
            String url = baseUrl + "user/updateWdPerson";
            Log.e("url====>", url);
            String jsonString="";
            try {
                jsonString = WebServiceHandler.appPost(url, paramMap);
                Log.e("jsonString====>", jsonString);
            } catch (Exception e) {
                e.printStackTrace();
                message = e.getMessage();
                return false;
            }
            // A JSON body is parsed but not inspected, so it counts as success with an empty
            // message. Plain text must contain "成功" to succeed.
            boolean json = GlobalFunction.isJson(jsonString);
            if (json) {
                JSONObject jsonObject = (JSONObject) JSON.parse(jsonString);
            } else {
                if (jsonString.contains("成功")) {
                    message = "修改成功";
                    return true;
                } else {
                    message = "修改失败";
                    return false;
                }
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            dimissDialog();
            if (aBoolean) {
                showToast(message);
                // A successful save closes the screen instead of refreshing it.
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

    /**
     * Fetches the profile and fills appShop, shopProductList, appStoreList and shopNameList on the
     * background thread. The UI reads them only in onPostExecute, after this step has finished.
     */
    class GetUserInfo extends AsyncTask<Void, Void, Boolean> {
        String message = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog();
        }

        @Override
        protected Boolean doInBackground(Void... arg0) {
            Map<String, Object> paramMap = new HashMap<>();
            paramMap.put("id", GlobalFunction.getAppUserInfo(context).getId());
            String url = baseUrl + "user/getUserInfo";
            Log.e("url====>", url);
            String jsonString = "";
            try {
                jsonString = WebServiceHandler.appPost(url, paramMap);
                Log.e("jsonString====>", jsonString);
            } catch (Exception e) {
                e.printStackTrace();
                message = e.getMessage();
                return false;
            }
            // Success is respCode 0 under "columns". The user record sits one level deeper, in
            // user.columns.
            JSONObject jsonObject = (JSONObject) JSON.parse(jsonString);
            JSONObject columns = jsonObject.getJSONObject("columns");
            int respCode = columns.getIntValue("respCode");
            //根据返回的respCode来判断结果，只有0才是成功
            if (respCode == 0) {
                JSONObject user = columns.getJSONObject("user");
                JSONObject columns1 = user.getJSONObject("columns");
                appShop = new AppShop();
                appShop.setUsername(columns1.getString("username"));
                appShop.setName(columns1.getString("name"));
                appShop.setLink_name(columns1.getString("link_name"));
                appShop.setRemark(columns1.getString("remark"));
                appShop.setMobile(columns1.getString("mobile"));
                appShop.setAlipay_id(columns1.getString("alipay_id"));
                appShop.setAlipay_name(columns1.getString("alipay_name"));
                appShop.setBank_name(columns1.getString("bank_name"));
                appShop.setBank_card_name(columns1.getString("bank_card_name"));
                appShop.setUser_uuid(columns1.getString("user_uuid"));
                appShop.setBank_card_id(columns1.getString("bank_card_id"));
                appShop.setAnother_contack_way(columns1.getString("another_contack_way"));
                // A missing custPrices array leaves the operating-projects list empty.
                JSONArray custPrices = columns1.getJSONArray("custPrices");
                if (custPrices != null) {
                    for (int i = 0; i < custPrices.size(); i++) {
                        ShopProduct shopProduct1 = new ShopProduct();
                        JSONObject entry = custPrices.getJSONObject(i);
                        JSONObject columns2 = entry.getJSONObject("columns");
                        shopProduct1.setName(columns2.getString("name"));

                        // A missing low or high price becomes 0, so a row without prices shows "0"
                        // and "0".
                        if (columns2.getBigDecimal("low_price") != null) {
                            shopProduct1.setMinPrice(columns2.getBigDecimal("low_price"));
                        } else {
                            shopProduct1.setMinPrice(new BigDecimal(0));
                        }
                        if (columns2.getBigDecimal("high_price") != null) {
                            shopProduct1.setMaxPrice(columns2.getBigDecimal("high_price"));
                        } else {
                            shopProduct1.setMaxPrice(new BigDecimal(0));
                        }
                        shopProductList.add(shopProduct1);
                    }
                }
                // "shop" is either an array of stores or a single store object
                if (columns1.getString("shop").substring(0, 1).equals("[")) {
                    // The check reads the first character of the raw "shop" text. "[{...},{...}]"
                    // takes this loop, while "{...}" takes the single-object branch below.
                    JSONArray shop = columns1.getJSONArray("shop");
                    for (int i = 0; i < shop.size(); i++) {
                        JSONObject appStores = shop.getJSONObject(i);
                        JSONObject columns3 = appStores.getJSONObject("columns");
                        AppStore appStore = new AppStore();
                        appStore.setID(columns3.getIntValue("id"));
                        appStore.setStoreName(columns3.getString("name"));
                        // Names are added in the same order as the stores, keeping spinner indices
                        // aligned with appStoreList.
                        shopNameList.add(appStore.getStoreName());
                        appStore.setArea(columns3.getString("region_str"));
                        appStore.setAddress(columns3.getString("address"));
                        appStore.setHouseNumber(columns3.getString("doorNo"));
                        appStore.setIsInsured(columns3.getIntValue("isTouBao"));
                        appStore.setUser_uuId(columns3.getString("user_uuid"));
                        appStore.setMarginBalance(columns3.getBigDecimal("bond"));
                        appStore.setTargrtingInt(columns3.getIntValue("gps_source"));

                        appStore.setBusiness_license_path(columns3.getString("business_license"));
                        appStore.setIdentity_document_path(columns3.getString("idCard"));
                        appStore.setDoor_photo_path(columns3.getString("photo"));
                        appStore.setConstruction_environment1_path(columns3.getString("environment0"));
                        appStore.setConstruction_environment2_path(columns3.getString("environment1"));
                        // Only isTouBao 1 counts as insured. Any other value, including a missing
                        // field (which getIntValue reads as 0), shows the uninsured text.
                        if (appStore.getIsInsured() == 1) {
                            appStore.setInsuredStr("已投保");
                        } else {
                            appStore.setInsuredStr("尚未投保");
                        }
                        // gps_source 0, 1, 2 and -1 each map to a label. A missing field reads as
                        // 0 and gets the system label, and any other value leaves the targeting
                        // text unset.
                        switch (appStore.getTargrtingInt()) {
                            case (0):
                                appStore.setTargetingStr("系统定位");
                                break;
                            case (1):
                                appStore.setTargetingStr("客服定位");
                                break;
                            case (2):
                                appStore.setTargetingStr("师傅定位");
                                break;
                            case (-1):
                                appStore.setTargetingStr("未定位");
                                break;
                        }
                        appStoreList.add(appStore);
                    }
                } else {
                    // Builds the same fields as the array branch for one store object, producing a
                    // one-element appStoreList.
                    JSONObject shop = columns1.getJSONObject("shop");
                    JSONObject columns3 = shop.getJSONObject("columns");
                    AppStore appStore = new AppStore();
                    appStore.setID(columns3.getIntValue("id"));
                    appStore.setStoreName(columns3.getString("name"));
                    shopNameList.add(appStore.getStoreName());
                    appStore.setArea(columns3.getString("region_str"));
                    appStore.setAddress(columns3.getString("address"));
                    appStore.setHouseNumber(columns3.getString("doorNo"));
                    appStore.setIsInsured(columns3.getIntValue("isTouBao"));
                    appStore.setMarginBalance(columns3.getBigDecimal("bond"));
                    appStore.setTargrtingInt(columns3.getIntValue("gps_source"));
                    appStore.setBusiness_license_path(columns3.getString("business_license"));
                    appStore.setIdentity_document_path(columns3.getString("idCard"));
                    appStore.setDoor_photo_path(columns3.getString("photo"));
                    appStore.setUser_uuId(columns3.getString("user_uuid"));
                    appStore.setConstruction_environment1_path(columns3.getString("environment0"));
                    appStore.setConstruction_environment2_path(columns3.getString("environment1"));
                    if (appStore.getIsInsured() == 1) {
                        appStore.setInsuredStr("已投保");
                    } else {
                        appStore.setInsuredStr("尚未投保");
                    }
                    switch (appStore.getTargrtingInt()) {
                        case (0):
                            appStore.setTargetingStr("系统定位");
                            break;
                        case (1):
                            appStore.setTargetingStr("客服定位");
                            break;
                        case (2):
                            appStore.setTargetingStr("师傅定位");
                            break;
                        case (-1):
                            appStore.setTargetingStr("未定位");
                            break;
                    }
                    appStoreList.add(appStore);
                }

                return true;
            } else {
                message = columns.getString("respDesc");
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            dimissDialog();
            if (aBoolean) {
                // Tab data and pages are only set up on success. On failure the toast appears and
                // the screen stays without tabs or content.
                uiTopTab.setTabData(mTabEntities);
                uiTopTab.setCurrentTab(0);
                initView();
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
     * Builds one audit text in two halves. The "原内容" half comes from appShop's stored fields, and
     * the "修改后" half from the snapshot values passed in.
     */
    private String getUpdatePersonLog(String anotherContackWay, String remark, String alipayId, String alipayName, String bankCardId, String bankCardName, String bankName) {
        String log = "";
        log = "原内容：微信：" + appShop.getRemark() + ",备用电话:" + appShop.getMobile() + ",支付宝账号:" + appShop.getAlipay_id()
                + ",支付宝姓名:" + appShop.getAlipay_name() + ",银行名称:" + appShop.getBank_name() + ",户名:" + appShop.getBank_card_name() + ",结款账号:" + appShop.getBank_card_id();
        log = log + "。修改后：微信：" + anotherContackWay + ",备用电话:" + remark + ",支付宝账号:" + alipayId + ",支付宝姓名:" + alipayName + ",银行名称:" + bankName + ",户名:" + bankCardName + ",结款账号:" + bankCardId;
        return log;
    }

    //开始倒计时
    private void startCountBack() {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shows 60 and sends the first message at once. From then on, mCountHandler
                // decrements and re-posts itself every second.
                click_ver_tv.setText("" + countSeconds);
                mCountHandler.sendEmptyMessage(0);
            }
        });

    }


    /**
     * Submits the confirm page's check states for one store. It finishes the activity on success.
     */
    class UpdatePushProject extends AsyncTask<Void, Void, Boolean> {

        String message = "";
        int position;

        public UpdatePushProject(int position) {
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Each map entry becomes a Project. For example, {7=true, 9=false} produces ids "7"
            // and "9" with statuses 1 and 2.
            for (Map.Entry<Long, Boolean> entry : checkBoxMap.entrySet()) {
                Project project = new Project();
                project.setId(String.valueOf(entry.getKey()));
                project.setStatus(entry.getValue() ? 1 : 2);
                projectList.add(project);
            }
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            Map<String, Object> paramMap = new HashMap<>();
            // The whole list is serialized into one form field as a JSON string.
            paramMap.put("projectList", JSON.toJSONString(projectList));
            // position is the spinner index captured at the button press and used to look up the
            // store id.
            paramMap.put("shopId", appStoreList.get(position).getID());
            paramMap.put("businessLicense", "");
            paramMap.put("idcard", "");
            paramMap.put("photo", "");
            paramMap.put("environment0", "");
            paramMap.put("environment1", "");
            paramMap.put("log", "施工确认");
            paramMap.put("wdId", GlobalFunction.getAppUserInfo(context).getId());
            String url = baseUrl + "user/updatePushProject";
            Log.e("url====>", url);
            String result = "";
            try {
                result = WebServiceHandler.appPost(url, paramMap);
                Log.e("jsonString====>", result);
            } catch (Exception e) {
                e.printStackTrace();
                message = e.getMessage();
                return false;
            }

            try {
                // Any JSON-object reply counts as success, whatever its respCode, and its respDesc
                // becomes the toast. A plain-text reply must contain "成功".
                if (JSON.isValidObject(result)) {
                    JSONObject jsonObject = JSON.parseObject(result);
                    int respCode = jsonObject.getIntValue("respCode");
                    if (respCode == 0) {
                        message = jsonObject.getString("respDesc");
                    } else {
                        message = jsonObject.getString("respDesc");

                    }
                } else {
                    if (result.contains("成功")) {
                        message = "确认成功";
                    } else {
                        message = "确认失败";
                        return false;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                message = result;
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            dimissDialog();
            if (result) {
                showToast(message);
                // Success closes the screen.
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


    /**
     * Fetches the projects pushed to one store's user uuid into the confirm list. On success the
     * confirm adapter is rebuilt over that list.
     */
    class QueryPushProject extends AsyncTask<Void, Void, Boolean> {

        String message = "";
        String user_uuId = "";
        int position;

        public QueryPushProject(String user_uuId, int position) {
            this.user_uuId = user_uuId;
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // String-valued because this request uses WebServiceHandler.get, unlike the other
            // tasks here, which use appPost.
            Map<String, String> paramMap = new HashMap<>();
            paramMap.put("userUuid", user_uuId);
            String url = baseUrl + "user/queryPushProject";
            Log.e("url====>", url);
            String result = "";
            try {
                result = WebServiceHandler.get(url, paramMap);
                Log.e("jsonString====>", result);
            } catch (Exception e) {
                e.printStackTrace();
                message = e.getMessage();
                return false;
            }
            // The body must be a top-level JSON array. Each element holds its fields under
            // "columns".
            JSONArray jsonArray = JSON.parseArray(result);
            // Each query lists one store's projects, so the previous store's rows are dropped.
            shopProductConfirmList.clear();
            checkBoxMap.clear();
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                JSONObject columns = jsonObject1.getJSONObject("columns");
                ShopProduct shopProduct = new ShopProduct();
                shopProduct.setId(columns.getLongValue("id"));
                shopProduct.setMaxPrice(columns.getBigDecimal("high_price"));
                shopProduct.setMinPrice(columns.getBigDecimal("low_price"));
                shopProduct.setName(columns.getString("name"));
                // Every listed product starts unchecked. Afterwards the map's keys match the list
                // exactly, which the adapter's unboxing needs.
                checkBoxMap.put(columns.getLongValue("id"), false);
                shopProductConfirmList.add(shopProduct);
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            dimissDialog();
            if (result) {
                // Replaces the confirm page's adapter so the refilled list is shown.
                initStoreConfirmAdapter(position);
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

    /**
     * Sends the current keywordStr with the user id and replaces the operating-projects rows with
     * the matches.
     */
    class QueryKeywordOfCustPrices extends AsyncTask<Void, Void, Boolean> {
        String message = "";
        /**
         * Results are collected here off the UI thread. The shared list is swapped only in
         * onPostExecute, so the adapter's backing list never changes on a background thread.
         */
        List<ShopProduct> found = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            Map<String, Object> paramMap = new HashMap<>();
            paramMap.put("id", GlobalFunction.getAppUserInfo(context).getId());
            paramMap.put("keyWordStr", keywordStr);
            String url = baseUrl + "user/queryKeywordOfCustPrices";
            Log.e("url====>", url);
            String result = "";
            try {
                result = WebServiceHandler.appPost(url, paramMap);
                Log.e("jsonString====>", result);
            } catch (Exception e) {
                e.printStackTrace();
                message = e.getMessage();
                return false;
            }
            // The reply must be a JSON array. An empty array clears the page.
            JSONArray jsonArray = (JSONArray) JSON.parse(result);
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject columns = jsonArray.getJSONObject(i).getJSONObject("columns");
                ShopProduct shopProduct = new ShopProduct();
                shopProduct.setName(columns.getString("name"));
                shopProduct.setMinPrice(columns.getBigDecimal("low_price"));
                shopProduct.setMaxPrice(columns.getBigDecimal("high_price"));
                found.add(shopProduct);
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            dimissDialog();
            if (aBoolean) {
                // The matching projects replace the list the operating page shows.
                shopProductList.clear();
                // Clearing and refilling the same list instance keeps the adapter bound to it, as
                // initOperateProAdapter expects.
                shopProductList.addAll(found);
                shopProductCommonAdapter.notifyDataSetChanged();
                showToast(message);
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
     * Drives the resend countdown. Each message lowers countSeconds by one and posts the next
     * message one second later, so the label runs 59s down to 0s over about a minute.
     */
    private Handler mCountHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A value above 0 means the countdown is still running.
            if (countSeconds > 0) {
                countSeconds--;
                click_ver_tv.setText("(" + countSeconds + "s)后获取验证码");
                mCountHandler.sendEmptyMessageDelayed(0, 1000);
            } else {
                // Going back to 60 marks the countdown idle, which lets onClick send a new code
                // again.
                countSeconds = 60;
                click_ver_tv.setText("重新获取");
            }
        }
    };

    private void initImageViewClickEvent(ViewHolder viewHolder, final AppStore appStore, final int position) {
    }

}
