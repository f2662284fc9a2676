/*
 * Converts a JSON text to a UserInfoList with Gson, so callers get either the object or null and
 * never see a parse exception.
 */
package com.ld.sdk.account.utils;

import com.google.gson.Gson;
import com.ld.sdk.account.entry.info.UserInfoList;

public class UserInfoListParser {

    /**
     * Null for an empty or unreadable text.
     */
    public static UserInfoList parse(String json) {
        if (json == null || json.equals("")) {
            return null;
        }
        try {
            return new Gson().fromJson(json, UserInfoList.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
