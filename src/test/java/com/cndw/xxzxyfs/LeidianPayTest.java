/*
 * Runs the leidian channel's cashier end to end under Robolectric. Each test logs in, has the game
 * page call pay(...), takes the ChargeActivity intent that MainActivity started, and builds the
 * cashier from it. It then taps through one payment path and reads back the one code the game's
 * onPayResult received. The fields main, payIntent and cashier are set by login() and gamePay()
 * and read by the later helpers. payResults only fills once watchPayResult has wrapped the SDK
 * callback, so login always comes before a pay. The codes seen are 0 for a refused, closed or
 * unpaid order, 1 for a paid one, and -1 after returning from WeChat with nothing paid.
 */
package com.cndw.xxzxyfs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvilin.game.sdk.SDKCallback;
import com.ld.sdk.charge.ChargeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The leidian variant's pay: after the LD login, the game page's pay(...) goes LeidianPay -> /Order/create ->
 * LdSdkManger.showChargeView -> PayApiImpl.showPay -> ChargeActivity, each pay method against the payment
 * stand-in (every order unpaid unless the test marks it paid), and the game's onPayResult.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LeidianPayTest extends AppRun {

    /**
     * Every code the game's onPayResult received, in order. closed() expects exactly one, so a
     * test that pays twice clears the list in between.
     */
    final List<Integer> payResults = new ArrayList<>();
    /**
     * Set by login(). gamePay only logs in when this is null, so a test can call login() first,
     * seed coupons, balance or limits on the payment server, and then pay.
     */
    MainActivity main;
    /**
     * Kept so closed() can drive the cashier's pause, stop and destroy. The game's result is
     * awaited only after that teardown.
     */
    ActivityController<ChargeActivity> cashier;
    /**
     * The intent that opened the cashier. orderId() reads its "orderId" extra, which the paid and
     * real-name tests pass back to the servers.
     */
    Intent payIntent;

    /** From the start through the LD login to the game's onLoginResult(1); the game reports its role. */
    void login() throws Exception {
        main = ldLogin();
        // The game's callback is wrapped right after login, so every pay result from here on is
        // recorded in payResults.
        watchPayResult();
        // The role reported here (r1, 勇者, server s1 一区) matches the role data the pay calls below
        // send.
        FsAccountCentreTest.bridge(main).submitPlayerData("r1", "勇者", "10", "s1", "一区", 3, "");
        // Gives the report's background work time to finish before any pay starts.
        Host.idle(300);
    }

    /** The game page pays the yuan amount; returns the cashier at its first screen. */
    ChargeActivity gamePay(int yuan) throws Exception {
        // After login, the loop on the next line drains every activity started so far, such as the
        // login pages. That way the next started activity can only be the cashier.
        if (main == null) login();
        while (shadowOf(main).getNextStartedActivity() != null) ;
        // "cp" plus System.nanoTime() gives each call its own game order id, so two pays in one
        // test stay apart. The amount is in yuan, so 6 shows as "¥ 6.00".
        FsAccountCentreTest.bridge(main).pay("cp" + System.nanoTime(), yuan, "g1", "60元宝", "60元宝", "", 0, "", "CNY", "");
        // The cashier only starts once /Order/create has answered, which happens off the test
        // thread, hence the wait of up to 8 s.
        Host.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null, 8000);
        payIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(ChargeActivity.class.getName(), payIntent.getComponent().getClassName());
        // setup() runs create, start and resume, so the cashier begins loading its first screen.
        cashier = Robolectric.buildActivity(ChargeActivity.class, payIntent).setup();
        // Any of three outcomes ends the wait: the picker (cashcoupon_pay), a dialog
        // (ldbit_dialog_confirm), or the cashier already quitting, as in the real-name test.
        Host.waitFor(() -> Host.find("cashcoupon_pay") != null || Host.find("ldbit_dialog_confirm") != null || cashier.get().isFinishing(), 8000);
        return cashier.get();
    }

    /** Records the game's onPayResult on its way to the game (MainActivity leaves it empty). */
    void watchPayResult() throws Exception {
        // Reads the private sdkCallBack field that BaseSDK declares, on the LeidianSDK singleton,
        // and puts a dynamic proxy of SDKCallback in its place.
        java.lang.reflect.Field f = Class.forName("com.cyvilin.game.sdk.base.BaseSDK").getDeclaredField("sdkCallBack");
        f.setAccessible(true);
        Object sdk = com.cyvilin.sdk.LeidianSDK.getInstance();
        SDKCallback game = (SDKCallback) f.get(sdk);
        // The proxy forwards every call to the original callback with method.invoke, so the game
        // still hears everything. It records only onPayResult's first argument.
        f.set(sdk, java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{SDKCallback.class}, (proxy, method, args) -> {
            if (method.getName().equals("onPayResult")) {
                System.out.println("[game] onPayResult(" + args[0] + ")");
                payResults.add((Integer) args[0]);
            }
            return method.invoke(game, args);
        }));
    }

    /** The cashier closes as Android would after finish(); waits for the game's pay result. */
    int closed() {
        // Fails if the cashier has not called finish() within 5 s.
        Host.waitFor(() -> cashier.get().isFinishing(), 5000);
        assertTrue("the cashier closes", cashier.get().isFinishing());
        // Robolectric does not destroy a finished activity by itself, so the lifecycle is driven
        // here. Only then is the game's result awaited.
        cashier.pause().stop().destroy();
        Host.waitFor(() -> !payResults.isEmpty(), 8000);
        Host.shot("game-after-pay");
        // Exactly one result: a second report for the same pay fails the test.
        assertEquals(1, payResults.size());
        return payResults.get(0);
    }

    /**
     * Returns null instead of throwing when no view has that id, so a missing view shows up as a
     * plain assertEquals mismatch.
     */
    static String text(String id) {
        TextView v = Host.find(id);
        return v == null ? null : v.getText().toString();
    }

    /** All texts of a view tree, shown or not. */
    static String allTexts(View v) {
        // Walks the tree depth first and wraps each TextView's text as "[text] ". For example, a
        // tile holding one TextView 微信 gives "[微信] ". tapMethod matches on "[微信]", so a name that
        // is only part of a longer label does not match.
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView) sb.append('[').append(((TextView) v).getText()).append("] ");
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) sb.append(allTexts(((android.view.ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    /**
     * Reads the top window, so an open dialog's texts are what it returns.
     */
    static String screen() {
        return Host.texts(Host.top());
    }

    /** Taps the pay method tile with that name in the picker's grid. */
    static void tapMethod(String name) {
        // Tiles are built fresh with getView(i, null, grid) rather than taken from the grid's
        // laid-out children, and the click goes to that built view. Its click handler is what
        // selects the method.
        GridView grid = Host.find("listView");
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View tile = grid.getAdapter().getView(i, null, grid);
            if (allTexts(tile).contains("[" + name + "]")) {
                tile.performClick();
                // Runs what the click posted to the main looper before the test goes on.
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        // Fails the test when no tile carries that exact label.
        throw new AssertionError("no tile " + name);
    }

    /** Lets the clock run (the cashier's polls and countdowns wait on it). */
    static void seconds(int n) {
        // Runs n seconds in steps of 200 ms of looper time, 5 steps per second; seconds(2) is 10
        // steps. The 15 ms real sleep per step gives background threads time to answer, so
        // seconds(121) takes about 9 s of wall time. An interrupt ends the run early without an
        // error.
        for (int i = 0; i < n * 5; i++) {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    String orderId() {
        // The bill the cashier was opened with. The paid tests mark this id on both servers.
        return payIntent.getStringExtra("orderId");
    }

    @Test
    public void cashierOpensWithTheSubmittedOrder() throws Exception {
        // Nothing is marked paid, so the picker stays on its first screen for all the reads below.
        gamePay(6);
        Host.shot("picker");
        assertTrue(logged("/Order/create"));
        String billNo = text("orderView");
        // The bill number the cashier shows starts with LD.
        assertTrue(billNo, billNo.startsWith("LD"));
        assertEquals("¥ 6.00", text("assemble_amount"));
        // With a zero balance the coin row shows only its "余额: 0，满100可用" hint.
        assertEquals("余额: 0，满100可用", text("ldbit_desc_tv"));
        assertEquals("无可用优惠券", text("couponsView"));
        GridView grid = Host.find("listView");
        List<String> methods = new ArrayList<>();
        // Collects each tile's trimmed label, such as "[微信]". Each of the four methods must appear
        // exactly once.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) methods.add(allTexts(grid.getAdapter().getView(i, null, grid)).trim());
        System.out.println("[test] methods " + methods);
        for (String m : new String[]{"[雷币支付]", "[扫码支付]", "[支付宝]", "[微信]"}) {
            assertEquals(methods.toString(), 1, Collections.frequency(methods, m));
        }
    }

    /** The platform refuses the order (the day's pay limit): no cashier opens, the game hears the payment failed. */
    @Test
    public void refusedOrderReportsAFailedPayment() throws Exception {
        login();
        // A limit of 5 is below the 6 yuan asked for, so /Order/create is refused.
        server.setPayLimit(5);
        while (shadowOf(main).getNextStartedActivity() != null) ;
        FsAccountCentreTest.bridge(main).pay("cp" + System.nanoTime(), 6, "g1", "60元宝", "60元宝", "", 0, "", "CNY", "");
        // The refusal reaches the game as 0, and the assertion after it shows no cashier was
        // started.
        assertTrue("onPayResult", Host.waitFor(() -> !payResults.isEmpty(), 8000));
        assertEquals(Integer.valueOf(0), payResults.get(0));
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void closeAsksThenTheGameGetsNoPayment() throws Exception {
        gamePay(6);
        // Closing first asks with a 取消支付 dialog. Its cancel button keeps the cashier open, and
        // only its confirm finishes it with result 0.
        Host.click("close_charge");
        Host.shot("cancel-dialog");
        assertTrue(screen(), screen().contains("[取消支付]"));
        Host.click("ldbit_dialog_cancel");
        assertFalse(cashier.get().isFinishing());
        Host.click("close_charge");
        Host.click("ldbit_dialog_confirm");
        assertEquals(0, closed());
    }

    @Test
    public void weChatH5PayUnpaid() throws Exception {
        // Installs a package named com.tencent.mm so the cashier treats WeChat as installed.
        shadowOf(Host.app().getPackageManager()).installPackage(pkg("com.tencent.mm"));
        ChargeActivity c = gamePay(6);
        tapMethod("微信");
        Host.click("cashcoupon_pay");
        Host.idle(1000);
        // Follows the H5 page's redirect, which starts WeChat for a result.
        Intent weChat = intoWeChat(c);
        // back from WeChat without paying
        shadowOf(c).receiveResult(weChat, Activity.RESULT_CANCELED, null);
        Host.idle(200);
        Host.shot("wechat-return");
        // Coming back without paying, the cashier asks whether the WeChat pay is done. Confirming
        // starts the order queries.
        assertTrue(screen(), screen().contains("请确认微信支付是否已完成"));
        Host.click("ldbit_dialog_confirm");
        Host.shot("querying");
        // 23 s of polls on an unpaid order bring the same question back. Cancelling it closes the
        // cashier with -1, not the 0 other paths give.
        seconds(23);
        assertTrue(screen(), screen().contains("请确认微信支付是否已完成"));
        Host.click("ldbit_dialog_cancel");
        assertEquals(-1, closed());
    }

    /** The H5 pay page's redirect into WeChat, as the cashier's web view would follow it; returns the intent that opens WeChat. */
    Intent intoWeChat(ChargeActivity c) throws Exception {
        String page = new String(new java.net.URL(System.getProperty("ld.sdk.server") + "/pay?h5=1&billno=" + text("orderView")).openStream().readAllBytes(), "UTF-8");
        String wx = page.replaceAll("(?s).*url=(weixin://[^\"]+)\".*", "$1").replace("&amp;", "&");
        java.lang.reflect.Constructor<?> ctor = Class.forName("com.ld.sdk.charge.H5WebViewClient").getDeclaredConstructor(ChargeActivity.class);
        ctor.setAccessible(true);
        assertTrue(((android.webkit.WebViewClient) ctor.newInstance(c)).shouldOverrideUrlLoading(new android.webkit.WebView(c), wx));
        // WeChat was started for a result, which lets the caller answer it with receiveResult.
        Intent weChat = shadowOf(c).getNextStartedActivityForResult().intent;
        assertEquals(wx, weChat.getDataString());
        return weChat;
    }

    /**
     * Builds a minimal PackageInfo: a package name on both it and its applicationInfo, enough for
     * installPackage.
     */
    static android.content.pm.PackageInfo pkg(String name) {
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = name;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = name;
        return info;
    }

    @Test
    public void weChatScanPayExpires() throws Exception {
        ChargeActivity c = gamePay(6);
        // Calls the handler straight with type 2, skipping the tile. Type 2 shows the WeChat scan
        // code.
        c.onPayClick(2, 0);
        Host.waitFor(() -> Host.find("imageView") != null, 5000);
        Host.shot("wechat-scan");
        assertEquals("打开微信扫一扫付款", text("actionDesView"));
        // The decoded code is a /pay?billno=LD... address on the payment server.
        assertTrue(decode(Host.find("imageView")).contains("/pay?billno=LD"));
        // 121 s is one second past the 120-second countdown, so the code has expired.
        seconds(121);
        Host.shot("wechat-scan-expired");
        assertEquals("支付二维码过期", text("timeOutView"));
        // Refreshing starts a new 120-second countdown.
        Host.click("refreshView");
        Host.waitFor(() -> "本次支付将于 120 秒后关闭".equals(text("timeOutView")), 5000);
        Host.click("close_charge");
        Host.click("ldbit_dialog_confirm");
        assertEquals(0, closed());
    }

    @Test
    public void alipayAppPayCancelledInAlipay() throws Exception {
        gamePay(6);
        tapMethod("支付宝");
        // With Alipay chosen and no pay made, the cashier comes back to its picker.
        Host.click("cashcoupon_pay");
        Host.idle(1500);
        Host.shot("alipay-back");
        assertNotNull("still the picker", Host.find("cashcoupon_pay"));
        Host.click("close_charge");
        Host.click("ldbit_dialog_confirm");
        assertEquals(0, closed());
    }

    @Test
    public void alipayScanPayShowsItsCode() throws Exception {
        ChargeActivity c = gamePay(6);
        // Type 4 shows the Alipay scan code.
        c.onPayClick(4, 0);
        Host.waitFor(() -> Host.find("imageView") != null, 5000);
        Host.shot("alipay-scan");
        assertEquals("打开支付宝扫一扫付款", text("actionDesView"));
        String code = decode(Host.find("imageView"));
        assertTrue(code, code.contains("/pay?billno=LD"));
        Host.click("close_charge");
        Host.click("ldbit_dialog_confirm");
        assertEquals(0, closed());
    }

    @Test
    public void ldCoinBalancePayUnpaid() throws Exception {
        login();
        // A balance of 1000 turns the coin switch on by default. Confirming spends coins, but the
        // order stays unpaid, so after 36 s of polls the cashier reports 支付失败 and the game gets 0.
        pay.setCoinBalance(ldUser, 1000);
        gamePay(6);
        Host.shot("ldbit-on");
        assertTrue(((com.ld.sdk.charge.ui.SwitchButton) Host.find("ldbit_switch")).isChecked());
        Host.click("cashcoupon_pay");
        Host.shot("ldbit-confirm");
        Host.click("ldbit_dialog_confirm");
        Host.idle(500);
        seconds(36);
        Host.shot("ldbit-unpaid");
        assertTrue(screen(), screen().contains("[支付失败]"));
        Host.click("ldbit_dialog_confirm");
        assertEquals(0, closed());
    }

    @Test
    public void zeroPriceCashCouponUnpaid() throws Exception {
        login();
        // A cash coupon that covers the whole price brings the amount due to "¥ 0". Paying still
        // goes through the same polls and fails, since the order stays unpaid.
        pay.addCoupon(ldUser, 4, "600", 0, "6元现金券");
        gamePay(6);
        Host.shot("cash-coupon");
        assertEquals("¥ 0", text("ldbit_and_charge_amount"));
        Host.click("cashcoupon_pay");
        Host.idle(500);
        seconds(36);
        Host.shot("cash-coupon-unpaid");
        assertTrue(screen(), screen().contains("[支付失败]"));
        Host.click("ldbit_dialog_confirm");
        assertEquals(0, closed());
    }

    @Test
    public void couponChooserAppliesTheTappedCoupon() throws Exception {
        login();
        // Two coupons on 6 yuan: 满5减1 gives 6 - 1 = 5.00 and 九折 gives 6 × 0.9 = 5.40. The cheaper
        // one is chosen at first. Tapping the second row applies 九折, taking off 0.60.
        pay.addCoupon(ldUser, 2, "5,1", 0, "满5减1");
        pay.addCoupon(ldUser, 1, "0.9", 0, "九折");
        gamePay(6);
        Host.shot("coupons-picked");
        assertEquals("the cheapest coupon is picked", "¥ 5.00", text("ldbit_and_charge_amount"));
        Host.click("couponsClickView");
        Host.shot("coupon-list");
        android.widget.ListView list = Host.find("listView");
        assertEquals(2, list.getAdapter().getCount());
        list.getAdapter().getView(1, null, list).performClick();
        Host.idle(200);
        Host.shot("coupon-applied");
        assertEquals("-¥ 0.60", text("couponsView"));
        assertEquals("¥ 5.40", text("ldbit_and_charge_amount"));
        Host.click("close_charge");
        Host.click("ldbit_dialog_confirm");
        assertEquals(0, closed());
    }

    @Test
    public void gameDiscountIsPickedAsTheCheapest() throws Exception {
        login();
        // A game discount of 0.8 gives 6 × 0.8 = 4.80, with 1.20 taken off. That beats 满5减1's
        // 5.00, so the discount switch comes on by itself.
        pay.setGameDiscount("0.8", "八折");
        pay.addCoupon(ldUser, 2, "5,1", 0, "满5减1");
        gamePay(6);
        Host.shot("discount");
        assertEquals("（八折）", text("discount_desc_tv"));
        assertTrue(((com.ld.sdk.charge.ui.SwitchButton) Host.find("discount_switch")).isChecked());
        assertEquals("-¥ 1.20", text("discount_deduction_tv"));
        assertEquals("¥ 4.80", text("ldbit_and_charge_amount"));
        tapMethod("支付宝");
        Host.click("cashcoupon_pay");
        Host.idle(1500);
        Host.click("close_charge");
        Host.click("ldbit_dialog_confirm");
        assertEquals(0, closed());
    }

    @Test
    public void orderType8IsSentAndIgnored() throws Exception {
        ChargeActivity c = gamePay(6);
        // Type 8 goes to the server, but the cashier stays on its picker. The back key then raises
        // the same close dialog the close button does.
        c.onPayClick(8, 0);
        Host.idle(1500);
        assertNotNull("still the picker", Host.find("cashcoupon_pay"));
        c.onBackPressed();
        Host.click("ldbit_dialog_confirm");
        assertEquals(0, closed());
    }

    @Test
    public void qrPayFromAnotherDevicePaid() throws Exception {
        gamePay(6);
        tapMethod("扫码支付");
        Host.click("cashcoupon_pay");
        // The scan-pay dialog shows a code whose address carries a token and ends with
        // &ldbitpay=0.
        Host.waitFor(() -> Host.find("qecode_img") != null, 5000);
        Host.shot("qr-dialog");
        String code = decode(Host.find("qecode_img"));
        assertTrue(code, code.contains("qrcodepay?token=") && code.endsWith("&ldbitpay=0"));
        seconds(2);
        // Two seconds into a 60-second refresh countdown, the label reads 58.
        assertEquals("58 秒后刷新二维码，", text("qecode_time"));
        // paid on the other device
        pay.markPaid(orderId());
        // Both servers must see the order paid before the cashier's next poll of
        // /Order/orderStatus reports success. The game then gets 1.
        server.markPaid(orderId());
        seconds(2);
        Host.waitFor(() -> screen().contains("[支付成功]"), 8000);
        Host.shot("paid");
        Host.click("ldbit_dialog_confirm");
        assertEquals(1, closed());
        assertTrue(logged("/Order/orderStatus"));
    }

    @Test
    public void lastPayTypeIsRemembered() throws Exception {
        // A WeChat pay completed here makes the next cashier preselect WeChat, type 1 in
        // ChargeAdapter.
        shadowOf(Host.app().getPackageManager()).installPackage(pkg("com.tencent.mm"));
        ChargeActivity c = gamePay(6);
        tapMethod("微信");
        Host.click("cashcoupon_pay");
        Host.idle(1000);
        intoWeChat(c);
        pay.markPaid(orderId());
        server.markPaid(orderId());
        seconds(2);
        Host.waitFor(() -> screen().contains("[支付成功]"), 8000);
        Host.click("ldbit_dialog_confirm");
        // The purchase is reported as weixinpay in the log.
        assertEquals(1, closed());
        assertTrue("the purchase is reported as WeChat", logged("setPurchase weixinpay"));
        // Cleared so closed() on the second pay would again see exactly one result.
        payResults.clear();
        // main is already set, so this pay does not log in again.
        gamePay(6);
        Host.shot("remembered");
        com.ld.sdk.charge.ui.ChargeAdapter adapter = (com.ld.sdk.charge.ui.ChargeAdapter) ((GridView) Host.find("listView")).getAdapter();
        assertEquals(1, adapter.getSelectedType());
    }

    @Test
    public void realNameNeededHandsOverToVerification() throws Exception {
        login();
        // With real name required, the cashier quits as soon as it opens (state -4 in the
        // assertion below), and the channel shows its verification form instead.
        pay.setRealNameRequired(ldUser, true);
        ChargeActivity c = gamePay(6);
        Host.waitFor(c::isFinishing, 5000);
        assertTrue("the cashier quits on state -4", c.isFinishing());
        cashier.pause().stop().destroy();
        Host.waitFor(() -> Host.find("ld_login_account_verify_submit") != null, 5000);
        Host.shot("real-name");
        // Cleared before submitting, so that after verification the pay starts again with the same
        // order id rather than a new one.
        pay.setRealNameRequired(ldUser, false);
        Host.type("ld_login_account_verify_name", "张三");
        Host.type("ld_login_account_verify_id_card", "110101199001011237");
        Thread.sleep(1000);
        Host.click("ld_login_account_verify_submit");
        // verified: the pay starts again with the same order
        Host.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null, 8000);
        Intent again = shadowOf(main).getNextStartedActivity();
        assertEquals(orderId(), again.getStringExtra("orderId"));
        cashier = Robolectric.buildActivity(ChargeActivity.class, again).setup();
        Host.waitFor(() -> Host.find("cashcoupon_pay") != null, 8000);
        Host.shot("real-name-then-cashier");
        assertNotNull(Host.find("cashcoupon_pay"));
    }

    @Test
    public void staticPayEntryOpensTheCashier() throws Exception {
        login();
        List<Integer> codes = new ArrayList<>();
        com.ld.sdk.LdPayInfo info = new com.ld.sdk.LdPayInfo();
        info.productId = "p1";
        info.productName = "月卡";
        info.roleId = "r1";
        info.roleName = "勇者";
        info.serverId = "s1";
        info.serverName = "一区";
        // The static entry takes the amount as a string in fen: "3000" shows as "¥ 30.00". The
        // given order id goes straight into the intent.
        com.ld.sdk.LdSdkManger.showLdPayment(main, "cp-static", "3000", "", "月卡", "", "", info, (code, uid, extra, ts, desc) -> codes.add(code));
        // Read with no wait: the cashier has already been started when showLdPayment returns.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals("cp-static", next.getStringExtra("orderId"));
        cashier = Robolectric.buildActivity(ChargeActivity.class, next).setup();
        Host.waitFor(() -> Host.find("cashcoupon_pay") != null, 8000);
        Host.shot("static-entry");
        assertEquals("¥ 30.00", text("assemble_amount"));
        Host.click("close_charge");
        Host.click("ldbit_dialog_confirm");
        cashier.pause().stop().destroy();
        Host.waitFor(() -> !codes.isEmpty(), 5000);
        // Closing from this entry reports exactly one code, 1, to the listener passed in.
        assertEquals(java.util.Collections.singletonList(1), codes);
    }

    @Test
    public void backFromTheCouponListReturnsToThePicker() throws Exception {
        login();
        pay.addCoupon(ldUser, 2, "5,1", 0, "满5减1");
        ChargeActivity c = gamePay(6);
        Host.click("couponsClickView");
        // The coupon list's back button returns to the picker, not out of the cashier. The back
        // key there then asks to cancel.
        assertNotNull("the coupon list, with its back button", Host.find("backView"));
        Host.click("backView");
        assertNotNull(Host.find("cashcoupon_pay"));
        c.onBackPressed();
        assertTrue(screen(), screen().contains("[取消支付]"));
    }

    /** The text of the QR code an image view shows. */
    static String decode(ImageView view) throws Exception {
        // Copies the pixels to ARGB ints for ZXing's RGBLuminanceSource and binarizes them with
        // HybridBinarizer. PURE_BARCODE tells the reader the image holds only the code, and
        // TRY_HARDER allows a slower search. A view that holds no BitmapDrawable, or an image with
        // no readable code, throws.
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        com.google.zxing.LuminanceSource source = new com.google.zxing.RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        java.util.Map<com.google.zxing.DecodeHintType, Object> hints = new java.util.EnumMap<>(com.google.zxing.DecodeHintType.class);
        hints.put(com.google.zxing.DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(com.google.zxing.DecodeHintType.PURE_BARCODE, Boolean.TRUE);
        String text = new com.google.zxing.qrcode.QRCodeReader().decode(new com.google.zxing.BinaryBitmap(new com.google.zxing.common.HybridBinarizer(source)), hints).getText();
        System.out.println("[test] QR " + text);
        return text;
    }
}
