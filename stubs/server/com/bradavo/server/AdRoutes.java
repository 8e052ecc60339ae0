/*
 * Part of the stand-in for Choco's backend (stubs/server): an agent's ads and material library. An ad is one
 * material published on one of the agent's own devices; it waits, plays and ends by its start and end times
 * unless paused or stopped ("manage": 1 paused, 2 playing by its times, 3 stopped). A material uploaded to
 * the bucket joins its owner's library once its upload fee is paid by WeChat.
 */
package com.bradavo.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class AdRoutes {
    private static final List<String> TABS = List.of("total", "waiting", "playing", "stop", "end");
    private static final List<String> STATES = List.of("全部", "等待播放", "播放中", "播放暂停", "播放结束");
    /** What uploading one material costs. */
    private static final double UPLOAD_FEE = 1.0;

    AdRoutes(ChocoServer server) {
        // the agent's devices with their ads on the tab; "1" keeps only devices that have some, "0" (picking devices) all
        server.route("GET", "/choco-device/device/advertising/list/(total|waiting|playing|stop|end)/(\\d+)/(\\d+)/(\\d+)/([01])(?:/([^/]+))?", call -> {
            List<JsonObject> groups = new ArrayList<>();
            String txt = call.path(6);
            for (JsonObject device : server.rows("devices", "agentId", call.path(2))) {
                if (txt != null && !device.get("deviceNo").getAsString().contains(txt) && !device.get("deviceName").getAsString().contains(txt)) continue;
                List<JsonObject> ads = server.rows("ads", "deviceId", device.get("deviceId"));
                JsonArray shown = new JsonArray();
                for (JsonObject ad : ads) {
                    JsonObject row = ad.deepCopy();
                    row.addProperty("status", status(ad));
                    if (call.path(1).equals("total") || STATES.indexOf(status(ad)) == TABS.indexOf(call.path(1))) shown.add(row);
                }
                if (call.path(5).equals("1") && shown.size() == 0) continue;
                JsonObject group = new JsonObject();
                for (String field : new String[]{"deviceId", "deviceNo", "deviceName"}) group.add(field, device.get(field));
                group.addProperty("adNum", ads.size());
                group.add("advertisingList", shown);
                group.addProperty("expand", false);
                groups.add(group);
            }
            return Call.ok(ChocoServer.page(groups, "deviceId", call.pathInt(3), call.pathInt(4)));
        });
        server.route("PUT", "/choco-device/device/advertising/manage/(\\d+)", call -> {
            JsonObject ad = server.row("ads", "id", call.path(1));
            int manage = call.json().get("status").getAsInt();
            if (ad == null || manage < 1 || manage > 3) return call.fail(400, "广告不存在");
            ad.addProperty("manage", manage);
            return Call.ok(status(ad));
        });
        server.route("DELETE", "/choco-device/device/advertising/(\\d+)", call -> {
            JsonObject ad = server.row("ads", "id", call.path(1));
            if (ad == null) return call.fail(400, "广告不存在");
            server.data.getAsJsonArray("ads").remove(ad);
            return Call.ok("删除成功");
        });
        // each material on each device, from s to e (seconds), a picture shown img seconds at a time
        server.route("POST", "/choco-device/device/advertising/publish/device", call -> {
            String[] deviceIds = call.param("deviceId").split(","), aIds = call.param("aId").split(",");
            long start = Long.parseLong(call.param("s")), end = Long.parseLong(call.param("e"));
            if (end <= start) return call.fail(400, "结束时间不能小于开始时间");
            for (String id : deviceIds) {
                if (server.row("devices", "deviceId", id) == null) return call.fail(400, "设备不存在");
                if (server.rows("ads", "deviceId", id).size() + aIds.length > 30) return call.fail(400, "此设备广告数量已达到上限");
            }
            for (String aid : aIds) {
                if (server.row("materials", "aid", aid) == null) return call.fail(400, "素材不存在");
            }
            for (String id : deviceIds) {
                for (String aid : aIds) {
                    JsonObject material = server.row("materials", "aid", aid);
                    JsonObject ad = new JsonObject();
                    ad.addProperty("id", server.nextId());
                    ad.add("deviceId", server.row("devices", "deviceId", id).get("deviceId"));
                    ad.add("aid", material.get("aid"));
                    ad.add("advertisingName", material.get("name"));
                    ad.add("url", material.get("url"));
                    ad.add("type", material.get("type"));
                    ad.addProperty("startTime", start);
                    ad.addProperty("endTime", end);
                    ad.addProperty("publishTime", ChocoServer.now());
                    ad.addProperty("img", Integer.parseInt(call.param("img")));
                    server.data.getAsJsonArray("ads").add(ad);
                }
            }
            return Call.ok("发布成功");
        });
        // the library: folder, kind (type 1 video, 2 picture) and name; unpaid uploads are not in it
        server.route("GET", "/choco-file/oss/advertising/lib/list/(total|img|video)/(\\d+)/(\\d+)/(\\d+)/(\\d+)(?:/([^/]+))?", call -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject material : server.rows("materials", "userId", call.path(2))) {
                int type = material.get("type").getAsInt();
                if ((call.path(1).equals("total") || type == (call.path(1).equals("video") ? 1 : 2))
                        && material.get("folderId").getAsInt() == call.pathInt(3)
                        && (!material.has("paid") || material.get("paid").getAsBoolean())
                        && (call.path(6) == null || material.get("name").getAsString().contains(call.path(6)))) rows.add(material);
            }
            return Call.ok(ChocoServer.page(rows, "upTime", call.pathInt(4), call.pathInt(5)));
        });
        server.route("POST", "/choco-order/order/advertising/wxpay/(\\d+)", call -> {
            JsonObject user = server.user(call.path(1));
            JsonObject file = call.json();
            if (user == null || file.get("name").getAsString().isEmpty() || !server.objects.containsKey(file.get("objectName").getAsString())) {
                return call.fail(400, "素材未上传");
            }
            long orderId = server.nextId();
            JsonObject material = new JsonObject();
            material.addProperty("aid", orderId);
            material.add("userId", user.get("userId"));
            material.add("uname", user.get("nickname"));
            for (String field : new String[]{"name", "type", "folderId", "seconds", "suffix"}) material.add(field, file.get(field));
            material.add("size", file.get("fileSize"));
            material.addProperty("url", server.data.getAsJsonObject("oss").get("publicUrl").getAsString() + file.get("objectName").getAsString());
            material.addProperty("upTime", ChocoServer.now());
            material.addProperty("paid", false);
            server.data.getAsJsonArray("materials").add(material);
            JsonObject answer = new JsonObject();
            answer.addProperty("orderId", orderId);
            answer.add("payParam", (JsonElement) server.pay.pay(call, "wxpay", "advertising", user, UPLOAD_FEE, orderId));
            return Call.ok(answer);
        });
        server.pay.onPaid("advertising", payment -> server.row("materials", "aid", payment.get("orderId")).addProperty("paid", true));
    }

    /** What the ad does now. */
    private static String status(JsonObject ad) {
        int manage = ad.has("manage") ? ad.get("manage").getAsInt() : 2;
        long now = ChocoServer.now();
        return manage == 1 ? STATES.get(3) : manage == 3 || now > ad.get("endTime").getAsLong() ? STATES.get(4)
                : now < ad.get("startTime").getAsLong() ? STATES.get(1) : STATES.get(2);
    }
}
