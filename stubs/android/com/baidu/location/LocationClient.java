/* Stand-in for the Baidu location SDK's LocationClient (not served here; no location service is
   rebuilt): start() locates nothing, so the listener gets no fix. */
package com.baidu.location;

import android.content.Context;
import android.util.Log;

public class LocationClient {

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
    }

    public void start() {
        Log.w("LocationClient", "定位服务未接入，不会有定位结果");
    }

    public void stop() {
    }
}
