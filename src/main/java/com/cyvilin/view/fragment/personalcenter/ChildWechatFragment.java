/*
 * Shows the name and QR-code image passed in through putWxArgs, and copies that name to the
 * clipboard when the copy button is tapped.
 */
package com.cyvilin.view.fragment.personalcenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvilin.common.ToastUtils;
import com.cyvilin.utils.Utils;
import com.cyvilin.view.fragment.BaseFragment;

public class ChildWechatFragment extends BaseFragment implements View.OnClickListener {

    private TextView gzhName;
    private ImageView gzhImg;
    private TextView copyGzh;
    private String wxGzhName = "";
    private String wxQRCode;
    private static final String GZH_NAME = "gzh_name";
    private static final String GZH_QRCODE = "gzh_qrcode";
    private static final String GAME_ID = "game_id";
    private int gameId;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    /**
     * Values go into the fragment's arguments Bundle rather than fields, so getContentView reads
     * them back and they survive the system recreating the fragment. Call this before the fragment
     * is added, as setArguments requires.
     */
    public void putWxArgs(String gzhName,String qrCode,int gameId){
        Bundle bundle = new Bundle();
        bundle.putString(GZH_NAME, gzhName);
        bundle.putString(GZH_QRCODE, qrCode);
        bundle.putInt(GAME_ID, gameId);
        setArguments(bundle);
    }

    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated against the container without attaching it, so the layout root keeps its layout
        // parameters.
        View inflate = inflater.inflate(loadLayout(getSDKTheme().getPersonCenterWechatLayout()), container,false);

        copyGzh = inflate.findViewById(loadId("btn_gzh_copy"));
        gzhImg = inflate.findViewById(loadId("iv_gzh_img"));
        gzhName = inflate.findViewById(loadId("tv_gzh_name"));

        // Without arguments, the name keeps its initial value and no image is loaded.
        if (getArguments() != null){
            wxGzhName = getArguments().getString(GZH_NAME);
            wxQRCode = getArguments().getString(GZH_QRCODE);
            gzhName.setText(wxGzhName);
            Utils.downLoadImage(getActivity(),wxQRCode,gzhImg,0);
        }

        copyGzh.setOnClickListener(this);

        return inflate;
    }

    @Override
    public void onClick(View v) {
        if ( v == copyGzh){
            // Copies the name last read from the arguments, then confirms with a toast.
            Utils.copyGzhClipBoard(getActivity(),wxGzhName);
            ToastUtils.toastShow(getActivity(),"已复制公众号至剪切板");
        }
    }
}
