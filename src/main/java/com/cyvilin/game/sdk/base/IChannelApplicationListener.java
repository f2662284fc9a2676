/*
 * Application listener that also returns a channel string for a Context.
 */
package com.cyvilin.game.sdk.base;

import android.content.Context;

public interface IChannelApplicationListener extends IApplicationListener{
    String getChannel(Context context);
}
