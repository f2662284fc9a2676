/*
 * Schedules a one-shot exact wall-clock alarm that fires a broadcast limited to this package, and
 * passes the alarm id to a listener through an SDKAlarmReceiver registered at runtime. Both the
 * broadcast action and the alarm id are built from gameId, so managers with different game ids
 * neither match nor cancel each other's alarms. Calls must come in order: registerReceiver creates
 * the receiver, setTimeOutListener then attaches the callback, and set schedules the alarm. cancel
 * rebuilds an equal PendingIntent to remove it.
 */
package com.cyvilin.utils;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.cyvilin.common.Log;

public class SDKAlarmManager {

    static final String ACTION_ALARM       = "SDKAlarmManager.action";
    static final String KEY_ALARM_ID       = "SDKAlarmManager.alarmId";
    private static final int ALARM_ID = 100001;
    private Context mContext;
    /**
     * Appended to the action string and added to ALARM_ID, so it sets both how broadcasts are
     * routed and the alarm's request code.
     */
    private int gameId;
    private SDKAlarmReceiver alarmReceiver;
    private boolean receiverRegistered;

    public interface OnTimeOutListener{
        void onTimeFinish(int alarmId);
    }


    public SDKAlarmManager(Context context, int gameId){
        mContext = context;
        this.gameId = gameId;
    }


    public void registerReceiver(Activity context){
        // Registering twice would deliver each alarm twice, so only register when not registered.
        if(!receiverRegistered) {
            if (alarmReceiver == null) {
                alarmReceiver = new SDKAlarmReceiver(gameId);
            }
            // From API 33 the export flag keeps other apps' broadcasts out of this receiver.
            if (Build.VERSION.SDK_INT >= 33) {
                context.registerReceiver(alarmReceiver, new IntentFilter(getAction()),
                        Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(alarmReceiver, new IntentFilter(getAction()));
            }
            receiverRegistered = true;
        }
    }


    public void unregisterReceiver(Activity context){
        try {
            // Throws if never registered or already unregistered; the receiver field is kept, so a
            // later registerReceiver registers it again with its listener.
            receiverRegistered = false;
            context.unregisterReceiver(alarmReceiver);
        } catch (Exception e) {

        }
    }


    public void setTimeOutListener(OnTimeOutListener timeOutListener){
        // A listener passed before registerReceiver has created the receiver is dropped, not
        // stored.
        if(alarmReceiver != null) {
            alarmReceiver.setTimeOutListener(timeOutListener);
        }
    }


    public void set(long timeOut){
        setAlarm(getId(), timeOut);
    }


    public void cancel(){
        cancelAlarm(getId());
    }


    /**
     * timeOut is an absolute epoch time in milliseconds under RTC_WAKEUP, not a delay; for
     * example, System.currentTimeMillis() + 60000 fires about a minute later.
     */
    public void setAlarm(int id, long timeOut){
        Log.d("set alarm, id==" + id );
        PendingIntent operation = getPendingIntent(id);
        AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        // Below API 19 plain set already fires on time; from API 19 set may be batched, so
        // setExact is used.
        if (Build.VERSION.SDK_INT < 19) {
            am.set(AlarmManager.RTC_WAKEUP, timeOut, operation);
        } else {
            am.setExact(AlarmManager.RTC_WAKEUP, timeOut, operation);
        }
    }


    private void setRepeatingAlarm(int id, long timeOut) {
        AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = getPendingIntent(id);
        if (Build.VERSION.SDK_INT < 19) {
            am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), timeOut,
                    pendingIntent);
        } else if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 23) {
            am.setExact(AlarmManager.RTC_WAKEUP, timeOut, pendingIntent);
        } else if (Build.VERSION.SDK_INT >= 23) {
            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, timeOut, pendingIntent);
        }
    }


    /**
     * AlarmManager matches on action, package and request code, so the rebuilt PendingIntent finds
     * the alarm that setAlarm scheduled for the same id.
     */
    public void cancelAlarm(int id) {
        Log.d("cancel alarm, id==" + id );
        try {
            PendingIntent pendingIntent = getPendingIntent(id);
            AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
            am.cancel(pendingIntent);
        } catch (Exception e) {
        }
    }


    // Broadcast carrying the alarm id, keyed by the id as request code
    private PendingIntent getPendingIntent(int id) {
        Intent intent = new Intent(getAction());
        intent.setPackage(mContext.getPackageName());
        intent.putExtra(KEY_ALARM_ID, id);
        // The same id yields the same PendingIntent, so setting it again replaces a pending alarm
        // rather than adding a second one.
        PendingIntent sender = PendingIntent.getBroadcast(mContext, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return sender;
    }


    private String getAction() {
        return ACTION_ALARM + gameId;
    }

    /**
     * For example, gameId 5 gives id 100006.
     */
    private int getId(){
        return gameId + ALARM_ID;
    }




}
