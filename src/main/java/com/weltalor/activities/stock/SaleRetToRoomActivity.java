/*
 * Lists the shop's outstanding sales-return debt records and keeps them in step with the server.
 * onCreate binds the views and starts GetDebtRecord. That task posts a filter for kind 3, enabled
 * records of the current shop, carrying the chosen supplier name, and stores the returned list and
 * total in fields that initAdapters then renders. Tapping a row opens the detail screen with
 * request code 103, the supplier image opens supplier selection with 101, and the toolbar text
 * opens batch repayment with 102. Each of these re-runs the fetch when it returns data, so the
 * list and total are rebuilt.
 */
package com.weltalor.activities.stock;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.util.TypeUtils;
import com.weltalor.activities.R;
import com.weltalor.attribute.DebtRecord;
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

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

/**
 * 出货 退货 挂账
 * <p>
 * Function:出货退回挂账
 */

public class SaleRetToRoomActivity extends BaseActivity {

	private Context mContext;
	@BindView(R.id.toolbar_left_btn)		Button return_btn;
	@BindView(R.id.toolbar_right_tv)		TextView batchPayments;
	@BindView(R.id.sel_provider_img)		ImageView sel_provider_img;
	@BindView(R.id.recyclerView)			RecyclerView recyclerView;
	@BindView(R.id.total_amount_of_account_tv)  TextView allMoney_tv;

	private List<DebtRecord> debtRecordList;	//挂账记录列表
	private CommonAdapter<DebtRecord> debtRecordCommonAdapter;
	private DebtRecord debtRecord;	// 挂账记录定义
	/**
	 * Holds the picked supplier and is also reused to carry data to the detail screen, where each
	 * row tap overwrites its id and supplier name in place.
	 */
	private Repertory mRepertory; // 供应商及单据信息
	/**
	 * Total from the last successful fetch; it stays null until then.
	 */
	private BigDecimal amount;	//挂账金额
	/**
	 * Set only when a supplier is picked with request 101; until then the request carries a null
	 * supplier name.
	 */
	private String supplyName; //供应商名字

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sale_ret_to_room);
		ButterKnife.bind(this);
		mContext = this;
		initData();	//初始化数据
		initClickEvent();	//按钮的点击事件
	}

	private void initClickEvent() {
		sel_provider_img.setOnClickListener(this);
		batchPayments.setOnClickListener(this);
		return_btn.setOnClickListener(this);
	}

	private void initData() {
		mRepertory = new Repertory();
		new GetDebtRecord().execute();
	}

	private void initAdapters() {
		// amount is non-null here because this runs only after a successful fetch, which defaults
		// the total to zero; a total of 12.50, for example, shows as "12.50元".
		allMoney_tv.setText(amount.toString() + "元");
		recyclerView.setHasFixedSize(true);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(linearLayoutManager);
		// A fresh adapter is built on every refresh and bound to the list just fetched, so no
		// notify call is needed.
		debtRecordCommonAdapter = new CommonAdapter<DebtRecord>(mContext,R.layout.adapter_buy_cha_room, debtRecordList) {
			@Override
			protected void convert(ViewHolder holder, final DebtRecord debtRecord, int position) {
				holder.setText(R.id.adapter_buyChaRoom_provider, debtRecord.getSupplyName());
				holder.setText(R.id.adapter_buyChaRoom_name, debtRecord.getUserName());
				holder.setText(R.id.adapter_buyChaRoom_time, DateUtil.getYearMonthDayHourMinuteString(debtRecord.getAddtime()));
				holder.setText(R.id.adapter_buyChaRoom_money,debtRecord.getDebtAmount().toString() + "元");
				holder.setText(R.id.adapter_buyChaRoom_proMoney_tv,"挂账:"+debtRecord.getLeftAmount().toString()+"元");
				holder.getConvertView().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Bundle bundle = new Bundle();
						// mRepertory is modified rather than copied, so a tap replaces any picked
						// supplier's id with this record's source id before both are passed with
						// kind 6.
						mRepertory.setId(debtRecord.getSourceId());
						mRepertory.setSupplyName(debtRecord.getSupplyName());
						bundle.putSerializable("Repertory", mRepertory);
						bundle.putInt("kind",6);
						bundle.putSerializable("debtRecord",debtRecord);
						startActivityforResult(BuyEntInvDetActivity.class, 103, bundle);
					}
				});

			}
		};
		recyclerView.setAdapter(GlobalFunction.setEmptyWarp(debtRecordCommonAdapter));
	}

	@Override
	public void onClick(View view) {
		Bundle bundle = new Bundle();
		switch (view.getId()){
			case R.id.sel_provider_img:		//供应商圆形按钮
				bundle.putInt("kind", 2);
				bundle.putInt("isReturn", 1);
				startActivityforResult(SelProviderActivity.class,101, bundle);
				break;
			case R.id.toolbar_left_btn: 	//返回按钮
				finish();
				break;
			case R.id.toolbar_right_tv:		//右上角批量还账按钮
				// Before the first successful fetch there is no total, so the tap is ignored.
				if (amount == null) {
					break;
				}
				bundle.putSerializable("debtRecordList", (Serializable) debtRecordList);
				bundle.putString("amount",amount.toString());
				// The title is prefixed with the supplier name when one was chosen, e.g. supplier
				// "A" gives "A挂账订单".
				if (supplyName != null){
					bundle.putString("title",supplyName + "挂账订单");
				}else{
					bundle.putString("title","挂账订单");
				}
				startActivityforResult(PayoutOrderActivity.class, 102, bundle);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each branch refreshes only when the launched screen returned an Intent; a plain back
		// press usually gives null data and leaves the list unchanged.
		if (requestCode ==  101){	//选择供应商
			if (data != null){
				// The name is stored before fetching because the task reads supplyName as its
				// filter.
				mRepertory = (Repertory) data.getExtras().getSerializable("Repertory");
				supplyName = mRepertory.getSupplyName(); //获取供应商名字
				new GetDebtRecord().execute();
			}
		}else if (requestCode == 102){ //从批量还账返回
			if (data != null){
				new GetDebtRecord().execute();
			}
		}else if (requestCode == 103){ //从单个挂账详情返回
			if (data !=null){
				new GetDebtRecord().execute();
			}
		}
	}

	/**
	 * Runs the request off the UI thread between a progress dialog shown in onPreExecute and
	 * dismissed in onPostExecute or onCancelled; on failure, message holds the toast text.
	 */
	class GetDebtRecord extends AsyncTask<Void, Void, Boolean> {
		String message = "";
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			Shops shops = GlobalFunction.getShopsInfo(mContext);
			Map<String, String> map = GlobalFunction.getInitMap(shops);
			// The debtRecord field is overwritten on every run and serves only as the serialized
			// filter.
			debtRecord = new DebtRecord();
			if (mRepertory != null){
				debtRecord.setSupplyName(supplyName);
			}
			debtRecord.setKind(3);
			debtRecord.setEnable(1);
			debtRecord.setShopId(shops.getId());
			map.put("debtRecord", JSON.toJSONString(debtRecord));
			// Only the first page of up to 20 records is requested, because page is always 1.
			map.put("limit", String.valueOf(20));
			map.put("page", String.valueOf(1));
			String url = GlobalProfile.m_baseUrl + "getDebtRecord.do";
			Log.e("url====>", url);
			String jsonString = "";
			try {
				jsonString = WebServiceHandler.post(url, map);
				Log.e("jsonString====>", jsonString);
			} catch (Exception e) {
				// jsonString is still empty when the post throws, so the toast shows the exception text.
				message = e.getMessage();
				e.printStackTrace();
				return false;
			}
			try {
				JsonResponse response = JSON.parseObject(jsonString, new TypeReference<JsonResponse>() {
				});
				// A non-success retCode shows its retMsg; a null retCode throws instead and lands
				// in the catch below, which shows the raw response.
				if (!response.getRetCode().equals("success")) {
					message = response.getRetMsg();
					return false;
				}
				// retData is expected to be a map holding a "list" array and an "amount"; any
				// other shape throws, and the catch turns that into a toast of the raw JSON.
				Map list = (Map) response.getRetData();
				JSONArray jsonArray = (JSONArray) list.get("list");
				debtRecordList = jsonArray.toJavaList(DebtRecord.class);
				// The value is converted to BigDecimal whatever numeric type it was parsed as.
				amount = TypeUtils.castToBigDecimal(list.get("amount"));	//挂账金额合计
				// A missing total becomes zero, so initAdapters can always format it.
				if (amount == null){
					amount = new BigDecimal(0);
				}
				message = response.getRetMsg();
			} catch (Exception e) {
				message = jsonString;
				e.printStackTrace();
				return false;
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean aBoolean) {
			super.onPostExecute(aBoolean);
			dimissDialog();
			if (aBoolean) {
				initAdapters();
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
