/*
 * Part of the stand-in for Choco's backend (stubs/server): the map of devices, nearby stations, and the
 * power-bank stations themselves. A paid credit or deposit lease makes the station eject a battery (an
 * order in use, "leaseSuccess" over MQTT), or report "shipmentGoodsAbnormal" when it is faulty or empty;
 * a Bluetooth return ends the order with the fee rule and sends "returnBatterySuccess".
 */
package com.bradavo.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class StationRoutes {
    private final ChocoServer server;

    StationRoutes(ChocoServer server) {
        this.server = server;
        server.route("GET", "/choco-device/device/list/map/([0-9.-]+)/([0-9.-]+)", call -> {
            JsonArray markers = new JsonArray();
            for (JsonObject device : located(call.path(1), call.path(2))) {
                if (device.get("distanceM").getAsDouble() <= 10000) markers.add(brief(device));
            }
            return Call.ok(markers);
        });
        server.route("GET", "/choco-device/device/map/(\\d+)/([0-9.-]+)/([0-9.-]+)", call -> {
            for (JsonObject device : located(call.path(2), call.path(3))) {
                if (device.get("deviceId").getAsString().equals(call.path(1))) return Call.ok(device);
            }
            return call.fail(404, "设备不存在");
        });
        server.route("GET", "/choco-device/device/list/nearby/([0-9.-]+)/([0-9.-]+)(?:/([^/]+))?/(\\d+)/(\\d+)", call -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject device : located(call.path(1), call.path(2))) {
                String text = call.path.group(3) == null ? "" : call.path(3);
                if (device.get("name").getAsString().contains(text) || device.get("address").getAsString().contains(text)) found.add(device);
            }
            JsonArray page = new JsonArray();
            int from = (call.pathInt(4) - 1) * call.pathInt(5);
            for (int i = from; i < Math.min(found.size(), from + call.pathInt(5)); i++) page.add(found.get(i));
            return Call.ok(page);
        });
        server.route("GET", "/choco-device/device/lease/chargePal/(\\w+)", call -> {
            JsonObject station = server.row("devices", "deviceNo", call.path(1));
            if (station == null || station.get("type").getAsInt() != 1) return call.fail(404, "设备不存在");
            return Call.ok(station);
        });
        server.route("POST", "/choco-order/order/chargePal/app/(alipay/creditScore|wechat/deposit)/(\\d+)/(\\d+)", call -> {
            JsonObject user = server.user(call.path(2));
            JsonObject station = server.row("devices", "deviceId", call.path(3));
            if (user == null || station == null) return call.fail(404, "设备不存在");
            for (JsonObject order : server.rows("orders", "userId", call.path(2))) {
                if (order.get("orderStatus").getAsString().equals("使用中")) return call.fail(400, "您有租借中的充电宝");
            }
            if (station.get("borrow_num").getAsInt() == 0) return call.fail(400, "租借失败，当前设备暂无可借充电宝");
            boolean alipay = call.path(1).startsWith("alipay");
            return Call.ok(server.pay.pay(call, alipay ? "alipay" : "wxpay", "lease", user,
                    station.get("chargePalTotalCappingPrice").getAsDouble(), station.get("deviceId").getAsLong()));
        });
        server.pay.onPaid("lease", this::lease);
        server.route("PUT", "/choco-order/order/chargePal/returnBattery/bluetooth/(\\d+)/(\\d+)", call -> {
            JsonObject order = server.row("orders", "orderId", call.path(1));
            if (order == null || !order.get("userId").getAsString().equals(call.path(2))
                    || !order.get("orderStatus").getAsString().equals("使用中")) return call.fail(400, "订单不在租借中");
            JsonObject station = server.row("devices", "deviceNo", call.json().get("deviceNo").getAsString());
            long now = ChocoServer.now();
            long used = now - order.get("borrowTime").getAsLong();
            order.addProperty("returnTime", now);
            order.add("returnAddress", station.get("address"));
            order.addProperty("useTime", used / 3600 + "小时" + used % 3600 / 60 + "分钟");
            order.addProperty("payMoney", fee(order, used));
            order.addProperty("payTime", now);
            order.addProperty("orderStatus", "已完成");
            station.addProperty("borrow_num", station.get("borrow_num").getAsInt() + 1);
            station.addProperty("repay_num", station.get("repay_num").getAsInt() - 1);
            JsonObject note = new JsonObject();
            note.addProperty("type", "returnBatterySuccess");
            note.add("oid", order.get("orderId"));
            server.publishToUser(order.get("userId"), note);
            return Call.ok("归还成功");
        });
    }

    /** The fee: free minutes, then the unit price for each started unit, capped a day and in all. */
    static double fee(JsonObject order, long seconds) {
        if (seconds <= order.get("freeTime").getAsLong() * 60) return 0;
        double amount = Math.ceil(seconds / (order.get("chargePalTime").getAsDouble() * 60)) * order.get("chargePalPrice").getAsDouble();
        amount = Math.min(amount, Math.ceil(seconds / 86400.0) * order.get("chargePalCappingPrice").getAsDouble());
        return Math.min(amount, order.get("chargePalTotalCappingPrice").getAsDouble());
    }

    /** The station ejects a battery for a paid lease, or reports a fault. */
    private void lease(JsonObject payment) {
        JsonObject station = server.row("devices", "deviceId", payment.get("orderId"));
        JsonObject note = new JsonObject();
        if (station.has("fault") || station.get("borrow_num").getAsInt() == 0) {
            note.addProperty("type", "shipmentGoodsAbnormal");
            server.publishToUser(payment.get("userId"), note);
            return;
        }
        long now = ChocoServer.now();
        JsonObject order = new JsonObject();
        order.addProperty("orderId", server.nextId());
        order.addProperty("kind", "chargePal");
        order.add("userId", payment.get("userId"));
        order.addProperty("orderStatus", "使用中");
        order.add("deviceNo", station.get("deviceNo"));
        order.addProperty("batteryId", station.get("nextBattery").getAsInt());
        order.add("borrowAddress", station.get("address"));
        order.addProperty("borrowTime", now);
        order.addProperty("returnAddress", "");
        order.addProperty("returnTime", 0);
        order.addProperty("useTime", "");
        for (String field : new String[]{"chargePalPrice", "chargePalTime", "freeTime", "chargePalCappingPrice", "chargePalTotalCappingPrice"}) {
            order.add(field, station.get(field));
        }
        order.addProperty("payMoney", 0.0);
        order.addProperty("payTime", 0);
        server.data.getAsJsonArray("orders").add(order);
        station.addProperty("nextBattery", station.get("nextBattery").getAsInt() + 1);
        station.addProperty("borrow_num", station.get("borrow_num").getAsInt() - 1);
        station.addProperty("repay_num", station.get("repay_num").getAsInt() + 1);
        note.addProperty("type", "leaseSuccess");
        note.add("oid", order.get("orderId"));
        server.publishToUser(payment.get("userId"), note);
    }

    /** The devices with a location, nearest first, with their distance from (lng, lat). */
    private List<JsonObject> located(String lng, String lat) {
        double x = Double.parseDouble(lng), y = Double.parseDouble(lat);
        List<JsonObject> devices = new ArrayList<>();
        for (var row : server.data.getAsJsonArray("devices")) {
            JsonObject device = row.getAsJsonObject();
            if (!device.has("lat")) continue;
            double metres = distance(y, x, device.get("lat").getAsDouble(), device.get("lng").getAsDouble());
            JsonObject copy = device.deepCopy();
            copy.addProperty("distanceM", metres);
            copy.addProperty("distance", metres < 1000 ? Math.round(metres) + "m" : String.format("%.1fkm", metres / 1000));
            devices.add(copy);
        }
        devices.sort((a, b) -> Double.compare(a.get("distanceM").getAsDouble(), b.get("distanceM").getAsDouble()));
        return devices;
    }

    private static JsonObject brief(JsonObject device) {
        JsonObject marker = new JsonObject();
        for (String field : new String[]{"deviceId", "lng", "lat", "name", "coverImg", "address"}) marker.add(field, device.get(field));
        return marker;
    }

    /** Metres between two points on the earth. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
