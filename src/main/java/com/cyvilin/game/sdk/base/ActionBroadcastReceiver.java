/*
 * Receives the action broadcasts that ActionBroadcast sends and hands each one to the shared
 * ActionListenerSet, with no container.
 */
package com.cyvilin.game.sdk.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

class ActionBroadcastReceiver extends BroadcastReceiver {

    private int gameId;

    private IActionListener actionListener;

    ActionBroadcastReceiver(int gameId) {
        actionListener = ActionListenerSet.get();
        this.gameId = gameId;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Rebuilds the name that ActionBroadcast registered, so only actions for this receiver's
        // game id pass.
        String sendActionName = String.format("%s-%s", ActionCode.Argument.ARGUMENT_KEY_SEND_ACTION_NAME, gameId);
        if (intent.getAction().equals(sendActionName)) {
            // A missing code reads as 0, which matches no ActionCode constant.
            int actionCode = intent.getIntExtra(ActionCode.Argument.ARGUMENT_KEY_ACTION_CODE, 0);
            Bundle arguments = intent.getExtras();
            // The flag and sender written into the extras are what
            // ActionBroadcast.onActionResponse checks to route the result back.
            arguments.putBoolean(ActionCode.Argument.ARGUMENT_KEY_FROM_BROADCAST_ACTION, true);
            arguments.putString(ActionCode.Argument.ARGUMENT_KEY_BROADCAST_ACTION_SENDER, intent.getStringExtra(ActionCode.Argument.ARGUMENT_KEY_BROADCAST_ACTION_SENDER));
            if (actionListener != null) {
                actionListener.handleAction(actionCode, null, arguments);
            }
        }
    }
}
