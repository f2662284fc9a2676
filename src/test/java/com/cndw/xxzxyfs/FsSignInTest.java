/*
 * Runs the platform channel's sign-in flows end to end on Robolectric, building on AppRun. `start`
 * launches the game, accepts the first dialog and permissions, and waits for init. `js` calls a
 * no-argument method of the page's WebViewJsInterface by name, and tap, type, shows and near drive
 * SDK views by resource id through Host. Results are read from ShadowLog: gameLogins counts
 * /Game/cpLogin loads and answered counts code-0 replies per path, both adding up over the whole
 * test. restart imitates a new process that keeps the database and settings, and setTheme installs
 * WelcomeTheme to reach the welcome chooser.
 */
package com.cndw.xxzxyfs;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvilin.game.sdk.FSApi;
import com.cyvilin.game.sdk.base.IPresenter;
import com.cyvilin.h5game.wk.IWebView;
import com.cyvilin.h5game.wk.view.WebViewJsInterface;
import com.cyvilin.standin.PlatformServer;
import com.cyvilin.theme.ThemeController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The fs variant's sign-in flows of the platform's own channel, each from the start: the game page calls
 * FSAndroidJsInterface.login(), the user taps the SDK's dialogs, the game gets onLoginResult(1) and loads
 * /Game/cpLogin.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FsSignInTest extends AppRun {

    /**
     * A number that StringUtils.isPhone accepts, used by every SMS flow here.
     */
    static final String PHONE = "13800138000";

    /** A game theme that opens sign-in with the welcome chooser. */
    public static class WelcomeTheme extends ThemeController {
        public WelcomeTheme(Context context, IPresenter presenter) {
            super(context, presenter);
        }

        @Override
        public boolean isShowWelcomeLogin() {
            return true;
        }
    }

    /** init() with the stand-in set up before the SDK asks it for its switches and game config. */
    MainActivity start(Consumer<PlatformServer> setup) throws Exception {
        MainActivity main = launch();
        setup.accept(server);
        // The first dialog may or may not appear; if it shows within 10 s its positive button is
        // pressed, otherwise the run goes on.
        if (Host.waitFor(() -> Host.find("btn_dialog_positive") != null, 10000)) Host.click("btn_dialog_positive");
        Host.idle(200);
        // Permissions are granted here; the refusal path has its own test, which calls launch
        // directly.
        Host.answerPermissions(main, true);
        // Init is seen only as the "init success" log line, which restart counts again to tell the
        // second init from the first.
        assertTrue("onInitResult(1)", Host.waitFor(() -> logged("init success"), 15000));
        return main;
    }

    MainActivity start() throws Exception {
        return start(s -> {
        });
    }

    /** A call of the game page on the JS bridge object FSAndroidJsInterface. */
    static void js(MainActivity main, String method) throws Exception {
        // getWebview is looked up on H5BaseActivity and invoked on MainActivity by reflection.
        java.lang.reflect.Method m = Class.forName("com.cyvilin.h5game.activity.H5BaseActivity").getDeclaredMethod("getWebview");
        m.setAccessible(true);
        WebViewJsInterface bridge = ((IWebView) m.invoke(main)).getWebViewJsInterface();
        System.out.println("[page] FSAndroidJsInterface." + method + "()");
        // getMethod finds only public methods, so the name must be a public no-argument bridge
        // method spelled exactly.
        WebViewJsInterface.class.getMethod(method).invoke(bridge);
        // The idle lets work posted by the call run before the test looks at the screen.
        Host.idle(300);
    }

    static String toast() {
        // This is the latest toast of the whole test, or null if none; a check may see an earlier
        // toast again if no new one came.
        String t = ShadowToast.getTextOfLatestToast();
        System.out.println("[toast] " + t);
        return t;
    }

    static boolean shows(String id) {
        // Waits up to 8 s and returns false if the view never appears.
        return Host.waitFor(() -> Host.find(id) != null, 8000);
    }

    static void tap(String id) {
        // A failed click fails the test at once, naming the id.
        assertTrue("tap " + id, Host.click(id));
        Host.idle(200);
    }

    /** The view with this id inside the same page as the anchor view. */
    static View near(String anchorId, String id) {
        View v = Host.find(anchorId);
        // Walks up from the anchor until an ancestor contains the id, so the view found belongs to
        // the anchor's page and not to another page with the same id; null if no ancestor has it.
        while (v != null && v.findViewById(Host.id(id)) == null) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return v == null ? null : v.findViewById(Host.id(id));
    }

    static void type(String id, String text) {
        Host.type(id, text);
    }

    /** The game's onLoginResult(1): H5Activity loads the game's /Game/cpLogin into its web view. */
    static boolean gameLoggedIn() {
        return gameLoggedIn(1);
    }

    /** The n-th onLoginResult(1) of this run. */
    static boolean gameLoggedIn(int n) {
        // n counts every cpLogin load in this test's log, so a second sign-in waits for 2.
        return Host.waitFor(() -> gameLogins() >= n, 10000);
    }

    static long gameLogins() {
        // Each game login shows as one url---> log line naming /Game/cpLogin.
        return org.robolectric.shadows.ShadowLog.getLogs().stream()
                .filter(l -> l.msg != null && l.msg.startsWith("url--->") && l.msg.contains("/Game/cpLogin")).count();
    }

    /** How many calls of this path the SDK saw answered with code 0. */
    static long answered(String path) {
        // Matches lines naming the path and a space, then a result beginning with code 0, so
        // refused replies are not counted.
        return org.robolectric.shadows.ShadowLog.getLogs().stream()
                .filter(l -> l.msg != null && l.msg.contains(path + " ") && l.msg.contains("result--->{\"code\":0")).count();
    }

    /** The optional (type 1) real-name form after a login: the user closes it. */
    static void skipRealName() {
        assertTrue("real-name form", shows("et_realname"));
        Host.shot("realname-optional");
        // The title bar's right button closes the optional form; with the forced form the same
        // button signs out, as realNameForced shows.
        tap("btn_dialog_title_bar_right");
    }

    static String text(String id) {
        TextView v = Host.find(id);
        // null when the view is absent.
        return v == null ? null : v.getText().toString();
    }

    /** The prefilled account page of the login dialog: tick the agreement and log in. */
    static void loginWithAccount(String account, String password) {
        assertTrue(shows("btn_account_login_log"));
        type("et_login_account", account);
        type("et_login_password", password);
        ((android.widget.CheckBox) near("btn_account_login_log", "cb_register_agreement")).setChecked(true);
        tap("btn_account_login_log");
    }

    /** Phone tab of the login dialog: the SMS code the stand-in sent, then log in. */
    void loginWithPhone(String phone) {
        tap("ll_login_tab_phone");
        type("et_register_phone", phone);
        tap("btn_get_verify_code");
        // The code is read from the server, which keeps the code it sent for each phone.
        assertTrue(Host.waitFor(() -> server.getSmsCode(phone) != null, 5000));
        type("et_register_code", server.getSmsCode(phone));
        ((android.widget.CheckBox) near("btn_register_phone", "cb_register_agreement")).setChecked(true);
        tap("btn_register_phone");
    }

    // ---------------------------------------------------------------- jobs

    /** First sign-in: a guest account is made and prefilled; a short password is refused; the next start logs in by itself. */
    @Test
    public void accountLoginAndAutoLogin() throws Exception {
        MainActivity main = start();
        js(main, "login");
        assertTrue(shows("btn_account_login_log"));
        // The dialog opens prefilled with a newly made guest account and its password.
        String account = text("et_login_account");
        String password = text("et_login_password");
        Host.shot("login-prefilled");
        assertTrue(account.startsWith("fs"));

        // A three-character password is refused with a toast that mentions 6.
        loginWithAccount(account, "123");
        assertTrue(toast().contains("6"));
        type("et_login_password", password);
        // performClick, not tap, so no idle runs and the progress text can still be found before
        // the reply arrives.
        Host.find("btn_account_login_log").performClick();
        assertNotNull("progress while signing in", withText("正在登录..."));
        Host.shot("progress");
        skipRealName();
        assertTrue(gameLoggedIn());
        Host.shot("logged-in");

        main.finish();
        MainActivity again = restart();
        js(again, "login");
        // The saved account signs in with no dialog; the real-name form still appears.
        assertNull("auto-login without the dialog", Host.find("btn_account_login_log"));
        skipRealName();
        assertTrue(gameLoggedIn(2));
    }

    /** The phone tab: a wrong SMS code is refused by the server, the right one signs in. */
    @Test
    public void phoneTabLogin() throws Exception {
        MainActivity main = start();
        js(main, "login");
        tap("ll_login_tab_phone");
        type("et_register_phone", PHONE);
        tap("btn_get_verify_code");
        assertTrue(Host.waitFor(() -> server.getSmsCode(PHONE) != null, 5000));
        // A code sure to differ from the one sent: 111111 if the sent code happens to be 000000,
        // otherwise 000000.
        type("et_register_code", "000000".equals(server.getSmsCode(PHONE)) ? "111111" : "000000");
        ((android.widget.CheckBox) near("btn_register_phone", "cb_register_agreement")).setChecked(true);
        tap("btn_register_phone");
        Host.idle(500);
        // The server's refusal shows as a toast naming the verification code.
        assertTrue(toast().contains("验证码"));
        Host.shot("phone-wrong-code");
        // Only the code is retyped; the phone and the ticked box are kept.
        type("et_register_code", server.getSmsCode(PHONE));
        tap("btn_register_phone");
        skipRealName();
        assertTrue(gameLoggedIn());

        phoneAccountSignsInBySessionAfterRestart(main);
    }

    /** The next start: the phone account signs in by its session, with no dialog. */
    private void phoneAccountSignsInBySessionAfterRestart(MainActivity main) throws Exception {
        main.finish();
        MainActivity again = restart();
        js(again, "login");
        assertNull("the phone account signs in by its session", Host.find("btn_account_login_log"));
        skipRealName();
        assertTrue(gameLoggedIn(2));
    }

    /** Welcome chooser -> register: the phone dialog refuses an empty code, then signs in by SMS. */
    @Test
    public void welcomeThenPhoneRegister() throws Exception {
        // WelcomeTheme is installed before the SDK starts, so sign-in opens on the welcome
        // chooser.
        setTheme();
        MainActivity main = start();
        js(main, "login");
        assertTrue(shows("btn_register"));
        Host.shot("welcome");
        tap("btn_register");
        assertTrue(shows("btn_register_phone"));
        type("et_register_phone", PHONE);
        tap("btn_get_verify_code");
        assertTrue(Host.waitFor(() -> server.getSmsCode(PHONE) != null, 5000));
        View agree = near("btn_register_phone", "cb_register_agreement");
        ((android.widget.CheckBox) agree).setChecked(true);
        tap("btn_register_phone");
        // With no code typed, the dialog refuses with a fixed toast.
        assertEquals("验证码不能为空", toast());
        Host.shot("phone-register");
        type("et_register_code", server.getSmsCode(PHONE));
        tap("btn_register_phone");
        skipRealName();
        assertTrue(gameLoggedIn());

        phoneAccountSignsInBySessionAfterRestart(main);
    }

    /** Welcome chooser -> guest: the new account is shown once and saved to the gallery after the permission. */
    @Test
    public void guestLoginShowsAccountOnce() throws Exception {
        setTheme();
        MainActivity main = start();
        js(main, "login");
        assertTrue(shows("ll_layout_guest"));
        tap("ll_layout_guest");
        skipRealName();
        // After the real-name form, the new account's card with a save button appears.
        assertTrue(shows("btn_save"));
        Host.shot("guest-account");
        String account = text("et_account");
        assertTrue(account.startsWith("fs"));
        tap("btn_save");
        Host.idle(200);
        // Saving asks for a permission first; once it is granted the save runs and the toast
        // mentions the album.
        assertTrue(Host.answerPermissions(main, true));
        Host.idle(300);
        assertTrue(toast().contains("相册"));
        assertTrue(gameLoggedIn());

        // reLogin brings back the login dialog; the guest password is taken from its prefilled
        // field.
        js(main, "reLogin");
        loginWithAccount(account, text("et_login_password"));
        skipRealName();
        Host.idle(1000);
        // The account card does not come back on the second sign-in.
        assertNull("shown once", Host.find("btn_save"));
    }

    /** The phone permission refused at the first start, the gallery's granted after a guest login: the refusal is not answered again, so init runs once. */
    @Test
    public void refusedPermissionIsNotAnsweredAgainByALaterGrant() throws Exception {
        setTheme();
        // launch rather than start, so the permission can be refused here.
        MainActivity main = launch();
        if (Host.waitFor(() -> Host.find("btn_dialog_positive") != null, 10000)) Host.click("btn_dialog_positive");
        Host.idle(200);
        // Refusing the permission still lets init finish.
        Host.answerPermissions(main, false);
        assertTrue(Host.waitFor(() -> logged("init success"), 15000));
        js(main, "login");
        tap("ll_layout_guest");
        skipRealName();
        tap("btn_save");
        Host.idle(200);
        assertTrue(Host.answerPermissions(main, true));
        Host.idle(1000);
        // Exactly one successful /Game/init: the later gallery grant does not run init again.
        assertEquals(1, answered("/Game/init"));
    }

    /** Register by account from the login dialog: mismatched passwords are refused, then the new account signs in. */
    @Test
    public void registerByAccount() throws Exception {
        MainActivity main = start();
        js(main, "login");
        assertTrue(shows("rl_account_login_reg"));
        tap("rl_account_login_reg");
        assertTrue(shows("btn_account_register_log_dialog"));
        type("et_account_register_account_dialog", "player_one");
        type("et_account_register_password_dialog", "secret123");
        // The confirmation differs in its last digit, so the form refuses.
        type("et_account_register_confirm_password", "secret124");
        View agree = near("btn_account_register_log_dialog", "cb_register_agreement");
        ((android.widget.CheckBox) agree).setChecked(true);
        tap("btn_account_register_log_dialog");
        // Only that some toast appeared is checked, not its text.
        String mismatch = toast();
        assertNotNull(mismatch);
        Host.shot("register-mismatch");
        type("et_account_register_confirm_password", "secret123");
        tap("btn_account_register_log_dialog");
        skipRealName();
        assertTrue(gameLoggedIn());
        // The new account's name appears in the log once it has signed in.
        assertTrue(logged("player_one"));
    }

    /** Forgot password: the phone-bound account gets a new password in three steps and signs in with it. */
    @Test
    public void forgotPassword() throws Exception {
        MainActivity main = start();
        js(main, "login");
        // A phone account is made first, so an account is bound to PHONE for recovery.
        loginWithPhone(PHONE);
        skipRealName();
        assertTrue(gameLoggedIn());
        // Logout, then login, reopens the dialog; the account tab leads to the forgot-password
        // link.
        js(main, "logout");
        js(main, "login");
        tap("ll_login_tab_account");
        tap("tv_login_forget_password");
        assertTrue(shows("btn_account_forgetpwd_log_dialog"));
        type("et_forgetpwd_phone_dialog", PHONE);
        tap("tv_getcode_forgetpwd_dialog");
        Host.idle(500);
        // Submitting without a code gives a toast.
        tap("btn_account_forgetpwd_log_dialog");
        assertTrue(toast().length() > 0);
        Host.shot("findpwd-empty-code");
        type("et_code_forgetpwd_dialog", server.getSmsCode(PHONE));
        tap("btn_account_forgetpwd_log_dialog");
        // The right code leads to the list of accounts bound to the phone; the first row is
        // picked.
        assertTrue(shows("lv_bound_account"));
        Host.shot("bound-accounts");
        ListView list = Host.find("lv_bound_account");
        Host.waitFor(() -> list.getChildCount() > 0, 3000);
        list.getChildAt(0).findViewById(Host.id("tv_item_bound_account")).performClick();
        Host.idle(200);
        assertTrue(shows("btn_setpwd_log_dialog"));
        // abc is too short, so the set-password form stays open.
        type("et_setpwd_account_dialog", "abc");
        type("et_setpwd_password_dialog", "abc");
        tap("btn_setpwd_log_dialog");
        Host.shot("setpwd-short");
        type("et_setpwd_account_dialog", "newpass1");
        type("et_setpwd_password_dialog", "newpass1");
        tap("btn_setpwd_log_dialog");
        // At least two successful /User/retrievePass replies are needed across the steps before
        // the sign-in follows.
        assertTrue(Host.waitFor(() -> answered("/User/retrievePass") >= 2, 5000));
        skipRealName();
        assertTrue(gameLoggedIn());
    }

    /** Bind phone from the tip after the first login: a wrong code is refused, then the phone is bound. */
    @Test
    public void bindPhoneFromTip() throws Exception {
        // is_bind_mobile set to 1 in the game config makes the bind tip show after login.
        MainActivity main = start(s -> s.setGameConfig("is_bind_mobile", 1));
        js(main, "login");
        loginWithAccount(text("et_login_account"), text("et_login_password"));
        skipRealName();
        assertTrue(gameLoggedIn());
        assertTrue(shows("btn_tip_dialogfragment_confirm"));
        Host.shot("bind-tip");
        tap("btn_tip_dialogfragment_confirm");
        assertTrue(shows("et_bindingphone_phone"));
        type("et_bindingphone_phone", PHONE);
        tap("btn_bindingphone_phone");
        assertTrue(Host.waitFor(() -> server.getSmsCode(PHONE) != null, 5000));
        // Same choice as in the phone tab: a code sure to differ from the one sent.
        type("et_bindingphone_code", "000000".equals(server.getSmsCode(PHONE)) ? "111111" : "000000");
        tap("btn_bindingphone_code");
        Host.idle(500);
        assertTrue(toast().contains("验证码"));
        type("et_bindingphone_code", server.getSmsCode(PHONE));
        tap("btn_bindingphone_code");
        // Exactly one successful bind; the refused attempt's reply is not code 0 and is not
        // counted.
        assertTrue(Host.waitFor(() -> answered("/User/bindPhone") == 1, 5000));
        assertEquals("绑定成功", toast());
    }

    /** The first-login bind tip shows on the account's first login only. */
    @Test
    public void bindTipOnFirstLoginOnly() throws Exception {
        MainActivity main = start(s -> s.setGameConfig("is_bind_mobile", 1));
        js(main, "login");
        String account = text("et_login_account");
        String password = text("et_login_password");
        loginWithAccount(account, password);
        skipRealName();
        assertTrue(gameLoggedIn());
        // The first login shows the tip; cancel dismisses it without binding.
        assertTrue(shows("btn_tip_dialogfragment_cancel"));
        tap("btn_tip_dialogfragment_cancel");
        js(main, "reLogin");
        loginWithAccount(account, password);
        skipRealName();
        assertTrue(gameLoggedIn(2));
        Host.idle(500);
        // On the second login the tip stays away.
        assertNull(Host.find("btn_tip_dialogfragment_confirm"));
    }

    /** Real-name form after login (type 1): an ID of the wrong length is refused, a valid one verifies. */
    @Test
    public void realNameOptional() throws Exception {
        MainActivity main = start();
        js(main, "login");
        loginWithAccount(text("et_login_account"), text("et_login_password"));
        assertTrue(shows("et_realname"));
        type("et_realname", "张三");
        // Seventeen characters, one short of eighteen, are refused.
        type("et_idcard", "11010119900307123");
        tap("btn_fcm_confirm");
        assertNotNull(toast());
        Host.shot("realname-short-id");
        // Eighteen digits are accepted and sent once to /User/realNameAuth.
        type("et_idcard", "110101199003071234");
        tap("btn_fcm_confirm");
        assertTrue(Host.waitFor(() -> answered("/User/realNameAuth") == 1, 5000));
        assertTrue(gameLoggedIn());
    }

    /** Forced real-name (type 2): closing the form signs out; an empty name is refused; a verified user plays. */
    @Test
    public void realNameForced() throws Exception {
        // login_certification_state 2 makes the real-name form forced.
        MainActivity main = start(s -> s.setGameConfig("login_certification_state", 2));
        js(main, "login");
        String account = text("et_login_account");
        String password = text("et_login_password");
        loginWithAccount(account, password);
        assertTrue(shows("et_realname"));
        Host.shot("realname-forced");
        // Closing the forced form signs out instead of skipping.
        tap("btn_dialog_title_bar_right");
        assertTrue("signed out", Host.waitFor(() -> answered("/User/logout") == 1, 5000));
        assertTrue("back at the login dialog", shows("btn_account_login_log"));
        // No cpLogin was loaded, so the game never saw a login.
        assertEquals(0, gameLogins());
        loginWithAccount(account, password);
        assertTrue(shows("et_realname"));
        // An empty name with a well-formed ID is refused.
        type("et_realname", "");
        type("et_idcard", "110101199003071234");
        tap("btn_fcm_confirm");
        assertNotNull(toast());
        type("et_realname", "张三");
        tap("btn_fcm_confirm");
        assertTrue(gameLoggedIn());
    }

    /** Agreement pages from the login dialog; logging in without ticking the agreement is refused. */
    @Test
    public void agreementPages() throws Exception {
        MainActivity main = start();
        js(main, "login");
        assertTrue(shows("btn_account_login_log"));
        // Login is tapped with the box unticked; the toast mentions the terms of service and no
        // /User/login request is logged.
        tap("btn_account_login_log");
        assertTrue(toast().contains("服务条款"));
        Host.shot("agreement-unticked");
        assertFalse(logged("/User/login"));
        ((TextView) near("btn_account_login_log", "tv_register_agreement")).performClick();
        assertTrue(shows("wv_register_agreement"));
        Host.shot("user-agreement");
        assertEquals("用户服务协议", text("tv_title_bar_title"));
        String url = shadowOf((android.webkit.WebView) Host.find("wv_register_agreement")).getLastLoadedUrl();
        assertTrue(url, url.contains("/page/agreement"));
        // Back to the login dialog before the privacy link is opened.
        tap("tv_title_bar_button_left");
        ((TextView) near("btn_account_login_log", "tv_privacy_policy")).performClick();
        assertTrue(shows("wv_register_agreement"));
        assertEquals("隐私政策", text("tv_title_bar_title"));
        url = shadowOf((android.webkit.WebView) Host.find("wv_register_agreement")).getLastLoadedUrl();
        assertTrue(url, url.contains("/page/privacy"));
    }

    /** Logout and switch account: the login dialog comes back with the account in its history. */
    @Test
    public void logoutAndSwitchAccount() throws Exception {
        MainActivity main = start();
        js(main, "login");
        String account = text("et_login_account");
        loginWithAccount(account, text("et_login_password"));
        skipRealName();
        assertTrue(gameLoggedIn());
        js(main, "logout");
        assertTrue(Host.waitFor(() -> logged("logout success"), 5000));
        js(main, "reLogin");
        assertTrue(shows("btn_account_login_log"));
        // The more button opens the list of saved accounts.
        tap("rl_account_login_more");
        Host.idle(200);
        Host.shot("history");
        TextView row = withText(account);
        assertNotNull("history lists " + account, row);
        row.performClick();
        Host.idle(200);
        // Masking with TYPE_MASK_VARIATION keeps only the variation bits; the password variation
        // means the filled-in password stays hidden.
        int variation = ((android.widget.EditText) Host.find("et_login_password")).getInputType() & android.text.InputType.TYPE_MASK_VARIATION;
        assertEquals("the saved password stays masked", android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD, variation);
        ((android.widget.CheckBox) near("btn_account_login_log", "cb_register_agreement")).setChecked(true);
        tap("btn_account_login_log");
        skipRealName();
        assertTrue(gameLoggedIn(2));
    }

    /** The game's FSApi.call("logout", activity) reaches the SDK: the user is logged out. */
    @Test
    public void logoutByCall() throws Exception {
        MainActivity main = start();
        js(main, "login");
        loginWithAccount(text("et_login_account"), text("et_login_password"));
        skipRealName();
        assertTrue(gameLoggedIn());
        // The game's own call, not the page bridge, reaches logout.
        FSApi.getInstance().call("logout", main);
        assertTrue(Host.waitFor(() -> logged("logout success"), 5000));
        // Exactly one successful logout reply.
        assertEquals(1, answered("/User/logout"));
    }

    /** Change password from the account centre: a wrong old password is refused by the server, the right one changes it. */
    @Test
    public void changePassword() throws Exception {
        MainActivity main = start();
        js(main, "login");
        String account = text("et_login_account");
        String password = text("et_login_password");
        loginWithAccount(account, password);
        skipRealName();
        assertTrue(gameLoggedIn());
        // The floating button opens the account centre; a tip dialog may cover it and is dismissed
        // if present.
        tap("rb_img_floatwindows");
        assertTrue(shows("rbtn_float_homepage"));
        tap("rbtn_float_homepage");
        assertTrue(shows("ll_personal_center_changepwd_layout"));
        if (Host.find("btn_tip_dialogfragment_cancel") != null) tap("btn_tip_dialogfragment_cancel");
        tap("ll_personal_center_changepwd_layout");
        assertTrue(shows("btn_changepwd_confirm"));
        type("et_changepwd_old_pwd", "wrongpass");
        type("et_changepwd_new_pwd", "newpass1");
        type("et_changepwd_confirm_pwd", "newpass1");
        tap("btn_changepwd_confirm");
        // The refusal may show in the tips view or as a toast; String.valueOf turns a missing
        // view's null into text, so contains never meets null.
        assertTrue(Host.waitFor(() -> String.valueOf(text("tv_change_pwd_tips")).contains("原密码错误") || "原密码错误".equals(ShadowToast.getTextOfLatestToast()), 5000));
        Host.shot("changepwd-wrong-old");
        type("et_changepwd_old_pwd", password);
        tap("btn_changepwd_confirm");
        assertTrue(Host.waitFor(() -> answered("/User/modifyPass") == 1, 5000));
        assertEquals("修改密码成功", toast());
    }

    /** Closing the dialog is a cancel; a wrong password is refused, forgets the stored one, and the dialog comes back. */
    @Test
    public void loginDialogCancelAndWrongPassword() throws Exception {
        MainActivity main = start();
        js(main, "login");
        assertTrue(shows("btn_account_login_log"));
        // Closing with the title bar's right button logs a cancel and removes the dialog.
        tap("btn_dialog_title_bar_right");
        assertTrue(logged("登录取消"));
        assertNull(Host.find("btn_account_login_log"));

        js(main, "login");
        String account = text("et_login_account");
        String password = text("et_login_password");
        loginWithAccount(account, "wrongpass");
        // A wrong password comes back as a toast; the dialog reopens with the account kept and the
        // password field emptied.
        assertTrue(Host.waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(shows("btn_account_login_log"));
        Host.shot("wrong-password");
        assertEquals(account, text("et_login_account"));
        assertEquals("", text("et_login_password"));
        loginWithAccount(account, password);
        skipRealName();
        assertTrue(gameLoggedIn());
    }

    /** Back in the game asks to exit; cancel keeps the game, confirm ends it. */
    @Test
    public void exitConfirmation() throws Exception {
        MainActivity main = start();
        back(main);
        assertTrue(shows("btn_exit_cancel"));
        Host.shot("exit");
        tap("btn_exit_cancel");
        // Cancel leaves the game running.
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(shows("btn_exit_sure"));
        SecurityManager old = System.getSecurityManager();
        // A SecurityManager that throws on exit keeps System.exit from ending the test JVM; its
        // empty checkPermission lets everything else through.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
        try {
            Host.click("btn_exit_sure");
            Host.idle(200);
        } catch (SecurityException e) {
            System.out.println("[game] " + e.getMessage());
        } finally {
            // The old manager is restored whether or not the click threw.
            System.setSecurityManager(old);
        }
        assertTrue(main.isFinishing());
    }

    /** With the server's switch on H5 login, the game page loads /Game/h5Login instead of the dialogs. */
    @Test
    public void h5LoginMode() throws Exception {
        // setSwitchLogin(2) turns on H5 login mode before init reads the switch.
        MainActivity main = start(s -> s.setSwitchLogin(2));
        js(main, "login");
        assertTrue(Host.waitFor(() -> logged("/Game/h5Login"), 5000));
        assertNull(Host.find("btn_account_login_log"));
        Host.shot("h5login");
    }

    // ---------------------------------------------------------------- helpers

    static long logCount(String text) {
        // Counts every log line containing the text, over the whole test.
        return org.robolectric.shadows.ShadowLog.getLogs().stream().filter(l -> l.msg != null && l.msg.contains(text)).count();
    }

    /** A shown text view with this text in the topmost window that has one. */
    static TextView withText(String text) {
        java.util.List<View> windows = Host.windows();
        // Windows are searched from the topmost down and their views breadth first; a hidden view
        // is skipped together with its children.
        for (int i = windows.size() - 1; i >= 0; i--) {
            java.util.ArrayDeque<View> views = new java.util.ArrayDeque<>(java.util.List.of(windows.get(i)));
            while (!views.isEmpty()) {
                View v = views.poll();
                if (!v.isShown()) continue;
                // Edit fields are left out, so a typed value does not count as shown text;
                // contentEquals compares against the CharSequence as it is.
                if (v instanceof TextView && !(v instanceof android.widget.EditText) && text.contentEquals(((TextView) v).getText())) return (TextView) v;
                if (v instanceof ViewGroup) for (int c = 0; c < ((ViewGroup) v).getChildCount(); c++) views.add(((ViewGroup) v).getChildAt(c));
            }
        }
        return null;
    }

    static void back(MainActivity main) {
        System.out.println("[user] back key");
        // The key goes straight to onKeyDown, the path by which the exit dialog is reached.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Host.idle(300);
    }

    static void setTheme() throws Exception {
        // singleton is a static field of SDKThemeFactory; replacing it makes later theme lookups
        // return WelcomeTheme, built with a null presenter.
        java.lang.reflect.Field f = Class.forName("com.cyvilin.theme.SDKThemeFactory").getDeclaredField("singleton");
        f.setAccessible(true);
        f.set(null, new WelcomeTheme(Host.app(), null));
    }

    /** The game started again in a new process: the SDK's memory is gone, its database and settings stay. */
    MainActivity restart() throws Exception {
        // the old run's pending timers (SMS resend countdowns) end before its process goes
        org.robolectric.shadows.ShadowLooper.idleMainLooper(61, java.util.concurrent.TimeUnit.SECONDS);
        System.out.println("[start] the game is started again");
        // freshProcess drops the SDK's in-memory state; the config manager and the application's
        // onCreate then run again, as in a new process.
        freshProcess();
        java.lang.reflect.Method create = Class.forName("com.cyvilin.game.sdk.SDKConfigManager").getMethod("create", Context.class);
        create.setAccessible(true);
        create.invoke(null, Host.app());
        Host.app().getClass().getMethod("onCreate").invoke(Host.app());
        org.robolectric.android.controller.ActivityController<com.cyvilin.view.activity.SplashActivity> splash =
                org.robolectric.Robolectric.buildActivity(com.cyvilin.view.activity.SplashActivity.class).setup();
        // The splash gets 3 s of idle; its next started intent becomes MainActivity, and the
        // splash is taken down first.
        Host.idle(3000);
        android.content.Intent next = shadowOf(splash.get()).getNextStartedActivity();
        splash.pause().stop().destroy();
        MainActivity main = org.robolectric.Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Host.idle(300);
        Host.answerPermissions(main, true);
        // Two "init success" lines: the first start's and this one's.
        assertTrue(Host.waitFor(() -> logCount("init success") >= 2, 15000));
        return main;
    }
}
