/*
 * Details reply wrapper in which only code 200 counts as success.
 */
package com.ld.sdk.account.api.result;

import com.ld.sdk.account.entry.info.ActiveyDetailsInfo;

public class DetailsResult {
    public int code;
    public String message;
    public ActiveyDetailsInfo data;

    public boolean isSuccess() {
        return code == 200;
    }
}
