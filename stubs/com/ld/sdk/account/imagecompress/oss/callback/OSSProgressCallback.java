// Stand-in for the repackaged object-storage upload progress callback; hands on to com.alibaba.sdk.android.oss.callback.OSSProgressCallback.
package com.ld.sdk.account.imagecompress.oss.callback;

public interface OSSProgressCallback<T> extends com.alibaba.sdk.android.oss.callback.OSSProgressCallback<T> {
}
