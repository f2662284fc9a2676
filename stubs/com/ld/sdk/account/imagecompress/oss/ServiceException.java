// Stand-in for the object-storage SDK's server-side failure (SDK not served).
package com.ld.sdk.account.imagecompress.oss;

public class ServiceException extends Exception {

    private final String errorCode;

    private final String rawMessage;

    public ServiceException(int statusCode, String errorCode, String rawMessage) {
        super("HTTP " + statusCode + " " + errorCode);
        this.errorCode = errorCode;
        this.rawMessage = rawMessage;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getRawMessage() {
        return rawMessage;
    }
}
