// Stand-in for the game platform's HTTP server (hosts DOMAIN, DOMAIN_PAY, DOMAIN_H5) that com.cyvilin.http calls.
package com.cyvilin.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Function;

/**
 * Answers the platform API from its own state: the accounts it registered, the sessions and SMS
 * codes it issued, the orders it created. Every request's sign is checked with the configured SDK
 * key. Billing never completes here: orders stay unpaid until a test calls markPaid.
 */
public class PlatformServer {

    /** Keys the client sends but leaves out of the sign (getSignParams' ignore list), per path. */
    private static final Map<String, Set<String>> UNSIGNED = Map.of(
            "/ThirdParty/login", Set.of("access_token", "extra"),
            "/Role/collectRoleInfo", Set.of("role_name", "server_name"),
            "/Order/create", Set.of("role_name", "server_name", "goods_name", "extension"),
            "/ThirdParty/confirm", Set.of("extra"),
            "/ThirdParty/signature", Set.of("content"),
            "/ThirdParty/balance", Set.of("channel_params"));
    private static final Set<String> SIGNED_PAGES = Set.of("/Game/cpLogin", "/Game/h5Login", "/Game/background");
    private static final Set<String> SMS_TYPES = Set.of("bind", "reg", "login", "modify", "modifyPass");
    private static final long SMS_TTL = 5 * 60;
    private static final Map<String, String[]> INFO_PAGES = Map.of(
            "agreement", new String[]{"用户协议", "本页为用户协议。使用本游戏服务即表示您同意遵守本协议。"},
            "privacy", new String[]{"隐私政策", "本页为隐私政策，说明我们如何收集、使用和保护您的个人信息。"},
            "guidance", new String[]{"个人信息保护指引", "本页说明游戏申请的权限及其用途。"},
            "kefu", new String[]{"在线客服", "您好，请描述您遇到的问题，客服将尽快回复。"});

    private static final int SIGN_ERROR = 100;
    private static final int PARAM_ERROR = 101;
    private static final int SESSION_ERROR = 102;
    private static final int CODE_ERROR = 103;
    private static final int EXISTS_ERROR = 104;
    private static final int NOT_FOUND = 105;
    private static final int UNPAID = 106;
    private static final int PAY_LIMIT = 118;
    private static final int ORDER_COMPLETED = 211;
    private static final int WRONG_PASSWORD = 221;

    private static class Account {
        int uid;
        String uname;
        String pass = "";
        String mobile = "";
        String openid;
        boolean thirdParty;
        String idCard = "";
        String trueName = "";
        String birthday = "";
        String sid = "";
        long regTime;
        long loginTime;
        final Map<Integer, String> giftCodes = new HashMap<>();
        final Map<Integer, Long> giftTimes = new HashMap<>();
        final Set<Integer> readMessages = new HashSet<>();
    }

    private static class Message {
        int id;
        String title;
        String content;
        long time;
    }

    private static class Sms {
        String phone;
        String code;
        long expires;
        boolean verified;
    }

    private static class Order {
        String orderid;
        String uname;
        String openid;
        String payChannel;
        String ext;
        double money;
        boolean paid;
        LocalDate paidDay;
    }

    private static class Gift {
        int id;
        String name;
        int total;
        int surplus;
        String goods;
        String usage;
        long stime;
        long etime;
    }

    private record Page(String html) {
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, Function<Map<String, String>, Object>> api = new HashMap<>();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Integer> sessions = new HashMap<>();
    private final Map<String, Sms> smsBySid = new HashMap<>();
    private final Map<String, String> lastSmsCode = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final List<Gift> gifts = new ArrayList<>();
    private final List<Message> messages = new ArrayList<>();
    private final List<Map<String, Object>> loginNotices = new ArrayList<>();
    private final List<Map<String, Object>> gameNotices = new ArrayList<>();
    private final List<Map<String, Object>> roleReports = new ArrayList<>();
    private final List<Map<String, String>> reportLogs = new ArrayList<>();
    private final Map<String, Object> gameConfig = new LinkedHashMap<>();
    private int switchLogin;
    private Map<String, Object> updateInfo;
    private String wxName = "";
    private int floatGuide;
    private static Function<PlatformServer, PlatformServer> prepared;
    private double payLimit = 2000;
    private boolean kefuOpen = true;
    private String limitStart = "22:00";
    private String limitEnd = "08:00";
    private long onlineQuota = 90 * 60;
    private int nextUid = 10001;
    private int nextNoticeId = 1;
    private int nextMessageId = 1;
    private int orderSeq;
    private HttpServer server;
    private String sdkKey;

    public PlatformServer() {
        gameConfig.put("certification", 1);
        gameConfig.put("login_certification_state", 1);
        gameConfig.put("is_bind_mobile", 0);
        gameConfig.put("bind_mobile_remind_time", 24);
        gameConfig.put("is_bind_mobile_remind", 0);
        gameConfig.put("is_red_packet", 0);
        gameConfig.put("anti_addiction", 1);
        gameConfig.put("game_time_limit", 1);
        gameConfig.put("float_type", 0);
        gameConfig.put("is_open_reg", 1);
        long now = now();
        addGift(1, "新手礼包", 500, "金币x1000，体力药水x5", "在游戏设置的兑换码页面输入礼包码", now);
        addGift(2, "每日礼包", 1000, "金币x200", "在游戏设置的兑换码页面输入礼包码", now);
        addMessage("欢迎来到游戏", "<p>感谢您的支持，祝您游戏愉快！</p>");

        api.put("/Game/init", this::init);
        api.put("/Game/activation", this::activation);
        api.put("/Game/gameVersionConfig", this::gameVersionConfig);
        api.put("/Game/agreement", this::agreement);
        api.put("/Game/gameFloatWinConfig", this::floatWinConfig);
        api.put("/Game/gameWxConfig", p -> ok(wxConfig()));
        api.put("/Game/loginLimit", this::loginLimit);
        api.put("/Game/cpLogin", this::cpLoginPage);
        api.put("/Game/h5Login", p -> page("H5 登录", "请在游戏内完成登录。"));
        api.put("/Game/background", p -> page("游戏加载中", "游戏正在加载，请稍候。"));
        api.put("/Sms/sendCode", this::sendCode);
        api.put("/Kefu/info", this::kefu);
        api.put("/Notice/info", p -> ok("2".equals(p.get("pos")) ? gameNotices : loginNotices));
        api.put("/User/reg", this::register);
        api.put("/User/login", this::login);
        api.put("/ThirdParty/login", this::thirdPartyLogin);
        api.put("/User/logout", this::logout);
        api.put("/User/userInfo", this::userInfo);
        api.put("/User/retrievePass", this::retrievePass);
        api.put("/User/modifyPass", this::modifyPass);
        api.put("/User/bindPhone", this::bindPhone);
        api.put("/User/realNameAuth", this::realNameAuth);
        api.put("/Role/collectRoleInfo", this::collectRoleInfo);
        api.put("/Gift/info", this::giftInfo);
        api.put("/Gift/draw", this::giftDraw);
        api.put("/Message/info", this::messageInfo);
        api.put("/Message/read", this::messageRead);
        api.put("/ReportedDataConfig/reported", this::reported);
        api.put("/ReportedDataConfig/sdkReportLog", this::sdkReportLog);
        api.put("/Order/modeOfPayment", this::modeOfPayment);
        api.put("/Order/create", this::createOrder);
        api.put("/Order/payment", this::payment);
        api.put("/Order/orderStatus", this::orderStatus);
        api.put("/ThirdParty/confirm", this::thirdPartyConfirm);
        api.put("/ThirdParty/signature", this::thirdPartySignature);
        api.put("/ThirdParty/balance", this::thirdPartyBalance);
    }

    public synchronized PlatformServer start(int port, String sdkKey) throws IOException {
        this.sdkKey = sdkKey;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
        server.start();
        Function<PlatformServer, PlatformServer> setup = prepared;
        prepared = null;
        if (setup != null) setup.apply(this);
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

    /** The test's own way to settle an order; nothing a client sends can do this. */
    public synchronized boolean markPaid(String orderId) {
        Order order = orders.get(orderId);
        if (order == null) return false;
        order.paid = true;
        order.paidDay = LocalDate.now();
        return true;
    }

    public synchronized boolean isPaid(String orderId) {
        Order order = orders.get(orderId);
        return order != null && order.paid;
    }

    /** The last SMS code issued to this phone, or null. */
    public synchronized String getSmsCode(String phone) {
        return lastSmsCode.get(phone);
    }

    /** State for the next stand-in started, set up before the app starts and asks for it (notices before login, update, float config). */
    public static void prepare(Function<PlatformServer, PlatformServer> setup) {
        prepared = setup;
    }

    /** update_info of /Game/init: type 1 optional, 2 cancel exits, 3 forced; the APK is served by this stand-in. */
    public synchronized PlatformServer setUpdate(int type, String tip) {
        updateInfo = map("tip", tip, "type", type, "game_url", getBaseUrl() + "/download/game.apk",
                "sdk_version", "2.0.1", "game_id", 1001, "game_name", "xxzxyfs");
        return this;
    }

    /** The WeChat official account of the float config; a name puts "wechat" in the menu. */
    public synchronized PlatformServer setWxConfig(String name) {
        wxName = name;
        return this;
    }

    /** info.guide of the float config: 1 shows the float ball's guide once a role enters the game. */
    public synchronized PlatformServer setFloatGuide(int guide) {
        floatGuide = guide;
        return this;
    }

    /** switch_login of /Game/init: 0 local login, 1 third-party, 2 H5 login page. */
    public synchronized void setSwitchLogin(int switchLogin) {
        this.switchLogin = switchLogin;
    }

    /** One key of /Game/gameVersionConfig, e.g. "is_open_reg" or "login_certification_state". */
    public synchronized void setGameConfig(String key, int value) {
        gameConfig.put(key, value);
    }

    /** Whether the game's customer service is set up; without it /Kefu/info answers an error. */
    public synchronized PlatformServer setKefuOpen(boolean open) {
        this.kefuOpen = open;
        return this;
    }

    /** Daily amount (yuan) one account may pay; 0 means no limit. */
    public synchronized void setPayLimit(double yuan) {
        this.payLimit = yuan;
    }

    /** Curfew window (HH:mm) and daily play quota in seconds for minors. */
    public synchronized void setLoginLimit(String start, String end, long quotaSeconds) {
        this.limitStart = start;
        this.limitEnd = end;
        this.onlineQuota = quotaSeconds;
    }

    /** pos 1 is shown before login, pos 2 after it. */
    public synchronized void addNotice(int pos, String title, String content, String link) {
        Map<String, Object> notice = map("notice_id", nextNoticeId++, "_type", 1, "title", title,
                "content", content, "notice_link", link == null ? "" : link, "space_time", 5);
        (pos == 2 ? gameNotices : loginNotices).add(notice);
    }

    /** The names of the accounts registered, oldest first. */
    public synchronized List<String> accountNames() {
        return new ArrayList<>(accounts.keySet());
    }

    /** The code the account drew for the gift, or null. */
    public synchronized String giftCode(String uname, int giftId) {
        Account a = accounts.get(uname);
        return a == null ? null : a.giftCodes.get(giftId);
    }

    /** A message to every account, unread until each reads it. */
    public synchronized void addMessage(String title, String content) {
        Message m = new Message();
        m.id = nextMessageId++;
        m.title = title;
        m.content = content;
        m.time = now();
        messages.add(m);
    }

    /** Whether the account has read the message (through /Message/read). */
    public synchronized boolean isMessageRead(String uname, int msgId) {
        Account a = accounts.get(uname);
        return a != null && a.readMessages.contains(msgId);
    }

    public synchronized List<Map<String, Object>> getRoleReports() {
        return new ArrayList<>(roleReports);
    }

    // ---------------------------------------------------------------- transport

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = new HashMap<>();
            parse(ex.getRequestURI().getRawQuery(), p);
            parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
            Object reply;
            synchronized (this) {
                reply = route(path, p);
            }
            if (reply == null) {
                send(ex, 404, "text/plain; charset=utf-8", "not found: " + path);
            } else if (reply instanceof Page) {
                send(ex, 200, "text/html; charset=utf-8", ((Page) reply).html());
            } else {
                System.out.println("[PlatformServer] " + path + " -> " + ((Map<?, ?>) reply).get("code"));
                send(ex, 200, "application/json; charset=utf-8", json(reply));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A query or form body, "k=v&k=v" with URL-encoded values. */
    private static void parse(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                value = URLDecoder.decode(value, StandardCharsets.UTF_8);
            } catch (IllegalArgumentException ignored) {
            }
            into.put(key, value);
        }
    }

    private Object route(String path, Map<String, String> p) {
        if (path.startsWith("/page/")) return infoPage(path.substring(6));
        if (path.equals("/pay/page")) return payPage(p.get("orderid"));
        if (path.startsWith("/download/")) return new Page("");
        if (path.startsWith("/ThirdParty/callback")) return payPage(p.get("orderid"));
        Function<Map<String, String>, Object> handler = api.get(path);
        if (handler == null) return null;
        if (!signOk(path, p)) {
            return SIGNED_PAGES.contains(path) ? page("请求无效", "签名错误") : fail(SIGN_ERROR, "签名错误");
        }
        return handler.apply(p);
    }

    /**
     * Mirrors BaseRequest.getSignParams/sortParams (BaseRequest.java:148-174): the parameters
     * sorted by key with String.compareTo, joined as k=v with "&", minus "sign" and the keys the
     * client passed as ignore, then the SDK key appended with no separator; lower-case MD5 hex.
     */
    private boolean signOk(String path, Map<String, String> p) {
        String sign = p.get("sign");
        if (sign == null) return false;
        Set<String> skip = UNSIGNED.getOrDefault(path, Set.of());
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(p).entrySet()) {
            if (e.getKey().equals("sign") || skip.contains(e.getKey())) continue;
            if (text.length() > 0) text.append('&');
            text.append(e.getKey()).append('=').append(e.getValue());
        }
        return md5(text + sdkKey).equals(sign);
    }

    // ---------------------------------------------------------------- game

    private Object init(Map<String, String> p) {
        return ok(map("switch_login", switchLogin, "update_info", updateInfo));
    }

    private Object activation(Map<String, String> p) {
        String device = p.getOrDefault("device", "");
        if (device.isEmpty()) return fail(PARAM_ERROR, "缺少设备标识");
        return ok(null);
    }

    private Object gameVersionConfig(Map<String, String> p) {
        Map<String, Object> data = new LinkedHashMap<>(gameConfig);
        data.put("sdk_channel", p.getOrDefault("sdk_channel", ""));
        data.put("plat_key", "");
        return ok(data);
    }

    private Object agreement(Map<String, String> p) {
        String base = getBaseUrl() + "/page/";
        return ok(map("agreement_url", base + "agreement", "privacy_agreement_url", base + "privacy",
                "guidance_url", base + "guidance", "external_sdk", 0, "release", 1));
    }

    private Object floatWinConfig(Map<String, String> p) {
        List<Map<String, Object>> notices = new ArrayList<>();
        for (Map<String, Object> n : gameNotices) {
            boolean web = !"".equals(n.get("notice_link"));
            // A text notice's target is its notice_id, the page the notice dialog opens on.
            notices.add(map("title", n.get("title"), "type", web ? 1 : 2,
                    "target", web ? n.get("notice_link") : String.valueOf(n.get("notice_id"))));
        }
        List<String> menu = wxName.isEmpty() ? List.of("gift", "mail") : List.of("wechat", "gift", "mail");
        Map<String, Object> info = map("guide", floatGuide, "h5_win", 0, "menu", menu,
                "notice", notices, "ext_menu_state", 0, "ext_menu_info", null);
        return ok(map("float_show_state", "show", "wx_config", wxConfig(), "info", info));
    }

    private Map<String, Object> wxConfig() {
        return map("state", wxName.isEmpty() ? 0 : 1, "type", 0, "name", wxName,
                "qrcode", wxName.isEmpty() ? "" : getBaseUrl() + "/download/qrcode.png", "quit_image", "");
    }

    private Object loginLimit(Map<String, String> p) {
        Account a = byUid(p.get("uid"));
        if (a == null) return fail(NOT_FOUND, "用户不存在");
        boolean adult = age(a) >= 18;
        return ok(map("limit_stime", limitStart, "limit_etime", limitEnd,
                "limit_time_tip", "根据防沉迷规定，每日" + limitStart + "至次日" + limitEnd + "不向未成年人提供游戏服务",
                "online_timeout", adult ? 0L : onlineQuota,
                "online_timeout_tip", "您今日的游戏时长已用完"));
    }

    private Object cpLoginPage(Map<String, String> p) {
        Account a = sessionAccount(p.get("uname"), p.get("sid"));
        if (a == null) return page("登录已失效", "请重新登录。");
        return page("游戏", "欢迎，" + html(a.uname) + "（UID " + a.uid + "）");
    }

    private Object sendCode(Map<String, String> p) {
        String phone = p.getOrDefault("phone", "");
        String type = p.getOrDefault("type", "");
        if (!phone.matches("1\\d{10}")) return fail(PARAM_ERROR, "手机号格式不正确");
        if (!SMS_TYPES.contains(type)) return fail(PARAM_ERROR, "验证码类型不正确");
        if (type.equals("modify") && byPhone(phone).isEmpty()) return fail(NOT_FOUND, "该手机号未绑定账号");
        Sms sms = new Sms();
        sms.phone = phone;
        sms.code = String.format("%06d", random.nextInt(1000000));
        sms.expires = now() + SMS_TTL;
        String sid = token();
        smsBySid.put(sid, sms);
        lastSmsCode.put(phone, sms.code);
        // No text message is sent here: the code is only printed and kept in lastSmsCode, so a
        // test reads it through getSmsCode instead of from a phone.
        System.out.println("[PlatformServer] SMS " + type + " to " + phone + ": " + sms.code);
        return ok(map("sid", sid));
    }

    private Object kefu(Map<String, String> p) {
        if (!kefuOpen) return fail(NOT_FOUND, "客服未开通");
        List<Map<String, Object>> config = List.of(
                map("plat", "qq", "name", "客服QQ", "link", "800012345"),
                map("plat", "tel", "name", "客服电话", "link", "400-000-0000"),
                map("plat", "online", "name", "在线客服", "link", getBaseUrl() + "/page/kefu"));
        return ok(map("name", "客服中心", "kefu_nickname", "在线客服", "kefu_config", config));
    }

    // ---------------------------------------------------------------- user

    private Object register(Map<String, String> p) {
        if (!Integer.valueOf(1).equals(gameConfig.get("is_open_reg"))) return fail(PARAM_ERROR, "暂未开放注册");
        String regType = p.getOrDefault("reg_type", "");
        Account a;
        if (regType.equals("uname")) {
            String uname = p.getOrDefault("uname", "");
            String pass = p.getOrDefault("pass", "");
            if (!uname.matches("[A-Za-z0-9_]{4,20}")) return fail(PARAM_ERROR, "账号需为4-20位字母、数字或下划线");
            if (pass.length() < 6 || pass.length() > 20) return fail(PARAM_ERROR, "密码需为6-20位");
            if (accounts.containsKey(uname)) return fail(EXISTS_ERROR, "账号已存在");
            // UserRequest.register sends the password plain; it is kept as login sends it.
            a = newAccount(uname);
            a.pass = encodePassword(pass);
        } else if (regType.equals("auto")) {
            a = newAccount(newName("fs"));
            // 10 characters: a length that is not a multiple of 4 never reads as already encoded.
            a.pass = encodePassword(randomText("abcdefghjkmnpqrstuvwxyz23456789", 10));
        } else if (regType.equals("phone")) {
            String phone = p.getOrDefault("phone", "");
            if (takeSms(p.get("sid"), phone, p.get("code")) == null) return fail(CODE_ERROR, "验证码错误或已失效");
            a = newAccount(newName("m"));
            a.mobile = phone;
        } else {
            return fail(PARAM_ERROR, "注册类型不正确");
        }
        return ok(map("uid", a.uid, "uname", a.uname, "pass", a.pass));
    }

    private Object login(Map<String, String> p) {
        String type = p.getOrDefault("login_type", "");
        String uname = p.getOrDefault("uname", "");
        if ("session".equals(p.get("event")) || type.equals("session")) {
            Account a = sessionAccount(uname, p.get("sid"));
            if (a == null) return fail(SESSION_ERROR, "登录已失效，请重新登录");
            a.loginTime = now();
            return ok(loginData(a));
        }
        if (type.equals("normal")) {
            Account a = accounts.get(uname);
            if (a == null || a.pass.isEmpty() || !a.pass.equals(p.get("pass"))) {
                return fail(WRONG_PASSWORD, "账号或密码错误");
            }
            return ok(loginData(newSession(a)));
        }
        if (type.equals("phone")) {
            if (takeSms(p.get("sid"), uname, p.get("code")) == null) return fail(CODE_ERROR, "验证码错误或已失效");
            List<Account> bound = byPhone(uname);
            Account a = bound.isEmpty() ? newAccount(newName("m")) : bound.get(0);
            a.mobile = uname;
            return ok(loginData(newSession(a)));
        }
        return fail(PARAM_ERROR, "登录类型不正确");
    }

    private Object thirdPartyLogin(Map<String, String> p) {
        String openid = p.getOrDefault("openid", "");
        if (openid.isEmpty()) return fail(PARAM_ERROR, "缺少openid");
        Account a = null;
        for (Account each : accounts.values()) {
            if (each.thirdParty && each.openid.equals(openid)) a = each;
        }
        if (a == null) {
            a = newAccount(newName("tp"));
            a.openid = openid;
            a.thirdParty = true;
        }
        Map<String, Object> data = loginData(newSession(a));
        data.put("access_token", p.getOrDefault("access_token", ""));
        data.put("union_id", p.getOrDefault("union_id", ""));
        return ok(data);
    }

    private Object logout(Map<String, String> p) {
        Account a = byUid(p.get("uid"));
        if (a != null) {
            sessions.values().removeIf(uid -> uid == a.uid);
            a.sid = "";
        }
        return ok(null);
    }

    private Object userInfo(Map<String, String> p) {
        Account a = byUid(p.get("uid"));
        if (a == null) return fail(NOT_FOUND, "用户不存在");
        return ok(loginData(a));
    }

    private Object retrievePass(Map<String, String> p) {
        if ("1".equals(p.get("type"))) {
            String phone = p.getOrDefault("phone", "");
            Sms sms = checkSms(p.get("sid"), phone, p.get("code"));
            if (sms == null) return fail(CODE_ERROR, "验证码错误或已失效");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Account a : byPhone(phone)) list.add(map("uid", a.uid, "uname", a.uname, "password", ""));
            if (list.isEmpty()) return fail(NOT_FOUND, "该手机号未绑定账号");
            sms.verified = true;
            return ok(list);
        }
        Sms sms = smsBySid.get(p.getOrDefault("sid", ""));
        Account a = accounts.get(p.getOrDefault("uname", ""));
        if (sms == null || !sms.verified) return fail(CODE_ERROR, "请先验证手机号");
        if (a == null || !sms.phone.equals(a.mobile)) return fail(NOT_FOUND, "该账号未绑定此手机号");
        if (p.getOrDefault("npass", "").isEmpty()) return fail(PARAM_ERROR, "新密码不能为空");
        a.pass = p.get("npass");
        smsBySid.remove(p.get("sid"));
        return ok(null);
    }

    private Object modifyPass(Map<String, String> p) {
        Account a = sessionAccount(p.get("uname"), p.get("sid"));
        if (a == null) return fail(SESSION_ERROR, "登录已失效，请重新登录");
        if (a.pass.isEmpty() || !a.pass.equals(p.get("pass"))) return fail(WRONG_PASSWORD, "原密码错误");
        if (p.getOrDefault("npass", "").isEmpty()) return fail(PARAM_ERROR, "新密码不能为空");
        a.pass = p.get("npass");
        return ok(null);
    }

    private Object bindPhone(Map<String, String> p) {
        Account a = accounts.get(p.getOrDefault("uname", ""));
        if (a == null) return fail(NOT_FOUND, "用户不存在");
        String phone = p.getOrDefault("phone", "");
        if (takeSms(p.get("sid"), phone, p.get("code")) == null) return fail(CODE_ERROR, "验证码错误或已失效");
        a.mobile = phone;
        return ok(null);
    }

    private Object realNameAuth(Map<String, String> p) {
        Account a = sessionAccount(p.get("uname"), p.get("sid"));
        if (a == null) return fail(SESSION_ERROR, "登录已失效，请重新登录");
        if (!a.idCard.isEmpty()) return fail(EXISTS_ERROR, "已完成实名认证");
        String idCard = p.getOrDefault("id_card", "").toUpperCase();
        String name = p.getOrDefault("true_name", "").trim();
        LocalDate birth = null;
        if (idCard.matches("\\d{17}[\\dX]")) {
            try {
                birth = LocalDate.parse(idCard.substring(6, 14),
                        DateTimeFormatter.ofPattern("uuuuMMdd").withResolverStyle(ResolverStyle.STRICT));
            } catch (RuntimeException ignored) {
            }
        }
        if (birth == null || birth.isAfter(LocalDate.now()) || name.isEmpty()) {
            return fail(PARAM_ERROR, "姓名或身份证号不正确");
        }
        a.idCard = idCard;
        a.trueName = name;
        a.birthday = birth.toString();
        return ok(null);
    }

    private Object collectRoleInfo(Map<String, String> p) {
        Account a = accounts.get(p.getOrDefault("uname", ""));
        if (a == null) return fail(NOT_FOUND, "用户不存在");
        Map<String, Object> report = map("uid", a.uid, "uname", a.uname, "time", now());
        for (String key : List.of("data_type", "role_id", "role_name", "role_level", "create_time", "server_id", "server_name")) {
            report.put(key, p.getOrDefault(key, ""));
        }
        roleReports.add(report);
        return ok(null);
    }

    private Object giftInfo(Map<String, String> p) {
        Account a = accounts.get(p.getOrDefault("uname", ""));
        if (a == null) return fail(NOT_FOUND, "用户不存在");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Gift g : gifts) {
            String code = a.giftCodes.getOrDefault(g.id, "");
            list.add(map("gift_id", g.id, "gift_name", g.name, "is_draw", code.isEmpty() ? 0 : 1,
                    "total", g.total, "surplus", g.surplus, "img", "", "stime", g.stime, "etime", g.etime,
                    "usage_method", g.usage, "gift_goods", g.goods, "gift_code", code, "draw_desc", "",
                    "draw_time", a.giftTimes.getOrDefault(g.id, 0L)));
        }
        return ok(list);
    }

    private Object giftDraw(Map<String, String> p) {
        Account a = accounts.get(p.getOrDefault("uname", ""));
        if (a == null) return fail(NOT_FOUND, "用户不存在");
        Gift gift = null;
        for (Gift g : gifts) {
            if (String.valueOf(g.id).equals(p.get("gift_id"))) gift = g;
        }
        if (gift == null) return fail(NOT_FOUND, "礼包不存在");
        if (!a.giftCodes.containsKey(gift.id)) {
            long now = now();
            if (now < gift.stime || now > gift.etime) return fail(PARAM_ERROR, "不在领取时间内");
            if (gift.surplus <= 0) return fail(PARAM_ERROR, "礼包已领完");
            gift.surplus--;
            a.giftCodes.put(gift.id, randomText("ABCDEFGHJKLMNPQRSTUVWXYZ23456789", 12));
            a.giftTimes.put(gift.id, now);
        }
        return ok(map("gift_id", gift.id, "gift_code", a.giftCodes.get(gift.id)));
    }

    private Object messageInfo(Map<String, String> p) {
        Account a = accounts.get(p.getOrDefault("uname", ""));
        if (a == null) return fail(NOT_FOUND, "用户不存在");
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            Message m = messages.get(i);
            list.add(map("id", String.valueOf(m.id), "title", m.title, "content", m.content, "top", "0", "state", "1",
                    "author", "系统", "create_time", LocalDateTime.ofEpochSecond(m.time, 0, java.time.ZoneOffset.ofHours(8))
                    .format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")), "read", a.readMessages.contains(m.id) ? 1 : 0));
        }
        return ok(list);
    }

    private Object messageRead(Map<String, String> p) {
        Account a = accounts.get(p.getOrDefault("uname", ""));
        if (a == null) return fail(NOT_FOUND, "用户不存在");
        for (Message m : messages) {
            if (String.valueOf(m.id).equals(p.get("msg_id"))) {
                a.readMessages.add(m.id);
                return ok(null);
            }
        }
        return fail(NOT_FOUND, "消息不存在");
    }

    private Object reported(Map<String, String> p) {
        Order order = orders.get(p.getOrDefault("orderid", ""));
        boolean reported = false;
        for (Map<String, String> log : reportLogs) {
            reported |= "2".equals(log.get("event")) && log.get("orderid") != null && log.get("orderid").equals(p.get("orderid"));
        }
        return ok(map("reported", reported, "amount", order != null && order.paid ? (int) order.money : 0));
    }

    private Object sdkReportLog(Map<String, String> p) {
        if (p.getOrDefault("event", "").isEmpty()) return fail(PARAM_ERROR, "缺少事件");
        reportLogs.add(new HashMap<>(p));
        return ok(null);
    }

    // ---------------------------------------------------------------- pay

    private List<Map<String, Object>> payChannels() {
        return List.of(
                map("channel_id", "alipay", "channel_name", "支付宝", "channel_icon", "", "pay_plat", "alipay", "package_name", ""),
                map("channel_id", "wxpay", "channel_name", "微信支付", "channel_icon", "", "pay_plat", "wxpay", "package_name", ""));
    }

    private Object modeOfPayment(Map<String, String> p) {
        if (!accounts.containsKey(p.getOrDefault("uname", ""))) return fail(NOT_FOUND, "用户不存在");
        return ok(map("is_switch", false, "pay_list", payChannels()));
    }

    private Object createOrder(Map<String, String> p) {
        Account a = accounts.get(p.getOrDefault("uname", ""));
        if (a == null) return fail(NOT_FOUND, "用户不存在");
        double money;
        try {
            money = Double.parseDouble(p.getOrDefault("money", ""));
        } catch (NumberFormatException e) {
            money = 0;
        }
        if (!(money > 0)) return fail(PARAM_ERROR, "金额不正确");
        double paidToday = 0;
        for (Order o : orders.values()) {
            if (o.paid && o.uname.equals(a.uname) && LocalDate.now().equals(o.paidDay)) paidToday += o.money;
        }
        if (payLimit > 0 && paidToday + money > payLimit) return fail(PAY_LIMIT, "已达到当天可支付最大金额");
        Order order = new Order();
        order.orderid = "FS" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"))
                + String.format("%04d", ++orderSeq);
        order.uname = a.uname;
        order.openid = p.getOrDefault("openid", a.openid);
        order.payChannel = p.getOrDefault("pay_channel", "");
        order.ext = p.getOrDefault("extension", "");
        order.money = money;
        orders.put(order.orderid, order);
        return ok(map("orderid", order.orderid, "money", money, "ratio", 10, "discount", 100,
                "paid_amount", money, "ext", order.ext));
    }

    private Object payment(Map<String, String> p) {
        Order order = orders.get(p.getOrDefault("orderid", ""));
        if (order == null || !order.uname.equals(p.get("uname"))) return fail(NOT_FOUND, "订单不存在");
        if (order.paid) return fail(ORDER_COMPLETED, "订单已完成");
        if (!p.getOrDefault("pay_channel", "").isEmpty()) order.payChannel = p.get("pay_channel");
        String plat = order.payChannel;
        for (Map<String, Object> channel : payChannels()) {
            if (channel.get("channel_id").equals(order.payChannel)) plat = (String) channel.get("pay_plat");
        }
        return ok(map("orderid", order.orderid, "pay_plat", plat, "pay_plat_sub", "",
                "pay_url", getBaseUrl() + "/pay/page?orderid=" + order.orderid, "referer_url", getBaseUrl(),
                "app_pay", null));
    }

    private Object orderStatus(Map<String, String> p) {
        Order order = orders.get(p.getOrDefault("orderid", ""));
        if (order == null) return fail(NOT_FOUND, "订单不存在");
        return ok(map("orderid", order.orderid, "succ", order.paid ? 1 : 0));
    }

    private Object thirdPartyConfirm(Map<String, String> p) {
        Order order = orders.get(p.getOrDefault("orderid", ""));
        if (order == null) return fail(NOT_FOUND, "订单不存在");
        Map<String, Object> reply = order.paid ? ok(null) : fail(UNPAID, "订单未支付");
        reply.put("data", map("orderid", order.orderid, "succ", order.paid ? 1 : 0));
        return reply;
    }

    private Object thirdPartySignature(Map<String, String> p) {
        if (!orders.containsKey(p.getOrDefault("orderid", ""))) return fail(NOT_FOUND, "订单不存在");
        return ok(map("sign", md5(p.getOrDefault("orderid", "") + p.getOrDefault("content", "") + sdkKey)));
    }

    private Object thirdPartyBalance(Map<String, String> p) {
        String openid = p.getOrDefault("openid", "");
        int balance = 0;
        for (Order o : orders.values()) {
            if (o.paid && openid.equals(o.openid)) balance += (int) Math.round(o.money * 10);
        }
        return ok(map("balance", balance));
    }

    // ---------------------------------------------------------------- pages

    private Object infoPage(String name) {
        String[] page = INFO_PAGES.get(name);
        return page == null ? null : page(page[0], page[1]);
    }

    private Object payPage(String orderId) {
        Order order = orders.get(orderId == null ? "" : orderId);
        if (order == null) return page("支付", "订单不存在。");
        return page("支付", "订单号：" + html(order.orderid) + "<br>金额：" + order.money + " 元<br>状态："
                + (order.paid ? "已支付" : "未支付（此服务器不完成支付）"));
    }

    private static Page page(String title, String body) {
        return new Page("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>" + title
                + "</title></head><body><h3>" + title + "</h3><p>" + body + "</p></body></html>");
    }

    private static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---------------------------------------------------------------- state helpers

    private Account newAccount(String uname) {
        Account a = new Account();
        a.uid = nextUid++;
        a.uname = uname;
        a.openid = md5("openid" + a.uid + random.nextLong());
        a.regTime = now();
        accounts.put(uname, a);
        return a;
    }

    private String newName(String prefix) {
        String name;
        do {
            name = prefix + randomText("0123456789", 8);
        } while (accounts.containsKey(name));
        return name;
    }

    private Account newSession(Account a) {
        a.sid = token();
        a.loginTime = now();
        sessions.put(a.sid, a.uid);
        return a;
    }

    /** The account a session belongs to, when it matches uname (or, for phone accounts, the phone). */
    private Account sessionAccount(String uname, String sid) {
        Integer uid = sid == null ? null : sessions.get(sid);
        Account a = uid == null ? null : byUid(String.valueOf(uid));
        if (a == null || uname == null || !(uname.equals(a.uname) || uname.equals(a.mobile))) return null;
        return a;
    }

    private Account byUid(String uid) {
        for (Account a : accounts.values()) {
            if (String.valueOf(a.uid).equals(uid)) return a;
        }
        return null;
    }

    private List<Account> byPhone(String phone) {
        List<Account> list = new ArrayList<>();
        for (Account a : accounts.values()) {
            if (!phone.isEmpty() && phone.equals(a.mobile)) list.add(a);
        }
        return list;
    }

    private Sms checkSms(String sid, String phone, String code) {
        Sms sms = sid == null ? null : smsBySid.get(sid);
        if (sms == null || !sms.phone.equals(phone) || !sms.code.equals(code) || sms.expires < now()) return null;
        return sms;
    }

    private Sms takeSms(String sid, String phone, String code) {
        Sms sms = checkSms(sid, phone, code);
        if (sms != null) smsBySid.remove(sid);
        return sms;
    }

    private Map<String, Object> loginData(Account a) {
        String id = a.idCard;
        int sex = id.isEmpty() ? 0 : (id.charAt(16) - '0') % 2 == 1 ? 1 : 2;
        return map("uid", a.uid, "sid", a.sid, "uname", a.uname, "mobile", a.mobile, "birthday", a.birthday,
                "reg_time", a.regTime, "login_time", a.loginTime, "openid", a.openid,
                "sign", md5(a.uid + a.sid + a.loginTime + sdkKey), "link_phone", a.mobile,
                "state", id.isEmpty() ? 0 : 1, "sex", sex,
                "id_card", id.isEmpty() ? "" : id.substring(0, 3) + "*".repeat(13) + id.substring(16));
    }

    private int age(Account a) {
        if (a.birthday.isEmpty()) return 0;
        return Period.between(LocalDate.parse(a.birthday), LocalDate.now()).getYears();
    }

    private void addGift(int id, String name, int total, String goods, String usage, long now) {
        Gift g = new Gift();
        g.id = id;
        g.name = name;
        g.total = total;
        g.surplus = total;
        g.goods = goods;
        g.usage = usage;
        g.stime = now - 24 * 3600;
        g.etime = now + 30L * 24 * 3600;
        gifts.add(g);
    }

    /**
     * Mirrors SDKAccountDBHelper.getEncodePassword (SDKAccountDBHelper.java:306-340): URL-safe
     * Base64 with padding, left as it is when the text already reads as such an encoding.
     */
    private static String encodePassword(String pwd) {
        if (pwd.isEmpty()) return pwd;
        boolean encoded = pwd.length() % 4 == 0 && b64(unb64(pwd)).equals(pwd);
        return encoded ? pwd : b64(pwd);
    }

    private static String b64(String text) {
        return Base64.getUrlEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    private static String unb64(String text) {
        try {
            return new String(Base64.getUrlDecoder().decode(text), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return text;
        }
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private String token() {
        return randomText("0123456789abcdef", 32);
    }

    private String randomText(String alphabet, int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) sb.append(alphabet.charAt(random.nextInt(alphabet.length())));
        return sb.toString();
    }

    private static String md5(String text) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- JSON envelope {code,msg,data}

    private static Map<String, Object> ok(Object data) {
        return map("code", 0, "msg", "success", "data", data);
    }

    private static Map<String, Object> fail(int code, String msg) {
        return map("code", code, "msg", msg, "data", null);
    }

    private static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) m.put((String) keyValues[i], keyValues[i + 1]);
        return m;
    }

    /** Writes non-ASCII as \\uXXXX so the reply reads the same under any client charset. */
    private static String json(Object value) {
        StringBuilder sb = new StringBuilder();
        writeJson(sb, value);
        return sb.toString();
    }

    private static void writeJson(StringBuilder sb, Object value) {
        if (value == null) {
            sb.append("null");
        } else if (value instanceof Map) {
            sb.append('{');
            String sep = "";
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                sb.append(sep);
                writeJson(sb, String.valueOf(e.getKey()));
                sb.append(':');
                writeJson(sb, e.getValue());
                sep = ",";
            }
            sb.append('}');
        } else if (value instanceof Collection) {
            sb.append('[');
            String sep = "";
            for (Object item : (Collection<?>) value) {
                sb.append(sep);
                writeJson(sb, item);
                sep = ",";
            }
            sb.append(']');
        } else if (value instanceof Number || value instanceof Boolean) {
            sb.append(value);
        } else {
            sb.append('"');
            for (char c : value.toString().toCharArray()) {
                if (c == '"' || c == '\\') sb.append('\\').append(c);
                else if (c < 0x20 || c > 0x7e) sb.append(String.format("\\u%04x", (int) c));
                else sb.append(c);
            }
            sb.append('"');
        }
    }
}
