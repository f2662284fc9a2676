/*
 * Startup reply: an int switch_login value and an update_info block. That block holds a tip, a
 * type, the download link from game_url, an SDK version, and the game's id and name.
 */
package com.cyvilin.http.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InitData implements Serializable {
    @SerializedName(value = "switch_login")
    public int switchLogin;

    @SerializedName(value = "update_info")
    public UpdateGameVersionInfo updateInfo;

    public class UpdateGameVersionInfo implements Serializable {
        public String tip;
        public int type;
        @SerializedName(value = "game_url")
        public String downloadUrl;
        @SerializedName(value = "sdk_version")
        public String sdkVersion;
        @SerializedName(value = "game_id")
        public int gameId;
        @SerializedName(value = "game_name")
        public String gameName;
    }
}
