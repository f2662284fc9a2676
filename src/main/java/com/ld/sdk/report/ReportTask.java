/*
 * A Runnable that pings the API host and then reports key plus "_error", with the error text,
 * through the StatReporter's page reporter. A fixed marker is appended when the ping got no
 * answer.
 */
package com.ld.sdk.report;

import android.content.Context;
import android.net.Uri;

import com.ld.sdk.account.api.ApiConfig;

/**
 * Reports a failed request together with whether the channel's server host answers a ping.
 */
public class ReportTask implements Runnable {
    private final StatReporter reporter;
    private final Context context;
    private final String key;
    private final String error;

    public ReportTask(StatReporter reporter, Context context, String key, String error) {
        this.reporter = reporter;
        this.context = context;
        this.key = key;
        this.error = error;
    }

    @Override
    public void run() {
        // the host of the ld.sdk.server setting (ApiConfig.redirect), not pingHost's fixed public address
        boolean reachable = StatReporter.pingHost(Uri.parse(ApiConfig.getInstance().getHostUrl()).getHost());
        // Example: key login and error timeout give the event login_error with detail timeout,
        // plus the marker only if the host did not answer.
        reporter.pageReporter.report(context, key + "_error", error + (reachable ? "" : "(网络不通)"));
    }
}
