/*
 * Downloads a file through the system DownloadManager into the app's external Downloads directory
 * and reports progress and completion to one listener. startDownload checks for an existing file
 * and may ask before replacing it. download queues the request, registers a content observer whose
 * changes trigger a status query, and optionally opens a progress dialog. Query results pass
 * through the handler, which feeds both the progress listener and the dialog. The completion
 * broadcast, matched by the stored download id, reports the last status seen along with the file
 * path. Only one download is tracked, and starting another removes the previous one.
 */
package com.cyvilin.manager;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyvilin.common.CommonUtils;
import com.cyvilin.common.ResLoader;
import com.cyvilin.utils.FileUtils;

/**
 * 类描述:下载管理类
 *
 */

public class SDKDownloadManager {

    /**
     * STATUS_UNSTART shares the value of STATUS_PENDING, which is also what a caller gets when the
     * user keeps an existing file.
     */
    public static final int STATUS_UNSTART     = DownloadManager.STATUS_PENDING;
    public static final int STATUS_SUCCESSFUL  = DownloadManager.STATUS_SUCCESSFUL;
    public static final int STATUS_FAILED      = DownloadManager.STATUS_FAILED;

    /**
     * Values accepted by setNotificationVisibility, taken from the system request's constants.
     */
    public static final int VISIBILITY_VISIBLE                  = DownloadManager.Request.VISIBILITY_VISIBLE;
    public static final int VISIBILITY_VISIBLE_NOTIFY_COMPLETED = DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED;
    public static final int VISIBILITY_HIDDEN                   = DownloadManager.Request.VISIBILITY_HIDDEN;

    public interface OnDownloadCompletedListener {
        /**
         * 下载完成回调
         *
         * @param downloadStatus 下载状态
         * @param filePath       文件路径
         */
        void onCompleted(int downloadStatus, String filePath);
    }

    /**
     * A listener of this type also gets onPreStart and percent updates; a plain listener only
     * hears completion.
     */
    public interface DownloadProgressListener extends OnDownloadCompletedListener {
        /**
         * 正式开始下载
         */
        void onPreStart();

        /**
         * 进度更新
         *
         * @param percents 百分比
         */
        void onProgressUpdate(int percents);
    }

    private ProgressBar progressBar;
    private TextView tvProgress, tvProgressPercent;
    private Dialog mDownloadDialog;
    private ContextWrapper mContext;
    private DownloadManager mDownloadManager;
    /**
     * Id returned by enqueue. 0 means nothing has been queued yet; both the completion receiver
     * and the progress query match on it.
     */
    private long downloadId;
    private DownLoadContentObserver mDownLoadContentObserver;
    private String apkFileName;
    private int notificationVisibility = DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED;
    /**
     * Last status read by updateProgress. Completion reports this value, so it stays PENDING if no
     * progress was ever read.
     */
    private int downloadState = DownloadManager.STATUS_PENDING;
    private OnDownloadCompletedListener downloadListener = null;
    private boolean isShowProgress = false;

    public SDKDownloadManager(ContextWrapper context) {
        this(context, null);
    }

    public SDKDownloadManager(ContextWrapper context, OnDownloadCompletedListener listener) {
        mContext = context;
        setOnDownloadCompletedListener(listener);
        // The completion receiver is registered once here and serves every later download of this
        // instance.
        init();
    }

    private void init() {
        reset();
        registerReceiver();
    }

    /**
     * Dismisses any progress dialog and drops its views, so the handler skips dialog updates until
     * a new dialog is built.
     */
    private void reset() {
        if (mDownloadDialog != null) {
            mDownloadDialog.dismiss();
        }
        mDownloadDialog = null;
        progressBar = null;
        tvProgress = null;
        tvProgressPercent = null;
    }

    /**
     * 下载完成注册广播
     */
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                    long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                    // Broadcasts for other downloads are ignored. For this one, the observer is
                    // removed first so no further progress is posted before the listener hears the
                    // result.
                    if (downloadId == id) {
                        mContext.getContentResolver().unregisterContentObserver(mDownLoadContentObserver);
                        if(downloadListener != null){
                            downloadListener.onCompleted(downloadState, getDownloadPath(apkFileName));
                        }
                    }
                }
            }
        };
        // The broadcast comes from the download provider, so from API 33 it must be exported.
        if (Build.VERSION.SDK_INT >= 33) {
            mContext.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            mContext.registerReceiver(receiver, filter);
        }

    }

    /**
     * The existence check, the delete and the completion report all use this path, so it has to
     * name the file the request writes under the app's external Downloads directory.
     */
    private String getDownloadPath(String fileName) {
        return FileUtils.getExternalDownloadPath(mContext) + fileName;
    }

    /**
     * 开始下载
     *
     * @param url         下载地址
     * @param apkFileName 文件名称
     */
    public void startDownload(final String url, String apkFileName) {
        // Without a name, the current time in whole seconds is used; for example, 1234567890123 ms
        // gives "1234567890".
        if (TextUtils.isEmpty(apkFileName)) {
            apkFileName = String.valueOf(System.currentTimeMillis() / 1000);
        }
        // The dialog listeners below read the field because the parameter is reassigned above and
        // so cannot be captured.
        this.apkFileName = apkFileName;
        // An existing file prompts the user. Yes deletes it and downloads again; No, or backing
        // out of the dialog, hands the existing path to the listener with STATUS_PENDING.
        if (FileUtils.isExists(getDownloadPath(apkFileName))) {
            showDialog(ResLoader.get(mContext).string("fs_download_update_text")
                    , ResLoader.get(mContext).string("fs_redownload_msg_text")
                    , ResLoader.get(mContext).string("fs_yes_text")
                    , new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            FileUtils.delFile(getDownloadPath(SDKDownloadManager.this.apkFileName));
                            download(url, SDKDownloadManager.this.apkFileName);
                        }
                    }
                    , ResLoader.get(mContext).string("fs_no_text")
                    , new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if(downloadListener != null){
                                downloadListener.onCompleted(DownloadManager.STATUS_PENDING, getDownloadPath(SDKDownloadManager.this.apkFileName));
                            }
                        }
                    });
        } else {
            download(url, apkFileName);
        }
    }

    private void download(String url, String apkFileName) {
        // onPreStart runs before the previous job is removed and the new one is queued.
        if(isProgressListener()){
            ((DownloadProgressListener) downloadListener).onPreStart();
        }
        // Removes the earlier job, if any, so that only the newest id is tracked.
        cancelDownload();
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(apkFileName);
        request.setDescription("下载完后请点击打开");
        request.setDestinationInExternalFilesDir(mContext, Environment.DIRECTORY_DOWNLOADS, apkFileName);
        //设置是否允许漫游下载 默认允许
        request.setAllowedOverRoaming(false);
        request.setNotificationVisibility(notificationVisibility);
        // The observer is bound to the handler, so onChange runs on that handler's thread.
        // Notifying for descendants lets changes to any download row reach it.
        mDownLoadContentObserver = new DownLoadContentObserver(handler);
        mContext.getContentResolver().registerContentObserver(
                Uri.parse("content://downloads/my_downloads"), true,
                mDownLoadContentObserver);
        //获取DownloadManager
        mDownloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        // The completion receiver and updateProgress both compare against this stored id.
        downloadId = mDownloadManager.enqueue(request);
        // 显示下载进度条
        if (isShowProgress) {
            // The dialog appears only if setShowProgress(true) was called before this download
            // began.
            showProgressDialog();
        }
    }

    /**
     * 取消下载
     */
    private void cancelDownload(){
        // 0 is the field's starting value, so the first download skips removal. A failing remove
        // is printed and leaves the dialog as it was.
        if(downloadId != 0l){
            DownloadManager downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
            try {
                downloadManager.remove(downloadId);
                reset();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * 显示下载进度框
     */
    private void showProgressDialog() {
        // Built once and reused until reset forces a fresh one. It cannot be cancelled, so it
        // stays until the download reaches 100% or a new download resets it.
        if (mDownloadDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
            builder.setTitle(ResLoader.get(mContext).string("fs_download_update_text"));
            builder.setMessage("如当前处于移动网络无法下载，可在通知栏-下载管理器中开启移动网络下载，或连接WIFI后继续下载任务");
            builder.setCancelable(false);
            View progressView = LayoutInflater.from(mContext).inflate(ResLoader.get(mContext).layout("fs_version_update"), null);
            progressView.findViewById(ResLoader.get(mContext).id("tv_title")).setVisibility(View.GONE);
            progressBar = progressView.findViewById(ResLoader.get(mContext).id("pb_version_update"));
            // A maximum of 100 matches the whole-number percent computed in updateProgress.
            progressBar.setMax(100);
            tvProgress = progressView.findViewById(ResLoader.get(mContext).id("tv_progress_tip"));
            tvProgressPercent = progressView.findViewById(ResLoader.get(mContext).id("tv_progress_percent"));
            builder.setView(progressView);
            mDownloadDialog = builder.create();
        }
        mDownloadDialog.show();
    }

    /**
     * 设置通知栏可见样式
     *
     * @param visibility 通知栏可视样式 VISIBILITY_HIDDEN VISIBILITY_VISIBLE
     *                   VISIBILITY_VISIBLE_NOTIFY_COMPLETED
     */
    public void setNotificationVisibility(int visibility) {
        notificationVisibility = visibility;
    }

    /**
     * 是否显示下载进度条dialog
     *
     * @param isShowProgress 是否显示
     */
    public void setShowProgress(boolean isShowProgress) {
        this.isShowProgress = isShowProgress;
    }

    /**
     * 设置下载完成监听
     *
     * @param listener {@link #OnDownloadCompletedListener} {@link #DownloadProgressListener}
     */
    public void setOnDownloadCompletedListener(OnDownloadCompletedListener listener) {
        downloadListener = listener;
    }

    private class DownLoadContentObserver extends ContentObserver {

        public DownLoadContentObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            // Every change to the downloads content re-queries this download.
            updateProgress();
        }
    }

    /**
     * 更新进度
     */
    private void updateProgress() {
        int currentBytes;
        int totalBytes;
        int progress;

        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor cursor = mDownloadManager.query(query);
        // Sizes and status are refreshed only when the row is found. If the job is gone, the
        // progress becomes 0 and the last status is kept.
        if (cursor != null && cursor.moveToFirst()) {
            // 文件总大小及已经下载的字节
            int totalColumnId = cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
            int currentColumnId = cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
            totalBytes = cursor.getInt(totalColumnId);
            currentBytes = cursor.getInt(currentColumnId);
            //下载状态
            downloadState = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
        } else {
            // 查询不到下载任务
            currentBytes = 0;
            totalBytes = 0;
        }
        if (cursor != null) {
            cursor.close();
        }
        // DownloadManager reports a total of -1 until the size is known, which the total > 0 test
        // turns into 0%. Otherwise the percent is floored: 3,500,000 of 7,000,000 bytes gives 50,
        // and 6,999,999 gives 99, so 100 appears only when every byte has arrived.
        progress = (int) (totalBytes > 0 ? Math.floor((float)currentBytes / (float)totalBytes * 100) : 0);
        sendMessage(progress, CommonUtils.byte2MemorySize(currentBytes)+"/"+CommonUtils.byte2MemorySize(totalBytes));
    }

    /**
     * 消息发送
     *
     * @param percent 百分比
     * @param progress 进度信息
     */
    private void sendMessage(int percent,String progress){
        // arg1 carries the percent and obj the size text, and the handler reads them back from
        // those fields.
        Message message = new Message();
        message.obj = progress;
        message.arg1 = percent;
        handler.sendMessage(message);
    }

    /**
     * Created without a looper argument, so it uses the looper of the thread that builds this
     * manager; progress and dialog updates run there.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The progress listener hears every update, whether or not a dialog is shown.
            if (isProgressListener()) {
                ((DownloadProgressListener) downloadListener).onProgressUpdate(msg.arg1);
            }
            if(mDownloadDialog == null || progressBar == null || tvProgressPercent == null || tvProgress == null) return;
            String progress = (String) msg.obj;
            int percent = msg.arg1;
            progressBar.setProgress(percent);
            tvProgressPercent.setText(percent+"%");
            tvProgress.setText(progress);
            // At 100% the dialog is dismissed and its views dropped, so later messages reach only
            // the listener.
            if (percent == 100) {//下载完成
                reset();
            }
        }
    };

    /**
     * 显示dialog
     * @param titleId 标题id
     * @param messageId 标题内容
     * @param positiveBtnId 确认按钮id
     * @param positiveClickListener 确认按钮事件
     * @param negativeBtnId 取消按钮id
     * @param negativeClickListener 取消按钮事件
     */
    private void showDialog(int titleId, int messageId,int positiveBtnId
            , DialogInterface.OnClickListener positiveClickListener
            , int negativeBtnId
            , DialogInterface.OnClickListener negativeClickListener){
        // Takes string resource ids, as returned by ResLoader, for the title, message and buttons.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setTitle(titleId);
        builder.setMessage(messageId);
        builder.setNegativeButton(negativeBtnId, negativeClickListener);
        builder.setPositiveButton(positiveBtnId, positiveClickListener);
        // Backing out of this dialog then counts as the negative answer.
        cancelAsNegative(builder, negativeClickListener);
        builder.show();
    }

    /**
     * Closing the dialog with the back key or a touch outside answers as its negative button, so
     * its caller hears back either way. Without a negative listener nothing is set.
     */
    static void cancelAsNegative(AlertDialog.Builder builder, final DialogInterface.OnClickListener negativeListener) {
        if (negativeListener != null) {
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // BUTTON_NEGATIVE is passed so a listener that checks which button was pressed
                    // treats a cancel as No.
                    negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                }
            });
        }
    }

    /**
     * 是否是下载的监听
     * @return false:普通下载监听 true:带进度的下载监听
     */
    private boolean isProgressListener(){
        return downloadListener != null && downloadListener instanceof DownloadProgressListener;
    }
}
