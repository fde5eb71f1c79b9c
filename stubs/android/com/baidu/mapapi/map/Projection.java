/* Stand-in for the Baidu map SDK's Projection (not served here): the map centre sits at the middle of the MapView,
   BaiduMap.DEGREES_PER_PIXEL apart per pixel. */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {
    private final LatLng mCentre;
    private final int mWidth;
    private final int mHeight;

    Projection(LatLng centre, int width, int height) {
        mCentre = centre;
        mWidth = width;
        mHeight = height;
    }

    public Point toScreenLocation(LatLng latLng) {
        double d = BaiduMap.DEGREES_PER_PIXEL;
        return new Point((int) Math.round(mWidth / 2.0 + (latLng.longitude - mCentre.longitude) / d),
                (int) Math.round(mHeight / 2.0 - (latLng.latitude - mCentre.latitude) / d));
    }
}
