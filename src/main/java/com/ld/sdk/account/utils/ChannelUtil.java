/*
 * Reads the channel marker from this app's installed APK through SpChannelUtil and trims it.
 */
package com.ld.sdk.account.utils;

import android.content.Context;

public class ChannelUtil {

    /**
     * The "channel-subchannel" text written at the end of this app's APK, or null.
     */
    public static String getChannel(Context context) {
        try {
            // getPackageCodePath is the path of this app's installed APK file.
            String channel = SpChannelUtil.readApk(context.getPackageCodePath());
            return channel == null ? null : channel.trim();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
