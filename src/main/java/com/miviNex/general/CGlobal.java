/*
 * Holds the static state the scan screens share and persists part of it in SharedPreferences: run
 * mode and zoom index in one file, the ROI polygon in another. The load methods fill the static
 * fields and the save methods write them back, so callers change the fields and then save.
 */
package com.miviNex.general;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PointF;

import com.carOCR.RecogEngine;
import com.carOCR.RecogResult;
import com.weltalor.activities.business.ScanActivity;

import java.util.Vector;

/**
 * 车牌扫描各界面共用的全局数据：设置、识别区域(ROI)、识别结果、ROI 设置用的图像。
 */
public class CGlobal {
    /**
     * 发布版
     */
    public static final int PRODUCT_VER = 1;

    // 设置保存在 "option_data" 里（ScanActivity 也把缩放系数 "zoom_index" 写在这里）
    private static final String OPTION_DATA = "option_data";
    private static final String KEY_RUN_MODE = "run_mode";
    private static final String KEY_ZOOM_INDEX = "zoom_index";
    // 识别区域多边形的顶点
    private static final String ROI_DATA = "roi_data";

    /**
     * 当前的扫描界面
     */
    public static ScanActivity g_scanActivity;
    /**
     * 识别引擎
     */
    public static RecogEngine myEngine = new RecogEngine();
    /**
     * 最近一次的识别结果
     */
    public static RecogResult g_RecogResult;
    /**
     * 拍下的当前预览画面，给 ROI 设置界面画多边形用
     */
    public static Bitmap g_bmpOriginal;
    /**
     * 识别区域多边形（g_bmpOriginal 上的坐标），null 表示没有设置
     */
    public static Vector<PointF> g_polygon;
    /**
     * 相机缩放系数，-1 表示没有保存过
     */
    public static int g_nCameraZoomFactor = -1;
    /**
     * 运行模式 Defines.RUMMODE_*
     */
    public static int g_runMode = Defines.RUMMODE_RECOG;

    /**
     * Missing keys give the recognition mode and -1 for no saved zoom.
     */
    public static void loadOptionData(Context context) {
        SharedPreferences sp = context.getSharedPreferences(OPTION_DATA, Context.MODE_PRIVATE);
        g_runMode = sp.getInt(KEY_RUN_MODE, Defines.RUMMODE_RECOG);
        g_nCameraZoomFactor = sp.getInt(KEY_ZOOM_INDEX, -1);
    }

    public static void saveOptionData(Context context) {
        context.getSharedPreferences(OPTION_DATA, Context.MODE_PRIVATE)
                .edit()
                .putInt(KEY_RUN_MODE, g_runMode)
                .putInt(KEY_ZOOM_INDEX, g_nCameraZoomFactor)
                .apply();
    }

    /**
     * Points are stored as a count plus keys x0, y0, x1, y1 and so on; a missing or zero count
     * gives a null polygon.
     */
    public static void loadRoiData(Context context) {
        SharedPreferences sp = context.getSharedPreferences(ROI_DATA, Context.MODE_PRIVATE);
        int count = sp.getInt("count", 0);
        if (count == 0) {
            g_polygon = null;
            return;
        }
        g_polygon = new Vector<>();
        for (int i = 0; i < count; i++) {
            g_polygon.add(new PointF(sp.getFloat("x" + i, 0), sp.getFloat("y" + i, 0)));
        }
    }

    public static void saveRoiData(Context context) {
        // Cleared first so points from an earlier, longer polygon do not remain; e.g. saving 3
        // points after 5 drops x3, y3, x4 and y4.
        SharedPreferences.Editor editor = context.getSharedPreferences(ROI_DATA, Context.MODE_PRIVATE)
                .edit()
                .clear();
        // A null polygon leaves the file empty and an empty vector writes count 0; both load back
        // as null.
        if (g_polygon != null) {
            editor.putInt("count", g_polygon.size());
            for (int i = 0; i < g_polygon.size(); i++) {
                editor.putFloat("x" + i, g_polygon.get(i).x);
                editor.putFloat("y" + i, g_polygon.get(i).y);
            }
        }
        // apply writes in the background, so the call returns before the data is on disk.
        editor.apply();
    }

    /**
     * 清除识别区域（并清掉保存的）
     */
    public static void clearRoi(Context context) {
        g_polygon = null;
        saveRoiData(context);
    }
}
