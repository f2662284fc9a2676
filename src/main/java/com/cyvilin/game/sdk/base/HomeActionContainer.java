/*
 * Container that can show or hide the real-name and phone-binding views.
 */
package com.cyvilin.game.sdk.base;

public interface HomeActionContainer extends IActionContainer{
    void updateRealNameVerifyView(boolean isShow);
    void updateBindPhoneView(boolean isShow);
    boolean showBindTips();
}
