/*
 * A plain holder for one report: an event name, its detail text and a start time.
 */
package com.ld.sdk.report;

public class ReportRecord {
    public String event;
    public String detail;
    public long startTime;
}
