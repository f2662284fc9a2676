// Stand-in for the object-storage SDK's upload progress callback (SDK not served).
package com.ld.sdk.account.imagecompress.oss.callback;

public interface OSSProgressCallback<T> {

    void onProgress(T request, long currentSize, long totalSize);
}
