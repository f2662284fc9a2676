// Stand-in for the image compressor's result listener (compressor library not served).
package com.ld.sdk.account.imagecompress;

import java.io.File;

public interface OnCompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
