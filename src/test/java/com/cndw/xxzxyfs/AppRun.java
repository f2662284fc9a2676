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
        if (address == null || !sdk.containsKey("APP_SECRET_ID")) return;
        pay = new PayServer();
        account = new AccountServer(sdk.getProperty("APP_SECRET_ID")).setPayments(pay.handler())
                .start(Integer.parseInt(address.replaceAll(".*:", "")));
        gateway = new GatewayServer(account::isGatewayToken);
        account.setGateway("127.0.0.1", gateway.start(0));
    }

    /** Starts the stand-in with the SDK key of the manifest, then the app from its launcher. */
    MainActivity launch() throws Exception {
        ShadowLog.stream = System.out;
        ApplicationInfo info = Host.app().getPackageManager()
                .getApplicationInfo(Host.app().getPackageName(), PackageManager.GET_META_DATA);
        java.util.Properties domains = new java.util.Properties();
        domains.load(Host.app().getAssets().open("fs_domain_config.properties"));
        int port = Integer.parseInt(domains.getProperty("DOMAIN").replaceAll(".*:", ""));
        server = new PlatformServer().start(port, info.metaData.getString("FSSDK_SDK_KEY"));
        startChannelServers();

        reportPlugins();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Host.shot("splash");
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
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
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(name|listener)=\"([\\w.]+)\"").matcher(xml);
        while (m.find()) {
            boolean present;
            try {
                Class.forName(m.group(2));
                present = true;
            } catch (ClassNotFoundException e) {
                present = false;
            }
            System.out.println("[start] plugin " + m.group(2) + (present ? " is in the build" : " is NOT in the build yet (see pom.xml excludes)"));
        }
    }

    static boolean logged(String text) {
        return ShadowLog.getLogs().stream().anyMatch(l -> l.msg != null && l.msg.contains(text));
    }

    /** Launches the app and goes through the first-run consent and permission, up to the game's onInitResult. */
    MainActivity init() throws Exception {
        MainActivity main = launch();
        if (Host.waitFor(() -> Host.find("btn_dialog_positive") != null || logged("init success") || logged("init fail"), 10000)) {
            Host.shot("privacy");
            Host.click("btn_dialog_positive");
        }
        Host.idle(200);
        Host.answerPermissions(main, true);
        Host.waitFor(() -> logged("init success") || logged("init fail"), 15000);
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
}
