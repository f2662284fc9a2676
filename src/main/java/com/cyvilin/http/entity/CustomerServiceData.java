/*
 * Holds a display name, a nickname from kefu_nickname, and a kefu_config list of entries, each
 * with plat, name and link strings.
 */
package com.cyvilin.http.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CustomerServiceData {
    public String name;
    @SerializedName("kefu_nickname")
    public String nickname;
    @SerializedName("kefu_config")
    public List<Config> config;


    public class Config implements Serializable {
        public String plat;
        public String name;
        public String link;
    }
}
