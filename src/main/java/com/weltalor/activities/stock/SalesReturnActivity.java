/*
 * Shows the shop's sales-return documents and lets the user open one or start a new return.
 * initData creates an empty list and starts GetRepertory. That task posts a filter for kind 2,
 * status 0 records of the current shop and, on success, replaces the list before initAdapter
 * builds a fresh adapter for it. Tapping a row opens the detail screen with request code 104, and
 * any return from it reloads the list. The toolbar text opens supplier selection without waiting
 * for a result.
 */
package com.weltalor.activities.stock;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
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
import com.weltalor.attribute.Repertory;
import com.weltalor.attribute.Shops;
import com.weltalor.base.BaseActivity;
import com.weltalor.utils.DateUtil;
import com.weltalor.utils.GlobalFunction;
import com.weltalor.utils.GlobalProfile;
import com.weltalor.utils.WebServiceHandler;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 功能：销售退货
 */

public class SalesReturnActivity extends BaseActivity {

	private Context context;
	@BindView(R.id.toolbar_left_btn)							Button return_btn;
	@BindView(R.id.activity_saleReturn_recycler_view)			RecyclerView recyclerView;
	@BindView(R.id.toolbar_right_tv)							TextView addNew_tv;

	private List<Repertory> repertoryList;
	private CommonAdapter<Repertory> repertoryCommonAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sales_return);
		ButterKnife.bind(this);
		context = this;
		initData();
		initClickEvent();
	}


	private void initData() {
		// Gives the field a non-null start value, though the adapter is built only after a
		// successful fetch replaces it.
		repertoryList = new ArrayList<>();
		new GetRepertory().execute();
	}

	private void initClickEvent(){
		addNew_tv.setOnClickListener(this);
		return_btn.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The refresh runs even when no data came back, so every return from the detail screen
		// reloads the list.
		if (requestCode == 104){	//从详情返回后刷新
			new GetRepertory().execute();
		}
	}

	private void initAdapter() {
		recyclerView.setHasFixedSize(true);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(linearLayoutManager);
		repertoryCommonAdapter = new CommonAdapter<Repertory>(context, R.layout.adapter_order_list, repertoryList) {
			@Override
			protected void convert(ViewHolder holder, final Repertory repertory, int position) {
				holder.setText(R.id.carNo_tv, repertory.getSupplyName());
				holder.setText(R.id.userName_tv, repertory.getUserName());
				holder.setText(R.id.createTime_tv, DateUtil.getYearMonthDayHourMinuteString(repertory.getAddTime()));
				// The row layout is shared: the divider and price are hidden and the detail
				// container emptied, so only supplier, user and time appear.
				holder.getView(R.id.verDiv_tv).setVisibility(View.GONE);
				holder.getView(R.id.price_tv).setVisibility(View.GONE);
				//设置该线性布局的View为空
				((LinearLayout) holder.getView(R.id.orderDet_ll)).removeAllViews();
				holder.getConvertView().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Bundle bundle = new Bundle();
						// The tapped Repertory itself is passed along with kind 5.
						bundle.putSerializable("Repertory",repertory);
						bundle.putInt("kind",5);
						startActivityforResult(BuyEntInvDetActivity.class, 104, bundle);
					}
				});
			}
		};
		recyclerView.setAdapter(GlobalFunction.setEmptyWarp(repertoryCommonAdapter));
	}

	@Override
	public void onClick(View v) {
		// The base handler runs first; this switch then handles the back and add buttons.
		super.onClick(v);
		switch (v.getId()){
			case R.id.toolbar_left_btn:		//返回按钮
				finish();
				break;
			case R.id.toolbar_right_tv:		//新增按钮
				Bundle bundle = new Bundle();
				bundle.putInt("kind",2);
				// isReturn is 0 here, whereas the debt screen passes 1. No result is awaited, so
				// this list does not reload when that flow ends.
				bundle.putInt("isReturn",0);
				startActivity(SelProviderActivity.class,bundle);
				break;
		}
	}

	class GetRepertory extends AsyncTask<Void, Void, Boolean> {
		String message = "";
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			Shops shops = GlobalFunction.getShopsInfo(context);	//获取店铺信息
			Map<String, String> map = GlobalFunction.getInitMap(shops);
			// Only the first page of up to 20 documents is requested.
			map.put("page","1");
			map.put("limit","20");
			Repertory repertory = new Repertory();
			repertory.setShopId(shops.getId());
			repertory.setKind(2);
			repertory.setRepertoryStatus(0);
			map.put("repertory", JSON.toJSONString(repertory));
			String url = GlobalProfile.m_baseUrl +"getRepertory.do";
			Log.e("url====>", url);
			String jsonString = "";
			try {
				jsonString = WebServiceHandler.post(url, map);
				Log.e("jsonString====>", jsonString);
			} catch (Exception e) {
				message = e.getMessage();e.printStackTrace();
				return false;
			}
			try {
				JsonResponse response = JSON.parseObject(jsonString, new TypeReference<JsonResponse>() {});
				if (!response.getRetCode().equals("success")) {
					message = response.getRetMsg();
					return false;
				}
				// Here retData is expected to be the array itself; any other shape lands in the
				// catch, and the raw response becomes the toast.
				JSONArray jsonArray = (JSONArray)response.getRetData();
				repertoryList = jsonArray.toJavaList(Repertory.class);
			} catch (Exception e) {
				message = jsonString;e.printStackTrace();
				return false;
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean aBoolean) {
			super.onPostExecute(aBoolean);
			dimissDialog();
			if (aBoolean) {
				initAdapter();	//true进行适配器的适配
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
