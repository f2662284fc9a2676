/*
 * Parses an update reply that carries a download URL and version numbers.
 */
package com.ld.sdk.account.api.result;

import com.google.gson.Gson;

public class LDQInfoResult {
    public int code = -1;
    public String download_url;
    public int isUpdate;
    public int version_code;

    /**
     * Never null: an empty or unreadable answer gives code -1.
     */
    public static LDQInfoResult parse(String json) {
        LDQInfoResult result = null;
        try {
            result = new Gson().fromJson(json, LDQInfoResult.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Unlike GameInfoResult, never null: a failed or empty parse gives a fresh object with
        // code -1.
        return result != null ? result : new LDQInfoResult();
    }
}
