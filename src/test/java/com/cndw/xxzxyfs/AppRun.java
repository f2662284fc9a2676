/*
 * Base of the Robolectric runs. launch() starts the platform server on the port of the DOMAIN
 * setting and, when configured, the channel account, pay and gateway servers; it then drives
 * SplashActivity into MainActivity. init() and ldLogin() build on launch() to reach the game's
 * init and login results, which are judged only from ShadowLog lines. Channel pages are built by
 * ldPage and kept in ldPages until ldSweep destroys the finished ones. The @After methods stop the
 * servers and null out static state, so each test begins like a new process.
 */
package com.cndw.xxzxyfs;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.brinonex.standin.GatewayServer;
import com.cyvilin.standin.PlatformServer;
import com.ld.standin.AccountServer;
import com.ld.standin.PayServer;
import com.cyvilin.view.activity.SplashActivity;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;


import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start, as Android would run it: the Application, the launcher SplashActivity, the game's
 * MainActivity, against the platform server stand-in on this machine. Prints the SDK's log and saves a
 * picture of each window under target/screens. The start and each job's run begin here.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppRun {

    /**
     * Each server stays null until started; stop() checks each, so tests that never started one
     * can still tear down.
     */
    PlatformServer server;
    AccountServer account;
    PayServer pay;
    GatewayServer gateway;

    @After
    public void stop() {
        if (server != null) server.stop();
        if (account != null) account.stop();
        if (gateway != null) gateway.stop();
    }

    /** The channel SDK's servers, at the address the ld.sdk.server setting gives (leidian variant). */
    void startChannelServers() throws Exception {
        java.util.Properties sdk = new java.util.Properties();
        sdk.load(Host.app().getAssets().open("fs_sdk_config.properties"));
        String address = System.getProperty("ld.sdk.server");
        // Without the ld.sdk.server property or an APP_SECRET_ID in the config, no channel servers
        // run and account stays null, which init() and ldFreshProcess read as "no channel".
        if (address == null || !sdk.containsKey("APP_SECRET_ID")) return;
        // retrofit2.Platform is initialised here, while the VM name is swapped; later uses find
        // the platform already chosen.
        retrofitAsOnAndroid();
        pay = new PayServer();
        account = new AccountServer(sdk.getProperty("APP_SECRET_ID")).setPayments(pay.handler())
                .start(Integer.parseInt(address.replaceAll(".*:", "")));
        gateway = new GatewayServer(account::isGatewayToken);
        // start(0) asks for any free port, and the port it returns is handed to the account
        // server; the gateway checks tokens through account::isGatewayToken.
        account.setGateway("127.0.0.1", gateway.start(0));
    }

    /** Starts the stand-in with the SDK key of the manifest, then the app from its launcher. */
    MainActivity launch() throws Exception {
        ShadowLog.stream = System.out;
        ApplicationInfo info = Host.app().getPackageManager()
                .getApplicationInfo(Host.app().getPackageName(), PackageManager.GET_META_DATA);
        java.util.Properties domains = new java.util.Properties();
        domains.load(Host.app().getAssets().open("fs_domain_config.properties"));
        // Same last-colon rule as in startChannelServers: only the port of DOMAIN is used, and the
        // server listens on this machine.
        int port = Integer.parseInt(domains.getProperty("DOMAIN").replaceAll(".*:", ""));
        server = new PlatformServer().start(port, info.metaData.getString("FSSDK_SDK_KEY"));
        // Channel servers start before any activity is built, so they are already listening for
        // the SDK's first requests.
        startChannelServers();

        reportPlugins();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Host.shot("splash");
        // Advances the main looper three seconds, so delayed work the splash posted can run and
        // start the next activity.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        // Robolectric records started activities but does not run them, so the splash's intent is
        // taken here and MainActivity is built from it after the splash is torn down.
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        System.out.println("[start] splash started " + (next == null ? null : next.getComponent().getClassName()));
        splash.pause().stop().destroy();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Host.idle(300);
        Host.shot("game");
        return main;
    }

    /** Says which channel classes the variant's plugin config names, and whether each is in the build. */
    static void reportPlugins() throws Exception {
        String xml = new String(Host.app().getAssets().open("fs_plugin_config.xml").readAllBytes(), "UTF-8");
        // Captures each dotted class name in a name= or listener= attribute: name="a.b.C" gives
        // a.b.C.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(name|listener)=\"([\\w.]+)\"").matcher(xml);
        while (m.find()) {
            boolean present;
            try {
                // Class.forName also runs the class's static initialiser, so a class that is found
                // is set up as a side effect.
                Class.forName(m.group(2));
                present = true;
            } catch (ClassNotFoundException e) {
                present = false;
            }
            System.out.println("[start] plugin " + m.group(2) + (present ? " is in the build" : " is NOT in the build"));
        }
    }

    /** The game's onInitResult, which logs exactly "init success" or "init fail". */
    static boolean initResult() {
        // Whole-message match, so other lines that merely contain these words do not count.
        return ShadowLog.getLogs().stream().anyMatch(l -> "init success".equals(l.msg) || "init fail".equals(l.msg));
    }

    static boolean logged(String text) {
        // Substring match, unlike initResult; lines with null messages are skipped.
        return ShadowLog.getLogs().stream().anyMatch(l -> l.msg != null && l.msg.contains(text));
    }

    /** Launches the app and goes through the first-run consent and permission, up to the game's onInitResult. */
    MainActivity init() throws Exception {
        MainActivity main = launch();
        // The wait ends at the consent button or at the init result, whichever comes first.
        if (Host.waitFor(() -> Host.find("btn_dialog_positive") != null || initResult(), 10000)) {
            Host.shot("privacy");
            Host.click("btn_dialog_positive");
        }
        Host.idle(200);
        // Answers the pending permission request as granted.
        Host.answerPermissions(main, true);
        Host.waitFor(() -> initResult(), 15000);
        // Only when channel servers run: the channel's own consent dialog is confirmed, then two
        // seconds of looper time let its delayed work run before the wait for its init log line.
        if (account != null && Host.waitFor(() -> Host.find("confirm_btn") != null, 3000)) {
            Host.shot("channel-consent");
            Host.click("confirm_btn");
            ldLater(2000);
            Host.waitFor(() -> logged("初始化返回--"), 15000);
        }
        Host.shot("after-init");
        System.out.println("[start] game onInitResult: " + (logged("init success") ? "1 (init success)" : "not 1"));
        return main;
    }

    /**
     * Robolectric keeps one class loader for all tests, so the SDK's singletons would outlive the
     * Application they were made for; after each test they go back to null, as in a new process.
     */
    @After
    public void freshProcess() throws Exception {
        // Names that do not load in this build are skipped. For the rest, every static, non-final,
        // non-primitive field is nulled: final fields cannot be set this way and primitives cannot
        // take null.
        for (String name : new String[]{"com.cyvilin.http.HttpResponseSender", "com.cyvilin.game.sdk.FSApi",
                "com.cyvilin.game.sdk.SDKPluginFactory", "com.cyvilin.game.sdk.SDKRepeater",
                "com.cyvilin.game.sdk.plugin.PluginEventHandler", "com.cyvilin.game.sdk.base.ActionListenerSet",
                "com.cyvilin.game.sdk.base.ActionBroadcast", "com.cyvilin.game.sdk.base.ExtensionFactory",
                "com.cyvilin.game.sdk.base.BaseSDK", "com.cyvilin.game.sdk.base.ExtensionComponentQueue",
                "com.cyvilin.game.sdk.SDKConfigManager", "com.cyvilin.common.ResLoader", "com.cyvilin.theme.SDKThemeFactory",
                "com.cyvilin.manager.AnnouncementManager", "com.cyvilin.manager.VersionUpdateService",
                "com.cyvilin.view.ActionContainerSet", "com.cyvilin.view.dialog.WelcomeDialog", "com.cyvilin.view.dialog.KeFuDialog",
                "com.cyvilin.view.fragment.LoginDialogFragment", "com.cyvilin.view.fragment.LoginSwitchDialogFragment",
                "com.cyvilin.view.fragment.HomeDialogFragment", "com.cyvilin.view.fragment.ChangePwdDialogFragment",
                "com.cyvilin.view.fragment.personalcenter.ChildGiftFragment", "com.cyvilin.view.fragment.personalcenter.GiftFragmentDetail",
                "com.cyvilin.view.fragment.personalcenter.MsgFragmentDetail", "com.cyvilin.view.fragment.personalcenter.ChildMessageFragment",
                "com.cyvilin.view.fragment.personalcenter.ChildCustomerServiceFragment",
                "com.cyvilin.view.fragment.personalcenter.ChildHomeFragment", "com.cyvilin.view.floatView.SDKFloatView",
                "com.cyvilin.view.floatView.listener.SDKFloatViewTouchListener", "com.cyvilin.view.inner.FrameInnerViewOperator",
                "com.cyvilin.sdk.FSSDK", "com.cyvilin.sdk.LeidianSDK", "com.cyvilin.utils.PermissionHelper"}) {
            Class<?> c;
            try {
                // Class.forName initialises a class not yet initialised, so its static initialiser
                // runs before the reset.
                c = Class.forName(name);
            } catch (ClassNotFoundException e) {
                continue;
            }
            for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (java.lang.reflect.Modifier.isStatic(mod) && !java.lang.reflect.Modifier.isFinal(mod) && !f.getType().isPrimitive()) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }

    /** The leidian user's name and password of the last ldLogin(). */
    String ldUser, ldPassword;

    /**
     * Leidian: from the start (platform and channel consent, init), the game page's FSAndroidJsInterface.login(),
     * the channel's login view: register a new account there, which logs in; returns once the game has its
     * onLoginResult(1) (H5Activity loads the game's /Game/cpLogin).
     */
    MainActivity ldLogin() throws Exception {
        MainActivity main = init();
        // nanoTime modulo 10^8 gives at most eight digits, such as ld12345678, so each run
        // registers a fresh name.
        ldUser = "ld" + (System.nanoTime() % 100000000L);
        ldPassword = "pass1234";
        ldJs(main, "login");
        // The bridge's login() starts the channel login activity; ldPage builds it, since
        // Robolectric does not.
        ldPage(main);
        Host.shot("ld-login-view");
        ldTap("pwd_login_layout");
        ldTap("register_view");
        ldType("register_account_username", ldUser);
        ldType("register_account_password", ldPassword);
        ldType("register_confirm_account_password", ldPassword);
        ((android.widget.CheckBox) ldFind("register_accept_agreement")).setChecked(true);
        Host.shot("ld-register");
        ldTap("register_account_register");
        Host.shot("ld-countdown");
        // Lets the delayed work posted after the register tap run.
        ldLater(2500);
        // If a verification page appears with a close button, it is closed; otherwise the wait
        // below decides.
        if (Host.waitFor(() -> ldGameLoggedIn() || Host.find("ld_login_account_verify_submit") != null, 8000)
                && Host.find("close_dialog_img") != null) {
            Host.shot("ld-real-name");
            ldTap("close_dialog_img");
        }
        Host.waitFor(AppRun::ldGameLoggedIn, 8000);
        // Finished channel pages are destroyed before the screenshot, so their windows do not
        // cover the game.
        ldSweep();
        Host.shot("ld-logged-in");
        if (!ldGameLoggedIn()) throw new AssertionError("no onLoginResult(1) after the LD login");
        return main;
    }

    /** A call of the game page on its JS bridge FSAndroidJsInterface (the activity's IWebView). */
    static void ldJs(MainActivity main, String method) throws Exception {
        // getWebview is looked up on H5BaseActivity, where it is declared, and made accessible;
        // main must be an instance of that class.
        java.lang.reflect.Method m = Class.forName("com.cyvilin.h5game.activity.H5BaseActivity").getDeclaredMethod("getWebview");
        m.setAccessible(true);
        Object bridge = ((com.cyvilin.h5game.wk.IWebView) m.invoke(main)).getWebViewJsInterface();
        System.out.println("[page] FSAndroidJsInterface." + method + "()");
        // getMethod with no parameter types finds only no-argument public methods, so only such
        // bridge calls, for example login, can be made here.
        com.cyvilin.h5game.wk.view.WebViewJsInterface.class.getMethod(method).invoke(bridge);
        Host.idle(300);
    }

    /**
     * Controllers of the pages built by ldPage, kept so ldSweep can destroy finished ones;
     * ldFreshProcess empties the list after each test.
     */
    static final java.util.List<ActivityController<? extends android.app.Activity>> ldPages = new java.util.ArrayList<>();

    /** Closes the channel pages that finished (their windows leave the screen, as on a device). */
    static void ldSweep() {
        for (java.util.Iterator<ActivityController<? extends android.app.Activity>> it = ldPages.iterator(); it.hasNext(); ) {
            ActivityController<? extends android.app.Activity> c = it.next();
            // finish() only marks the activity; its controller must still be driven through pause,
            // stop and destroy to take it down.
            if (c.get().isFinishing()) {
                c.pause().stop().destroy();
                it.remove();
            }
        }
        Host.idle(100);
    }

    /** Brings up the activity the given one started last (a channel LoginActivity page), as Android would. */
    static android.app.Activity ldPage(android.app.Activity from) {
        Host.idle(300);
        Intent next = shadowOf(from).getNextStartedActivity();
        // Intents without a component are logged and skipped; the first one naming a class is
        // taken as the page.
        while (next != null && next.getComponent() == null) {
            System.out.println("[start] started (no page here) " + next);
            next = shadowOf(from).getNextStartedActivity();
        }
        if (next == null) return null;
        // pageId reads as -1 when the intent has none.
        System.out.println("[start] started " + next.getComponent().getClassName() + " pageId=" + next.getIntExtra("pageId", -1));
        Class<? extends android.app.Activity> type;
        try {
            type = Class.forName(next.getComponent().getClassName()).asSubclass(android.app.Activity.class);
        } catch (ClassNotFoundException e) {
            // A page class that is not in this build yields null instead of failing.
            return null;
        }
        ActivityController<? extends android.app.Activity> c = Robolectric.buildActivity(type, next).setup();
        ldPages.add(c);
        Host.idle(300);
        return c.get();
    }

    /** The game's onLoginResult(1): H5Activity loads the game's /Game/cpLogin into its web view. */
    static boolean ldGameLoggedIn() {
        return ShadowLog.getLogs().stream().anyMatch(l -> l.msg != null && l.msg.startsWith("url--->") && l.msg.contains("/Game/cpLogin"));
    }

    /** The view with this id on screen now (not on a page the pager keeps beside the current one). */
    static <T extends android.view.View> T ldFind(String idName) {
        java.util.List<android.view.View> roots = Host.windows();
        // Searched from the end of the window list back to its start; the first match wins.
        for (int i = roots.size() - 1; i >= 0; i--) {
            android.view.View found = ldFind(roots.get(i), Host.id(idName));
            if (found != null) return (T) found;
        }
        return null;
    }

    private static android.view.View ldFind(android.view.View v, int id) {
        // isShown is false when the view or any ancestor is hidden, so a whole hidden subtree is
        // skipped at its root.
        if (!v.isShown()) return null;
        if (v.getId() == id) return v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                // A ViewPager keeps neighbouring pages laid out and shown, so its children other
                // than the current page are skipped.
                if (g instanceof androidx.viewpager.widget.ViewPager && ldPagerPosition(g, g.getChildAt(i)) != ((androidx.viewpager.widget.ViewPager) g).getCurrentItem()) continue;
                android.view.View f = ldFind(g.getChildAt(i), id);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The pager's page index of one of its children. */
    private static int ldPagerPosition(android.view.ViewGroup pager, android.view.View child) {
        try {
            // The child's page comes from ViewPager's infoForChild, reached by reflection; a child
            // with no item gets -1, which never equals the current item.
            java.lang.reflect.Method info = androidx.viewpager.widget.ViewPager.class.getDeclaredMethod("infoForChild", android.view.View.class);
            info.setAccessible(true);
            Object item = info.invoke(pager, child);
            if (item == null) return -1;
            java.lang.reflect.Field position = item.getClass().getDeclaredField("position");
            position.setAccessible(true);
            return position.getInt(item);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    static void ldTap(String idName) {
        android.view.View v = ldFind(idName);
        if (v == null) throw new AssertionError("not on screen: " + idName);
        // For a TextView, including buttons, the tapped text is logged, so the run's log reads
        // like a user's session.
        System.out.println("[user] taps " + idName + (v instanceof android.widget.TextView ? " " + ((android.widget.TextView) v).getText() : ""));
        v.performClick();
        // One second of looper time lets delays posted by the click run before the next step.
        ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
        Host.idle(300);
    }

    static void ldType(String idName, String text) {
        android.widget.TextView v = ldFind(idName);
        if (v == null) throw new AssertionError("not on screen: " + idName);
        // setText notifies any TextWatchers, as typing would, though no key events are sent.
        v.setText(text);
    }

    /**
     * On a device Retrofit hands enqueue() answers to the main thread; it tells Android by the VM's name,
     * which the JVM here doesn't carry, so it is given that name while Retrofit looks.
     */
    static void retrofitAsOnAndroid() throws Exception {
        String vm = System.getProperty("java.vm.name");
        // java.vm.name is restored in finally; the swap matters only while retrofit2.Platform's
        // static initialiser runs, which Class.forName with true triggers. If Platform was already
        // initialised, the call changes nothing.
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, AppRun.class.getClassLoader());
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    /** Lets the given time pass on the main thread's clock (posted delays, countdowns), then its work run. */
    static void ldLater(long millis) {
        // Advances the looper clock by millis and runs anything due: ldLater(2500) fires a delay
        // posted for 2000 ms.
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
        Host.idle(300);
    }

    /** The channel SDK's singletons go back to null after each test too, as in a new process. */
    @After
    public void ldFreshProcess() throws Exception {
        // Emptied on every test; the static reset below runs only when channel servers ran.
        ldPages.clear();
        if (account == null) return;
        java.net.URL root = AppRun.class.getClassLoader().getResource("com/ld/sdk/LdSdkManger.class");
        // Classes can be listed only when they load from a directory; from a jar the reset is
        // skipped.
        if (root == null || !"file".equals(root.getProtocol())) return;
        // Four parents up from com/ld/sdk/LdSdkManger.class: the sdk folder, ld, com, and then the
        // classes root.
        java.nio.file.Path classes = java.nio.file.Paths.get(root.toURI()).getParent().getParent().getParent().getParent();
        for (String pkg : new String[]{"com/ld", "com/brinonex"}) {
            java.nio.file.Path dir = classes.resolve(pkg);
            if (!java.nio.file.Files.isDirectory(dir)) continue;
            try (java.util.stream.Stream<java.nio.file.Path> files = java.nio.file.Files.walk(dir)) {
                for (java.nio.file.Path f : (Iterable<java.nio.file.Path>) files.filter(x -> x.toString().endsWith(".class"))::iterator) {
                    // The relative path becomes a binary name: com/ld/sdk/A$B.class gives
                    // com.ld.sdk.A$B, so nested classes are reset too.
                    String name = classes.relativize(f).toString().replace(java.io.File.separatorChar, '.').replaceAll("\\.class$", "");
                    Class<?> c;
                    try {
                        c = Class.forName(name, false, AppRun.class.getClassLoader());
                        for (java.lang.reflect.Field field : c.getDeclaredFields()) {
                            int mod = field.getModifiers();
                            // Unlike freshProcess, fields of enum or String type are left as they
                            // are.
                            if (java.lang.reflect.Modifier.isStatic(mod) && !java.lang.reflect.Modifier.isFinal(mod) && !field.getType().isPrimitive()
                                    && !field.getType().isEnum() && field.getType() != String.class) {
                                field.setAccessible(true);
                                field.set(null, null);
                            }
                        }
                    } catch (Throwable e) {
                        // a class that can't load here has nothing to reset
                    }
                }
            }
        }
    }

    /** The app's local broadcasts (ActionBroadcast) outlive a test the same way; a new process starts with none. */
    @After
    public void freshLocalBroadcasts() throws Exception {
        // LocalBroadcastManager keeps its single instance, with the receivers registered by
        // earlier tests, in mInstance; once it is nulled, the next getInstance builds an empty
        // one.
        java.lang.reflect.Field f = androidx.localbroadcastmanager.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
        f.setAccessible(true);
        f.set(null, null);
        // the FileProvider keeps the paths of the first test's files folder, which each test has anew
        java.lang.reflect.Field paths = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((java.util.Map<?, ?>) paths.get(null)).clear();
    }
}
