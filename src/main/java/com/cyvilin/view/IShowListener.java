/*
 * Callback invoked with the container when it is shown.
 */
package com.cyvilin.view;

import com.cyvilin.game.sdk.base.IActionContainer;

public interface IShowListener {

    void onShow(IActionContainer actionContainer);
}
