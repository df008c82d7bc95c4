/*
 * Sends order requests to the pay server and hands the result back on the main thread. createOrder
 * and queryOrder each build a JSON body and pass it to post. post appends the path to the
 * MAGIC_PAY_SERVER_URL setting, sends the body on a new worker thread and reads the reply. It then
 * posts exactly one listener callback through a Handler on the main looper. The class keeps no
 * state, so concurrent requests are independent and may finish in any order.
 */
package com.prirara.pay.core.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.prirara.pay.core.channel.PayParams;
import com.prirara.pay.util.PayLogger;
import com.prirara.pay.util.PaySettings;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Orders at the pay server (setting MAGIC_PAY_SERVER_URL): POST JSON to /order/create and
 * /order/query off the main thread; the answer is posted back to the main thread.
 */
public class PayHttpClient {

    static final String TAG = "PayHttpClient";

    /**
     * Code given when the server cannot be reached or its answer cannot be read.
     */
    public static final int ERROR_NETWORK = -2;

    /**
     * Both callbacks run on the main thread, and each request ends in exactly one of them.
     */
    public interface Listener {
        /**
         * The server answered with code 0.
         */
        void onAnswer(JSONObject answer);

        /**
         * code is the server's "code" field when the HTTP status is 200, the HTTP status itself
         * otherwise, or ERROR_NETWORK on an exception; msg is the server's "msg", the raw error
         * body, or the exception text.
         */
        void onFailed(int code, String msg);
    }

    /**
     * Creates the order; the answer carries payUrl (WECHAT, ALIPAY) or qrContent (WECHAT_NATIVE, 111).
     */
    public static void createOrder(Context context, PayParams params, Listener listener) {
        JSONObject body = new JSONObject();
        // A failing put is only logged, so the order is still posted with the fields put before
        // it; Android's org.json leaves a key out when its value is null.
        try {
            body.put("key", params.key);
            body.put("appKey", params.appKey);
            body.put("channel", params.channel);
            body.put("orderId", params.orderId);
            body.put("devOrderId", params.devOrderId);
            body.put("productId", params.productId);
            body.put("productName", params.productName);
            body.put("productDesc", params.productDesc);
            body.put("price", params.price);
            body.put("extra", params.extra);
            body.put("notifyUrl", params.notifyUrl);
            body.put("platform", params.platform);
        } catch (JSONException e) {
            PayLogger.log(TAG, "[createOrder] " + e);
        }
        post(context, "/order/create", body, listener);
    }

    /**
     * Asks the state of the order; the answer carries paid.
     */
    public static void queryOrder(Context context, String orderId, Listener listener) {
        JSONObject body = new JSONObject();
        try {
            body.put("orderId", orderId);
        } catch (JSONException e) {
            PayLogger.log(TAG, "[queryOrder] " + e);
        }
        post(context, "/order/query", body, listener);
    }

    private static void post(Context context, String path, final JSONObject body, final Listener listener) {
        final String url = PaySettings.getString(context, PaySettings.SERVER_URL) + path;
        // The Handler is bound to the main looper, so the callbacks reach the main thread whatever
        // thread called createOrder or queryOrder.
        final Handler handler = new Handler(Looper.getMainLooper());
        PayLogger.log(TAG, "[post] " + url + " " + body);
        // Each request gets its own new thread; nothing pools or orders them.
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code;
                String msg;
                JSONObject answer = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // Connect and read each wait at most 10 seconds; a timeout is an exception,
                    // and the catch below turns it into ERROR_NETWORK.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    OutputStream out = connection.getOutputStream();
                    // The bytes are UTF-8 to match the charset named in the Content-Type header.
                    out.write(body.toString().getBytes("UTF-8"));
                    out.close();
                    code = connection.getResponseCode();
                    // For any status other than 200, the error stream is read instead; it can be
                    // null, and then read gives "" as msg.
                    msg = read(code == HttpURLConnection.HTTP_OK ? connection.getInputStream() : connection.getErrorStream());
                    connection.disconnect();
                    // Example: a 200 reply of {"code":0} leads to onAnswer; {"code":3,"msg":"x"}
                    // leads to onFailed(3, "x"); {} gives code -2 with msg ""; a 500 leads to
                    // onFailed(500, error body). A 200 body that is not JSON throws and becomes
                    // ERROR_NETWORK.
                    if (code == HttpURLConnection.HTTP_OK) {
                        answer = new JSONObject(msg);
                        code = answer.optInt("code", ERROR_NETWORK);
                        msg = answer.optString("msg");
                    }
                } catch (Exception e) {
                    code = ERROR_NETWORK;
                    msg = e.toString();
                }
                // The results are copied into final locals so the main-thread Runnable can capture
                // them.
                final int resultCode = code;
                final String resultMsg = msg;
                final JSONObject resultAnswer = answer;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        PayLogger.log(TAG, "[answer] " + url + " code=" + resultCode + ",msg=" + resultMsg);
                        // Only code 0 counts as success; resultAnswer is non-null here because
                        // code 0 can only come from a parsed 200 reply.
                        if (resultCode == 0) {
                            listener.onAnswer(resultAnswer);
                        } else {
                            listener.onFailed(resultCode, resultMsg);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Copies the whole stream in 4096-byte chunks, closes it and decodes the bytes as UTF-8; a
     * null stream gives "".
     */
    private static String read(InputStream in) throws java.io.IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
