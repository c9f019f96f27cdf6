/*
 * Stand-in for the QOSI backend API (no backend can be reached from here): a small HTTP server on
 * loopback, built on the JDK's HTTP server, for the tests and the start command. It keeps the
 * registered applications, scenarios, test servers and IP locations of backend-data.json, checks the
 * request signature that AuthenticationInterceptor adds (QOSI-Auth-Signature = sha1hex(url + secret)),
 * issues and checks tokens, stores what is posted and answers from what it stores, in the envelope the
 * framework's deserialisers read: {"meta":{"code","message"},"content":...}.
 * The framework is pointed at it with QOSI.customApiBaseUrl = baseUrl().
 */
package standins;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

public class BackendStandIn implements AutoCloseable {

    /** One request as the handlers see it. */
    static final class Call {
        String method;
        String path;                      // below /v1/, no leading slash
        Map<String, String> query = new HashMap<>();
        Map<String, String> form = new HashMap<>();
        JsonElement json;                 // the body when it is JSON
        byte[] body;
        String contentType;
        String remoteIp;
        String appKey;
        Token token;                      // null when the request carries no valid token
    }

    /** What a token stands for. */
    static final class Token {
        final String value;
        final String appKey;
        String userEmail;                 // the end user logged in with this token, if any
        String teamName;                  // the team (portal) logged in with this token, if any
        String device;                    // application key and device uuid the token was first issued to
        Token(String value, String appKey) {
            this.value = value;
            this.appKey = appKey;
        }
    }

    /** The endpoints of one area (accounts, collector, ...): null for a path they don't serve. */
    interface Endpoints {
        Answer answer(Call call);
    }

    /** A handler's answer: HTTP status and JSON body. */
    static final class Answer {
        final int status;
        final JsonElement body;
        Answer(int status, JsonElement body) {
            this.status = status;
            this.body = body;
        }
    }

    private final HttpServer server;
    private final JsonObject data;
    private final Map<String, String> apps = new LinkedHashMap<>();
    private final Map<String, Token> tokens = new HashMap<>();
    private final Map<String, String> deviceTokens = new HashMap<>();
    private final java.util.List<Endpoints> areas = new java.util.ArrayList<>();
    /** Requests received, method and path, for the tests to read. */
    public final java.util.List<String> requests = java.util.Collections.synchronizedList(new java.util.ArrayList<>());

    /**
     * @param measurementBaseUrl the measurement stand-in's base URL (ends with '/'), put in place of
     *                           ${MEASUREMENT} in the data file's server URLs
     */
    public BackendStandIn(String measurementBaseUrl) throws IOException {
        // each area's endpoints: areas.add(new XxxEndpoints(this));
        areas.add(new CollectorEndpoints(this));
        areas.add(new AccountEndpoints(this));
        areas.add(new MonitoringEndpoints(this));
        areas.add(new BenchmarkEndpoints(this));
        areas.add(new MediaEndpoints(this));
        String text;
        try (InputStream in = BackendStandIn.class.getResourceAsStream("backend-data.json")) {
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        data = JsonParser.parseString(text.replace("${MEASUREMENT}", measurementBaseUrl)).getAsJsonObject();
        for (JsonElement app : data.getAsJsonArray("apps")) {
            apps.put(app.getAsJsonObject().get("key").getAsString(), app.getAsJsonObject().get("secret").getAsString());
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/v1/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /** The registered area of this type (what it stores, for the tests). */
    public <T> T area(Class<T> type) {
        for (Endpoints area : areas) if (type.isInstance(area)) return type.cast(area);
        return null;
    }

    /** The base URL to give QOSI.customApiBaseUrl. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/v1/";
    }

    /** Registers one more application (key and secret). */
    public synchronized void registerApp(String key, String secret) {
        apps.put(key, secret);
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Answer answer;
        try {
            Call call = read(exchange);
            requests.add(call.method + " " + call.path);
            answer = authenticate(exchange, call);
            if (answer == null) answer = route(call);
        } catch (RuntimeException e) {
            answer = error(500, 500, "stand-in failure: " + e);
        }
        byte[] bytes = answer.body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer.status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Call read(HttpExchange exchange) throws IOException {
        Call call = new Call();
        call.method = exchange.getRequestMethod();
        call.path = exchange.getRequestURI().getPath().substring("/v1/".length());
        call.query = parseForm(exchange.getRequestURI().getRawQuery());
        call.remoteIp = exchange.getRemoteAddress().getAddress().getHostAddress();
        try (InputStream in = exchange.getRequestBody()) {
            call.body = in.readAllBytes();
        }
        call.contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        String text = new String(call.body, StandardCharsets.UTF_8);
        if (call.contentType != null && call.contentType.startsWith("application/x-www-form-urlencoded")) {
            call.form = parseForm(text);
            // a single JSON form field counts as the JSON body
            if (call.form.size() == 1) call.json = parseJson(call.form.values().iterator().next());
        } else if (call.contentType == null || !call.contentType.startsWith("multipart/")) {
            call.json = parseJson(text);
        }
        return call;
    }

    private static JsonElement parseJson(String text) {
        try {
            return text.isEmpty() ? null : JsonParser.parseString(text);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    /** Checks the application key, the signature and the token; null when the request may go on. */
    private synchronized Answer authenticate(HttpExchange exchange, Call call) {
        String key = exchange.getRequestHeaders().getFirst("QOSI-Auth-PublicKey");
        String secret = key == null ? null : apps.get(key);
        if (secret == null) return refusal(call, 401, "unknown application key");
        String url = "http://" + exchange.getRequestHeaders().getFirst("Host") + exchange.getRequestURI().toString();
        if (!sha1Hex(url + secret).equals(exchange.getRequestHeaders().getFirst("QOSI-Auth-Signature"))) {
            return refusal(call, 401, "wrong signature");
        }
        call.appKey = key;
        Token token = tokens.get(exchange.getRequestHeaders().getFirst("QOSI-Auth-Token"));
        call.token = token != null && token.appKey.equals(key) ? token : null;
        if (call.token == null && !call.path.equals("authenticate")) {
            return refusal(call, 401, "missing or unknown token");
        }
        return null;
    }

    private Answer route(Call call) {
        switch (call.path) {
            case "authenticate": return authenticateDevice(call);
            case "geoip": return geoip(call);
            case "servers": return servers(call);
            case "scenarios": return scenarios(call);
            default:
                for (Endpoints area : areas) {
                    Answer answer = area.answer(call);
                    if (answer != null) return answer;
                }
                return error(404, 404, "no such endpoint: " + call.path);
        }
    }

    /** A new token of the application, for the areas that log a user or a team in or out. */
    synchronized Token issueToken(String appKey) {
        Token token = new Token(UUID.randomUUID().toString(), appKey);
        tokens.put(token.value, token);
        return token;
    }

    /** The data file's content. */
    JsonObject data() {
        return data;
    }

    /** E1: a token per device and application; the same device gets its token back. */
    private synchronized Answer authenticateDevice(Call call) {
        String uuid = field(call, "uuid");
        if (uuid == null || uuid.isEmpty()) return error(200, 400, "uuid missing");
        String deviceKey = call.appKey + "/" + uuid;
        String value = deviceTokens.get(deviceKey);
        if (value == null) {
            Token token = issueToken(call.appKey);
            token.device = deviceKey;
            value = token.value;
            deviceTokens.put(deviceKey, value);
        }
        JsonObject content = new JsonObject();
        content.addProperty("token", value);
        content.addProperty("is_app_authenticated", false);
        content.addProperty("server_choice_policy", data.get("server_choice_policy").getAsString());
        return ok(content);
    }

    /** E7: the location of the caller's address, from the data file (no meta, as the parser expects). */
    private Answer geoip(Call call) {
        JsonObject content = new JsonObject();
        String ip = call.remoteIp;
        JsonElement located = data.getAsJsonObject("geoip").get(ip);
        if (located != null) content.add("data", located);
        content.addProperty("ip", ip);
        JsonObject body = new JsonObject();
        body.add("content", content);
        return new Answer(200, body);
    }

    /** E8: the test servers of the asked country (all when none is asked). */
    private Answer servers(Call call) {
        String country = call.query.get("country");
        JsonArray list = new JsonArray();
        for (JsonElement server : data.getAsJsonArray("servers")) {
            JsonElement serverCountry = server.getAsJsonObject().get("country");
            if (country == null || serverCountry == null || serverCountry.getAsString().equalsIgnoreCase(country)) {
                list.add(server);
            }
        }
        return ok(list);
    }

    /** E12: the scenarios delivered to the caller's application (all when its entry lists none). */
    private Answer scenarios(Call call) {
        JsonArray delivered = null;
        for (JsonElement app : data.getAsJsonArray("apps")) {
            JsonObject entry = app.getAsJsonObject();
            if (entry.get("key").getAsString().equals(call.appKey) && entry.has("scenarios")) {
                delivered = entry.getAsJsonArray("scenarios");
            }
        }
        JsonArray list = new JsonArray();
        for (JsonElement scenario : data.getAsJsonArray("scenarios")) {
            if (delivered == null || delivered.contains(scenario.getAsJsonObject().get("id"))) list.add(scenario);
        }
        return ok(list);
    }

    /** A body field, from the form or the JSON body. */
    static String field(Call call, String name) {
        if (call.form.containsKey(name)) return call.form.get(name);
        if (call.json != null && call.json.isJsonObject()) {
            JsonElement value = call.json.getAsJsonObject().get(name);
            if (value != null && !value.isJsonNull()) return value.getAsString();
        }
        return null;
    }

    static Answer ok(JsonElement content) {
        return new Answer(200, envelope(200, "OK", content));
    }

    /** A business error: the endpoints judged on meta.code get HTTP 200, the others the HTTP status. */
    static Answer error(int httpStatus, int code, String message) {
        return new Answer(httpStatus, envelope(code, message, JsonNull.INSTANCE));
    }

    /** Refusal of the key, signature or token, in the form the endpoint's client reads. */
    private static Answer refusal(Call call, int code, String message) {
        boolean judgedOnHttpStatus = call.path.equals("servers") || call.path.equals("scenarios")
                || call.path.equals("cycle/screenshots") || AccountEndpoints.judgedOnHttpStatus(call)
                || MonitoringEndpoints.judgedOnHttpStatus(call) || BenchmarkEndpoints.judgedOnHttpStatus(call);
        return error(judgedOnHttpStatus ? code : 200, code, message);
    }

    static JsonObject envelope(int code, String message, JsonElement content) {
        JsonObject meta = new JsonObject();
        meta.addProperty("code", code);
        meta.addProperty("message", message);
        JsonObject body = new JsonObject();
        body.add("meta", meta);
        body.add("content", content);
        return body;
    }

    static String sha1Hex(String value) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(value.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
