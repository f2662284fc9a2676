/*
 * Callback told which container closed and an int source value.
 */
package com.cyvilin.view;

import com.cyvilin.game.sdk.base.IActionContainer;

public interface IDismissListener {
    /**
     * 关闭时调用
     */
    void onDismiss(IActionContainer actionContainer, int source);
}
