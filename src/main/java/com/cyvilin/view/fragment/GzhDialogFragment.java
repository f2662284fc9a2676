/*
 * Displays a dialog with an account name and a QR code image, and lets the user copy the name to
 * the clipboard. Callers hand over the name, the QR code string and a game id through putArgs,
 * which stores them in the fragment arguments. getContentView later reads them back, records the
 * show time in SDKCache for that game id and user, fills the views and wires the click handler.
 * onClick either closes the dialog or copies the stored name.
 */
package com.cyvilin.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvilin.common.Log;
import com.cyvilin.common.ToastUtils;
import com.cyvilin.utils.SDKCache;
import com.cyvilin.utils.Utils;

/**
 * Description :公众号弹窗
 */
public class GzhDialogFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "MsgDialogFragment";

    /**
     * Argument keys written by putArgs and read by getContentView; both sides must use the same
     * keys.
     */
    private static final String GZH_NAME = "wx_gzh_name";
    private static final String GZH_QRCODE = "wx_gzh_qrcode";
    private static final String GAME_ID = "wx_game_id";

    private ImageView mCloseBtn;
    private ImageView gzhImg;
    private TextView copyGzh;

    private TextView gzhName;

    private String wxGzhName = "";
    private String wxQRCode;
    private int gameId;

    @Override
    public void onStart() {
        super.onStart();
        resetWindowSize();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Call this before the view is built, because getContentView reads these values only once. An
     * existing arguments bundle is reused, so entries already in it are kept.
     */
    public void putArgs(String wxName, String wxQRcode, int gameid) {
        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
        }
        args.putString(GZH_NAME, wxName);
        args.putString(GZH_QRCODE, wxQRcode);
        args.putInt(GAME_ID, gameid);
        setArguments(args);
    }

    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup container,
                                  Bundle savedInstanceState) {
        View rootView = inflater.inflate(loadLayout(getSDKTheme().gzhLayout()), container);
        setTitleText(rootView,loadString("fs_title_gzh_text"));
        wxGzhName = getArguments().getString(GZH_NAME);
        wxQRCode = getArguments().getString(GZH_QRCODE);
        // Bundle.getInt returns 0 when no game id was stored.
        gameId = getArguments().getInt(GAME_ID);

        SDKCache.updateLastShowMenuTime(getActivity(), gameId, getUserArgument().uname);
        mCloseBtn = (ImageView) getCloseButton(rootView,
                getArguments("IActionContainer.button", Integer.valueOf(-2)).intValue());

        copyGzh = (TextView) rootView.findViewById(loadId("btn_gzh_copy"));
        gzhImg = (ImageView) rootView.findViewById(loadId("iv_gzh_img"));
        gzhName = (TextView) rootView.findViewById(loadId("tv_gzh_name"));


        copyGzh.setOnClickListener(this);
        mCloseBtn.setOnClickListener(this);
        Log.i(TAG, "onCreateView");
        gzhName.setText(wxGzhName);
        Utils.downLoadImage(getActivity(), wxQRCode, gzhImg, 0);
        // Touching outside does not close the dialog, so the close button is the way out.
        setDialogCanceledOnTouchOutside(false);
        updateWindowGravity();
        return rootView;
    }

    @Override
    public void onClick(View v) {
        if (v == mCloseBtn) {
            dismiss();
        } else if (v == copyGzh) {
            // Copies the name that was read when the view was created.
            Utils.copyGzhClipBoard(getActivity(), wxGzhName);
            ToastUtils.toastShow(getActivity(), "已复制公众号至剪切板");
        }
    }

    @Override
    public void close() {
        super.dismiss();
    }

}
