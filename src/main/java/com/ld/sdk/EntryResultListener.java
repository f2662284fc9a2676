/*
 * Forwards the account layer's entry-game result to the game's EntryCallback, dropping it when the
 * game passed no callback.
 */
package com.ld.sdk;

import com.ld.sdk.account.api.EntryCallback;
import com.ld.sdk.account.listener.RequestListener;

class EntryResultListener implements RequestListener {
    final SdkApiImpl sdkApi;
    final EntryCallback entryCallback;

    EntryResultListener(SdkApiImpl sdkApi, EntryCallback entryCallBack) {
        this.sdkApi = sdkApi;
        this.entryCallback = entryCallBack;
    }

    @Override
    public void callback(int code, String data) {
        if (entryCallback != null) {
            entryCallback.callback(code, data);
        }
    }
}
