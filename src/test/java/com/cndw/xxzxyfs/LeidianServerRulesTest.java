/*
 * Checks ApiConfig.redirect against the server system property. When set, it swaps scheme, host
 * and port for the setting's and keeps path and query. When cleared, it returns the address
 * unchanged, and null stays null.
 */
package com.cndw.xxzxyfs;

import com.ld.sdk.account.api.ApiConfig;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Every channel address goes through ApiConfig.redirect: the server setting swaps the host only. */
public class LeidianServerRulesTest {

    @Test
    public void serverSettingSwapsSchemeHostAndPortKeepingPathAndUnsetLeavesUrl() {
        // The old value is restored in finally so later tests in the same JVM see the property as
        // before.
        String saved = System.getProperty(ApiConfig.SERVER_PROPERTY);
        try {
            System.setProperty(ApiConfig.SERVER_PROPERTY, "http://127.0.0.1:9/");
            assertEquals("http://127.0.0.1:9/api/login?x=1", ApiConfig.redirect("https://a.example.com:8443/api/login?x=1"));
            // An address with no path takes the setting's trailing slash.
            assertEquals("http://127.0.0.1:9/", ApiConfig.redirect("https://a.example.com"));
            assertEquals(null, ApiConfig.redirect(null));
            System.clearProperty(ApiConfig.SERVER_PROPERTY);
            assertEquals("https://a.example.com/api", ApiConfig.redirect("https://a.example.com/api"));
        } finally {
            if (saved == null) System.clearProperty(ApiConfig.SERVER_PROPERTY);
            else System.setProperty(ApiConfig.SERVER_PROPERTY, saved);
        }
    }
}
