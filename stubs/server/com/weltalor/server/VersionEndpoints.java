/*
 * Part of the backend stand-in (see StandInServer): the app's version check and the update package.
 * The newest row of table "appVersions" (highest versionCode) is the released version; its package is
 * served at the update URL (GlobalProfile.m_updateCheckResUrl's path) as a zip built from that row.
 */
package com.weltalor.server;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Comparator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class VersionEndpoints {

    /** 安装包地址，同 GlobalProfile.m_updateCheckResUrl 的路径 */
    static final String APK_PATH = "portal/appVersion/portal.apk";

    private VersionEndpoints() {
    }

    static void register(StandInServer server) {
        Store store = server.store();

        // MainActivity：retData 为最新版本（AppVersion），下载地址指向本服务
        server.portal("getNewestVersion.do", req -> {
            JSONObject newest = newest(store);
            if (newest == null) return Reply.fail("没有版本信息");
            JSONObject version = new JSONObject(newest);
            version.put("downloadUrl", server.baseUrl() + APK_PATH);
            version.put("dowloadLink", server.baseUrl() + APK_PATH);
            return Reply.ok("查询成功", version);
        });

        // UpdateService 下载最新版本的安装包
        server.route("/" + APK_PATH, req -> {
            JSONObject newest = newest(store);
            return newest == null ? null : apk(newest);
        });
    }

    private static JSONObject newest(Store store) {
        return store.table("appVersions").stream()
                .max(Comparator.comparingInt(row -> row.getIntValue("versionCode"))).orElse(null);
    }

    /** 安装包：zip 里放版本说明 */
    private static byte[] apk(JSONObject version) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            ZipEntry entry = new ZipEntry("version.json");
            entry.setTime(0); // 同一版本每次下载的字节相同
            zip.putNextEntry(entry);
            zip.write(version.toJSONString().getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }
}
