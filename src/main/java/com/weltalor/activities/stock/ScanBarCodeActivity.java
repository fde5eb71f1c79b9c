/*
 * Hosts a barcode-scanning fragment and, for kind 1, looks up the scanned code on the server
 * before opening the product screen. onCreate reads kind from the extras, installs a
 * CaptureFragment with a custom layout and the analyze callback, and wires a panel that toggles
 * the light. A successful scan with kind 1 stores the code and runs GetProByCode, whose success
 * starts ProqrCodeActivity with the code and product and then finishes this screen. A failed scan
 * closes the screen at once.
 */
package com.weltalor.activities.stock;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.weltalor.activities.R;
import com.weltalor.attribute.JsonResponse;
import com.weltalor.attribute.Product;
import com.weltalor.attribute.Shops;
import com.weltalor.base.AppManager;
import com.weltalor.base.BaseActivity;
import com.weltalor.utils.GlobalFunction;
import com.weltalor.utils.GlobalProfile;
import com.weltalor.utils.WebServiceHandler;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.util.Map;

/**
 * 功能：扫描条形码
 */

public class ScanBarCodeActivity extends BaseActivity {

	/**
	 * Static light flag, reset when each scan screen is created because a new camera starts with
	 * the light off.
	 */
	public static boolean isOpen = false;
	private Context context;
	private CaptureFragment captureFragment;
	/**
	 * Stays 0 when the extras are missing or lack the key, and any value other than 1 makes
	 * successful scans do nothing.
	 */
	private int kind;
	/**
	 * Written by the scan callback on the UI thread and read by the task, both for the request and
	 * for the result bundle.
	 */
	private String qrCode;
	private Product mProduct;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scan_bar_code);
		context = this;
		isOpen = false;
		initData();
		/**
		 * 执行扫面Fragment的初始化操作
		 */
		captureFragment = new CaptureFragment();
		// 为二维码扫描界面设置定制化界面
		CodeUtils.setFragmentArgs(captureFragment, R.layout.my_scan_bar_code);
		captureFragment.setAnalyzeCallback(analyzeCallback);
		/**
		 * 替换我们的扫描控件
		 */
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_container, captureFragment).commit();
		initView();
	}

	/**
	 * 获取传递过来的值
	 */
	private void initData(){
		Bundle bundle = getIntent().getExtras();
		if (bundle != null){
			kind = bundle.getInt("kind");
			Log.e("kind", kind + "");
		}
	}

	private void initView(){
		// Each tap flips the shared isOpen flag and switches the light to match.
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linear1);
		linearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isOpen){
					//开启灯光
					CodeUtils.isLightEnable(true);
					isOpen = true;
				}else {
					//关闭灯光
					CodeUtils.isLightEnable(false);
					isOpen = false;
				}
			}
		});
	}

	/**
	 * 二维码解析回调函数
	 */
	CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
		@Override
		public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
			//扫码成功后按条码查询商品
			if (kind == 1 ){
				// For any other kind, the decoded text is ignored.
				qrCode = result;
				new GetProByCode().execute();
			}
		}

		@Override
		public void onAnalyzeFailed() {
			// A failed decode closes the scanner without any message.
			finish();
		}
	};

	/**
	 * Unlike the list screens' tasks, this one shows no progress dialog, so the scanner stays on
	 * screen while the lookup runs.
	 */
	class GetProByCode extends AsyncTask<Void, Void, Boolean> {
		String message = "";
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			Shops shops =  GlobalFunction.getShopsInfo(context);
			Map<String, String> map = GlobalFunction.getInitMap(shops);
			Product product = new Product();
			product.setShopId(shops.getId());
			product.setQrCode(qrCode);
			map.put("product", JSON.toJSONString(product));
			String url = GlobalProfile.m_baseUrl +"getProByCode.do";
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
				// retData must be a single JSON object; anything else lands in the catch, and the
				// raw response is shown.
				JSONObject jsonObject = (JSONObject)response.getRetData();
				mProduct = jsonObject.toJavaObject(Product.class);
			} catch (Exception e) {
				message = jsonString;e.printStackTrace();
				return false;
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean aBoolean) {
			super.onPostExecute(aBoolean);
			if (aBoolean) {
				Bundle bundle = new Bundle();
				bundle.putString("result", qrCode);
				bundle.putSerializable("product",mProduct);
				startActivity(ProqrCodeActivity.class,bundle);
				finish();
				AppManager.getAppManager().finishActivity();
			} else {
				// On failure the activity is not finished; only a toast with the error appears.
				showToast(message);
			}
		}

		@Override
		protected void onCancelled(Boolean aBoolean) {
			super.onCancelled(aBoolean);
		}
	}


}
