/*
 * Collects usage statistics through one shared instance. Reports are dropped until init enables
 * it, except permission results, which are queued and replayed on the first enabling init. Network
 * requests are timed in pairs: beginRequest returns an id, and endRequest with that id reports the
 * result, a network quality level from the elapsed time, and on failure an extra report on a new
 * thread. pingHost is a separate static check that runs the system ping command.
 */
package com.ld.sdk.report;

import android.content.Context;

import com.ld.sdk.common.util.CommonUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StatReporter {

    private boolean enabled;
    /**
     * Every report goes through this PageReporter; init sets it up and starts it once.
     */
    PageReporter pageReporter = new PageReporter();
    private static StatReporter instance;
    private List<String> pendingPages;
    /**
     * Starts at -1, so the first id from beginRequest is 0.
     */
    private int counter = -1;
    /**
     * Open requests keyed by the id beginRequest returned; endRequest removes them.
     */
    private Map<Integer, ReportRecord> pendingRequests = new HashMap<>();

    public synchronized static StatReporter getInstance() {
        if (instance == null) {
            instance = new StatReporter();
        }
        return instance;
    }

    public void init(final Context context, String gameId, boolean enable) {
        // Only the first call with enable true does anything; later calls and calls with false
        // change nothing.
        if (enable && !enabled) {
            enabled = enable;
            pageReporter.init(context, gameId);
            pageReporter.start(context, gameId);
            // Permission results queued while disabled are replayed here.
            if (pendingPages != null && !pendingPages.isEmpty()) {
                for (String value : pendingPages) {
                    reportPermission(context, value);
                }
            }
        }
    }

    /**
     * Records the start time even while disabled, so the id stays valid for endRequest.
     */
    public int beginRequest(String page, String msg) {
        ReportRecord rr = new ReportRecord();
        rr.event = page;
        rr.detail = msg;
        rr.startTime = System.currentTimeMillis();
        ++counter;
        pendingRequests.put(counter, rr);
        return counter;
    }

    public void endRequest(Context context, int id, String error) {
        // While disabled, this returns before removing the record, so the request stays in the
        // map.
        if (!enabled) return;
        ReportRecord report = pendingRequests.get(id);
        if (report == null) return;

        pendingRequests.remove(id);

        // 统计所有请求
        report.detail += error == null ? "成功" : "失败";
        // Checked only after the record is removed, so a skipped report still closes the request.
        if (CommonUtil.shouldSkipReport(context)) return;
        pageReporter.report(context, report.event, report.detail);
        // The quality level comes from the time since beginRequest, measured here after the result
        // is known.
        pageReporter.report(context, "net_status", "网络" + getNetworkLevel(report.startTime, report.event));
        if (error != null) reportAsync(context, report.event, error);
    }

    private String getNetworkLevel(long requestTime, String method) {
        // The two login methods always count as the best level, whatever the elapsed time.
        if (method.equals("qq_login") || method.equals("wechat_login")) {
            return "较好";
        }

        // Buckets in ms: [0,3000), [3000,6000), [6000,10000), and anything else. For example, 4500
        // ms gives the second level, and a negative value from a clock change falls into the last
        // level.
        long duration = System.currentTimeMillis() - requestTime;
        // 3秒内网络较好
        if (duration >= 0 && duration < 3000) {
            return "较好";
        } else if (duration >= 3000 && duration < 6000) {
            return "一般";
        } else if (duration >= 6000 && duration < 10000) {
            return "较差";
        } else {
            return "很差";
        }
    }

    private void reportAsync(final Context context, final String key, final String error) {
        final Context c = context;
        // Each failed request starts its own thread for the error report.
        new Thread(new ReportTask(this, c, key, error)).start();
    }

    public void reportPage(Context context, String page) {
        if (!enabled) return;
        pageReporter.report(context, "report_page", page);
    }

    public void reportMsgClick(Context context, String msg) {
        if (!enabled) return;
        pageReporter.report(context, "msg_click", msg);
    }

    public void reportPermission(Context context, String page) {
        // While disabled, results are queued in order for init to replay.
        if (!enabled) {
            if (pendingPages == null) {
                pendingPages = new ArrayList<>();
            }
            pendingPages.add(page);
            return;
        }
        pageReporter.report(context, "permissions_result", page);
    }

    public static boolean pingHost(String url) {
        // A null or empty address falls back to a fixed address.
        if (url == null || url.length() <= 0) {
            url = "223.5.5.5";
        }//阿里巴巴公共域名解析服务器
        Process p = null;
        Runtime r = Runtime.getRuntime();
        try {
            // Sends three packets with a three-second deadline and blocks until the command ends;
            // exit status 0 means reachable.
            p = r.exec(new String[]{"ping", "-c", "3", "-w", "3", url});
            int status = p.waitFor();

            if (status == 0) {
                return true;
            } else {
                return false;
            }

        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } catch (InterruptedException e) {
            e.printStackTrace();
            return false;
        } finally {
            // The process is destroyed whether the ping succeeded, failed or was interrupted.
            if (p != null) {
                p.destroy();
            }
            r.gc();
        }
    }

    public void reportOnClick(Context context, String page) {
        if (!enabled) return;
        pageReporter.report(context, "OnClick", page);
    }
}
