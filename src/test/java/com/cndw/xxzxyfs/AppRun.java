package com.cndw.xxzxyfs;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.cyvilin.standin.PlatformServer;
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

    @After
    public void stop() {
        if (server != null) server.stop();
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
}
