/*
 * Contract for local storage of cached accounts. Beyond the generic insert and findAll, it adds
 * lookups by name and account type, last-login queries, login counting and password changes.
 */
package com.cyvilin.game.sdk.data;

import com.cyvilin.game.sdk.model.AccountCache;

import java.util.List;

/**
 * 本地账号操作接口
 *
 */
public interface IAccountDB extends IDatabase<AccountCache> {
    void setMaxCount(int maxCount);

    int getAccountCount(int accountType);

    void deleteByName(String userName);

    AccountCache findByName(String userName);

    String getPasswordByName(String uname, boolean autoLogin);

    long update(AccountCache accountCache);

    List<AccountCache> findAll(int accountType);

    AccountCache getLastLoginAccount(int loginAccountType);

    /**
     * Overload of the last-login lookup by account type that adds the vaildPassword flag.
     */
    AccountCache getLastLoginAccount(int loginAccountType, boolean vaildPassword);

    AccountCache getLastLoginAccount();

    boolean loginCountIncrement(String userName);

    long modifyAccountPassword(String userName, String password);
}
