/*
 * Holds domain configuration as an SDKConfigInfo, adding only the key names for the main, pay and
 * H5 domain entries.
 */
package com.cyvilin.game.sdk;

import java.util.Map;

public class SDKDomain extends SDKConfigInfo {
    protected static final String KEY_DOMAIN = "DOMAIN";
    protected static final String KEY_DOMAIN_PAY = "DOMAIN_PAY";
    protected static final String KEY_DOMAIN_H5 = "DOMAIN_H5";

    public SDKDomain() {
    }

    public SDKDomain(Map<String, String> maps) {
        super(maps);
    }
}
