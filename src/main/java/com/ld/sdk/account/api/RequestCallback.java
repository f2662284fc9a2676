/*
 * Typed result: onSucceeded with data, or onFail with an AccountApiResult.
 */
package com.ld.sdk.account.api;

import com.ld.sdk.account.api.result.AccountApiResult;

public interface RequestCallback<T> {
    void onSucceeded(T data);

    void onFail(AccountApiResult result);
}
