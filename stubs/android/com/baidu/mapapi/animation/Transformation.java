/* Stand-in for the Baidu map SDK's Transformation animation (not served here): never runs. */
package com.baidu.mapapi.animation;

import android.graphics.Point;

public class Transformation extends Animation {

    public Transformation(Point... points) {
    }
}
