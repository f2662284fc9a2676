/*
 * Parses a list reply and turns a missing or unreadable answer into a failure object.
 */
package com.ld.sdk.account.api.result;

import com.google.gson.Gson;

import java.util.List;

public class BespeakResult {
    public int code = -1;
    public String info;
    public List<String> list;

    /**
     * Never null: an empty or unreadable answer gives code -1.
     */
    public static BespeakResult parse(String json) {
        BespeakResult result = null;
        // Gson gives null for empty input and throws for malformed JSON; both end in the fallback
        // below.
        try {
            result = new Gson().fromJson(json, BespeakResult.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (result == null) {
            // The fallback keeps code -1 from the field initializer, so parse("") gives code -1
            // and info "网络异常！".
            result = new BespeakResult();
            result.info = "网络异常！";
        }
        return result;
    }
}
