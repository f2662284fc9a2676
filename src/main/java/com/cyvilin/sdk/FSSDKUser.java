/*
 * User module that forwards login, logout and exit to the FSSDK singleton and reports which method
 * names it supports.
 */
package com.cyvilin.sdk;

import android.app.Activity;

import com.cyvilin.common.Log;
import com.cyvilin.game.sdk.base.BaseUser;
import com.cyvilin.game.sdk.base.IActivityListener;
import com.cyvilin.game.sdk.base.ISDK;

public class FSSDKUser extends BaseUser {
    /**
     * Returned as is by getSupportMethods, so editing this array changes the reported method list.
     */
    String supportedMethods[] = new String[]{"login", "exit", "logout", "submitExtraData"};


    @Override
    public IActivityListener getActivityListener() {
        // The same FSSDK singleton also serves as the activity listener.
        return FSSDK.getInstance();
    }

    @Override
    public void login(Activity context) {
        FSSDKUser.this.getOwnerSDK().login(context);
        Log.d("SDKUser: login");
    }


    @Override
    public void logout(Activity context) {
        FSSDKUser.this.getOwnerSDK().logout(context);
    }

    @Override
    public void exit(Activity context) {
        FSSDKUser.this.getOwnerSDK().exit(context);
    }

    @Override
    protected String[] getSupportMethods() {
        return supportedMethods;
    }

    @Override
    protected ISDK getOwnerSDK() {
        return FSSDK.getInstance();
    }

    @Override
    public boolean supportOverridePlugin() {
        return false;
    }
}
