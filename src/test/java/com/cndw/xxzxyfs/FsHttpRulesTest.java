/*
 * Covers two parts of the platform client. One is BaseRequest's parameter signing, reached through
 * the Signer subclass that exposes getSignParams. The other is how DefaultCallback turns a server
 * answer into onSuccess and onCompleted calls. The sign test builds the expected MD5 itself, from
 * the key read out of the manifest meta-data. The callback test points SDKRepeater's appContext at
 * the Robolectric application, reads toasts through ShadowToast, and puts the old value back in a
 * finally block.
 */
package com.cndw.xxzxyfs;

import android.content.pm.PackageManager;

import com.cyvilin.game.sdk.FSApi;
import com.cyvilin.game.sdk.SDKRepeater;
import com.cyvilin.http.DefaultCallback;
import com.cyvilin.http.HttpResult;
import com.cyvilin.http.impl.BaseRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The platform client's request sign and the way a server answer reaches the caller. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FsHttpRulesTest {

    static class Signer extends BaseRequest {
        Signer() {
            // The request is built with null and only used for signing; nothing is sent.
            super(null);
        }

        Map<String, Object> sign(Map<String, Object> params, String... ignore) {
            return getSignParams(params, ignore);
        }
    }

    @Test
    public void signIsMd5OfKeySortedParamsWithSdkKeyLeavingIgnoredKeysOut() throws Exception {
        // the game's first call sets the domains and key the request class reads once when it loads
        FSApi.getInstance();
        // The expected sign uses the FSSDK_SDK_KEY value from the application's manifest
        // meta-data.
        String key = RuntimeEnvironment.getApplication().getPackageManager().getApplicationInfo(
                RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_META_DATA)
                .metaData.getString("FSSDK_SDK_KEY");
        Map<String, Object> params = new HashMap<>();
        params.put("game_id", 7);
        params.put("uname", "x y");
        // A null value is signed as an empty string, which is why the expected text holds
        // agent_id= with nothing after it.
        params.put("agent_id", null);
        params.put("role_name", "hero");
        Map<String, Object> signed = new Signer().sign(params, "role_name");
        // Worked case: role_name is ignored, and the other keys sorted give agent_id, game_id,
        // uname. They are joined as key=value with &, the space inside "x y" is kept, and the key
        // is appended with no separator. The whole text is hashed to lowercase hex MD5.
        assertEquals(md5("agent_id=&game_id=7&uname=x y" + key), signed.get("sign"));
        // An ignored key stays in the returned map; it is only left out of the signed text.
        assertEquals("hero", signed.get("role_name"));

        Map<String, Object> empty = new HashMap<>();
        // With no parameters no sign entry is added.
        assertFalse(new Signer().sign(empty).containsKey("sign"));
    }

    @Test
    public void answerWithErrorCodeOrNoAnswerFailsWithItsMessage() throws Exception {
        List<String> calls = new ArrayList<>();
        Object saved = appContext(RuntimeEnvironment.getApplication());
        try {
            DefaultCallback<String> callback = new DefaultCallback<String>() {
                @Override
                public void onSuccess(int httpId, HttpResult<String> value) {
                    calls.add("success " + value.data);
                }

                @Override
                public void onCompleted(int httpId, HttpResult<String> value) {
                    calls.add("completed");
                }
            };
            HttpResult<String> refused = new HttpResult<>();
            refused.code = 1001;
            refused.msg = "密码错误";
            // A non-zero code shows the answer's msg as a toast and calls only onCompleted, never
            // onSuccess.
            callback.onResult(1, refused);
            assertEquals("密码错误", ShadowToast.getTextOfLatestToast());

            // A null answer shows a fixed network-failure message and still completes.
            callback.onResult(2, null);
            assertEquals("网络连接失败，请检查网络后重试", ShadowToast.getTextOfLatestToast());

            HttpResult<String> unfilled = new HttpResult<>();
            unfilled.data = "never";
            // An answer whose code was never set is not a success: it only completes, and its data
            // never reaches onSuccess.
            callback.onResult(3, unfilled);

            HttpResult<String> ok = new HttpResult<>();
            ok.code = 0;
            ok.data = "d";
            // Code 0 calls onSuccess with the data, and then onCompleted.
            callback.onResult(4, ok);
            // Expected order: one completed for each of the three failures, then success d ahead
            // of completed for the good answer.
            assertEquals(List.of("completed", "completed", "completed", "success d", "completed"), calls);
        } finally {
            appContext(saved);
        }
    }

    private static Object appContext(Object context) throws Exception {
        // appContext is a declared field of the SDKRepeater instance, read and replaced by
        // reflection; the old value is returned so the caller can restore it.
        Field f = SDKRepeater.class.getDeclaredField("appContext");
        f.setAccessible(true);
        Object old = f.get(SDKRepeater.get());
        f.set(SDKRepeater.get(), context);
        return old;
    }

    private static String md5(String text) throws Exception {
        // BigInteger with signum 1 reads the digest as positive, and %032x pads it with leading
        // zeros to all 32 hex digits.
        byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        return String.format("%032x", new BigInteger(1, d));
    }
}
