/*
 * Part of the stand-in for Choco's backend (stubs/server): the user's orders (power bank and screen), their
 * details, feedback, free accounts on devices, and the old API's trade records.
 */
package com.bradavo.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class OrderRoutes {
    /** The stored state of a recharge or withdrawal, at the index of the old API's status code. */
    private static final List<String> TRADE_STATUS = Arrays.asList("创建成功", "支付成功", "已拒绝", "审核中", "已到账");

    OrderRoutes(ChocoServer server) {
        server.route("GET", "/choco-order/order/(chargePal|dominateScreen)/list/(\\d+)/(\\d+)/(\\d+)", call -> {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject order : server.rows("orders", "userId", call.path(2))) {
                if (order.get("kind").getAsString().equals(call.path(1))) mine.add(order);
            }
            return Call.ok(ChocoServer.page(mine, "orderId", call.pathInt(3), call.pathInt(4)));
        });
        server.route("GET", "/choco-order/order/(chargePal|dominateScreen)/info/(\\d+)", call -> {
            JsonObject order = server.row("orders", "orderId", call.path(2));
            if (order == null || !order.get("kind").getAsString().equals(call.path(1))) return call.fail(404, "订单不存在");
            return Call.ok(order);
        });
        server.route("POST", "/choco-upms/user/feedback/(\\d+)", call -> {
            JsonObject feedback = call.json();
            if (feedback.get("content").getAsString().isEmpty()) return call.fail(400, "内容不能为空");
            feedback.addProperty("userId", call.pathInt(1));
            feedback.addProperty("time", ChocoServer.now());
            list(server, "feedback").add(feedback);
            return Call.ok("提交成功");
        });
        server.route("GET", "/choco-upms/user/freeAccount/list/(\\d+)/(\\d+)/(\\d+)", call -> {
            List<JsonObject> open = new ArrayList<>();
            for (JsonObject account : server.rows("freeAccounts", "userId", call.path(1))) {
                if (!account.get("status").getAsString().equals("end")) open.add(account);
            }
            return Call.ok(ChocoServer.page(open, "time", call.pathInt(2), call.pathInt(3)));
        });
        server.route("POST", "/choco-upms/user/freeAccount/apply/(\\d+)/([^/]+)/(\\d+)", call -> {
            JsonObject device = server.row("devices", "deviceId", call.path(3));
            if (device == null || !device.get("deviceNo").getAsString().equals(call.path(2))) return call.fail(400, "设备不存在");
            for (JsonObject account : server.rows("freeAccounts", "userId", call.path(1))) {
                if (account.get("deviceId").getAsString().equals(call.path(3)) && !account.get("status").getAsString().equals("end")) {
                    return call.fail(400, "已申请过该设备");
                }
            }
            JsonObject account = new JsonObject();
            account.addProperty("freeAccountId", String.valueOf(server.nextId()));
            account.addProperty("userId", call.pathInt(1));
            account.add("deviceId", device.get("deviceId"));
            account.add("deviceNo", device.get("deviceNo"));
            account.add("deviceName", device.get("deviceName"));
            account.addProperty("status", "checking");
            account.addProperty("time", ChocoServer.now());
            list(server, "freeAccounts").add(account);
            return Call.ok("等待代理审核");
        });
        server.route("DELETE", "/choco-upms/user/freeAccount/(\\d+)/(\\d+)", call -> {
            JsonObject account = server.row("freeAccounts", "freeAccountId", call.path(2));
            if (account == null || !account.get("userId").getAsString().equals(call.path(1))) return call.fail(404, "账户不存在");
            account.addProperty("status", "end");
            return Call.ok("终止成功");
        });
        // the old API: recharge (type 1) or withdrawal (type 2) records of vipId, answered with code 1
        server.route("POST", "/choco-/vip/tradeList", call -> {
            if (server.user(call.param("vipId")) == null) return Call.result(0, "请先登录", null);
            String source = "2".equals(call.param("type")) ? "提现" : "充值";
            List<JsonObject> trades = new ArrayList<>();
            for (JsonObject log : server.rows("coinLogs", "userId", call.param("vipId"))) {
                if (!log.get("source").getAsString().equals(source)) continue;
                JsonObject trade = new JsonObject();
                trade.add("id", log.get("orderId"));
                String status = log.has("status") ? log.get("status").getAsString() : source.equals("充值") ? "支付成功" : "已到账";
                trade.addProperty("status", TRADE_STATUS.indexOf(status));
                trade.add("outTradeNo", log.get("orderId"));
                trade.addProperty("amount", log.get("amount").getAsString());
                trade.add("payTime", log.get("createTime"));
                trade.add("ctime", log.get("createTime"));
                trade.add("payType", log.get("payType"));
                trade.addProperty("tradeType", source.equals("充值") ? 1 : 2);
                trade.addProperty("vipId", log.get("userId").getAsLong());
                trades.add(trade);
            }
            return Call.result(1, "success", ChocoServer.page(trades, "ctime", Integer.parseInt(call.param("page")), Integer.parseInt(call.param("size"))));
        });
    }

    static JsonArray list(ChocoServer server, String name) {
        if (!server.data.has(name)) server.data.add(name, new JsonArray());
        return server.data.getAsJsonArray(name);
    }
}
