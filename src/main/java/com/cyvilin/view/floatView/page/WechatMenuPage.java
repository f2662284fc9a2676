/*
 * Shows an official-account name and QR image, and copies the name to the clipboard on tap.
 * putWxArgs stores the values, and refreshView displays them, loads the image and records the menu
 * show time for this game and user in SDKCache.
 */
package com.cyvilin.view.floatView.page;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvilin.common.ToastUtils;
import com.cyvilin.utils.SDKCache;
import com.cyvilin.utils.Utils;

public class WechatMenuPage extends BaseMenuChildPage{
    private ImageView gzhImg;
    private TextView gzhName;
    private TextView copyGzh;
    /**
     * Starts empty, so the copy button does nothing until a name is provided.
     */
    private String wxGzhName = "";
    private String wxQRCode;
    private int gameId;

    public WechatMenuPage() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Only stores the values; they appear on the next refreshView.
     */
    public void putWxArgs(String wxGzhName, String wxQRCode, int gameId){
        this.wxGzhName = wxGzhName;
        this.wxQRCode = wxQRCode;
        this.gameId = gameId;
    }


    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(loadLayout(getSDKTheme().getPersonCenterWechatLayout()),container,false);
        copyGzh = (TextView) view.findViewById(loadId("btn_gzh_copy"));
        gzhImg = (ImageView) view.findViewById(loadId("iv_gzh_img"));
        gzhName = (TextView) view.findViewById(loadId("tv_gzh_name"));
        copyGzh.setOnClickListener(this);
        // Refreshing right after the views are found shows values that putWxArgs stored before the
        // view existed.
        refreshView();
        return view;
    }

    @Override
    public void refreshView() {
        super.refreshView();
        // Skipped until the views exist and the user was set, so early calls from the menu are
        // harmless.
        if(getUserArgument() == null || gzhName == null || gzhImg == null){
            return ;
        }
        // The last show time is updated on every refresh that passes the guard, keyed by game id
        // and user name.
        SDKCache.updateLastShowMenuTime(getCurrentActivity(), gameId, getUserArgument().uname);
        gzhName.setText(wxGzhName);
        // The QR value may be an empty string when no WeChat config was available.
        Utils.downLoadImage(getCurrentActivity(), wxQRCode, gzhImg, 0);
    }

    @Override
    public void onClick(View v) {
        // With no name set, a tap neither copies anything nor shows a toast.
        if(v == copyGzh && !TextUtils.isEmpty(wxGzhName)){
            Utils.copyGzhClipBoard(v.getContext(), wxGzhName);
            ToastUtils.toastShow(v.getContext(), "已复制公众号至剪切板");
        }
    }
}
