/* Stand-in for the Baidu map SDK's Marker (not served here): nothing is drawn, so it has nothing to animate. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.animation.Animation;

public class Marker {

    Marker() {
    }

    public void setAnimation(Animation animation) {
    }

    public void startAnimation() {
    }

    public void cancelAnimation() {
    }

    public void remove() {
    }
}
