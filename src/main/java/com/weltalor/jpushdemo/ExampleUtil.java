/*
 * String helper with one blank check, so "  " counts as empty.
 */
package com.weltalor.jpushdemo;

/**
 * 推送消息用到的小工具
 */
public class ExampleUtil {

    /**
     * null、空串或只有空白时为 true
     */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
