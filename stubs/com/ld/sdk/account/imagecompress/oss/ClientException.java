// Stand-in for the repackaged object-storage local failure (network, cancel, credentials); hands on to com.alibaba.sdk.android.oss.ClientException.
package com.ld.sdk.account.imagecompress.oss;

public class ClientException extends Exception {

    ClientException(com.alibaba.sdk.android.oss.ClientException e) {
        super(e.getMessage(), e);
    }
}
