/*
 * Application subclass that exposes itself through a static getter and keeps a few values for the
 * whole process: a first flag starting true, an int kind, a list and a string map. The list and
 * map are handed out by reference, so one caller's edits are seen by all.
 */
package com.weltalor.base;

import android.app.Application;

import com.blankj.utilcode.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用类：保存几个全局共享的状态（是否在首页、平台类型、已选商品、已选优惠券）。
 */
public class MyApplication extends Application {
    /**
     * Set in onCreate; getMyApplication returns null before that.
     */
    private static MyApplication myApplication;
    private boolean first = true;
    private int kind;
    private List<Object> boughtList = new ArrayList<>();
    private Map<String, String> selectMap = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        myApplication = this;
        // Initialized here so the utility library has the application context from process start.
        Utils.init(this);
    }

    public static MyApplication getMyApplication() {
        return myApplication;
    }

    public boolean isFirst() {
        return first;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }

    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public List<Object> getBoughtList() {
        return boughtList;
    }

    @SuppressWarnings("unchecked")
    public void setBoughtList(List<?> boughtList) {
        // Keeps the caller's list itself, not a copy; the unchecked cast only changes the static
        // type.
        this.boughtList = (List<Object>) boughtList;
    }

    public Map<String, String> getSelectMap() {
        return selectMap;
    }

    public void setSelectMap(Map<String, String> selectMap) {
        this.selectMap = selectMap;
    }
}
