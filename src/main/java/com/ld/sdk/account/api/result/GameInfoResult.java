/*
 * Parses a game title and picture reply.
 */
package com.ld.sdk.account.api.result;

import com.google.gson.Gson;

public class GameInfoResult {
    /**
     * Gson runs the no-argument constructor, so a reply without code keeps -1.
     */
    public int code = -1;
    public String title;
    public String picUrl;

    /**
     * Null for an empty or unreadable answer.
     */
    public static GameInfoResult parseJson(String json) {
        try {
            // Returns null for empty input as well as for malformed JSON, so callers must check.
            return new Gson().fromJson(json, GameInfoResult.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
