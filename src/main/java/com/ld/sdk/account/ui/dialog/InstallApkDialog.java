/*
 * Asks the user to install or update a companion app before a third-party login, downloads its APK
 * with OkDownload and launches the installer. show() builds the views, picks the message for the
 * login type and registers a package-install receiver on the activity. The first tap on the action
 * button starts the download. During it, InstallDownloadListener updates progressBar and
 * progressText, and on completion it saves apkPath and calls installApk. installApk tags the
 * button "download_complete", so a later tap installs the saved file instead of downloading again.
 * dismiss() cancels any download and unregisters the receiver.
 */
package com.ld.sdk.account.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ld.sdk.common.OkDownloadInitializer;
import com.ld.sdk.common.util.CommonUtil;
import com.ld.sdk.common.util.EventReporter;
import com.ld.sdk.common.util.ResourceUtil;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.listener.DownloadListener3;

public class InstallApkDialog extends Dialog implements View.OnClickListener {

    private Activity activity;

    private Button actionButton;

    private String apkUrl;

    /**
     * Set by InstallDownloadListener when the download completes, and read when the button is
     * tapped after that.
     */
    String apkPath;

    /**
     * Created and registered in show and unregistered in dismiss. It is given this dialog, so
     * package-added and package-replaced broadcasts can reach it.
     */
    private InstallPackageReceiver installReceiver;

    ProgressBar progressBar;

    TextView progressText;

    private LinearLayout progressLayout;

    private DownloadTask downloadTask;

    /**
     * One listener for the whole dialog, shared by every task it starts.
     */
    private DownloadListener3 downloadListener = new InstallDownloadListener(this);

    public InstallApkDialog(Context context) {
        super(context, ResourceUtil.getResId(context, "style", "kkk_gift_dialog"));
    }

    /**
     * The activity set here is used later to resolve ids and to unregister the receiver, so show
     * must come before any click or dismiss. loginType "qq" and "wx" get their own messages and
     * any other value gets the generic one; a null loginType throws in equals.
     */
    public void show(Activity activity, String loginType, String apkUrl, boolean isUpdate) {
        this.activity = activity;
        this.apkUrl = apkUrl;
        OkDownloadInitializer.init(this.activity);
        EventReporter.reportEvent(80012, "display");
        View inflate = LayoutInflater.from(activity).inflate(ResourceUtil.getResId(activity, "layout", "ld_dialog_install_apk_layout"), null);
        ResourceUtil.findView(activity, "ld_dialog_back_icon", inflate).setOnClickListener(this);
        this.actionButton = (Button)ResourceUtil.findView(activity, "install_apk_btn", inflate);
        this.actionButton.setOnClickListener(this);
        TextView textView = (TextView)ResourceUtil.findView(activity, "install_apk_desc", inflate);
        this.progressBar = (ProgressBar)ResourceUtil.findView(activity, "download_apk_progress", inflate);
        this.progressLayout = (LinearLayout)ResourceUtil.findView(activity, "download_apk_progress_layout", inflate);
        this.progressText = (TextView)ResourceUtil.findView(activity, "download_apk_progress_tv", inflate);
        // isUpdate only chooses the verb used in the message.
        String action = isUpdate ? "更新" : "安装";
        if (loginType.equals("qq")) {
            textView.setText("需要" + action + "雷电助手APP才可以登录QQ账号");
        } else if (loginType.equals("wx")) {
            textView.setText("需要" + action + "雷电助手APP才可以登录微信账号");
        } else {
            textView.setText("需要" + action + "雷电助手APP才可以登录第三方账号");
        }
        registerInstallReceiver();
        setContentView(inflate);
        show();
    }

    private void registerInstallReceiver() {
        this.installReceiver = new InstallPackageReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
        intentFilter.addAction("android.intent.action.PACKAGE_REPLACED");
        intentFilter.addDataScheme("package");
        // The receiver is registered on the activity, so it must be unregistered on that same
        // activity, which dismiss does.
        this.activity.registerReceiver(this.installReceiver, intentFilter);
    }

    /**
     * A task that was never created (null) is skipped. Unregistering happens only when both
     * activity and receiver exist, which means after show.
     */
    public void dismiss() {
        cancelDownload();
        if (!(this.activity == null || this.installReceiver == null)) {
            this.activity.unregisterReceiver(this.installReceiver);
        }
        super.dismiss();
    }

    public void onClick(View view) {
        if (view.getId() ==  ResourceUtil.getResId(this.activity, "id", "ld_dialog_back_icon")) {
            dismiss();
        } else if (view.getId() ==  ResourceUtil.getResId(this.activity, "id", "install_apk_btn")) {
            // A null tag, or any tag other than "download_complete", starts a download. For
            // example, the first tap has a null tag and downloads; after installApk sets the tag,
            // the next tap installs apkPath.
            if (this.actionButton.getTag() == null || !this.actionButton.getTag().equals("download_complete")) {
                startDownload();
                return;
            }
            installApk(this.apkPath);
            EventReporter.reportEvent(80020, "click");
        }
    }

    private void startDownload() {
        // Hides the button and shows the progress area while downloading; installApk switches them
        // back.
        this.actionButton.setVisibility(View.INVISIBLE);
        this.progressLayout.setVisibility(View.VISIBLE);
        // The file goes into CommonUtil's download directory and is named from the response.
        // Callbacks run on the UI thread, progress is reported at most every 500 ms, and the task
        // uses one connection at priority 10.
        this.downloadTask = new DownloadTask.Builder(this.apkUrl, CommonUtil.getDownloadDir(getContext())).setPreAllocateLength(true).setFilenameFromResponse(Boolean.valueOf(true)).setAutoCallbackToUIThread(true).setFilenameFromResponse(Boolean.valueOf(true)).setMinIntervalMillisCallbackProcess(500).setPassIfAlreadyCompleted(false).setPassIfAlreadyCompleted(true).setPriority(10).setConnectionCount(1).build();
        // The task is tagged with its URL.
        this.downloadTask.setTag(this.apkUrl);
        this.downloadTask.enqueue(this.downloadListener);
    }

    private void cancelDownload() {
        if (this.downloadTask != null) {
            this.downloadTask.cancel();
        }
    }

    /**
     * Shows the button again and marks the download as complete before passing the path to
     * CommonUtil.installApk.
     */
    final void installApk(String str) {
        this.actionButton.setVisibility(View.VISIBLE);
        this.actionButton.setTag("download_complete");
        this.progressLayout.setVisibility(View.INVISIBLE);
        CommonUtil.installApk(getContext(), str);
    }
}
