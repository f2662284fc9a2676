/*
 * Download button of the app update page. It hands the download to the UpdateDownloader singleton
 * along with the page's own download listener.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ld.sdk.UpdateDownloader;
import com.ld.sdk.account.api.result.InitResult;

/**
 * Starts the app download: the button gives way to the progress bar.
 */
class AppUpdateClickListener implements View.OnClickListener {
    final AppUpdateView owner;
    final Activity activity;
    final InitResult initResult;

    AppUpdateClickListener(AppUpdateView owner, Activity activity, InitResult initResult, TextView descText) {
        this.owner = owner;
        this.activity = activity;
        this.initResult = initResult;
    }

    @Override
    public void onClick(View v) {
        // The button is hidden so it cannot start a second download; only the listener's error
        // path shows it again.
        owner.downloadButton.setVisibility(View.GONE);
        owner.progressLayout.setVisibility(View.VISIBLE);
        // The URL is read from the init result at tap time and kept on the page.
        owner.downloadUrl = initResult.appdownloadurl;
        UpdateDownloader.getInstance().startDownload(activity, owner.downloadUrl, owner.downloadListener);
    }
}
