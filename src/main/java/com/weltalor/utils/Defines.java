package com.weltalor.utils;

/**
 * 全局常量
 */
public class Defines {
    /**
     * 日志标签
     */
    public static final String APP_LOG_TITLE = "weltalor";
}
