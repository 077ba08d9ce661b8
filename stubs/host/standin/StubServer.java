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

    /** The pay server's merchant key: HMS IAP's stand-in signs purchase data with the same one. */
    private static final String PAY_SIGN_KEY = "standin-iap-key";
    /** Issued order id -> {user id, product id}. */
    private final Map<String, String[]> payOrders = new LinkedHashMap<>();
    /** Open id -> player number, given at the first login check. */
    private final Map<String, Integer> payPlayers = new LinkedHashMap<>();

    private String pay(Request request) {
        Map<String, String> query = request.query;
        try {
            switch (request.path) {
                case "/sdk_pay/get_order_id": {
                    String user = query.get("id");
                    String product = query.get("wid");
                    if (user == null || user.isEmpty() || product == null || product.isEmpty()) {
                        return payRet(4000, "id and wid are required");
                    }
                    String orderId = "HW" + (100000 + payOrders.size() + 1);
                    payOrders.put(orderId, new String[] {user, product});
                    return new org.json.JSONObject().put("ret", new org.json.JSONObject().put("order_id", orderId)).toString();
                }
                case "/sdk_pay/huawei_verify_token": {
                    org.json.JSONObject body = new org.json.JSONObject(request.body);
                    String data = body.getString("InAppPurchaseData");
                    if (!paySign(data).equals(body.optString("inAppDataSignature"))) {
                        return payRet(4001, "bad signature");
                    }
                    org.json.JSONObject purchase = new org.json.JSONObject(data);
                    if (!payOrders.containsKey(purchase.optString("developerPayload"))) {
                        return payRet(4004, "unknown order");
                    }
                    return new org.json.JSONObject().put("ret", 2000)
                            .put("msg", new org.json.JSONObject().put("purchaseTokenData", purchase)).toString();
                }
                case "/Player/login": {
                    String openId = query.get("open_id");
                    String token = query.get("token");
                    if (openId == null || openId.isEmpty() || token == null || token.isEmpty()) {
                        return payRet(4000, "open_id and token are required");
                    }
                    if (!payPlayers.containsKey(openId)) {
                        payPlayers.put(openId, payPlayers.size() + 1);
                    }
                    return new org.json.JSONObject().put("ret", 2000).put("msg", new org.json.JSONObject()
                            .put("open_id", openId).put("player_id", payPlayers.get(openId))).toString();
                }
                default:
                    return payRet(4040, "no such path " + request.path);
            }
        } catch (org.json.JSONException e) {
            return payRet(4000, "bad request: " + e.getMessage());
        }
    }

    private static String payRet(int ret, String msg) {
        try {
            return new org.json.JSONObject().put("ret", ret).put("msg", msg).toString();
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String paySign(String data) {
        try {
            javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA256");
            mac.init(new javax.crypto.spec.SecretKeySpec(PAY_SIGN_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return java.util.Base64.getEncoder().encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- user centre (uc.service.example, devuc.service.example) ----

    private String userCentre(Request request) {
        return "{\"error\":\"not served\"}";
    }

    // ---- voice server (port 19988) ----

    private String voice(Request request) {
        return "{\"error\":\"not served\"}";
    }
}
