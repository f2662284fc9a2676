// Stand-in for the channel account server of com.ld.sdk (NetApiService calls, the signed data/sync/funnel GETs, resource GETs) and its object storage.
package com.ld.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.BiFunction;
import java.util.function.Function;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Answers the channel account API from its own state: the accounts it registered (password
 * digests as the client sends them), the sessions, tokens, SMS codes and QR codes it issued, the
 * phones bound, real names, VIP level, coin balance, gift codes, coupons and messages it holds.
 * Every signed request is checked with the app secret the client signs with; a bad sign is
 * refused (JSON code 401, or HTTP 403 for the signed GETs).
 */
public class AccountServer {

    private static final int OK = 200;
    private static final int SIGN_ERROR = 401;
    private static final int PARAM_ERROR = 402;
    private static final int TOKEN_ERROR = 403;
    private static final int CODE_ERROR = 404;
    private static final int EXISTS_ERROR = 405;
    private static final int NOT_FOUND = 406;
    private static final int PASSWORD_ERROR = 407;
    private static final int STATE_ERROR = 408;
    private static final Set<String> SMS_TYPES = Set.of("pwd", "bindphone", "modifyphone", "login", "package", "cancel");
    private static final long SMS_TTL = 5 * 60 * 1000L;
    private static final long QR_TTL = 3 * 60 * 1000L;
    /** Daily play quota (seconds) of accounts that are not verified adults. */
    private static final long MINOR_QUOTA = 60 * 60;

    private static class Account {
        String uid;
        String username;
        String pwd = "", phone = "", nickname = "", portrait = "", realname = "", cardId = "";
        /** Bound third-party ids, and the phone last proved for a gift claim. */
        String qqOpenid = "", wxAuth = "", giftPhone = "";
        int bindWxQq, vipLevel, logins;
        boolean deleted;
        long ldbit, ldbitCharged, playDay, playedToday;
        final List<Map<String, Object>> vipup = new ArrayList<>();
        final List<Map<String, Object>> bill = new ArrayList<>();
        final List<Coupon> coupons = new ArrayList<>();
        final List<Msg> msgs = new ArrayList<>();
        final Map<Integer, String> packCodes = new LinkedHashMap<>();
        final Set<String> bespeaks = new LinkedHashSet<>();
    }

    private static class Session {
        String uid, token, sign;
        long start;
    }

    private record Sms(String code, long expires) {
    }

    private static class Qr {
        int state = 22;
        String uid;
        long expires;
    }

    private static class Msg {
        final Map<String, Object> shape;
        boolean read;

        Msg(Map<String, Object> shape) {
            this.shape = shape;
        }
    }

    private static class Coupon {
        String name, condition;
        float amount;
        long expires;
        boolean notified;
    }

    private static class Pack {
        int id, gameid, left;
        String name, desc, content, function;
    }

    private record Stored(String type, byte[] bytes) {
    }

    private final SecureRandom random = new SecureRandom();
    private final Gson out = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, Function<JsonObject, Map<String, Object>>> api = new HashMap<>();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, Sms> smsCodes = new HashMap<>();
    private final Map<String, String> lastSms = new HashMap<>();
    private final Map<String, Qr> qrCodes = new HashMap<>();
    private final Set<String> smsVerify = new LinkedHashSet<>();
    private final Map<String, String> gatewayTokens = new HashMap<>();
    private final List<Pack> packs = new ArrayList<>();
    private final List<Map<String, Object>> broadcasts = new ArrayList<>();
    private final Map<String, Object> initConfig = new LinkedHashMap<>();
    private final Map<String, String[]> credentials = new HashMap<>();
    private final Map<String, Stored> objects = new HashMap<>();
    private final List<Map<String, String>> roleReports = new ArrayList<>();
    private final String appSecret;
    private String gatewayIp;
    private int gatewayPort;
    private int nextUid = 100001;
    private int nextPack = 1;
    private HttpServer server;

    // the payment server stand-in, answering on the same address (every com.ld.sdk host is one setting)
    private com.sun.net.httpserver.HttpHandler payments;

    public AccountServer(String appSecret) {
        this.appSecret = appSecret;
        initConfig.put("ispaylimit", 0);
        initConfig.put("isrealauth", 1);
        initConfig.put("iscoupon", 1);
        initConfig.put("quickReg", 1);
        initConfig.put("isqrcode", 1);
        initConfig.put("isupdate", 0);
        initConfig.put("appcode", 0);
        initConfig.put("screenshotTips", 0);
        addGiftPack(0, "新手礼包", "新账号专属", "金币x1000，体力药水x5", "在游戏内兑换码页面输入", 500);
        addGiftPack(0, "每日礼包", "每日可领", "金币x200", "在游戏内兑换码页面输入", 1000);

        api.put("init", this::init);
        api.put("login", this::login);
        api.put("accountReg", this::accountReg);
        api.put("forgetPwd", this::forgetPwd);
        api.put("bindPhone", this::bindPhone);
        api.put("modifyPhone", auth(this::modifyPhone));
        api.put("verifySms", this::verifySms);
        api.put("modifyPwd", auth(this::modifyPwd));
        api.put("sendSms", this::sendSms);
        api.put("getVipInfo", auth(this::vipInfo));
        api.put("ldbitInfo", auth(this::ldbitInfo));
        api.put("ldbill", auth(this::ldbill));
        api.put("modifyUser", auth(this::modifyUser));
        api.put("selectGameNetGateway", auth(this::gateway));
        api.put("myMsg", auth((p, a) -> msgs(p, false, a)));
        api.put("notifyMsg", auth((p, a) -> msgs(p, true, a)));
        api.put("qrcode/create", this::qrCreate);
        api.put("qrcode/verify", auth((p, a) -> qrAnswer(p, 21, a)));
        api.put("qrcode/scan", auth((p, a) -> qrAnswer(p, 24, a)));
        api.put("qrcode/refuse", auth((p, a) -> qrAnswer(p, 23, a)));
        api.put("myCoupon", auth((p, a) -> coupons(p, false, a)));
        api.put("notifyCoupon", auth((p, a) -> coupons(p, true, a)));
        api.put("verifyIDCard", this::verifyIdCard);
        api.put("myPackage", auth(this::myPackage));
        api.put("receivePackage", auth(this::receivePackage));
        api.put("roleinfo", auth(this::roleInfo));
        api.put("loginout", auth(this::loginout));
        api.put("tovoidUser", auth(this::tovoidUser));
        api.put("unBindQqWx", auth(this::unbindWxQq));
        api.put("bindWxQq", auth(this::bindWxQq));
        api.put("getBirthday", auth(this::birthday));
        api.put("getServerTime", auth(this::playTime));
        api.put("generateUsername", p -> ok("", freeName()));
    }

    /** Listens on 127.0.0.1:port (0 = any free port). */
    /** Hands the cashier's calls (posts to the blank path, pay and QR pages) to the payment stand-in. */
    public AccountServer setPayments(com.sun.net.httpserver.HttpHandler payments) {
        this.payments = payments;
        return this;
    }

    public synchronized AccountServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    /** Not under this object's lock: stop waits for a request still in a handler, which takes that lock. */
    public void stop() {
        HttpServer running;
        synchronized (this) {
            running = server;
            server = null;
        }
        if (running != null) {
            running.stop(0);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /** Address of the TCP gateway handed out by selectGameNetGateway; init reports isonlinenet 1 once set. */
    public synchronized void setGateway(String ip, int port) {
        this.gatewayIp = ip;
        this.gatewayPort = port;
    }

    /** True for a gateway token this server issued to a session that is still logged in. */
    public synchronized boolean isGatewayToken(String token) {
        String uid = token == null ? null : gatewayTokens.get(token);
        return uid != null && sessions.values().stream().anyMatch(s -> s.uid.equals(uid));
    }

    /** One field of the init answer, e.g. "isrealauth" (2 = forced real name), "isqrcode", "quickReg". */
    public synchronized void setInitValue(String key, Object value) {
        initConfig.put(key, value);
    }

    /** The last SMS code issued to this phone, or null. */
    public synchronized String getLastSmsCode(String phone) {
        return lastSms.get(phone);
    }

    /** A login notice for this user whose detail button only closes it (link type 3, a callback to the host). */
    public synchronized void addLoginNotice(String uid, String title, String content) {
        Map<String, Object> shape = map("msgType", 1, "msgTitle", title, "msgContent", content, "msgImgUrl", "",
                "msgLink", "", "createTime", System.currentTimeMillis(), "linkType", 3);
        accounts.get(uid).msgs.add(new Msg(shape));
    }

    /** The next login of the account bound to this phone (or of this username) is asked to verify by SMS first (code 12). */
    public synchronized void requireSmsVerify(String phoneOrUsername) {
        Account a = byPhone(phoneOrUsername);
        smsVerify.add(a != null ? a.uid : getUid(phoneOrUsername));
    }

    /** A phone signed in as this user scans and confirms every QR login code still waiting. */
    public synchronized void confirmQrCodes(String username) {
        for (Qr qr : qrCodes.values()) {
            if (qr.state == 22 || qr.state == 24) {
                qr.state = 21;
                qr.uid = getUid(username);
            }
        }
    }

    /** The uid of a registered username, or null. */
    public synchronized String getUid(String username) {
        Account a = byName(username);
        return a == null ? null : a.uid;
    }

    /** The phone bound to an account, "" when none, null for an unknown uid. */
    public synchronized String getPhone(String uid) {
        Account a = accounts.get(uid);
        return a == null ? null : a.phone;
    }

    /** Adds coins (fen) to an account and records the bill line. */
    public synchronized void addLdbit(String uid, long fen, String desc) {
        Account a = accounts.get(uid);
        a.ldbit += fen;
        a.ldbitCharged += Math.max(fen, 0);
        a.bill.add(0, map("desc", desc, "amount", String.valueOf(fen), "chargetype", fen >= 0 ? 1 : 2, "createtime", now()));
    }

    /** Seconds the account has played today (its minor's quota counts them). */
    public synchronized void setPlayedToday(String uid, long seconds) {
        Account a = accounts.get(uid);
        a.playDay = java.time.LocalDate.now().toEpochDay();
        a.playedToday = seconds;
    }

    /** What the helper app does on the server before its bind broadcast: binds WeChat ("WX") or QQ to the account. */
    public synchronized void bindWxQq(String uid, String type) {
        accounts.get(uid).bindWxQq |= type.equals("WX") ? 1 : 2;
    }

    public synchronized void addCoupon(String uid, String name, float amount, String condition, int days) {
        Coupon c = new Coupon();
        c.name = name;
        c.amount = amount;
        c.condition = condition;
        c.expires = System.currentTimeMillis() + days * 86400000L;
        accounts.get(uid).coupons.add(c);
    }

    /** A message for one account, or for every account when uid is null. Type 1 system, 2 activity, 3 mine. */
    public synchronized void addMessage(String uid, int type, String title, String content, String imgUrl, String link) {
        Map<String, Object> shape = map("msgType", type, "msgTitle", title, "msgContent", content,
                "msgImgUrl", imgUrl == null ? "" : imgUrl, "msgLink", link == null ? "" : link,
                "createTime", System.currentTimeMillis(), "linkType", link == null || link.isEmpty() ? 0 : 1);
        if (uid == null) {
            broadcasts.add(shape);
            for (Account a : accounts.values()) {
                a.msgs.add(new Msg(shape));
            }
        } else {
            accounts.get(uid).msgs.add(new Msg(shape));
        }
    }

    /** A gift pack (gameid 0 = the game that calls init) with a stock of codes; returns its id. */
    private synchronized int addGiftPack(int gameid, String name, String desc, String content, String function, int stock) {
        Pack p = new Pack();
        p.id = nextPack++;
        p.gameid = gameid;
        p.name = name;
        p.desc = desc;
        p.content = content;
        p.function = function;
        p.left = stock;
        packs.add(p);
        return p.id;
    }

    public synchronized List<Map<String, String>> getRoleReports() {
        return new ArrayList<>(roleReports);
    }

    // ---------------------------------------------------------------- transport

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            String query = ex.getRequestURI().getRawQuery();
            if (payments != null && (path.equals("/") || path.endsWith("/pay") || path.endsWith("/qrcodepay"))) {
                payments.handle(ex);
                return;
            }
            byte[] body = ex.getRequestBody().readAllBytes();
            if (method.equals("PUT")) {
                putObject(ex, path, body);
            } else if (path.startsWith("/sdk/")) {
                String name = path.substring(5);
                Map<String, Object> reply = post(name, new String(body, StandardCharsets.UTF_8));
                log(name + " -> " + reply.get("code") + " " + reply.get("message"));
                send(ex, 200, "application/json; charset=utf-8", out.toJson(reply).getBytes(StandardCharsets.UTF_8));
            } else {
                get(ex, path, query);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private Map<String, Object> post(String name, String text) {
        Function<JsonObject, Map<String, Object>> call = api.get(name);
        if (call == null) {
            return fail(NOT_FOUND, "未知接口 " + name);
        }
        JsonObject p;
        try {
            p = JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            return fail(PARAM_ERROR, "参数错误");
        }
        // roleinfo and bindWxQq (and the one-click phone login) are signed from un-escaped Gson JSON.
        boolean unescaped = name.equals("roleinfo") || name.equals("bindWxQq") || "oneclickphone".equals(str(p, "loginmode"));
        if (!bodySign(p, unescaped).equals(str(p, "sign"))) {
            return fail(SIGN_ERROR, "签名错误");
        }
        synchronized (this) {
            return call.apply(p);
        }
    }

    /** UPPER(md5(Gson JSON of every body key but sign, plus appkey = secret, sorted by key)). */
    private String bodySign(JsonObject p, boolean unescaped) {
        TreeMap<String, String> sorted = new TreeMap<>();
        for (Map.Entry<String, JsonElement> e : p.entrySet()) {
            JsonElement v = e.getValue();
            sorted.put(e.getKey(), v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
        }
        sorted.remove("sign");
        sorted.put("appkey", appSecret);
        Gson gson = unescaped ? new GsonBuilder().disableHtmlEscaping().create() : new Gson();
        return md5(gson.toJson(sorted).getBytes(StandardCharsets.UTF_8)).toUpperCase();
    }

    /**
     * md5("k=enc(v)&..." over the sorted non-empty pairs + "key=" + secret), lower case. The last
     * "sign" pair is the signature; an earlier one (the funnel's) is a signed value.
     */
    private static Map<String, String> signedQuery(String raw, String secret) {
        Map<String, String> params = new HashMap<>();
        String sign = null;
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            if (key.equals("sign")) {
                if (sign != null) {
                    params.put("sign", sign);
                }
                sign = value;
            } else {
                params.put(key, value);
            }
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (!e.getValue().isEmpty()) {
                sb.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8)).append('&');
            }
        }
        sb.append("key=").append(secret);
        return md5(sb.toString().getBytes(StandardCharsets.UTF_8)).equals(sign) ? params : null;
    }

    private void get(HttpExchange ex, String path, String query) throws IOException {
        Map<String, Object> reply;
        switch (path) {
            case "/user_data":
            case "/sync_user_info":
            case "/funnel": {
                Map<String, String> q = signedQuery(query, appSecret);
                if (q == null) {
                    log(path + " refused: bad sign");
                    send(ex, 403, "text/plain; charset=utf-8", "bad sign".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                synchronized (this) {
                    reply = path.equals("/user_data") ? userData(q) : path.equals("/funnel") ? funnel(q) : syncUser(q);
                }
                break;
            }
            case "/sdkres/phonestore":
                reply = map("code", 1, "download_url", getBaseUrl() + "/sdkres/phonestore.apk", "isUpdate", 0, "version_code", 0);
                break;
            case "/sdkres/phonestore.apk":
                // the helper app's package, a placeholder body of an APK's size class
                send(ex, 200, "application/vnd.android.package-archive", new byte[256 * 1024]);
                return;
            case "/menu_manager": {
                String id = queryValue(query, "gameid");
                reply = map("code", 0, "title", "游戏 " + id, "picUrl", "");
                break;
            }
            case "/aliyun/oss/policy":
                synchronized (this) {
                    reply = policy(queryValue(query, "uid"));
                }
                break;
            default: {
                String key = path.substring(1);
                Stored s;
                synchronized (this) {
                    s = objects.get(key);
                    if (s == null && key.indexOf('/') > 0) {
                        s = objects.get(key.substring(key.indexOf('/') + 1));
                    }
                }
                if (s == null) {
                    send(ex, 404, "text/plain; charset=utf-8", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, s.type(), s.bytes());
                }
                return;
            }
        }
        log(path + " -> " + reply.getOrDefault("code", reply.get("StatusCode")));
        send(ex, 200, "application/json; charset=utf-8", out.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if ("HEAD".equals(ex.getRequestMethod())) {
            // a downloader's trial asks the size without the body
            ex.getResponseHeaders().set("Content-Length", String.valueOf(bytes.length));
            ex.sendResponseHeaders(status, -1);
            ex.close();
            return;
        }
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    // ---------------------------------------------------------------- object storage

    private Map<String, Object> policy(String uid) {
        if (uid == null || !accounts.containsKey(uid)) {
            return map("StatusCode", 403, "ErrorMessage", "unknown uid");
        }
        String id = "STS." + hex(8);
        String secret = hex(16);
        String token = hex(24);
        credentials.put(id, new String[]{secret, token, uid});
        long expires = System.currentTimeMillis() + 3600000L;
        return map("StatusCode", 200, "AccessKeyId", id, "AccessKeySecret", secret, "SecurityToken", token,
                "Expiration", java.time.Instant.ofEpochMilli(expires).toString());
    }

    /** PUT /bucket/key signed "OSS id:base64(hmac-sha1(secret, PUT\n\ntype\ndate\nx-oss-security-token:t\n/bucket/key))". */
    private void putObject(HttpExchange ex, String path, byte[] body) throws IOException {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String date = ex.getRequestHeaders().getFirst("Date");
        String token = ex.getRequestHeaders().getFirst("x-oss-security-token");
        boolean ok = false;
        synchronized (this) {
            if (auth != null && auth.startsWith("OSS ") && auth.indexOf(':') > 0) {
                String[] cred = credentials.get(auth.substring(4, auth.indexOf(':')));
                if (cred != null && cred[1].equals(token)) {
                    // Only the security token takes part as an x-oss header, and Content-MD5 is
                    // always blank, unlike OSS, whose string to sign carries the request's
                    // Content-MD5 and every x-oss- header, lowercased and sorted.
                    String toSign = "PUT\n\n" + (type == null ? "" : type) + "\n" + date + "\nx-oss-security-token:" + token + "\n" + path;
                    ok = auth.substring(auth.indexOf(':') + 1).equals(hmac(cred[0], toSign));
                }
            }
            int slash = path.indexOf('/', 1);
            if (ok && slash > 0) {
                objects.put(path.substring(slash + 1), new Stored(type == null ? "application/octet-stream" : type, body));
            }
        }
        log("PUT " + path + " (" + body.length + " bytes) -> " + (ok ? 200 : 403));
        if (ok) {
            send(ex, 200, "text/plain; charset=utf-8", new byte[0]);
        } else {
            send(ex, 403, "application/xml", "<Error><Code>SignatureDoesNotMatch</Code></Error>".getBytes(StandardCharsets.UTF_8));
        }
    }

    // ---------------------------------------------------------------- account calls

    private Map<String, Object> init(JsonObject p) {
        Map<String, Object> data = new LinkedHashMap<>(initConfig);
        data.put("ldstoregameid", storeGameId(str(p, "gameid")));
        data.put("isonlinenet", gatewayIp != null ? 1 : 0);
        return ok("初始化成功", data);
    }

    private Map<String, Object> login(JsonObject p) {
        String mode = str(p, "loginmode");
        Account a;
        boolean reg = false;
        switch (mode) {
            case "username":
            case "quick": {
                a = byName(str(p, "username"));
                if (a == null && mode.equals("quick") && !str(p, "auth").isEmpty()) {
                    Map<String, Object> error = checkName(str(p, "username"));
                    if (error != null) {
                        return error;
                    }
                    a = newAccount(str(p, "username"), str(p, "auth"));
                    reg = true;
                } else if (a == null || a.pwd.isEmpty() || !a.pwd.equals(str(p, "auth"))) {
                    return fail(PASSWORD_ERROR, "账号或密码错误");
                }
                break;
            }
            case "auto": {
                Session s = sessions.get(str(p, "auth"));
                if (s == null || !s.uid.equals(str(p, "uid"))) {
                    return fail(TOKEN_ERROR, "登录已失效，请重新登录");
                }
                sessions.remove(s.token);
                a = accounts.get(s.uid);
                break;
            }
            case "phone": {
                if (!useSms(str(p, "phone"), "login", str(p, "auth"))) {
                    return fail(CODE_ERROR, "验证码错误或已过期");
                }
                a = byPhone(str(p, "phone"));
                if (a == null) {
                    a = newAccount(freeName(), "");
                    a.phone = str(p, "phone");
                    reg = true;
                }
                break;
            }
            case "qrcode": {
                Qr qr = qrCodes.get(str(p, "auth"));
                if (qr == null || qr.expires < System.currentTimeMillis()) {
                    return fail(29, "二维码已过期，请刷新");
                }
                if (qr.state == 22) {
                    return fail(22, "等待扫码");
                } else if (qr.state == 24) {
                    return fail(24, "已扫码，请在手机上确认");
                } else if (qr.state == 23) {
                    qrCodes.remove(str(p, "auth"));
                    return fail(23, "登录授权取消");
                }
                qrCodes.remove(str(p, "auth"));
                a = accounts.get(qr.uid);
                break;
            }
            default:
                return fail(PARAM_ERROR, "不支持的登录方式");
        }
        if (a == null || a.deleted) {
            return fail(NOT_FOUND, "账号不存在或已注销");
        }
        return loginData(a, reg);
    }

    private Map<String, Object> loginData(Account a, boolean reg) {
        Session s = new Session();
        s.uid = a.uid;
        s.token = hex(16);
        s.sign = hex(16);
        s.start = System.currentTimeMillis();
        sessions.put(s.token, s);
        a.logins++;
        List<Map<String, Object>> notices = new ArrayList<>();
        for (Msg m : a.msgs) {
            if (Integer.valueOf(1).equals(m.shape.get("msgType")) && !m.read) {
                m.read = true;
                notices.add(m.shape);
            }
        }
        Map<String, Object> data = map("uid", a.uid, "sign", s.sign, "username", a.username, "token", s.token,
                "realname", a.realname, "timestamp", String.valueOf(s.start / 1000), "cardID", a.cardId,
                "nickname", URLEncoder.encode(a.nickname, StandardCharsets.UTF_8), "portraiturl", a.portrait,
                "phone", a.phone.isEmpty() ? null : a.phone, "ldbit", coins(a.ldbit), "isbindphone", a.phone.isEmpty() ? 0 : 1,
                "isadult", adult(a) ? 1 : 0, "isreg", reg ? 1 : 0, "firstlogin", a.logins == 1 ? 1 : 0,
                "isbindwxqq", a.bindWxQq, "gametimes", a.logins, "viplevel", a.vipLevel, "msglist", notices);
        Map<String, Object> reply = ok("登录成功", data);
        if (smsVerify.remove(a.uid)) {
            reply.put("code", 12);
        } else if (Integer.valueOf(2).equals(initConfig.get("isrealauth")) && a.cardId.isEmpty()) {
            reply.put("code", 27);
        } else if (!notices.isEmpty()) {
            reply.put("code", 31);
        }
        return reply;
    }

    private Map<String, Object> accountReg(JsonObject p) {
        String name = str(p, "username");
        Map<String, Object> error = checkName(name);
        if (error != null) {
            return error;
        }
        Account a = newAccount(name, str(p, "auth"));
        return ok("注册成功", map("uid", a.uid, "username", a.username, "isreg", 1));
    }

    private Map<String, Object> forgetPwd(JsonObject p) {
        Account a = byPhone(str(p, "phone"));
        if (a == null) {
            return fail(NOT_FOUND, "该手机号未绑定账号");
        }
        if (!useSms(str(p, "phone"), "pwd", str(p, "auth"))) {
            return fail(CODE_ERROR, "验证码错误或已过期");
        }
        a.pwd = str(p, "newpwd");
        return ok("密码已重置", null);
    }

    private Map<String, Object> bindPhone(JsonObject p) {
        Account a = accounts.get(str(p, "uid"));
        String phone = str(p, "phone");
        if (a == null || a.deleted) {
            return fail(NOT_FOUND, "账号不存在");
        }
        Account owner = byPhone(phone);
        if (owner != null && owner != a) {
            return fail(EXISTS_ERROR, "该手机号已绑定其他账号");
        }
        if (!useSms(phone, "bindphone", str(p, "auth"))) {
            return fail(CODE_ERROR, "验证码错误或已过期");
        }
        a.phone = phone;
        return ok("绑定成功", null);
    }

    private Map<String, Object> modifyPhone(JsonObject p, Account a) {
        String newPhone = str(p, "newphone");
        if (!a.phone.equals(str(p, "phone"))) {
            return fail(STATE_ERROR, "原手机号不符");
        }
        Account owner = byPhone(newPhone);
        if (owner != null && owner != a) {
            return fail(EXISTS_ERROR, "该手机号已绑定其他账号");
        }
        if (!useSms(newPhone, "bindphone", str(p, "auth")) && !useSms(newPhone, "modifyphone", str(p, "auth"))) {
            return fail(CODE_ERROR, "验证码错误或已过期");
        }
        a.phone = newPhone;
        return ok("修改成功", null);
    }

    private Map<String, Object> verifySms(JsonObject p) {
        return useSms(str(p, "phone"), str(p, "smstype"), str(p, "auth")) ? ok("验证成功", null) : fail(CODE_ERROR, "验证码错误或已过期");
    }

    private Map<String, Object> modifyPwd(JsonObject p, Account a) {
        if (!a.pwd.equals(str(p, "oldpwd"))) {
            return fail(PASSWORD_ERROR, "原密码错误");
        }
        a.pwd = str(p, "newpwd");
        return ok("修改成功", null);
    }

    private Map<String, Object> sendSms(JsonObject p) {
        String type = str(p, "smstype");
        String phone = str(p, "phone");
        if (!SMS_TYPES.contains(type)) {
            return fail(PARAM_ERROR, "短信类型错误");
        }
        if (!phone.matches("1[0-9]{10}")) {
            return fail(PARAM_ERROR, "手机号格式错误");
        }
        Account owner = byPhone(phone);
        if (type.equals("bindphone") && owner != null && !owner.uid.equals(str(p, "uid"))) {
            return fail(EXISTS_ERROR, "该手机号已绑定其他账号");
        }
        // a phone change sends modifyphone to the new number too (the account's uid comes with it)
        if ((type.equals("pwd") || type.equals("cancel") || type.equals("modifyphone") && !accounts.containsKey(str(p, "uid"))) && owner == null) {
            return fail(NOT_FOUND, "该手机号未绑定账号");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone + "|" + type, new Sms(code, System.currentTimeMillis() + SMS_TTL));
        lastSms.put(phone, code);
        log("sms " + type + " to " + phone + ": " + code);
        return ok("验证码已发送", null);
    }

    private Map<String, Object> vipInfo(JsonObject p, Account a) {
        List<Map<String, Object>> up = new ArrayList<>(a.vipup);
        a.vipup.clear();
        return ok("", map("vipup", up, "discount", a.vipLevel > 0 ? String.valueOf(100 - a.vipLevel) : "",
                "isShowPhone", a.phone.isEmpty() ? 1 : 0));
    }

    private Map<String, Object> ldbitInfo(JsonObject p, Account a) {
        return ok("", map("ldbitnum", coins(a.ldbit), "ldscore", "0", "order_status", "0",
                "vipdiscount", a.vipLevel > 0 ? 100 - a.vipLevel : 0, "ldbitcharge", coins(a.ldbitCharged)));
    }

    private Map<String, Object> ldbill(JsonObject p, Account a) {
        return ok("", map("joinactivitylist", new ArrayList<>(), "ldBitList", new ArrayList<>(a.bill)));
    }

    private Map<String, Object> modifyUser(JsonObject p, Account a) {
        a.nickname = str(p, "nickname");
        a.portrait = str(p, "portraiturl");
        return ok("修改成功", null);
    }

    private Map<String, Object> gateway(JsonObject p, Account a) {
        if (gatewayIp == null) {
            return fail(STATE_ERROR, "长连接服务未开启");
        }
        String token = hex(16);
        gatewayTokens.values().remove(a.uid);
        gatewayTokens.put(token, a.uid);
        return ok("", map("ip", gatewayIp, "port", gatewayPort, "token", token, "rsaPrivateKey", ""));
    }

    /** myMsg lists every message and marks them read; notifyMsg lists the unread ones only. */
    private Map<String, Object> msgs(JsonObject p, boolean unreadOnly, Account a) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = a.msgs.size() - 1; i >= 0; i--) {
            Msg m = a.msgs.get(i);
            if (!unreadOnly || !m.read) {
                list.add(m.shape);
                m.read = true;
            }
        }
        return ok("", list);
    }

    private Map<String, Object> qrCreate(JsonObject p) {
        String code = "ldqr" + hex(12);
        Qr qr = new Qr();
        qr.expires = System.currentTimeMillis() + QR_TTL;
        qrCodes.put(code, qr);
        return ok("", code);
    }

    /** scan: 22 -> 24; verify: 22/24 -> confirmed (answers 21); refuse: -> 23. */
    private Map<String, Object> qrAnswer(JsonObject p, int to, Account a) {
        Qr qr = qrCodes.get(str(p, "qrcode"));
        if (qr == null || qr.expires < System.currentTimeMillis() || (qr.state != 22 && qr.state != 24)) {
            return fail(29, "二维码已失效");
        }
        qr.state = to;
        qr.uid = a.uid;
        return to == 21 ? fail(21, "授权登录成功") : ok(to == 24 ? "扫码成功" : "已拒绝", null);
    }

    /** myCoupon: usable and expired lists; notifyCoupon: usable ones not yet told of. */
    private Map<String, Object> coupons(JsonObject p, boolean notify, Account a) {
        long now = System.currentTimeMillis();
        List<Map<String, Object>> available = new ArrayList<>();
        List<Map<String, Object>> unavailable = new ArrayList<>();
        for (Coupon c : a.coupons) {
            boolean expired = c.expires < now;
            if (notify && (expired || c.notified)) {
                continue;
            }
            c.notified |= notify;
            (expired ? unavailable : available).add(map("name", c.name, "couponType", 1, "isDate", 1,
                    "minDate", c.expires / 1000, "couponCondition", c.condition, "maxLimit", c.amount, "applyType", 0,
                    "gameList", new ArrayList<>(), "couponRight", coins((long) (c.amount * 100)),
                    "remainingAmount", c.amount, "isexired", expired ? 1 : 0, "couponDesc", c.condition));
        }
        return ok("", map("availablelist", available, "unavailablelist", unavailable));
    }

    private Map<String, Object> verifyIdCard(JsonObject p) {
        Account a = accounts.get(str(p, "uid"));
        if (a == null || a.deleted) {
            return fail(NOT_FOUND, "账号不存在");
        }
        if (!a.cardId.isEmpty()) {
            return fail(STATE_ERROR, "该账号已实名认证");
        }
        String card = str(p, "cardid").toUpperCase();
        if (birth(card) == null || str(p, "realname").isEmpty()) {
            return fail(PARAM_ERROR, "身份证号或姓名有误");
        }
        a.cardId = card;
        a.realname = str(p, "realname");
        return ok("认证成功", map("isadult", adult(a) ? 1 : 0, "authstatus", 1));
    }

    private Map<String, Object> myPackage(JsonObject p, Account a) {
        int game = storeGameId(str(p, "gameid"));
        List<Map<String, Object>> received = new ArrayList<>();
        List<Map<String, Object>> unreceived = new ArrayList<>();
        for (Pack k : packs) {
            if (a.packCodes.containsKey(k.id)) {
                received.add(pack(k, game, a.packCodes.get(k.id), a));
            } else if (k.left > 0) {
                unreceived.add(pack(k, game, "", a));
            }
        }
        return ok("", map("receivedlist", received, "unreceivedlist", unreceived));
    }

    /** A claim needs the bound phone proved once by a "package" SMS code; answer 3 asks for it. */
    private Map<String, Object> receivePackage(JsonObject p, Account a) {
        Pack k = null;
        for (Pack each : packs) {
            if (String.valueOf(each.id).equals(str(p, "packageid"))) {
                k = each;
            }
        }
        if (k == null) {
            return fail(1, "礼包不存在");
        }
        int game = storeGameId(str(p, "gameid"));
        String code = a.packCodes.get(k.id);
        if (code == null) {
            if (k.left <= 0) {
                return fail(5, "礼包已领完");
            }
            if (a.phone.isEmpty() || !a.phone.equals(a.giftPhone) && !useSms(a.phone, "package", str(p, "code"))) {
                return fail(3, "领取礼包需验证手机号");
            }
            a.giftPhone = a.phone;
            code = hex(6).toUpperCase();
            k.left--;
            a.packCodes.put(k.id, code);
        }
        List<Map<String, Object>> data = new ArrayList<>();
        data.add(pack(k, game, code, a));
        return ok("领取成功", data);
    }

    private Map<String, Object> roleInfo(JsonObject p, Account a) {
        Map<String, String> role = new LinkedHashMap<>();
        for (String key : new String[]{"uid", "gameid", "serverid", "servername", "roleid", "rolename", "roletype",
                "level", "partyname", "money", "viplevel", "powernum"}) {
            role.put(key, str(p, key));
        }
        roleReports.add(role);
        return ok("上报成功", null);
    }

    private Map<String, Object> loginout(JsonObject p, Account a) {
        sessions.remove(str(p, "token"));
        return ok("已退出", null);
    }

    private Map<String, Object> tovoidUser(JsonObject p, Account a) {
        a.deleted = true;
        sessions.values().removeIf(s -> s.uid.equals(a.uid));
        return ok("账号已注销", null);
    }

    private Map<String, Object> unbindWxQq(JsonObject p, Account a) {
        int bit = str(p, "bindtype").equals("WX") ? 1 : str(p, "bindtype").equals("QQ") ? 2 : 0;
        if (bit == 0 || (a.bindWxQq & bit) == 0) {
            return fail(STATE_ERROR, "未绑定");
        }
        a.bindWxQq &= ~bit;
        return ok("解绑成功", null);
    }

    private Map<String, Object> bindWxQq(JsonObject p, Account a) {
        boolean wx = str(p, "bindtype").equals("WX");
        String id = wx ? str(p, "auth") : str(p, "outopenid");
        if (id.isEmpty() || (!wx && !str(p, "bindtype").equals("QQ"))) {
            return fail(PARAM_ERROR, "参数错误");
        }
        for (Account other : accounts.values()) {
            if (other != a && id.equals(wx ? other.wxAuth : other.qqOpenid)) {
                return fail(EXISTS_ERROR, "该账号已绑定第三方");
            }
        }
        if (wx) {
            a.wxAuth = id;
        } else {
            a.qqOpenid = id;
        }
        a.bindWxQq |= wx ? 1 : 2;
        return ok("绑定成功", null);
    }

    /** data "1" with a greeting on the birthday in the account's ID card, else "0". */
    private Map<String, Object> birthday(JsonObject p, Account a) {
        LocalDate born = birth(a.cardId);
        LocalDate today = LocalDate.now();
        boolean isToday = born != null && born.getMonth() == today.getMonth() && born.getDayOfMonth() == today.getDayOfMonth();
        return ok(isToday ? "生日快乐！" : "", isToday ? "1" : "0");
    }

    /** Seconds left to play today: unlimited (a day) for verified adults, else a daily quota counted per session. */
    private Map<String, Object> playTime(JsonObject p, Account a) {
        if (adult(a)) {
            return ok("", String.valueOf(86400));
        }
        Session s = sessions.get(str(p, "token"));
        long day = LocalDate.now().toEpochDay();
        long now = System.currentTimeMillis();
        if (a.playDay != day) {
            a.playDay = day;
            a.playedToday = 0;
        }
        a.playedToday += (now - s.start) / 1000;
        s.start = now;
        return ok("", String.valueOf(Math.max(0, MINOR_QUOTA - a.playedToday)));
    }

    // ---------------------------------------------------------------- signed GETs

    private Map<String, Object> userData(Map<String, String> q) {
        Session s = sessions.get(q.getOrDefault("token", ""));
        if (s == null || !s.uid.equals(q.get("useruid"))) {
            return map("code", TOKEN_ERROR, "info", "登录已失效");
        }
        Account a = accounts.get(s.uid);
        if ("app_reser_game".equals(q.get("action"))) {
            a.bespeaks.add(q.getOrDefault("gameid", ""));
            return map("code", 0, "info", "预约成功", "list", new ArrayList<>(a.bespeaks));
        } else if ("app_reser_list_useruid".equals(q.get("action"))) {
            return map("code", 0, "info", "", "list", new ArrayList<>(a.bespeaks));
        }
        return map("code", PARAM_ERROR, "info", "未知操作");
    }

    /** The sync token is the session's sign (Session.sign on the client). */
    private Map<String, Object> syncUser(Map<String, String> q) {
        Session s = null;
        for (Session each : sessions.values()) {
            if (each.sign.equals(q.get("token"))) {
                s = each;
            }
        }
        if (s == null || !s.uid.equals(q.get("uid"))) {
            return map("code", TOKEN_ERROR, "message", "登录已失效");
        }
        return map("code", 0, "message", "同步成功");
    }

    private Map<String, Object> funnel(Map<String, String> q) {
        log("funnel " + q.get("mindex") + " " + q.get("event"));
        return map("code", 0, "message", "");
    }

    // ---------------------------------------------------------------- state helpers

    private Function<JsonObject, Map<String, Object>> auth(BiFunction<JsonObject, Account, Map<String, Object>> call) {
        return p -> {
            Account a = authed(p);
            return a == null ? fail(TOKEN_ERROR, "登录已失效，请重新登录") : call.apply(p, a);
        };
    }

    private Account authed(JsonObject p) {
        Session s = sessions.get(str(p, "token"));
        Account a = s == null || !s.uid.equals(str(p, "uid")) ? null : accounts.get(s.uid);
        return a == null || a.deleted ? null : a;
    }

    private Account byName(String name) {
        for (Account a : accounts.values()) {
            if (!a.deleted && a.username.equals(name)) {
                return a;
            }
        }
        return null;
    }

    private Account byPhone(String phone) {
        for (Account a : accounts.values()) {
            if (!a.deleted && !a.phone.isEmpty() && a.phone.equals(phone)) {
                return a;
            }
        }
        return null;
    }

    private Map<String, Object> checkName(String name) {
        if (name.isEmpty() || name.matches("[0-9]+")) {
            return fail(PARAM_ERROR, "用户名不能为空或纯数字");
        }
        return byName(name) != null ? fail(EXISTS_ERROR, "用户名已存在") : null;
    }

    private Account newAccount(String name, String pwd) {
        Account a = new Account();
        a.uid = String.valueOf(nextUid++);
        a.username = name;
        a.pwd = pwd;
        for (Map<String, Object> shape : broadcasts) {
            a.msgs.add(new Msg(shape));
        }
        accounts.put(a.uid, a);
        log("registered " + a.uid + " " + name);
        return a;
    }

    /** True once for the unexpired code last sent to (phone, type). */
    private boolean useSms(String phone, String type, String code) {
        Sms sms = smsCodes.get(phone + "|" + type);
        if (sms == null || sms.expires() < System.currentTimeMillis() || !sms.code().equals(code)) {
            return false;
        }
        smsCodes.remove(phone + "|" + type);
        return true;
    }

    private String freeName() {
        String name;
        do {
            name = "ld" + hex(3);
        } while (byName(name) != null);
        return name;
    }

    private static LocalDate birth(String card) {
        if (card == null || !card.matches("[0-9]{17}[0-9X]")) {
            return null;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (card.charAt(i) - '0') * weights[i];
        }
        if ("10X98765432".charAt(sum % 11) != card.charAt(17)) {
            return null;
        }
        try {
            LocalDate date = LocalDate.parse(card.substring(6, 14), DateTimeFormatter.ofPattern("uuuuMMdd").withResolverStyle(ResolverStyle.STRICT));
            return date.isAfter(LocalDate.now()) ? null : date;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static boolean adult(Account a) {
        LocalDate born = birth(a.cardId);
        return born != null && !born.plusYears(18).isAfter(LocalDate.now());
    }

    private int storeGameId(String gameid) {
        try {
            return Integer.parseInt(gameid);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private Map<String, Object> pack(Pack k, int game, String code, Account a) {
        return map("id", k.id, "gameid", k.gameid == 0 ? game : k.gameid, "unusedAmount", k.left, "gameName", "游戏 " + (k.gameid == 0 ? game : k.gameid),
                "packageName", k.name, "packageCode", code, "packageDesc", k.desc, "packageContent", k.content,
                "packageFunction", k.function, "selectedPhone", code.isEmpty() ? "" : a.username, "content", code);
    }

    private static String coins(long fen) {
        return String.format("%d.%02d", fen / 100, Math.abs(fen % 100));
    }

    private static String now() {
        return java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' ');
    }

    private static Map<String, Object> ok(String message, Object data) {
        Map<String, Object> m = map("code", OK, "message", message);
        if (data != null) {
            m.put("data", data);
        }
        return m;
    }

    private static Map<String, Object> fail(int code, String message) {
        return map("code", code, "message", message);
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static String str(JsonObject p, String key) {
        JsonElement v = p.get(key);
        return v == null || v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString();
    }

    private static String queryValue(String raw, String key) {
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            if (pair.startsWith(key + "=")) {
                return URLDecoder.decode(pair.substring(key.length() + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    private static String md5(byte[] bytes) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(bytes));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hmac(String secret, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void log(String line) {
        System.out.println("[AccountServer] " + line);
    }
}
