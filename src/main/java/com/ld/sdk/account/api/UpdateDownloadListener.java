/*
 * Both sides default to each other, so a listener overrides only the side it uses.
 */
package com.ld.sdk.account.api;

import java.io.File;

/**
 * The downloader reports through complete/error/progress, the update pages listen with
 * onReady/onError/onProgress: each report hands on to its page form unless overridden.
 */
public interface UpdateDownloadListener {
    default void complete(String path) {
        // A null path counts as a failure with code -1 and an empty message.
        if (path != null) {
            onReady(new File(path));
        } else {
            onError(-1, "");
        }
    }

    default void error() {
        onError(-1, "");
    }

    default void progress(int progress) {
        onProgress(progress);
    }

    default void onProgress(int progress) {
    }

    default void onError(int errCode, String errMsg) {
    }

    default void onReady(File file) {
    }
}
