/*
 * Stand-in for the game's servers, which are not rebuilt: the pay server (backend.example), the user
 * centre (uc.service.example, devuc.service.example) and the voice server. stubs/hosts maps those
 * names to 127.0.0.1; this one class listens there on ports 80 and 19988 and computes every answer
 * from the request and its in-memory state.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StubServer {
    /** Under this key in the system properties, a Runnable that stops the server that is running. */
    private static final String RUNNING = "standin.StubServer.stop";
    private static final int[] PORTS = {80, 19988};
    private static StubServer instance;

    private final List<HttpServer> servers = new ArrayList<>();

    /** One request as the handlers see it. */
    public static final class Request {
        public String host;
        public String method;
        public String path;
        public Map<String, String> query = new LinkedHashMap<>();
        public String body;
        public String contentType;
    }

    /**
     * Starts the server, or returns the one this class loader started. A server left by another
     * class loader (another Robolectric sandbox) is stopped first, since it holds the ports.
     */
    public static synchronized StubServer start() throws IOException {
        if (instance != null) {
            return instance;
        }
        Object old = System.getProperties().get(RUNNING);
        if (old instanceof Runnable) {
            ((Runnable) old).run();
        }
        StubServer server = new StubServer();
        for (int port : PORTS) {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            http.createContext("/", server::handle);
            http.start();
            server.servers.add(http);
        }
        System.getProperties().put(RUNNING, (Runnable) server::stop);
        instance = server;
        return server;
    }

    private synchronized void stop() {
        for (HttpServer http : servers) {
            http.stop(0);
        }
        servers.clear();
    }

    private void handle(HttpExchange exchange) throws IOException {
        Request request = new Request();
        String host = exchange.getRequestHeaders().getFirst("Host");
        request.host = host == null ? "" : host.replaceAll(":\\d+$", "");
        request.method = exchange.getRequestMethod();
        request.path = exchange.getRequestURI().getPath();
        request.query = parseForm(exchange.getRequestURI().getRawQuery());
        request.body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        request.contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        String answer;
        synchronized (this) {
            answer = route(request);
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String route(Request request) {
        switch (request.host) {
            case "backend.example":
                return pay(request);
            case "uc.service.example":
            case "devuc.service.example":
                return userCentre(request);
            case "gcloudvoice.apollo.qq.com":
                return voice(request);
            default:
                return "{\"error\":\"unknown host " + request.host + "\"}";
        }
    }

    /** Parses a query string or a form body (a=1&b=2), URL-decoded. */
    public static Map<String, String> parseForm(String raw) {
        Map<String, String> form = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return form;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                form.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return form;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    // ---- pay server (backend.example) ----

    private String pay(Request request) {
        return "{\"error\":\"not served\"}";
    }

    // ---- user centre (uc.service.example, devuc.service.example) ----

    private String userCentre(Request request) {
        return "{\"error\":\"not served\"}";
    }

    // ---- voice server (port 19988) ----

    /** The business key the voice service holds for each business id. */
    private final Map<String, String> voiceBusinessKeys = java.util.Collections.singletonMap("gcloud.demoname", "aaaa");
    /** Keys made so far: auth keys by business and open id, room tokens by business, open id and room. */
    private final Map<String, String> voiceKeys = new java.util.HashMap<>();

    /**
     * A JSON array [seq, function, a, b, {"req": {"rec": {...}}}]; GetAuthkey and JoinRoom answer
     * {"success": {"rec": {m_authkeystr | m_access_token: {"str": key}}}} when m_sigiture is the MD5 of the
     * call's sign source with the business key, else {"error": ...}.
     */
    private String voice(Request request) {
        org.json.JSONArray call = new org.json.JSONArray();
        try {
            call = new org.json.JSONArray(request.body);
            String function = call.getString(1);
            org.json.JSONObject rec = call.getJSONObject(4).getJSONObject("req").getJSONObject("rec");
            String business = voiceField(rec, "m_businessid", "str");
            String ip = voiceField(rec, "m_client_ip", "str");
            String time = voiceField(rec, "m_currenttime_since_1970_s", "i32");
            String businessKey = voiceBusinessKeys.get(business);
            String source, field, keyName;
            if ("gcloudVoiceService:GetAuthkey".equals(function)) {
                String openId = voiceField(rec, "m_openid", "str");
                source = "[business_id:" + business + "][open_id:" + openId + "][ip:" + ip + "][time:" + time + "]";
                field = "m_authkeystr";
                keyName = business + "/" + openId;
            } else if ("gcloudVoiceService:JoinRoom".equals(function)) {
                String openId = voiceField(rec, "m_client_openid", "str");
                String room = voiceField(rec, "m_room_name", "str");
                source = "[room_name:" + room + "][business_id:" + business + "][open_id:" + openId + "][ip:" + ip
                        + "][net_type:" + voiceField(rec, "m_client_net_type", "i32") + "][time:" + time + "]";
                field = "m_access_token";
                keyName = business + "/" + openId + "/" + room;
            } else {
                return voiceAnswer(call, "error", "m_errmsg", "unknown function");
            }
            String signature = voiceMd5(source + "[business_key:" + businessKey + "]");
            if (businessKey == null || !signature.equals(voiceField(rec, "m_sigiture", "str"))) {
                return voiceAnswer(call, "error", "m_errmsg", "bad signature");
            }
            String key = voiceKeys.computeIfAbsent(keyName, k -> voiceMd5(k + java.util.UUID.randomUUID()));
            return voiceAnswer(call, "success", field, key);
        } catch (org.json.JSONException e) {
            return voiceAnswer(call, "error", "m_errmsg", "bad request");
        }
    }

    private static String voiceField(org.json.JSONObject rec, String name, String type) throws org.json.JSONException {
        return rec.getJSONObject(name).get(type).toString();
    }

    private static String voiceAnswer(org.json.JSONArray call, String outcome, String field, String value) {
        try {
            org.json.JSONObject rec = new org.json.JSONObject().put(field, new org.json.JSONObject().put("str", value));
            org.json.JSONArray answer = new org.json.JSONArray();
            for (int i = 0; i < 4; i++) {
                answer.put(call.opt(i) == null ? 0 : call.opt(i));
            }
            return answer.put(new org.json.JSONObject().put(outcome, new org.json.JSONObject().put("rec", rec))).toString();
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String voiceMd5(String text) {
        try {
            byte[] digest = java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new java.math.BigInteger(1, digest));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
