/* Stand-in for the JPush push SDK (not served here; no push service is rebuilt): the device is
   never registered, so the registration id is empty. */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static String getRegistrationID(Context context) {
        return "";
    }
}
