/*
 * Popup window subclass whose only addition is a no-argument constructor that calls the platform
 * default.
 */
package com.cyvilin.widget;

import android.widget.PopupWindow;

public class FixedPopupWindow extends PopupWindow {

    public FixedPopupWindow() {
        super();
    }
}
