/*
 * Implements the JavaScript bridge that the game page calls: every SDK action is moved onto the UI
 * thread before it reaches FSApi or the action broadcast, because @JavascriptInterface methods run
 * on a WebView background thread. Role data reported through submitPlayerData is kept and copied
 * into later pay calls, so a pay before any report sends null role and server fields. callMethod
 * is the generic path: it decodes a JSON method call, invokes FSApi.call and returns the result to
 * a named page function through evaluateJs.
 */
package com.cyvilin.h5game.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.cyvilin.common.Log;
import com.cyvilin.common.StringUtils;
import com.cyvilin.game.sdk.FSApi;
import com.cyvilin.game.sdk.FSGamePlayerInfo;
import com.cyvilin.game.sdk.FSPayInfo;
import com.cyvilin.game.sdk.base.ActionBroadcast;
import com.cyvilin.game.sdk.base.ActionCode;
import com.cyvilin.h5game.wk.IWebView;
import com.cyvilin.h5game.wk.view.WebViewJsInterface;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

/**
 * 页面调用原生能力的桥接（FSAndroidJsInterface），均在UI线程转给FSApi
 */
public class WebViewJsInterfaceImp extends DefaultJsInterface implements WebViewJsInterface {

    private H5Activity activity;
    private IWebView iWebView;
    // 最近一次上报的角色，支付时补全角色区服信息
    private FSGamePlayerInfo playerInfo;

    public WebViewJsInterfaceImp(H5Activity activity, IWebView iWebView) {
        super(activity, iWebView.getWebView());
        this.activity = activity;
        this.iWebView = iWebView;
    }

    @JavascriptInterface
    @Override
    public void login() {
        // Posting the call keeps FSApi on the main thread no matter which bridge thread invoked
        // login.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FSApi.getInstance().login(activity);
            }
        });
    }

    @JavascriptInterface
    @Override
    public void logout() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FSApi.getInstance().logout(activity);
            }
        });
    }

    @JavascriptInterface
    @Override
    public void reLogin() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The page's reLogin maps to an account switch.
                FSApi.getInstance().switchAccount(activity);
            }
        });
    }

    /**
     * json: {"method":"name","args":[...]}，结果以callback(result)回传页面
     */
    @JavascriptInterface
    @Override
    public void callMethod(final String json, final String callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Object result = null;
                try {
                    // Any exception while parsing or calling, such as malformed JSON or a missing
                    // "method" key, is only logged and leaves result null.
                    JsonObject obj = JsonParser.parseString(json).getAsJsonObject();
                    String method = obj.get("method").getAsString();
                    // An absent or non-array "args" means FSApi.call receives an empty array,
                    // never null.
                    Object[] args = new Object[0];
                    if (obj.has("args") && obj.get("args").isJsonArray()) {
                        JsonArray array = obj.getAsJsonArray("args");
                        args = new Object[array.size()];
                        for (int i = 0; i < array.size(); i++) {
                            // E.g. [1,"a",true,null,[2]] becomes 1.0 as a Double, "a", true, null
                            // and the string "[2]".
                            args[i] = toArg(array.get(i));
                        }
                    }
                    result = FSApi.getInstance().call(method, args);
                } catch (Exception e) {
                    Log.w("callMethod error:" + e.getMessage());
                }
                if (!TextUtils.isEmpty(callback)) {
                    // Runs even after a failure, so the page always hears back; e.g. callback
                    // "onRes" with result "ok" evaluates onRes("ok"), and a null result evaluates
                    // onRes(null).
                    evaluateJs(callback + "(" + new Gson().toJson(result) + ")", null);
                }
            }
        });
    }

    /**
     * Narrows a JSON value to the Java argument types that FSApi.call receives.
     */
    private Object toArg(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        if (element.isJsonPrimitive()) {
            JsonPrimitive primitive = element.getAsJsonPrimitive();
            if (primitive.isBoolean()) {
                return primitive.getAsBoolean();
            }
            if (primitive.isNumber()) {
                // Every number becomes a Double, so 3 arrives as 3.0 and a callee that needs an
                // int must convert it.
                return primitive.getAsDouble();
            }
            return primitive.getAsString();
        }
        // Arrays and objects are passed as their JSON text.
        return element.toString();
    }

    @JavascriptInterface
    @Override
    public void loadUrl(String url) {
        // Unlike the other bridge methods, this call is not posted to the UI thread here.
        activity.loadUrl(url);
    }

    @JavascriptInterface
    @Override
    public void pay(String orderId, int amount, String productId,
            String productName, String productDesc, String extension,
            int interval, String callback, String currency, String rad) {
        // Built on the bridge thread and captured as final by the posted Runnable.
        final FSPayInfo payInfo = new FSPayInfo();
        payInfo.setCpOrderId(orderId);
        payInfo.setAmount(amount);
        payInfo.setGoodsId(productId);
        payInfo.setGoodsName(productName);
        payInfo.setExtension(extension);
        // Role and server fields come from the most recent submitPlayerData report; without one
        // they stay null and the level stays 0.
        if (playerInfo != null) {
            payInfo.setRoleId(playerInfo.getRoleId());
            payInfo.setRoleName(playerInfo.getRoleName());
            payInfo.setRoleLevel(playerInfo.getRoleLevel());
            payInfo.setServerId(playerInfo.getServerId());
            payInfo.setServerName(playerInfo.getServerName());
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FSApi.getInstance().pay(activity, payInfo);
            }
        });
    }

    @JavascriptInterface
    @Override
    public void submitPlayerData(String roleId, String roleName,
            String roleLevel, String zoneId, String zoneName, int type, String ext) {
        final FSGamePlayerInfo info = new FSGamePlayerInfo();
        info.setDataType(type);
        info.setRoleId(roleId);
        info.setRoleName(roleName);
        // Converted with StringUtils.string2Num, using 0 as the default.
        info.setRoleLevel(StringUtils.string2Num(roleLevel, 0));
        info.setServerId(zoneId);
        info.setServerName(zoneName);
        // Stored before posting, so a pay call that arrives right after already sees this role
        // even if FSApi has not yet handled the report.
        playerInfo = info;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FSApi.getInstance().submitPlayerData(activity, info);
            }
        });
    }

    @JavascriptInterface
    @Override
    public void openCustomerService(int type) {
        final ActionBroadcast broadcast = ActionBroadcast.getInstance();
        // A null ActionBroadcast instance is treated as an uninitialized SDK, and the request is
        // dropped with a warning.
        if (broadcast == null) {
            Log.w("sdk is not init");
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                broadcast.sendAction(activity, ActionCode.ACTION_SHOW_CUSTOMER_DIALOG, null);
            }
        });
    }

    @Override
    protected Bundle getCurrentExtras() {
        // Supplies the IWebView's extras as the base class's current extras.
        return iWebView.getExtras();
    }
}
