/*
 * Collects a real name and an ID number for real-name verification. The confirm button trims both
 * fields and shows a toast if either is empty or the ID is not exactly 18 characters; otherwise
 * toSetFcm hands both to the action listener as a real-name verify request. Any later
 * notifyDataChanged marks verification done on ChildHomeFragment, and close returns through
 * FrameInnerViewOperator and unlocks the drawer.
 */
package com.cyvilin.view.inner.frame;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyvilin.common.ToastUtils;
import com.cyvilin.game.sdk.base.ActionCode;
import com.cyvilin.view.fragment.personalcenter.ChildHomeFragment;
import com.cyvilin.view.inner.FrameInnerViewOperator;

public class InnerFcmView extends BaseInnerView implements View.OnClickListener {
    private ScrollView mScrollView;
    private TextView mTitleLeftButton;
    private TextView mTitleTextView;
    private View mFrameView;

    private EditText mRealName;
    private EditText mIdCard;
    private Button mConfirmBtn;

    public InnerFcmView(Context context, View groupView) {
        super(context, groupView);
    }

    @Override
    protected View getBaseView(LayoutInflater inflater) {
        mFrameView = inflater.inflate(loadLayout("fs_pay_frame"), null);
        View fcmView = inflater.inflate(loadLayout("fs_fcm_layout"), null);

        mScrollView = (ScrollView) mFrameView.findViewById(loadId("sv_frame_scroll"));
        mScrollView.removeAllViews();
        mScrollView.addView(fcmView);

        return mFrameView;
    }

    @Override
    protected void initVariable() {
        isTitleVisible = false;
        isScrollView = false;
    }

    @Override
    protected void initChildView(View view) {
        // No lockDrawer call here; getParentView has already locked the drawer before this view
        // was built.
        View title = view.findViewById(loadId("rl_main_title_layout"));
        title.setBackgroundColor(Color.WHITE);

        view.findViewById(loadId("iv_title_bar_button_right")).setVisibility(View.GONE);
        mTitleLeftButton = (TextView) view.findViewById(loadId("tv_title_bar_button_left"));
        mTitleLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        mTitleTextView = (TextView) view.findViewById(loadId("tv_title_bar_title"));
        mTitleTextView.setText(loadString("fs_title_realname_verify_text"));

        mRealName = (EditText) view.findViewById(loadId("et_realname"));
        mIdCard = (EditText) view.findViewById(loadId("et_idcard"));

        mConfirmBtn = (Button) view.findViewById(loadId("btn_fcm_confirm"));
        mConfirmBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mConfirmBtn) {
            String realname = mRealName.getText().toString().trim();
            String idcard = mIdCard.getText().toString().trim();
            if (TextUtils.isEmpty(realname)) {
                ToastUtils.toastShow(getContext(), "名字不能为空");
            } else if (TextUtils.isEmpty(idcard)) {
                ToastUtils.toastShow(getContext(), this.getString("fs_idcard_cannot_be_empty_text"));
            } else if(idcard.length() != 18){
                // Only length is checked, so any 18 characters, digits or not, go on to the
                // request.
                ToastUtils.toastShow(getContext(), "请输入18位身份证号码");
            } else {
                toSetFcm(this.getContext(), realname, idcard);
            }
        }
    }

    private void toSetFcm(Context context, String realname, String idcard) {
        // Works like sendAction: with no listener set, the request is dropped.
        if (actionListener != null) {
            Bundle bundle = new Bundle();
            bundle.putString("ActionCode.Argument.realName", realname);
            bundle.putString("ActionCode.Argument.idCard", idcard);
            actionListener.handleAction(ActionCode.ACTION_REQUEST_REALNAME_VERIFY, this, bundle);
        }
    }

    @Override
    protected void resume(boolean stateRestore, int displayStatus) {

    }

    @Override
    protected void pause() {
        super.pause();
    }

    @Override
    public void notifyDataChanged(int code, Object body) {
        // The code and body are ignored, so every notification marks the view as verified,
        // whatever the server returned.
        ChildHomeFragment.getInstance().updateRealNameVerifyView(true);
    }

    @Override
    public void close() {
        remove();
        FrameInnerViewOperator.getInstance().back(getContext());
        unlockDrawer();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        unlockDrawer();
        return super.onKeyDown(keyCode, keyEvent);
    }
}
