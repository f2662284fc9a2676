// Stand-in for the channel's outside analytics service (page and event statistics): it writes each event to the log only.
package com.ld.sdk.report;

import android.content.Context;

import com.ld.sdk.account.utils.Logger;

/**
 * Page and event statistics of one game.
 */
public class PageReporter {
    private static final String TAG = "PageReporter";
    private String gameId;
    private long startTime;

    public void init(Context context, String gameId) {
        this.gameId = gameId;
    }

    public void start(Context context, String gameId) {
        this.gameId = gameId;
        startTime = System.currentTimeMillis();
    }

    public void report(Context context, String event, String value) {
        Logger.d(TAG, "game " + gameId + " +" + (System.currentTimeMillis() - startTime) + "ms " + event + ": " + value);
    }
}
