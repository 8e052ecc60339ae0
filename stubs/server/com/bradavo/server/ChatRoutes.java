/*
 * Part of the stand-in for Choco's backend (stubs/server): customer service. The old API's FAQ list, and
 * the service desk over MQTT: a user asking for a person ("chat_jr") gets the seat on duty, when the desk
 * is online; messages to a seat ("chat" to GID-choco@@@<seat>kf) get its reply ("chat_kf"), an answer from
 * the FAQ when one matches.
 */
package com.bradavo.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class ChatRoutes {
    ChatRoutes(ChocoServer server) {
        server.route("POST", "/choco-/base/CommonProblemList", call -> Call.result(1, "success", server.data.get("faq")));
        server.onMqtt("chat_jr", (client, topic, message) -> {
            JsonObject desk = server.data.getAsJsonObject("desk");
            if (!desk.get("online").getAsBoolean()) return;
            String seat = desk.get("seat").getAsString();
            server.publish(client, reply(seat, "您好，我是人工座席" + seat + "号，请问有什么可以帮您？"));
        });
        server.onMqtt("chat", (client, topic, message) -> {
            String seat = topic.replaceAll(".*GID-choco@@@(\\w+)kf$", "$1");
            if (seat.equals(topic)) return;
            String text = message.get("count").getAsString();
            String answer = "已收到您的消息，座席" + seat + "号正在处理";
            if (message.get("count_type").getAsInt() == 2) {
                answer = "图片已收到，我们会尽快处理";
            } else {
                for (JsonElement faq : server.data.getAsJsonArray("faq")) {
                    String question = faq.getAsJsonObject().get("question").getAsString();
                    if (text.contains(question.replaceAll("^如何|[？?]$", ""))) answer = faq.getAsJsonObject().get("answer").getAsString();
                }
            }
            server.publish(client, reply(seat, answer));
        });
    }

    private static JsonObject reply(String seat, String text) {
        JsonObject reply = new JsonObject();
        reply.addProperty("type", "chat_kf");
        reply.addProperty("kf_id", seat);
        reply.addProperty("count_type", 1);
        reply.addProperty("count", text);
        reply.addProperty("time", System.currentTimeMillis());
        return reply;
    }
}
