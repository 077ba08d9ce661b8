/*
 * Stand-in for the game's servers, which are not rebuilt: the pay server (backend.example), the user
 * centre (uc.service.example, devuc.service.example) and the voice server. stubs/hosts maps those
 * names to 127.0.0.1; this one class listens there on port 19988 (the voice server) and with TLS on
 * 443 (the key and trust store that build/prepare.sh makes, named by the javax.net.ssl properties of the
 * test run), and computes every answer from the request and its in-memory state.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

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
    private static final int TLS_PORT = 443;
    private static final int[] PORTS = {19988, TLS_PORT};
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
     * Starts the server, or returns the one this class loader started while it still runs. A server
     * left by another class loader (another Robolectric sandbox) is stopped first, since it holds the
     * ports.
     */
    public static synchronized StubServer start() throws IOException {
        if (instance != null && !instance.servers.isEmpty()) {
            return instance;
        }
        Object old = System.getProperties().get(RUNNING);
        if (old instanceof Runnable) {
            ((Runnable) old).run();
        }
        StubServer server = new StubServer();
        for (int port : PORTS) {
            HttpServer http = bind(port);
            http.createContext("/", server::handle);
            http.start();
            server.servers.add(http);
        }
        System.getProperties().put(RUNNING, (Runnable) server::stop);
        instance = server;
        return server;
    }

    /** Binds the port, waiting a little for a server just stopped to let go of it. */
    private static HttpServer bind(int port) throws IOException {
        for (int attempt = 0; ; attempt++) {
            try {
                InetSocketAddress address = new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port);
                if (port != TLS_PORT) {
                    return HttpServer.create(address, 0);
                }
                HttpsServer https = HttpsServer.create(address, 0);
                https.setHttpsConfigurator(new HttpsConfigurator(javax.net.ssl.SSLContext.getDefault()));
                return https;
            } catch (java.security.NoSuchAlgorithmException e) {
                throw new IOException(e);
            } catch (java.net.BindException e) {
                if (attempt == 50) {
                    throw e;
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException interrupted) {
                    throw e;
                }
            }
        }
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

    /** MD5 of the text as lowercase hex, as the user-centre and voice signatures use it. */
    private static String md5(String text) {
        try {
            byte[] digest = java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new java.math.BigInteger(1, digest));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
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
                    String[] order = payOrders.get(purchase.optString("developerPayload"));
                    if (order == null || !order[1].equals(purchase.optString("productId"))) {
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

    // Accounts, SMS codes, phone bindings and reports, in memory. Each request is a signed JSON body
    // (sig = MD5 of "k=v&..." over its other fields in key order); the API is the query's "s". A reply
    // is {"code", "msg", "data"}: 2000 on success, another code with the reason otherwise.

    private static final class UcAccount {
        String mid, username, name, password, mobile = "", device = "";
    }

    private final Map<String, UcAccount> ucAccounts = new LinkedHashMap<>();
    private final Map<String, String> ucSmsCodes = new LinkedHashMap<>();
    private final java.util.Set<String> ucOldMobileChecked = new java.util.HashSet<>();
    private final List<Map<String, String>> ucReports = new ArrayList<>();
    private final java.util.Random ucRandom = new java.util.Random();
    private final String ucContact = "客服QQ: 800012345  客服电话: 400-800-1234";
    private int ucNextMid = 10001;

    /** The last code the user centre's SMS gateway (not rebuilt) "sent" to this mobile, or null. */
    public synchronized String userCentreSms(String mobile) {
        return ucSmsCodes.get(mobile);
    }

    /** The reports the user centre received (game data and ad statistics), oldest first. */
    public synchronized List<Map<String, String>> userCentreReports() {
        return new ArrayList<>(ucReports);
    }

    private String userCentre(Request request) {
        Map<String, String> p = new java.util.TreeMap<>();
        try {
            org.json.JSONObject body = new org.json.JSONObject(request.body.isEmpty() ? "{}" : request.body);
            for (java.util.Iterator<String> keys = body.keys(); keys.hasNext(); ) {
                String key = keys.next();
                p.put(key, body.optString(key));
            }
        } catch (org.json.JSONException e) {
            return ucReply(4000, "请求格式错误", null);
        }
        String sig = p.remove("sig");
        if (sig == null || !sig.equals(ucSign(p))) {
            return ucReply(1001, "签名错误", null);
        }
        String api = String.valueOf(request.query.get("s"));
        UcAccount me = ucAccounts.get(p.get("mid"));
        String mobile = ucGet(p, "mobile");
        String snsUrl = "http://" + request.host + "/api.php?s=sns/index";
        switch (api) {
            case "index/sInit":
                return ucReply(2000, "初始化成功", ucJson("helpData", ucJson("contact", ucContact),
                        "addData", ucJson("sns_url", snsUrl)));
            case "index/userReg": {
                String username = ucGet(p, "username");
                if (username.isEmpty() || ucGet(p, "password").isEmpty()) {
                    return ucReply(1002, "账号和密码不能为空", null);
                }
                if (ucFind(username) != null || ucFind(ucGet(p, "name")) != null) {
                    return ucReply(1003, "账号已存在", null);
                }
                UcAccount account = ucNewAccount(username, ucGet(p, "name"), ucGet(p, "password"));
                return ucReply(2000, "注册成功", ucAccountData(account));
            }
            case "index/getUser": {
                UcAccount account = ucFind(ucGet(p, "username"));
                if (account == null || !account.password.equals(ucGet(p, "password"))) {
                    return ucReply(1004, "账号或密码错误", null);
                }
                return ucReply(2000, "登录成功", ucAccountData(account));
            }
            case "index/vLogin": {
                String device = ucGet(p, "device");
                UcAccount guest = null;
                for (UcAccount account : ucAccounts.values()) {
                    if (!device.isEmpty() && device.equals(account.device)) {
                        guest = account;
                    }
                }
                if (guest == null) {
                    guest = ucNewAccount("guest" + ucNextMid, "", ucDigits(8));
                    guest.device = device;
                }
                org.json.JSONObject data = ucAccountData(guest);
                ucPut(data, "password", guest.password);
                return ucReply(2000, "游客登录成功", data);
            }
            case "index/uPwd":
                if (me == null) {
                    return ucReply(1005, "请先登录", null);
                }
                if (!me.password.equals(ucGet(p, "oldPassword"))) {
                    return ucReply(1006, "原密码错误", null);
                }
                me.password = ucGet(p, "newPassword");
                return ucReply(2000, "密码修改成功", null);
            case "index/getSms":
                if (p.containsKey("username")) {
                    UcAccount account = ucFind(ucGet(p, "username"));
                    if (account == null) {
                        return ucReply(1008, "账号不存在", null);
                    }
                    if (!account.mobile.equals(mobile)) {
                        return ucReply(1009, "手机号与账号绑定的不一致", null);
                    }
                } else if (ucBoundToOther(mobile, me)) {
                    return ucReply(1010, "该手机号已被其他账号绑定", null);
                }
                return ucSendCode(mobile);
            case "index/getRegSms":
                return ucBoundToOther(mobile, null) ? ucReply(1010, "该手机号已被其他账号绑定", null) : ucSendCode(mobile);
            case "index/getoSms":
                if (me == null) {
                    return ucReply(1005, "请先登录", null);
                }
                if ("5".equals(p.get("type")) && !me.mobile.equals(mobile)) {
                    return ucReply(1009, "手机号与账号绑定的不一致", null);
                }
                return ucBoundToOther(mobile, me) ? ucReply(1010, "该手机号已被其他账号绑定", null) : ucSendCode(mobile);
            case "index/authSms":
                return ucCodeOk(p) ? ucReply(2000, "验证成功", null) : ucReply(1011, "验证码错误", null);
            case "index/bMobile":
                if (me == null) {
                    return ucReply(1005, "请先登录", null);
                }
                if (!ucCodeOk(p)) {
                    return ucReply(1011, "验证码错误", null);
                }
                if (!me.mobile.isEmpty()) {
                    return ucReply(1012, "账号已绑定手机", null);
                }
                if (ucBoundToOther(mobile, me)) {
                    return ucReply(1010, "该手机号已被其他账号绑定", null);
                }
                me.mobile = mobile;
                return ucReply(2000, "绑定成功", ucJson("mobile", mobile));
            case "index/unbMobile":
                if (me == null) {
                    return ucReply(1005, "请先登录", null);
                }
                if (!ucCodeOk(p)) {
                    return ucReply(1011, "验证码错误", null);
                }
                if (me.mobile.isEmpty() || !me.mobile.equals(mobile)) {
                    return ucReply(1009, "手机号与账号绑定的不一致", null);
                }
                me.mobile = "";
                return ucReply(2000, "解绑成功", null);
            case "index/authOldMobile":
                if (me == null || me.mobile.isEmpty() || !me.mobile.equals(mobile)) {
                    return ucReply(1009, "手机号与账号绑定的不一致", null);
                }
                if (!ucCodeOk(p)) {
                    return ucReply(1011, "验证码错误", null);
                }
                ucOldMobileChecked.add(me.mid);
                return ucReply(2000, "原手机验证成功", null);
            case "index/authNewMobile":
                if (me == null) {
                    return ucReply(1005, "请先登录", null);
                }
                if (!me.mobile.isEmpty() && !ucOldMobileChecked.contains(me.mid)) {
                    return ucReply(1013, "请先验证原手机号", null);
                }
                if (!ucCodeOk(p)) {
                    return ucReply(1011, "验证码错误", null);
                }
                if (ucBoundToOther(mobile, me)) {
                    return ucReply(1010, "该手机号已被其他账号绑定", null);
                }
                ucOldMobileChecked.remove(me.mid);
                me.mobile = mobile;
                return ucReply(2000, "换绑成功", ucJson("mobile", mobile));
            case "index/fPwd": {
                UcAccount account = ucFind(ucGet(p, "username"));
                if (account == null) {
                    return ucReply(1008, "账号不存在", null);
                }
                if (account.mobile.isEmpty() || !account.mobile.equals(mobile)) {
                    return ucReply(1009, "手机号与账号绑定的不一致", null);
                }
                if (!ucCodeOk(p)) {
                    return ucReply(1011, "验证码错误", null);
                }
                account.password = ucGet(p, "password");
                return ucReply(2000, "密码已重置", null);
            }
            case "index/getMidFromMobiles": {
                org.json.JSONArray list = new org.json.JSONArray();
                for (String one : ucGet(p, "mobiles").split(",")) {
                    UcAccount account = ucByMobile(one);
                    if (account != null) {
                        list.put(ucJson("mobile", one, "mid", account.mid));
                    }
                }
                return ucReply(2000, "查询成功", ucJson("list", list));
            }
            case "index/sAdv":
            case "ixdeRia/sCallback":
                Map<String, String> report = new LinkedHashMap<>(p);
                report.put("api", api);
                ucReports.add(report);
                return ucReply(2000, "上报成功", null);
            case "sns/index":
                return ucReply(2000, "ok", ucJson("url", snsUrl + "&mid=" + ucGet(p, "mid")));
            case "custom/index":
                return ucReply(2000, "ok", ucJson("contact", ucContact, "mid", ucGet(p, "mid")));
            default:
                return ucReply(4004, "未知接口 " + api, null);
        }
    }

    private String ucSendCode(String mobile) {
        if (!mobile.matches("1\\d{10}")) {
            return ucReply(1014, "手机号格式错误", null);
        }
        ucSmsCodes.put(mobile, ucDigits(6));
        return ucReply(2000, "验证码已发送", null);
    }

    private boolean ucCodeOk(Map<String, String> p) {
        String code = ucSmsCodes.get(ucGet(p, "mobile"));
        return code != null && code.equals(p.get("code"));
    }

    private UcAccount ucNewAccount(String username, String name, String password) {
        UcAccount account = new UcAccount();
        account.mid = String.valueOf(ucNextMid++);
        account.username = username;
        account.name = name;
        account.password = password;
        ucAccounts.put(account.mid, account);
        return account;
    }

    /** The account logged in as this name: its user name, or the name it registered with. */
    private UcAccount ucFind(String name) {
        for (UcAccount account : ucAccounts.values()) {
            if (!name.isEmpty() && (name.equals(account.username) || name.equals(account.name))) {
                return account;
            }
        }
        return null;
    }

    private UcAccount ucByMobile(String mobile) {
        for (UcAccount account : ucAccounts.values()) {
            if (!mobile.isEmpty() && mobile.equals(account.mobile)) {
                return account;
            }
        }
        return null;
    }

    private boolean ucBoundToOther(String mobile, UcAccount me) {
        UcAccount owner = ucByMobile(mobile);
        return owner != null && owner != me;
    }

    private String ucDigits(int count) {
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < count; i++) {
            digits.append(ucRandom.nextInt(10));
        }
        return digits.toString();
    }

    private static String ucGet(Map<String, String> p, String key) {
        String value = p.get(key);
        return value == null ? "" : value;
    }

    private static org.json.JSONObject ucAccountData(UcAccount account) {
        return ucJson("mid", account.mid, "username", account.username, "mobile", account.mobile);
    }

    private static org.json.JSONObject ucJson(Object... keysAndValues) {
        org.json.JSONObject json = new org.json.JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            ucPut(json, (String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return json;
    }

    private static void ucPut(org.json.JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String ucReply(int code, String msg, org.json.JSONObject data) {
        return ucJson("code", code, "msg", msg, "data", data == null ? new org.json.JSONObject() : data).toString();
    }

    private static String ucSign(Map<String, String> sorted) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : sorted.entrySet()) {
            text.append(text.length() > 0 ? "&" : "").append(entry.getKey()).append('=').append(entry.getValue());
        }
        return md5(text.toString());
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
            String signature = md5(source + "[business_key:" + businessKey + "]");
            if (businessKey == null || !signature.equals(voiceField(rec, "m_sigiture", "str"))) {
                return voiceAnswer(call, "error", "m_errmsg", "bad signature");
            }
            String key = voiceKeys.computeIfAbsent(keyName, k -> md5(k + java.util.UUID.randomUUID()));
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
}
