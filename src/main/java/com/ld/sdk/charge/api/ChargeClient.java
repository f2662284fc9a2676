/*
 * Builds and sends the signed form posts of the payment flow and parses the XML reply that opens
 * an order. Every request method targets ChargeConfig.getPayHost(), fills a parameter map and
 * sends it through HttpCacheFetcher.fetch. It returns the body only on HTTP 200 and null
 * otherwise; any exception is logged and also gives null. submitOrder opens the order, and
 * parseChargeResult turns its reply into a ChargeResult. The create*Order and queryOrder calls
 * read billNo from order.chargeResult, so they work only after that parse has been stored.
 * Signatures are DigestUtil.sign over order fields, the formatted time and order.appSecret run
 * together.
 */
package com.ld.sdk.charge.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Xml;

import com.ld.sdk.charge.util.CryptoUtils;
import com.ld.sdk.charge.util.DigestUtil;
import com.ld.sdk.charge.util.cache.CachedResponse;
import com.ld.sdk.charge.util.cache.HttpCacheFetcher;
import com.ld.sdk.charge.util.cache.StringCallback;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class ChargeClient {

    private static ChargeClient instance;

    private Context             context;

    private ChargeClient(Context context) {
        this.context = context;
    }

    /**
     * Lazily creates the shared client. The static instance keeps the context from the first call,
     * and contexts passed in later calls are ignored.
     */
    public static ChargeClient getInstance(Context context) {
        if (instance == null) { instance = new ChargeClient(context);}
            return instance;
    }
    
    /**
     * Returns true only when an active network exists and is connected or connecting; with no
     * active network it returns false. The platform requires the ACCESS_NETWORK_STATE permission
     * for this call.
     */
    public static boolean isNetworkAvailable(Context context) {    
        ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);    
        NetworkInfo info = manager.getActiveNetworkInfo();    
        return info != null && info.isConnectedOrConnecting();    
    }
    
    /**
     * Streams the XML reply with a pull parser and fills ChargeResult fields from the tags it
     * knows. Every other start tag, and all end tags, go to CouponListParser, whose list becomes
     * result.coupons at the end. Null or blank input returns null without parsing. If a numeric
     * field fails to parse, the loop stops and the catch only logs, so result keeps what was
     * filled before the failure and gets no coupons.
     */
    public ChargeResult parseChargeResult(String data) {
        ChargeResult result = null;
        ByteArrayInputStream is = null;
        CouponListParser couponParser = new CouponListParser(this);
        try {
            if (data != null && !data.trim().equals("")) {
                is = new ByteArrayInputStream(data.getBytes());
            }
            if (is != null) {
                XmlPullParser parser = Xml.newPullParser();
                // The bytes come from the platform default charset but are declared to the parser
                // as UTF-8; these agree on Android, where the default is UTF-8.
                parser.setInput(is, "utf-8");
                String elementNode = null;
                int eventType = parser.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    // getName() is null for text and document events, which is why every branch
                    // tests elementNode for null; END_TAG events carry the name too.
                    elementNode = parser.getName();
                    switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if (elementNode != null && "".trim().equals(elementNode)) {
                            // Only this branch creates the result object. Field tags seen before
                            // it are dropped, because each assignment checks result for null.
                            result = new ChargeResult();
                        } else if (elementNode != null
                                   && "state".trim().equals(elementNode)) {
                            // nextText() reads the element's text and leaves the parser on its end
                            // tag, so the loop's parser.next() continues after the element. For
                            // example, <state>0</state> sets state to 0, which callers treat as
                            // success.
                            if (result != null) {result.state = Integer.valueOf(parser.nextText());}
                        } else if (elementNode != null
                                   && "billno".trim().equals(elementNode)) {
                            if (result != null) {result.billNo = parser.nextText();}
                        } else if (elementNode != null
                                   && "ldbit".trim().equals(elementNode)) {
                            if (result != null) {result.ldbitBalance = parser.nextText();}
                        } else if (elementNode != null
                                   && "realamount".trim().equals(elementNode)) {
                            if (result != null) {result.realAmount = parser.nextText();}
                        } else if (elementNode != null
                                   && "isldpay".trim().equals(elementNode)) {
                            if (result != null) {result.ldbitOpen = Integer.valueOf(parser.nextText());}
                        } else if (elementNode != null
                                   && "gamediscount".trim().equals(elementNode)) {
                            if (result != null) {
                                // Only the presence of this tag matters and its text is not read.
                                // The parser therefore steps into its children, and discount
                                // fields nested inside are still matched by the branches below.
                                result.discountEnabled = true;
                            }
                        } else if (elementNode != null
                                   && "discount".trim().equals(elementNode)) {
                            if (result != null) {
                                result.discount = parser.nextText();
                            }
                        } else if (elementNode != null
                                   && "discount_desc".trim().equals(elementNode)) {
                            if (result != null) {
                                result.discountDesc = parser.nextText();
                            }
                        } else if (elementNode != null
                                   && "discount_realamount".trim().equals(elementNode)) {
                            if (result != null) {
                                // parseInt and valueOf both reject decimals, so an amount such as
                                // 9.5 throws and ends parsing with the fields read so far.
                                result.discountPayAmount = Integer.parseInt(parser.nextText());
                            }
                        } else if (elementNode != null
                                   && "ldbit_realamount".trim().equals(elementNode)) {
                            if (result != null) {
                                result.ldbitPayAmount = Integer.valueOf(parser.nextText());
                            }
                        } else {
                            // Start tags not listed above go to the coupon parser, which in turn
                            // ignores tags it does not know.
                            couponParser.onStartTag(elementNode, parser);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // End tags reach only the coupon parser, which uses the coupon end tag to
                        // commit the coupon it is building.
                        couponParser.onEndTag(elementNode, parser);
                        break;
                    }
                    eventType = parser.next();
                }
                result.coupons = couponParser.getCoupons();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Posts billno and gameName with no time or signature, unlike the order calls, and returns the
     * raw body on HTTP 200.
     */
    public String queryBillStatus(String billNo, String gameName) {
        String response = null;
        try {
            StringCallback callback = new StringCallback(
                    ChargeConfig.getPayHost() + "");
            Map<String, String> postParams = new HashMap<String, String>();
            postParams.put("billno", billNo);
            postParams.put("gameName", gameName);
            callback.setParams(postParams);
            CachedResponse cachedResponse = HttpCacheFetcher.fetch(callback);
            if (cachedResponse != null && cachedResponse.getStatusCode() == 200) {
                response = cachedResponse.getContent();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return response;
    }

    /**
     * Uses the same unsigned form as queryBillStatus and adds coupon_billno to name the coupon
     * tied to the bill.
     */
    public String releaseCoupon(String billNo, String couponBillNo, String gameName) {
        String response = null;
        try {
            StringCallback callback = new StringCallback(
                    ChargeConfig.getPayHost() + "");
            Map<String, String> postParams = new HashMap<String, String>();
            postParams.put("billno", billNo);
            postParams.put("coupon_billno", couponBillNo);
            postParams.put("gameName", gameName);
            callback.setParams(postParams);
            CachedResponse cachedResponse = HttpCacheFetcher.fetch(callback);
            if (cachedResponse != null && cachedResponse.getStatusCode() == 200) {
                response = cachedResponse.getContent();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return response;
    }

    /**
     * Opens an order. The user, product and game order fields are joined into a query-style
     * string, Base64-encoded as auth, and signed together with time and appSecret as verify. The
     * body it returns is what parseChargeResult expects.
     */
    public String submitOrder(ChargeOrder order) {
        String response = null;
        try {
            StringCallback callback = new StringCallback(ChargeConfig.getPayHost() + "");
            SimpleDateFormat format = new SimpleDateFormat("");
            // time is formatted once and used both as a parameter and inside the signed text, so
            // the server can rebuild the same signature; formatting it twice could give two
            // different values.
            String time = format.format(new Date(System.currentTimeMillis()));
            Map<String, String> postParams = new HashMap<String, String>();
            postParams.put("gameName", order.gameId);
            postParams.put("time", time);
            postParams.put("", "4");
            // Only productName is URL-encoded, using the one-argument URLEncoder.encode, which
            // applies the platform default charset. The other fields are joined as they are, so
            // amount 6 becomes amount=6.
            String authEncode = "userid=" + order.uid + "&userName=" + order.username + "&productName="
                    + URLEncoder.encode(order.productName) + "&amount=" + order.amount + "&serverID=" + order.serverId
                    + "&roleID=" + order.roleId + "&game_order_id=" + order.orderId;
            authEncode = CryptoUtils.base64Encode(authEncode.getBytes());
            // verify signs the Base64 text rather than the raw string, followed by time and then
            // the secret; any other order of the three parts gives a different signature.
            String verify = DigestUtil.sign((authEncode + time + order.appSecret).getBytes());
            postParams.put("verify", verify);
            postParams.put("auth", authEncode);
            // platform is channel and sunChannel joined by an underscore, so channel 7 and
            // sunChannel 3 give 7_3; every signed order call below builds it the same way.
            postParams.put("platform", order.channel + "_" + order.sunChannel);
            callback.setParams(postParams);
            CachedResponse cachedResponse = HttpCacheFetcher.fetch(callback);
            if (cachedResponse != null && cachedResponse.getStatusCode() == 200) {
                response = cachedResponse.getContent();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return response;
    }

    /**
     * Creates the WeChat payment for a bill opened by submitOrder. If order.chargeResult is unset,
     * reading billNo throws, and the catch makes the method return null. ldbitpay is sent as text
     * through string concatenation and, like coupon_id, is not part of the signature.
     */
    public String createWeChatOrder(ChargeOrder order) {
        String response = null;
        try {
            StringCallback callback = new StringCallback(
                    ChargeConfig.getPayHost() + "");
            SimpleDateFormat format = new SimpleDateFormat("");
            String time = format.format(new Date(System.currentTimeMillis()));
            Map<String, String> postParams = new HashMap<String, String>();
            postParams.put("gameName", order.gameId);
            postParams.put("tradeType", order.payWay);
            postParams.put("billno", order.chargeResult.billNo);
            postParams.put("", "1");
            postParams.put("wcver", "1");
            postParams.put("ldbitpay", order.ldbitPay + "");
            String platform = order.channel + "_" + order.sunChannel;
            postParams.put("platform", platform);
            postParams.put("time", time);
            // When no coupon is chosen, coupon_id is left out of the form rather than sent empty.
            if (order.couponKey != null) {
                postParams.put("coupon_id", order.couponKey);
            }
            // The signed text is billNo, platform, time, payWay and appSecret run together. With
            // billNo B1, platform 7_3, time T and payWay W, it starts B17_3TW before the secret.
            String sign = order.chargeResult.billNo + platform + time
                    + order.payWay + order.appSecret;
            sign = DigestUtil.sign(sign.getBytes());
            postParams.put("sign", sign);
            callback.setParams(postParams);
            CachedResponse cachedResponse = HttpCacheFetcher.fetch(callback);
            if (cachedResponse != null && cachedResponse.getStatusCode() == 200) {
                response = cachedResponse.getContent();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return response;
    }

    /**
     * Builds the same signed text as createWeChatOrder and the same form except for wcver, so the
     * two signing rules stay in step only if both are edited together.
     */
    public String createLdbitOrder(ChargeOrder order) {
        String response = null;
        try {
            StringCallback callback = new StringCallback(ChargeConfig.getPayHost() + "");
            SimpleDateFormat format = new SimpleDateFormat("");
            String time = format.format(new Date(System.currentTimeMillis()));
            Map<String, String> postParams = new HashMap<String, String>();
            postParams.put("gameName", order.gameId);
            postParams.put("tradeType", order.payWay);
            postParams.put("billno", order.chargeResult.billNo);
            postParams.put("", "1");
            String platform = order.channel + "_" + order.sunChannel;
            postParams.put("platform", platform);
            postParams.put("time", time);
            postParams.put("ldbitpay", order.ldbitPay + "");
            if (order.couponKey != null) {
                postParams.put("coupon_id", order.couponKey);
            }
            String sign = order.chargeResult.billNo + platform + time + order.payWay + order.appSecret;
            sign = DigestUtil.sign(sign.getBytes());
            postParams.put("sign", sign);
            callback.setParams(postParams);
            CachedResponse cachedResponse = HttpCacheFetcher.fetch(callback);
            if (cachedResponse != null && cachedResponse.getStatusCode() == 200) {
                response = cachedResponse.getContent();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return response;
    }

    /**
     * Sends no tradeType and signs only billNo, platform, time and appSecret, so payWay is in
     * neither the form nor the signature.
     */
    public String createLdCoinOrder(ChargeOrder order) {
        String response = null;
        try {
            StringCallback callback = new StringCallback(
                    ChargeConfig.getPayHost() + "");
            SimpleDateFormat format = new SimpleDateFormat("");
            String time = format.format(new Date(System.currentTimeMillis()));
            Map<String, String> postParams = new HashMap<String, String>();
            postParams.put("gameName", order.gameId);
            postParams.put("billno", order.chargeResult.billNo);
            String platform = order.channel + "_" + order.sunChannel;
            postParams.put("platform", platform);
            postParams.put("time", time);
            if (order.couponKey != null) {
                postParams.put("coupon_id", order.couponKey);
            }
            String sign = order.chargeResult.billNo + platform + time + order.appSecret;
            sign = DigestUtil.sign(sign.getBytes());
            postParams.put("sign", sign);
            callback.setParams(postParams);
            CachedResponse cachedResponse = HttpCacheFetcher.fetch(callback);
            if (cachedResponse != null && cachedResponse.getStatusCode() == 200) {
                response = cachedResponse.getContent();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return response;
    }

    /**
     * Unlike the other order calls, this one signs the coupon key, placed between time and
     * appSecret. When couponKey is null, coupon_id is not sent, but string concatenation puts the
     * four letters null into the signed text.
     */
    public String createCoinRechargeOrder(ChargeOrder order) {
        String response = null;
        try {
            StringCallback callback = new StringCallback(
                    ChargeConfig.getPayHost() + "");
            SimpleDateFormat format = new SimpleDateFormat("");
            String time = format.format(new Date(System.currentTimeMillis()));
            Map<String, String> postParams = new HashMap<String, String>();
            postParams.put("gameName", order.gameId);
            postParams.put("billno", order.chargeResult.billNo);
            String platform = order.channel + "_" + order.sunChannel;
            postParams.put("platform", platform);
            postParams.put("time", time);
            if (order.couponKey != null) {
                postParams.put("coupon_id", order.couponKey);
            }
            String sign = order.chargeResult.billNo + platform + time + order.couponKey + order.appSecret;
            sign = DigestUtil.sign(sign.getBytes());
            postParams.put("sign", sign);
            callback.setParams(postParams);
            CachedResponse cachedResponse = HttpCacheFetcher.fetch(callback);
            if (cachedResponse != null && cachedResponse.getStatusCode() == 200) {
                response = cachedResponse.getContent();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return response;
    }
    
    /**
     * Builds the same form and signature as createLdCoinOrder; only the method name differs.
     */
    public String createPayOrder(ChargeOrder order) {
        String response = null;
        try {
            StringCallback callback = new StringCallback(
                    ChargeConfig.getPayHost() + "");
            SimpleDateFormat format = new SimpleDateFormat("");
            String time = format.format(new Date(System.currentTimeMillis()));
            Map<String, String> postParams = new HashMap<String, String>();
            postParams.put("gameName", order.gameId);
            postParams.put("billno", order.chargeResult.billNo);
            String platform = order.channel + "_" + order.sunChannel;
            postParams.put("platform", platform);
            postParams.put("time", time);
            if (order.couponKey != null) {
                postParams.put("coupon_id", order.couponKey);
            }
            String sign = order.chargeResult.billNo + platform + time + order.appSecret;
            sign = DigestUtil.sign(sign.getBytes());
            postParams.put("sign", sign);
            callback.setParams(postParams);
            CachedResponse cachedResponse = HttpCacheFetcher.fetch(callback);
            if (cachedResponse != null && cachedResponse.getStatusCode() == 200) {
                response = cachedResponse.getContent();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return response;
    }

    /**
     * Status poll for an opened bill, which QueryHandler calls repeatedly. verify signs billNo,
     * time and appSecret. A null return covers both network failure and non-200 replies, and the
     * poller treats either as not yet paid.
     */
    public String queryOrder(ChargeOrder order) {
        String response = null;
        try {
            StringCallback callback = new StringCallback(
                    ChargeConfig.getPayHost() + "");
            SimpleDateFormat format = new SimpleDateFormat("");
            String time = format.format(new Date(System.currentTimeMillis()));
            Map<String, String> postParams = new HashMap<String, String>();
            postParams.put("billno", order.chargeResult.billNo);
            postParams.put("platform", order.channel + "_" + order.sunChannel);
            postParams.put("gameName", order.gameId);
            postParams.put("time", time);
            postParams.put("", "1");
            String verify = order.chargeResult.billNo + time + order.appSecret;
            verify = DigestUtil.sign(verify.getBytes());
            postParams.put("verify", verify);
            callback.setParams(postParams);
            CachedResponse cachedResponse = HttpCacheFetcher.fetch(callback);
            if (cachedResponse != null && cachedResponse.getStatusCode() == 200) {
                response = cachedResponse.getContent();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return response;
    }

}
