/*
 * Tracks a set of candidate API hosts, each marked usable or not, and picks a replacement when the
 * host in use has been marked down. The map is seeded from the configured host URL plus fixed
 * entries. Callers mark failing hosts with setUnableToConnect, getCurrentHost swaps to any
 * still-usable entry, and resetIpStatus marks them all usable again.
 */
package com.ld.sdk.common.http;

import com.ld.sdk.account.api.ApiConfig;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class IpMgr {

    private static final int CONNECT_ABLE = 0;
    private static final int UNABLE_CONNECT_ABLE = 1;
    private Map<String, Integer> mIpMap = new HashMap<>();
    private String mCurrentHost;
    private static IpMgr mInstance;

    public IpMgr() {
        try {
            // If the configured URL is malformed, the exception is printed and the map stays
            // empty.
            mCurrentHost = new URL(ApiConfig.getInstance().getHostUrl()).getHost();
            mIpMap.put(mCurrentHost, CONNECT_ABLE);
            mIpMap.put("user-api.example", CONNECT_ABLE);
            mIpMap.put("203.0.113.10", CONNECT_ABLE);
            mIpMap.put("203.0.113.20", CONNECT_ABLE);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    public static IpMgr getInstance() {
        if (mInstance == null) {
            synchronized (IpMgr.class) {
                if (mInstance == null) {
                    mInstance = new IpMgr();
                }
            }
        }
        return mInstance;
    }

    /**
     *  标记当前ip域名不可用
     * @param hostName 当前不可用的ip域名
     */
    public void setUnableToConnect(String hostName) {
        if (mIpMap.containsKey(hostName)) {
            mIpMap.put(hostName,UNABLE_CONNECT_ABLE);
        }
    }

    public void addIpList(Map<String, Integer> ipList){
        // Merges only while two or fewer hosts are known, such as after a failed constructor;
        // putAll overwrites existing statuses.
        if(mIpMap.size() <= 2){
            mIpMap.putAll(ipList);
        }
    }

    public String getCurrentHost(String host) {
        if (mIpMap.containsKey(host) && mIpMap.get(host) == UNABLE_CONNECT_ABLE) {
            String connectAbleHost = getConnectAbleHost();
            if (connectAbleHost != null) {
                mCurrentHost = connectAbleHost;
                return mCurrentHost;
            }
        }
        return host;
    }

    public String getConnectAbleHost() {
        // HashMap order is unspecified, so which usable host is chosen is not fixed; null means
        // none is usable.
        for (String hostName : mIpMap.keySet()) {
            if (mIpMap.get(hostName) == CONNECT_ABLE) {
                return hostName;
            }
        }
        return null;
    }

    public void resetIpStatus() {
        // Replacing the values of existing keys is not a structural change, so calling put while
        // iterating keySet does not fail.
        for (String hostName : mIpMap.keySet()) {
            mIpMap.put(hostName, CONNECT_ABLE);
        }
    }
}
