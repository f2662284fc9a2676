/*
 * Holds named action listeners in one process-wide instance and fans each action out to all of
 * them.
 */
package com.cyvilin.game.sdk.base;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

final class ActionListenerSet implements IActionListener {

    private String listenerName;
    private Map<String, IActionListener> actionListeners;

    private static ActionListenerSet actionListenerSet;

    private ActionListenerSet() {
        actionListeners = new HashMap<>();
    }

    static ActionListenerSet get() {
        // Creation is synchronized, so concurrent first calls share one instance.
        synchronized (ActionListenerSet.class) {
            if (actionListenerSet == null) {
                actionListenerSet = new ActionListenerSet();
            }
        }
        return actionListenerSet;
    }

    /**
     * 添加动作监听者
     *
     * @param listenerName 监听者名称
     * @param listener     监听回调监听器
     */
    void addActionListener(String listenerName, IActionListener listener) {
        // The first listener under a name wins; adding the same name again changes nothing,
        // including listenerName.
        if (!actionListeners.containsKey(listenerName)) {
            actionListeners.put(listenerName, listener);
            this.listenerName = listenerName;
        }
    }

    @Override
    public void handleAction(int actionCode, IActionContainer container, Bundle argument) {
        if (actionListeners == null || actionListeners.size() <= 0) {
            return;
        }
        // Each non-null listener gets every action, in HashMap order, which is unspecified.
        for (Map.Entry<String, IActionListener> listenerEntry : actionListeners.entrySet()) {
            if (listenerEntry.getValue() != null) {
                listenerEntry.getValue().handleAction(actionCode, container, argument);
            }
        }
    }
}
