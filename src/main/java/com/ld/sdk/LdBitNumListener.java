/*
 * Fans one balance result out to every listener in owner.ldBitListeners, calling both of its
 * callbacks in turn.
 */
package com.ld.sdk;

import com.ld.sdk.account.entry.info.LdBitEntry;
import com.ld.sdk.account.listener.LdBitListener;

/**
 * 雷币余额结果分发给所有已注册的监听，1000 为成功
 */
class LdBitNumListener implements LdBitListener {
    final AccountManager owner;

    LdBitNumListener(AccountManager owner) {
        this.owner = owner;
    }

    @Override
    public void ldBit(int code, String msg, String ldbitnum, String ldscore, String orderStatus, int vipdiscount, String ldbitcharge) {
        // A null listener list means nobody is waiting, so the result is dropped.
        if (owner.ldBitListeners == null) {
            return;
        }
        for (LdBitListener listener : owner.ldBitListeners) {
            listener.ldBit(code, msg, ldbitnum, ldscore, orderStatus, vipdiscount, ldbitcharge);
            // complete sees 0 for success and the raw code otherwise; for example, 1000 becomes 0
            // and 1002 stays 1002. Only the balance string is wrapped in LdBitEntry.
            listener.complete(code == 1000 ? 0 : code, msg, new LdBitEntry(ldbitnum));
        }
    }
}
