/*
 * Shows the app update prompt, filling its description from the SDK's init result and wiring the
 * download button. On creation it initialises OkDownload, looks up the progress widgets, and hands
 * the view, activity, init result and description text to AppUpdateClickListener. The progress,
 * URL and widget fields are package-private, so listeners in this package can reach them.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.api.UpdateDownloadListener;
import com.ld.sdk.account.api.result.InitResult;
import com.ld.sdk.common.OkDownloadInitializer;
import com.ld.sdk.common.util.ResourceUtil;

public class AppUpdateView extends BaseView {
    View progressLayout;
    TextView progressText;
    ProgressBar progressBar;
    Button downloadButton;
    int downloadProgress;
    String downloadUrl;
    /**
     * Created when the field is initialised, so the listener holds this view before the
     * constructor body runs.
     */
    UpdateDownloadListener downloadListener = new AppUpdateDownloadListener(this);
    Context context;

    public AppUpdateView(Activity activity, View.OnClickListener listener) {
        super(activity, "ld_app_update_layout");
        initViews(activity, listener);
    }

    private void initViews(Activity activity2, final View.OnClickListener listener) {
        context = activity2;
        // Runs with the activity as context, before the button can be clicked.
        OkDownloadInitializer.init(context);

        final InitResult session = AccountApiImpl.getInstance().getInitResult();
        TextView descText = (TextView) ResourceUtil.findView(context, "update_desc_text", contentView);
        // A null update text falls back to a fixed notice; an empty string is shown as it is.
        descText.setText(session.appupdatecontent == null ? "发现重大版本更新，请进行更新" : session.appupdatecontent);

        downloadButton = (Button) ResourceUtil.findView(context, "download_btn", contentView);
        progressLayout = ResourceUtil.findView(context, "progress_layout", contentView);
        progressBar = (ProgressBar) ResourceUtil.findView(context, "progressbar", contentView);
        progressText = (TextView) ResourceUtil.findView(context, "progress_text", contentView);

        // The click listener gets the same InitResult instance that was read above, not a fresh
        // lookup.
        downloadButton.setOnClickListener(new AppUpdateClickListener(this, activity2, session, descText));
    }
}
