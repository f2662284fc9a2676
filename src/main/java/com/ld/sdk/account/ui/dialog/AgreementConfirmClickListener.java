/*
 * Handles consent in the agreement dialog. It sets the dialog's agreed flag and swaps the
 * agreement layout for the permissions notice. Two seconds later it dismisses the dialog and
 * reports true to the dialog's callback.
 */
package com.ld.sdk.account.ui.dialog;

import android.view.View;

class AgreementConfirmClickListener implements View.OnClickListener {

    final AgreementDialog dialog;

    final View convertView;

    final View permissionsLayout;

    final View rootLayout;

    AgreementConfirmClickListener(AgreementDialog dialog, View convertView, View permissionsLayout, View rootLayout) {
        this.dialog = dialog;
        this.convertView = convertView;
        this.permissionsLayout = permissionsLayout;
        this.rootLayout = rootLayout;
    }

    @Override
    public void onClick(View view) {
        dialog.agreed = true;
        // The permissions notice replaces the agreement for a moment before the consent is reported.
        rootLayout.setVisibility(View.GONE);
        permissionsLayout.setVisibility(View.VISIBLE);
        // postDelayed queues the step on the view's UI thread, and 2000 ms is how long the notice
        // stays up.
        convertView.postDelayed(() -> {
            dialog.dismiss();
            if (dialog.callback != null) {
                dialog.callback.callback(true);
            }
        }, 2000);
    }
}
