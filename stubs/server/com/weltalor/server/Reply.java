/*
 * Part of the backend stand-in (see StandInServer): reply shapes the app's callers parse.
 * Portal (attribute/JsonResponse): {"retCode":"success"|"fail","retMsg":..,"retData":..,"retDesc":"<json>","count":n};
 * callers check retCode "success", show retMsg, cast retData (JSONArray/JSONObject/String) or
 * JSON.parseObject(retDesc).
 * Platforms: {"columns":{"respCode":0 (success),"respDesc":..,...}}; records inside are wrapped as
 * {"columns":{...}} too.
 */
package com.weltalor.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public final class Reply {

    private Reply() {
    }

    /** 门户成功，retData 可为 null */
    public static JSONObject ok(String msg, Object retData) {
        JSONObject r = new JSONObject(true);
        r.put("retCode", "success");
        r.put("retMsg", msg);
        r.put("retData", retData);
        return r;
    }

    /** 门户成功，数据放在 retDesc（JSON 字符串） */
    public static JSONObject okDesc(String msg, Object desc) {
        JSONObject r = ok(msg, null);
        r.put("retDesc", JSONObject.toJSONString(desc));
        return r;
    }

    /** 门户列表：retData 为本页，count 为总数 */
    public static JSONObject list(List<?> pageRows, int count) {
        JSONObject r = ok("查询成功", pageRows);
        r.put("count", count);
        return r;
    }

    /** 门户列表：请求的那一页，count 为总数 */
    public static JSONObject page(Req req, List<JSONObject> rows) {
        return list(req.page(rows), rows.size());
    }

    /** 门户失败，retMsg 为提示 */
    public static JSONObject fail(String msg) {
        JSONObject r = new JSONObject(true);
        r.put("retCode", "fail");
        r.put("retMsg", msg);
        return r;
    }

    /** {"columns": inner} */
    public static JSONObject columns(JSONObject inner) {
        JSONObject r = new JSONObject(true);
        r.put("columns", inner);
        return r;
    }

    /** 每行包成 {"columns": row} */
    public static JSONArray columnsList(List<JSONObject> rows) {
        JSONArray a = new JSONArray();
        for (JSONObject row : rows) a.add(columns(row));
        return a;
    }

    /** 平台成功：{"columns":{"respCode":0,"respDesc":"成功", ...extra}} */
    public static JSONObject platformOk(JSONObject extra) {
        JSONObject inner = new JSONObject(true);
        inner.put("respCode", 0);
        inner.put("respDesc", "成功");
        if (extra != null) inner.putAll(extra);
        return columns(inner);
    }

    /** 平台失败：{"columns":{"respCode":1,"respDesc":desc}} */
    public static JSONObject platformFail(String desc) {
        JSONObject inner = new JSONObject(true);
        inner.put("respCode", 1);
        inner.put("respDesc", desc);
        return columns(inner);
    }
}
