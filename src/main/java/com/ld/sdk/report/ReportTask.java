package com.ld.sdk.report;

import android.content.Context;

/**
 * Reports a failed request together with whether the network answers at all.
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
        boolean reachable = StatReporter.pingHost(null);
        reporter.pageReporter.report(context, key + "_error", error + (reachable ? "" : "(网络不通)"));
    }
}
