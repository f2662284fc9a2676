/*
 * Shows one gift's details: name, remaining count, end time, contents and how to use it, plus a
 * game icon. A single shared instance is configured through its setters, and onCreateView reads
 * those values to fill the views. Unless the gift type is 1001, a button opens a GiftCodeDialog
 * built from the container, the gift data and the action listener. The back button pops the
 * fragment manager's back stack.
 */
package com.cyvilin.view.fragment.personalcenter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvilin.common.DateTool;
import com.cyvilin.common.ResLoader;
import com.cyvilin.game.sdk.base.IActionContainer;
import com.cyvilin.game.sdk.base.IActionListener;
import com.cyvilin.http.entity.GiftData;
import com.cyvilin.theme.SDKThemeFactory;
import com.cyvilin.utils.Utils;
import com.cyvilin.view.dialog.GiftCodeDialog;

public class GiftFragmentDetail extends Fragment {

    private static GiftFragmentDetail mGiftFragmentDetail;
    private  ImageView mGiftGameIcon;
    private  String mIconUrl;


    private  GiftData mGiftDatas;
    private  int mGiftType;
    private IActionContainer mContainer;
    private TextView mTvGiftName;

    /**
     * Lazily creates one shared instance; values set on it persist between uses until they are
     * overwritten.
     */
    public  static GiftFragmentDetail getInstance() {
        if (mGiftFragmentDetail == null) {

            mGiftFragmentDetail = new GiftFragmentDetail();

        }
        return mGiftFragmentDetail;
    }


    /**
     * The setters only store values, which take effect when the view is next created, so call them
     * before the fragment is shown.
     */
    public void setIcon(String iconUrl) {
        mIconUrl = iconUrl;

    }
    public void setGiftType(int giftType) {
        mGiftType = giftType;

    }
    public void setGiftDatas(GiftData data) {
        this.mGiftDatas = data;
    }




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = LayoutInflater.from(getActivity()).inflate(ResLoader.get(getActivity()).layout(SDKThemeFactory.get().giftDetailLayout()), null);

        findId(view);

        setDataToView();

        return view;
    }

    public void setContainer(IActionContainer taskContainer) {
        this.mContainer = taskContainer;
    }
    private FragmentManager mManager;




    private TextView mTvGiftSurplusnNum;
    private TextView mTvGiftDeadLine;
    private TextView mTvGiftContent;
    private TextView mTvGetGift;
    private Button mBtnLookCode;
    private Button mBtnBack;

    private void setDataToView() {
        // A page the system recreated was given no data; it stays empty.
        if (mGiftDatas == null) {
            return;
        }
        mTvGiftName.setText(mGiftDatas.name);
        // surplus goes through String.valueOf because TextView.setText(int) would treat a number
        // as a string resource ID.
        mTvGiftSurplusnNum.setText(String.valueOf(mGiftDatas.surplus));
        // If etime is an int, the long literal keeps the product from overflowing: 3,000,000 ×
        // 1000 is 3,000,000,000, which is past int's limit of 2,147,483,647.
        mTvGiftDeadLine.setText("截止日期：" + DateTool.getFormatDateTime(mGiftDatas.etime * 1000L));
        // The three tabs indent the first line of the content and usage texts.
        mTvGiftContent.setText("\t\t\t" + mGiftDatas.goods);
        mTvGetGift.setText("\t\t\t" + mGiftDatas.useMethod);

    }

    private void findId(View view) {
        // The manager is captured here so the back button pops the back stack of the manager this
        // fragment was added to.
        mManager = getFragmentManager();
        mTvGiftName = (TextView) view.findViewById(ResLoader.get(getActivity()).id("tv_gift_name_detail"));
        mTvGiftSurplusnNum = (TextView) view.findViewById(ResLoader.get(getActivity()).id("tv_gift_surplus_detail"));
        mTvGiftDeadLine = (TextView) view.findViewById(ResLoader.get(getActivity()).id("tv_gift_deadline_detail"));
        mTvGiftContent = (TextView) view.findViewById(ResLoader.get(getActivity()).id("tv_gift_content_detail"));
        mTvGetGift = (TextView) view.findViewById(ResLoader.get(getActivity()).id("tv_gift_getgift_detail"));
        mBtnLookCode = (Button) view.findViewById(ResLoader.get(getActivity()).id("btn_lookforgamecode"));
        mBtnLookCode.setVisibility(View.VISIBLE);
        // 礼包类型为1001时不显示查看礼包码按钮
        if (mGiftType == 1001) {
            mBtnLookCode.setVisibility(View.GONE);
        } else {//显示"查看游戏礼包码"按钮
            mBtnLookCode.setVisibility(View.VISIBLE);
            mBtnLookCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is built at tap time, so it uses the container, gift data and
                    // listener current then, not those present when the view was created.
                    GiftCodeDialog giftCodeDialog = new GiftCodeDialog(getActivity(),mContainer, mGiftDatas);
                    giftCodeDialog.setActionListener(actionListener);
                    giftCodeDialog.show();
                }
            });
        }
        mBtnBack = (Button) view.findViewById(ResLoader.get(getActivity()).id("tv_back_detail"));
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mManager.popBackStack();
            }
        });
        mGiftGameIcon =(ImageView) view.findViewById(ResLoader.get(getActivity()).id("iv_gift_gameicon_detail"));
        // The fs_icon_default_gift drawable is passed as the default alongside mIconUrl.
        Utils.downLoadImage(getActivity(),mIconUrl,mGiftGameIcon,ResLoader.get(getActivity()).drawable("fs_icon_default_gift"));

    }

    private IActionListener actionListener;
    public void setActionListener(IActionListener actionListener) {
        this.actionListener =actionListener;
    }
}
