/*
 * Callback for a generated-username request on the fast login page; on success it writes the name
 * into the field and records it on the page.
 */
package com.ld.sdk.account.ui.stackview;

import com.ld.sdk.account.listener.RequestListener;
import com.ld.sdk.common.util.LdToastUitl;

/**
 * Fills the fast page with a generated name (result 0). Result 2 carries the server's reason;
 * result 1 leaves the field for the user.
 */
class UsernameGenerateListener implements RequestListener {
    final FastLoginView owner;

    UsernameGenerateListener(FastLoginView owner) {
        this.owner = owner;
    }

    @Override
    public void callback(int code, String message) {
        if (code == 0) {
            // On code 0, message holds the generated name, not an error text.
            owner.usernameEdit.setText(message);
            // Set after setText, so any text listener that setText fires still sees the old values
            // of these two fields.
            owner.usernameGenerated = true;
            owner.lastUsername = message;
            // The cursor is moved last, once the new text is in place.
            owner.moveUsernameCursorToEnd();
        } else if (code == 2) {
            LdToastUitl.ToastMessage(owner.activity, message);
        }
    }
}
