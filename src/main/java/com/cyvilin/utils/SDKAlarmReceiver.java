/*
 * Receives the alarm broadcast for one game id and passes the carried alarm id to the listener, if
 * one is set.
 */
package com.cyvilin.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SDKAlarmReceiver extends BroadcastReceiver {

    private SDKAlarmManager.OnTimeOutListener timeOutListener;
    private int gameId;

    public SDKAlarmReceiver(int gameId){
        this.gameId = gameId;
    }

    public void setTimeOutListener(SDKAlarmManager.OnTimeOutListener listener){
        timeOutListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Drops any broadcast whose action does not end with this receiver's game id.
        if (intent.getAction().equals(SDKAlarmManager.ACTION_ALARM + gameId)) {
            // A broadcast without the extra reports alarm id 0.
            int alarmId = intent.getIntExtra(SDKAlarmManager.KEY_ALARM_ID, 0);
            if(timeOutListener != null){
                timeOutListener.onTimeFinish(alarmId);
            }
        }
    }
}
