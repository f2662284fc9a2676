/*
 * Shows the SDK update description from the init result and downloads the update when the button
 * is tapped. startDownload swaps in the loading layout and hands downloadListener to
 * UpdateDownloader. Every listener callback posts its view changes through runOnUiThread, so it
 * may be called from any thread. progress is shared between startDownload, which resets it, and
 * onProgress, which only raises it.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ld.sdk.UpdateDownloader;
import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.api.UpdateDownloadListener;
import com.ld.sdk.account.api.result.InitResult;
import com.ld.sdk.common.OkDownloadInitializer;
import com.ld.sdk.common.util.ResourceUtil;

import java.io.File;

public class SdkUpdatePage extends BaseView {
    Activity activity;

    View progressLayout;
    ProgressBar progressBar;
    TextView progressText;
    View loadingLayout;
    View bottomLayout;
    Button downloadButton;
    /**
     * Last percentage shown on the bar and label.
     */
    int progress;

    int versionCode;

    UpdateDownloadListener downloadListener = new UpdateDownloadListener() {
        @Override
        public void onProgress(int curProgress) {
            // The first progress event switches from the loading layout to the bottom layout that
            // holds the bar.
            activity.runOnUiThread(() -> {
                loadingLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.VISIBLE);
                // Only rising values below 100 are shown, so out-of-order events never move the
                // bar back and 100 is left to onReady. For example, 40 arriving after 55 is
                // ignored.
                if (curProgress > progress && curProgress < 100) {
                    progress = curProgress;
                    progressText.setText("下载中" + progress + "%");
                    progressBar.setProgress(progress);
                }
            });
        }

        @Override
        public void onError(int errCode, String errMsg) {
            // Hides the bar and shows the download button again with a retry message; tapping it
            // runs startDownload again.
            activity.runOnUiThread(() -> {
                loadingLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.VISIBLE);
                progressLayout.setVisibility(View.GONE);
                downloadButton.setVisibility(View.VISIBLE);
                downloadButton.setText("下载失败，请稍后重试");
            });
        }

        @Override
        public void onReady(File toSave) {
            // A null file resets the bar to 0 and leaves the layouts as they are; a file sets the
            // bar to 100 and finishes the activity.
            if (toSave == null) {
                activity.runOnUiThread(() -> {
                    progressBar.setProgress(0);
                });
            } else {
                activity.runOnUiThread(() -> {
                    progressBar.setProgress(100);
                    downloadButton.setText("“更新”");
                    activity.finish();
                });
            }
        }
    };

    public SdkUpdatePage(Activity activity, View.OnClickListener clickListener) {
        super(activity, "ld_sdk_update_layout");
        initViews(activity, clickListener);
    }

    private void initViews(Activity activity, View.OnClickListener clickListener) {
        this.activity = activity;
        // The download library is initialised before any download can start.
        OkDownloadInitializer.init(activity);
        // Requires an init result with update info before this page is built; the same updateInfo
        // object is reused for every download attempt.
        InitResult.SdkUpdateInfo updateInfo = AccountApiImpl.getInstance().getInitResult().sdkUpdateInfo;
        versionCode = updateInfo.versionCode;
        TextView desc = (TextView) ResourceUtil.findView(activity, "update_desc_text", contentView);
        TextView titleType = (TextView) ResourceUtil.findView(activity, "sdk_update_title", contentView);
        downloadButton = (Button) ResourceUtil.findView(activity, "download_btn", contentView);
        progressLayout = ResourceUtil.findView(activity, "progress_layout", contentView);
        progressBar = (ProgressBar) ResourceUtil.findView(activity, "progressbar", contentView);
        progressText = (TextView) ResourceUtil.findView(activity, "progress_text", contentView);
        loadingLayout = ResourceUtil.findView(activity, "loading_layout", contentView);
        bottomLayout = ResourceUtil.findView(activity, "bottom_layout", contentView);
        desc.setText(updateInfo.updateContent);
        titleType.setText("示例服务更新");
        downloadButton.setOnClickListener((view) -> {
            startDownload(activity, updateInfo);
        });
    }

    /**
     * Switches the page to the loading layout and starts the download; downloadListener shows it.
     */
    private void startDownload(Activity activity, InitResult.SdkUpdateInfo updateInfo) {
        bottomLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.VISIBLE);
        downloadButton.setVisibility(View.GONE);
        // Resetting progress lets a retry after an error show lower values again.
        progress = 0;
        progressBar.setProgress(0);
        UpdateDownloader.getInstance().startDownload(activity, updateInfo.downloadUrl, downloadListener);
    }
}
