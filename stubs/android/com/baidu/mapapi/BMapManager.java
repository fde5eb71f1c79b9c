/* Stand-in for the Baidu map SDK's BMapManager (not served here): getContext() gives the app's
   Application, found through ActivityThread.currentApplication() (works on devices and Robolectric). */
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

    public static Context getContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("no Application", e);
        }
    }
}
