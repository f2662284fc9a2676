package com.cndw.xxzxyfs;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;
import androidx.drawerlayout.widget.DrawerLayout;

import com.cyvilin.game.sdk.FSApi;
import com.cyvilin.game.sdk.InitConfig;
import com.cyvilin.game.sdk.plugin.ad.AdOptions;
import com.cyvilin.game.sdk.plugin.ad.RewardVideoAdListener;
import com.cyvilin.h5game.wk.IWebView;
import com.cyvilin.h5game.wk.view.WebViewJsInterface;
import com.cyvilin.standin.PlatformServer;
import com.cyvilin.view.activity.ControlCenterActivity;
import com.cyvilin.view.activity.CustomerServiceActivity;
import com.cyvilin.widget.TipRadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The fs variant's account centre after sign-in: float ball and menu, home, gifts, messages, customer service, notices, the personal-centre frame, anti-addiction, update, ads. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FsAccountCentreTest extends AppRun {

    /**
     * An 18-character ID that the real-name form accepts as an adult's; every test that needs an
     * allowed login passes it to login.
     */
    static final String ADULT_ID = "110101199001011234";

    /** From the start to the game's onLoginResult: the page's FSAndroidJsInterface.login(), the guest account the login dialog offers, real name with this ID. */
    static MainActivity login(AppRun run, String idCard) throws Exception {
        MainActivity main = run.init();
        bridge(main).login();
        Host.waitFor(() -> Host.find("btn_account_login_log") != null, 8000);
        Host.click("cb_register_agreement");
        Host.click("btn_account_login_log");
        Host.waitFor(() -> Host.find("et_idcard") != null, 8000);
        Host.type("et_realname", "张三");
        Host.type("et_idcard", idCard);
        Host.click("btn_fcm_confirm");
        // Either log line ends the wait: a game login for an allowed player, or the refusal for a
        // minor in curfew, so callers check which one happened; the waitFor result is not asserted
        // here, so after 8000 ms it returns regardless.
        Host.waitFor(() -> logged("/Game/cpLogin") || logged("anti false"), 8000);
        Host.idle(300);
        Host.shot("logged-in");
        return main;
    }

    /** The game page's FSAndroidJsInterface. */
    static WebViewJsInterface bridge(MainActivity main) throws Exception {
        // getWebview is looked up as a declared method of H5BaseActivity and made accessible, so
        // its visibility does not matter; invoking it on main works because MainActivity is an
        // instance of that class.
        java.lang.reflect.Method m = Class.forName("com.cyvilin.h5game.activity.H5BaseActivity").getDeclaredMethod("getWebview");
        m.setAccessible(true);
        return ((IWebView) m.invoke(main)).getWebViewJsInterface();
    }

    static void openMenu() {
        Host.click("rb_img_floatwindows");
        Host.waitFor(() -> Host.find("rg_float_radiogroup") != null, 3000);
    }

    /** Taps row `position` of a list on screen (rows that handle their own taps included). */
    static void clickRow(String listId, int position, boolean itemClick) {
        AbsListView list = Host.find(listId);
        // Lists create their rows only during layout, so the list is measured 720 wide and at most
        // 1280 high and laid out first; getChildAt indexes visible rows, so position is an adapter
        // position only while the list is scrolled to its top.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        View row = list.getChildAt(position);
        // With itemClick true the tap goes through the list's item click listener, with the
        // adapter's id for that row; with false it calls the row's own click handler, for rows
        // that consume taps themselves.
        if (itemClick) list.performItemClick(row, position, list.getAdapter().getItemId(position));
        else row.performClick();
        Host.idle(300);
    }

    /** The text views on screen showing this text, top window first. */
    static boolean shows(String text) {
        // Each window's texts are searched for the text wrapped in brackets, so a hit depends on
        // Host.texts writing each view's text between brackets.
        return Host.windows().stream().anyMatch(w -> Host.texts(w).contains("[" + text + "]"));
    }

    static Intent startedFromApp() {
        // Peeks at the next activity the application was asked to start and leaves it queued;
        // takeStarted removes it, so waits use this one and the test then takes the intent.
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    static Intent takeStarted() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static String clipboard() {
        ClipboardManager cm = (ClipboardManager) Host.app().getSystemService(Context.CLIPBOARD_SERVICE);
        // Returns null when nothing was copied; otherwise it returns the first clip item's text,
        // or the string "null" if that item holds no text.
        return cm.getPrimaryClip() == null ? null : String.valueOf(cm.getPrimaryClip().getItemAt(0).getText());
    }

    /** Float ball after login with its red dot (no phone bound), the dialog menu, home / account centre. */
    @Test
    public void floatBallMenuAndHome() throws Exception {
        login(this, ADULT_ID);
        TipRadioButton ball = Host.find("rb_img_floatwindows");
        assertNotNull("float ball on screen", ball);
        assertTrue("red dot: account without a phone", ball.isShowTip());

        openMenu();
        Host.shot("menu");
        assertEquals(server.accountNames().get(0), ((TextView) Host.find("tv_new_float_dialog_account_name")).getText().toString());
        Host.click("rbtn_float_homepage");
        Host.waitFor(() -> Host.find("tv_current_account") != null, 3000);
        Host.shot("home");
        assertEquals(server.accountNames().get(0), ((TextView) Host.find("tv_current_account")).getText().toString());
        assertEquals("已认证", ((TextView) Host.find("tv_personal_center_fcm_status")).getText().toString());
    }

    /** A finger on the float ball: down at (x0, y0), a move to (x1, y1), up there (raw screen points, as its touch listener reads them). */
    static void drag(View ball, int x0, int y0, int x1, int y1) {
        long t = android.os.SystemClock.uptimeMillis();
        // All three events share t as their down time, with the move and the up stamped 100 and
        // 200 ms later; the looper idles after each so the ball's touch listener handles one
        // before the next arrives.
        ball.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x0, y0, 0));
        Host.idle(50);
        ball.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_MOVE, x1, y1, 0));
        Host.idle(50);
        ball.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 200, android.view.MotionEvent.ACTION_UP, x1, y1, 0));
        Host.idle(100);
    }

    /** The float ball's window position on screen. */
    static android.graphics.Point ballAt(View ball) {
        // The ball sits in its own window, so its root view's layout params are
        // WindowManager.LayoutParams, whose x and y are that window's offset.
        android.view.WindowManager.LayoutParams lp = (android.view.WindowManager.LayoutParams) ball.getRootView().getLayoutParams();
        return new android.graphics.Point(lp.x, lp.y);
    }

    /** Waits (on the clock) for the ball's idle countdown to shrink it to its side icon, which a first touch only brings back. */
    static void ballShrunk() throws Exception {
        // The shrink state lives only in a private field of the SDKFloatView singleton and is read
        // by reflection; the assertion fails if the field is not set within 5000 ms.
        java.lang.reflect.Field small = com.cyvilin.view.floatView.SDKFloatView.class.getDeclaredField("mIsFloatViewSmall");
        small.setAccessible(true);
        Object ball = com.cyvilin.view.floatView.SDKFloatView.getInstance();
        assertTrue(Host.waitFor(() -> {
            try {
                return small.getBoolean(ball);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }, 5000));
        Host.idle(300);
    }

    static void restoreIfShrunk(View ball, int x, int y) throws Exception {
        java.lang.reflect.Field small = com.cyvilin.view.floatView.SDKFloatView.class.getDeclaredField("mIsFloatViewSmall");
        small.setAccessible(true);
        // A drag that starts and ends at the same point acts as the single touch that only
        // restores a shrunk ball, leaving it where it was.
        if (small.getBoolean(com.cyvilin.view.floatView.SDKFloatView.getInstance())) drag(ball, x, y, x, y);
    }

    /** The float ball follows a drag and, let go in the right half, snaps to the right edge; dragged back, to the left edge. */
    @Test
    public void floatBallDragAndSnap() throws Exception {
        MainActivity main = login(this, ADULT_ID);
        View ball = Host.find("rb_img_floatwindows");
        int width = com.cyvilin.common.ScreenUtils.getScreenRealWidth(main);
        int y = ballAt(ball).y;
        ballShrunk();
        // The ball is shrunk here, so this first drag only restores it: the position stays at the
        // left edge and the starting height y.
        drag(ball, 20, 100, 60, 160);
        assertEquals(new android.graphics.Point(0, y), ballAt(ball));
        // the idle countdown runs on real time: on a slow machine the ball may have shrunk again, and a touch brings it back
        restoreIfShrunk(ball, 20, 100);
        // Dragging from (20, 100) to (width - 40, 200) moves the ball down by 100 and lets go in
        // the right half. With width 720 the release is at x 680, so the ball snaps to x 720 minus
        // its width, at y + 100.
        drag(ball, 20, 100, width - 40, 200);
        // (within the ball's next idle countdown, so no picture between the drags)
        assertEquals("snapped to the right edge, 100 lower", new android.graphics.Point(width - ball.getWidth(), y + 100), ballAt(ball));
        restoreIfShrunk(ball, width - 20, 200);
        // Dragging from (width - 20, 200) to (40, 150) moves the ball up by 50 and lets go in the
        // left half, so it snaps to x 0 at y + 50 from its start.
        drag(ball, width - 20, 200, 40, 150);
        assertEquals("snapped to the left edge, 50 higher", new android.graphics.Point(0, y + 50), ballAt(ball));
        Host.shot("ball-left");
    }

    /** Float config guide 1: the role entering the game (data type 3) shows the ball's guide, once per account; a tap on the ball hides it. */
    @Test
    public void floatBallGuide() throws Exception {
        PlatformServer.prepare(s -> s.setFloatGuide(1));
        MainActivity main = login(this, ADULT_ID);
        // Data type 2 must not show the guide; only type 3 does.
        bridge(main).submitPlayerData("r1", "勇者", "10", "s1", "一区", 2, "");
        Host.idle(300);
        assertEquals(null, Host.find("iv_animation_guide"));
        bridge(main).submitPlayerData("r1", "勇者", "10", "s1", "一区", 3, "");
        assertTrue(Host.waitFor(() -> Host.find("iv_animation_guide") != null, 5000));
        Host.shot("float-guide");
        View guide = Host.find("iv_animation_guide");
        // The guide's window must be narrower than two ball widths, which a full-screen overlay
        // would not be.
        assertTrue("the guide stays by the ball, the game stays uncovered", guide.getRootView().getWidth() < 2 * Host.find("rb_img_floatwindows").getWidth());
        Host.click("rb_img_floatwindows");
        assertEquals(null, Host.find("iv_animation_guide"));
        // The tap on the ball also opened the menu, so the menu is closed before the third submit.
        Host.click("btn_new_float_dialog_close");
        // This is the same account with type 3 again, so the guide must stay hidden.
        bridge(main).submitPlayerData("r1", "勇者", "10", "s1", "一区", 3, "");
        Host.idle(300);
        assertEquals("shown once", null, Host.find("iv_animation_guide"));
    }

    /** A game theme that names the float menu's mode: 100 a drawer beside the ball, 102 a window of pages. */
    public static class MenuModeTheme extends com.cyvilin.theme.ThemeController {
        /**
         * The value returned from getFloatViewMenuMode; these tests use only 100 and 102.
         */
        final int mode;

        public MenuModeTheme(Context context, com.cyvilin.game.sdk.base.IPresenter presenter, int mode) {
            // No presenter is given, since the tests need only the menu mode from this theme.
            super(context, presenter);
            this.mode = mode;
        }

        @Override
        public int getFloatViewMenuMode() {
            return mode;
        }
    }

    /** The game's theme, in place before the SDK looks for one (as FsSignInTest does). */
    static void menuMode(int mode) throws Exception {
        // Writes the private static singleton field of SDKThemeFactory, so this must run before
        // init or login, while the SDK has not yet looked up a theme.
        java.lang.reflect.Field f = Class.forName("com.cyvilin.theme.SDKThemeFactory").getDeclaredField("singleton");
        f.setAccessible(true);
        f.set(null, new MenuModeTheme(Host.app(), null, mode));
    }

    /** Menu mode 100: with the ball on the right edge, the drawer opens to its left, on its row; its home entry opens the account centre. */
    @Test
    public void floatMenuDrawer() throws Exception {
        menuMode(100);
        MainActivity main = login(this, ADULT_ID);
        View ball = Host.find("rb_img_floatwindows");
        ballShrunk();
        // The first drag only restores the shrunk ball; the second puts it on the right edge, 100
        // lower, so the drawer has to open leftwards.
        drag(ball, 20, 100, 60, 160);
        drag(ball, 20, 100, com.cyvilin.common.ScreenUtils.getScreenRealWidth(main) - 40, 200);
        openMenu();
        Host.shot("menu-drawer");
        View drawer = Host.find("rg_float_radiogroup");
        android.graphics.Point at = ballAt(drawer);
        // The drawer window lies left of the ball, and its right edge ends within half a ball
        // width of the ball's x, so it reaches up to the ball.
        assertTrue("left of the ball, up to it: " + at, at.x < ballAt(ball).x && Math.abs(at.x + drawer.getRootView().getWidth() - ballAt(ball).x) <= ball.getWidth() / 2);
        // The drawer has the same y as the ball, so it opens on the ball's row.
        assertEquals(ballAt(ball).y, at.y);
        Host.click("rbtn_float_homepage");
        assertTrue(Host.waitFor(() -> Host.find("tv_current_account") != null, 3000));
        assertEquals(server.accountNames().get(0), ((TextView) Host.find("tv_current_account")).getText().toString());
    }

    /** Menu mode 102: the login fetches the customer service list first; the menu is one window of pages (home first), its tabs turn the pages. */
    @Test
    public void floatMenuPages() throws Exception {
        menuMode(102);
        login(this, ADULT_ID);
        // Mode 102 requests the customer service list during login, so that request is in the log
        // before the menu opens.
        assertTrue(logged("/Kefu/info"));
        openMenu();
        Host.idle(300);
        Host.shot("menu-pages");
        androidx.viewpager.widget.ViewPager pages = Host.find("sv_float_menu_viewpager");
        // Page 0 is home, and the customer service text must not be shown yet; the suggest tab
        // then turns to page 3, where it is shown.
        assertEquals(0, pages.getCurrentItem());
        assertEquals(server.accountNames().get(0), ((TextView) Host.find("tv_account_name")).getText().toString());
        assertFalse(shows("在线客服"));
        Host.click("rbtn_float_suggest");
        Host.idle(500);
        Host.shot("menu-pages-kefu");
        assertEquals(3, pages.getCurrentItem());
        assertTrue(shows("在线客服"));
    }

    /** Menu mode 102 with no customer service set up at the platform: the login still ends in the float ball. */
    @Test
    public void floatMenuPagesLoginWithoutCustomerService() throws Exception {
        menuMode(102);
        PlatformServer.prepare(s -> s.setKefuOpen(false));
        login(this, ADULT_ID);
        assertTrue("the float ball after the login", Host.waitFor(() -> Host.find("rb_img_floatwindows") != null, 5000));
    }

    /** Menu mode 102: the gift page lists the stand-in's gifts, a claim shows its code; the message page lists the message, opening it marks it read. */
    @Test
    public void floatMenuPagesGiftsAndMessages() throws Exception {
        menuMode(102);
        login(this, ADULT_ID);
        String uname = server.accountNames().get(0);
        openMenu();
        Host.click("rbtn_float_gift");
        assertTrue(Host.waitFor(() -> shows("每日礼包"), 5000));
        Host.shot("menu-pages-gifts");
        assertTrue(shows("新手礼包"));
        Host.click("btn_getgift");
        Host.waitFor(() -> Host.find("tv_giftcode") != null && ((TextView) Host.find("tv_giftcode")).length() > 0, 5000);
        Host.shot("menu-pages-gift-claimed");
        assertEquals(server.giftCode(uname, 1), ((TextView) Host.find("tv_giftcode")).getText().toString());
        Host.click("iv_gift_pop_close");
        Host.click("rbtn_float_msg");
        assertTrue(Host.waitFor(() -> shows("欢迎来到游戏"), 5000));
        Host.shot("menu-pages-messages");
        clickRow("lv_fragment_msg", 0, true);
        assertTrue(Host.waitFor(() -> server.isMessageRead(uname, 1), 5000));
    }

    /** Gift list, claim (code from the stand-in), copy, and the claimed tab. */
    @Test
    public void gifts() throws Exception {
        login(this, ADULT_ID);
        openMenu();
        Host.click("rbtn_float_gift");
        Host.waitFor(() -> Host.find("lv_fragment_gift") != null, 5000);
        Host.idle(300);
        Host.shot("gifts");
        assertTrue(shows("新手礼包"));
        Host.click("btn_getgift");
        Host.waitFor(() -> Host.find("tv_giftcode") != null && ((TextView) Host.find("tv_giftcode")).length() > 0, 5000);
        Host.shot("gift-claimed");
        String code = ((TextView) Host.find("tv_giftcode")).getText().toString();
        assertEquals(server.giftCode(server.accountNames().get(0), 1), code);
        Host.click("btn_getgiftcode_copy");
        // Copying must put exactly the shown code on the clipboard.
        assertEquals(code, clipboard());

        // The menu is opened again before switching to the claimed tab, which must list the
        // claimed gift but not the unclaimed daily one.
        openMenu();
        Host.click("rbtn_float_gift");
        Host.waitFor(() -> Host.find("rbtn_gift_alreadygift") != null, 5000);
        Host.click("rbtn_gift_alreadygift");
        Host.idle(300);
        Host.shot("gifts-claimed-tab");
        assertTrue(shows("新手礼包"));
        assertFalse(shows("每日礼包"));
    }

    /** The float menu's message entry (the config's menu names "mail"): its page lists the messages. */
    @Test
    public void messagesFromMenu() throws Exception {
        login(this, ADULT_ID);
        openMenu();
        Host.shot("menu-messages-entry");
        // Host.click's result is asserted, so the test fails if the menu has no message entry.
        assertTrue(Host.click("rbtn_float_msg"));
        assertTrue(Host.waitFor(() -> shows("欢迎来到游戏"), 5000));
        Host.shot("messages");
    }

    /** Customer service list from /Kefu/info; the online entry opens CustomerServiceActivity on its link. */
    @Test
    public void customerService() throws Exception {
        login(this, ADULT_ID);
        openMenu();
        Host.click("rbtn_float_suggest");
        Host.waitFor(() -> Host.find("lv_kefu") != null, 5000);
        Host.idle(300);
        Host.shot("kefu");
        assertTrue(shows("在线客服"));
        while (takeStarted() != null) ;
        // Row 2 is the online entry; it handles its own tap, so its click is called directly.
        clickRow("lv_kefu", 2, false);
        Intent intent = takeStarted();
        assertEquals(CustomerServiceActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric only records the start, so the activity is built from that intent and set up
        // by hand, then torn down at the end.
        ActivityController<CustomerServiceActivity> page = Robolectric.buildActivity(CustomerServiceActivity.class, intent).setup();
        Host.idle(500);
        Host.shot("kefu-online");
        android.webkit.WebView web = Host.find("wv_online_customer_service");
        assertTrue(Shadows.shadowOf(web).getLastLoadedUrl().startsWith(server.getBaseUrl() + "/page/kefu"));
        page.pause().stop().destroy();
    }

    /** Notices: pos 1 before login at init (NoticeDialog), pos 2 after login, and the float menu's notice strip. */
    @Test
    public void notices() throws Exception {
        // Both notices are prepared before launch, because the pos 1 notice is shown during init.
        PlatformServer.prepare(s -> {
            s.addNotice(1, "停服维护公告", "<p>今晚维护</p>", null);
            s.addNotice(2, "新服开启", "<p>新服今日开启</p>", null);
            return s;
        });
        // The test uses launch rather than init, so the notice can be seen while init is still
        // waiting; the first dialog's positive button and the granted permissions let start-up go
        // on.
        MainActivity main = launch();
        Host.waitFor(() -> Host.find("btn_dialog_positive") != null, 10000);
        Host.click("btn_dialog_positive");
        Host.answerPermissions(main, true);
        assertTrue(Host.waitFor(() -> Host.find("vp_notice_viewpager") != null, 10000));
        Host.shot("notice-before-login");
        assertTrue(shows("停服维护公告"));
        // There must be no init success yet: init is held until the notice is closed with the
        // title bar's right button.
        assertFalse("init waits for the notice", logged("init success"));
        Host.click("btn_dialog_title_bar_right");
        assertTrue(Host.waitFor(() -> logged("init success"), 10000));

        // Init has already run, so login's steps are repeated here rather than calling login,
        // which begins with init.
        bridge(main).login();
        Host.waitFor(() -> Host.find("btn_account_login_log") != null, 8000);
        Host.click("cb_register_agreement");
        Host.click("btn_account_login_log");
        Host.waitFor(() -> Host.find("et_idcard") != null, 8000);
        Host.type("et_realname", "张三");
        Host.type("et_idcard", ADULT_ID);
        Host.click("btn_fcm_confirm");
        // Once the real name is accepted, the pos 2 notice must show.
        assertTrue(Host.waitFor(() -> shows("新服开启"), 8000));
        Host.shot("notice-after-login");
        Host.click("btn_dialog_title_bar_right");
        // Closes the notice, then dismisses the tip dialog that follows it.
        Host.click("btn_tip_dialogfragment_cancel");

        // The strip's ticker animates without end; frames then wait for the clock, as on a device.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        Host.click("rb_img_floatwindows");
        // With the choreographer paused, the looper advances only 20 ms, so the menu appears
        // without running the ticker.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
        Host.shot("notice-strip");
        assertNotNull("notice strip (its ticker draws the title)", Host.find("ll_gzh_gg_layout"));
        Host.click("ll_gzh_tv_foucsed_red");
        // Gives up to ten 20 ms steps, 200 ms of clock, for the notice dialog to open from the
        // strip; the assertions below fail if it does not.
        for (int i = 0; i < 10 && Host.find("vp_notice_viewpager") == null; i++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        Host.shot("notice-from-strip");
        assertNotNull(Host.find("vp_notice_viewpager"));
        assertEquals("新服开启", ((TextView) Host.find("tv_dialog_title")).getText().toString());
    }

    /** WeChat official account from the float menu: name and copy. */
    @Test
    public void wechatAccount() throws Exception {
        PlatformServer.prepare(s -> s.setWxConfig("游戏公众号"));
        login(this, ADULT_ID);
        openMenu();
        Host.click("rbtn_float_gzh");
        Host.waitFor(() -> Host.find("tv_gzh_name") != null, 3000);
        Host.shot("wechat");
        assertEquals("游戏公众号", ((TextView) Host.find("tv_gzh_name")).getText().toString());
        Host.click("btn_gzh_copy");
        assertEquals("游戏公众号", clipboard());
    }

    /** Lets the screen run for this long, frame by frame: the clock moves on and each window is drawn (a drawer slides as it is drawn). */
    static void frames(long millis) {
        // Advances in 16 ms steps: for 500 ms that is 32 steps, the last starting at 496, so the
        // clock moves 512 ms in all.
        for (long t = 0; t < millis; t += 16) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            // Drawing every window after each step lets animations that advance only when drawn,
            // like the drawer, move on.
            Host.windows().forEach(Host::draw);
        }
    }

    /** The app with manifest meta-data FSSDK_GAME_TYPE 2 (the personal-centre frame), set before the app starts. */
    public static class FrameTypeApp extends com.cyvilin.game.sdk.FSGameApplication {
        @Override
        public void attachBaseContext(Context base) {
            // The meta-data goes into the package info Robolectric holds before
            // super.attachBaseContext, so the SDK sees type 2 as the application starts; this
            // needs the manifest's metaData bundle to exist.
            Shadows.shadowOf(base.getPackageManager()).getInternalMutablePackageInfo(base.getPackageName())
                    .applicationInfo.metaData.putInt("FSSDK_GAME_TYPE", 2);
            super.attachBaseContext(base);
        }
    }

    /** Game type 2, from the start: the guest login opens the frame on its real-name view (608). */
    ActivityController<ControlCenterActivity> frameLogin() throws Exception {
        MainActivity main = init();
        bridge(main).login();
        Host.waitFor(() -> Host.find("btn_account_login_log") != null, 8000);
        Host.click("cb_register_agreement");
        while (takeStarted() != null) ;
        Host.click("btn_account_login_log");
        Host.waitFor(() -> startedFromApp() != null, 8000);
        // The frame is built from that intent by hand and returned, so the caller can finish and
        // destroy it.
        ActivityController<ControlCenterActivity> fcm = Robolectric.buildActivity(ControlCenterActivity.class, takeStarted()).setup();
        Host.idle(500);
        return fcm;
    }

    /** The frame's real-name view accepts an adult: the game login follows; its tip is dismissed. */
    void frameRealName() {
        Host.type("et_realname", "张三");
        Host.type("et_idcard", ADULT_ID);
        Host.click("btn_fcm_confirm");
        // Fails unless the game login is logged within 8000 ms, then dismisses the tip dialog that
        // follows.
        assertTrue(Host.waitFor(() -> logged("/Game/cpLogin"), 8000));
        Host.click("btn_tip_dialogfragment_cancel");
    }

    /** A float menu entry opens the frame (600). */
    static void frameFromMenu(String entry) {
        openMenu();
        Host.click(entry);
        Host.waitFor(() -> startedFromApp() != null, 3000);
        // The controller is not kept, so this frame stays alive for the rest of the test.
        Robolectric.buildActivity(ControlCenterActivity.class, takeStarted()).setup();
        Host.idle(1000);
    }

    /** Game type 2: the float menu's service entry opens the frame on 客服 with the SDK's list; the QQ row copies its number. */
    @Test
    @Config(application = FrameTypeApp.class)
    public void frameCustomerService() throws Exception {
        ActivityController<ControlCenterActivity> fcm = frameLogin();
        frameRealName();
        // The title bar's right button finishes the frame, as personalCentreFrameAndMessages
        // asserts, before the controller tears it down.
        Host.click("iv_title_bar_button_right");
        fcm.pause().stop().destroy();
        frameFromMenu("rbtn_float_suggest");
        Host.shot("frame-kefu");
        assertTrue(shows("在线客服"));
        clickRow("lv_kefu", 0, false);
        assertEquals("800012345", clipboard());
    }

    /** Game type 2: real name in the frame (608) at login, an empty name refused, then accepted; the frame's drawer opens; from the float menu the frame (600) with its drawer; messages: list, detail, marked read. */
    @Test
    @Config(application = FrameTypeApp.class)
    public void personalCentreFrameAndMessages() throws Exception {
        ActivityController<ControlCenterActivity> fcm = frameLogin();
        Host.shot("frame-608");
        // Tapped with both fields empty, the form must refuse with the empty-name toast before
        // frameRealName fills it in.
        Host.click("btn_fcm_confirm");
        assertEquals("名字不能为空", ShadowToast.getTextOfLatestToast());
        frameRealName();
        Host.click("iv_title_bar_button_list");
        // The drawer slides only as it is drawn, so 500 ms of drawn frames let it open fully.
        frames(500);
        assertTrue(((DrawerLayout) Host.find("main_drawer_layout")).isDrawerOpen(Gravity.LEFT));
        Host.click("iv_title_bar_button_right");
        // The right title button must finish the frame; the controller then destroys it so the
        // next frame starts alone.
        assertTrue(fcm.get().isFinishing());
        fcm.pause().stop().destroy();

        frameFromMenu("rbtn_float_homepage");
        Host.shot("frame-600");
        assertTrue(shows("切换账号"));
        Host.click("iv_title_bar_button_list");
        Host.idle(300);
        Host.shot("frame-drawer");
        assertTrue(Host.click("rb_personcenter_msg"));
        Host.idle(500);
        Host.shot("frame-messages");
        assertTrue(shows("欢迎来到游戏"));
        String uname = server.accountNames().get(0);
        // The message is unread before it is opened, so the read flag checked below is caused by
        // the tap on row 0.
        assertFalse(server.isMessageRead(uname, 1));
        clickRow("lv_fragment_msg", 0, true);
        Host.waitFor(() -> server.isMessageRead(uname, 1), 5000);
        Host.shot("frame-message-detail");
        assertTrue(server.isMessageRead(uname, 1));
    }

    /** A minor in the curfew window: login refused with the curfew tip, no game login. */
    @Test
    public void antiAddictionCurfew() throws Exception {
        PlatformServer.prepare(s -> {
            // A window from 00:00 to 23:59 covers almost the whole day, so the moment the test
            // runs falls inside it.
            s.setLoginLimit("00:00", "23:59", 3600);
            return s;
        });
        login(this, minorId());
        // The tip must match curfewTip, built from the same start and end.
        assertTrue(Host.waitFor(() -> shows(curfewTip("00:00", "23:59")), 5000));
        Host.shot("curfew");
        // login returns on either log line; here it must be the refusal, not the game login.
        assertFalse(logged("/Game/cpLogin"));
        assertTrue(logged("anti false"));
    }

    /** A minor outside the curfew: allowed; when the daily quota's alarm fires, the tip shows and the account is logged out. */
    @Test
    public void antiAddictionQuota() throws Exception {
        java.time.LocalTime now = java.time.LocalTime.now();
        // The window starts two hours from now and ends three hours from now, so now is outside
        // it. LocalTime.toString always begins with HH:mm, so five characters suffice: at 14:37:12
        // the window is 16:37 to 17:37.
        String start = now.plusHours(2).withSecond(0).toString().substring(0, 5);
        String end = now.plusHours(3).withSecond(0).toString().substring(0, 5);
        PlatformServer.prepare(s -> {
            s.setLoginLimit(start, end, 60);
            return s;
        });
        login(this, minorId());
        assertTrue(logged("/Game/cpLogin"));
        android.app.AlarmManager alarms = (android.app.AlarmManager) Host.app().getSystemService(Context.ALARM_SERVICE);
        org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm quota = null;
        // The earliest scheduled alarm is taken as the quota alarm; if none is scheduled, quota
        // stays null and the next assertion fails.
        for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm a : Shadows.shadowOf(alarms).getScheduledAlarms()) {
            if (quota == null || a.getTriggerAtMs() < quota.getTriggerAtMs()) quota = a;
        }
        assertNotNull("quota alarm set", quota);
        // Fires the alarm's PendingIntent at once instead of waiting on the clock.
        quota.operation.send();
        assertTrue(Host.waitFor(() -> shows("您今日的游戏时长已用完"), 5000));
        Host.shot("quota-over");
        assertTrue(Host.waitFor(() -> logged("/User/logout"), 5000));
    }

    static String minorId() {
        // Built from 11010120, the current year minus 2010, and a fixed tail, so the birth year is
        // ten years before now and the holder is a minor. The year part has two digits only while
        // the current year is between 2020 and 2109.
        return "11010120" + (java.time.LocalDate.now().getYear() - 2000 - 10) + "0101123X";
    }

    static String curfewTip(String start, String end) {
        // Must equal the app's curfew text exactly, since shows compares whole bracketed texts.
        return "根据防沉迷规定，每日" + start + "至次日" + end + "不向未成年人提供游戏服务";
    }

    /** Forced update from /Game/init: the dialog, then the APK download from the stand-in with its progress; init stops. */
    @Test
    public void versionUpdate() throws Exception {
        PlatformServer.prepare(s -> s.setUpdate(3, "发现新版本，请更新后进入游戏"));
        MainActivity main = launch();
        Host.waitFor(() -> Host.find("btn_dialog_positive") != null, 10000);
        Host.click("btn_dialog_positive");
        Host.answerPermissions(main, true);
        assertTrue(Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 10000));
        Host.shot("update");
        assertTrue(shows("发现新版本，请更新后进入游戏"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle(500);
        Host.shot("update-download");
        android.app.DownloadManager dm = (android.app.DownloadManager) Host.app().getSystemService(Context.DOWNLOAD_SERVICE);
        // There must be exactly one download request; its id is not known, so ids 0 to 2 are
        // probed for it.
        assertEquals(1, Shadows.shadowOf(dm).getRequestCount());
        android.app.DownloadManager.Request request = null;
        for (long id = 0; id <= 2 && request == null; id++) request = Shadows.shadowOf(dm).getRequest(id);
        assertEquals(server.getBaseUrl() + "/download/game.apk", Shadows.shadowOf(request).getUri().toString());
        assertNotNull("progress", Host.find("pb_version_update"));
        // Init must not finish while the forced update is pending.
        assertFalse(logged("init success"));
    }

    /** Optional update from /Game/init, its dialog closed with the back key: init goes on as after its cancel button. */
    @Test
    public void optionalUpdateClosedByBackInitGoesOn() throws Exception {
        PlatformServer.prepare(s -> s.setUpdate(1, "发现新版本"));
        MainActivity main = launch();
        Host.waitFor(() -> Host.find("btn_dialog_positive") != null, 10000);
        Host.click("btn_dialog_positive");
        Host.answerPermissions(main, true);
        assertTrue(Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 10000));
        // Presses back on the dialog itself, as the device's back key would; init must then report
        // success.
        ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
        assertTrue(Host.waitFor(() -> logged("init success"), 10000));
    }

    /** FSApi.showAd: the ad plugin stand-in shows its placeholder and reports shown, reward and closed to the game's listener. */
    @Test
    public void adPlaceholder() throws Exception {
        MainActivity main = login(this, ADULT_ID);
        List<String> events = new ArrayList<>();
        // The ad app id and key go into the init config before showAd; the listener records each
        // callback as one entry in events.
        FSApi.getInstance().setInitConfig(new InitConfig.Builder(main).setAdAppId("app").setAdAppKey("key").build());
        FSApi.getInstance().showAd(main, 0, new AdOptions.Builder("reward_1").build(), new RewardVideoAdListener() {
            public void onAdReward(String p) { events.add("reward " + p); }
            public void onAdLoadFailed(String e) { events.add("failed"); }
            public void onAdLoaded() { events.add("loaded"); }
            public void onAdShow(String p) { events.add("show " + p); }
            public void onAdShowFailed(String p, String e) { events.add("show failed"); }
            public void onAdClicked(String p) { events.add("clicked"); }
            public void onVideoPlayStart(String p) { events.add("play"); }
            public void onVideoPlayEnd(String p) { events.add("end"); }
            public void onVideoPlayFailed(String p, String e) { events.add("play failed"); }
            public void onAdClose(String p) { events.add("close " + p); }
            public void onDeeplinkCallback(boolean ok, String url) { }
        });
        Host.idle(300);
        Host.shot("ad");
        // The placeholder must first report that it was shown, with the placement name.
        assertTrue(events.contains("show reward_1"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle(200);
        System.out.println("[game] ad events " + events);
        // Pressing the placeholder dialog's positive button must end with reward and then close as
        // the last two events.
        assertEquals(List.of("reward reward_1", "close reward_1"), events.subList(events.size() - 2, events.size()));
    }
}
