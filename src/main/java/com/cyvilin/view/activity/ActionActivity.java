/*
 * Gives the SDK's activities two helpers: a resource loader bound to the activity, and a way to
 * pass an action code with its arguments to the shared action broadcast.
 */
package com.cyvilin.view.activity;

import android.app.Activity;
import android.os.Bundle;

import com.cyvilin.common.ResLoader;
import com.cyvilin.game.sdk.base.ActionBroadcast;

/**
 * Base of the SDK's own activities. It resolves resources by name and hands actions to the SDK
 * through the local action broadcast, since an activity holds no action listener of its own.
 */
public abstract class ActionActivity extends Activity {

    /**
     * Fetched through ResLoader.get on every call, because the activity keeps no loader field of
     * its own.
     */
    protected ResLoader getRes() {
        return ResLoader.get(this);
    }

    /**
     * The broadcast exists only once the SDK has been initialised; before that the action is
     * dropped.
     */
    protected void sendAction2Broadcast(int actionCode, Bundle args) {
        ActionBroadcast broadcast = ActionBroadcast.getInstance();
        if (broadcast != null) {
            broadcast.sendAction(this, actionCode, args);
        }
    }
}
