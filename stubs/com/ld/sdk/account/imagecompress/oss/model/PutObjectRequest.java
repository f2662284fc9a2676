// Stand-in for the repackaged object-storage upload request; hands on to com.alibaba.sdk.android.oss.model.PutObjectRequest.
package com.ld.sdk.account.imagecompress.oss.model;

import com.ld.sdk.account.imagecompress.oss.callback.OSSProgressCallback;

public class PutObjectRequest extends com.alibaba.sdk.android.oss.model.PutObjectRequest {

    public PutObjectRequest(String bucketName, String objectKey, String uploadFilePath) {
        super(bucketName, objectKey, uploadFilePath);
    }

    public void setProgressCallback(final OSSProgressCallback<PutObjectRequest> callback) {
        super.setProgressCallback((request, currentSize, totalSize) -> callback.onProgress(this, currentSize, totalSize));
    }
}
