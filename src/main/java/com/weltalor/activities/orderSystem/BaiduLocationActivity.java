/*
 * Lets the user pick a map position and uploads its coordinates for the wdId given in the
 * launching intent. After setup, the location client centres the map on the device fix and runs a
 * nearby POI search, while typing in the search box runs a city POI search; both answers reach one
 * listener that rebuilds the result list. A finished map move, by hand or from a row tap,
 * reverse-geocodes the centre into the address label and overwrites longitudeStr and latitudeStr.
 * The confirm button posts those values through UpdateWdLocation. A marker pinned to the screen
 * centre shows the chosen point.
 */
package com.weltalor.activities.orderSystem;

import android.content.Context;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.animation.Animation;
import com.baidu.mapapi.animation.Transformation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.weltalor.activities.R;
import com.weltalor.base.BaseActivity;
import com.weltalor.utils.GlobalFunction;
import com.weltalor.utils.WebServiceHandler;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class BaiduLocationActivity extends BaseActivity {

    @BindView(R.id.bmapView)
    MapView mMapView;
    @BindView(R.id.search)
    EditText search_edit;
    @BindView(R.id.currentLocation_tv)
    TextView currentLocation_tv;
    @BindView(R.id.confirm_btn)
    Button confirm_btn;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private Context mContext;
    private BaiduMap mBaiduMap;
    /**
     * Only the first location fix also sets the map status directly; later fixes only animate.
     */
    private boolean isFirstLoc = true;
    /**
     * City of the latest location fix; it is null until the first fix arrives, so keyword searches
     * typed before then are sent with a null city.
     */
    private String mCityStr;
    private String wdId;
    private String keyWordStr;
    /**
     * Decimal strings of the point to upload, written by each location fix and by each finished
     * map move, so whichever came last is what confirm sends.
     */
    private String longitudeStr, latitudeStr;
    private int kind;

    private MarkerOptions mOption;
    private Marker mMarkerF;
    /**
     * Screen pixel of the map centre when the marker was made; the marker stays fixed there and
     * the hop animation starts and ends on it.
     */
    private Point mScreenCenterPoint;
    private BitmapDescriptor bitmapF = BitmapDescriptorFactory.fromResource(R.mipmap.icon_gcoding);

    private PoiSearch mPoiSearch;
    private LocationClient mLocationClient;

    /**
     * Adapter position whose selected_item view is shown, or -1 when no row is selected.
     */
    private int expandPosition = -1;
    private CommonAdapter<PoiInfo> poiInfoCommonAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baidu_location);
        ButterKnife.bind(this);
        mContext = this;

        initData();
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        // Without intent extras none of the map, search or listener setup runs.
        if (bundle != null) {

            // Bundle.getInt falls back to 0 when the key is missing, so the uploaded id is then
            // "0".
            wdId = String.valueOf(bundle.getInt("wdId"));
            kind = bundle.getInt("kind");

            initBaiduMap();
            initPoiSearch();
            initClickEvent();
        }
    }

    private void initClickEvent() {
        search_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The text is trimmed, and blank text sends no search, which leaves the current
                // list in place.
                keyWordStr = editable.toString().trim();

                if (StringUtils.isNotEmpty(keyWordStr)) {
                    // Only the first result page is requested; the answer arrives in the listener
                    // set up in initPoiSearch.
                    mPoiSearch.searchInCity(new PoiCitySearchOption()
                            .city(mCityStr)
                            .keyword(keyWordStr)
                            .pageNum(0));
                }
            }
        });
    }

    private void initOverlay() {
        // Reads the current map target and its screen pixel, so the marker sits at the visual
        // centre whatever the map shows.
        if (mBaiduMap.getMapStatus() != null) {
            LatLng mCenterLatLngF = mBaiduMap.getMapStatus().target;
            mScreenCenterPoint = mBaiduMap.getProjection().toScreenLocation(mCenterLatLngF);

            mOption = (MarkerOptions) new MarkerOptions().position(mCenterLatLngF)
                    .icon(bitmapF).perspective(true).fixedScreenPosition(mScreenCenterPoint);

            // mBaiduMap.clear() removes this marker, which is why the row click handler and the POI
            // results call this method again after clearing.
            mMarkerF = (Marker) mBaiduMap.addOverlay(mOption);
        }

    }

    private void initPoiSearch() {
        mPoiSearch = PoiSearch.newInstance();
        OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
            // Not found clears the map, redraws the centre marker and leaves the list as it was.
            // Success also redraws the marker and replaces the list.
            // An ambiguous keyword only toasts the suggested cities. Any other error code is
            // ignored.
            public void onGetPoiResult(PoiResult result) {
                //获取POI检索结果
                if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                    mBaiduMap.clear();
                    // The null check skips the redraw until onMapLoaded has drawn the first
                    // marker.
                    if (mMarkerF != null) initOverlay();
                    showToast("未找到结果");
                    return;
                }
                if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                    // This list becomes the adapter's data as it is.
                    List<PoiInfo> poiInfos = result.getAllPoi();
                    mBaiduMap.clear();
                    if (mMarkerF != null) initOverlay();
                    initAdapter(poiInfos);
                    return;
                }
                if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {
                    //当输入关键字在本市没有找到，但在其他城市找到时，返回包含该关键字信息的城市列表
                    String strInfo = "在";
                    // With two suggested cities A and B the toast reads "在A,B,找到结果"; each name is
                    // followed by a comma.
                    for (CityInfo cityInfo : result.getSuggestCityList()) {
                        strInfo += cityInfo.city;
                        strInfo += ",";
                    }
                    strInfo += "找到结果";

                    showToast(strInfo);
                }
            }

            public void onGetPoiDetailResult(PoiDetailResult result) {
                //获取Place详情页检索结果
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

            }
        };

        mPoiSearch.setOnGetPoiSearchResultListener(poiListener);
    }

    private void initAdapter(List<PoiInfo> mDatas) {
        // Runs again for each successful search, so each result gets a new layout manager and
        // adapter in place of the old ones.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        CommonAdapter poiAdapter = new CommonAdapter<PoiInfo>(mContext, R.layout.item_poi_info_list, mDatas) {
            @Override
            protected void convert(ViewHolder holder, PoiInfo poiInfo, int position) {
                holder.setText(R.id.name_tv, poiInfo.name);
                holder.setText(R.id.address_tv, poiInfo.address);
                // Only the row at expandPosition shows its selected_item view.
                holder.getView(R.id.selected_item).setVisibility(position == expandPosition ? View.VISIBLE : View.GONE);
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Marks this row, then clears the overlays and redraws the centre marker
                        // before the map moves.
                        togglePosition(position);

                        mBaiduMap.clear();
                        initOverlay();

                        // The move to the POI at zoom 19 ends in onMapStatusChangeFinish, which
                        // stores that point's coordinates and fills the address label, so tapping
                        // a row chooses the upload point.
                        MapStatusUpdate msu2 = MapStatusUpdateFactory.newLatLngZoom(poiInfo.getLocation(), 19);
                        mBaiduMap.animateMapStatus(msu2);
                    }
                });
            }
        };
        poiInfoCommonAdapter = poiAdapter;
        recyclerView.setAdapter(poiAdapter);
    }

    /**
     * Example: with row 0 selected, tapping row 2 refreshes row 0, sets expandPosition to 2 and
     * refreshes row 2. Tapping row 2 again sets it to -1 and refreshes row 2, which hides its
     * marker.
     */
    public void togglePosition(int position) {

        final int oldPosition = expandPosition;
        if (oldPosition != position) {
            //这里可以精确的刷新某条item
            poiInfoCommonAdapter.notifyItemChanged(oldPosition);
            expandPosition = position;
        } else {
            //再次点击已展开的条目时收起
            expandPosition = -1;
        }
        //这里可以精确的刷新某条item
        poiInfoCommonAdapter.notifyItemChanged(position);
    }

    private void initBaiduMap() {

        mBaiduMap = mMapView.getMap();//获取地图
        mBaiduMap.setMyLocationEnabled(true);//设置为可定位
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);//设置地图模式：普通地图

        mLocationClient = new LocationClient(getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // Fixes come back as bd09ll latitude and longitude, the same values that are then put on
        // the map and uploaded.
        option.setCoorType("bd09ll");//设置坐标类型

        // A span of 0 asks the client for a single fix rather than periodic updates.
        option.setScanSpan(0);
        // Address data is needed because each fix's city becomes mCityStr.
        option.setIsNeedAddress(true);//返回地址信息
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式：高精度

        mLocationClient.setLocOption(option);
        MyLocationListener myListener = new MyLocationListener();
        mLocationClient.registerLocationListener(myListener);
        mLocationClient.start();

        // The marker is drawn only once the map has loaded, because initOverlay needs a map status
        // and a projection.
        mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {//初始化一个绘制点的方法
            @Override
            public void onMapLoaded() {
                initOverlay();
            }
        });

        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // Moves that finish before onMapLoaded has drawn the marker are ignored, so they
                // neither store coordinates nor fetch an address.
                if (mMarkerF == null)
                    return;

                // A new GeoCoder is made for each finished pan and destroyed once it answers. The
                // address text updates later, after the coordinates below are already stored.
                final GeoCoder geoCoder = GeoCoder.newInstance();
                geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                    @Override
                    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

                    }

                    @Override
                    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {

                        String address = reverseGeoCodeResult.getAddress();

                        currentLocation_tv.setText(address);
                        geoCoder.destroy();
                    }
                });
                geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(mapStatus.target.latitude, mapStatus.target.longitude)));

                longitudeStr = String.valueOf(mapStatus.target.longitude);
                latitudeStr = String.valueOf(mapStatus.target.latitude);

                // getTransformationPoint is non-null here because initOverlay sets
                // mScreenCenterPoint before mMarkerF, and mMarkerF was checked above.
                mMarkerF.setAnimation(getTransformationPoint());
                mMarkerF.startAnimation();
            }
        });
    }

    @Override
    protected void onResume() {
        // Map view lifecycle calls are passed on so the map pauses and resumes with the screen.
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {

        // Stops location updates and releases the map and search objects. mMapView is then set to
        // null, so a fix that arrives late returns early in MyLocationListener.
        mLocationClient.stop();
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mPoiSearch.destroy();
        if (null != mMarkerF) {
            mMarkerF.cancelAnimation();
            mMarkerF.remove();
        }

        mMapView = null;

        super.onDestroy();
    }

    private Animation getTransformationPoint() {

        Transformation mTransformationAnimation = null;

        if (mScreenCenterPoint != null) {
            //标记先上移50像素，再回到屏幕中心
            Point startPoint = mScreenCenterPoint;
            // Example: a centre at (540, 960) hops to (540, 910) and back within the 500 ms
            // duration.
            Point midPoint = new Point(mScreenCenterPoint.x, mScreenCenterPoint.y - 50);
            mTransformationAnimation = new Transformation(startPoint, midPoint, startPoint);
            mTransformationAnimation.setDuration(500);
            mTransformationAnimation.setRepeatMode(Animation.RepeatMode.RESTART);// 设置重新开始
            mTransformationAnimation.setRepeatCount(1);// 重复1次
            mTransformationAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart() {
                }

                @Override
                public void onAnimationRepeat() {
                }

                @Override
                public void onAnimationEnd() {
                }

                @Override
                public void onAnimationCancel() {
                }
            });
        }
        // This is null only when initOverlay has not yet set mScreenCenterPoint.
        return mTransformationAnimation;
    }

    //定位回调监听
    public class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {

            // mMapView is null after onDestroy, so fixes arriving then change nothing.
            if (bdLocation == null || mMapView == null)
                return;

            String addrStr = bdLocation.getAddrStr();
            String country = bdLocation.getCountry();
            String province = bdLocation.getProvince();
            String city = bdLocation.getCity();
            String district = bdLocation.getDistrict();
            String street = bdLocation.getStreet();

            mCityStr = city;

            double latitude = bdLocation.getLatitude();
            double longitude = bdLocation.getLongitude();

            LatLng ll = new LatLng(latitude, longitude);
            MapStatusUpdate msu2 = MapStatusUpdateFactory.newLatLngZoom(ll, 19);
            mBaiduMap.animateMapStatus(msu2);

            // These stay the upload point until a finished map move overwrites them.
            latitudeStr = String.valueOf(latitude);
            longitudeStr = String.valueOf(longitude);

            // Uses the city name as keyword and asks for the first page of up to 10 results within
            // 30 metres of the fix; the answer replaces the list through the POI listener.
            PoiNearbySearchOption option = new PoiNearbySearchOption().keyword(mCityStr)
                    .location(ll)
                    .pageNum(0)
                    .pageCapacity(10)
                    .radius(30);
            mPoiSearch.searchNearby(option);

            // The animation above has already started; on the first fix the status is also set at
            // once, so the map sits on the fix without waiting for the animation.
            if (isFirstLoc) {
                isFirstLoc = false;

                MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(ll, 19);
                System.out.println("33333333333333333");
                mBaiduMap.setMapStatus(u);
            }
        }
    }

    /**
     * The binding class routes confirm_btn clicks to this method.
     */
    @OnClick({R.id.confirm_btn})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.confirm_btn) {
            // Posts whatever coordinates are stored at this moment; they are null if neither a fix
            // nor a finished map move has arrived.
            new UpdateWdLocation().execute();
        }
    }

    /**
     * Posts the chosen coordinates for wdId, with gps_source and is_sync sent as fixed values. A
     * thrown exception returns false with the error text as message. A respCode of 0 returns
     * true with the success text; any other code returns false with the error text.
     */
    class UpdateWdLocation extends AsyncTask<Void, Void, Boolean> {
        /**
         * Set in doInBackground and shown as the toast in onPostExecute.
         */
        String message = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog opened here is closed in onPostExecute or onCancelled.
            showDialog();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            Map<String, Object> params = new HashMap<>();
            params.put("id", wdId);
            params.put("longitude", longitudeStr);
            params.put("latitude", latitudeStr);
            params.put("gps_source", "2");
            params.put("is_sync", "5");

            String url = GlobalFunction.getBaseUrl(1) + "map/updateWdLonLat";

            Log.e("url====>", url);

            String jsonString = "";
            Object parsed;
            try {
                jsonString = WebServiceHandler.appPost(url, params);

                Log.e("jsonString====>", jsonString);

                // Any network or parse exception goes to the catch below.
                parsed = JSON.parse(jsonString);
            } catch (Exception ex) {
                message = "发生了某些未知的错误";
                ex.printStackTrace();
                return false;
            }

            // A reply that is not a JSON object, or that has no columns object, counts as failure
            // with the error text.
            JSONObject data = parsed instanceof JSONObject ? ((JSONObject) parsed).getJSONObject("columns") : null;
            if (data == null) {
                message = "发生了某些未知的错误";
                return false;
            }

            // getIntValue gives 0 when respCode is absent, so a columns object without it is
            // treated as success.
            int respCode = data.getIntValue("respCode");

            if (respCode == 0) {
                message = "上传成功";
            } else {
                message = "发生了某些未知的错误";
            }

            return respCode == 0;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            dimissDialog();
            // On true, which only a respCode of 0 gives, the screen closes with RESULT_OK; on
            // false it stays open.
            if (result) {
                setResult(RESULT_OK);
                finish();
                showToast(message);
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
}
