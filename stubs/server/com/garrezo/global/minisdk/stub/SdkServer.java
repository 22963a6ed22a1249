// Stand-in for the SDK's own server, which cannot be had here: a small HTTP server on 127.0.0.1
// that does that server's work for each call the SDK makes. Every request carries one form field,
// "data": the SDK's cipher over the sorted, signed parameters. Every answer is {code, msg, data}
// as JSON, encrypted the same way. What it received and what it keeps can be read back.
//
// By hand: java -cp target/classes:target/test-classes:GSON_JAR com.garrezo.global.minisdk.stub.SdkServer
//          PORT APP_ID APP_KEY [ALIAS=CODE_ID ...]
package com.garrezo.global.minisdk.stub;

import com.garrezo.global.minisdk.util.CipherUtil;
import com.garrezo.global.minisdk.util.HashUtil;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SdkServer {

    public final int appId;
    public final String appKey;
    public final Map<String, String> placements;
    public final HttpServer http;

    public final Map<String, String> sessions = new HashMap<>();
    public final Map<String, Integer> playSeconds = new HashMap<>();
    public final List<String> receivedPaths = new ArrayList<>();
    public final List<Map<String, String>> receivedParams = new ArrayList<>();
    public final Map<String, Integer> failures = new HashMap<>();
    public int nextUserId = 1000;

    public SdkServer(int port, int appId, String appKey, Map<String, String> placements) throws IOException {
        this.appId = appId;
        this.appKey = appKey;
        this.placements = placements;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static void main(String[] args) throws IOException {
        Map<String, String> placements = new HashMap<>();
        for (int i = 3; i < args.length; i++) {
            String[] pair = args[i].split("=", 2);
            placements.put(pair[0], pair[1]);
        }
        SdkServer server = new SdkServer(Integer.parseInt(args[0]), Integer.parseInt(args[1]), args[2], placements);
        System.out.println("SDK server stand-in on http://127.0.0.1:" + server.port() + "/");
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The next `times` requests to path are answered 503. */
    public synchronized void failNext(String path, int times) {
        failures.put(path, times);
    }

    /** The decoded parameters of each request received on path, oldest first. */
    public synchronized List<Map<String, String>> received(String path) {
        List<Map<String, String>> found = new ArrayList<>();
        for (int i = 0; i < receivedPaths.size(); i++) {
            if (receivedPaths.get(i).equals(path)) {
                found.add(receivedParams.get(i));
            }
        }
        return found;
    }

    public synchronized int playSeconds(String userId) {
        Integer seconds = playSeconds.get(userId);
        return seconds == null ? 0 : seconds;
    }

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        int status = 200;
        String answer;
        synchronized (this) {
            try {
                Map<String, String> raw = parse(crypt(Cipher.DECRYPT_MODE, decode(parse(body).get("data"))));
                Map<String, String> params = new TreeMap<>();
                for (Map.Entry<String, String> e : raw.entrySet()) {
                    params.put(e.getKey(), decode(e.getValue()));
                }
                receivedPaths.add(path);
                receivedParams.add(params);
                Integer failing = failures.get(path);
                if (failing != null && failing > 0) {
                    failures.put(path, failing - 1);
                    status = 503;
                    answer = "unavailable";
                } else {
                    answer = crypt(Cipher.ENCRYPT_MODE, new Gson().toJson(answer(path, raw, params)));
                }
            } catch (RuntimeException e) {
                status = 400;
                answer = "bad request: " + e;
            }
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    Map<String, Object> answer(String path, Map<String, String> raw, Map<String, String> params) {
        TreeMap<String, String> signed = new TreeMap<>(raw);
        String sign = signed.remove("sign");
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> e : signed.entrySet()) {
            query.append(query.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        if (!HashUtil.hash(query + appKey).toLowerCase().equals(sign)) {
            return reply(1001, "bad signature", null);
        }
        if (!String.valueOf(appId).equals(params.get("appId"))) {
            return reply(1002, "unknown app", null);
        }
        String userId = params.get("userid");
        switch (path) {
            case "/Auth/getUniqueUser":
                String newUserId = String.valueOf(nextUserId++);
                sessions.put(newUserId, UUID.randomUUID().toString());
                return reply(0, "ok", user(newUserId));
            case "/Auth/login":
                return sessions.containsKey(userId) ? reply(0, "ok", user(userId)) : reply(1003, "unknown user", null);
            case "/Health/gameDuration":
                if (!sessions.containsKey(userId)) {
                    return reply(1003, "unknown user", null);
                }
                playSeconds.put(userId, playSeconds(userId) + Integer.parseInt(params.get("duration")));
                return reply(0, "ok", null);
            case "/Advert/getAdvert":
                String codeId = placements.get(params.get("adtype_alias"));
                if (codeId == null) {
                    return reply(1004, "unknown ad alias", null);
                }
                Map<String, Object> config = new HashMap<>();
                config.put("code_id", codeId);
                return reply(0, "ok", config);
            case "/Advert/adQuery":
            case "/Advert/show":
            case "/Advert/click":
            case "/Advert/succ_show":
            case "/Auth/activate":
            case "/Auth/crash":
                return reply(0, "ok", null);
            default:
                return reply(1404, "unknown endpoint", null);
        }
    }

    Map<String, Object> user(String userId) {
        Map<String, Object> user = new HashMap<>();
        user.put("userid", userId);
        user.put("sessionid", sessions.get(userId));
        return user;
    }

    static Map<String, Object> reply(int code, String msg, Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", code);
        reply.put("msg", msg);
        reply.put("data", data);
        return reply;
    }

    /** The SDK's cipher: AES under its shared key, carried as Base64 text. */
    static String crypt(int mode, String text) {
        try {
            Cipher cipher = Cipher.getInstance(CipherUtil.TRANSFORMATION);
            cipher.init(mode, new SecretKeySpec(CipherUtil.KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            if (mode == Cipher.ENCRYPT_MODE) {
                return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
            }
            return new String(cipher.doFinal(Base64.getDecoder().decode(text.trim())), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Splits a=1&b=2 into its pairs; the values stay as they are. */
    static Map<String, String> parse(String query) {
        Map<String, String> pairs = new HashMap<>();
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                pairs.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return pairs;
    }

    static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
