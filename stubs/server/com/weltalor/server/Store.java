/*
 * Part of the backend stand-in (see StandInServer): the in-memory tables and the uploads.
 *
 * Tables are lists of JSONObject rows keyed by table name, filled from the seed file:
 * a JSON object {"tableName": [rows...], ...}. The seed file is the system property "weltalor.seed"
 * when set, else stubs/server/seed.json relative to the working directory (the project root, where
 * Maven runs the tests and the start runner). Each Store reads the seed afresh, so a new
 * StandInServer starts from the seed.
 *
 * Rows handed out are the live rows: change them in place to update. Ids compare as strings
 * (1 and "1" are the same id); a saved row without an id gets the next free number.
 */
package com.weltalor.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.alibaba.fastjson.util.TypeUtils;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;

public class Store {

    private final Map<String, List<JSONObject>> tables = new LinkedHashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();

    /** 种子文件：weltalor.seed，否则工程根目录下的 stubs/server/seed.json */
    public static File seedFile() {
        return new File(System.getProperty("weltalor.seed", "stubs/server/seed.json"));
    }

    public static Store fromSeed() {
        try {
            File f = seedFile();
            return fromJson(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("seed file not readable: " + seedFile().getAbsolutePath(), e);
        }
    }

    public static Store fromJson(String seedJson) {
        Store store = new Store();
        JSONObject seed = JSON.parseObject(seedJson);
        for (String name : seed.keySet()) {
            JSONArray rows = seed.getJSONArray(name);
            for (int i = 0; i < rows.size(); i++) {
                store.table(name).add(rows.getJSONObject(i));
            }
        }
        return store;
    }

    /** 表（没有则建空表） */
    public List<JSONObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** 按条件查找，顺序同表 */
    public List<JSONObject> find(String table, Predicate<JSONObject> filter) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : table(table)) {
            if (filter.test(row)) out.add(row);
        }
        return out;
    }

    public JSONObject get(String table, Object id) {
        for (JSONObject row : table(table)) {
            if (sameId(row.get("id"), id)) return row;
        }
        return null;
    }

    /** 有 id 且已存在：合并字段更新；否则插入（无 id 时分配新 id）。返回表里的行 */
    public JSONObject save(String table, JSONObject row) {
        JSONObject old = row.get("id") == null ? null : get(table, row.get("id"));
        if (old != null) {
            old.putAll(row);
            return old;
        }
        JSONObject added = new JSONObject(new LinkedHashMap<>(row));
        if (added.get("id") == null) added.put("id", nextId(table));
        table(table).add(added);
        return added;
    }

    public boolean delete(String table, Object id) {
        return table(table).removeIf(row -> sameId(row.get("id"), id));
    }

    public int nextId(String table) {
        int max = 0;
        for (JSONObject row : table(table)) {
            try {
                max = Math.max(max, Integer.parseInt(String.valueOf(row.get("id"))));
            } catch (NumberFormatException ignored) {
            }
        }
        return max + 1;
    }

    /** 条件：字段值（按字符串比较）等于 value；value 为 null 或空串时不筛选 */
    public static Predicate<JSONObject> eq(String field, Object value) {
        if (value == null || "".equals(String.valueOf(value))) return row -> true;
        return row -> String.valueOf(value).equals(String.valueOf(row.get(field)));
    }

    /** 分页：page 从 1 开始，limit <= 0 时不分页 */
    public static <T> List<T> page(List<T> rows, int page, int limit) {
        if (limit <= 0) return rows;
        int from = Math.max(page - 1, 0) * limit;
        if (from >= rows.size()) return new ArrayList<>();
        return new ArrayList<>(rows.subList(from, Math.min(from + limit, rows.size())));
    }

    /** 存一个上传文件，返回相对键 "upload/N_name"，可从 基准地址 + 键（或图片前缀 + 键）取回 */
    public String putUpload(String fileName, byte[] data) {
        String safe = fileName == null ? "file" : fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        String key = "upload/" + (uploads.size() + 1) + "_" + safe;
        uploads.put(key, data);
        return key;
    }

    public byte[] upload(String key) {
        return uploads.get(key);
    }

    /** 行是请求所在门店（shopId）的；请求没带 shopId 时不筛选 */
    public static boolean sameShop(JSONObject row, Req req) {
        return eq("shopId", req.str("shopId")).test(row);
    }

    /** 字段值含有 key（字段为 null 时不含） */
    public static boolean has(JSONObject row, String field, String key) {
        return row.getString(field) != null && row.getString(field).contains(key);
    }

    public static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    public static JSONObject first(List<JSONObject> rows) {
        return rows.isEmpty() ? null : rows.get(0);
    }

    public static JSONObject orEmpty(JSONObject o) {
        return o == null ? new JSONObject() : o;
    }

    /** 两位小数的金额，空为 null */
    public static BigDecimal money(Object v) {
        BigDecimal b = TypeUtils.castToBigDecimal(v);
        return b == null ? null : b.setScale(2, RoundingMode.HALF_UP);
    }

    /** 现在，"yyyy-MM-dd HH:mm:ss" */
    public static String now() {
        return time(System.currentTimeMillis());
    }

    /** 毫秒或日期文字 → "yyyy-MM-dd HH:mm:ss"（文字原样），null → "" */
    public static String time(Object v) {
        if (v == null) return "";
        if (!(v instanceof Number)) return v.toString();
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(((Number) v).longValue()));
    }

    /** 毫秒或日期文字 → "yyyy-MM-dd"，null → null */
    public static String day(Object v) {
        String t = time(v);
        return t.length() < 10 ? null : t.substring(0, 10);
    }

    private static boolean sameId(Object a, Object b) {
        return a != null && b != null && Objects.equals(String.valueOf(a), String.valueOf(b));
    }
}
