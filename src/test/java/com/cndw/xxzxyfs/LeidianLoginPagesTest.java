/*
 * Opens the channel's login window through the game page's login call and walks the side pages
 * reachable from it, checking what each page loads and where its back button leads. shownPage is
 * the shared reader: it runs delayed work, then joins the title text and the WebView's last loaded
 * URL, so tests can match both with startsWith. The consent test clicks a link span inside the
 * channel's consent text and then lets init finish. The decline and find-password tests check that
 * no game login is made and no SMS code is sent.
 */
package com.cndw.xxzxyfs;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The leidian login window's side pages: the user agreement, privacy policy and web pages, the agreement
 * consent page, customer service and the find-password page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LeidianLoginPagesTest extends AppRun {

    /**
     * Added to account's init values as feedbackUrl, so the customer-service test can compare the
     * address the opened intent carries with this value.
     */
    static final String FEEDBACK_URL = "https://kefu.example.org/chat";

    @Override
    void startChannelServers() throws Exception {
        // super starts the base servers first. Then feedbackUrl is added to the init values
        // account serves.
        super.startChannelServers();
        account.setInitValue("feedbackUrl", FEEDBACK_URL);
    }

    /** The channel's login window of the game page's login call. */
    Activity loginWindow() throws Exception {
        // init brings the SDK up. ldJs then makes the login call as the game page would, and
        // ldPage returns the activity that call started.
        MainActivity main = init();
        ldJs(main, "login");
        Activity login = ldPage(main);
        assertNotNull("LoginActivity started", login);
        return login;
    }

    /** The title and the address of the agreement/web page on screen, after its 20 ms delayed load. */
    static String shownPage() {
        // The page loads its URL after a 20 ms delay, so 100 ms of delayed work is run before the
        // WebView is read.
        ldLater(100);
        WebView web = ldFind("account_content_agreement");
        assertNotNull("the web page", web);
        TextView title = ldFind("title_tv");
        // With no title view the prefix is empty, so the result still ends with a space followed
        // by the URL.
        return (title == null ? "" : title.getText()) + " " + shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void agreementAndPrivacyPagesFromTheLoginView() throws Exception {
        loginWindow();
        ldTap("show_agreement");
        String page = shownPage();
        Host.shot("ld-user-agreement");
        // Matching the title followed by http checks the page title and that a web address was
        // loaded, without tying the test to a host.
        assertTrue(page, page.startsWith("用户协议 http"));
        ldTap("back_img");
        assertNotNull("back on the login view", ldFind("login_account_login"));
        ldTap("privacy_policy");
        page = shownPage();
        Host.shot("ld-privacy-policy");
        assertTrue(page, page.startsWith("隐私政策 http"));
        ldTap("back_img");
        assertNotNull("back on the login view", ldFind("login_account_login"));
    }

    @Test
    public void agreementPageLinksThenDecline() throws Exception {
        loginWindow();
        // The login view fills in a username by itself. Waiting for it ensures the login tap below
        // is refused only for the unticked agreement box.
        assertTrue(Host.waitFor(() -> ((TextView) ldFind("login_account_username")).length() > 0, 5000));
        ldType("login_account_password", "pass1234");
        // With the agreement box unticked, the login tap opens the agreement page instead of
        // signing in.
        ldTap("login_account_login");
        assertNotNull("the agreement page", ldFind("agreement_agree_btn"));
        ldTap("privacy_policy");
        assertTrue(shownPage().startsWith("隐私政策"));
        ldTap("back_img");
        assertNotNull("back on the agreement page", ldFind("agreement_back_btn"));
        Host.shot("ld-agreement-page");
        // Declining returns to the login view, leaves the box unticked, and no game login is
        // recorded.
        ldTap("agreement_back_btn");
        assertNotNull("back on the login view", ldFind("login_account_login"));
        assertFalse("the box stays unticked", ((CheckBox) ldFind("register_accept_agreement")).isChecked());
        assertEquals(0, LeidianLoginTest.gameLogins());
    }

    @Test
    public void sharingListLinkOfTheChannelConsentOpensItsWebPage() throws Exception {
        MainActivity main = launch();
        // A first dialog is confirmed only if it shows within ten seconds, so the test goes on
        // whether it appears or not.
        if (Host.waitFor(() -> Host.find("btn_dialog_positive") != null, 10000)) Host.click("btn_dialog_positive");
        Host.idle(200);
        Host.answerPermissions(main, true);
        assertTrue("the channel's consent", Host.waitFor(() -> Host.find("confirm_btn") != null, 15000));
        TextView content = Host.find("content_view");
        Spanned text = (Spanned) content.getText();
        // The link is found by its text in the consent body, and the ClickableSpan over its first
        // character is clicked the way a tap would fire it.
        int at = text.toString().indexOf("【第三方信息共享清单】");
        System.out.println("[user] taps 【第三方信息共享清单】");
        text.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(content);
        Activity page = ldPage(main);
        assertNotNull("the web page window", page);
        String shown = shownPage();
        Host.shot("ld-sharing-list");
        // shownPage joins title and URL with a space, so the text after the last space is the URL.
        String url = shown.substring(shown.lastIndexOf(' ') + 1);
        assertTrue(shown, url.endsWith("/page/privacy"));
        // A real HTTP request checks that the loaded address answers with status 200.
        assertEquals("the page answers", 200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
        ldTap("back_img");
        // On this standalone web window, back finishes the activity instead of returning to
        // another page.
        assertTrue("the window closes", page.isFinishing());
        ldSweep();
        // The permissions notice appears only after the consent is confirmed. Init then completes
        // with code 0 once two seconds of delayed work have run.
        Host.click("confirm_btn");
        View notice = Host.find("permissions_layout");
        assertTrue("the permissions notice", notice != null && notice.isShown());
        Host.shot("ld-permissions-notice");
        ldLater(2000);
        assertTrue(Host.waitFor(() -> logged("初始化返回--code: 0"), 15000));
    }

    @Test
    public void contactServiceFromTheLoginView() throws Exception {
        Activity login = loginWindow();
        ldTap("contact_service_view");
        // The service link opens an ACTION_VIEW intent outside the SDK, and the shadow's record of
        // started activities is read instead of launching it.
        Intent open = shadowOf(login).getNextStartedActivity();
        assertNotNull("customer service opened", open);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(FEEDBACK_URL, open.getDataString());
    }

    @Test
    public void findPasswordPageWithAPhoneNoAccountHasThenBack() throws Exception {
        MainActivity main = init();
        // This jumpPage call opens the find-password page directly from the SDK manager.
        com.ld.sdk.LdSdkManger.getInstance().jumpPage(main, "", 24);
        assertNotNull(ldPage(main));
        Host.shot("ld-find-password");
        ldType("register_phone_number", "13800138099");
        ldTap("find_account_password_get_code");
        // A phone number with no account is refused before any code is sent, and the empty SMS
        // record for that number confirms it.
        assertTrue(Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 5000));
        assertEquals("该手机号未绑定账号", LeidianLoginTest.toast());
        assertNull(account.getLastSmsCode("13800138099"));
        ldType("register_account_password", "newpass88");
        ldType("register_phone_code", "123456");
        // The toast is reset so the wait below sees the new refusal, not the toast left over from
        // asking for a code.
        ShadowToast.reset();
        ldTap("forget_phone_password");
        assertTrue(Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 5000));
        assertEquals("该手机号未绑定账号", LeidianLoginTest.toast());
        assertNotNull("still on the find-password page", ldFind("forget_phone_password"));
        // back_login closes the find-password page and shows the login view.
        ldTap("back_login");
        assertNull(ldFind("forget_phone_password"));
        assertNotNull("the login view", ldFind("login_account_login"));
    }
}
