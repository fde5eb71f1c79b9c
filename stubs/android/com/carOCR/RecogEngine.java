/* Stand-in for the licensed native plate-recognition engine (not served here; the engine is not
   rebuilt): it has no licence and no native code, recognises nothing and says so. */
package com.carOCR;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

public class RecogEngine {
    private static final String TAG = "RecogEngine";

    /** 授权用的设备码：没有授权，返回空 */
    public static String doGetDeviceKey(Context context) {
        Log.w(TAG, "车牌识别引擎未接入，无设备码");
        return "";
    }

    public static String doGetDeviceKeyNew(Context context) {
        return "";
    }

    /** 识别一帧预览（NV21）：引擎未接入，认不出车牌，返回 null */
    public RecogResult recogPlate(byte[] nv21, int width, int height) {
        Log.w(TAG, "车牌识别引擎未接入，无法识别");
        return null;
    }

    /** 最近识别的图像：从未识别，返回 null */
    public Bitmap getRecgBitmap() {
        return null;
    }
}
