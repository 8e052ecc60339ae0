/*
 * Part of the stand-in for Choco's backend (stubs/server): the file service, choco-file — OSS tokens, the
 * OSS bucket itself (uploads signed with an issued token are stored), and the apk downloads.
 */
package com.bradavo.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.UUID;

class FileRoutes {

    FileRoutes(ChocoServer server) {
        server.route("GET", "/choco-file/oss/token", call -> {
            JsonObject token = new JsonObject();
            token.addProperty("accessKeyId", "STS." + UUID.randomUUID().toString().replace("-", ""));
            token.addProperty("accessKeySecret", UUID.randomUUID().toString());
            token.addProperty("securityToken", UUID.randomUUID().toString());
            token.addProperty("expiration", System.currentTimeMillis() / 1000 + 3600);
            tokens(server).add(token);
            return Call.ok(token);
        });
        String bucket = "/" + server.data.getAsJsonObject("oss").get("bucket").getAsString() + "/(.+)";
        server.route("PUT", bucket, call -> {
            if (!signed(server, call)) return call.httpError(403, "AccessDenied");
            server.objects.put(call.path(1), call.body);
            String etag = new BigInteger(1, MessageDigest.getInstance("MD5").digest(call.body)).toString(16);
            call.exchange.getResponseHeaders().set("ETag", "\"" + etag.toUpperCase() + "\"");
            call.exchange.getResponseHeaders().set("x-oss-request-id", UUID.randomUUID().toString());
            return new byte[0];
        });
        server.route("GET", bucket, call -> {
            byte[] object = server.objects.get(call.path(1));
            return object != null ? object : call.httpError(404, "NoSuchKey");
        });
        // the video feed: the videos shown on screens, newest first
        server.route("GET", "/choco-file/oss/dominateScreen/list/video/(\\d+)/(\\d+)", call ->
                Call.ok(ChocoServer.page(server.rows("videos", "kind", "video"), "upTime", call.pathInt(1), call.pathInt(2))));
        // a like on a screen's video
        server.onMqtt("diverge", (client, topic, message) -> {
            JsonObject device = server.row("devices", "deviceNo", topic.replaceAll(".*GID-choco@@@(\\w+)an$", "$1"));
            if (device != null) device.addProperty("likes", (device.has("likes") ? device.get("likes").getAsInt() : 0) + 1);
        });
        server.route("GET", "/choco-file/apk/choco-([0-9.]+)\\.apk", call ->
                ("choco " + call.path(1)).getBytes(StandardCharsets.UTF_8));
    }

    private static JsonArray tokens(ChocoServer server) {
        JsonObject oss = server.data.getAsJsonObject("oss");
        if (!oss.has("tokens")) oss.add("tokens", new JsonArray());
        return oss.getAsJsonArray("tokens");
    }

    /** Signed as "OSS <accessKeyId>:<signature>" with an issued key and its security token. */
    private static boolean signed(ChocoServer server, Call call) {
        String auth = call.header("Authorization");
        String securityToken = call.header("x-oss-security-token");
        for (var issued : tokens(server)) {
            JsonObject token = issued.getAsJsonObject();
            // Only the access key id before the colon and the security token are compared here;
            // the signature after the colon and the token's expiration are never checked, unlike
            // OSS, which rejects a request whose signature does not match or whose STS token has
            // expired.
            if (auth != null && auth.startsWith("OSS " + token.get("accessKeyId").getAsString() + ":")
                    && token.get("securityToken").getAsString().equals(securityToken)) return true;
        }
        return false;
    }
}
