/*
 * Tests the leidian user centre that the float ball opens after login, and the channel dialogs
 * around it, under Robolectric with channel time moved by ldLater. openCentre logs in with
 * ldLogin, keeps the session's sessionId as uid and taps the ball; grid, tab, back and see then
 * walk the centre's pages and read the top window's texts. Data a page shows is seeded on the
 * account object before that page opens, or, through the prompts and screenshotTips flags, inside
 * startChannelServers before login. Some tests open pages by AccountManager.postPopupAction codes
 * or send gateway events instead of tapping.
 */
package com.cndw.xxzxyfs;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ld.sdk.AccountManager;
import com.ld.sdk.account.api.AccountMgr;
import com.ld.sdk.account.ui.floatview.FlyingBall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The leidian variant's user centre after login: the float ball, the popup's pages and the channel's dialogs, against the account stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LeidianUserCentreTest extends AppRun {

    /**
     * Set by openCentre or at the top of a test; uid is the session's sessionId, the key the
     * account object's seeding calls for messages, coins, coupons and phones take.
     */
    MainActivity main;
    String uid;

    /** From the start to the game's login (ldLogin), then a tap on the float ball: the user centre is on screen. */
    void openCentre() throws Exception {
        main = ldLogin();
        uid = AccountManager.getInstance().getCurSession2().sessionId;
        tapBall();
    }

    /**
     * Reads the private ballView of the FlyingBall singleton; it is null when no ball has been
     * made, which tapBall reports as no ball on screen.
     */
    View ball() throws Exception {
        java.lang.reflect.Field f = FlyingBall.class.getDeclaredField("ballView");
        f.setAccessible(true);
        return (View) f.get(FlyingBall.getInstance());
    }

    /** Taps the float ball over the game as a finger would (down, up) and waits for the user centre. */
    void tapBall() throws Exception {
        View ball = ball();
        if (ball == null || !ball.isShown()) throw new AssertionError("no float ball on screen");
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart, sharing one down time, make a tap rather
        // than a drag.
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        Host.waitFor(() -> ldFind("user_name") != null, 3000);
        // After user_name appears, 700 ms of channel time pass before the screenshot.
        ldLater(700);
        Host.shot("user-centre");
    }

    /** Taps an item of one of the centre's grids (msg_bill_qq_grid: 消息 账单 客服; function_grid: 礼包 优惠券 雷币钱包 畅心会员 设置). */
    static void grid(String id, int position) {
        // Steps back at most five times while the grid is not on screen and a back button is, so
        // grid also works from a page opened from the centre; if the grid is still missing, the
        // next lines fail.
        for (int i = 0; i < 5 && ldFind(id) == null && ldFind("back_img") != null; i++) back();
        android.widget.GridView g = ldFind(id);
        // The adapter's view at the position stands for the tapped cell, and the position also
        // serves as the row id.
        g.performItemClick(g.getAdapter().getView(position, null, g), position, position);
        ldLater(500);
        Host.idle(700);
    }

    /** Taps tab i of the page's MyRadioGroup. */
    static void tab(int i) {
        // Pages use either top_layout or my_radiogroup as the tab bar; top_layout is taken when
        // both are found.
        android.view.ViewGroup g = ldFind("top_layout") != null ? ldFind("top_layout") : ldFind("my_radiogroup");
        g.getChildAt(i).performClick();
        Host.idle(800);
    }

    static View tabDot(int i) {
        // The tab's second child, which the messages test checks as the unread dot.
        return ((android.view.ViewGroup) ((android.view.ViewGroup) ldFind("top_layout")).getChildAt(i)).getChildAt(1);
    }

    /** The texts of the top window (the user centre or a dialog over it). */
    static String screen() {
        // Texts of the topmost window, so a dialog over the centre is read instead of the centre.
        return Host.texts(Host.top());
    }

    static void see(String text) {
        // Waits up to 4 s for the text, then asserts with the whole screen text in the failure
        // message.
        Host.waitFor(() -> screen().contains(text), 4000);
        assertTrue("not on screen: " + text + " in " + screen(), screen().contains(text));
    }

    static void back() {
        ldTap("back_img");
        Host.idle(500);
    }

    /** Binds a phone through 账号安全's 绑定手机 page with the SMS code the stand-in sent. */
    void bindPhone(String phone) {
        // Position 4 of function_grid is 设置 in grid's list, the account management page.
        grid("function_grid", 4);
        ldTap("account_safe");
        ldTap("bind_phone_code_layout");
        see("绑定手机");
        ldType("bind_phone_number", phone);
        ldTap("bind_phone_get_code");
        Host.waitFor(() -> account.getLastSmsCode(phone) != null, 4000);
        ldType("bind_phone_code", account.getLastSmsCode(phone));
        ldTap("account_bind_phone");
        // Waits until the account object holds the phone for uid; callers that need it assert it
        // themselves.
        Host.waitFor(() -> phone.equals(account.getPhone(uid)), 4000);
        Host.idle(500);
    }

    @Test
    public void ballOpensCentreWithMessagesBillsAndService() throws Exception {
        main = ldLogin();
        uid = AccountManager.getInstance().getCurSession2().sessionId;
        // Seeds two messages and a coin record before the ball is tapped, so the centre reads them
        // when it opens.
        account.addMessage(uid, 2, "开服活动", "七日登录送好礼", "", "https://example.org/event");
        account.addMessage(uid, 1, "系统通知", "服务器维护公告", "", "");
        account.addLdbit(uid, 1000, "充值");
        tapBall();
        // The ball hides while the centre is up and must be shown again after
        // dismissUserCenterPopup.
        assertFalse("the ball hides under the centre", ball().isShown());
        // The first page shows 新手礼包; one back reaches the page with the account name and the
        // grids.
        see("新手礼包");
        back();
        see(ldUser);

        grid("msg_bill_qq_grid", 0);
        Host.shot("messages");
        see("七日登录送好礼");
        // The unread dot on tab 2 is shown until that tab's message has been shown, then hidden.
        assertTrue("unread dot on 系统", tabDot(2).isShown());
        // The message with a link starts an activity with that link as its data.
        ldTap("msg_detail");
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals("https://example.org/event", link.getDataString());
        tab(2);
        see("服务器维护公告");
        assertFalse("read once shown", tabDot(2).isShown());

        // Tab 1 of the bills page lists the 1000 coin record as +1000.
        grid("msg_bill_qq_grid", 1);
        tab(1);
        Host.shot("bills");
        see("+1000");

        // Position 2 opens a web view that must have a URL loaded.
        grid("msg_bill_qq_grid", 2);
        Host.shot("service");
        assertNotNull(((android.webkit.WebView) Host.find("web_view")).getUrl());
        AccountManager.getInstance().dismissUserCenterPopup();
        Host.idle(300);
        assertTrue("the ball is back", ball().isShown());
    }

    @Test
    public void accountManagementSafetyRealNameAndAgreements() throws Exception {
        openCentre();
        grid("function_grid", 4);
        Host.shot("account-manager");
        // The settings page shows the version label V2.4.7.
        see("当前版本: V2.4.7");
        ldTap("account_safe");
        see("账号安全");
        assertEquals("绑定手机", ((TextView) ldFind("bind_phone_tv")).getText().toString());
        // Real-name check with a name and an ID number: success returns to the safety page, toasts
        // 认证成功 and sets the session's realName.
        ldTap("verify_id_card_layout");
        Host.shot("real-name");
        ldType("verify_name", "张三");
        ldType("verify_id_card", "110101199003071233");
        ldTap("submit_verify_btn");
        Host.waitFor(() -> ldFind("bind_phone_tv") != null, 3000);
        assertEquals("认证成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals("张三", AccountManager.getInstance().getCurSession2().realName);
        back();
        ldTap("user_agreement_layout");
        see("用户协议");
        back();
        ldTap("privacy_policy_layout");
        see("隐私政策");
        back();
        // Popup actions posted by code open pages whose texts are checked: 关注微信公众号, then 在线挂机.
        AccountManager.getInstance().postPopupAction(24000);
        Host.idle(800);
        see("关注微信公众号");
        AccountManager.getInstance().postPopupAction(25000);
        Host.idle(800);
        Host.shot("cloud-phone");
        see("在线挂机");
    }

    @Test
    public void bindAndUnbindWeChatAndQq() throws Exception {
        openCentre();
        // an app built without the report SDK shows the WeChat and QQ rows
        noReportSdk();
        // the helper app that binds: com.ld.phonestore of version 12, with its login page
        android.content.pm.PackageInfo helper = new android.content.pm.PackageInfo();
        // A package com.ld.phonestore of versionCode 12 is installed and a login activity
        // registered under com.android.flysilkworm; the bind tap then starts an activity whose
        // intent is only printed.
        helper.packageName = "com.ld.phonestore";
        helper.versionCode = 12;
        shadowOf(main.getPackageManager()).installPackage(helper);
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(new android.content.ComponentName("com.android.flysilkworm", "com.android.accountmanager.LoginActivity"));
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(new android.content.ComponentName("com.android.flysilkworm", "com.android.accountmanager.LoginActivity"), new android.content.IntentFilter());
        grid("function_grid", 4);
        ldTap("bind_wx_layout");
        Intent helperLogin = shadowOf(main).getNextStartedActivity();
        System.out.println("[start] helper app asked: " + helperLogin);
        // the helper binds on the server and answers with its broadcast
        account.bindWxQq(uid, "WX");
        // The bind reply arrives as an ld_qq_wx_bind_action broadcast with code 200 in its data;
        // the page then shows WeChat bound and QQ not.
        main.sendBroadcast(new Intent("ld_qq_wx_bind_action").putExtra("data", "{\"code\":200,\"message\":\"\",\"data\":\"绑定成功\"}"));
        Host.idle(500);
        assertEquals("已绑定", ((TextView) ldFind("ld_wx_bind_status_tv")).getText().toString());
        assertEquals("未绑定", ((TextView) ldFind("ld_qq_bind_status_tv")).getText().toString());
        Host.shot("wx-bound");
        // QQ bound too, then unbound: WeChat stays bound on the page and on the server
        ldLater(2000);
        ldTap("bind_qq_layout");
        account.bindWxQq(uid, "QQ");
        main.sendBroadcast(new Intent("ld_qq_wx_bind_action").putExtra("data", "{\"code\":200,\"message\":\"\",\"data\":\"绑定成功\"}"));
        Host.idle(500);
        assertEquals("已绑定", ((TextView) ldFind("ld_qq_bind_status_tv")).getText().toString());
        // Tapping a bound row opens a dialog naming QQ; its confirm unbinds QQ while WeChat stays
        // bound.
        ldTap("bind_qq_layout");
        see("QQ");
        ldTap("tips_confirm_btn");
        Host.waitFor(() -> "未绑定".equals(((TextView) ldFind("ld_qq_bind_status_tv")).getText().toString()), 4000);
        Host.shot("qq-unbound");
        assertEquals("未绑定", ((TextView) ldFind("ld_qq_bind_status_tv")).getText().toString());
        assertEquals("已绑定", ((TextView) ldFind("ld_wx_bind_status_tv")).getText().toString());
        // Unbinding WeChat too must leave the session's isbindwxqq at 0.
        ldTap("bind_wx_layout");
        Host.shot("unbind-confirm");
        see("微信");
        ldTap("tips_confirm_btn");
        Host.waitFor(() -> "未绑定".equals(((TextView) ldFind("ld_wx_bind_status_tv")).getText().toString()), 4000);
        assertEquals("未绑定", ((TextView) ldFind("ld_wx_bind_status_tv")).getText().toString());
        assertEquals(0, AccountManager.getInstance().getCurSession2().isbindwxqq);
    }

    @Test
    public void phoneBindChangeAndPasswordChanges() throws Exception {
        openCentre();
        grid("function_grid", 4);
        ldTap("update_password_layout");
        see("修改密码");
        // The old password is ldPassword, the one ldLogin used; the new one is typed twice.
        ldType("old_password_et", ldPassword);
        ldType("new_password_et", "newpass88");
        ldType("confirm_password_et", "newpass88");
        ldTap("submit_btn");
        Host.waitFor(() -> "修改密码成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), 3000);
        Host.shot("password-changed");
        assertEquals("修改密码成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // bindPhone stores 13800138000; the bound row then leads to a two-step change: the old
        // number's code, then 13900139000 with its own code.
        bindPhone("13800138000");
        assertEquals("13800138000", account.getPhone(uid));
        Host.shot("phone-bound");

        ldTap("bind_phone_code_layout");
        see("第一步: 验证手机");
        ldTap("bind_phone_get_code");
        Host.waitFor(() -> account.getLastSmsCode("13800138000") != null, 4000);
        ldType("bind_phone_code", account.getLastSmsCode("13800138000"));
        ldTap("account_bind_phone");
        see("第二步: 绑定新手机");
        ldType("bind_phone_number", "13900139000");
        ldTap("bind_phone_get_code");
        Host.waitFor(() -> account.getLastSmsCode("13900139000") != null, 4000);
        ldType("bind_phone_code", account.getLastSmsCode("13900139000"));
        ldTap("account_bind_phone");
        Host.waitFor(() -> "13900139000".equals(account.getPhone(uid)), 4000);
        assertEquals("13900139000", account.getPhone(uid));
        Host.shot("phone-changed");

        // The popup action by code opens a password reset by phone code, showing the number masked
        // as 139****9000, the first three and last four digits of 13900139000.
        AccountManager.getInstance().postPopupAction(12002);
        Host.idle(800);
        see("139****9000");
        ldTap("phone_modify_pwd_get_code");
        Host.waitFor(() -> account.getLastSmsCode("13900139000") != null, 4000);
        ldType("new_password_et", "newpass99");
        ldType("verify_code_et", account.getLastSmsCode("13900139000"));
        // The new password and the code sent to the bound number must end in the toast 找回密码成功了.
        ldTap("submit_verify_btn");
        Host.waitFor(() -> "找回密码成功了".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), 3000);
        Host.shot("password-by-phone");
        assertEquals("找回密码成功了", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** With meta-data SHOW_CANCEL_ACCOUNT true: the cancellation row, its warning, the SMS check, the account is void. */
    @Test
    public void accountCancellation() throws Exception {
        openCentre();
        // The meta-data is set after login and before bindPhone opens the settings page, where the
        // cancellation row is tapped.
        shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName())
                .applicationInfo.metaData.putBoolean("SHOW_CANCEL_ACCOUNT", true);
        // bindPhone gives the account the phone the cancellation's SMS check uses, shown masked as
        // 137****7000.
        bindPhone("13700137000");
        ldTap("un_init_account_layout");
        Host.shot("cancel-warning");
        see("注销账号");
        // Three confirms in turn: the warning, the SMS code, the final step; after them the popup
        // must be hidden.
        ldTap("tips_confirm_btn");
        see("137****7000");
        ldTap("get_code_tv");
        Host.waitFor(() -> account.getLastSmsCode("13700137000") != null, 4000);
        ldType("verify_code_tv", account.getLastSmsCode("13700137000"));
        ldTap("tips_confirm_btn");
        Host.idle(800);
        Host.shot("cancel-verified");
        ldTap("tips_confirm_btn");
        Host.idle(1000);
        Host.shot("cancelled");
        assertTrue(AccountManager.getInstance().isPopupHidden());
    }

    @Test
    public void couponsAndCouponDetail() throws Exception {
        main = ldLogin();
        uid = AccountManager.getInstance().getCurSession2().sessionId;
        // One coupon is seeded before the ball is tapped; position 1 of function_grid is the
        // coupon page.
        account.addCoupon(uid, "满减券", 5, "50", 7);
        tapBall();
        grid("function_grid", 1);
        Host.shot("coupons");
        see("有效期至");
        android.widget.ListView list = ldFind("recyclerView");
        // The first list item opens its detail; back returns to a list that must show 已过期.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Host.idle(600);
        Host.shot("coupon-detail");
        see("本券不可与其他券叠加使用");
        back();
        see("已过期");
    }

    @Test
    public void giftPacksClaimWithSmsCheckAndGiftBox() throws Exception {
        openCentre();
        grid("function_grid", 0);
        Host.shot("gifts");
        see("新手礼包");
        // Claiming with no phone bound asks for one (领取礼包请先绑定手机); after bindPhone the same tap
        // opens an SMS check, where tips_desc asks for the code.
        ldTap("copyView");
        Host.shot("gift-needs-phone");
        see("领取礼包请先绑定手机");
        ldTap("tips_cancel_btn");
        bindPhone("13600136000");
        grid("function_grid", 0);
        ldTap("copyView");
        Host.shot("gift-sms");
        ldTap("tips_desc");
        Host.waitFor(() -> account.getLastSmsCode("13600136000") != null, 4000);
        ldType("phone_verify_code_et", account.getLastSmsCode("13600136000"));
        ldTap("tips_confirm_btn");
        Host.idle(800);
        // The claimed gift code is on the clipboard and must not be empty.
        ClipboardManager cm = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        String code = cm.getPrimaryClip().getItemAt(0).getText().toString();
        assertFalse(code.isEmpty());
        assertEquals("成功领取并复制礼包码", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // subtitle_layout opens the gift box listing the claimed pack.
        ldTap("subtitle_layout");
        Host.shot("gift-box");
        see("新手礼包");
        see("复制礼包码");
        // every pack claimed (the phone is proved once): the gift page shows its empty state, not an empty list
        for (int i = 0; i < 2; i++) {
            // Round 0 reopens the gift page and taps copyView again with no SMS step; round 1
            // reopens it once more so its final state can be read.
            AccountManager.getInstance().dismissUserCenterPopup();
            Host.idle(500);
            tapBall();
            grid("function_grid", 0);
            if (i == 0) ldTap("copyView");
        }
        Host.shot("gifts-all-claimed");
        assertNotNull("the empty state", ldFind("bkEmptyView"));
        assertNull("no list", ldFind("recyclerView"));
    }

    @Test
    public void coinWalletDetailsAndVipPage() throws Exception {
        main = ldLogin();
        uid = AccountManager.getInstance().getCurSession2().sessionId;
        // 2500 is seeded; the wallet shows 25.00 and the details +2500, so the wallet shows the
        // amount divided by 100 with two decimals.
        account.addLdbit(uid, 2500, "充值");
        tapBall();
        grid("function_grid", 2);
        Host.shot("coin-wallet");
        see("25.00");
        ldTap("ldbit_details_layout");
        Host.shot("coin-details");
        see("+2500");
        // Position 3 opens the membership page.
        grid("function_grid", 3);
        Host.shot("vip");
        see("畅心会员");
    }

    /** The avatar upload after login: the object-storage SDK puts the picture into the stand-in's storage, and the avatar is its address there. */
    @Test
    public void avatarUploadToTheStorage() throws Exception {
        ldLogin();
        // A 64x64 solid-colour PNG written to the app's files folder is the picture uploaded.
        File face = new File(Host.app().getFilesDir(), "face.png");
        Bitmap picture = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(face)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The callback writes its code into a one-element array; the wait ends on any non-zero
        // code, and success is 1000.
        int[] code = new int[1];
        AccountMgr.getInstance().onAvatarImageUpload(face.getPath(), null, (c, message) -> code[0] = c);
        Host.waitFor(() -> code[0] != 0, 10000);
        assertEquals(1000, code[0]);
        String avatar = AccountManager.getInstance().getCurSession2().avatarUrl;
        // The session's avatarUrl must lie under the account object's /appimg/avatar/ path, and
        // the bytes read from it must equal the file's.
        assertTrue(avatar, avatar.startsWith(account.getBaseUrl() + "/appimg/avatar/"));
        assertTrue(Arrays.equals(Files.readAllBytes(face.toPath()), new URL(avatar).openStream().readAllBytes()));
    }

    @Test
    public void logoutFromAccountManagement() throws Exception {
        openCentre();
        grid("function_grid", 4);
        // The logout confirm shows 是否要退出登录; quit must hide the popup and leave no ball shown.
        ldTap("quit_login");
        Host.shot("logout-confirm");
        see("是否要退出登录");
        ldTap("quit");
        Host.idle(800);
        assertTrue(AccountManager.getInstance().isPopupHidden());
        assertFalse(ball().isShown());
    }

    /**
     * Set at the top of a test, before ldLogin or init; startChannelServers reads them to seed the
     * prompt messages or the screenshotTips init value.
     */
    boolean prompts, screenshotTips;

    static void noReportSdk() throws Exception {
        // Clears the private impl field of the LdReportDataMgr singleton.
        java.lang.reflect.Field report = com.ld.sdk.LdReportDataMgr.class.getDeclaredField("impl");
        report.setAccessible(true);
        report.set(com.ld.sdk.LdReportDataMgr.getInstance(), null);
    }

    @Override
    void startChannelServers() throws Exception {
        // The base servers start first, so the seeding below goes to a running account object.
        super.startChannelServers();
        if (prompts) {
            // an app built without the report SDK (with it, the message prompts are skipped)
            noReportSdk();
            // Both messages have a null uid, as they are added before any login; one carries an
            // image and a link, the other only text.
            account.addMessage(null, 2, "周年庆", "", account.getBaseUrl() + "/img/event.png", "https://example.org/anniversary");
            account.addMessage(null, 3, "我的消息", "您的礼包已到账", "", "");
        }
        // Makes the init reply carry screenshotTips 1.
        if (screenshotTips) account.setInitValue("screenshotTips", 1);
    }

    /** After login the prompt chain shows the image message (ImageMsgDialog), then the text messages (MsgDialog). */
    @Test
    public void messagePromptsAfterLogin() throws Exception {
        prompts = true;
        main = ldLogin();
        Host.waitFor(() -> ldFind("close_view") != null, 5000);
        Host.shot("image-message");
        // Tapping the image starts an activity with the message's link as data; the dialog is then
        // closed if still open, the text message dialog shows, and dialog_close must remove it.
        Host.find("img_view").performClick();
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals("https://example.org/anniversary", link.getDataString());
        if (ldFind("close_view") != null) ldTap("close_view");
        Host.waitFor(() -> ldFind("title_name") != null, 5000);
        Host.shot("message-dialog");
        see("您的礼包已到账");
        ldTap("dialog_close");
        assertTrue(ldFind("title_name") == null);
    }

    /** A one-tap registration with the init's screenshotTips 1: the new account's name and password to keep, the real-name dialog, then the game. */
    @Test
    public void screenshotTipsAndRealNameDialogAfterOneTapRegister() throws Exception {
        screenshotTips = true;
        main = init();
        ldJs(main, "login");
        ldPage(main);
        // The login view's generated name; typing a password and logging in registers it.
        String name = ((TextView) ldFind("login_account_username")).getText().toString();
        ldType("login_account_password", "pass5678");
        ((android.widget.CheckBox) ldFind("register_accept_agreement")).setChecked(true);
        ldTap("login_account_login");
        Host.waitFor(() -> ldFind("tips_confirm_btn") != null, 5000);
        Host.shot("screenshot-tips");
        // The tips dialog shows 账号： and the name; its confirm opens the real-name form, whose
        // submit must bring the game login and set the session's realName.
        see("账号：" + name);
        ldTap("tips_confirm_btn");
        Host.waitFor(() -> ldFind("ld_login_account_verify_submit") != null, 8000);
        Host.shot("verify-id-card");
        ldType("ld_login_account_verify_name", "李四");
        ldType("ld_login_account_verify_id_card", "110101199003071233");
        ldTap("ld_login_account_verify_submit");
        Host.waitFor(AppRun::ldGameLoggedIn, 5000);
        assertTrue(ldGameLoggedIn());
        assertEquals("李四", AccountManager.getInstance().getCurSession2().realName);
    }

    /** The game's back key: the channel's exit dialog (ExitGiftDialog); its close keeps the game. */
    @Test
    public void exitDialogCloseKeepsTheGame() throws Exception {
        main = ldLogin();
        main.onBackPressed();
        // The exit dialog's close must log exit: code=1 and leave MainActivity running.
        Host.waitFor(() -> ldFind("kkk_dialog_close") != null, 3000);
        Host.shot("exit-dialog");
        ldTap("kkk_dialog_close");
        assertTrue(logged("exit: code=1"));
        assertFalse(main.isFinishing());
    }

    /** A minor (real name skipped) who used up today's quota: the play-time check finds none left, TimeOutDialog, then the session ends. */
    @Test
    public void playTimeLimitEndsTheSession() throws Exception {
        main = ldLogin();
        uid = AccountManager.getInstance().getCurSession2().sessionId;
        // The played time is set for uid before 300 000 ms, five minutes, of channel time pass.
        account.setPlayedToday(uid, 3600);
        ldLater(300_000);
        Host.shot("time-out");
        see("今日已超过游玩时间");
        ldLater(1000);
        // After the time-out dialog the ball must be gone and code:2 logged.
        assertFalse(ball().isShown());
        assertTrue(logged("code:2"));
    }

    /** The gateway's pushed notice (PushNoticeDialog), then it takes the account offline: the forced sign-out notice. */
    @Test
    public void gatewayNoticeAndForcedOffline() throws Exception {
        main = ldLogin();
        // Waits until the gateway has confirmed at least once before pushing a notice; online
        // event 0 then brings the notice 下线通知.
        Host.waitFor(() -> gateway.getConfirmedCount() > 0, 5000);
        gateway.sendPushMsg("版本更新", "新版本已上线", account.getBaseUrl() + "/img/update.png");
        Host.waitFor(() -> screen().contains("新版本已上线"), 5000);
        Host.shot("push-notice");
        see("版本更新");
        ldTap("dialog_close");
        gateway.sendOnlineEvent(0);
        Host.waitFor(() -> screen().contains("下线通知"), 5000);
        Host.shot("offline-notice");
        see("下线通知");
    }

    /** QQ login with no helper app: its download (InstallApkDialog) from the address the LDQ info gives, then the package installer. */
    @Test
    public void helperAppDownloadForQqLogin() throws Exception {
        main = init();
        ldJs(main, "login");
        android.app.Activity login = ldPage(main);
        ((android.widget.CheckBox) ldFind("register_accept_agreement")).setChecked(true);
        // With no helper app installed, QQ login opens the download dialog naming 雷电助手.
        ldTap("qq_login");
        Host.waitFor(() -> ldFind("install_apk_btn") != null, 5000);
        Host.shot("install-apk");
        see("雷电助手");
        // LeidianChannelTest.freeSpace runs before the download button is tapped.
        LeidianChannelTest.freeSpace();
        ldTap("install_apk_btn");
        // downloaded: the dialog hands the file to the installer and closes
        Host.waitFor(() -> ldFind("install_apk_btn") == null, 8000);
        Host.shot("install-apk-done");
        Intent install;
        // Skips started intents until one with the APK MIME type; if none is found, install ends
        // null and the assertion fails.
        do {
            install = shadowOf(login).getNextStartedActivity();
        } while (install != null && !"application/vnd.android.package-archive".equals(install.getType()));
        System.out.println("[start] installer: " + install);
        assertNotNull(install);
    }

    /** QQ login through an old helper app (com.ld.phonestore 11) that answers without isNewVersion: UpdateStoreDialog, its button opens the helper app. */
    @Test
    public void updateStoreDialogForAnOldHelperApp() throws Exception {
        main = init();
        android.content.pm.PackageInfo helper = new android.content.pm.PackageInfo();
        helper.packageName = "com.ld.phonestore";
        // The helper gets versionCode 11, a login activity and a launcher activity under
        // com.ld.phonestore.
        helper.versionCode = 11;
        org.robolectric.shadows.ShadowPackageManager pm = shadowOf(main.getPackageManager());
        pm.installPackage(helper);
        android.content.ComponentName helperLogin = new android.content.ComponentName("com.ld.phonestore", "com.android.accountmanager.LoginActivity");
        pm.addActivityIfNotPresent(helperLogin);
        pm.addIntentFilterForActivity(helperLogin, new android.content.IntentFilter());
        android.content.ComponentName helperHome = new android.content.ComponentName("com.ld.phonestore", "com.ld.phonestore.MainActivity");
        pm.addActivityIfNotPresent(helperHome);
        android.content.IntentFilter launcher = new android.content.IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(helperHome, launcher);
        ldJs(main, "login");
        android.app.Activity login = ldPage(main);
        ((android.widget.CheckBox) ldFind("register_accept_agreement")).setChecked(true);
        ldTap("qq_login");
        // QQ login must start the helper's login activity by component.
        Intent asked = shadowOf(login).getNextStartedActivity();
        assertEquals(helperLogin, asked.getComponent());
        // the old helper logs in and answers code 1 without isNewVersion
        shadowOf(login).receiveResult(asked, android.app.Activity.RESULT_OK, new Intent().putExtra("code", 1));
        Host.idle(500);
        Host.shot("update-store");
        see("请更新雷电助手后重新登录");
        // The update button must start the helper's launcher activity and close the dialog.
        ldTap("update_btn");
        Intent open = shadowOf(login).getNextStartedActivity();
        assertEquals(helperHome, open.getComponent());
        assertTrue(ldFind("update_btn") == null);
    }
}
