package com.miviNex.general;

/**
 * 车牌扫描用的常量
 */
public class Defines {
    /**
     * 运行模式：只识别
     */
    public static final int RUMMODE_RECOG = 0;
    /**
     * 运行模式：识别并可录像（扫描界面显示录像按钮）
     */
    public static final int RUMMODE_RECORD = 1;
}
