/*
 * Part of the stand-in for Choco's backend (stubs/server): screens and mask machines. A screen's price; a
 * paid screen order becomes the user's screen order, its videos join the feed, and the screen reviews each
 * material ("dsCheck" over MQTT: status 1 passed, 2 refused when its caption is too long). A paid mask
 * order lets the machine dispense one mask on "mask_ok" ("mask_ok_res": ret 0 dispensed, 1 empty, 3 fault).
 */
package com.bradavo.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class ScreenRoutes {
    private static final java.util.concurrent.ScheduledExecutorService REVIEW = java.util.concurrent.Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "screen-review");
        t.setDaemon(true);
        return t;
    });
    private final ChocoServer server;

    ScreenRoutes(ChocoServer server) {
        this.server = server;
        server.route("GET", "/choco-device/device/dominateScreen/price/(\\w+)", call -> {
            JsonObject screen = server.row("devices", "deviceNo", call.path(1));
            if (screen == null || screen.get("type").getAsInt() < 3) return call.fail(404, "设备不存在");
            JsonObject price = new JsonObject();
            price.add("comboList", screen.get("comboList"));
            return Call.ok(price);
        });
        server.route("POST", "/choco-order/order/dominateScreen/app/(alipay|wxpay)/(\\d+)", call -> {
            JsonObject screen = server.row("devices", "deviceId", call.path(2));
            JsonObject order = call.json();
            JsonArray files = order.getAsJsonArray("dominateScreenFileList");
            if (screen == null || files == null || files.size() == 0) return call.fail(400, "请上传素材");
            for (JsonElement file : files) {
                if (!server.objects.containsKey(file.getAsJsonObject().get("objectName").getAsString())) return call.fail(400, "素材未上传");
            }
            long seconds = order.get("endTime").getAsLong() - order.get("startTime").getAsLong();
            double money = Math.round(seconds / 60.0 * order.get("unitPrice").getAsDouble() / order.get("unitTime").getAsDouble() * 100) / 100.0;
            // the app names each upload bp_<userId><ms time>.<ext>: the materials say whose order it is
            String first = files.get(0).getAsJsonObject().get("objectName").getAsString().replaceAll(".*/bp_(\\d+)\\..*", "$1");
            JsonObject user = first.length() > 13 ? server.user(first.substring(0, first.length() - 13)) : null;
            if (user == null) return call.fail(400, "请先登录");
            long orderId = server.nextId();
            JsonObject screenOrder = new JsonObject();
            screenOrder.addProperty("orderId", orderId);
            screenOrder.addProperty("kind", "dominateScreen");
            screenOrder.add("userId", user.get("userId"));
            screenOrder.addProperty("orderStatus", "未支付");
            screenOrder.addProperty("deviceNum", 1);
            screenOrder.add("deviceNo", screen.get("deviceNo"));
            screenOrder.addProperty("playDuration", seconds / 60 + "分钟");
            screenOrder.add("startTime", order.get("startTime"));
            screenOrder.add("endTime", order.get("endTime"));
            screenOrder.add("content", order.get("content"));
            screenOrder.addProperty("feeScale", order.get("unitPrice").getAsString() + "元/" + order.get("unitTime").getAsString() + "分钟");
            screenOrder.addProperty("payMoney", money);
            screenOrder.addProperty("payTime", 0);
            screenOrder.add("files", files);
            server.data.getAsJsonArray("pendingScreens").add(screenOrder);
            JsonObject answer = new JsonObject();
            answer.addProperty("orderId", orderId);
            answer.addProperty("payParam", server.pay.pay(call, call.path(1), "screen", user, money, orderId).toString());
            return Call.ok(answer);
        });
        server.pay.onPaid("screen", this::shown);
        server.route("POST", "/choco-order/order/mask/app/(wxpay|alipay)/(\\d+)/(\\d+)", call -> {
            JsonObject machine = server.row("devices", "deviceId", call.path(3));
            if (server.user(call.path(2)) == null || machine == null || machine.get("type").getAsInt() != 2) return call.fail(404, "设备不存在");
            return Call.ok(server.pay.pay(call, call.path(1), "mask", server.user(call.path(2)), machine.get("maskPrice").getAsDouble(), machine.get("deviceId").getAsLong()).toString());
        });
        server.pay.onPaid("mask", payment -> server.row("devices", "deviceId", payment.get("orderId")).addProperty("paidMasks",
                server.row("devices", "deviceId", payment.get("orderId")).get("paidMasks").getAsInt() + 1));
        server.onMqtt("mask_ok", (client, topic, message) -> {
            // the app addresses the machine by the device id its QR code carries
            String id = topic.replaceAll(".*GID-choco@@@(\\w+)an$", "$1");
            JsonObject machine = server.row("devices", "deviceId", id);
            if (machine == null || machine.get("paidMasks").getAsInt() == 0) return;
            machine.addProperty("paidMasks", machine.get("paidMasks").getAsInt() - 1);
            int ret = machine.has("fault") ? 3 : machine.get("stock").getAsInt() == 0 ? 1 : 0;
            if (ret == 0) machine.addProperty("stock", machine.get("stock").getAsInt() - 1);
            JsonObject answer = new JsonObject();
            answer.addProperty("type", "mask_ok_res");
            answer.add("client", message.get("client"));
            answer.addProperty("macno", id);
            answer.add("systemTime", message.get("systemTime"));
            answer.addProperty("ret", ret);
            server.publish(client, answer);
        });
    }

    /** A paid screen order: the user's order, its videos in the feed, the screen's review of each material. */
    private void shown(JsonObject payment) {
        JsonObject order = null;
        for (JsonElement pending : server.data.getAsJsonArray("pendingScreens")) {
            if (pending.getAsJsonObject().get("orderId").getAsLong() == payment.get("orderId").getAsLong()) order = pending.getAsJsonObject();
        }
        if (order == null) return;
        order.addProperty("orderStatus", "已完成");
        order.addProperty("payTime", ChocoServer.now());
        JsonArray files = order.getAsJsonArray("files");
        JsonArray materials = new JsonArray();
        JsonArray review = new JsonArray();
        int n = 0;
        for (JsonElement element : files) {
            JsonObject file = element.getAsJsonObject();
            String url = server.data.getAsJsonObject("oss").get("publicUrl").getAsString() + file.get("objectName").getAsString();
            materials.add(url);
            if (file.get("type").getAsInt() == 1) {
                JsonObject video = new JsonObject();
                video.addProperty("kind", "video");
                video.addProperty("videoUrl", url);
                video.addProperty("coverImgUrl", url);
                video.add("deviceNo", order.get("deviceNo"));
                video.add("content", order.get("content"));
                video.addProperty("upTime", ChocoServer.now());
                server.data.getAsJsonArray("videos").add(video);
            }
            JsonObject check = new JsonObject();
            check.addProperty("dsId", "m" + (++n));
            check.addProperty("status", order.get("content").getAsString().length() <= 40 ? 1 : 2);
            review.add(check);
        }
        order.remove("files");
        order.add("materialList", materials);
        server.data.getAsJsonArray("orders").add(order);
        JsonObject note = new JsonObject();
        note.addProperty("type", "dsCheck");
        note.addProperty("oid", order.get("orderId").getAsString());
        note.add("list", review);
        // the screen takes a moment to review
        REVIEW.schedule(() -> server.publishToUser(payment.get("userId"), note), 1500, java.util.concurrent.TimeUnit.MILLISECONDS);
    }
}
