// Stand-in for the object-storage SDK's local failure (network, cancel, bad credentials; SDK not served).
package com.ld.sdk.account.imagecompress.oss;

public class ClientException extends Exception {

    public ClientException(String message) {
        super(message);
    }

    public ClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
