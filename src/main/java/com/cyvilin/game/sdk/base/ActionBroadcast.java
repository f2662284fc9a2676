/*
 * Carries SDK action requests from activities through an in-process LocalBroadcastManager and
 * routes each result back to the activity that asked. create builds the single instance and
 * registers an ActionBroadcastReceiver for an action name tied to the game id. sendAction packs
 * the code, the sender's class name and the arguments into an Intent, and may remember a
 * per-activity listener. onActionResponse then finds the listener whose activity class matches the
 * recorded sender. getInstance returns null until create has run.
 */
package com.cyvilin.game.sdk.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyvilin.common.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * SDK功能执行控制核心
 */
public final class ActionBroadcast {

    private Context context;
    private int gameId;
    private ActionBroadcastReceiver broadcastReceiver;
    private String sendAction;
    /**
     * Holds one listener per Activity instance; entries for finishing or destroyed activities are
     * pruned before each add and each response.
     */
    private Map<Activity, OnActionResponseListener> listeners;

    private static ActionBroadcast instance;

    private ActionBroadcast(Context context, int gameId) {
        this.context = context;
        this.gameId = gameId;
        this.listeners = new HashMap<>();
        // Game id 7 gives "ActionCode.Argument.ActionBroadcastReceiver.sendAction-7";
        // ActionBroadcastReceiver rebuilds the same string, so both sides must keep this format.
        sendAction = String.format("%s-%s", ActionCode.Argument.ARGUMENT_KEY_SEND_ACTION_NAME, gameId);
        registerReceiver();
    }

    static ActionBroadcast create(Context context, int gameId) {
        if (instance == null) {
            // Only the first call builds the instance; later calls return it unchanged and ignore
            // their own context and gameId. The application context is kept so the singleton holds
            // no activity.
            instance = new ActionBroadcast(context.getApplicationContext(), gameId);
        }
        return instance;
    }

    public static ActionBroadcast getInstance() {
        return instance;
    }

    /**
     * 注册广播
     */
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(sendAction);
        // The null check stops the receiver from being registered a second time.
        if (broadcastReceiver == null) {
            broadcastReceiver = new ActionBroadcastReceiver(gameId);
            LocalBroadcastManager.getInstance(context).registerReceiver(broadcastReceiver, filter);
        }
    }

    /**
     * 发送动作广播
     *
     * @param actionCode ActionCode标识码，标识要执行的动作
     * @param arguments  动作执行参数
     */
    public void sendAction(Activity activity, int actionCode, Bundle arguments) {
        sendAction(activity, actionCode, arguments, null);
    }

    /**
     * 发送动作广播
     */
    public void sendAction(Activity activity, int actionCode, Bundle arguments, OnActionResponseListener listener) {
        Intent intent = new Intent(sendAction);
        intent.putExtra(ActionCode.Argument.ARGUMENT_KEY_ACTION_CODE, actionCode);
        intent.putExtra(ActionCode.Argument.ARGUMENT_KEY_BROADCAST_ACTION_SENDER, activity.getClass().getName());
        // putExtras runs after the code and sender are set, so a key of the same name in arguments
        // replaces them.
        if (arguments != null) {
            intent.putExtras(arguments);
        }
        removeStaleListeners();
        // An activity that already has a listener keeps its first one, and a later listener for it
        // is dropped.
        if (listener != null && !listeners.containsKey(activity)) {
            listeners.put(activity, listener);
        }


        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * 注销广播
     */
    void unregisterReceiver() {
        if (broadcastReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(broadcastReceiver);
        }
    }

    private void removeStaleListeners() {
        Iterator<Map.Entry<Activity, OnActionResponseListener>> iterator = listeners.entrySet().iterator();
        while (iterator.hasNext()) {
            Activity key = iterator.next().getKey();
            if (key == null || key.isFinishing() || key.isDestroyed()) {
                iterator.remove();
            }
        }
    }

    /**
     * 动作执行结果回调
     *
     * @param errorCode 错误码
     * @param args      执行结果，根据不同error code意义不同
     * @param arguments 动作传递的参数
     */
    void onActionResponse(int errorCode, Object args, Bundle arguments, boolean finish) {
        // Only bundles that ActionBroadcastReceiver marked as coming from a broadcast are
        // answered; calls without that flag do nothing.
        if (arguments != null && arguments.getBoolean(ActionCode.Argument.ARGUMENT_KEY_FROM_BROADCAST_ACTION, false)) {
            String sender = arguments.getString(ActionCode.Argument.ARGUMENT_KEY_BROADCAST_ACTION_SENDER);
            if (listeners != null) {
                removeStaleListeners();
                for (Map.Entry<Activity, OnActionResponseListener> listenerEntry : listeners.entrySet()) {
                    Activity key = listenerEntry.getKey();
                    // Matching is by class name, not by instance. If two live activities of one
                    // class registered, the first met in the HashMap's unspecified order gets the
                    // response, and the loop stops there.
                    if (sender.equals(key.getClass().getName())) {
                        Log.d("current sender==" + sender);
                        OnActionResponseListener value = listenerEntry.getValue();
                        if (value != null) {
                            value.onResponse(errorCode, args);
                        }
                        // With finish set, the matched activity is closed after its listener has
                        // run, unless it is already finishing or destroyed.
                        if (finish && key != null) {
                            if (!key.isFinishing() && !key.isDestroyed()) {
                                key.finish();
                            }
                        }
                        break;
                    }
                }
            }
        }
    }

    public interface OnActionResponseListener {
        void onResponse(int errorCode, Object args);
    }
}
