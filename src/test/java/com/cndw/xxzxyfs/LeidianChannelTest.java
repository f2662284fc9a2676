/*
 * Runs the channel's account SDK inside the app run against the servers that AppRun starts. It
 * drives the SDK's pages with taps and typing through Host, then checks what reached the servers
 * and the log. Several tests reach private SDK or platform members by reflection: the float ball's
 * view, the activity's Instrumentation and the H5 page's web-view bridge. startChannelServers is
 * overridden so that a test can fill initValues before init and have the account server announce
 * them. Strings that start with a slash become full addresses on that server.
 */
package com.cndw.xxzxyfs;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The leidian channel's jobs around the login: the role report, the real-name check, the minor's play-time
 * limit, the app and SDK update pages, the game activity's lifecycle and the report SDK of the Application.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LeidianChannelTest extends AppRun {

    /** The float ball the channel adds to the game's window, or null. */
    static View ball() throws Exception {
        // Reads the private field from the singleton. The result is null whenever the singleton
        // holds no view.
        java.lang.reflect.Field f = Class.forName("com.ld.sdk.account.ui.floatview.FlyingBall").getDeclaredField("ballView");
        f.setAccessible(true);
        return (View) f.get(com.ld.sdk.account.ui.floatview.FlyingBall.getInstance());
    }

    /** A device's storage has room for the downloads (the host's file system reports none by default). */
    static void freeSpace() {
        // Registers 1 << 20 = 1,048,576 total, free and available blocks for "/", so a free-space
        // check before a download passes.
        org.robolectric.shadows.ShadowStatFs.registerStats("/", 1 << 20, 1 << 20, 1 << 20);
    }

    /** The Instrumentation Android drives this activity's lifecycle with. */
    static android.app.Instrumentation instrumentation(android.app.Activity activity) throws Exception {
        // Using the activity's own Instrumentation makes pause, resume and destroy go through the
        // same calls the framework makes, rather than invoking the callbacks directly.
        java.lang.reflect.Field f = android.app.Activity.class.getDeclaredField("mInstrumentation");
        f.setAccessible(true);
        return (android.app.Instrumentation) f.get(activity);
    }

    static com.cyvilin.h5game.wk.view.WebViewJsInterface bridge(MainActivity main) throws Exception {
        // getDeclaredMethod searches only the class it is called on, so the lookup is made on
        // H5BaseActivity, which declares getWebview.
        java.lang.reflect.Method m = Class.forName("com.cyvilin.h5game.activity.H5BaseActivity").getDeclaredMethod("getWebview");
        m.setAccessible(true);
        return ((com.cyvilin.h5game.wk.IWebView) m.invoke(main)).getWebViewJsInterface();
    }

    @Test
    public void roleReportReachesTheChannel() throws Exception {
        MainActivity main = ldLogin();
        System.out.println("[page] FSAndroidJsInterface.submitPlayerData(...)");
        // Role type 3 is forwarded to the channel. The next test shows that type 1 is not.
        bridge(main).submitPlayerData("r1001", "青云剑客", "35", "s7", "七区", 3, "");
        assertTrue(Host.waitFor(() -> !account.getRoleReports().isEmpty(), 5000));
        Map<String, String> role = account.getRoleReports().get(0);
        // The uid must be the account server's uid for the logged-in user, not anything taken from
        // the role arguments.
        assertEquals(account.getUid(ldUser), role.get("uid"));
        assertEquals("r1001", role.get("roleid"));
        assertEquals("35", role.get("level"));
        assertEquals("s7", role.get("serverid"));
        // code(0) in this log line marks success. Before login the same line carries code(1).
        assertTrue(Host.waitFor(() -> logged("登录角色, code(0)"), 5000));
        assertTrue("the report SDK's role info", logged("onReportRoleInfo"));
    }

    @Test
    public void roleDataOfTypeOneStaysWithThePlatform() throws Exception {
        MainActivity main = ldLogin();
        bridge(main).submitPlayerData("r1002", "青云剑客", "1", "s7", "七区", 1, "");
        // There is nothing to wait for, so the test idles for a fixed 1.5 s and then checks that
        // no report arrived.
        Host.idle(1500);
        assertTrue(account.getRoleReports().isEmpty());
    }

    @Test
    public void roleReportBeforeLoginIsRefused() throws Exception {
        // init alone, without a login, so the report has no user to belong to.
        MainActivity main = init();
        bridge(main).submitPlayerData("r1003", "青云剑客", "2", "s7", "七区", 2, "");
        assertTrue(Host.waitFor(() -> logged("登录角色, code(1)"), 5000));
        assertTrue(account.getRoleReports().isEmpty());
    }

    @Test
    public void realNameCheckAfterLogin() throws Exception {
        MainActivity main = init();
        ldJs(main, "login");
        ldPage(main);
        ldTap("pwd_login_layout");
        ldTap("register_view");
        ldType("register_account_username", "ldreal01");
        ldType("register_account_password", "pass1234");
        ldType("register_confirm_account_password", "pass1234");
        ((android.widget.CheckBox) ldFind("register_accept_agreement")).setChecked(true);
        ldTap("register_account_register");
        ldLater(2500);
        assertTrue("the real-name dialog", Host.waitFor(() -> Host.find("ld_login_account_verify_submit") != null, 8000));
        Host.shot("ld-real-name-dialog");
        assertFalse(ldGameLoggedIn());
        ldType("ld_login_account_verify_name", "张三");
        // This card number is refused, and the dialog must stay. The next number is accepted.
        ldType("ld_login_account_verify_id_card", "110101199003070012");
        ldTap("ld_login_account_verify_submit");
        Host.idle(1000);
        assertNotNull("a wrong card number keeps the dialog", Host.find("ld_login_account_verify_submit"));
        ldType("ld_login_account_verify_id_card", "110101199003070011");
        ldTap("ld_login_account_verify_submit");
        // The game counts as logged in only after the real-name dialog is accepted. Before that,
        // the check above it must be false.
        assertTrue(Host.waitFor(AppRun::ldGameLoggedIn, 8000));
        ldSweep();
        Host.shot("ld-real-name-done");
        assertNull(Host.find("ld_login_account_verify_submit"));
        // Both flags are set on the SDK's user once the check passes.
        assertTrue(com.ld.sdk.LdSdkManger.getInstance().getUserInfo().isAuthenticated);
        assertTrue(com.ld.sdk.LdSdkManger.getInstance().getUserInfo().isAdult);
    }

    @Test
    public void minorsPlayTimeRunsOut() throws Exception {
        ldLogin();
        // Records 2 × 3600 = 7200 seconds played today for this user.
        account.setPlayedToday(account.getUid(ldUser), 2 * 3600);
        // 301000 ms is five minutes and one second.
        ldLater(301000);
        assertTrue("the time-out dialog", Host.waitFor(() -> Host.find("desc_tv") != null, 5000));
        Host.shot("ld-play-time-out");
        ldLater(1500);
        // The game's login callback logging code 2 is taken as the logout.
        assertTrue("the game is logged out", Host.waitFor(() -> logged("登录返回--\ncode:2"), 5000));
        // The ball may either be removed or left without VISIBLE.
        assertTrue("the ball hidden", ball() == null || ball().getVisibility() != View.VISIBLE);
    }

    @Test
    public void forcedAppUpdateDownloadsBeforeLogin() throws Exception {
        // These values announce a forced update to version 999. The download path is made absolute
        // by startChannelServers.
        initValues.put("isupdate", 1);
        initValues.put("appcode", 999);
        initValues.put("appdownloadurl", "/sdkres/phonestore.apk");
        initValues.put("appupdatecontent", "新版本：修复若干问题");
        MainActivity main = init();
        ldJs(main, "login");
        ldPage(main);
        assertNotNull("the update page", ldFind("download_btn"));
        assertTrue(Host.texts(Host.top()).contains("新版本：修复若干问题"));
        Host.shot("ld-app-update");
        freeSpace();
        ldTap("download_btn");
        android.content.Intent install = null;
        // Polls for up to 10 s in 200 ms steps. Each call takes the next started intent off the
        // queue, so intents that are not ACTION_VIEW are passed over.
        for (long end = System.currentTimeMillis() + 10000; install == null && System.currentTimeMillis() < end; ) {
            Host.idle(200);
            android.content.Intent next = org.robolectric.Shadows.shadowOf((android.app.Application) Host.app()).getNextStartedActivity();
            if (next != null && android.content.Intent.ACTION_VIEW.equals(next.getAction())) install = next;
        }
        Host.shot("ld-app-update-download");
        assertNotNull("the downloaded package handed to the installer", install);
        // The downloaded file is handed over with the APK MIME type.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().toString().endsWith("phonestore.apk"));
        assertFalse(ldGameLoggedIn());
    }

    @Test
    public void sdkUpdatePageBeforeLogin() throws Exception {
        // The nested map is changed in place by startChannelServers, which turns its downloadUrl
        // into a full address.
        Map<String, Object> info = new java.util.LinkedHashMap<>();
        info.put("versionCode", 9999);
        info.put("updateContent", "SDK 新版本");
        info.put("downloadUrl", "/sdkres/phonestore.apk");
        initValues.put("sdkUpdateInfo", info);
        MainActivity main = init();
        ldJs(main, "login");
        ldPage(main);
        // The page is held before the tap so that its finishing can still be checked after it
        // closes.
        android.app.Activity page = ldPages.get(ldPages.size() - 1).get();
        assertNotNull("the SDK update page", ldFind("download_btn"));
        Host.shot("ld-sdk-update");
        freeSpace();
        ldTap("download_btn");
        // isFinishing becomes true once the page closes itself after the download.
        assertTrue("the page closes once downloaded", Host.waitFor(page::isFinishing, 10000));
        assertFalse(ldGameLoggedIn());
    }

    @Test
    public void pauseResumeDestroyDriveTheFloatBall() throws Exception {
        MainActivity main = ldLogin();
        assertNotNull(ball());
        assertEquals(View.VISIBLE, ball().getVisibility());
        // Pause sets the ball to GONE and resume sets it back to VISIBLE.
        instrumentation(main).callActivityOnPause(main);
        assertEquals(View.GONE, ball().getVisibility());
        instrumentation(main).callActivityOnResume(main);
        assertEquals(View.VISIBLE, ball().getVisibility());
        Host.shot("ld-ball-after-resume");
        instrumentation(main).callActivityOnPause(main);
        // on a device the game's WebView lets CookieSyncManager.getInstance() work; the host here wants it made
        android.webkit.CookieSyncManager.createInstance(main);
        instrumentation(main).callActivityOnDestroy(main);
        // After destroy the singleton holds no view.
        assertNull("DoRelease takes the ball away", ball());
        assertTrue(logged("activityPause MainActivity"));
    }

    @Test
    public void noFloatBallBeforeLogin() throws Exception {
        MainActivity main = init();
        // Before any login, neither pause nor resume creates a ball.
        instrumentation(main).callActivityOnPause(main);
        instrumentation(main).callActivityOnResume(main);
        assertNull(ball());
    }

    @Test
    public void reportSdkStartsWithTheApplication() throws Exception {
        ldLogin();
        // The log line carries the app's package name.
        assertTrue(logged("initReportSdk " + Host.app().getPackageName()));
        assertTrue("init with the channel's init", logged("onLogin"));
    }

    /** What the account stand-in's init announces in this test (paths are made absolute on its address). */
    final Map<String, Object> initValues = new java.util.LinkedHashMap<>();

    @Override
    void startChannelServers() throws Exception {
        // super runs first, so the servers are started before the values are set on the account
        // server.
        super.startChannelServers();
        for (Map.Entry<String, Object> e : initValues.entrySet()) {
            Object v = e.getValue();
            // Values inside a nested map are rewritten in place, and only strings that start with
            // "/" change. For example, "/sdkres/phonestore.apk" becomes the base URL followed by
            // that path. Deeper nesting is not touched.
            if (v instanceof Map) ((Map<String, Object>) v).replaceAll((k, x) -> x instanceof String && ((String) x).startsWith("/") ? account.getBaseUrl() + x : x);
            // Top-level values follow the same rule. Numbers and strings without a leading slash
            // pass through as they are, and a map is passed in its already-rewritten form.
            account.setInitValue(e.getKey(), v instanceof String && ((String) v).startsWith("/") ? account.getBaseUrl() + v : v);
        }
    }
}
