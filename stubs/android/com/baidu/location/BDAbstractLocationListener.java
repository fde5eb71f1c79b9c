/* Stand-in for the Baidu location SDK's listener (not served here): the stand-in client never calls it. */
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation bdLocation);
}
