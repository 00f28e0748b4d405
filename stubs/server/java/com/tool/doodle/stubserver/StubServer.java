// Backend stand-in for the app's server (the maker's backend can't be had): a plain-JDK HTTP server on 127.0.0.1 serving the API E1-E8.
package com.tool.doodle.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Keeps users, tokens, feedback and orders in memory; serves the config (config.json), the version
 * (version.json) and the goods (goods.json) of its data folder, read afresh on each request; signs
 * the membership the way the app checks it; answers every payment as unpaid. Only a test's own call
 * (markPaid, grantMembership) changes an order or a membership.
 */
public final class StubServer {
    /** The app's base-URL setting (RetrofitClient). */
    public static final String BASE_URL_PROPERTY = "doodle.api.base";

    /** A user of the stand-in; vipEnd is the membership end in epoch seconds (0: never a member). */
    public static final class User {
        public final String id;
        public final String openId;
        public final String nick;
        public String channel;
        public long vipEnd;

        User(String id, String openId, String nick) {
            this.id = id;
            this.openId = openId;
            this.nick = nick;
        }
    }

    public static final class Order {
        public final String id;
        public final String userId;
        public final String goodsId;
        public final String payType;
        public final int amount;
        public final int days;
        public volatile boolean paid;

        Order(String id, String userId, String goodsId, String payType, int amount, int days) {
            this.id = id;
            this.userId = userId;
            this.goodsId = goodsId;
            this.payType = payType;
            this.amount = amount;
            this.days = days;
        }
    }

    private final Gson gson = new Gson();
    private final Path dataDir;
    private final HttpServer http;
    private final AtomicInteger nextUser = new AtomicInteger(1001);
    private final Map<String, User> usersByOpenId = new ConcurrentHashMap<>();
    private final Map<String, User> usersByToken = new ConcurrentHashMap<>();
    private final Map<String, Order> orders = new ConcurrentHashMap<>();
    private final List<String[]> feedback = Collections.synchronizedList(new ArrayList<>());
    private volatile boolean signWrong;
    private final AtomicInteger answered = new AtomicInteger();

    private StubServer(Path dataDir) throws IOException {
        this.dataDir = dataDir;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts on 127.0.0.1 on a free port, serving the files of dataDir. */
    public static StubServer start(Path dataDir) throws IOException {
        return new StubServer(dataDir);
    }

    /** The data folder of the repository (stubs/server/data), found from the working directory up. */
    public static Path defaultDataDir() {
        for (Path dir = Paths.get("").toAbsolutePath(); dir != null; dir = dir.getParent()) {
            Path data = dir.resolve("stubs/server/data");
            if (Files.isDirectory(data)) return data;
        }
        throw new IllegalStateException("stubs/server/data not found above " + Paths.get("").toAbsolutePath());
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** How many requests have been answered so far. */
    public int answeredCount() {
        return answered.get();
    }

    public User user(String id) {
        for (User u : usersByOpenId.values()) if (u.id.equals(id)) return u;
        return null;
    }

    public List<Order> orders() {
        return new ArrayList<>(orders.values());
    }

    public List<String[]> feedback() {
        return new ArrayList<>(feedback);
    }

    /** Test-only: extends the user's membership by the given seconds from now (or from its end). */
    public void grantMembership(String userId, long seconds) {
        User u = user(userId);
        long now = System.currentTimeMillis() / 1000;
        u.vipEnd = Math.max(u.vipEnd, now) + seconds;
    }

    /** Test-only: the order is paid; its goods' days join the buyer's membership. */
    public void markPaid(String orderId) {
        Order o = orders.get(orderId);
        if (o.paid) return;
        o.paid = true;
        grantMembership(o.userId, o.days * 86_400L);
    }

    /** Test-only: while on, membership answers carry a signature that doesn't match their content. */
    public void setSignWrong(boolean on) {
        signWrong = on;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            User user = usersByToken.get(String.valueOf(ex.getRequestHeaders().getFirst("token")));
            if (method.equals("GET") && path.equals("/api/config")) {
                JsonObject file = readJson("config.json").getAsJsonObject();
                JsonObject resp = new JsonObject();
                resp.add("wx_appid", file.get("wx_appid"));
                resp.add("test", file.get("test"));
                resp.addProperty("Config", file.get("Config").toString());
                resp.add("ExtInfo", file.get("ExtInfo"));
                ok(ex, resp);
            } else if (method.equals("POST") && path.equals("/api/login/wechat")) {
                login(ex, form(ex));
            } else if (method.equals("GET") && path.equals("/api/member/authority")) {
                if (user == null) fail(ex, "用户未登录");
                else ok(ex, authority(user));
            } else if (method.equals("GET") && path.equals("/api/version")) {
                ok(ex, readJson("version.json"));
            } else if (method.equals("POST") && path.equals("/api/feedback")) {
                Map<String, String> f = form(ex);
                String content = f.getOrDefault("content", "").trim();
                if (content.isEmpty()) fail(ex, "反馈内容不能为空");
                else {
                    feedback.add(new String[]{user == null ? "" : user.id, content, f.getOrDefault("contact", "")});
                    ok(ex, null);
                }
            } else if (method.equals("GET") && path.equals("/api/goods")) {
                ok(ex, readJson("goods.json"));
            } else if (method.equals("GET") && path.startsWith("/api/goods/")) {
                JsonObject goods = goods(path.substring("/api/goods/".length()));
                if (goods == null) fail(ex, "商品不存在");
                else ok(ex, goods);
            } else if (method.equals("POST") && path.equals("/api/pay/prepay")) {
                prepay(ex, user);
            } else {
                send(ex, 404, "{}");
            }
        } catch (RuntimeException e) {
            send(ex, 500, "{}");
        }
    }

    private void login(HttpExchange ex, Map<String, String> f) throws IOException {
        String code = f.getOrDefault("code", "");
        if (code.isEmpty()) {
            fail(ex, "缺少微信授权码");
            return;
        }
        // the stand-in's WeChat: an auth code names the WeChat account that granted it
        User u = usersByOpenId.computeIfAbsent("wx_" + code,
                openId -> new User("u" + nextUser.getAndIncrement(), openId, "微信用户" + code));
        u.channel = f.get("channel");
        String token = UUID.randomUUID().toString().replace("-", "");
        usersByToken.put(token, u);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("token", token);
        r.put("name", u.id);
        r.put("nick", u.nick);
        r.put("headimg", "/avatar/" + u.id + ".png");
        r.put("sex", 0);
        ok(ex, r);
    }

    /** The member rights as the app checks them: sign = md5hex(userId + "|" + "{type,seconds}"...). */
    private Map<String, Object> authority(User u) {
        long now = System.currentTimeMillis() / 1000;
        long seconds = Math.max(0, u.vipEnd - now);
        Map<String, Object> vip = new LinkedHashMap<>();
        vip.put("type", "vip");
        vip.put("seconds", seconds);
        vip.put("end", u.vipEnd);
        String content = u.id + "|{vip," + seconds + "}";
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("sign", md5(signWrong ? content + "#" : content));
        r.put("members", Collections.singletonList(vip));
        return r;
    }

    private void prepay(HttpExchange ex, User user) throws IOException {
        if (user == null) {
            fail(ex, "用户未登录");
            return;
        }
        JsonObject req = JsonParser.parseString(body(ex)).getAsJsonObject();
        String payType = req.has("payType") ? req.get("payType").getAsString() : "";
        JsonObject goods = req.has("goodsId") ? goods(req.get("goodsId").getAsString()) : null;
        if (goods == null) {
            fail(ex, "商品不存在");
            return;
        }
        if (!payType.equals("wx_app") && !payType.equals("zfb_app")) {
            fail(ex, "不支持的支付类型: " + payType);
            return;
        }
        Order o = new Order("o" + System.nanoTime(), user.id, goods.get("id").getAsString(), payType,
                goods.get("amount").getAsInt(), goods.has("days") ? goods.get("days").getAsInt() : 0);
        orders.put(o.id, o);
        String nonce = UUID.randomUUID().toString().replace("-", "");
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        Map<String, Object> r = new LinkedHashMap<>();
        if (payType.equals("wx_app")) {
            JsonObject file = readJson("config.json").getAsJsonObject();
            r.put("appid", file.get("wx_appid").getAsString());
            r.put("partnerid", "stub-partner");
            r.put("prepayid", o.id);
            r.put("noncestr", nonce);
            r.put("timestamp", timestamp);
            r.put("sign", md5(o.id + nonce + timestamp));
        } else {
            r.put("param", "out_trade_no=" + o.id + "&total_amount=" + o.amount + "&timestamp=" + timestamp);
        }
        ok(ex, r);
    }

    private JsonObject goods(String id) throws IOException {
        for (JsonElement e : readJson("goods.json").getAsJsonArray()) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonElement readJson(String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(dataDir.resolve(name)), StandardCharsets.UTF_8));
    }

    private static String body(HttpExchange ex) throws IOException {
        return new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> m = new HashMap<>();
        for (String pair : body(ex).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                m.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return m;
    }

    private static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void ok(HttpExchange ex, Object result) throws IOException {
        envelope(ex, true, result, null);
    }

    private void fail(HttpExchange ex, String error) throws IOException {
        envelope(ex, false, null, error);
    }

    private void envelope(HttpExchange ex, boolean success, Object result, String error) throws IOException {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("success", success);
        r.put("result", result);
        r.put("time", System.currentTimeMillis() / 1000);
        r.put("error", error);
        send(ex, 200, gson.toJson(r));
    }

    private void send(HttpExchange ex, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
        answered.incrementAndGet();
    }

    /** Starts the stand-in on the repository's data folder and prints the base URL to give the app. */
    public static void main(String[] args) throws Exception {
        StubServer server = start(args.length > 0 ? Paths.get(args[0]) : defaultDataDir());
        System.out.println("-D" + BASE_URL_PROPERTY + "=" + server.url());
        Thread.currentThread().join();
    }
}
