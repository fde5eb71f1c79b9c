/* Stand-in for the Baidu map SDK's BaiduMap (not served here; map rendering is not rebuilt): the map
   never loads, so it has no status or projection, never calls its callbacks and ignores moves. */
package com.baidu.mapapi.map;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus mapStatus);

        void onMapStatusChangeStart(MapStatus mapStatus, int reason);

        void onMapStatusChange(MapStatus mapStatus);

        void onMapStatusChangeFinish(MapStatus mapStatus);
    }

    BaiduMap() {
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setMapType(int mapType) {
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
    }

    /** 地图未加载：null */
    public MapStatus getMapStatus() {
        return null;
    }

    /** 地图未加载：null */
    public Projection getProjection() {
        return null;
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
}
