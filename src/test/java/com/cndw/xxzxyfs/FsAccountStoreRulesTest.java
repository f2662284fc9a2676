/*
 * Exercises SDKAccountDBHelper and SDKCache against a Robolectric application context. It covers
 * three things: how passwords are coded, the account table's one-row-per-name newest-first list
 * with a cap, and a per-user reminder timer kept by SDKCache. Each test builds its own data. The
 * list test reaches the helper's non-public Context constructor by reflection and feeds it rows
 * made by `account`, which pauses a few milliseconds before each build.
 */
package com.cndw.xxzxyfs;

import android.content.Context;

import com.cyvilin.game.sdk.SDKAccountDBHelper;
import com.cyvilin.game.sdk.model.AccountCache;
import com.cyvilin.utils.SDKCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** What is kept per account: the sign-in list's password coding, order and limit, the bind-phone reminder. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FsAccountStoreRulesTest {

    @Test
    public void passwordIsEncodedOnceAndDecodedBack() {
        String once = SDKAccountDBHelper.getEncodePassword("secret12");
        assertNotEquals("secret12", once);
        // Encoding a value that is already encoded gives it back unchanged, so a caller may pass
        // either form without it being coded twice.
        assertEquals(once, SDKAccountDBHelper.getEncodePassword(once));
        assertEquals("secret12", SDKAccountDBHelper.getDecodePassword(once));
        // Decoding a value that was never encoded returns it as it is.
        assertEquals("secret12", SDKAccountDBHelper.getDecodePassword("secret12"));
    }

    @Test
    public void oneRowPerNameNewestFirstOldestDroppedBeyondMax() throws Exception {
        // The constructor is reached through getDeclaredConstructor and setAccessible, so it need
        // not be public; the instance writes into this test's fresh Robolectric application.
        Constructor<SDKAccountDBHelper> c = SDKAccountDBHelper.class.getDeclaredConstructor(Context.class);
        c.setAccessible(true);
        SDKAccountDBHelper db = c.newInstance(RuntimeEnvironment.getApplication());
        db.insert(account("ann", "pass01"));
        db.insert(account("bob", "pass02"));
        db.insert(account("cid", "pass03"));
        // saving ann again with her stored (encoded) password updates her row and makes her newest
        db.insert(account("ann", db.findByName("ann").password));
        db.insert(account("dan", "pass04"));
        // Worked order: ann, bob, cid, then ann again, which moves her ahead of cid, then dan.
        // That makes four names, so the oldest, bob, is dropped and three remain, newest first.
        assertEquals(List.of("dan", "ann", "cid"), names(db.findAll()));
        // Passing true returns the decoded password, pass01, although the row now holds the
        // encoded form that was saved back.
        assertEquals("pass01", db.getPasswordByName("ann", true));
        // The last login account of the name type is the newest row, dan, and with true its
        // password comes back decoded.
        AccountCache last = db.getLastLoginAccount(AccountCache.TYPE_ACCOUNT_NAME, true);
        assertEquals("dan", last.uname);
        assertEquals("pass04", last.password);
    }

    @Test
    public void bindPhoneReminderIsDueFirstThenOncePerIntervalForEachUser() {
        Context context = RuntimeEnvironment.getApplication();
        // A user with no stored time is due at once, and that first check records the time, so an
        // immediate second check is not due.
        assertTrue(SDKCache.isOverTime(context, "ann", 24));
        assertFalse(SDKCache.isOverTime(context, "ann", 24));
        // Times are kept per user name: ann's record has no effect on bob's first check.
        assertTrue(SDKCache.isOverTime(context, "bob", 24));
        // Backdating ann's last show by 25 hours puts it past the 24-hour interval, so one check
        // is due and the next one is not.
        SDKCache.updateLastShowBindPhoneTime(context, "ann", System.currentTimeMillis() - 25 * 3600_000L);
        assertTrue(SDKCache.isOverTime(context, "ann", 24));
        assertFalse(SDKCache.isOverTime(context, "ann", 24));
    }

    private static AccountCache account(String name, String password) throws InterruptedException {
        // A 5 ms pause keeps rows built one after another apart in time, which the newest-first
        // order in the list test may rest on.
        Thread.sleep(5);
        AccountCache a = new AccountCache();
        // The uid is derived from the name, so every save of one name carries the same uid.
        a.uid = name.hashCode();
        a.uname = name;
        a.password = password;
        a.accountType = AccountCache.TYPE_ACCOUNT_NAME;
        return a;
    }

    private static List<String> names(List<AccountCache> list) {
        List<String> names = new ArrayList<>();
        for (AccountCache a : list) names.add(a.uname);
        return names;
    }
}
