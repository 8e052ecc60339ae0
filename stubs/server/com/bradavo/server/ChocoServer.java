/*
 * Stand-in for Choco's backend, which can't be had: a small HTTP server (JDK HttpServer + Gson) that holds
 * its state in memory, seeded from seed.json beside it, and answers the paths the app calls in the shapes
 * the app parses; an in-process MQTT broker (moquette) beside it. It runs in-process in tests and from the
 * command line:  mvn -q test-compile exec:java -Dexec.mainClass=com.bradavo.server.ChocoServer [-Dexec.args="8088 1883"]
 */
package com.bradavo.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptConnectMessage;
import io.moquette.interception.messages.InterceptPublishMessage;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChocoServer {
    /** The whole state, as seed.json shapes it; routes read and change it. */
    public JsonObject data;
    /** The OSS bucket's objects by key. */
    public final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private final List<Object[]> routes = new ArrayList<>();
    final PayRoutes pay;
    private final AgentRoutes agent;
    private final Map<String, MqttRoute> mqttRoutes = new ConcurrentHashMap<>();
    /** The app connected for each user: its MQTT user name is the user id. */
    private final Map<String, String> userClients = new ConcurrentHashMap<>();
    private final int httpPort;
    private final int mqttPort;
    private HttpServer http;
    private Server broker;
    /** The server's own MQTT client: it speaks for the devices and the service desk. */
    private MqttClient mqtt;

    public ChocoServer(int httpPort, int mqttPort) {
        this.httpPort = httpPort;
        this.mqttPort = mqttPort;
        reset();
        new UpmsRoutes(this);
        new FileRoutes(this);
        pay = new PayRoutes(this);
        new UserRoutes(this);
        new OrderRoutes(this);
        new ChatRoutes(this);
        new StationRoutes(this);
        new ScreenRoutes(this);
        agent = new AgentRoutes(this);
        new StaffRoutes(this);
        new AdRoutes(this);
    }

    /** Back to the seeded state. */
    public synchronized void reset() {
        objects.clear();
        data = JsonParser.parseReader(new InputStreamReader(ChocoServer.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** The rows of a list in data whose field has this value. */
    public List<JsonObject> rows(String list, String field, Object value) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement row : data.getAsJsonArray(list)) {
            JsonElement v = row.getAsJsonObject().get(field);
            if (v != null && v.getAsString().equals(String.valueOf(value))) rows.add(row.getAsJsonObject());
        }
        return rows;
    }

    /** The one row whose field has this value, or null. */
    public JsonObject row(String list, String field, Object value) {
        List<JsonObject> rows = rows(list, field, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public JsonObject user(Object userId) {
        return row("users", "userId", userId);
    }

    /** Page (from 1) of rows, newest first by the given time field. */
    public static JsonArray page(List<JsonObject> rows, String timeField, int page, int size) {
        rows.sort((a, b) -> Long.compare(b.get(timeField).getAsLong(), a.get(timeField).getAsLong()));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i >= 0 && i < rows.size() && i < page * size; i++) out.add(rows.get(i));
        return out;
    }

    /** A new id, larger than any before. */
    public synchronized long nextId() {
        long id = data.has("nextId") ? data.get("nextId").getAsLong() : 900000;
        data.addProperty("nextId", id + 1);
        return id;
    }

    public static long now() {
        return System.currentTimeMillis() / 1000;
    }

    public void route(String method, String pathPattern, Route route) {
        routes.add(new Object[]{method, Pattern.compile(pathPattern), route});
    }

    /** What the devices and the service desk do with an MQTT message of this type (its "type" field). */
    public void onMqtt(String type, MqttRoute route) {
        mqttRoutes.put(type, route);
    }

    public interface MqttRoute {
        void answer(String fromClientId, String topic, JsonObject message) throws Exception;
    }

    public ChocoServer start() throws IOException {
        Properties props = new Properties();
        props.setProperty("host", "127.0.0.1");
        props.setProperty("port", String.valueOf(mqttPort));
        props.setProperty("websocket_port", "disabled");
        props.setProperty("allow_anonymous", "true");
        props.setProperty("persistence_enabled", "false");
        broker = new Server();
        broker.startServer(new MemoryConfig(props), List.of(new AbstractInterceptHandler() {
            @Override
            public String getID() {
                return "choco-devices";
            }

            @Override
            public void onSessionLoopError(Throwable error) {
            }

            @Override
            public void onConnect(InterceptConnectMessage msg) {
                userClients.values().remove(msg.getClientID()); // a client id belongs to the user who last connected with it
                if (msg.getUsername() != null) userClients.put(msg.getUsername(), msg.getClientID());
            }

            @Override
            public void onPublish(InterceptPublishMessage msg) {
                String text = msg.getPayload().toString(StandardCharsets.UTF_8);
                if (msg.getClientID().equals("GID-choco@@@server")) return;
                try {
                    JsonObject message = JsonParser.parseString(text).getAsJsonObject();
                    MqttRoute route = message.has("type") ? mqttRoutes.get(message.get("type").getAsString()) : null;
                    if (route == null) return;
                    synchronized (ChocoServer.this) {
                        route.answer(msg.getClientID(), msg.getTopicName(), message);
                    }
                } catch (Exception e) {
                    System.out.println("[mqtt] " + msg.getTopicName() + " " + text + ": " + e);
                }
            }
        }));
        try {
            mqtt = new MqttClient(mqttUri(), "GID-choco@@@server", new MemoryPersistence());
            mqtt.connect();
        } catch (MqttException e) {
            throw new IOException(e);
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "choco-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        return this;
    }

    /** Sends a message to one app or device, on its point-to-point topic. */
    public void publish(String clientId, JsonObject message) {
        try {
            mqtt.publish("choco/p2p/" + clientId, message.toString().getBytes(StandardCharsets.UTF_8), 0, false);
        } catch (MqttException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sends a message to the app the user is connected with, naming that app in "client". */
    public void publishToUser(Object userId, JsonObject message) {
        String client = userClients.get(String.valueOf(userId));
        if (client == null) return;
        message.addProperty("client", client.substring("GID-choco@@@".length()));
        publish(client, message);
    }

    /** A device within Bluetooth range of the app: what it answers to the bytes written to it, or null. */
    public synchronized byte[] bluetooth(String deviceNo, byte[] written) throws IOException {
        JsonObject answer = agent.command(deviceNo, JsonParser.parseString(new String(written, StandardCharsets.UTF_8)).getAsJsonObject());
        return answer == null ? null : answer.toString().getBytes(StandardCharsets.UTF_8);
    }

    public void stop() {
        http.stop(0);
        broker.stopServer();
    }

    /** The setting choco.server points at. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The setting choco.mqtt points at. */
    public String mqttUri() {
        return "tcp://127.0.0.1:" + mqttPort;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getRawPath();
        Object answer = null;
        int status = 404;
        try {
            for (Object[] route : routes) {
                Matcher m = ((Pattern) route[1]).matcher(path);
                if (route[0].equals(method) && m.matches()) {
                    Call call = new Call(exchange, m);
                    synchronized (this) {
                        answer = ((Route) route[2]).answer(call);
                    }
                    status = call.status;
                    break;
                }
            }
            if (answer == null) answer = Call.result(status, "not found: " + method + " " + path, null);
        } catch (Exception e) {
            status = 500;
            answer = Call.result(500, String.valueOf(e), null);
        }
        byte[] bytes = answer instanceof byte[] ? (byte[]) answer
                : (answer instanceof JsonElement ? Call.GSON.toJson((JsonElement) answer) : answer.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", answer instanceof byte[] ? "application/octet-stream" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    public static void main(String[] args) throws IOException {
        int httpPort = args.length > 0 ? Integer.parseInt(args[0]) : 8088;
        int mqttPort = args.length > 1 ? Integer.parseInt(args[1]) : 1883;
        ChocoServer server = new ChocoServer(httpPort, mqttPort).start();
        System.out.println("choco.server=" + server.url());
        System.out.println("choco.mqtt=" + server.mqttUri());
    }
}
