/*
 * Turns an HTTP result into hooks. Code 0 calls onSuccess. Any other code, or a null result, calls
 * onFailed. onCompleted then runs in every case. By default onFailed shows a toast with the server
 * msg, or a network-error string when the result is null.
 */
package com.cyvilin.http;

import android.content.Context;

import com.cyvilin.common.ResLoader;
import com.cyvilin.common.ToastUtils;
import com.cyvilin.game.sdk.SDKRepeater;

public abstract class DefaultCallback<V> implements IHttpCallback<HttpResult<V>> {

    private Context mContext;

    public DefaultCallback() {
        // Reads the application context from SDKRepeater when the callback is built, so
        // SDKRepeater must already hold one by then.
        mContext = SDKRepeater.get().getApplicationContext();
    }

    @Override
    public final void onResult(int httpId, HttpResult<V> value) {
        if (value != null) {
            if (value.code == 0) {
                onSuccess(httpId, value);
            } else {
                onFailed(httpId, value);
            }
        } else {
            onFailed(httpId, null);
        }
        // If onCompleted throws a NullPointerException, onFailed(null) is called too, so a
        // successful response can trigger both onSuccess and onFailed. Exceptions from onSuccess
        // are not caught here.
        try {
            onCompleted(httpId, value);
        } catch (NullPointerException e) {
            e.printStackTrace();
            onFailed(httpId, null);
        }
    }

    public void onFailed(int httpId, HttpResult<V> value) {

        if (isShowErrorTip()) {
            String tips = (value == null) ? getNullTips() : value.msg;
            ToastUtils.toastShow(mContext, tips);
        }
    }

    public void onCompleted(int httpId, HttpResult<V> value) throws NullPointerException {}

    public void onSuccess(int httpId, HttpResult<V> value) throws NullPointerException {}

    /**
     * The method's own V hides the class's V.
     */
    protected <V> V getResultData(HttpResult<V> value) {

        return (value != null && value.data != null) ? value.data : null;
    }

    protected boolean isSuccess(HttpResult<V> value) {

        return isSuccess(value, false);
    }

    protected boolean isSuccess(HttpResult<V> value, boolean requireData) {

        // With code 0 and null data, this returns true when requireData is false and false when it
        // is true.
        return (value != null && value.code == 0) && (!requireData || value.data != null);
    }

    public String getNullTips() {
        return ResLoader.get(mContext).getString("fs_network_error");
    }

    public boolean isShowErrorTip() {
        return true;
    }
}
