/* Stand-in for the Baidu map SDK's Projection (not served here): the stand-in map never hands one out. */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {

    private Projection() {
    }

    public Point toScreenLocation(LatLng latLng) {
        return null;
    }
}
