/*
 * Handles the refuse button of the agreement dialog in two steps. The first tap turns the title
 * and content into a warning and hides the empowerment description. The second tap dismisses the
 * dialog and passes false to the dialog's callback.
 */
package com.ld.sdk.account.ui.dialog;

import android.view.View;
import android.widget.TextView;

/**
 * The first refusal only explains what agreeing is for; refusing again reports false.
 */
class AgreementCancelClickListener implements View.OnClickListener {

    final AgreementDialog dialog;

    final TextView titleView;

    final TextView contentView;

    final View empowerDesc;

    final String url;

    /**
     * Starts false and is never reset, so only the first tap of this listener shows the warning.
     */
    private boolean warned = false;

    AgreementCancelClickListener(AgreementDialog dialog, TextView titleView, TextView contentView, View empowerDesc, String url) {
        this.dialog = dialog;
        this.titleView = titleView;
        this.contentView = contentView;
        this.empowerDesc = empowerDesc;
        this.url = url;
    }

    @Override
    public void onClick(View view) {
        if (!warned) {
            warned = true;
            titleView.setText("温馨提示");
            contentView.setText("您需要同意用户协议和隐私协议才能继续使用我们的服务，若仍不同意，将无法进入游戏。");
            empowerDesc.setVisibility(View.GONE);
            return;
        }
        // The dialog is dismissed before the callback runs, and a null callback skips the report.
        dialog.dismiss();
        if (dialog.callback != null) {
            dialog.callback.callback(false);
        }
    }
}
