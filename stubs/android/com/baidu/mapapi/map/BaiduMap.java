/* Stand-in for the Baidu map SDK's BaiduMap (not served here; map rendering is not rebuilt): a map without tiles. It
   counts as loaded as soon as the load callback is set, keeps a centre (MapStatus.target, Beijing at first) and a
   projection of it onto its MapView, and a drag on the view pans the centre and reports it to the status listener as
   the SDK does for a pan. Programmatic moves (setMapStatus, animateMapStatus) are ignored. */
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;

    /** 一像素对应的经纬度（约 19 级） */
    static final double DEGREES_PER_PIXEL = 0.00001;

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapStatusChangeListener {
        /** 手势引起的移动 */
        int REASON_GESTURE = 1;

        void onMapStatusChangeStart(MapStatus mapStatus);

        void onMapStatusChangeStart(MapStatus mapStatus, int reason);

        void onMapStatusChange(MapStatus mapStatus);

        void onMapStatusChangeFinish(MapStatus mapStatus);
    }

    private final MapView mView;
    private MapStatus mStatus = new MapStatus(new LatLng(39.915, 116.404));
    private OnMapStatusChangeListener mListener;

    BaiduMap(MapView view) {
        mView = view;
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setMapType(int mapType) {
    }

    /** 没有图块要加载：设好回调就在主线程报加载完 */
    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapLoaded();
            }
        });
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        mListener = listener;
    }

    public MapStatus getMapStatus() {
        return mStatus;
    }

    public Projection getProjection() {
        return new Projection(mStatus.target, mView.getWidth(), mView.getHeight());
    }

    public Marker addOverlay(MarkerOptions options) {
        return new Marker();
    }

    public void clear() {
    }

    public void animateMapStatus(MapStatusUpdate update) {
    }

    public void setMapStatus(MapStatusUpdate update) {
    }

    /** 手指按下：开始拖动 */
    void panStart() {
        if (mListener != null) mListener.onMapStatusChangeStart(mStatus, OnMapStatusChangeListener.REASON_GESTURE);
    }

    /** 手指移动 dx、dy 像素：地图跟着走，中心反向移动 */
    void panBy(float dx, float dy) {
        LatLng c = mStatus.target;
        mStatus = new MapStatus(new LatLng(c.latitude + dy * DEGREES_PER_PIXEL, c.longitude - dx * DEGREES_PER_PIXEL));
        if (mListener != null) mListener.onMapStatusChange(mStatus);
    }

    /** 手指抬起：拖动结束 */
    void panEnd() {
        if (mListener != null) mListener.onMapStatusChangeFinish(mStatus);
    }
}
