/*
 * Stand-in for the Alipay SDK (com.alipay.sdk.app), which needs the Alipay app: a payment answers unpaid
 * (resultStatus 6001) unless a test's own call setPaid(true) says otherwise; a paid one is first reported
 * to the order's notify_url, as Alipay's server does, then answers 9000.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static boolean paid;

    public PayTask(Activity activity) {
    }

    /** For tests only: whether the next payments succeed. */
    public static void setPaid(boolean answer) {
        paid = answer;
    }

    /** The "k=v&…" fields of an order or auth string. */
    static Map<String, String> fields(String info) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : info.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) fields.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return fields;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> order = fields(orderInfo);
        Map<String, String> result = new HashMap<>();
        if (!paid || !order.containsKey("out_trade_no")) {
            result.put("resultStatus", "6001");
            result.put("memo", "用户中途取消");
            result.put("result", "");
            return result;
        }
        String form = "trade_status=TRADE_SUCCESS&out_trade_no=" + URLEncoder.encode(order.get("out_trade_no"), StandardCharsets.UTF_8)
                + "&total_amount=" + order.get("total_amount");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(order.get("notify_url")).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            connection.getResponseCode();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        result.put("resultStatus", "9000");
        result.put("memo", "");
        // Alipay answers under "<method with _>_response"
        result.put("result", "{\"" + order.get("method").replace('.', '_') + "_response\":{\"code\":\"10000\",\"out_trade_no\":\""
                + order.get("out_trade_no") + "\"}}");
        return result;
    }
}
