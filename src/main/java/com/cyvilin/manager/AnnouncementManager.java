/*
 * Fetches announcements through the connector, shows them in a dialog and tells one listener the
 * outcome. getManager lazily creates a single shared instance. init must run before
 * checkAnnouncement, because the request uses the stored connector and the dialog uses the stored
 * activity. Each fetched notice is stamped with the request type, which clearDataByType later
 * matches to drop notices of one kind from a list. For a before-login check the listener hears
 * twice: once with the type and list when the dialog opens, and again with NOT_ANNOUNCEMENT when
 * the dialog is dismissed.
 */
package com.cyvilin.manager;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import com.cyvilin.common.ResLoader;
import com.cyvilin.game.sdk.base.IConnector;
import com.cyvilin.http.HttpResult;
import com.cyvilin.http.IHttpCallback;
import com.cyvilin.http.entity.NoticeData;
import com.cyvilin.view.dialog.BulletinJDialog;
import com.cyvilin.view.dialog.NoticeDialog;

import java.util.Iterator;
import java.util.List;

/**
 * 类描述:公告弹窗逻辑类
 *
 */
public class AnnouncementManager {

    /**
     * Shared instance. Every init call overwrites its activity, connector and listener, so the
     * last caller's values serve all later checks.
     */
    private static AnnouncementManager manager;

    /**
     * 用于登录前后公告，刷新
     */
    public static final int FLAG_BEFORE_LOGIN = 0x01;
    public static final int FLAG_AFTER_LOGIN = 0x02;
    /**
     * Passed to the listener when nothing needs showing or a before-login dialog has closed. Its
     * value is zero, so it never equals either flag.
     */
    public static final int NOT_ANNOUNCEMENT = 0x00;

    private IConnector mConnector;
    private Activity mContext = null;
    private OnCallbackListener mListener;

    public static AnnouncementManager getManager(){
        if(manager == null){
            manager = new AnnouncementManager();
        }

        return manager;
    }

    /**
     * 设置必要参数
     * @param context 上下文
     * @param connector 请求接口
     * @param listener 公告关闭后外部回调
     * @return 调用链
     */
    public AnnouncementManager init(Activity context, IConnector connector, OnCallbackListener listener){
        mContext = context;
        mListener = listener;
        mConnector = connector;

        // Returning this lets a caller chain getManager().init(...).checkAnnouncement(type).
        return this;
    }

    /**
     * 判断是否需要弹窗
     * @param type 刷新类型{@link #FLAG_BEFORE_LOGIN 或 #FLAG_AFTER_LOGIN}
     */
    public void checkAnnouncement(int type) {
        // The same type is sent with the request and captured for the callback, so the dialog and
        // listener see the value the request used.
        mConnector.getAnnouncement(new IHttpCallback<HttpResult<List<NoticeData>>>() {
            @Override
            public void onResult(int request, HttpResult<List<NoticeData>> response) {
                // Only code 0 with a non-empty list counts as something to show. A null response,
                // a nonzero code, or a null or empty list all end in NOT_ANNOUNCEMENT with a null
                // list.
                if(response != null && response.code == 0 && response.data != null && response.data.size() > 0){//公告弹窗
                    List<NoticeData> data = response.data;
                    showNoticeDialog(data, type);
                    if(mListener != null){
                        mListener.callback(type, data);
                    }
                }else{//不需要弹窗
                    if(mListener != null){
                        mListener.callback(NOT_ANNOUNCEMENT, null);
                    }
                }
            }
        }, type);
    }

    private void showNoticeDialog(final List<NoticeData> datas, final int type){
        // Each notice records which check produced it, so clearDataByType can later remove, for
        // example, every before-login notice from a combined list.
        for(NoticeData data:datas){
            data._type = type;
        }
        NoticeDialog dialog = new NoticeDialog(mContext, datas);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Only a before-login dialog reports its closing, passing the same list it showed;
                // closing an after-login dialog stays silent.
                if(type == FLAG_BEFORE_LOGIN && mListener != null){
                    mListener.callback(NOT_ANNOUNCEMENT, datas);
                }
            }
        });
        dialog.show();
    }

    private void showNoticeDialog(NoticeData data, final int type){
        View view = LayoutInflater.from(mContext).inflate(ResLoader.get(mContext).layout("fs_annouce_content_view"), null);
        WebView wvContent = view.findViewById(ResLoader.get(mContext).id("wv_content"));
        //透明背景
        wvContent.setBackgroundColor(0);
        //将WebView设置为默认激活焦点
        wvContent.requestFocus();
        //设置WebView能够显示滚动条
        wvContent.setVerticalScrollBarEnabled(true);
        //使用软件绘制
            wvContent.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        //启用支持JavaScript
        wvContent.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wvContent.getSettings().setAllowFileAccess(false);
        wvContent.getSettings().setAllowContentAccess(false);
        wvContent.getSettings().setJavaScriptEnabled(true);
        if(TextUtils.isEmpty(data.link)){
            wvContent.loadDataWithBaseURL(null, data.content,"text/html",  "UTF-8", null);
        }else{
            wvContent.loadUrl(data.link);
        }

        BulletinJDialog dialog = new BulletinJDialog(mContext, view, data.title);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnConfirmListener(new BulletinJDialog.OnConfirmListener() {
            @Override
            public void onConfirm(View view) {//关闭游戏
                if(type == FLAG_BEFORE_LOGIN){
                    try {
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });
        dialog.show();
    }

    /**
     * 清理指定flag类型公告
     * @param datas 需要清理的集合
     */
    public void clearDataByType(int type, List<NoticeData> datas){
        // A null or empty list is left untouched.
        if(datas == null || datas.isEmpty()) return;

        // Removing through the iterator avoids the ConcurrentModificationException that
        // list.remove inside a for-each loop would raise; the caller's list is changed in place.
        for(Iterator<NoticeData> iterator = datas.iterator(); iterator.hasNext();){
            NoticeData data = iterator.next();
            if(data._type == type){
                iterator.remove();
            }
        }
    }

    /**
     * Receives one of three results: a flag with the notices, NOT_ANNOUNCEMENT with null, or
     * NOT_ANNOUNCEMENT with the notices just dismissed.
     */
    public interface OnCallbackListener{
        void callback(int type, List<NoticeData> datas);
    }
}
