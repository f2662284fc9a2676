/*
 * Callback that receives an action code with its source container and a Bundle.
 */
package com.cyvilin.game.sdk.base;

import android.os.Bundle;

public interface IActionListener {
    void handleAction(int action, IActionContainer container, Bundle bundle);
}
