/*
 * Contract for a UI host that receives actions through sendAction, can sit under a parent
 * container, and reports its kind, visibility and class name.
 */
package com.cyvilin.game.sdk.base;

import android.app.Activity;
import android.os.Bundle;

public interface IActionContainer {
    /**
     * The button and TYPE_ constants are all negative.
     */
    int LEFT_BUTTON = -1;
    int RIGHT_BUTTON = -2;
    int TYPE_DIALOG = -10;
    int TYPE_FRAGMENT = -11;
    int TYPE_ACTIVITY = -12;
    int TYPE_POPUP = -13;

    Activity getActivity();
    void sendAction(int action, Bundle bundle);
    void setParentContainer(IActionContainer container);
    IActionContainer getParentContainer();
    void close();
    boolean isShowing();
    void notifyDataChanged(int type, Object data);
    String getContainerClass();
    int getType();
    boolean allowAccess();
}
