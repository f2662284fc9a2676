// Stand-in for the repackaged object-storage server-side failure; hands on to com.alibaba.sdk.android.oss.ServiceException.
package com.ld.sdk.account.imagecompress.oss;

public class ServiceException extends Exception {

    private final com.alibaba.sdk.android.oss.ServiceException e;

    ServiceException(com.alibaba.sdk.android.oss.ServiceException e) {
        super(e.getMessage(), e);
        this.e = e;
    }

    public String getErrorCode() {
        return e.getErrorCode();
    }

    public String getRawMessage() {
        return e.getRawMessage();
    }
}
