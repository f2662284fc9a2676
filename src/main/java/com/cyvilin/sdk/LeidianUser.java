/*
 * Declares the user calls this channel supports and sends role data and activity events to the
 * LeidianSDK singleton.
 */
package com.cyvilin.sdk;

import android.app.Activity;

import com.cyvilin.game.sdk.FSGamePlayerInfo;
import com.cyvilin.game.sdk.base.BaseUser;
import com.cyvilin.game.sdk.base.IActivityListener;

public class LeidianUser extends BaseUser {

    /**
     * Returned as is by getSupportMethods, not copied.
     */
    String supportedMethods[] = {
            "login",
            "exit",
            "logout",
            "submitExtraData"
    };

    @Override
    protected String[] getSupportMethods() {
        return supportedMethods;
    }

    @Override
    protected LeidianSDK getOwnerSDK() {
        return LeidianSDK.getInstance();
    }

    @Override
    public void submitRoleData(Activity activity, FSGamePlayerInfo gameRole) {
        getOwnerSDK().submitRoleData(activity, gameRole);
    }

    @Override
    public IActivityListener getActivityListener() {
        // Returns the same singleton as getOwnerSDK, so the SDK itself is the activity listener.
        return getOwnerSDK();
    }

}
