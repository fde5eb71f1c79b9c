/*
 * Part of the backend stand-in (see StandInServer): one request, read the way the app sends it.
 * params holds, in one JSON object: the query string (WebServiceHandler.get), the form fields, and the
 * form field "params" unpacked (post, imagePost: VerifyUtils.assembleParamStr = JSON.toJSONString(map),
 * so nested beans arrive as JSON strings: use obj()/arr()), or the JSON body (appPost).
 * Multipart file parts ("file", "files") are in files.
 */
package com.weltalor.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds one flat params object per request: the query string first, then a form, multipart or
 * JSON body chosen by Content-Type. A form field named params that holds an object is merged in,
 * later keys overwrite earlier ones, and parts with a filename go to files.
 */
public class Req {

    /** 上传的文件部分 */
    public static class Upload {
        public final String field;
        public final String fileName;
        public final byte[] data;

        Upload(String field, String fileName, byte[] data) {
            this.field = field;
            this.fileName = fileName;
            this.data = data;
        }
    }

    /** 规范化后的路径，如 "/portal/mobile/shop/member/resetPassWord.do" */
    public final String path;
    /** "cyy" / "kyx" / "xcm"，门户请求为 null */
    public final String platform;
    public final JSONObject params = new JSONObject();
    public final List<Upload> files = new ArrayList<>();
    /** 原始请求体（UTF-8） */
    public final String body;

    Req(String path, String platform, String rawQuery, String contentType, byte[] body) {
        this.path = path;
        this.platform = platform;
        this.body = new String(body, StandardCharsets.UTF_8);
        form(rawQuery);
        String type = contentType == null ? "" : contentType.toLowerCase();
        if (type.startsWith("application/x-www-form-urlencoded")) {
            form(this.body);
        } else if (type.startsWith("multipart/form-data")) {
            multipart(contentType, body);
        } else if (type.startsWith("application/json") && this.body.trim().startsWith("{")) {
            params.putAll(JSON.parseObject(this.body));
        }
    }

    public String str(String key) {
        return params.getString(key);
    }

    public int intOr(String key, int def) {
        String v = params.getString(key);
        return v == null || v.trim().isEmpty() ? def : Integer.parseInt(v.trim());
    }

    /** 门户列表请求的那一页：page 从 1 起，limit 为 0 或没有时不分页 */
    public <T> List<T> page(List<T> rows) {
        return Store.page(rows, intOr("page", 1), intOr("limit", 0));
    }

    /** 对象参数：JSON 字符串或已是对象 */
    public JSONObject obj(String key) {
        Object v = params.get(key);
        if (v == null || v instanceof JSONObject) return (JSONObject) v;
        return JSON.parseObject(v.toString());
    }

    /** 数组参数：JSON 字符串或已是数组 */
    public JSONArray arr(String key) {
        Object v = params.get(key);
        if (v == null || v instanceof JSONArray) return (JSONArray) v;
        return JSON.parseArray(v.toString());
    }

    private void field(String name, String value) {
        if ("params".equals(name) && value.trim().startsWith("{")) {
            params.putAll(JSON.parseObject(value));
        } else {
            params.put(name, value);
        }
    }

    private void form(String raw) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
            String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8);
            field(k, v);
        }
    }

    /** multipart/form-data：有 filename 的部分进 files，其余当表单字段 */
    private void multipart(String contentType, byte[] body) {
        String boundary = contentType.replaceFirst("(?i).*boundary=\"?([^\";]+)\"?.*", "$1");
        byte[] delim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        // A CRLF is put in front of the body so the first boundary matches the same CRLF, dashes
        // and boundary delimiter as later ones. Parsing ends at the closing delimiter, or at a
        // part with no blank line after its headers.
        byte[] all = new byte[body.length + 2];
        all[0] = '\r';
        all[1] = '\n';
        System.arraycopy(body, 0, all, 2, body.length);
        int at = indexOf(all, delim, 0);
        while (at >= 0) {
            int start = at + delim.length;
            if (start + 1 < all.length && all[start] == '-' && all[start + 1] == '-') break;
            start += 2; // CRLF
            int headEnd = indexOf(all, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(all, delim, headEnd);
            if (headEnd < 0 || next < 0) break;
            String head = new String(all, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(all, headEnd + 4, next);
            String name = head.replaceFirst("(?is).*\\bname=\"([^\"]*)\".*", "$1");
            if (head.matches("(?is).*\\bfilename=\".*")) {
                String fileName = head.replaceFirst("(?is).*\\bfilename=\"([^\"]*)\".*", "$1");
                files.add(new Upload(name, fileName, data));
            } else {
                field(name, new String(data, StandardCharsets.UTF_8));
            }
            at = next;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
