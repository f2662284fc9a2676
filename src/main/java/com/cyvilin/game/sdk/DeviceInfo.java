/*
 * Holds the device identifiers the SDK knows of. Code in the same package sets the package-private
 * fields directly, while initDefault fills only androidId. getDeviceId returns the first non-empty
 * value in the order imei, oaid, androidId, then a generated pseudo ID. The getters map null to
 * "".
 */
package com.cyvilin.game.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.cyvilin.common.Log;
import com.cyvilin.utils.Utils;

public class DeviceInfo {
    String imei;
    String oaid;
    String androidId;
    String lastDeviceId;
    private Context context;

    DeviceInfo(Context context) {
        this.context = context;
    }

    public void initDefault() {
        androidId = Utils.getAndroidId(context);
    }

    public String getDeviceId() {
        if (!TextUtils.isEmpty(imei)) {
            return imei;
        }
        if (!TextUtils.isEmpty(oaid)) {
            return oaid;
        }
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        return Utils.getUniquePsuedoID();
    }

    public String getAndroidId() {
        return androidId == null ? "" : androidId;
    }

    public String getImei() {
        return imei == null ? "" : imei;
    }

    public String getOaid() {
        return oaid == null ? "" : oaid;
    }

    public String getLastDeviceId() {
        return lastDeviceId == null ? "" : lastDeviceId;
    }

    /**
     * Saves whichever identifier getDeviceId picks now, so getLastDeviceId later reports it even
     * if the fields change.
     */
    public void resetDevice() {
        lastDeviceId = getDeviceId();
        Log.d("reset device");
    }
}
