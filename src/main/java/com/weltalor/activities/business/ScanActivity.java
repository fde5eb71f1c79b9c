/*
 * Runs a camera preview that reads licence plates and routes each recognised plate onward.
 * onResume builds a fresh CameraPreview and, when none is left from before, a ScanHandler bound to
 * it, then sets up zoom; onPause tears both down and saves the display flags to this activity's
 * preferences, so the pair is rebuilt on every resume. Zoom requests from ZoomControl go through
 * onZoomValueChanged, which either drives the camera's smooth zoom (finished in onZoomChange) or
 * sets the index directly. Accelerometer movement and screen touches trigger refocusing.
 * Recognition results arrive in returnRecogedData, which vibrates, shows the text and, if the
 * result dialog is enabled, finishes after returning or forwarding the plate.
 */
package com.weltalor.activities.business;

import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.carOCR.RecogEngine;
import com.carOCR.RecogResult;
import com.weltalor.activities.R;
import com.weltalor.base.BaseActivity;
import com.miviNex.camera.CameraPreview;
import com.miviNex.camera.ScanHandler;
import com.miviNex.camera.ViewfinderView;
import com.miviNex.camera.zoom.ZoomControl;
import com.miviNex.general.CGlobal;
import com.miviNex.general.Defines;

import java.io.IOException;

/**
 * Camera preview screen that recognises a licence plate and hands it back to the screen that
 * asked for it, or passes it on to ManRecSheActivity.
 */
public class ScanActivity extends BaseActivity implements SensorEventListener,
		View.OnClickListener,
		Camera.OnZoomChangeListener,
		View.OnTouchListener {

	private static final String TAG = "ScanActivity";

	public static final int mdevelop_product = CGlobal.PRODUCT_VER;

	/**
	 * Highest zoom index; starts at 1 and is replaced by the camera's getMaxZoom when zoom is
	 * supported, and zoom state 0 jumps to it.
	 */
	public static int mZoomMax=1;

	/**
	 * Message codes for mHandler; MainHandler acts only on FIRST_TIME_INIT and
	 * SET_CAMERA_PARAMETERS_WHEN_IDLE.
	 */
	private static final int FIRST_TIME_INIT=2;
	private static final int CLEAR_SCREEN_DELAY=3;
	private static final int SET_CAMERA_PARAMETERS_WHEN_IDLE = 4;
	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult.
	 */
	public static final int	OPTIONACTIVITY_REQUESTCODE = 100;
	public static final int	ROI_REQUESTCODE = 101;
	private static final int SAVING_PICTURES = 5;

	// The state of the camera.
	/**
	 * 正在拍照,
	 */
	private static final int SNAPSHOT_IN_PROGRESS = 3;
	/**
	 * 正在自拍,
	 */
	private static final int SELFTIMER_COUNTING = 4;

	/**
	 * isCameraIdle compares mCameraState with this value; setCameraState is the only method here
	 * that changes that field.
	 */
	protected static final int IDLE = 1;
	/**
	 * 预览停止。(启动预览时，首先是为了 PREVIEW_STOPPED)，
	 */
	private static final int PREVIEW_STOPPED = 0;
	/**
	 * 正在自动聚焦
	 */
	private static final int FOCUSING = 2;

	/**
	 * Keys in this activity's private preferences; onCreate reads them and onPause writes them
	 * back.
	 */
	private final static String ENABLE_AUTOFOCUS=	"ENABLE_AUTOFOCUS";
	private final static String SHOW_ZOOMBAR=	"SHOW_ZOOMBAR";
	private final static String SHOW_ROI=	"SHOW_ROI";
	private final static String SHOW_RESULTDIALOG=	"SHOW_RESULTDIALOG";
	private final static String SHOW_VIDEORECORDER_BUTTON = "SHOW_VIDEORECORDER_BUTTON";

	public ViewfinderView mViewfinderView;
	public RelativeLayout mHomeLayout;
	public CameraPreview mCameraPreview;
	public ZoomControl mZoomControl;
	public ScanHandler m_scanHandler;
	private LinearLayout mStatusLayout;
	private TextView	mTxtViewPreviewSize;
	private TextView	mTxtViewRecogTime;

	public boolean	bIsAvailable;
	private float lastX;
	private float lastY;
	private float lastZ;
	private long lastTime=0;
	public int	m_infor_prevent;

	private TextView	mZoomRatio;// 变焦指示使用，加深放大比率控件
	public int			mZoomValue;
	private int			mTargetZoomValue;
	/**
	 * Holds one of PREVIEW_STOPPED, IDLE, FOCUSING, SNAPSHOT_IN_PROGRESS or SELFTIMER_COUNTING.
	 */
	private int			mCameraState = PREVIEW_STOPPED;
	/**
	 * Smooth zoom state machine: ZOOM_START while the camera is zooming, ZOOM_STOPPING after
	 * stopSmoothZoom was requested, ZOOM_STOPPED once onZoomChange reports the stop.
	 */
	private int			mZoomState = ZOOM_STOPPED;
	private boolean 	mSmoothZoomSupported = false;

	public boolean		m_bRecorderStarted;
	private boolean		mFirstTimeInitialized;
	private boolean		bFirstLayoutChanged;

	/**
	 * Bit set of UPDATE_PARAM_* flags that are OR-ed in by setCameraParametersWhenIdle and cleared
	 * to 0 after each call.
	 */
	private int mUpdateSet;
	private static final int UPDATE_PARAM_INITIALIZE = 1;
	public static final int UPDATE_PARAM_ZOOM = 2;
	private static final int UPDATE_PARAM_PREFERENCE = 4;
	/**
	 * -1 has every bit set, so it covers all the single-bit flags above.
	 */
	private static final int UPDATE_PARAM_ALL = -1;

	private SensorManager sensorManager;
	private Sensor accelerormeterSensor;
	private Vibrator vibrator;//震动

	/**
	 * Set to 1 when OptionActivity returns; onBackPressed then swallows one back press and resets
	 * it to 0.
	 */
	private	int						mOptionChangeFlag = 0;// 返回按钮，用途：用户选择设置界面后，点击了返回键，则表示选择的设置无效。

	/**
	 * Acquired in onResume and released in onPause, so the screen stays bright only while this
	 * screen is in front.
	 */
	PowerManager.WakeLock wakeLock;

	private static final int ZOOM_STOPPED = 0;
	private static final int ZOOM_START = 1;
	private static final int ZOOM_STOPPING = 2;


	public boolean		m_bShowResultDialog;
	public boolean		m_bShowVideoBtn;
	public boolean		m_bShowZoomBar;
	public boolean		m_bShowRoi;
	public boolean		m_bAutoFocus;
	private RelativeLayout mResultLayout;
	private ImageView	mbtnRecoder;		// 录像按钮
	private ImageView	mbtnRoiChange;		// ROI区域按钮
	private ImageView	mbtnRoiClear;		// ROI区域取消按钮
	/**
	 * Popup whose OK and cancel buttons both hide it and restart the preview via onClick.
	 */
	private PopupRecogResult 	m_PopupResult;
	public boolean		m_bShowPopupResult;

	private SharedPreferences mPrefs;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		Intent intent = getIntent();
		// Extra "info_prevent" from the launching intent; 0 when the caller did not set it.
		m_infor_prevent = intent.getIntExtra("info_prevent", 0);
		// Global reference to this screen; onDestroy clears it only if it still points here.
		CGlobal.g_scanActivity = this;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_scan);
		// Option and ROI data are loaded before the views are built, so the viewfinder can use
		// them.
		CGlobal.loadOptionData(this);
		CGlobal.loadRoiData(this);
		bIsAvailable = true;

		mHomeLayout = (RelativeLayout) findViewById(R.id.previewLayout);
		mStatusLayout = (LinearLayout) findViewById(R.id.statusLayout);

		// 显示预览尺寸与识别信息
		mTxtViewPreviewSize = (TextView) findViewById(R.id.txtViewPreviewSize);
		mTxtViewRecogTime = (TextView) findViewById(R.id.txtViewRecogTime);
		mTxtViewPreviewSize.setVisibility(View.GONE);		//android:visibility="gone

		mbtnRoiChange = (ImageView) findViewById(R.id.btnRoiChange);
		mbtnRoiClear = (ImageView) findViewById(R.id.btnRoiClear);
		mbtnRoiChange.setOnClickListener(this);
		mbtnRoiClear.setOnClickListener(this);
		m_PopupResult = new PopupRecogResult(this);
		m_PopupResult.m_btnOk.setOnClickListener(this);
		m_PopupResult.m_btnCacel.setOnClickListener(this);
		m_bShowPopupResult = false;

		// 录制视频指示
		m_bRecorderStarted = false;

		mResultLayout = (RelativeLayout) findViewById(R.id.layoutResult);
		// 预览界面及取景框
		mViewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		mViewfinderView.setOnTouchListener(this);
		mbtnRecoder = (ImageView) findViewById(R.id.idcStartRecord);
		mbtnRecoder.setOnClickListener(this);
		mbtnRecoder.setVisibility(View.GONE);

		// 画像加深放大
		mZoomControl = (ZoomControl) findViewById(R.id.zoom_control);
		mZoomRatio = (TextView) findViewById(R.id.zoom_ratio);

		//G感应器
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		accelerormeterSensor = sensorManager
				.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

		PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
		// SCREEN_BRIGHT_WAKE_LOCK with ON_AFTER_RELEASE keeps the screen bright and lets it stay
		// on briefly after release.
		wakeLock = powerManager.newWakeLock(
				PowerManager.SCREEN_BRIGHT_WAKE_LOCK
				| PowerManager.ON_AFTER_RELEASE,
				"WakeLockActivity");
		mFirstTimeInitialized = false;
		bFirstLayoutChanged = true;

		// 上次的设置直接反映
		mPrefs = getPreferences(MODE_PRIVATE);
		// Defaults are used the first time, when onPause has not yet saved any values.
		m_bShowResultDialog = mPrefs.getBoolean(SHOW_RESULTDIALOG, true);
		m_bShowVideoBtn = 	mPrefs.getBoolean(SHOW_VIDEORECORDER_BUTTON, false);
		m_bShowZoomBar = 	mPrefs.getBoolean(SHOW_ZOOMBAR, false);
		m_bShowRoi = 		mPrefs.getBoolean(SHOW_ROI, false);
		m_bAutoFocus = 		mPrefs.getBoolean(ENABLE_AUTOFOCUS, false);
		mZoomControl.setVisibility(m_bShowZoomBar ? View.VISIBLE : View.GONE);		// 放大缩小
		mZoomRatio.setVisibility(m_bShowZoomBar ? View.VISIBLE : View.GONE);		// 放大缩小比率
		mViewfinderView.setShowRoi(m_bShowRoi);				// ROI区域显示
		// These two are set to true after loading, so the values read above for them are replaced
		// on every create.
		m_bShowVideoBtn = true;				// 录像按钮显示
		m_bShowResultDialog = true;		// 识别结果显示
	}
	
	/**
	 * Joins the engine's two device keys with the letter "A" between them.
	 */
	public String getDeviceKey() {
		String a = "";
		a = RecogEngine.doGetDeviceKey(this) + "A"
				+ RecogEngine.doGetDeviceKeyNew(this);
		return a;
	}

	// Called from ZoomControl when the user clicks the zoom button.
	private void onZoomValueChanged(int index) {
		// With smooth zoom, a new target while zooming stops the current zoom and onZoomChange
		// then restarts toward mTargetZoomValue; when stopped, zoom starts directly. Without
		// smooth zoom, the index is applied at once and mirrored into CGlobal.
		Camera.Parameters params = mCameraPreview.mCamera.getParameters();

		if (mPausing)
			return;
		if (mSmoothZoomSupported) {
			// A request arriving during a zoom only records the target; onZoomChange starts the
			// next zoom once the stop is reported.
			if (mTargetZoomValue != index && mZoomState != ZOOM_STOPPED) {
				mTargetZoomValue = index;
				if (mZoomState == ZOOM_START) {
					mZoomState = ZOOM_STOPPING;
					mCameraPreview.mCamera.stopSmoothZoom();
				}
			} else if (mZoomState == ZOOM_STOPPED && mZoomValue != index) {
				// Nothing starts if the index already equals mZoomValue.
				mTargetZoomValue = index;
				mCameraPreview.mCamera.startSmoothZoom(index);
				mZoomState = ZOOM_START;
			}
		} else {
			// Smooth zoom is not supported. Directly change the zoom.
			mZoomValue = index;
			// Stored globally so initializeZoom can restore this factor on the next start.
			CGlobal.g_nCameraZoomFactor = index;	//关联缩放系数
			setCameraParametersWhenIdle(UPDATE_PARAM_ZOOM);
			// Zoom ratios are in hundredths, so a ratio of 235 becomes 23 by integer division and
			// then 2.3, shown as "2.3x".
			int ratio = params.getZoomRatios().get(index);
			ratio /= 10;
			String text = ratio / 10.0 + "x";
			mZoomRatio.setText(text);
		}
	}
	
	/**
	 * Returns false when the camera has no zoom, which makes initializeZoom skip all zoom setup;
	 * otherwise sets the bar's range to getMaxZoom.
	 */
	private boolean initializeZoomMax(Camera.Parameters parameters) {
		if (!parameters.isZoomSupported())
			return false;// 不支持手机放大操作
		else {
			mZoomMax = parameters.getMaxZoom();
			mZoomControl.setZoomMax(mZoomMax);
			return true;
		}
	}

	/**
	 * 初始化变焦控制控件，即放大和缩小
	 */
	private void initializeZoom() {
		// Restores the saved zoom factor, shows its ratio, syncs ZoomControl with the camera's
		// index and wires its listener. Needs mCameraPreview and m_scanHandler to exist, which
		// onResume sets up before calling doInitZoom.
		Camera.Parameters params = mCameraPreview.mCamera.getParameters();
		if (!initializeZoomMax(params))
			return;// 不支持手机放大操作
		// A global factor of -1 means none has been chosen, so the camera keeps its current zoom.
		if (params.isZoomSupported() && CGlobal.g_nCameraZoomFactor != -1) {
			params.setZoom(CGlobal.g_nCameraZoomFactor);
			mCameraPreview.mCamera.setParameters(params);
		}
		int ratio = params.getZoomRatios().get(params.getZoom());
		ratio /= 10; 
		String text = ratio / 10.0 + "x";
		mZoomRatio.setText(text);

		mZoomControl.setZoomIndex(params.getZoom());
		mZoomValue = params.getZoom();
		mZoomControl.setSmoothZoomSupported(mSmoothZoomSupported);
		mZoomControl.setOnZoomChangeListener(new ZoomChangeListener());
		// A forced focus one second later lets the new zoom settle before focusing.
		m_scanHandler.sendEmptyMessageDelayed(R.id.force_focus, 1000);
	}

	/**
	 * Maps ZoomControl callbacks onto this activity; state 0 zooms to the maximum, 1 to zero, 2
	 * stops smooth zoom and 3 saves the factor and refocuses.
	 */
	private class ZoomChangeListener implements
			ZoomControl.OnZoomChangedListener {
		@Override
		public void onZoomValueChanged(int index) {
			ScanActivity.this.onZoomValueChanged(index);
		}

		@Override
		public void onZoomStateChanged(int state) {
			if (mPausing)
				return;
			Log.d(TAG, "zoom picker state=" + state);
			if (state == 0) {
				ScanActivity.this.onZoomValueChanged(mZoomMax);
			} else if (state == 1) {
				ScanActivity.this.onZoomValueChanged(0);
			} else if (state == 2) {
				// A target of -1 tells onZoomChange not to restart zooming after the stop.
				mTargetZoomValue = -1;
				if (mZoomState == ZOOM_START) {
					mZoomState = ZOOM_STOPPING;
					mCameraPreview.mCamera.stopSmoothZoom();
				}
			} else if (state == 3) {
				// 保存当前缩放系数并重新对焦
				getSharedPreferences("option_data", MODE_PRIVATE)
				.edit()
				.putInt("zoom_index", CGlobal.g_nCameraZoomFactor)
				.apply();
				// State 3 saves the current factor under "zoom_index" in "option_data", then
				// queues a focus 200 ms later and a preview restart at once.
				m_scanHandler.sendEmptyMessageDelayed(R.id.force_focus, 200);
				m_scanHandler.sendEmptyMessage(R.id.restart_preview);
			}
		}
	}

	/**
	 * When the camera exists, the current mZoomValue is pushed to the preview, in the idle and
	 * busy states alike; when it is null, the pending flags are just dropped.
	 */
	public void setCameraParametersWhenIdle(int additionalUpdateSet) {
		mUpdateSet |= additionalUpdateSet;
		if (mCameraPreview.mCamera == null) {
			mUpdateSet = 0;
			return;
		} else if (isCameraIdle()) {
			mCameraPreview.setCameraZoomIndex(mZoomValue);
			mUpdateSet = 0;
		} else {
			mCameraPreview.setCameraZoomIndex(mZoomValue);
			mUpdateSet = 0;
		}
	}

	private boolean isCameraIdle() {
		return mCameraState == IDLE;
	}

	private void setCameraState(int state) {
		mCameraState = state;
	}

	private void initializeFirstTime() {
		initializeZoom();
	}

	private void initializeSecondTime() 
	{
		this.initializeZoom();
	}

	public Handler getHandler() 
	{
		return m_scanHandler;
	}


	/**
	 * The preview is rebuilt on each resume because onPause removes it and sets it to null.
	 */
	@Override
	protected void onResume() 
	{
		super.onResume();
		mCameraPreview = new CameraPreview(this, 0, CameraPreview.LayoutMode.FitToParent);
		RelativeLayout.LayoutParams params;
		params= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);//相对父元素居中对齐
		// Index 0 places the preview under the viewfinder and buttons already in the layout, so
		// they draw on top of it.
		mHomeLayout.addView(mCameraPreview, 0, params);//把定义的布局参数传递给我们的主屏幕布局
		if (accelerormeterSensor != null)
		{
			sensorManager.registerListener(this, accelerormeterSensor, SensorManager.SENSOR_DELAY_GAME);//启用监听，建立接口程序,传感器精度
		}
		// onPause nulls the handler, so a new one bound to the fresh preview is made here.
		if (m_scanHandler == null) 
		{
			m_scanHandler = new ScanHandler(this, mCameraPreview);
		}
		if (wakeLock != null) 
		{
			wakeLock.acquire();
		}
		ShowResultCtrls();
		// Zoom setup comes after the handler exists, since initializeZoom posts a focus message to
		// it.
		doInitZoom();

		// Cleared last, so zoom callbacks keep returning early until setup is done.
		mPausing = false;
	}
	
	/**
	 * The first time, setup is posted to mHandler instead of run inline; later calls run it
	 * directly.
	 */
	public void doInitZoom()
	{
		if (!mFirstTimeInitialized)
		{
			mHandler.sendEmptyMessage(FIRST_TIME_INIT);
		}
		else
		{
			initializeSecondTime();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus)
		{
			// Zoom setup waits until the preview has a surface holder.
			if (mCameraPreview == null || mCameraPreview.getSurfaceHolder() == null)
				return;
			this.doInitZoom();
		}
	}

	/**
	 * True until the first onResume finishes and again from onPause on; zoom callbacks ignore
	 * input while it is set.
	 */
	public boolean	mPausing = true;

	/**
	 * Stops and removes the preview and scan handler, unregisters the sensor, releases the wake
	 * lock, and saves the display flags.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mPausing = true;

		mCameraPreview.cancelAutoFocus();
		mCameraPreview.cancelAutoFocus();
		mCameraPreview.stop();
		mHomeLayout.removeView(mCameraPreview);		//界面退出时，把相机移除
		// Set to null here, so code that uses mCameraPreview must not run until onResume rebuilds
		// it.
		mCameraPreview = null;
		// 停止扫描处理
		if (m_scanHandler != null) 
		{
			// The handler is stopped before the field is cleared, so no further scan messages use
			// the torn-down preview.
			m_scanHandler.quitSynchronously();
			m_scanHandler = null;
		}
		if (sensorManager != null) 
		{
			sensorManager.unregisterListener(this);//销毁监听，降低系统消耗
		}
		if (wakeLock != null) 
		{
			wakeLock.release();
		}
		// A pending first-time init would call initializeZoom on the preview that was just set to
		// null, so it is dropped.
		mHandler.removeMessages(FIRST_TIME_INIT);
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putBoolean(SHOW_RESULTDIALOG, m_bShowResultDialog);
		editor.putBoolean(SHOW_VIDEORECORDER_BUTTON, m_bShowVideoBtn);
		editor.putBoolean(SHOW_ZOOMBAR, m_bShowZoomBar);
		editor.putBoolean(SHOW_ROI, m_bShowRoi);
		editor.putBoolean(ENABLE_AUTOFOCUS, m_bAutoFocus);
		// commit writes synchronously before onPause returns.
		editor.commit();
	}

	@Override
	protected void onDestroy() 
	{
		// Checks identity so that a newer instance, which set the global in its own onCreate, is
		// not cleared.
		if (CGlobal.g_scanActivity == this)
		{
			CGlobal.g_scanActivity = null;
		}
		super.onDestroy();
	}

	/**
	 * The first back press after returning from OptionActivity is swallowed and only resets the
	 * flag.
	 */
	@Override
	public void onBackPressed() {
		if (mOptionChangeFlag == 1) {
			mOptionChangeFlag = 0;
			return;
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {

		// 当前是加速度感应器
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER)
		{
			// 该事件每隔1000毫秒执行一次
			long currentTime = System.currentTimeMillis();
			// Readings are handled at most once every 1000 ms, and only while bIsAvailable is
			// true.
			long gabOfTime = (currentTime - lastTime);
			if (gabOfTime > 1000 && bIsAvailable)
			{
				lastTime = currentTime;

				// x, y, z分别存储坐标轴x,y,z上的加速度
				float x = event.values[0];
				float y = event.values[1];
				float z = event.values[2];

				// 首次初始化之后就不再进行
				if (!mCameraPreview.bInitialized)
				{
					// The flag lives on the preview, which is new after each resume, so the
					// baseline is reset then.
					lastX = x;
					lastY = y;
					lastZ = z;
					mCameraPreview.bInitialized = true;
				}

				// A move above 0.2 on any axis triggers autofocus; for example, lastX 0.1 and x
				// 0.4 give 0.3 and start a focus.
				float deltaX = Math.abs(lastX - x);
				float deltaY = Math.abs(lastY - y);
				float deltaZ = Math.abs(lastZ - z);

				// Each check skips focusing while the camera is missing or a focus is already
				// running.
				if (mCameraPreview.mCamera != null
						&& deltaX > 0.2
						&& !mCameraPreview.bIsStateAutoFocusing) {
					mCameraPreview.autoCameraFocuse();
				}
				if (mCameraPreview.mCamera != null && deltaY > 0.2
						&& !mCameraPreview.bIsStateAutoFocusing) {
					mCameraPreview.autoCameraFocuse();
				}
				if (mCameraPreview.mCamera != null && deltaZ > 0.2
						&& !mCameraPreview.bIsStateAutoFocusing)
				{
					mCameraPreview.autoCameraFocuse();
				}

				// The baseline becomes this reading, so each reading is compared with the previous
				// handled one rather than the first.
				lastX = x;
				lastY = y;
				lastZ = z;

			}
		}

	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/**
	 * Shows the preview resolution as width x height, for example "640 x 480".
	 */
	public void setAndshowPreviewSize() 
	{
		int nWidth = 0, nHeight = 0;
		Camera.Size preSize = null;

		preSize = mCameraPreview.getPreviewSize();//预览的分辨率，其中size是camera提供的类
		nWidth = preSize.width;
		nHeight = preSize.height;
		String pSize = String.valueOf(nWidth) + " x " + String.valueOf(nHeight);
		mTxtViewPreviewSize.setText(pSize);
	}

	/**
	 * 获取识别结果字符串
	 */
	public void returnRecogedData(RecogResult RR) 
	{
		// Vibrates for 200 ms on every result, even when the result dialog is off.
		if (vibrator != null)
			vibrator.vibrate(200);
		// 显示识别信息
		CGlobal.g_RecogResult	= RR;
		mTxtViewRecogTime.setText(RR.m_szRecogInfoAll);
		// When the dialog is off, the result is only shown on screen and scanning keeps running.
		if (m_bShowResultDialog)
		{
			Log.d(TAG, "returnRecogedData: " + CGlobal.g_RecogResult.m_szRecogInfoAll);
			// Only the text before the first comma is passed on as the plate; with no comma the
			// whole string is used.
			String[] rd = CGlobal.g_RecogResult.m_szRecogInfoAll.split(",");
			m_bShowPopupResult = true;
			Intent intent = new Intent();
			Bundle bun = new Bundle();
			bun.putString("plate", rd[0]);
			intent.putExtras(bun);
			// Started for a result (车辆检索, 服务接待): the plate goes back to the caller;
			// from the bottom bar it opens a new reception.
			if (getCallingActivity() != null) {
				// getCallingActivity is non-null only when this screen was started for a result,
				// so the plate goes back to that caller.
				setResult(RESULT_OK, intent);
			} else {
				intent.setClass(this, ManRecSheActivity.class);
				startActivity(intent);
			}
			// Finishes in both branches, so one result ends this screen.
			finish();
		}
	}

	public void	openPopupDialog()
	{
	}

	/**
	 * Button and zoom bar visibility follow the current flags; the record button shows only in
	 * record run mode.
	 */
	private void ShowResultCtrls()
	{
		mbtnRecoder.setVisibility(CGlobal.g_runMode == Defines.RUMMODE_RECORD ? View.VISIBLE : View.GONE); // 录像按钮
		mZoomControl.setVisibility(m_bShowZoomBar ? View.VISIBLE : View.GONE);// 放大缩小
		mZoomRatio.setVisibility(m_bShowZoomBar ? View.VISIBLE : View.GONE);// 放大缩小比率
		mbtnRoiChange.setVisibility(m_bShowRoi ? View.VISIBLE : View.GONE);// ROI区域按钮
		mbtnRoiClear.setVisibility(m_bShowRoi ? View.VISIBLE : View.GONE);// ROI区域取消按钮
	}

	/**
	 * Returning false keeps Android from showing the options menu, even though its items are set
	 * up here.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_system_info, menu);
		menu.findItem(R.id.mnuItemShowROI).setCheckable(true);
		menu.findItem(R.id.mnuItemShowROI).setChecked(m_bShowRoi);
		menu.findItem(R.id.mnuItemShowRecogResult).setCheckable(true);
		menu.findItem(R.id.mnuItemShowVideo).setCheckable(true);
		menu.findItem(R.id.mnuItemAutoFocus).setCheckable(true);
		menu.findItem(R.id.mnuItemShowRecogResult).setChecked(m_bShowResultDialog);
		menu.findItem(R.id.mnuItemShowVideo).setChecked(m_bShowVideoBtn);
		menu.findItem(R.id.mnuItemAutoFocus).setChecked(m_bAutoFocus);
		menu.findItem(R.id.mnuItemShowRecogResult).setVisible(false);
		menu.findItem(R.id.mnuItemShowVideo).setVisible(false);
		menu.findItem(R.id.mnuItemAutoFocus).setVisible(false);
		menu.findItem(R.id.mnuItemSelectZoom).setVisible(false);
		return false;
	}

	/**
	 * The item's checked state is flipped before dispatch, and bFlag holds the new value for each
	 * toggle case.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id;
		boolean bFlag;

		bFlag = !item.isChecked();
		item.setChecked(bFlag);

		id = item.getItemId();
		switch (id)
		{
		// Opens OptionActivity at page 1.
		case R.id.mnuItemSelectProvince:
			showOption(1);
			break;
		case R.id.mnuItemShowROI: // ROI領域
			m_bShowRoi = bFlag;
			mViewfinderView.setShowRoi(bFlag);
			break;
		case R.id.mnuItemShowRecogResult:
			m_bShowResultDialog = bFlag;
			break;
		case R.id.mnuItemShowVideo:
			m_bShowVideoBtn = bFlag;
			break;
		case R.id.mnuItemAutoFocus:
			m_bAutoFocus = bFlag;
			break;
		}
		// 显示結果調整
		ShowResultCtrls();
		// The controls are refreshed for every item, so toggle changes show at once.
		return super.onOptionsItemSelected(item);
	}


	//按钮消息响应
	@Override
	public void onClick(View v) 
	{
		// The record button toggles recording and queues a preview restart 10 ms later.
		if (v.getId() == R.id.idcStartRecord)
		{
			ShowResultCtrls();
			m_scanHandler.sendEmptyMessageDelayed(R.id.restart_preview, 10);
			if (!m_bRecorderStarted) 
			{
				// The pressed image is shown before trying, and the normal image is restored if
				// startRecording throws.
				mbtnRecoder.setImageResource(R.drawable.shutter_bg_pressed);
				try 
				{
					mCameraPreview.startRecording();
					// Recording is marked as started only when startRecording succeeded.
					m_bRecorderStarted = true;
				} 
				catch (IOException | RuntimeException e)
				{
					e.printStackTrace();
					mbtnRecoder.setImageResource(R.drawable.shutter_bg_normal);
				}
			} 
			else 
			{
				// Stopping clears the flag and image before stopRecording is called.
				m_bRecorderStarted = false;
				mbtnRecoder.setImageResource(R.drawable.shutter_bg_normal);
				mCameraPreview.stopRecording();
			}
		} else if (v.getId() == R.id.btnRoiChange) {
			// The ROI button captures the current frame from the preview.
			mCameraPreview.CaptureCurrentImage();
		} else if (v.getId() == R.id.btnRoiClear) {
			// 清除ROI区域
			CGlobal.clearRoi(this);
			// Redraw so the viewfinder drops the cleared region.
			mViewfinderView.invalidate();
		} else if (v.equals(m_PopupResult.m_btnOk)) {
			// Both popup buttons hide it and restart scanning.
			m_bShowPopupResult = false;
			m_PopupResult.hide();
			m_scanHandler.sendEmptyMessage(R.id.restart_preview);
		} else if (v.equals(m_PopupResult.m_btnCacel)) {
			m_bShowPopupResult = false;
			m_PopupResult.hide();
			m_scanHandler.sendEmptyMessage(R.id.restart_preview);
		}
		
	}

	/**
	 * The chosen page goes to OptionActivity as "OptionPage"; onActivityResult handles the return.
	 */
	public void showOption(int page)// 呼叫OptionActivity
	{

		Intent intent = new Intent(this,OptionActivity.class);
		intent.putExtra("OptionPage", page);                  
		startActivityForResult(intent, OPTIONACTIVITY_REQUESTCODE);
	}

	/**
	 * Opens RoiSettingActivity; its return saves ROI data and redraws the viewfinder.
	 */
	public void changeROI() // 呼叫RoiSettingActivity
	{
		Intent intent = new Intent(this, RoiSettingActivity.class);
		startActivityForResult(intent, ROI_REQUESTCODE);
	}
	
	/**
	 * Option and ROI data are saved whatever the result code is.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);
		if (requestCode == OPTIONACTIVITY_REQUESTCODE)
		{
			CGlobal.saveOptionData(this);
			// 如果返回键
			mOptionChangeFlag = 1;
		} else if (requestCode == ROI_REQUESTCODE) {
			CGlobal.saveRoiData(this);
			mViewfinderView.invalidate();
		}
	}	
	
	/**
	 * Camera smooth-zoom callback; it updates mZoomValue and the bar on each step and, once
	 * stopped, either chases a newer target or marks zoom as stopped.
	 */
	@Override
	public void onZoomChange(int zoomValue, boolean stopped, Camera camera) {
		Camera.Parameters params = mCameraPreview.mCamera.getParameters();
		mZoomValue = zoomValue;
		// Update the UI when we get zoom value.
		mZoomControl.setZoomIndex(zoomValue);

		params.setZoom(zoomValue);
		// When a zoom stops and the target is still not reached, another smooth zoom starts toward
		// it.
		if (stopped && mZoomState != ZOOM_STOPPED) {
			if (mTargetZoomValue != -1 && mZoomValue != mTargetZoomValue) {
				mCameraPreview.mCamera.startSmoothZoom(mTargetZoomValue);
				mZoomState = ZOOM_START;
			} else {
				mZoomState = ZOOM_STOPPED;
			}
		}

	}

	/**
	 * When autofocus is off, a touch queues a focus 200 ms later and a preview restart now.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (!m_bAutoFocus) {
			m_scanHandler.sendEmptyMessageDelayed(R.id.force_focus, 200);
			m_scanHandler.sendEmptyMessage(R.id.restart_preview);
		}
		// Returning false leaves the touch for the view's own handling.
		return false;
	}

	/**
	 * Runs the deferred first-time zoom setup and pending parameter updates.
	 */
	private class MainHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FIRST_TIME_INIT:
				initializeFirstTime();
				break;

			case SET_CAMERA_PARAMETERS_WHEN_IDLE: {
				setCameraParametersWhenIdle(0);
				break;
			}
			}
		}
	}

	/**
	 * Made when the activity object is created, so its messages run on that thread.
	 */
	final Handler mHandler = new MainHandler();
}
