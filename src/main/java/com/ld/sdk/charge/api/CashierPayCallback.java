/*
 * Events a pay channel sends the cashier: success, failure, alert, scan start or a web page.
 */
package com.ld.sdk.charge.api;

public interface CashierPayCallback {

    void paySuccess();

    void paySuccess(String message);

    void payFail();

    void payAlert(String message);

    void paySCanStart(String scanUrl, int type, int onceOrigin);

    void showWebView(String url, String referer);
}
