/*
 * Checks UserDataBase's saved sessions on the Robolectric application context, building the store
 * through its non-public Context constructor. update adds a user or replaces that user's row, and
 * getAllSessions lists users with the latest update first. Sessions read back have isLogin false
 * even though they were stored true. deleteByUserName removes just that user.
 */
package com.cndw.xxzxyfs;

import android.content.Context;

import com.ld.sdk.account.db.UserDataBase;
import com.ld.sdk.account.entry.info.Session;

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
import static org.junit.Assert.assertNull;

/** The channel's saved sessions the account list shows: one per user, latest first, not signed in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LeidianSessionStoreRulesTest {

    @Test
    public void onePerUserLatestFirstReadBackSignedOut() throws Exception {
        Constructor<UserDataBase> c = UserDataBase.class.getDeclaredConstructor(Context.class);
        c.setAccessible(true);
        UserDataBase db = c.newInstance(RuntimeEnvironment.getApplication());
        // ann is stored twice: the second update replaces s1 with s4 and moves ann to the front.
        // o'neil's apostrophe must store, look up and delete like any other name.
        db.update(session("ann", "s1"));
        db.update(session("o'neil", "s2"));
        db.update(session("cid", "s3"));
        db.update(session("ann", "s4"));
        assertEquals(List.of("ann s4", "cid s3", "o'neil s2"), rows(db.getAllSessions()));

        Session read = db.getSessionByUserName("o'neil");
        assertEquals("s2", read.sessionId);
        assertFalse(read.isLogin);

        db.deleteByUserName("o'neil");
        assertNull(db.getSessionByUserName("o'neil"));
        assertEquals(List.of("ann s4", "cid s3"), rows(db.getAllSessions()));
    }

    private static Session session(String user, String id) throws InterruptedException {
        // Spaces the updates apart in time, so the latest-first order has a strict order to check.
        Thread.sleep(5);
        Session s = new Session();
        s.userName = user;
        s.sessionId = id;
        s.isLogin = true;
        return s;
    }

    private static List<String> rows(Session[] sessions) {
        List<String> rows = new ArrayList<>();
        // Each row reads as "user sessionId", for example "ann s4".
        for (Session s : sessions) rows.add(s.userName + " " + s.sessionId);
        return rows;
    }
}
