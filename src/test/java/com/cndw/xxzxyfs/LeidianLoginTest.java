/*
 * Drives the leidian variant's login screens under Robolectric, one test per path into or around
 * the game's login: registration, password, generated name, phone code, QR code, saved account,
 * auto-login after a restart, the agreement gate, the exit view, a server-demanded phone check or
 * binding, and a password reset. Tests start from the base class's ldLogin, loginView or init,
 * work the channel's views with ldTap, ldType and ldFind, and move channel time with ldLater.
 * Success is counted by gameLogins, the number of logged /Game/cpLogin requests, so the count a
 * test expects grows by one for each login it completes. phoneLogin and finishLogin are shared
 * steps, and restart replays the app's start over the same process storage.
 */
package com.cndw.xxzxyfs;

import android.content.Intent;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The leidian variant from its start up to the game's login: the channel's consent, LD init, the game page's
 * login call, the channel's login pages, the platform's third-party login and the game's onLoginResult(1).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LeidianLoginTest extends AppRun {

    /**
     * Counts the log lines whose message starts with "url--->" and names /Game/cpLogin, the
     * request each game login makes in these tests; the count covers the whole test, so a logout
     * and a second login bring it from 1 to 2, the number finishLogin(2) waits for.
     */
    static long gameLogins() {
        return ShadowLog.getLogs().stream()
                .filter(l -> l.msg != null && l.msg.startsWith("url--->") && l.msg.contains("/Game/cpLogin")).count();
    }

    /**
     * Returns the latest toast's text, or null when none was shown, and prints it so a failing run
     * shows what the screen said; callers wrap it in assertNotNull where a toast is required.
     */
    static String toast() {
        String t = ShadowToast.getTextOfLatestToast();
        System.out.println("[toast] " + t);
        return t;
    }

    /** The login view of the game page's login call. */
    MainActivity loginView() throws Exception {
        // init starts the app without a login; the page bridge's login call must then start the
        // channel's login activity, which ldPage finds.
        MainActivity main = init();
        ldJs(main, "login");
        assertNotNull("LoginActivity started", ldPage(main));
        return main;
    }

    @Test
    public void registerLogsInToTheGame() throws Exception {
        // ldLogin registers ldUser and goes through the whole login, so the account must exist,
        // the log must hold the login result code 0 and the third-party login reply code 0, and
        // exactly one game login must have been sent.
        ldLogin();
        assertNotNull(account.getUid(ldUser));
        assertTrue(logged("登录返回--\ncode:0"));
        assertTrue("the platform's third-party login", logged("/ThirdParty/login POST result--->{\"code\":0"));
        assertEquals(1, gameLogins());
    }

    @Test
    public void registerChecksTheConfirmedPassword() throws Exception {
        loginView();
        // The password tab holds the register entry; the two password fields differ (pass1234 and
        // pass4321), so the check under test is the confirmation one.
        ldTap("pwd_login_layout");
        ldTap("register_view");
        ldType("register_account_username", "ldmistake1");
        ldType("register_account_password", "pass1234");
        ldType("register_confirm_account_password", "pass4321");
        ((CheckBox) ldFind("register_accept_agreement")).setChecked(true);
        // The agreement box is ticked beforehand, so the mismatch alone decides the outcome: a
        // toast and no account named ldmistake1.
        ldTap("register_account_register");
        Host.shot("ld-register-mismatch");
        assertNotNull(toast());
        assertNull(account.getUid("ldmistake1"));
    }

    @Test
    public void logoutThenAccountPasswordLogin() throws Exception {
        MainActivity main = ldLogin();
        // After logout, ldPage takes the login activity that the relogin path starts;
        // login_change_account leads from it to the account form.
        ldJs(main, "logout");
        ldPage(main);
        Host.shot("ld-relogin-view");
        ldTap("login_change_account");
        Host.shot("ld-switch-account");
        // The form comes filled in with the account saved by the first login.
        assertEquals("the saved account", ldUser, ((android.widget.TextView) ldFind("login_account_username")).getText().toString());
        ldType("login_account_username", ldUser);
        // A wrong password must show a toast and leave the game logins at 1; the right one then,
        // after the optional real-name dialog is closed, must bring them to 2.
        ldType("login_account_password", "wrong999");
        ((CheckBox) ldFind("register_accept_agreement")).setChecked(true);
        ldTap("login_account_login");
        Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
        Host.shot("ld-wrong-password");
        assertNotNull(toast());
        assertEquals(1, gameLogins());
        ldType("login_account_password", ldPassword);
        ldTap("login_account_login");
        // Gives the post-login countdown 2.5 s of channel time before the real-name dialog is
        // looked for.
        ldLater(2500);
        if (Host.find("close_dialog_img") != null) ldTap("close_dialog_img");
        assertTrue(Host.waitFor(() -> gameLogins() == 2, 8000));
        Host.shot("ld-relogged-in");
    }

    @Test
    public void switchAccountOpensOneLoginViewForTheNewAccount() throws Exception {
        MainActivity main = ldLogin();
        // reLogin must open the login view once: ldPage takes its activity, and every intent still
        // queued must have no explicit component, so a second explicitly started activity fails
        // the assertion.
        ldJs(main, "reLogin");
        ldPage(main);
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            assertNull("one login view", next.getComponent());
        }
        ldTap("login_change_account");
        ldTap("register_view");
        ldType("register_account_username", "ld2" + ldUser);
        ldType("register_account_password", ldPassword);
        ldType("register_confirm_account_password", ldPassword);
        ((CheckBox) ldFind("register_accept_agreement")).setChecked(true);
        // Registers a second account, ld2 plus ldUser, with ldUser's password.
        ldTap("register_account_register");
        finishLogin(2);
        // Ten more seconds of channel time must bring no third game login, and the logged result
        // must carry the new account's uid.
        ldLater(10000);
        assertEquals(2, gameLogins());
        assertTrue(logged("code:0\nuid: " + account.getUid("ld2" + ldUser) + "\n"));
    }

    @Test
    public void fastLoginWithTheGeneratedName() throws Exception {
        MainActivity main = loginView();
        // The login view fills in a generated account name; the test waits for it and keeps it.
        assertTrue(Host.waitFor(() -> ((android.widget.TextView) ldFind("login_account_username")).length() > 0, 5000));
        String name = ((android.widget.TextView) ldFind("login_account_username")).getText().toString();
        // An all-digit name is refused with the toast 用户名不能为纯数字.
        ldType("login_account_username", "12345678");
        ldType("login_account_password", "pass1234");
        ((CheckBox) ldFind("register_accept_agreement")).setChecked(true);
        ldTap("login_account_login");
        assertEquals("用户名不能为纯数字", toast());
        ldType("login_account_username", name);
        ldType("login_account_password", "pass1234");
        // Logging in with the generated name creates that account, which the last assertion
        // checks.
        ldTap("login_account_login");
        Host.shot("ld-fast-login");
        finishLogin(1);
        assertNotNull(account.getUid(name));
    }

    @Test
    public void phoneAndSmsCodeLogin() throws Exception {
        loginView();
        ldTap("phone_login_layout");
        // The phone tab reuses the username and password fields for the number and the SMS code.
        ldType("login_account_username", "13800138017");
        ldTap("login_get_code");
        assertTrue(Host.waitFor(() -> account.getLastSmsCode("13800138017") != null, 5000));
        String code = account.getLastSmsCode("13800138017");
        // Picks a code sure to differ from the one sent: 111111 if the sent code is 000000, else
        // 000000.
        ldType("login_account_password", "000000".equals(code) ? "111111" : "000000");
        assertFalse("no second code request while the countdown runs", ldFind("login_get_code").isClickable());
        ((CheckBox) ldFind("register_accept_agreement")).setChecked(true);
        ldTap("login_account_login");
        // Waits for a toast without 已发送 in it, so the reply to the wrong code is read rather than
        // the code-sent notice.
        Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null && !ShadowToast.getTextOfLatestToast().contains("已发送"), 5000);
        Host.shot("ld-phone-wrong-code");
        assertNotNull(toast());
        assertEquals(0, gameLogins());
        ldType("login_account_password", code);
        // The number is cleared and typed again before the login button is checked as enabled; the
        // right code then completes the first game login.
        ldType("login_account_username", "");
        ldType("login_account_username", "13800138017");
        assertTrue("login enabled again", ldFind("login_account_login").isEnabled());
        ldTap("login_account_login");
        finishLogin(1);
    }

    @Test
    public void autoLoginCountdownOnTheNextStart() throws Exception {
        // restart keeps the process storage, so the saved login brings up the countdown page at
        // once, and this login is the test's second game login.
        ldLogin();
        MainActivity again = restart();
        ldJs(again, "login");
        ldPage(again);
        Host.shot("ld-auto-login-countdown");
        assertNotNull("the countdown page", ldFind("login_change_account"));
        finishLogin(2);
    }

    @Test
    public void exitViewCancelKeepsTheGame() throws Exception {
        MainActivity main = ldLogin();
        // Back in the game opens the exit view; its close logs an exit code and leaves
        // MainActivity running.
        main.onBackPressed();
        assertTrue(Host.waitFor(() -> Host.find("exit") != null, 5000));
        Host.shot("ld-exit-view");
        Host.click("kkk_dialog_close");
        Host.idle(300);
        assertTrue(logged("exit: code="));
        assertTrue(!main.isFinishing());
    }

    @Test
    public void serviceAgreementGateBeforeLogin() throws Exception {
        loginView();
        // The agreement box stays unticked here, so both the WeChat tap and the login tap lead to
        // the agreement page instead of a login.
        assertTrue(Host.waitFor(() -> ((android.widget.TextView) ldFind("login_account_username")).length() > 0, 5000));
        ldTap("wx_login");
        assertNotNull("the agreement page", ldFind("agreement_agree_btn"));
        ldTap("agreement_back_btn");
        ldType("login_account_password", "pass1234");
        ldTap("login_account_login");
        assertNotNull("the agreement page", ldFind("agreement_agree_btn"));
        Host.shot("ld-agreement-gate");
        assertEquals(0, gameLogins());
        // Agreeing lets the pending login go on to the first game login without the login button
        // being tapped again.
        ldTap("agreement_agree_btn");
        finishLogin(1);
    }

    @Test
    public void qrCodeLoginConfirmedOnAPhone() throws Exception {
        MainActivity main = ldLogin();
        ldJs(main, "logout");
        ldPage(main);
        ldTap("login_change_account");
        // The QR tab shows a code image; no game login follows until the account object marks the
        // codes confirmed for ldUser, after which channel time runs on and the second game login
        // is expected.
        ldTap("qrcode_login");
        assertTrue(Host.waitFor(() -> ldFind("qrcode_img") != null, 5000));
        ldLater(2500);
        Host.shot("ld-qrcode");
        assertEquals(1, gameLogins());
        account.confirmQrCodes(ldUser);
        ldLater(2500);
        finishLogin(2);
    }

    @Test
    public void resetAForgottenPasswordByPhone() throws Exception {
        String phone = "13800138071";
        MainActivity main = loginView();
        // The phone login creates the account tied to the number; the test then logs out and opens
        // the password form's forgotten-password page.
        phoneLogin(phone);
        ldJs(main, "logout");
        ldPage(main);
        ldTap("login_change_account");
        ldTap("pwd_login_layout");
        ldTap("login_account_forget_password");
        ldType("register_phone_number", phone);
        // 61 s of channel time pass after the login's own code request before a new code is asked
        // for.
        ldLater(61000);
        ldTap("find_account_password_get_code");
        // Waits for a non-empty code for the number; a wrong code must leave the reset page open
        // with a toast, the right one must close it.
        assertTrue(Host.waitFor(() -> !account.getLastSmsCode(phone).isEmpty(), 5000));
        String code = account.getLastSmsCode(phone);
        ldType("register_phone_code", "000000".equals(code) ? "111111" : "000000");
        ldType("register_account_password", "newpass88");
        ldTap("forget_phone_password");
        // A condition that never holds makes a fixed one-second wait.
        Host.waitFor(() -> false, 1000);
        Host.shot("ld-reset-wrong-code");
        assertNotNull(toast());
        assertNotNull("still on the reset page", ldFind("forget_phone_password"));
        ldType("register_phone_code", code);
        ldTap("forget_phone_password");
        Host.waitFor(() -> false, 1000);
        Host.shot("ld-reset-done");
        toast();
        assertNull("back to the login view", ldFind("forget_phone_password"));
    }

    @Test
    public void noticesAfterLoginThenTheGame() throws Exception {
        MainActivity main = ldLogin();
        // A login notice is added for ldUser's uid and the relogin countdown runs out by itself;
        // the notice dialog must appear while the game login count is still 1, and the second
        // login completes after msg_detail is tapped.
        account.addLoginNotice(account.getUid(ldUser), "停服公告", "今晚维护");
        ldJs(main, "logout");
        ldPage(main);
        Host.shot("ld-relogin-countdown");
        ldLater(2500);
        assertTrue(Host.waitFor(() -> Host.find("msg_detail") != null, 5000));
        Host.shot("ld-notice");
        assertTrue(Host.texts(Host.top()).contains("停服公告"));
        assertEquals(1, gameLogins());
        ldTap("msg_detail");
        finishLogin(2);
    }

    @Test
    public void weChatLoginHandsOverToTheHelperApp() throws Exception {
        loginView();
        ((CheckBox) ldFind("register_accept_agreement")).setChecked(true);
        // With the agreement accepted, the WeChat button leads to a screen containing 安装客户端 and no
        // game login.
        ldTap("wx_login");
        assertTrue(Host.waitFor(() -> Host.texts(Host.top()).contains("安装客户端"), 5000));
        Host.shot("ld-wechat");
        assertEquals(0, gameLogins());
    }

    @Test
    public void verifyTheBoundPhoneWhenTheServerAsks() throws Exception {
        String phone = "13800138072";
        MainActivity main = loginView();
        phoneLogin(phone);
        // The server is told to require an SMS check for this phone account, so the relogin stops
        // at the verify-phone page.
        account.requireSmsVerify(phone);
        ldJs(main, "logout");
        ldPage(main);
        ldLater(2500);
        assertTrue("the verify-phone page", Host.waitFor(() -> ldFind("account_verify_phone") != null, 5000));
        Host.shot("ld-verify-phone");
        // As in the reset test, 61 s pass before a new code is requested; a wrong code keeps the
        // game logins at 1 and the right one brings the second.
        ldLater(61000);
        ldTap("verify_phone_get_code");
        assertTrue(Host.waitFor(() -> account.getLastSmsCode(phone) != null, 5000));
        String code = account.getLastSmsCode(phone);
        ldType("verify_phone_code", "000000".equals(code) ? "111111" : "000000");
        ldTap("account_verify_phone");
        Host.waitFor(() -> false, 1000);
        assertNotNull(toast());
        assertEquals(1, gameLogins());
        ldType("verify_phone_code", code);
        ldTap("account_verify_phone");
        finishLogin(2);
    }

    @Test
    public void bindAPhoneWhenTheServerAsksAndNoneIsBound() throws Exception {
        String phone = "13800138073";
        MainActivity main = ldLogin();
        // Here the SMS check is required of ldUser, an account with no phone, so the relogin opens
        // the bind-phone page from the login activity.
        account.requireSmsVerify(ldUser);
        ldJs(main, "logout");
        android.app.Activity login = ldPage(main);
        ldLater(2500);
        assertNotNull("the bind-phone page", ldPage(login));
        Host.shot("ld-bind-phone");
        // A seven-digit number gets a toast and no code is recorded for it; a full number gets a
        // code, and binding stores that number for the account.
        ldType("bind_phone_number", "1380013");
        ldTap("bind_phone_get_code");
        Host.waitFor(() -> false, 1000);
        assertNotNull(toast());
        assertNull(account.getLastSmsCode("1380013"));
        ldType("bind_phone_number", phone);
        ldTap("bind_phone_get_code");
        assertTrue(Host.waitFor(() -> account.getLastSmsCode(phone) != null, 5000));
        ldType("bind_phone_code", account.getLastSmsCode(phone));
        ldTap("account_bind_phone");
        finishLogin(2);
        assertEquals(phone, account.getPhone(account.getUid(ldUser)));
    }

    @Test
    public void savedAccountPickerLogsInBySession() throws Exception {
        MainActivity main = ldLogin();
        ldJs(main, "logout");
        ldPage(main);
        ldTap("login_change_account");
        // Another name is typed first, so picking the saved entry must replace the field's text.
        ldType("login_account_username", "someoneelse");
        ldTap("login_account_select_chick");
        android.widget.ListView list = ldFind("account_list_view");
        assertNotNull("the saved accounts", list);
        // One saved account is listed: the one ldLogin made.
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Host.idle(300);
        Host.shot("ld-saved-account");
        assertEquals(ldUser, ((android.widget.TextView) ldFind("login_account_username")).getText().toString());
        ((CheckBox) ldFind("register_accept_agreement")).setChecked(true);
        // No password is typed, yet the second game login is expected.
        ldTap("login_account_login");
        finishLogin(2);
    }

    /** The phone tab: the SMS code the stand-in sent, then log in, up to the game's login. */
    void phoneLogin(String phone) {
        // The code is read from the account object's record of the last SMS for the number, so the
        // typed code matches the one sent.
        ldTap("phone_login_layout");
        ldType("login_account_username", phone);
        ldTap("login_get_code");
        assertTrue(Host.waitFor(() -> account.getLastSmsCode(phone) != null, 5000));
        ldType("login_account_password", account.getLastSmsCode(phone));
        ((CheckBox) ldFind("register_accept_agreement")).setChecked(true);
        ldTap("login_account_login");
        // finishLogin(1) waits for at least one game login, so this step proves the login only
        // when no earlier game login exists in the test, as in both callers.
        finishLogin(1);
    }

    /** The countdown page and the optional real-name dialog after a login, up to the n-th onLoginResult(1). */
    void finishLogin(int n) {
        // Lets the countdown page run 2.5 s of channel time first.
        ldLater(2500);
        // Waits for either the n-th game login or the real-name dialog; the dialog, if shown, is
        // closed, then a second wait gives the login its own 8 s.
        if (Host.waitFor(() -> gameLogins() >= n || Host.find("close_dialog_img") != null, 8000) && Host.find("close_dialog_img") != null) {
            ldTap("close_dialog_img");
        }
        // On a timeout the latest toast is printed to show why; the check uses >= n, so a count
        // past n also passes.
        if (!Host.waitFor(() -> gameLogins() >= n, 8000)) toast();
        assertTrue("onLoginResult(1) #" + n, gameLogins() >= n);
        ldSweep();
        Host.shot("ld-game-login-" + n);
    }

    /** The game started again in the same process's storage: the SDKs come up afresh, the channel consent is kept. */
    MainActivity restart() throws Exception {
        // Runs the main looper's tasks due within the next 61 s before the restart.
        ShadowLooper.idleMainLooper(61, java.util.concurrent.TimeUnit.SECONDS);
        System.out.println("[start] the game is started again");
        freshProcess();
        ldFreshProcess();
        // ContextWrapper refuses a second attachBaseContext while mBase is set, so mBase is
        // cleared and the app's attachBaseContext runs again with its original base, followed by
        // onCreate.
        java.lang.reflect.Method attach = Class.forName("com.cyvilin.game.sdk.FSGameApplication").getDeclaredMethod("attachBaseContext", android.content.Context.class);
        attach.setAccessible(true);
        android.content.Context base = ((android.content.ContextWrapper) Host.app()).getBaseContext();
        java.lang.reflect.Field mBase = android.content.ContextWrapper.class.getDeclaredField("mBase");
        mBase.setAccessible(true);
        mBase.set(Host.app(), null);
        attach.invoke(Host.app(), base);
        Host.app().getClass().getMethod("onCreate").invoke(Host.app());
        // The splash activity is started as the launcher would, and the activity it has started
        // after 3 s of idling becomes the new MainActivity; the splash is destroyed first.
        org.robolectric.android.controller.ActivityController<com.cyvilin.view.activity.SplashActivity> splash =
                org.robolectric.Robolectric.buildActivity(com.cyvilin.view.activity.SplashActivity.class).setup();
        Host.idle(3000);
        android.content.Intent next = org.robolectric.Shadows.shadowOf(splash.get()).getNextStartedActivity();
        splash.pause().stop().destroy();
        MainActivity main = org.robolectric.Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Host.idle(300);
        Host.answerPermissions(main, true);
        // The log still holds the first start's init line, so two lines with 初始化返回--code: 0 mean
        // the restarted init also returned code 0.
        assertTrue(Host.waitFor(() -> ShadowLog.getLogs().stream().filter(l -> l.msg != null && l.msg.startsWith("初始化返回--code: 0")).count() >= 2, 15000));
        return main;
    }
}
