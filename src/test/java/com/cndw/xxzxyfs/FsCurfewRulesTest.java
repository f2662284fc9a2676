/*
 * Checks two things: DateTool's time-of-day window test, and AntiAddictionOperator's sign-in
 * decision for a given age against a LimitLoginData. Window bounds come from `at`, which formats
 * now plus whole hours, so each case places the current moment inside or outside a window without
 * fixing a clock time. `start` builds a fresh operator on interface proxies from `stub`, attaches
 * a live Activity and collects every callback as "success code". Repeated reports are folded into
 * one before comparison, so a case fails if two reports disagree.
 */
package com.cndw.xxzxyfs;

import android.app.Activity;

import com.cyvilin.common.DateTool;
import com.cyvilin.game.sdk.base.IPresenter;
import com.cyvilin.game.sdk.base.IUI;
import com.cyvilin.http.entity.LimitLoginData;
import com.cyvilin.manager.AntiAddictionOperator;
import com.cyvilin.utils.SDKCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The anti-addiction rules a minor's sign-in rests on: the curfew window and the daily quota. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FsCurfewRulesTest {

    private static final long HOUR = 3600_000L;

    /** Time of day at now plus the given hours, as the platform sends it. */
    private static String at(int hours) {
        // hours times HOUR is computed as a long, so offsets of many hours do not overflow int
        // before they are added to the clock.
        return DateTool.getFormatDateTime(System.currentTimeMillis() + hours * HOUR, 6);
    }

    @Test
    public void windowIncludesNowOnlyBetweenStartAndEndWrappingMidnightWhenEndIsEarlier() {
        // One hour ago to one hour ahead brackets now, so the window holds.
        assertTrue(DateTool.isEffectiveDate(at(-1), at(1)));
        // A window wholly ahead of now excludes it, as does one wholly behind.
        assertFalse(DateTool.isEffectiveDate(at(1), at(2)));
        assertFalse(DateTool.isEffectiveDate(at(-2), at(-1)));
        // end before start: the window runs over midnight
        assertTrue(DateTool.isEffectiveDate(at(-1), at(-2)));
        // A wrapped window from one hour ahead round to one hour ago covers every time except the
        // two hours around now, so now is outside.
        assertFalse(DateTool.isEffectiveDate(at(1), at(-1)));
        // An empty start bound is never in effect.
        assertFalse(DateTool.isEffectiveDate("", at(1)));
    }

    @Test
    public void minorIsStoppedInCurfewAndWhenQuotaIsSpentAdultNever() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LimitLoginData curfew = limit(at(-1), at(1), 3600);
        // Age 18 passes even inside the curfew: success with code 0.
        assertEquals("true 0", start(activity, "u1", 18, curfew));
        // Age 17 inside the same window is refused with code -8.
        assertEquals("false -8", start(activity, "u1", 17, curfew));

        LimitLoginData quota = limit(at(1), at(2), 3600);
        // Outside the curfew, with no time recorded today, a minor with a 3600-second quota is let
        // in.
        assertEquals("true 0", start(activity, "u2", 17, quota));
        String today = DateTool.getFormatDateTime(System.currentTimeMillis());
        // The key is last_online_time, the uid, an underscore and today's date; storing 3600 *
        // 1000 ms marks u3 as having used all 3600 seconds today.
        SDKCache.save(activity, "last_online_time" + "u3" + "_" + today, 3600 * 1000L);
        // A spent quota is reported as a failure with code 0, not with the curfew's -8.
        assertEquals("false 0", start(activity, "u3", 17, quota));
        // With an onlineTimeout of 0 the same recorded time does not stop u3.
        assertEquals("true 0", start(activity, "u3", 17, limit(at(1), at(2), 0)));
    }

    private static LimitLoginData limit(String start, String end, long seconds) {
        LimitLoginData data = new LimitLoginData();
        data.limitStartTime = start;
        data.limitEndTime = end;
        data.onlineTimeout = seconds;
        return data;
    }

    private static String start(Activity activity, String uid, int age, LimitLoginData data) {
        // Each call builds a new operator, so nothing carries between calls except what SDKCache
        // has stored.
        AntiAddictionOperator operator = new AntiAddictionOperator(stub(IPresenter.class), stub(IUI.class));
        operator.setActivity(activity);
        List<String> results = new ArrayList<>();
        operator.setAntiAddictionCallback((success, code, message) -> results.add(success + " " + code));
        operator.start(uid, age, null, data);
        // a spent quota is reported twice by the operator; every report must say the same
        return String.join(",", new java.util.LinkedHashSet<>(results));
    }

    /** An interface answering 7 for the game id and nothing for the rest. */
    @SuppressWarnings("unchecked")
    private static <T> T stub(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            // getGameId answers 7; every other method returns its return type's zero, false or
            // null, so calls the operator makes on the presenter or UI have no effect.
            if (m.getName().equals("getGameId")) return 7;
            Class<?> r = m.getReturnType();
            if (r == boolean.class) return false;
            if (r == int.class) return 0;
            if (r == long.class) return 0L;
            if (r == float.class) return 0f;
            if (r == double.class) return 0d;
            return null;
        });
    }
}
