// Stand-in for the object-storage SDK's upload request: bucket, object key and local file (SDK not served).
package com.ld.sdk.account.imagecompress.oss.model;

import com.ld.sdk.account.imagecompress.oss.callback.OSSProgressCallback;

public class PutObjectRequest {

    private final String bucketName;

    private final String objectKey;

    private final String uploadFilePath;

    private ObjectMetadata metadata;

    private OSSProgressCallback<PutObjectRequest> progressCallback;

    public PutObjectRequest(String bucketName, String objectKey, String uploadFilePath) {
        this.bucketName = bucketName;
        this.objectKey = objectKey;
        this.uploadFilePath = uploadFilePath;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public String getUploadFilePath() {
        return uploadFilePath;
    }

    public ObjectMetadata getMetadata() {
        return metadata;
    }

    public void setMetadata(ObjectMetadata metadata) {
        this.metadata = metadata;
    }

    public OSSProgressCallback<PutObjectRequest> getProgressCallback() {
        return progressCallback;
    }

    public void setProgressCallback(OSSProgressCallback<PutObjectRequest> progressCallback) {
        this.progressCallback = progressCallback;
    }
}
