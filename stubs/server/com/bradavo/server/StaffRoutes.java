/*
 * Part of the stand-in for Choco's backend (stubs/server): what an agent sees of its staff, orders and
 * records. Its agents are the agents whose parentId it is, its managers the managers whose parentId it is
 * (the devices given to a manager are in its "deviceIds"). The free accounts applied for on the agent's own
 * devices, which only that agent may approve, refuse or end. The orders on its devices and on those of its
 * agents, filtered by agent name, time (seconds) and state. Its income (coinLogs with a "kind") and its
 * withdrawals (coinLogs "提现", "已到账" unless their "status" says otherwise).
 */
package com.bradavo.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

class StaffRoutes {
    private static final List<String> ACCOUNT = Arrays.asList("checking", "using", "refused", "end");
    private static final List<String> ACCOUNT_SHOWN = Arrays.asList("审核中", "使用中", "已拒绝", "已终止");
    /** The app's state filter (全部 / 已完成 / 租借中 / 未支付 / 已取消) and its status codes, by kind. */
    private static final List<String> ORDER_FILTER = Arrays.asList("", "已完成", "使用中", "未支付", "已取消");
    private static final List<String> BANK_STATUS = Arrays.asList("", "未支付", "已完成", "使用中", "订单异常", "退款中", "已退款", "已取消");
    private static final List<String> SCREEN_STATUS = Arrays.asList("", "未支付", "已完成", "发布中", "审核中", "已退款");
    private static final List<String> WITHDRAWAL = Arrays.asList("total", "checking", "success", "refused");
    private static final List<String> WITHDRAWAL_SHOWN = Arrays.asList("", "审核中", "已到账", "已拒绝");

    StaffRoutes(ChocoServer server) {
        server.route("GET", "/choco-upms/user/agent/list/(\\d+)", call -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject user : server.rows("users", "parentId", call.path(1))) {
                if (!user.get("type").getAsString().equals("agent")) continue;
                JsonObject row = new JsonObject();
                row.add("name", user.get("nickname"));
                row.add("phone", user.get("mobile"));
                row.addProperty("agent", server.rows("users", "parentId", user.get("userId")).size());
                row.addProperty("dervice", server.rows("devices", "agentId", user.get("userId")).size());
                row.add("share", user.get("share"));
                rows.add(row);
            }
            return Call.ok(rows);
        });
        server.route("GET", "/choco-upms/user/manager/list/(\\d+)", call -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject manager : managers(server, call.path(1))) {
                JsonObject row = new JsonObject();
                row.addProperty("id", manager.get("userId").getAsString());
                row.add("name", manager.get("nickname"));
                row.add("phone", manager.get("mobile"));
                row.addProperty("dervice", manager.has("deviceIds") ? manager.getAsJsonArray("deviceIds").size() : 0);
                rows.add(row);
            }
            return Call.ok(rows);
        });
        // the agent's own devices, each with the manager it is given to ("" when none)
        server.route("GET", "/choco-device/device/manager/list/(\\d+)", call -> {
            List<JsonObject> rows = new ArrayList<>();
            List<JsonObject> managers = managers(server, call.path(1));
            for (JsonObject device : server.rows("devices", "agentId", call.path(1))) {
                String manager = "";
                for (JsonObject m : managers) {
                    if (m.has("deviceIds") && m.getAsJsonArray("deviceIds").contains(device.get("deviceId"))) manager = m.get("userId").getAsString();
                }
                JsonObject row = new JsonObject();
                row.addProperty("device_id", device.get("deviceId").getAsString());
                row.add("device_sn", device.get("deviceNo"));
                row.add("device_name", device.get("deviceName"));
                row.addProperty("advertis_num", server.rows("ads", "deviceId", device.get("deviceId")).size());
                row.addProperty("administra_id", manager);
                row.addProperty("click", !manager.isEmpty());
                rows.add(row);
            }
            return Call.ok(rows);
        });
        server.route("GET", "/choco-upms/user/freeAccount/agent/list/(total|checking|using|refused|end)/(\\d+)/(\\d+)/(\\d+)", call -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement element : server.data.getAsJsonArray("freeAccounts")) {
                JsonObject account = element.getAsJsonObject();
                JsonObject device = server.row("devices", "deviceId", account.get("deviceId"));
                String status = account.get("status").getAsString();
                if (device.get("agentId").getAsInt() != call.pathInt(2) || !call.path(1).equals("total") && !call.path(1).equals(status)) continue;
                JsonObject row = new JsonObject();
                row.addProperty("id", account.get("freeAccountId").getAsInt());
                row.add("userName", server.user(account.get("userId")).get("nickname"));
                row.add("avatar", server.user(account.get("userId")).get("avatar"));
                row.addProperty("status", ACCOUNT_SHOWN.get(ACCOUNT.indexOf(status)));
                row.add("deviceNo", device.get("deviceNo"));
                row.add("agentName", server.user(device.get("agentId")).get("nickname"));
                row.add("time", account.get("time"));
                rows.add(row);
            }
            return Call.ok(ChocoServer.page(rows, "time", call.pathInt(3), call.pathInt(4)));
        });
        server.route("PUT", "/choco-upms/user/freeAccount/manage/(\\d+)/(\\d+)", call -> {
            JsonObject account = server.row("freeAccounts", "freeAccountId", call.path(2));
            String status = call.json().get("status").getAsString();
            if (account == null || !ACCOUNT.contains(status)) return call.fail(404, "账户不存在");
            if (server.row("devices", "deviceId", account.get("deviceId")).get("agentId").getAsInt() != call.pathInt(1)) return call.fail(403, "没有此设备管理权限");
            account.addProperty("status", status);
            return Call.ok("修改成功");
        });
        server.route("GET", "/choco-order/order/agent/(chargePal|dominateScreen)/list/(\\d+)/(\\d+)/(\\d+)", call -> {
            boolean bank = call.path(1).equals("chargePal");
            String agent = call.param("agent");
            long start = Long.parseLong(call.param("start"));
            long end = Long.parseLong(call.param("end"));
            String state = ORDER_FILTER.get(Integer.parseInt(call.param("status")));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject order : server.rows("orders", "kind", call.path(1))) {
                JsonObject owner = server.user(server.row("devices", "deviceNo", order.get("deviceNo").getAsString()).get("agentId"));
                boolean mine = owner.get("userId").getAsInt() == call.pathInt(2) || owner.has("parentId") && owner.get("parentId").getAsInt() == call.pathInt(2);
                long time = order.get(bank ? "borrowTime" : "startTime").getAsLong();
                String status = order.get("orderStatus").getAsString();
                if (!mine || !agent.isEmpty() && !owner.get("nickname").getAsString().equals(agent) || start != 0 && time < start
                        || end != 0 && time > end || !state.isEmpty() && !state.equals(status)) continue;
                JsonObject row = new JsonObject();
                row.add("id", order.get("orderId"));
                row.addProperty("order_sn", order.get("orderId").getAsString());
                row.addProperty("order_status", String.valueOf((bank ? BANK_STATUS : SCREEN_STATUS).indexOf(status)));
                row.addProperty("pay_price", order.get("payMoney").getAsString());
                row.addProperty("pay_time", time(order.get("payTime")));
                if (bank) {
                    row.addProperty("code_id", order.get("batteryId").getAsString());
                    row.addProperty("order_time", time(order.get("borrowTime")));
                    row.addProperty("price_str", order.get("chargePalPrice").getAsString() + "元/" + order.get("chargePalTime").getAsString() + "分钟");
                } else {
                    row.addProperty("device_total", order.get("deviceNum").getAsString());
                    row.add("message", order.get("content"));
                    row.add("image", order.get("materialList"));
                }
                rows.add(row);
            }
            return Call.ok(ChocoServer.page(rows, "id", call.pathInt(3), call.pathInt(4)));
        });
        server.route("GET", "/choco-upms/user/income/list/(chargePal|dominateScreen|advertising)/(total|income|expense)/(\\d+)", call -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject log : server.rows("coinLogs", "userId", call.path(3))) {
                int type = log.get("type").getAsInt();
                if (!log.has("kind") || !log.get("kind").getAsString().equals(call.path(1))
                        || call.path(2).equals("income") && type != 1 || call.path(2).equals("expense") && type != 2) continue;
                JsonObject row = new JsonObject();
                row.add("pay_source", server.row("devices", "deviceNo", log.get("deviceNo").getAsString()).get("deviceName"));
                row.add("order_sn", log.get("orderId"));
                row.addProperty("pay_price", log.get("amount").getAsString());
                row.addProperty("pay_time", time(log.get("createTime")));
                row.addProperty("pay_type", type);
                row.add("createTime", log.get("createTime"));
                rows.add(row);
            }
            return Call.ok(ChocoServer.page(rows, "createTime", 1, rows.size()));
        });
        server.route("GET", "/choco-upms/withdraw/list/(total|checking|success|refused)/(\\d+)", call -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject log : server.rows("coinLogs", "userId", call.path(2))) {
                String status = log.has("status") ? log.get("status").getAsString() : "已到账";
                if (!log.get("source").getAsString().equals("提现") || !call.path(1).equals("total") && !WITHDRAWAL_SHOWN.get(WITHDRAWAL.indexOf(call.path(1))).equals(status)) continue;
                JsonObject row = new JsonObject();
                row.addProperty("price", log.get("amount").getAsString());
                row.addProperty("time", time(log.get("createTime")));
                row.addProperty("type", status.equals("已到账") ? 0 : 1);
                row.add("createTime", log.get("createTime"));
                rows.add(row);
            }
            return Call.ok(ChocoServer.page(rows, "createTime", 1, rows.size()));
        });
    }

    private static List<JsonObject> managers(ChocoServer server, String agentId) {
        List<JsonObject> managers = new ArrayList<>();
        for (JsonObject user : server.rows("users", "parentId", agentId)) {
            if (user.get("type").getAsString().equals("manager")) managers.add(user);
        }
        return managers;
    }

    /** A time in seconds as the app shows it; none when 0. */
    private static String time(JsonElement seconds) {
        long s = seconds.getAsLong();
        return s == 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(s * 1000));
    }
}
