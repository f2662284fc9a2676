/*
 * Walks the player through an app update: start stores the activity, listener and update info,
 * then shows a dialog whose buttons depend on the update type. Confirming hands the download to an
 * SDKDownloadManager, which reports back through the DownloadProgressListener methods. onPreStart
 * and onCompleted turn those events into status codes for the listener or into an install. There
 * is one shared instance, so each start call replaces the activity, listener, info and download
 * manager that every later callback uses. Status codes always reach the listener on the activity's
 * UI thread.
 */
package com.cyvilin.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.cyvilin.common.CommonUtils;
import com.cyvilin.common.ResLoader;
import com.cyvilin.http.entity.InitData;
import com.cyvilin.utils.FileUtils;

import java.io.File;

public class VersionUpdateService implements SDKDownloadManager.DownloadProgressListener {

    /**
     * Negative status codes passed to OnCallbackListener: cancel means no update runs, while
     * forces and recommend loading mean a download has begun for a mandatory or an optional
     * update.
     */
    public static final int UPDATESTATUS_CANCEL_UPDATE = -202;
    public static final int UPDATESTATUS_FORCES_LOADING = -204;
    public static final int UPDATESTATUS_RECOMMEND_LOADING = -205;
    private Activity mContext = null;
    private OnCallbackListener mListener;
    private static VersionUpdateService instance;
    private SDKDownloadManager mDownloadManager;

    private VersionUpdateService() {
    }

    /**
     * Lazily creates the single shared instance on the first call and returns that same object on
     * every later call.
     */
    public static VersionUpdateService getInstance() {
        if (instance == null) {
            instance = new VersionUpdateService();
        }
        return instance;
    }

    /**
     * Read by the download callbacks, which branch on its type; start sets it and nothing clears
     * it.
     */
    private InitData.UpdateGameVersionInfo updateInfo;

    /**
     * Must run before any download callback arrives, because onPreStart and onCompleted read
     * updateInfo. Each call builds a fresh download manager with this service as its listener.
     */
    public void start(Activity context, InitData.UpdateGameVersionInfo updateInfo, OnCallbackListener listener) {
        this.mContext = context;
        this.mListener = listener;
        this.updateInfo = updateInfo;
        this.mDownloadManager = new SDKDownloadManager(context, this);
        downloadApk(listener);
    }

    /**
     * A null updateInfo skips the dialog and reports UPDATESTATUS_CANCEL_UPDATE. The listener
     * parameter is unused, since callback goes through mListener.
     */
    private void downloadApk(OnCallbackListener listener) {
        if (updateInfo != null) {
            showUpdate(mContext, updateInfo);
        } else {
            callback(UPDATESTATUS_CANCEL_UPDATE);
        }
    }

    // Update types: 1 = optional, 2 = cancel exits the app, 3 = important (no cancel button)
    private void showUpdate(Context context, final InitData.UpdateGameVersionInfo versionInfo) {

        // Only the negative button acts. For type 2 it exits the app instead of reporting a
        // cancel, so the caller never gets a cancel code for that type from this button.
        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_NEGATIVE) {
                    if (versionInfo.type != 2) {
                        callback(UPDATESTATUS_CANCEL_UPDATE);
                    } else {
                        CommonUtils.exitApp(mContext);
                    }
                }
            }
        };

        DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Chooses download-manager settings per type: type 1 hides progress with
                // visibility 1, type 2 keeps progress with visibility 0, type 3 keeps progress
                // with visibility 2, and any other type hides progress with visibility 0.
                int visibility = 0;
                boolean showProgress = true;
                switch (versionInfo.type) {
                    case 1:
                        showProgress = false;
                        visibility = 1;
                        break;
                    case 2:
                        break;
                    case 3:
                        visibility = 2;
                        break;
                    default:
                        showProgress = false;
                        break;
                }

                // The file name falls back to the app name when gameName is empty, then appends an
                // underscore, sdkVersion and the extension FileUtils takes from the download URL.
                String name = versionInfo.gameName;
                name = TextUtils.isEmpty(name) ? CommonUtils.getAppName(mContext) : name;
                String ext = FileUtils.getFileExtension(versionInfo.downloadUrl);
                name = name + "_" + versionInfo.sdkVersion + ext;

                // Both settings are applied before startDownload so that the new download uses
                // them.
                mDownloadManager.setShowProgress(showProgress);
                mDownloadManager.setNotificationVisibility(visibility);
                mDownloadManager.startDownload(versionInfo.downloadUrl, name);
            }
        };

        String tip = versionInfo.tip;
        // Types 1 and 2 get a negative button and can be cancelled with back; type 3 has only the
        // confirm button and cannot be cancelled. Any other type shows nothing and reports a
        // cancel.
        int str_update_now = ResLoader.get(context).string("fs_update_now");
        if (versionInfo.type == 1) {
            showDialog(ResLoader.get(context).string("fs_update_tip"), tip,
                    str_update_now, confirmListener,
                    ResLoader.get(context).string("fs_update_later_text"), cancelListener, true);
        } else if (versionInfo.type == 3) {
            showDialog(ResLoader.get(context).string("fs_important_update"), tip, str_update_now,
                    confirmListener, 0, null, false);
        } else if (versionInfo.type == 2) {
            showDialog(ResLoader.get(context).string("fs_update_tip"), tip,
                    str_update_now,
                    confirmListener,
                    ResLoader.get(context).string("fs_cancel"),
                    cancelListener, true);
        } else {
            callback(UPDATESTATUS_CANCEL_UPDATE);
        }

    }

    /**
     * Posts to the UI thread so the listener runs there whichever thread reports the event. A null
     * listener makes this do nothing.
     */
    private void callback(final int result) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.callback(result);
                }
            }
        });
    }

    /**
     * Runs when the download begins: type 1 reports recommend loading, and every other type
     * reports forces loading.
     */
    @Override
    public void onPreStart() {
        if (updateInfo.type == 1) {
            callback(UPDATESTATUS_RECOMMEND_LOADING);
        } else {
            callback(UPDATESTATUS_FORCES_LOADING);
        }
    }

    @Override
    public void onProgressUpdate(int precent) {
    }

    /**
     * A type 1 update with any status other than 1 asks the player before installing. Otherwise
     * the install starts at once, and status 1 first reports forces loading; for example, type 3
     * with status 0 installs directly with no status callback.
     */
    @Override
    public void onCompleted(int status, final String path) {
        if (updateInfo.type == 1 && status != 1) {
            showInstallDialog(path);
        } else {
            if (status == 1) {
                callback(UPDATESTATUS_FORCES_LOADING);
            }
            installApk(path);
        }
    }

    /**
     * The negative button has no listener, so declining only closes the dialog and reports
     * nothing.
     */
    private void showInstallDialog(final String path) {
        showDialog(ResLoader.get(mContext).string("fs_download_complete_text"),
                ResLoader.get(mContext).getString("fs_install_msg_text"),
                ResLoader.get(mContext).string("fs_install_now_text"),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        installApk(path);
                    }
                }, ResLoader.get(mContext).string("fs_cancel"), null, true);
    }


    /**
     * The negative button is added only when its resource id is positive, so passing 0 leaves it
     * out. The builder then goes to SDKDownloadManager.cancelAsNegative with the same negative
     * listener. showCancel controls cancelling with back, and a touch outside never dismisses the
     * dialog.
     */
    private void showDialog(int title, String message, int positiveText, DialogInterface.OnClickListener positiveListener,
                            int negative, DialogInterface.OnClickListener negativeListener, boolean showCancel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, 5);

        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positiveText, positiveListener);
        if (negative > 0) {
            builder.setNegativeButton(negative, negativeListener);
        }
        SDKDownloadManager.cancelAsNegative(builder, negativeListener);
        builder.setCancelable(showCancel);
        builder.show().setCanceledOnTouchOutside(false);
    }


    //安装下载后的apk文件
    private void installApk(String path) {
        // Wraps the path reported by the download manager in a File and passes it to
        // CommonUtils.install with the current activity.
        File file = new File(path);
        CommonUtils.install(file, mContext);
    }

    /**
     * 回调接口
     */
    public interface OnCallbackListener {
        /**
         * Receives one of the UPDATESTATUS codes, always on the UI thread.
         */
        void callback(int status);
    }

}
