/*
 * Parses a sync reply with Gson and never returns null.
 */
package com.ld.sdk.account.api.result;

import com.google.gson.Gson;

public class SyncUserInfoResult {
    /**
     * Starts at -1, so the fallback object built when parsing throws or yields null carries -1
     * rather than 0.
     */
    public int code = -1;
    public String message;

    public static SyncUserInfoResult parseJson(String json) {
        SyncUserInfoResult result = null;
        try {
            result = new Gson().fromJson(json, SyncUserInfoResult.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result != null ? result : new SyncUserInfoResult();
    }
}
