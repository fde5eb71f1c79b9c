/*
 * Stand-in for the app's two backends (not served here): the shop portal and the three order
 * platforms, in one plain-Java HTTP server (the JDK's com.sun.net.httpserver) on 127.0.0.1.
 *
 * Paths, as GlobalProfile builds them once the setting "weltalor.server" re-points its URLs:
 *   /portal/mobile/shop/...   the shop portal (GlobalProfile.m_baseUrl): *.do, form field "params"
 *                             (also inside multipart uploads) = JSON.toJSONString(map), reply JsonResponse;
 *   /cyyApp/ /kyxApp/ /xcmApp/ the order platforms (GlobalFunction.getBaseUrl(1..3)): JSON bodies,
 *                             replies wrapped as {"columns":{...}};
 *   /cyy/ /kyx/ /xcm/ and /    images (getBaseUrl(4..6), "/cyyApp/../cyy/" normalised) and other
 *                             GlobalProfile.m_restUrl paths: uploads are served back from here.
 *
 * The setting: start() binds the port named by the system property "weltalor.server" when it is set,
 * else a free port, and then sets the property to its base URL ("http://127.0.0.1:PORT/").
 * GlobalProfile reads the property once, in its static block (once per class loader; Robolectric may
 * reuse one across test classes), so start the server before GlobalProfile is loaded; later starts
 * in the same JVM bind the same port again and the URLs stay right.
 *
 * Endpoints: one registration each (portal(path, handler), platform(path, handler), route(path, handler)),
 * grouped in *Endpoints classes that register() below calls. Handlers run one at a time (under the
 * store's lock), read the request from Req, change the tables of Store and return a reply
 * (Reply helpers; a String is sent as is, byte[] as a file, anything else as JSON).
 */
package com.weltalor.server;

import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StandInServer {

    /** 门户路径前缀，同 GlobalProfile.m_baseUrl 的路径 */
    public static final String PORTAL = "/portal/mobile/shop/";
    /** 三个接单平台的路径前缀（GlobalFunction.getBaseUrl 1..3），键是 Req.platform */
    public static final String[] PLATFORMS = {"cyy", "kyx", "xcm"};

    /** 处理一个接口：返回 Reply 的 JSON、String 原样、byte[] 文件 */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    private final Store store;
    private final Map<String, Handler> routes = new HashMap<>();
    private HttpServer http;
    private ExecutorService executor;
    private String baseUrl;

    /** 用种子文件（见 Store.seedFile）建表 */
    public StandInServer() {
        this(Store.fromSeed());
    }

    public StandInServer(Store store) {
        this.store = store;
        register();
    }

    /** 各组接口在这里登记 */
    private void register() {
        AccountEndpoints.register(this);
        VersionEndpoints.register(this);
        MemberEndpoints.register(this);
        RemindEndpoints.register(this);
        StockEndpoints.register(this);
        OrderPlatformEndpoints.register(this);
        PlatformFitterEndpoints.register(this);
        OfficeEndpoints.register(this);
        OrderEndpoints.register(this);
    }

    public Store store() {
        return store;
    }

    /** 门户接口，path 相对 m_baseUrl，如 "member/resetPassWord.do" */
    public void portal(String path, Handler handler) {
        routes.put(PORTAL + path, handler);
    }

    /** 接单平台接口，三个平台都登记，path 如 "user/login"；Req.platform 说明是哪个 */
    public void platform(String path, Handler handler) {
        for (String p : PLATFORMS) {
            routes.put("/" + p + "App/" + path, handler);
        }
    }

    /** 其它绝对路径（m_restUrl 下），如 "/portal/appVersion/version.properties" */
    public void route(String absolutePath, Handler handler) {
        routes.put(absolutePath, handler);
    }

    /** 启动并设置 weltalor.server，返回基准地址 "http://127.0.0.1:PORT/" */
    public synchronized String start() throws IOException {
        int port = 0;
        String set = System.getProperty("weltalor.server");
        if (set != null && !set.isEmpty()) {
            port = Math.max(URI.create(set).getPort(), 0);
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::exchange);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.start();
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        System.setProperty("weltalor.server", baseUrl);
        return baseUrl;
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
        }
    }

    public String baseUrl() {
        return baseUrl;
    }

    private void exchange(HttpExchange ex) throws IOException {
        try {
            // "/cyyApp/../cyy/a.jpg" -> "/cyy/a.jpg"
            String path = ex.getRequestURI().normalize().getPath();
            byte[] body;
            try (InputStream in = ex.getRequestBody()) {
                body = in.readAllBytes();
            }
            Req req = new Req(path, platformOf(path), ex.getRequestURI().getRawQuery(),
                    ex.getRequestHeaders().getFirst("Content-Type"), body);
            Handler handler = routes.get(path);
            Object reply;
            synchronized (store) {
                if (handler != null) {
                    reply = handler.handle(req);
                } else {
                    reply = store.upload(uploadKey(path));
                }
            }
            if (reply == null) {
                System.err.println("stand-in server: no endpoint for " + ex.getRequestMethod() + " " + path);
                send(ex, 404, "text/plain; charset=utf-8",
                        ("no stand-in endpoint: " + path).getBytes(StandardCharsets.UTF_8));
            } else if (reply instanceof byte[]) {
                send(ex, 200, contentType(path), (byte[]) reply);
            } else {
                String text = reply instanceof String ? (String) reply : JSON.toJSONString(reply);
                send(ex, 200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String platformOf(String path) {
        for (String p : PLATFORMS) {
            if (path.startsWith("/" + p + "App/")) return p;
        }
        return null;
    }

    /** 图片地址 /cyy/KEY、/kyx/KEY、/xcm/KEY、/KEY 都指向上传的 KEY */
    private static String uploadKey(String path) {
        for (String p : PLATFORMS) {
            if (path.startsWith("/" + p + "/")) return path.substring(p.length() + 2);
        }
        return path.substring(1);
    }

    private static String contentType(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".png")) return "image/png";
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
        if (p.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** 单独运行：打印基准地址，直到进程结束 */
    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer();
        System.out.println(server.start());
        Thread.currentThread().join();
    }
}
