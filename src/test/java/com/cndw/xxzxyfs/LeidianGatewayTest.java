/*
 * Runs a full login with AppRun's ldLogin, then uses the gateway object to push messages to the
 * signed-in client and watches the screen and the log for the results. The gateway's confirmed
 * count must reach one after login. It must fall back to zero once the forced logout has run,
 * which shows the SDK closes its connection.
 */
package com.cndw.xxzxyfs;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The channel's TCP gateway: after login the SDK connects to the gateway, a pushed notice shows, logout closes it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LeidianGatewayTest extends AppRun {

    @Test
    public void pushNoticeThenForcedOffline() throws Exception {
        ldLogin();
        assertTrue("confirmed at the gateway", Host.waitFor(() -> gateway.getConfirmedCount() == 1, 10000));

        gateway.sendPushMsg("维护公告", "今晚22点停服维护", account.getBaseUrl() + "/notice.png");
        assertTrue(Host.waitFor(() -> Host.find("notice_title") != null, 5000));
        Host.shot("push-notice");
        assertEquals("今晚22点停服维护", ((TextView) Host.find("notice_desc")).getText().toString());
        Host.click("dialog_close");

        // sendOnlineEvent(0) is followed by the offline dialog titled 下线通知, and the test depends
        // on that pairing.
        gateway.sendOnlineEvent(0);
        assertTrue(Host.waitFor(() -> Host.find("title_tv") != null, 5000));
        Host.shot("offline-notice");
        assertEquals("下线通知", ((TextView) Host.find("title_tv")).getText().toString());
        // One second of delayed SDK work runs here so the logout can close the connection before
        // the count is polled.
        ldLater(1000);
        assertTrue("connection closed on logout", Host.waitFor(() -> gateway.getConfirmedCount() == 0, 5000));
        assertTrue("game told of the logout", logged("logout success"));
    }
}
