// Stand-in for the object-storage SDK's client settings (SDK not served).
package com.ld.sdk.account.imagecompress.oss;

public class ClientConfiguration {

    int connectionTimeout = 15 * 1000;

    int socketTimeout = 15 * 1000;

    int maxConcurrentRequest = 5;

    int maxErrorRetry = 2;

    public void setConnectionTimeout(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    public void setSocketTimeout(int socketTimeout) {
        this.socketTimeout = socketTimeout;
    }

    public void setMaxConcurrentRequest(int maxConcurrentRequest) {
        this.maxConcurrentRequest = maxConcurrentRequest;
    }

    public void setMaxErrorRetry(int maxErrorRetry) {
        this.maxErrorRetry = maxErrorRetry;
    }

    /**
     * Host names are always resolved by the system here; the flag is accepted and not used.
     */
    public void setHttpDnsEnable(boolean enable) {
    }
}
