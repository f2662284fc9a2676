/*
 * Shows one message's HTML content in a WebView and, for an unread message, asks the container to
 * mark it read. addData must be called on the shared instance before the view is built.
 * onCreateView then captures the fragment manager, finds the WebView and the back button, and
 * loads the content. The back button pops the back stack.
 */
package com.cyvilin.view.fragment.personalcenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.cyvilin.common.ResLoader;
import com.cyvilin.game.sdk.base.ActionCode;
import com.cyvilin.game.sdk.base.IActionContainer;
import com.cyvilin.http.entity.MessageInfo;
import com.cyvilin.theme.SDKThemeFactory;

public class MsgFragmentDetail extends Fragment {
    private static MsgFragmentDetail mMsgFragmentDetail;
    private IActionContainer mContainer;
    private MessageInfo mData;
    private WebView mMsgContent;
    private Button mMsgBack;
    private Activity mActivity;
    private int webviewHeight = 0;

    public static MsgFragmentDetail getInstance() {
        if (mMsgFragmentDetail == null) {
            mMsgFragmentDetail = new MsgFragmentDetail();

        }
        return mMsgFragmentDetail;
    }

    /**
     * The container given here is the one that sends the read-state action; ChildMessageFragment
     * passes itself.
     */
    public void addData(MessageInfo data, IActionContainer container) {
        this.mData = data;
        this.mContainer = container;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = LayoutInflater.from(getActivity()).inflate(ResLoader.get(getActivity()).layout(SDKThemeFactory.get().mailDetailLayout()), null);
        mManager = getFragmentManager();
        mActivity = getActivity();
        findId(view);
        setDataToView();


        return view;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setDataToView() {

        // Colour 0 is fully transparent, so the layout background shows through the page.
        mMsgContent.setBackgroundColor(0);
        mMsgContent.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        WebSettings webSettings = mMsgContent.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_NORMAL);
        webSettings.setJavaScriptEnabled(true);
        // A wide viewport with overview mode lays the page out at its declared width and zooms out
        // so that width fits the screen.
        webSettings.setUseWideViewPort(true);//设定支持viewport
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        mMsgContent.requestFocus();
        mMsgContent.setVerticalScrollBarEnabled(true);//垂直滚动条
        // A text zoom of 200 renders text at twice the default size.
        mMsgContent.getSettings().setTextZoom(200);
        // A null message loads as an empty page instead of failing on mData.content.
        String dataString = mData != null ? mData.content : "";
        // With a null base URL, the content loads with about:blank as its base.
        mMsgContent.loadDataWithBaseURL(null, dataString, "text/html", "utf-8", null);

        mMsgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mManager.popBackStack();
            }
        });

        // 未读消息通知容器标记为已读
        if (mData != null && mData.read == 0) {
            if (mContainer != null) {
                Bundle args = new Bundle();
                args.putString("ActionCode.Argument.msgId", mData.id);
                mContainer.sendAction(ActionCode.ACTION_REQUEST_UPDATE_MESSAGE_STATE, args);
            }
        }


    }

    private FragmentManager mManager;

    private void findId(View view) {
        mMsgContent = (WebView) view.findViewById(ResLoader.get(getActivity()).id("wv_msg_content_detail"));
        mMsgBack = (Button) view.findViewById(ResLoader.get(getActivity()).id("tv_msg_back_detail"));
    }


}
