/*
 * Process-wide holder of a single IPluginEvent backed by PluginEventImpl. create builds it once,
 * start returns it, and the UI and activity-listener accessors forward to the event after an
 * isInitOK check.
 */
package com.cyvilin.game.sdk.plugin;

import com.cyvilin.game.sdk.base.IActivityListener;
import com.cyvilin.game.sdk.base.IPresenter;
import com.cyvilin.game.sdk.base.IUI;

public final class PluginEventHandler {
    private static PluginEventHandler singleton;
    private IPluginEvent mEvent;

    private PluginEventHandler(IPresenter presenter) {
        this.mEvent = new PluginEventImpl(presenter);
    }

    /**
     * Only the first call's presenter is used; later calls return the existing instance and ignore
     * their argument. The class lock ensures that concurrent first calls build only one instance.
     */
    public static PluginEventHandler create(IPresenter presenter) {
        synchronized (PluginEventHandler.class) {
            if (singleton == null) {
                singleton = new PluginEventHandler(presenter);
            }
        }
        return singleton;
    }

    /**
     * Creates nothing; it returns null until create has run.
     */
    public static PluginEventHandler start() {
        return singleton;
    }

    public IPluginEvent event() {
        return mEvent;
    }

    public IUI getPluginUI() {
        if (isInitOK()) {
            return mEvent.getPluginUI();
        }
        return null;
    }

    public IActivityListener getActivityListener() {
        if (isInitOK()) {
            return mEvent.getActivityListener();
        }
        return null;
    }

    public boolean isInitOK() {
        return mEvent != null;
    }

    public void reloadUserPlugin(boolean invoke) {
        if (isInitOK()) {
            // type 1: user plugin
            mEvent.reloadPlugin(1, invoke);
        }
    }

    public String getPluginName() {
        return mEvent.getPluginName();
    }
}
