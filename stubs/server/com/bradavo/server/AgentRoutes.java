/*
 * Part of the stand-in for Choco's backend (stubs/server): what agents and managers see of their devices.
 * An agent's devices are its own ("direct", which it may manage) and those of the agents under it
 * ("agent", users whose parentId is the agent). The devices themselves are played here too: a command
 * sent to "GID-choco@@@<deviceNo>an" over MQTT (or written over Bluetooth, through command()) changes
 * the device's state and lands in its "commands" log; "capture" stores a screenshot in the bucket and
 * answers "capture_success".
 */
package com.bradavo.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

class AgentRoutes {
    private final ChocoServer server;

    AgentRoutes(ChocoServer server) {
        this.server = server;
        server.route("GET", "/choco-device/device/agent/statistic/(\\d+)", call -> {
            JsonObject counts = new JsonObject();
            for (String tab : new String[]{"total", "direct", "agent", "online", "offline"}) {
                counts.addProperty(tab + "Num", devices(tab, call.pathInt(1), null).size());
            }
            return Call.ok(counts);
        });
        server.route("GET", "/choco-device/device/agent/list/(total|direct|agent|online|offline)/(\\d+)/(\\d+)/(\\d+)(?:/([^/]+))?", call -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject device : devices(call.path(1), call.pathInt(2), call.path(5))) {
                JsonObject row = new JsonObject();
                row.add("status", device.get("status"));
                row.add("deviceId", device.get("deviceId"));
                row.add("deviceNo", device.get("deviceNo"));
                row.add("deviceName", device.get("deviceName"));
                row.add("borrowableNum", device.get("borrow_num"));
                row.add("returnableNum", device.get("repay_num"));
                row.addProperty("manageFlag", device.get("agentId").getAsInt() == call.pathInt(2) ? 1 : 0);
                row.add("agentId", device.get("agentId"));
                row.add("agentNickname", server.user(device.get("agentId")).get("nickname"));
                rows.add(row);
            }
            return Call.ok(ChocoServer.page(rows, "deviceId", call.pathInt(3), call.pathInt(4)));
        });
        server.route("GET", "/choco-device/device/agent/manage/(\\w+)/(\\d+)", call -> {
            JsonObject device = server.row("devices", "deviceId", call.path(1));
            if (device == null || device.get("agentId").getAsInt() != call.pathInt(2)) return call.fail(403, "没有此设备管理权限");
            JsonObject details = new JsonObject();
            for (String field : new String[]{"deviceId", "deviceNo", "deviceName", "chargePalDivideRatio", "dominateScreenDivideRatio", "sleepTimer"}) {
                if (device.has(field)) details.add(field, device.get(field));
            }
            details.add("agentNickname", server.user(device.get("agentId")).get("nickname"));
            details.addProperty("advertisingNum", server.data.has("ads") ? server.rows("ads", "deviceId", device.get("deviceId")).size() : 0);
            details.add("borrowableNum", device.get("borrow_num"));
            details.add("returnableNum", device.get("repay_num"));
            return Call.ok(details);
        });
        for (String type : new String[]{"screenOff", "screenOns", "screenOn", "volume", "timingScreenOffOn", "RemoteEject", "RemoteEjectAll", "updateAdvertising", "capture", "cle"}) {
            server.onMqtt(type, (client, topic, message) -> {
                JsonObject answer = command(topic.replaceAll(".*GID-choco@@@(\\w+)an$", "$1"), message);
                if (answer != null) server.publish(client, answer);
            });
        }
    }

    /** The agent's devices on a tab, whose number or name holds the search text when there is one. */
    private List<JsonObject> devices(String tab, int agentId, String txt) {
        List<JsonObject> devices = new ArrayList<>();
        for (com.google.gson.JsonElement element : server.data.getAsJsonArray("devices")) {
            JsonObject device = element.getAsJsonObject();
            JsonObject owner = server.user(device.get("agentId"));
            boolean direct = owner.get("userId").getAsInt() == agentId;
            boolean below = owner.has("parentId") && owner.get("parentId").getAsInt() == agentId;
            boolean shown = tab.equals("direct") ? direct : tab.equals("agent") ? below
                    : (direct || below) && (tab.equals("total") || device.get("status").getAsString().equals(tab.equals("online") ? "在线" : "离线"));
            if (shown && (txt == null || device.get("deviceNo").getAsString().contains(txt) || device.get("deviceName").getAsString().contains(txt))) devices.add(device);
        }
        return devices;
    }

    /** A command reaching the device with this number (or id); returns the device's answer, if any. */
    JsonObject command(String deviceNo, JsonObject message) throws IOException {
        JsonObject device = server.row("devices", "deviceNo", deviceNo);
        if (device == null) device = server.row("devices", "deviceId", deviceNo);
        if (device == null) return null;
        if (!device.has("commands")) device.add("commands", new JsonArray());
        device.getAsJsonArray("commands").add(message);
        switch (message.get("type").getAsString()) {
            case "screenOff":
                device.addProperty("screen", "off");
                break;
            case "screenOn":
                device.addProperty("screen", "on");
                break;
            case "volume":
                device.add("volume", message.get("num"));
                break;
            case "timingScreenOffOn":
                JsonObject timer = new JsonObject();
                timer.add("settings", message.get("settings"));
                timer.add("week", message.get("week"));
                device.addProperty("sleepTimer", timer.toString());
                break;
            case "RemoteEject":
                device.addProperty("borrow_num", Math.max(0, device.get("borrow_num").getAsInt() - 1));
                break;
            case "RemoteEjectAll":
                device.addProperty("borrow_num", 0);
                break;
            case "capture":
                BufferedImage shot = new BufferedImage(16, 9, BufferedImage.TYPE_INT_RGB);
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(shot, "png", png);
                server.objects.put("screenshot/" + device.get("deviceNo").getAsString() + ".png", png.toByteArray());
                JsonObject answer = new JsonObject();
                answer.addProperty("type", "capture_success");
                answer.add("macno", device.get("deviceNo"));
                answer.add("client", message.get("client"));
                return answer;
            default:
        }
        return null;
    }
}
