/*
 * Failure carrier for RequestCallback.onFail: an int code plus message text.
 */
package com.ld.sdk.account.api.result;

public class AccountApiResult {
    public int code;
    public String message;

    public AccountApiResult(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
