/*
 * Shows a message dialog that fetches messages through the action container and then displays them
 * in a child message page. While the view is built, the page container is sized from the screen, a
 * progress view is shown and a message-info request action is sent. notifyDataChanged then hides
 * the progress view and passes the returned list, this dialog, the child manager and the action
 * listener to the shared ChildMessageFragment instance. Last, it places that instance in the
 * container.
 */
package com.cyvilin.view.fragment;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cyvilin.common.Log;
import com.cyvilin.game.sdk.base.ActionCode;
import com.cyvilin.http.HttpResult;
import com.cyvilin.http.entity.MessageInfo;
import com.cyvilin.view.fragment.personalcenter.ChildMessageFragment;

import java.util.List;

public class MsgDialogFragment extends BaseFragment implements View.OnClickListener {
    private final static String TAG = "MsgDialogFragment";

    private ImageView mCloseBtn;
    private RelativeLayout mFragment; // 碎片父容器
    private LinearLayout mPragressBar; // 圈圈加载中
    /**
     * Child fragment manager captured in onCreate; it is later handed to the child page and
     * checked for destruction before a commit.
     */
    private FragmentManager mFragManager;
    /**
     * Keeps the last list received; a null result leaves the previous value in place.
     */
    private List<MessageInfo> mMsgData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFragManager = getChildFragmentManager();
    }

    @Override
    public void onStart() {
        super.onStart();
        resetWindowSize();
    }

    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(loadLayout(getSDKTheme().mailLayout()), container);
        setTitleText(rootView, loadString("fs_title_message_text"));

        RelativeLayout.LayoutParams params;
        WindowManager wm = this.getDialog().getWindow().getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        // Integer math on screen pixels: a 1920x1080 landscape screen gives a 1080 by 756
        // container, and a 1080x1920 portrait screen gives full width by 768.
        if (width > height) // 横屏
            params = new RelativeLayout.LayoutParams(height, height * 7 / 10);
        else // 竖屏
            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height * 2 / 5);

        mCloseBtn = (ImageView) getCloseButton(rootView, getArguments("IActionContainer.button", -2));
        mPragressBar = (LinearLayout) rootView.findViewById(loadId("ll_login_progress"));
        mFragment = (RelativeLayout) rootView.findViewById(loadId("rl_personcenter_fragment"));
        mFragment.setLayoutParams(params);
        mPragressBar.setVisibility(View.VISIBLE);

        mCloseBtn.setOnClickListener(this);
        updateWindowGravity();
        // The request goes out only after mFragment and mPragressBar are assigned, because
        // notifyDataChanged updates both.
        sendAction(ActionCode.ACTION_REQUEST_MESSAGE_INFO, null);
        Log.i(TAG, "onCreateView");
        return rootView;
    }

    @Override
    public void onClick(View view) {
        if (view == mCloseBtn) {
            dismiss();
        }
    }

    @Override
    public void close() {
        super.dismiss();
    }

    @Override
    public void notifyDataChanged(int actionId, Object obj) {
        // Any action shows the container and hides the progress view, even one that loads nothing.
        mFragment.setVisibility(View.VISIBLE);
        mPragressBar.setVisibility(View.GONE);

        if (actionId == ActionCode.ACTION_REQUEST_MESSAGE_INFO) {
            HttpResult result = (HttpResult) obj;
            if (result != null) {
                // Unchecked cast: result.data must hold a list of MessageInfo.
                mMsgData = (List<MessageInfo>) result.data;
            }

            // The child page is a shared instance set up again on every result, so it points back
            // at whichever dialog received the latest data.
            ChildMessageFragment.getInstance().addData(mMsgData);
            ChildMessageFragment.getInstance().setParentContainer(this);
            ChildMessageFragment.getInstance().setManager(mFragManager);
            ChildMessageFragment.getInstance().setActionListener(actionListener);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(loadId("rl_personcenter_fragment"), ChildMessageFragment.getInstance());
            // When the child manager is destroyed the page is not placed, and the container stays
            // empty.
            if (mFragManager.isDestroyed()) {
                Log.i("threadcontrol", "this activity has been destoryed but the thread is continue then don't commit");
                return;
            }
            transaction.commit();
        }
    }

}
