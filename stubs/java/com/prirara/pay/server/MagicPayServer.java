/*
 * Stand-in for the MagicPay pay server (the billing service behind MagicSDK): a small HTTP server on
 * loopback that keeps orders in memory. POST <base>/order/create takes the order as JSON and answers
 * {code:0, orderId, payUrl | qrContent} (qrContent for the QR platforms WECHAT_NATIVE and 111), both
 * the URL of the order's payment page GET <base>/page?orderId=..; POST <base>/order/query answers
 * {code:0, orderId, paid}.
 * Every order is unpaid unless a test's own call markPaid(orderId) marks it paid.
 */
package com.prirara.pay.server;

import android.util.Log;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class MagicPayServer {

    private static final String TAG = "MagicPayServer";

    /**
     * Set by main: outside an Android host the calls are printed to stdout.
     */
    private static boolean stdout;

    private final HttpServer server;
    private final Map<String, JSONObject> orders = new ConcurrentHashMap<>();
    private final Set<String> paid = ConcurrentHashMap.newKeySet();

    private MagicPayServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                MagicPayServer.this.handle(exchange);
            }
        });
        server.start();
    }

    /**
     * Starts the server on loopback at the port of the MAGIC_PAY_SERVER_URL setting.
     */
    public static MagicPayServer start(int port) throws IOException {
        log("[start] port=" + port);
        return new MagicPayServer(port);
    }

    public void stop() {
        log("[stop]");
        server.stop(0);
    }

    /**
     * Marks the order paid (a test's own call).
     */
    public void markPaid(String orderId) {
        log("[markPaid] " + orderId);
        paid.add(orderId);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.endsWith("/order/create")) {
                JSONObject order = new JSONObject(read(exchange.getRequestBody()));
                log("[create] " + order);
                String orderId = order.getString("orderId");
                orders.put(orderId, order);
                String base = "http://" + exchange.getRequestHeaders().getFirst("Host")
                        + path.substring(0, path.length() - "/order/create".length());
                String page = base + "/page?orderId=" + URLEncoder.encode(orderId, "UTF-8")
                        + "&platform=" + order.optString("platform") + "&price=" + order.optInt("price");
                JSONObject answer = new JSONObject();
                answer.put("code", 0);
                answer.put("orderId", orderId);
                String platform = order.optString("platform");
                answer.put("WECHAT_NATIVE".equals(platform) || "111".equals(platform) ? "qrContent" : "payUrl", page);
                send(exchange, 200, "application/json", answer.toString());
            } else if (path.endsWith("/order/query")) {
                String orderId = new JSONObject(read(exchange.getRequestBody())).getString("orderId");
                log("[query] " + orderId);
                JSONObject answer = new JSONObject();
                answer.put("code", 0);
                answer.put("orderId", orderId);
                answer.put("paid", paid.contains(orderId));
                send(exchange, 200, "application/json", answer.toString());
            } else if (path.endsWith("/page")) {
                String query = exchange.getRequestURI().getRawQuery();
                String orderId = query == null ? "" : URLDecoder.decode(query.replaceAll("^orderId=([^&]*).*$", "$1"), "UTF-8");
                log("[page] " + orderId);
                JSONObject order = orders.get(orderId);
                if (order == null) {
                    send(exchange, 404, "text/plain", "no such order");
                } else {
                    send(exchange, 200, "text/html; charset=utf-8", "<html><body>" + order.optString("productName")
                            + " " + order.optInt("price") / 100f + " (" + orderId + ")</body></html>");
                }
            } else {
                send(exchange, 404, "text/plain", "not found");
            }
        } catch (Exception e) {
            log("[error] " + path + " " + e);
            send(exchange, 400, "application/json", "{\"code\":400,\"msg\":\"" + e.getClass().getSimpleName() + "\"}");
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static void log(String msg) {
        if (stdout) {
            System.out.println(TAG + " " + msg);
        } else {
            Log.d(TAG, msg);
        }
    }

    /**
     * Runs the server on its own: java -cp <classes>:<android-all jar> com.prirara.pay.server.MagicPayServer 18090
     */
    public static void main(String[] args) throws IOException {
        stdout = true;
        start(args.length > 0 ? Integer.parseInt(args[0]) : 18090);
    }
}
