/*
 * Runs one charge-order request on a worker thread and hands the reply to a PayResultHandler,
 * which reads this object's package-private fields. The constructor must run on a thread with a
 * Looper, because the handler is created there. It checks the network, takes the activity as the
 * CashierPayCallback when it is one, and prepares a cancellable loading dialog. run() posts a
 * show-dialog message, calls the ChargeClient method chosen by payType, and then posts the raw
 * reply. The cancelled flag lets a late reply be dropped.
 */
package com.ld.sdk.charge.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.ld.sdk.charge.util.ActivityToastUtils;
import com.ld.sdk.charge.util.DialogUtil;

public class PayRequestThread extends Thread{
        Activity activity;
        Dialog progressDialog;
        boolean cancelled;
        private int payType;
        ChargeOrder params;
        private Handler resultHandler = new PayResultHandler(this);
        private DialogInterface.OnCancelListener cancelListener = new CancelListener(PayRequestThread.this);
        CashierPayCallback callback;

        public PayRequestThread(Activity activity, int payType,
        		ChargeOrder params) {
            if (!ChargeClient.isNetworkAvailable(activity)) {
                ActivityToastUtils.showToast(activity, "网络连接失败，请检查网络设置");
                // Returning here leaves progressDialog and params null, and both the handler and
                // run() test for that.
                return;
            }
            // callback stays null unless the activity implements CashierPayCallback. The scan cases in
            // the handler then stop without doing anything.
            if (activity instanceof CashierPayCallback) {
                callback = (CashierPayCallback) activity;
            }
            this.activity = activity;
            progressDialog = DialogUtil.createLoadingDialog(activity, "正在加载...", true);
            cancelled = false;
            progressDialog.setOnCancelListener(cancelListener);
            this.payType = payType;
            this.params = params;
        }

        /**
         * Sets cancelled only if the dialog was showing, so the handler's own dismissal after a
         * reply also marks the request finished and ignores later messages.
         */
        void dismissDialog(Dialog dialog) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                cancelled = true;
            }
        }

        @Override
        public void run() {
            // Offline the constructor left every field unset: nothing to request.
            if (params == null) {
                return;
            }
            // -100 asks the handler to show the loading dialog
            Message beginMsg = new Message();
            beginMsg.what = -100;
            // Posted before the order call on the same queue, so the dialog is shown before the
            // result message is handled.
            resultHandler.sendMessage(beginMsg);

            // what carries payType to pick the handler's branch; a payType with no case here, such
            // as 7, leaves obj null and ends in the network-failure toast.
            Message msg = new Message();
            msg.what = payType;
            switch (payType) {
                case 1: // WeChat, H5
                    params.payWay = "MWEB";
                    msg.obj = ChargeClient.getInstance(activity).createWeChatOrder(params);
                    break;

                case 2: // WeChat, scan
                    params.payWay = "NATIVE";
                    msg.obj = ChargeClient.getInstance(activity).createWeChatOrder(params);
                    break;

                case 3: // Alipay, app
                    params.payWay = "APP";
                    msg.obj = ChargeClient.getInstance(activity).createLdbitOrder(params);
                    break;

                case 4: // Alipay, scan
                    params.payWay = "NATIVE";
                    msg.obj = ChargeClient.getInstance(activity).createLdbitOrder(params);
                    break;

                case 5:
                    msg.obj = ChargeClient.getInstance(activity).createLdCoinOrder(params);
                    break;
                    
                case 6:
                    msg.obj = ChargeClient.getInstance(activity).createCoinRechargeOrder(params);
                    break;

                case 8:
                    msg.obj = ChargeClient.getInstance(activity).createPayOrder(params);
                    break;

                default:
                    break;
            }
            // If cancelled turned true while the order call ran, the reply is discarded instead of
            // posted.
            if (cancelled) {
                return;
            }
            resultHandler.sendMessage(msg);
        }
}
