/*
 * A task that reaches ChargeActivity through handler.activity.activity, dismisses its query dialog
 * only when one is showing, and calls paySuccess either way.
 */
package com.ld.sdk.charge;

class QuerySuccess implements Runnable {

    final QueryHandler handler;

    QuerySuccess(QueryHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        ChargeActivity activity = handler.activity.activity;
        if (activity.queryDialog != null && activity.queryDialog.isShowing()) {
            activity.queryDialog.dismiss();
        }
        activity.paySuccess();
    }
}
