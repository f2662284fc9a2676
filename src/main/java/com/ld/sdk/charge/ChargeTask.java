/*
 * Submits the current charge order off the UI thread and hands the outcome back to ChargeActivity.
 * onPreExecute builds a progress dialog on the UI thread, doInBackground sends activity.chargeInfo
 * through ChargeClient.submitOrder, and onPostExecute parses the reply into
 * chargeInfo.chargeResult, opening the charge list view on state 0 and calling payFail otherwise.
 */
package com.ld.sdk.charge;

import android.app.Dialog;
import android.os.AsyncTask;

import com.ld.sdk.charge.api.ChargeClient;
import com.ld.sdk.charge.util.DialogUtil;

class ChargeTask extends AsyncTask<Integer, Void, String> {

    final ChargeActivity activity;
    Dialog             progressDialog;

    ChargeTask(ChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(Integer... params) {
        // A missing order yields null, which onPostExecute reports as failure -5 before it would
        // read chargeInfo.
        if (activity.chargeInfo == null) {
            return null;
        }
        return ChargeClient.getInstance(activity).submitOrder(activity.chargeInfo);
    }

    @Override
    protected void onPreExecute() {
        progressDialog = DialogUtil.createProgressDialog(activity, "", false);
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(String chargeResultStr) {
        if (progressDialog != null && progressDialog.isShowing()
            && !activity.isFinishing()) {
            progressDialog.dismiss();
        }
        if (chargeResultStr == null || "".equals(chargeResultStr)) {
            activity.payFail(-5, "");
            return;
        }
        activity.chargeInfo.chargeResult = ChargeClient.getInstance(
                activity).parseChargeResult(chargeResultStr);
        if (activity.chargeInfo.chargeResult != null
            && activity.chargeInfo.chargeResult.state == 0) {
            activity.pushView2Stack(activity.initChargeListView());
        } else {
            // A reply that does not parse gives null and maps to -2; otherwise the server's
            // nonzero state passes through unchanged, so state 3 is reported as code 3.
            activity.payFail(activity.chargeInfo.chargeResult == null ? -2
                    : activity.chargeInfo.chargeResult.state, "");
        }
    }

}
