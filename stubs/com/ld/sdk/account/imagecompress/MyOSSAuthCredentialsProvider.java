// Stand-in for the upload-credential provider: hands on to com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider, asking the STS server for this uid's temporary credentials.
package com.ld.sdk.account.imagecompress;

import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;

public class MyOSSAuthCredentialsProvider extends OSSAuthCredentialsProvider {

    public MyOSSAuthCredentialsProvider(String stsServerUrl, String uid) {
        super(stsServerUrl + "?uid=" + uid);
    }
}
