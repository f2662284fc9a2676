package com.cndw.xxzxyfs;

import android.content.Intent;
import android.webkit.WebView;

import com.cyvilin.game.sdk.SDKCallback;
import com.cyvilin.view.activity.SchemeActivity;
import com.cyvilin.view.activity.WebRechargeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The fs variant's pay and role report: the game page's calls through the pay dialog, order and pay page to the game's onPayResult. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FsPayTest extends AppRun {

    final List<Integer> payResults = new ArrayList<>();

    /** Records the game's onPayResult on its way to the game (MainActivity leaves it empty). */
    void watchPayResult() throws Exception {
        java.lang.reflect.Field f = Class.forName("com.cyvilin.game.sdk.base.BaseSDK").getDeclaredField("sdkCallBack");
        f.setAccessible(true);
        java.lang.reflect.Method instance = Class.forName("com.cyvilin.sdk.FSSDK").getMethod("getInstance");
        instance.setAccessible(true);
        Object sdk = instance.invoke(null);
        SDKCallback game = (SDKCallback) f.get(sdk);
        f.set(sdk, java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{SDKCallback.class}, (proxy, method, args) -> {
            if (method.getName().equals("onPayResult")) {
                System.out.println("[game] onPayResult(" + args[0] + ")");
                payResults.add((Integer) args[0]);
            }
            return method.invoke(game, args);
        }));
    }

    /** The page's pay call up to the pay dialog, then "pay": the order is created and the pay page started. */
    Intent payToPage(MainActivity main, int yuan) throws Exception {
        return payToPage(main, yuan, "btn_pay");
    }

    Intent payToPage(MainActivity main, int yuan, String payButton) throws Exception {
        FsAccountCentreTest.bridge(main).submitPlayerData("r1", "勇者", "10", "s1", "一区", 3, "");
        Host.idle(300);
        FsAccountCentreTest.bridge(main).pay("cp001", yuan, "g1", "60元宝", "60元宝", "", 0, "", "CNY", "");
        Host.waitFor(() -> Host.find(payButton) != null, 8000);
        Host.shot("pay-dialog");
        while (FsAccountCentreTest.takeStarted() != null) ;
        while (Shadows.shadowOf(main).getNextStartedActivity() != null) ;
        Host.click(payButton);
        Host.waitFor(() -> Shadows.shadowOf(main).peekNextStartedActivity() != null || Host.find(payButton) == null && logged("/Order/create"), 8000);
        Host.idle(200);
        return Shadows.shadowOf(main).getNextStartedActivity();
    }

    /** FSApi.pay from the page through the default pay dialog, order, pay page; closing the page reports the stand-in's unpaid result. */
    @Test
    public void payEndsUnpaid() throws Exception {
        MainActivity main = FsAccountCentreTest.login(this, FsAccountCentreTest.ADULT_ID);
        watchPayResult();
        Intent page = payToPage(main, 6);
        assertEquals(WebRechargeActivity.class.getName(), page.getComponent().getClassName());
        String orderId = page.getStringExtra("order_id");
        ActivityController<WebRechargeActivity> recharge = Robolectric.buildActivity(WebRechargeActivity.class, page).setup();
        Host.idle(500);
        Host.shot("pay-page");
        assertEquals(page.getStringExtra("pay_url"), Shadows.shadowOf((WebView) Host.find("wv_recharge")).getLastLoadedUrl());
        recharge.get().finish();
        assertTrue(Host.waitFor(() -> !payResults.isEmpty(), 8000));
        assertEquals(List.of(-1), payResults);
        assertFalse(server.isPaid(orderId));
    }

    /** The app with manifest meta-data FSSDK_CHANNEL_KEY oppo, set before the app starts. */
    public static class OppoChannelApp extends com.cyvilin.game.sdk.FSGameApplication {
        @Override
        public void attachBaseContext(android.content.Context base) {
            Shadows.shadowOf(base.getPackageManager()).getInternalMutablePackageInfo(base.getPackageName())
                    .applicationInfo.metaData.putString("FSSDK_CHANNEL_KEY", "oppo");
            super.attachBaseContext(base);
        }
    }

    /** Channel key oppo: the channel-styled pay dialog, the same order and pay page, the unpaid result. */
    @Test
    @org.robolectric.annotation.Config(application = OppoChannelApp.class)
    public void channelPayDialog() throws Exception {
        MainActivity main = FsAccountCentreTest.login(this, FsAccountCentreTest.ADULT_ID);
        watchPayResult();
        Intent page = payToPage(main, 6, "btn_oppo_pay_confirm");
        assertEquals(WebRechargeActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("WeChat, the dialog's default choice", 10, page.getIntExtra("type", 0));
        ActivityController<WebRechargeActivity> recharge = Robolectric.buildActivity(WebRechargeActivity.class, page).setup();
        recharge.get().finish();
        assertTrue(Host.waitFor(() -> !payResults.isEmpty(), 8000));
        assertEquals(List.of(-1), payResults);
    }

    /** The manifest's FSSDK_CHANNEL_KEY as the presenter reads it afresh (it keeps the first one it read). */
    static void channelKey(String key) throws Exception {
        java.lang.reflect.Method get = Class.forName("com.cyvilin.game.sdk.SDKConfigManager").getMethod("get");
        get.setAccessible(true);
        java.lang.reflect.Method meta = get.getReturnType().getMethod("getMetaData");
        meta.setAccessible(true);
        ((android.os.Bundle) meta.invoke(get.invoke(null))).putString("FSSDK_CHANNEL_KEY", key);
        java.lang.reflect.Field p = com.cyvilin.game.sdk.FSApi.class.getDeclaredField("mPresenter");
        p.setAccessible(true);
        Object presenter = p.get(com.cyvilin.game.sdk.FSApi.getInstance());
        java.lang.reflect.Field k = presenter.getClass().getDeclaredField("channelKey");
        k.setAccessible(true);
        k.set(presenter, null);
    }

    /** Channel keys huawei, vivo, xiaomi, ysdk: each its own pay dialog (confirm, or ysdk's WeChat row), the order and pay page, the unpaid result. */
    @Test
    public void otherChannelPayDialogs() throws Exception {
        MainActivity main = FsAccountCentreTest.login(this, FsAccountCentreTest.ADULT_ID);
        watchPayResult();
        String[][] keys = {{"huawei", "btn_huawei_pay_comfirm"}, {"vivo", "btn_vivo_pay_confirm"},
                {"xiaomi", "ll_xiaomi_pay_comfirm"}, {"ysdk", "rl_ysdk_pay_part_layout_weichat"}};
        for (String[] key : keys) {
            channelKey(key[0]);
            // FSApi.pay drops a second call within a second
            Host.idle(1100);
            Intent page = payToPage(main, 6, key[1]);
            assertNotNull(key[0] + " pay page", page);
            assertEquals(WebRechargeActivity.class.getName(), page.getComponent().getClassName());
            int results = payResults.size();
            Robolectric.buildActivity(WebRechargeActivity.class, page).setup().get().finish();
            assertTrue(key[0], Host.waitFor(() -> payResults.size() > results, 8000));
            assertFalse(server.isPaid(page.getStringExtra("order_id")));
        }
        assertEquals(List.of(-1, -1, -1, -1), payResults);
    }

    /** Code 118 from /Order/create: the pay-limit dialog, the pay dialog closed, no pay page. */
    @Test
    public void payLimit() throws Exception {
        MainActivity main = FsAccountCentreTest.login(this, FsAccountCentreTest.ADULT_ID);
        server.setPayLimit(5);
        Intent page = payToPage(main, 6);
        Host.shot("pay-limit");
        assertEquals(null, page);
        assertTrue(FsAccountCentreTest.shows("充值限制"));
        assertEquals(null, Host.find("btn_pay"));
    }

    /** An order left open (pay page not closed) is paid meanwhile; the next login rechecks it with /Order/orderStatus. */
    @Test
    public void pendingOrderRecheckedAfterLogin() throws Exception {
        MainActivity main = FsAccountCentreTest.login(this, FsAccountCentreTest.ADULT_ID);
        Intent page = payToPage(main, 6);
        String orderId = page.getStringExtra("order_id");
        server.markPaid(orderId);
        FsAccountCentreTest.bridge(main).logout();
        Host.waitFor(() -> logged("/User/logout"), 5000);
        Host.idle(300);
        FsAccountCentreTest.bridge(main).login();
        Host.waitFor(() -> Host.find("btn_account_login_log") != null, 8000);
        Host.click("cb_register_agreement");
        Host.click("btn_account_login_log");
        assertTrue(Host.waitFor(() -> logged("order_id=" + orderId + ", state=0"), 8000));
        assertTrue(Host.waitFor(() -> logged("onUpdatedOrder, state = 1"), 8000));
    }

    /** The page's submitPlayerData reaches /Role/collectRoleInfo. */
    @Test
    public void roleReport() throws Exception {
        MainActivity main = FsAccountCentreTest.login(this, FsAccountCentreTest.ADULT_ID);
        FsAccountCentreTest.bridge(main).submitPlayerData("r1", "勇者", "10", "s1", "一区", 2, "");
        assertTrue(Host.waitFor(() -> !server.getRoleReports().isEmpty(), 5000));
        Map<String, Object> report = server.getRoleReports().get(0);
        assertEquals("r1", report.get("role_id"));
        assertEquals("2", report.get("data_type"));
        assertEquals("一区", report.get("server_name"));
        // a value holding "&", "=", "+" or a space reaches the server whole
        FsAccountCentreTest.bridge(main).submitPlayerData("r2", "勇者 & 伙伴=1+2", "10", "s1", "一区", 2, "");
        assertTrue(Host.waitFor(() -> server.getRoleReports().size() > 1, 5000));
        assertEquals("勇者 & 伙伴=1+2", server.getRoleReports().get(1).get("role_name"));
    }

    /** SchemeActivity: a web page by extra, and an fsgame deep link rewritten to its https page. */
    @Test
    public void schemePageAndDeepLink() throws Exception {
        init();
        Intent byUrl = new Intent(Host.app(), SchemeActivity.class).putExtra("load_url", "https://news.example.com/notice/3");
        Robolectric.buildActivity(SchemeActivity.class, byUrl).setup();
        Host.idle(300);
        Host.shot("scheme-page");
        assertEquals("https://news.example.com/notice/3", Shadows.shadowOf((WebView) Host.find("wv_h5")).getLastLoadedUrl());
        // the page bridge is only for the platform's own pages: a page there has it, one it leads to elsewhere has not
        assertNull(Shadows.shadowOf((WebView) Host.find("wv_h5")).getJavascriptInterface("FSAndroidJsInterface"));
        Intent own = new Intent(Host.app(), SchemeActivity.class).putExtra("load_url", server.getBaseUrl() + "/page/kefu");
        WebView ownView = Robolectric.buildActivity(SchemeActivity.class, own).setup().get().findViewById(Host.id("wv_h5"));
        assertNotNull(Shadows.shadowOf(ownView).getJavascriptInterface("FSAndroidJsInterface"));
        Shadows.shadowOf(ownView).getWebViewClient().shouldOverrideUrlLoading(ownView, "https://news.example.com/notice/3");
        assertNull(Shadows.shadowOf(ownView).getJavascriptInterface("FSAndroidJsInterface"));

        Intent link = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("fsgame1001://act.example/event?id=7"));
        link.setClass(Host.app(), SchemeActivity.class);
        ActivityController<SchemeActivity> deep = Robolectric.buildActivity(SchemeActivity.class, link).setup();
        Host.idle(300);
        String loaded = Shadows.shadowOf((WebView) deep.get().findViewById(Host.id("wv_h5"))).getLastLoadedUrl();
        System.out.println("[test] deep link loads " + loaded);
        assertNotNull(loaded);
        assertTrue(loaded.startsWith("https://act.example.com/event?"));
    }

    /** A page's openWithHeaders opens a page loaded with those headers and no close button; showNoCloseSDKWeb's page has none either. */
    @Test
    public void schemePageHeadersAndNoClose() throws Exception {
        init();
        Intent byUrl = new Intent(Host.app(), SchemeActivity.class).putExtra("load_url", "https://news.example.com/notice/3");
        SchemeActivity page = Robolectric.buildActivity(SchemeActivity.class, byUrl).setup().get();
        assertTrue(page.findViewById(Host.id("iv_web_close")).isShown());
        page.openWithHeaders("https://news.example.com/notice/4", "{\"X-Token\":\"t1\"}");
        SchemeActivity withHeaders = Robolectric.buildActivity(SchemeActivity.class, Shadows.shadowOf(page).getNextStartedActivity()).setup().get();
        Host.idle(300);
        Host.shot("scheme-headers");
        assertEquals(Map.of("X-Token", "t1"), Shadows.shadowOf((WebView) withHeaders.findViewById(Host.id("wv_h5"))).getLastAdditionalHttpHeaders());
        assertFalse(withHeaders.findViewById(Host.id("iv_web_close")).isShown());
        page.showNoCloseSDKWeb("https://news.example.com/notice/5");
        SchemeActivity noClose = Robolectric.buildActivity(SchemeActivity.class, Shadows.shadowOf(page).getNextStartedActivity()).setup().get();
        assertFalse(noClose.findViewById(Host.id("iv_web_close")).isShown());
    }
}
