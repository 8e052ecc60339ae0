/*
 * Part of the stand-in for Choco's backend (stubs/server): payments. An order to pay (a recharge, or an
 * order of the user's) gets WeChat or Alipay parameters; WeChat's and Alipay's stand-ins report a paid one
 * to /pay/notify/..., which applies it: a recharge raises the balance and logs it, an order becomes paid.
 * Also the wallet, its logs and withdrawals.
 */
package com.bradavo.server;

import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.UUID;

class PayRoutes {
    private final ChocoServer server;
    /** What a paid payment of another kind than recharge or order does, by kind. */
    private final java.util.Map<String, java.util.function.Consumer<JsonObject>> effects = new java.util.HashMap<>();

    void onPaid(String kind, java.util.function.Consumer<JsonObject> effect) {
        effects.put(kind, effect);
    }

    PayRoutes(ChocoServer server) {
        this.server = server;
        server.route("GET", "/choco-upms/user/wallet/(\\d+)", call -> {
            JsonObject user = server.user(call.path(1));
            if (user == null) return call.fail(404, "用户不存在");
            JsonObject wallet = new JsonObject();
            wallet.add("babaCoin", user.get("babaCoin"));
            wallet.add("babaBean", user.get("babaBean"));
            return Call.ok(wallet);
        });
        server.route("GET", "/choco-upms/user/(babaCoinLog|babaBeanLog)/list/(\\d+)/(\\d+)/(\\d+)", call -> {
            String list = call.path(1).equals("babaCoinLog") ? "coinLogs" : "beanLogs";
            return Call.ok(ChocoServer.page(server.rows(list, "userId", call.path(2)), "createTime", call.pathInt(3), call.pathInt(4)));
        });
        server.route("POST", "/choco-order/order/recharge/(wxpay|alipay)/(\\d+)/([0-9.]+)", call -> {
            JsonObject user = server.user(call.path(2));
            double amount = Double.parseDouble(call.path(3));
            if (user == null || amount <= 0) return call.fail(400, "充值金额有误");
            return Call.ok(pay(call, call.path(1), "recharge", user, amount, 0));
        });
        // the cashier: an unpaid order of any kind, paid by WeChat (parameters as a JSON text) or Alipay
        server.route("POST", "/choco-order/order/chargePal/manualPay/(wxpay|alipay)/(\\d+)", call -> {
            JsonObject order = server.row("orders", "orderId", call.path(2));
            if (order == null || !order.get("orderStatus").getAsString().equals("未支付")) return call.fail(400, "订单无需支付");
            Object params = pay(call, call.path(1), "order", server.user(order.get("userId")), order.get("payMoney").getAsDouble(), order.get("orderId").getAsLong());
            return Call.ok(params.toString());
        });
        server.route("POST", "/choco-upms/withdraw/wxpay/(\\d+)/([0-9.]+)", call -> {
            JsonObject user = server.user(call.path(1));
            double amount = Double.parseDouble(call.path(2));
            if (user == null || amount <= 0 || amount > user.get("babaCoin").getAsDouble()) return call.fail(400, "提现金额有误");
            user.addProperty("babaCoin", user.get("babaCoin").getAsDouble() - amount);
            log(user, "提现", "wd" + server.nextId(), amount, 2).addProperty("payType", 1);
            JsonObject answer = new JsonObject();
            answer.add("babaCoin", user.get("babaCoin"));
            return Call.ok(answer);
        });
        // the old API: a recharge order by vipId and token
        server.route("POST", "/choco-/vip/recharge", call -> {
            JsonObject user = call.param("vipId") == null ? null : server.user(call.param("vipId"));
            if (user == null) return Call.result(0, "请先登录", "");
            return Call.result(1, "success", pay(call, "alipay", "recharge", user, Double.parseDouble(call.param("amount")), 0));
        });
        server.route("POST", "/pay/notify/wxpay/(\\w+)", call -> paid(call.path(1)));
        server.route("POST", "/pay/notify/alipay", call ->
                "TRADE_SUCCESS".equals(call.param("trade_status")) ? paid(call.param("out_trade_no")) : "fail");
    }

    /** A pending payment, and the channel's parameters for it (orderId: the order paid, or the device of a lease). */
    Object pay(Call call, String channel, String kind, JsonObject user, double amount, long orderId) throws Exception {
        String tradeNo = "T" + server.nextId();
        JsonObject payment = new JsonObject();
        payment.addProperty("tradeNo", tradeNo);
        payment.addProperty("kind", kind);
        payment.add("userId", user.get("userId"));
        payment.addProperty("amount", amount);
        payment.addProperty("orderId", orderId);
        payment.addProperty("paid", false);
        payment.addProperty("payType", channel.equals("wxpay") ? 1 : 2);
        server.data.getAsJsonArray("payments").add(payment);
        if (channel.equals("alipay")) {
            String method = kind.equals("lease") ? "alipay.fund.auth.order.app.freeze" : "alipay.trade.app.pay";
            String order = "app_id=" + server.data.getAsJsonObject("alipay").get("app_id").getAsString()
                    + "&method=" + method + "&out_trade_no=" + tradeNo + "&total_amount=" + amount
                    + "&notify_url=" + call.base() + "/pay/notify/alipay";
            // This stub signs the order string with a hex MD5 of itself. Alipay's app payment
            // expects the business fields inside biz_content, along with charset, sign_type,
            // timestamp and version, signed with the merchant's RSA or RSA2 private key.
            return order + "&sign=" + md5(order);
        }
        JsonObject wx = server.data.getAsJsonObject("wechat");
        JsonObject params = new JsonObject();
        params.add("appid", wx.get("appid"));
        params.add("partnerid", wx.get("partnerid"));
        params.addProperty("prepayid", tradeNo);
        params.addProperty("package", "Sign=WXPay");
        params.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
        params.addProperty("timestamp", String.valueOf(ChocoServer.now()));
        // This stub signs the JSON text of the parameters. WeChat Pay's app parameters are signed
        // over their key=value pairs sorted by key, joined with & and followed by the merchant
        // key, then hashed as uppercase MD5 or HMAC-SHA256.
        params.addProperty("sign", md5(params.toString()));
        return params;
    }

    /** Applies a payment the channel reports paid, once. */
    private String paid(String tradeNo) {
        JsonObject payment = server.row("payments", "tradeNo", tradeNo);
        if (payment == null) return "fail";
        if (payment.get("paid").getAsBoolean()) return "success";
        payment.addProperty("paid", true);
        JsonObject user = server.user(payment.get("userId"));
        double amount = payment.get("amount").getAsDouble();
        if (effects.containsKey(payment.get("kind").getAsString())) {
            effects.get(payment.get("kind").getAsString()).accept(payment);
        } else if (payment.get("kind").getAsString().equals("recharge")) {
            user.addProperty("babaCoin", user.get("babaCoin").getAsDouble() + amount);
            log(user, "充值", tradeNo, amount, 1).add("payType", payment.get("payType"));
        } else {
            JsonObject order = server.row("orders", "orderId", payment.get("orderId"));
            order.addProperty("orderStatus", "已完成");
            order.addProperty("payTime", ChocoServer.now());
            if (order.get("kind").getAsString().equals("chargePal")) {
                // the app that borrowed hears of it, as the station reports it
                JsonObject note = new JsonObject();
                note.addProperty("type", "paySuccess");
                note.addProperty("orderId", order.get("orderId").getAsString());
                note.add("batteryId", order.get("batteryId"));
                server.publishToUser(order.get("userId"), note);
            }
        }
        return "success";
    }

    private JsonObject log(JsonObject user, String source, String orderId, double amount, int type) {
        JsonObject row = new JsonObject();
        row.add("userId", user.get("userId"));
        row.addProperty("source", source);
        row.addProperty("orderId", orderId);
        row.addProperty("amount", amount);
        row.addProperty("createTime", ChocoServer.now());
        row.addProperty("type", type);
        server.data.getAsJsonArray("coinLogs").add(row);
        return row;
    }

    static String md5(String text) throws Exception {
        return new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))).toString(16);
    }
}
