/*
 * Callback with a status code, a message and a list of URL strings.
 */
package com.ld.sdk.account.listener;

import java.util.List;

public interface UploadImageListListener {
    void callBack(int code, String msg, List<String> urls);
}
