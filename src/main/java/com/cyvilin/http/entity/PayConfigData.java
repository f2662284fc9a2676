/*
 * Payment setup: a boolean is_switch and a list of payment channels. Each PayChannel carries an
 * id, display name, icon, platform key and package name, all strings read through snake_case
 * annotations.
 */
package com.cyvilin.http.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PayConfigData implements Serializable {
    @SerializedName(value = "is_switch")
    public boolean isSwitch;
    /**
     * Gson leaves this null when pay_list is absent from the JSON.
     */
    @SerializedName(value = "pay_list")
    public List<PayChannel> payList;

    public class PayChannel implements Serializable {

        /**
         * channel_id string 渠道标识
         * channel_name string 渠道名称
         * channel_icon string 渠道小图标
         * pay_plat string 平台标识
         * package_name string 平台名称
         */
        @SerializedName(value = "channel_id")
        public String channelId;
        @SerializedName(value = "channel_name")
        public String channelName;
        @SerializedName(value = "channel_icon")
        public String channelIcon;
        @SerializedName(value = "pay_plat")
        public String payPlat;
        @SerializedName(value = "package_name")
        public String packageName;
    }
}
