/*
 * Wraps a portal reply in one envelope: a code string, a message, a payload of any type T, a
 * description string and a list count. It does not build or check the payload; callers set
 * whichever fields the reply needs.
 */
package com.weltalor.attribute;

import java.io.Serializable;

/**
 * 门户接口的统一返回
 */
public class JsonResponse<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    /** "success" 为成功 */
    private String retCode;

    private String retMsg;

    /** JSONObject、JSONArray 或字符串 */
    private T retData;

    /** JSON 字符串 */
    private String retDesc;

    /** 列表总数 */
    private int count;

    public String getRetCode() {
        return retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }

    public T getRetData() {
        return retData;
    }

    public void setRetData(T retData) {
        this.retData = retData;
    }

    public String getRetDesc() {
        return retDesc;
    }

    public void setRetDesc(String retDesc) {
        this.retDesc = retDesc;
    }

    /**
     * count is a primitive int, so a response that never sets it reports 0 rather than null.
     */
    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
