/*
 * Adapter from RequestListener to RequestCallback<String>. On success the server message is passed
 * on as the value; any other code becomes an AccountApiResult carrying the code and message.
 */
package com.ld.sdk;

import com.ld.sdk.account.api.RequestCallback;
import com.ld.sdk.account.api.result.AccountApiResult;
import com.ld.sdk.account.listener.RequestListener;

/**
 * 验证码结果转给 RequestCallback：1000 为发送成功
 */
class VerifyCodeCallbackListener implements RequestListener {
    final RequestCallback<String> callback;

    VerifyCodeCallbackListener(RequestCallback<String> callback) {
        this.callback = callback;
    }

    @Override
    public void callback(int code, String message) {
        if (code == 1000) {
            callback.onSucceeded(message);
        } else {
            callback.onFail(new AccountApiResult(code, message));
        }
    }
}
