/*
 * Handles a tap on a saved-account row by looking up that row's entry in the shared list and
 * handing its details to PasswordLoginView.showSavedAccount.
 */
package com.ld.sdk.account.ui.stackview;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

class AccountItemClickListener implements AdapterView.OnItemClickListener {
    final PasswordLoginView owner;
    final List accountList;

    AccountItemClickListener(PasswordLoginView owner, List accountList) {
        this.owner = owner;
        this.accountList = accountList;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position indexes the list directly, so the list must be in the same order as the
        // adapter's rows and hold only PublicUserInfo items, or the cast fails.
        com.ld.sdk.account.entry.info.PublicUserInfo userInfo = (com.ld.sdk.account.entry.info.PublicUserInfo) this.accountList.get(position);
        this.owner.showSavedAccount(userInfo.username, userInfo.userid, userInfo.login_info, this.accountList);
    }
}
