/*
 * Part of the stand-in for Choco's backend (stubs/server): one HTTP request as a route sees it, and the
 * answer it gives.
 */
package com.bradavo.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;

public class Call {
    static final Gson GSON = new Gson();
    final HttpExchange exchange;
    final Matcher path;
    final byte[] body;
    final Map<String, String> params = new HashMap<>();
    int status = 200;

    Call(HttpExchange exchange, Matcher path) throws IOException {
        this.exchange = exchange;
        this.path = path;
        this.body = exchange.getRequestBody().readAllBytes();
        parse(exchange.getRequestURI().getRawQuery());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) parse(new String(body, StandardCharsets.UTF_8));
    }

    private void parse(String query) {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** The i-th group of the route's path pattern. */
    public String path(int i) {
        return path.group(i) == null ? null : URLDecoder.decode(path.group(i), StandardCharsets.UTF_8);
    }

    public int pathInt(int i) {
        return Integer.parseInt(path(i));
    }

    /** A query or form parameter. */
    public String param(String name) {
        return params.get(name);
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    public JsonObject json() {
        return JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** This server's own address as the client reached it. */
    public String base() {
        return "http://" + header("Host");
    }

    /** The new API's answer: {code, msg, data}. */
    public static JsonObject result(int code, String msg, Object data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        if (data != null) answer.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return answer;
    }

    public static JsonObject ok(Object data) {
        return result(200, "success", data);
    }

    /** A refusal the app reads in the body: HTTP 200 with {code, msg}. */
    public JsonObject fail(int code, String msg) {
        return result(code, msg, null);
    }

    /** A refusal at the HTTP level. */
    public JsonObject httpError(int status, String msg) {
        this.status = status;
        return result(status, msg, null);
    }
}
