// Stand-in for the object-storage SDK's running-upload handle (SDK not served).
package com.ld.sdk.account.imagecompress.oss.internal;

import okhttp3.Call;

public class OSSAsyncTask<T> {

    private volatile boolean canceled;

    private volatile Call call;

    public void setCall(Call call) {
        this.call = call;
        if (canceled) {
            call.cancel();
        }
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void cancel() {
        canceled = true;
        Call c = call;
        if (c != null) {
            c.cancel();
        }
    }
}
