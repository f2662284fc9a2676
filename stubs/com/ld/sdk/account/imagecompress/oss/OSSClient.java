// Stand-in for the repackaged object-storage client; hands on to com.alibaba.sdk.android.oss.OSSClient.
package com.ld.sdk.account.imagecompress.oss;

import android.content.Context;

import com.ld.sdk.account.imagecompress.MyOSSAuthCredentialsProvider;
import com.ld.sdk.account.imagecompress.oss.callback.OSSCompletedCallback;
import com.ld.sdk.account.imagecompress.oss.internal.OSSAsyncTask;
import com.ld.sdk.account.imagecompress.oss.model.PutObjectRequest;
import com.ld.sdk.account.imagecompress.oss.model.PutObjectResult;

public class OSSClient implements OSS {

    private final com.alibaba.sdk.android.oss.OSSClient client;

    public OSSClient(Context context, String endpoint, MyOSSAuthCredentialsProvider credentialProvider, ClientConfiguration conf) {
        client = new com.alibaba.sdk.android.oss.OSSClient(context, endpoint, credentialProvider, conf);
    }

    @Override
    public OSSAsyncTask<PutObjectResult> asyncPutObject(final PutObjectRequest request, final OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        return new OSSAsyncTask<>(client.asyncPutObject(request, new com.alibaba.sdk.android.oss.callback.OSSCompletedCallback<com.alibaba.sdk.android.oss.model.PutObjectRequest, com.alibaba.sdk.android.oss.model.PutObjectResult>() {
            @Override
            public void onSuccess(com.alibaba.sdk.android.oss.model.PutObjectRequest r, com.alibaba.sdk.android.oss.model.PutObjectResult result) {
                callback.onSuccess(request, new PutObjectResult());
            }

            @Override
            public void onFailure(com.alibaba.sdk.android.oss.model.PutObjectRequest r, com.alibaba.sdk.android.oss.ClientException clientException, com.alibaba.sdk.android.oss.ServiceException serviceException) {
                callback.onFailure(request, clientException == null ? null : new ClientException(clientException),
                        serviceException == null ? null : new ServiceException(serviceException));
            }
        }));
    }
}
