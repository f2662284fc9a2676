/*
 * Adds a bind-phone prompt to home-screen fragments. When showBindTips() allows it, tipDialog
 * shows a message whose confirm button asks the action listener to open the bind-phone screen.
 * Subclasses override showBindTips to suppress the prompt entirely.
 */
package com.cyvilin.view.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.cyvilin.game.sdk.base.ActionCode;
import com.cyvilin.game.sdk.base.HomeActionContainer;
import com.cyvilin.utils.SDKCache;
import com.cyvilin.view.dialog.MessageTipsDialog;

public abstract class BaseHomeFragment extends BaseFragment implements HomeActionContainer {

    protected void tipDialog(final Activity activity, String message) {
        if (!showBindTips()) return;
        TipDialogFragment fragment = new TipDialogFragment();
        // Only the message is supplied; the other four dialog arguments are left null.
        fragment.setDialogArguments(null, message, null, null, null);
        fragment.setPositiveClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The listener is read at click time, so a listener set after the tip is shown is
                // still used.
                if (actionListener != null) {
                    actionListener.handleAction(ActionCode.ACTION_SHOW_BIND_PHONE, BaseHomeFragment.this, null);
                }
            }
        });
        fragment.show(activity);
    }

    private void showTipDialog(final Activity activity, String message) {
        // This variant saves the dialog's "never remind" checkbox when it closes. The save is
        // keyed by the uname of the user set through putUserArgument, so a user must be set before
        // the dialog is dismissed.
        final MessageTipsDialog dialog = new MessageTipsDialog(activity, null, null, null, null);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.handleAction(ActionCode.ACTION_SHOW_BIND_PHONE, BaseHomeFragment.this, null);
                }
            }
        };
        DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                SDKCache.setNeverReminder(activity, getUserArgument().uname, dialog.isChecked());
            }
        };
        dialog.setConfirmClickListener(listener);
        dialog.setOnDismissListener(onDismissListener);
        dialog.show();
    }

    @Override
    public boolean showBindTips() {
        // Defaults to allowing the prompt; tipDialog returns immediately when this is false.
        return true;
    }
}
