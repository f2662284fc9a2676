/*
 * Stores each LDQInfoResult on the AccountManager before forwarding it, so the cache is refreshed
 * even when no listener was given. requestLdqInfo reads that cache on later calls.
 */
package com.ld.sdk;

import com.ld.sdk.account.api.result.LDQInfoResult;
import com.ld.sdk.account.listener.LDQInfoListener;

class LdqInfoListener implements LDQInfoListener {
    final AccountManager owner;
    final LDQInfoListener listener;

    LdqInfoListener(AccountManager owner, LDQInfoListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void callback(LDQInfoResult lDQInfoResult) {
        this.owner.ldqInfoResult = lDQInfoResult;
        if (this.listener != null) {
            this.listener.callback(this.owner.ldqInfoResult);
        }
    }
}
