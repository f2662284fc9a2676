// Stand-in for the channel payment server (payHost) that com.ld.sdk.charge.api.ChargeClient posts its XML calls to.
package com.ld.standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Every ChargeClient call is a form POST to the pay host itself (its paths are blank), so the call
 * is told apart by the keys it sends:
 * auth = submitOrder; tradeType = createWeChatOrder (with wcver) or createLdbitOrder;
 * coupon_billno = releaseCoupon; sign without tradeType = createLdCoinOrder / createPayOrder, or
 * createCoinRechargeOrder when a coupon_id comes with it; verify without auth = queryOrder;
 * billno and gameName alone = queryBillStatus. GET /pay and /qrcodepay are plain pages.
 * Orders, LD-coin balances and coupons are this server's own state. Billing never completes here:
 * every order stays unpaid until a test calls markPaid. Signatures are not checked: the key
 * (appSecret) is the game's and is never sent.
 */
public class PayServer {

    /**
     * submitOrder's reply root is matched against a blank tag name (ChargeClient.parseChargeResult).
     * The parser of android.util.Xml (kxml, namespace aware) gives this prefixed element an empty
     * local name, so it starts the result there; inside ldmnq it is ignored by a reader that
     * matches ldmnq.
     */
    private static final String BLANK_ROOT = "<ld: xmlns:ld=\"urn:ldmnq\"/>";

    private static class Order {
        String billNo;
        String gameName;
        String userId;
        String userName;
        String productName;
        String gameOrderId;
        int amount;
        int discountAmount;
        String tradeType;
        int ldbitPay;
        String couponKey;
        String outOrderId;
        String transactionId;
        boolean paid;
    }

    private static class Coupon {
        String id;
        String recordId;
        int type;
        String right;
        int maxLimit;
        int remaining;
        String desc;
    }

    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, Integer> balances = new HashMap<>();
    private final Map<String, List<Coupon>> coupons = new HashMap<>();
    private final Set<String> realNameRequired = new HashSet<>();
    private String discountRate;
    private String discountDesc;
    private final long started = System.currentTimeMillis() / 1000;
    private int seq;
    private volatile int sharedPort;

    /** Its request handler, for a server that shares one address with the account stand-in. */
    public com.sun.net.httpserver.HttpHandler handler() {
        return this::handle;
    }

    /**
     * What payHost (the ld.sdk.server property) is: the account stand-in's address it was last asked
     * on, with the trailing slash the QR page path is appended to.
     */
    private String getBaseUrl() {
        return "http://127.0.0.1:" + sharedPort + "/";
    }

    /**
     * Marks an order paid, found by its bill number, the game's order id or the coin/coupon order
     * id. The LD-coin and the coupon the last pay request named are used up. False if unknown.
     */
    public synchronized boolean markPaid(String orderId) {
        Order order = null;
        for (Order o : orders.values()) {
            if (orderId.equals(o.billNo) || orderId.equals(o.gameOrderId) || orderId.equals(o.outOrderId)) {
                order = o;
            }
        }
        if (order == null) {
            return false;
        }
        if (!order.paid) {
            order.paid = true;
            order.transactionId = "T" + order.billNo;
            if (order.ldbitPay == 1) {
                String user = userKey(order);
                balances.put(user, Math.max(0, balance(order) - order.amount));
            }
            Coupon coupon = coupon(order, order.couponKey);
            if (coupon != null) {
                coupon.remaining = Math.max(0, coupon.remaining - order.amount);
                if (coupon.type != 4 || coupon.remaining == 0) {
                    coupons.get(userKey(order)).remove(coupon);
                }
            }
        }
        return true;
    }

    /**
     * user is the uid (session id) or the user name the order is submitted with; the balance is in
     * cents, like the amounts.
     */
    public synchronized void setCoinBalance(String user, int balance) {
        balances.put(user, balance);
    }

    /**
     * Gives the user a coupon and returns its key (coupon_id + "_" + coupon_log_id, as the cashier
     * sends it). type 1 discount: right is the rate ("0.8"), maxLimit the largest deduction in
     * cents (0 = none); type 2 threshold: right is "min,off" in yuan; type 4 cash: right is the face
     * value in cents.
     */
    public synchronized String addCoupon(String user, int type, String right, int maxLimit, String desc) {
        Coupon coupon = new Coupon();
        coupon.id = String.valueOf(100 + ++seq);
        coupon.recordId = String.valueOf(5000 + seq);
        coupon.type = type;
        coupon.right = right;
        coupon.maxLimit = maxLimit;
        coupon.remaining = type == 4 ? Integer.parseInt(right) : 0;
        coupon.desc = desc;
        coupons.computeIfAbsent(user, k -> new ArrayList<>()).add(coupon);
        return coupon.id + "_" + coupon.recordId;
    }

    /**
     * The game's own discount offered with every order from now on (rate "0.9" = 10% off, null =
     * none); a pay request that takes it (ldbitpay 2) pays the discounted amount.
     */
    public synchronized void setGameDiscount(String rate, String desc) {
        discountRate = rate;
        discountDesc = desc;
    }

    /**
     * While set, the user's orders are refused with state -4 (real-name verification needed).
     */
    public synchronized void setRealNameRequired(String user, boolean required) {
        if (required) {
            realNameRequired.add(user);
        } else {
            realNameRequired.remove(user);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            sharedPort = exchange.getLocalAddress().getPort();
            String path = exchange.getRequestURI().getPath();
            if ("POST".equals(exchange.getRequestMethod())) {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                String xml = answer(parse(body));
                if (xml == null) {
                    send(exchange, 400, "text/plain", "unknown request");
                } else {
                    send(exchange, 200, "text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"utf-8\"?>" + xml);
                }
            } else if (path.endsWith("/pay") || path.endsWith("/qrcodepay")) {
                send(exchange, 200, "text/html; charset=utf-8", page(path, parse(exchange.getRequestURI().getRawQuery())));
            } else {
                send(exchange, 404, "text/plain", "not found");
            }
        } finally {
            exchange.close();
        }
    }

    private synchronized String answer(Map<String, String> p) {
        if (p.containsKey("auth")) {
            return submitOrder(p);
        }
        if (p.containsKey("tradeType")) {
            return createPay(p);
        }
        if (p.containsKey("coupon_billno")) {
            return billStatus(p.get("billno"), p.get("coupon_billno"));
        }
        if (p.containsKey("sign")) {
            return createCoinOrder(p);
        }
        if (p.containsKey("verify")) {
            return queryOrder(p.get("billno"));
        }
        if (p.containsKey("billno")) {
            return billStatus(p.get("billno"), null);
        }
        return null;
    }

    private String submitOrder(Map<String, String> p) {
        Map<String, String> auth;
        try {
            auth = parse(new String(Base64.getMimeDecoder().decode(p.get("auth")), StandardCharsets.UTF_8));
        } catch (IllegalArgumentException e) {
            return "<ldmnq>" + BLANK_ROOT + "<state>-1</state></ldmnq>";
        }
        Order order = new Order();
        order.gameName = p.get("gameName");
        order.userId = auth.get("userid");
        order.userName = auth.get("userName");
        order.productName = auth.get("productName");
        order.gameOrderId = auth.get("game_order_id");
        try {
            order.amount = Integer.parseInt(auth.get("amount"));
        } catch (NumberFormatException e) {
            order.amount = 0;
        }
        if (isBlank(order.userId) || isBlank(order.gameOrderId) || order.amount <= 0) {
            return "<ldmnq>" + BLANK_ROOT + "<state>-1</state></ldmnq>";
        }
        if (realNameRequired.contains(order.userId) || realNameRequired.contains(order.userName)) {
            return "<ldmnq>" + BLANK_ROOT + "<state>-4</state></ldmnq>";
        }
        order.billNo = "LD" + started + String.format("%04d", ++seq);
        orders.put(order.billNo, order);
        int balance = balance(order);
        StringBuilder xml = new StringBuilder("<ldmnq>" + BLANK_ROOT + "<state>0</state>");
        xml.append(element("billno", order.billNo)).append(element("ldbit", balance + ""))
                .append(element("realamount", order.amount + "")).append(element("isldpay", "1"))
                .append(element("ldbit_realamount", coinPayable(order.amount, balance) + ""));
        if (discountRate != null) {
            order.discountAmount = discounted(order.amount);
            xml.append("<gamediscount/>").append(element("discount", discountRate))
                    .append(element("discount_desc", discountDesc))
                    .append(element("discount_realamount", order.discountAmount + ""));
        }
        xml.append("<couponlist>");
        for (Coupon coupon : coupons.getOrDefault(userKey(order), new ArrayList<>())) {
            int real = couponPayable(coupon, order.amount);
            xml.append("<coupon>").append(element("coupon_id", coupon.id))
                    .append(element("coupon_desc", coupon.desc))
                    .append(element("coupon_type", coupon.type + ""))
                    .append(element("coupon_right", coupon.right))
                    .append(element("game_code", order.gameName)).append(element("is_date", "0"))
                    .append(element("min_date", "0")).append(element("real_amount", (real < 0 ? order.amount : real) + ""))
                    .append(element("is_available", real < 0 ? "0" : "1"))
                    .append(element("remaining_amount", coupon.remaining + ""))
                    .append(element("coupon_log_id", coupon.recordId))
                    .append(element("max_limit", coupon.maxLimit + "")).append("</coupon>");
        }
        return xml.append("</couponlist></ldmnq>").toString();
    }

    /** createWeChatOrder (H5 "MWEB", scan "NATIVE") and createLdbitOrder (Alipay "APP", "NATIVE"). */
    private String createPay(Map<String, String> p) {
        Order order = orders.get(p.get("billno"));
        String refused = refusal(order, p.get("coupon_id"), p.get("ldbitpay"));
        if (refused != null) {
            return "<ldmnq><state value=\"-1\" desc=\"" + escape(refused) + "\"/></ldmnq>";
        }
        order.tradeType = p.get("tradeType");
        String page = getBaseUrl() + "pay?billno=" + order.billNo;
        String attrs;
        if ("MWEB".equals(order.tradeType)) {
            attrs = " orderString=\"" + escape(page + "&h5=1") + "\" referer=\"" + escape(getBaseUrl()) + "\"";
        } else if ("NATIVE".equals(order.tradeType)) {
            attrs = " code__url=\"" + escape(page) + "\"";
        } else {
            attrs = " orderString=\"" + escape("billno=" + order.billNo + "&total_amount="
                    + yuan(payable(order)) + "&subject=" + order.productName + "&notify_url=" + page) + "\"";
        }
        return "<ldmnq><state value=\"0\" desc=\"\"" + attrs + "/></ldmnq>";
    }

    /** createLdCoinOrder / createPayOrder (no coupon) and createCoinRechargeOrder (zero-price coupon). */
    private String createCoinOrder(Map<String, String> p) {
        Order order = orders.get(p.get("billno"));
        String couponKey = p.get("coupon_id");
        String refused = refusal(order, couponKey, couponKey == null ? "1" : "0");
        if (refused == null && couponKey == null && balance(order) < order.amount) {
            refused = "雷币余额不足";
        }
        if (refused == null && couponKey != null && payable(order) != 0) {
            refused = "该优惠券不能抵扣全部金额";
        }
        if (refused != null) {
            return "<ldmnq><status>0</status>" + element("msg", refused) + "</ldmnq>";
        }
        order.tradeType = couponKey == null ? "LDBIT" : "COUPON";
        order.outOrderId = "C" + order.billNo;
        return "<ldmnq><status>1</status>" + element("billno", order.billNo) + element("out_order_id", order.outOrderId)
                + element("msg", "订单已提交") + "</ldmnq>";
    }

    /** Records the pay request's coupon and LD-coin choice on the order, or says why it is refused. */
    private String refusal(Order order, String couponKey, String ldbitPay) {
        if (order == null) {
            return "订单不存在";
        }
        if (order.paid) {
            return "订单已支付";
        }
        if (couponKey != null) {
            Coupon coupon = coupon(order, couponKey);
            if (coupon == null || couponPayable(coupon, order.amount) < 0) {
                return "优惠券不可用";
            }
        }
        order.couponKey = couponKey;
        order.ldbitPay = "1".equals(ldbitPay) ? 1 : "2".equals(ldbitPay) && order.discountAmount > 0 ? 2 : 0;
        return null;
    }

    private String queryOrder(String billNo) {
        Order order = orders.get(billNo);
        if (order == null) {
            return "<ldmnq><state>-1</state><transactionID></transactionID></ldmnq>";
        }
        return "<ldmnq><state>" + (order.paid ? 0 : 1) + "</state>"
                + element("transactionID", order.paid ? order.transactionId : "") + "</ldmnq>";
    }

    /** queryBillStatus and releaseCoupon: status 1 once paid, 0 while unpaid. */
    private String billStatus(String billNo, String outOrderId) {
        Order order = orders.get(billNo);
        if (order == null || outOrderId != null && !outOrderId.equals(order.outOrderId)) {
            return "<ldmnq><status>0</status>" + element("msg", "订单不存在") + "</ldmnq>";
        }
        return "<ldmnq><status>" + (order.paid ? 1 : 0) + "</status>"
                + element("msg", order.paid ? "支付成功" : "订单未支付") + "</ldmnq>";
    }

    private String page(String path, Map<String, String> q) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">");
        Order order;
        synchronized (this) {
            order = orders.get(q.get("billno"));
        }
        if (order != null && !order.paid && q.containsKey("h5")) {
            html.append("<meta http-equiv=\"refresh\" content=\"0;url=weixin://wap/pay?prepay_id=")
                    .append(escape(order.billNo)).append("\">");
        }
        html.append("<title>收银台</title></head><body>");
        if (path.endsWith("/qrcodepay")) {
            html.append("<h3>扫码支付</h3><p>请在游戏内完成支付，本页不收款。</p>");
        } else if (order == null) {
            html.append("<h3>订单不存在</h3>");
        } else {
            html.append("<h3>").append(escape(order.productName)).append("</h3><p>订单号：")
                    .append(escape(order.billNo)).append("</p><p>金额：￥").append(yuan(payable(order)))
                    .append("</p><p>状态：").append(order.paid ? "已支付" : "未支付").append("</p>");
        }
        return html.append("</body></html>").toString();
    }

    /** What the order costs with the coupon or the LD-coin its last pay request named, in cents. */
    private int payable(Order order) {
        if (order.ldbitPay == 1) {
            return Math.max(0, order.amount - balance(order));
        }
        if (order.ldbitPay == 2) {
            return order.discountAmount;
        }
        Coupon coupon = coupon(order, order.couponKey);
        return coupon == null ? order.amount : Math.max(0, couponPayable(coupon, order.amount));
    }

    private int discounted(int amount) {
        return new BigDecimal(amount).multiply(new BigDecimal(discountRate)).intValue();
    }

    /** What is left to pay after the LD-coin balance (used from 100 on), 0 when it covers all or is unusable. */
    private static int coinPayable(int amount, int balance) {
        return balance >= 100 && balance < amount ? amount - balance : 0;
    }

    /** What is left to pay with the coupon, -1 when the coupon does not apply to the amount. */
    private static int couponPayable(Coupon coupon, int amount) {
        try {
            if (coupon.type == 1) {
                int off = new BigDecimal(amount).multiply(BigDecimal.ONE.subtract(new BigDecimal(coupon.right))).intValue();
                return amount - (coupon.maxLimit > 0 ? Math.min(off, coupon.maxLimit) : off);
            }
            if (coupon.type == 2) {
                String[] right = coupon.right.split(",");
                int min = new BigDecimal(right[0]).movePointRight(2).intValue();
                return amount < min ? -1 : Math.max(0, amount - new BigDecimal(right[1]).movePointRight(2).intValue());
            }
            return coupon.remaining > 0 ? Math.max(0, amount - coupon.remaining) : -1;
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private Coupon coupon(Order order, String couponKey) {
        if (couponKey == null) {
            return null;
        }
        for (Coupon coupon : coupons.getOrDefault(userKey(order), new ArrayList<>())) {
            if (couponKey.equals(coupon.id + "_" + coupon.recordId) || couponKey.equals(coupon.id)) {
                return coupon;
            }
        }
        return null;
    }

    /** The key the test set the user's state under: the uid if it has any, else the user name. */
    private String userKey(Order order) {
        if (balances.containsKey(order.userId) || coupons.containsKey(order.userId)) {
            return order.userId;
        }
        return order.userName == null ? order.userId : order.userName;
    }

    private int balance(Order order) {
        return balances.getOrDefault(userKey(order), 0);
    }

    private static String yuan(int cents) {
        return new BigDecimal(cents).movePointLeft(2).setScale(2).toPlainString();
    }

    private static boolean isBlank(String text) {
        return text == null || text.isEmpty() || text.equals("null");
    }

    private static String element(String name, String text) {
        return "<" + name + ">" + escape(text) + "</" + name + ">";
    }

    private static String escape(String text) {
        if (text == null) {
            return "";
        }
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Form or query text; keeps the blank-named parameter the client sends. */
    private static Map<String, String> parse(String text) {
        Map<String, String> params = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return params;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) {
                params.put(key, value);
            }
        }
        return params;
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
