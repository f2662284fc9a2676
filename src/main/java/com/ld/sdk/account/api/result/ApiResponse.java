/*
 * Generic response wrapper in which only code 200 counts as success.
 */
package com.ld.sdk.account.api.result;

public class ApiResponse<T> {
    public int code;
    public String message;
    public T data;

    public boolean isSuccess() {
        return code == 200;
    }
}
