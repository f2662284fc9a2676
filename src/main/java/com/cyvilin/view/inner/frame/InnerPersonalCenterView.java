/*
 * Hosts a personal-center screen whose radio-button tabs swap four child fragments (home,
 * messages, gifts, customer service) into one container. On resume it asks the action listener for
 * message and gift data, then replays a click on the tab matching the page index kept by
 * FrameInnerViewOperator, so restoring a page runs the same onClick path as a user tap. Results
 * come back through notifyDataChanged, which caches the lists and re-clicks the message or gift
 * tab if it is the current page. Each click writes the page index back to the operator, and close
 * tears down the view and finishes the activity.
 */
package com.cyvilin.view.inner.frame;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyvilin.common.ScreenUtils;
import com.cyvilin.game.sdk.DataKey;
import com.cyvilin.game.sdk.base.ActionCode;
import com.cyvilin.http.HttpResult;
import com.cyvilin.http.entity.CustomerServiceData;
import com.cyvilin.http.entity.GiftData;
import com.cyvilin.http.entity.MessageInfo;
import com.cyvilin.http.entity.UserInfoData;
import com.cyvilin.view.fragment.BaseFragment;
import com.cyvilin.view.fragment.personalcenter.ChildCustomerServiceFragment;
import com.cyvilin.view.fragment.personalcenter.ChildGiftFragment;
import com.cyvilin.view.fragment.personalcenter.ChildHomeFragment;
import com.cyvilin.view.fragment.personalcenter.ChildMessageFragment;
import com.cyvilin.view.inner.FrameInnerViewOperator;
import com.cyvilin.view.inner.FrameViewID;
import com.cyvilin.view.inner.TransferInfo;

import java.util.List;

public class InnerPersonalCenterView extends BaseInnerView implements View.OnClickListener {

    private FragmentTransaction mTransaction;
    private FragmentManager mFragManager;
    private RadioButton mRbtnMSG,mRbtnGift,mRbtnCustomerService,mRbtnHomePage;
    private RelativeLayout mFragmentContainer;
    private Activity mActivity;
    private List<GiftData> mGiftData;
    private List<MessageInfo> mMsgData;
    private ScrollView mScrollView;
    private View mFrameView;
    private int mPage;//标记当前页面显示的页面内容
    private TextView mTitleTextView;
    private View mTitleLeftButton, mTitleCloseButton;
    public InnerPersonalCenterView(Context context, View groupView) {
        super(context, groupView);
        // The context must be an Activity, or this cast throws; the activity later supplies the
        // fragment manager and screen size.
        mActivity = (Activity) context;

    }

    @Override
    protected View getBaseView(LayoutInflater mInflater) {
        // The frame layout is returned as the base view, with the personal-center layout placed
        // inside its scroll view.
        mFrameView = mInflater.inflate(loadLayout("fs_pay_frame"), null);

        View mAction = mInflater.inflate(loadLayout("fs_personal_center"), null);
        mScrollView = (ScrollView) mFrameView.findViewById(loadId("sv_frame_scroll"));
        // A ScrollView accepts only one direct child, so existing content is cleared before adding
        // the personal-center layout.
        mScrollView.removeAllViews();
        mScrollView.addView(mAction);

        return mFrameView;

    }

    @Override
    protected void initVariable() {
        isTitleVisible = false;
        isScrollView = false;
    }

    @Override
    protected void initChildView(View mParentView) {
        unlockDrawer();
        // The text button is hidden and replaced by the list icon, which opens the drawer instead.
        mParentView.findViewById(loadId("tv_title_bar_button_left")).setVisibility(View.GONE);
        mTitleLeftButton = mParentView.findViewById(loadId("iv_title_bar_button_list"));
        mTitleLeftButton.setVisibility(View.VISIBLE);
        mTitleLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDrawer();
            }
        });
        mTitleCloseButton = mParentView.findViewById(loadId("iv_title_bar_button_right"));
        mTitleCloseButton.setVisibility(View.VISIBLE);
        mTitleCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        mFragmentContainer = (RelativeLayout) mParentView.findViewById(loadId("rl_personcenter_fragment"));

        RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) mFragmentContainer.getLayoutParams();
        // The container fills the screen below the title bar, e.g. a 1920 px screen with a 120 px
        // title height gives 1800 px.
        layoutParam.height = ScreenUtils.getScreenHeight(mActivity) - mActivity.getResources().getDimensionPixelOffset(loadDimen("fs_default_title_height"));
        mFragmentContainer.setLayoutParams(layoutParam);

        mTitleTextView = (TextView) mParentView.findViewById(loadId("tv_title_bar_title"));
        setTitleText(FrameViewID.FRAGMENT_HOMEPAGE);
        // The tab buttons are looked up in groupView from the constructor, not in mParentView.
        mRbtnCustomerService = (RadioButton) groupView.findViewById(loadId("rb_personcenter_kefu"));
        mRbtnMSG = (RadioButton) groupView.findViewById(loadId("rb_personcenter_msg"));
        mRbtnHomePage = (RadioButton) groupView.findViewById(loadId("rb_personcenter_homepage"));
        mRbtnGift = (RadioButton) groupView.findViewById(loadId("rb_personcenter_gift"));

        mRbtnCustomerService.setOnClickListener(this);
        mRbtnMSG.setOnClickListener(this);
        mRbtnHomePage.setOnClickListener(this);
        mRbtnGift.setOnClickListener(this);

        // onClick begins transactions on this manager, so this method must run before any tab is
        // clicked.
        mFragManager = mActivity.getFragmentManager();


    }
    private void setTitleText(int type) {
        // A type matching no case, such as -1, leaves the title empty.
        String text = "";
        switch (type) {
            case FrameViewID.FRAGMENT_HOMEPAGE:
                text = getString("fs_personal_center_homepage");
                break;
            case FrameViewID.FRAGMENT_MSG:
                text = getString("fs_personal_center_msg");
                break;
            case FrameViewID.FRAGMENT_GIFT:
                text = getString("fs_personal_center_gift");
                break;
            case FrameViewID.FRAGMENT_CUSTOMER_SERVICE:
                text = getString("fs_personal_center_link");
                break;
        }
        mTitleTextView.setText(text);
    }

    @Override
    protected void resume(boolean isInit, int extraAction) {
        // The requests go out first; their results arrive later through notifyDataChanged.
        initPersonData();

        // An index matching no tab clicks nothing, so no transaction is committed, and the title
        // is set to empty.
        int action = FrameInnerViewOperator.getInstance().getPageIndex();
        switch (action) {
            case FrameViewID.FRAGMENT_HOMEPAGE:
                mRbtnHomePage.performClick();
                break;

            case FrameViewID.FRAGMENT_MSG:
                mRbtnMSG.performClick();
                break;
            case FrameViewID.FRAGMENT_GIFT:
                mRbtnGift.performClick();
                break;
            case FrameViewID.FRAGMENT_CUSTOMER_SERVICE:
                mRbtnCustomerService.performClick();
                break;
        }
        setTitleText(action);
    }


    @Override
    public void onClick(View v) {


        // A new transaction per click; mPage starts at -1 so a click from any other view stores -1
        // as the page index.
        mTransaction = mFragManager.beginTransaction();
        mPage = -1;

        UserInfoData mUser = null;

        // Without arguments mUser stays null and the home fragment gets a null user.
        if (getArguments() != null) {
            mUser = (UserInfoData) getArguments().getSerializable("InnerView_user");
        }

        if (v == mRbtnCustomerService) {
            mPage = FrameViewID.FRAGMENT_CUSTOMER_SERVICE;
            mFragmentContainer.setVisibility(View.VISIBLE);
            ChildCustomerServiceFragment customerServiceFragment = ChildCustomerServiceFragment.getInstance();
            // The frame's opener hands the SDK's list on under the view's id.
            TransferInfo trans = FrameInnerViewOperator.getInstance().getTransferInfo(FrameViewID.PERSONAL_CENTER_VIEW_ID);
            // With no transfer info stored for this view, the fragment receives a null list.
            customerServiceFragment.setCustomerServiceList(trans == null ? null : (List<CustomerServiceData.Config>) trans.getValueByKey(DataKey.EXTRA_CUSTOMER_SERVICE));
            customerServiceFragment.setActionListener(actionListener);
            mTransaction.replace(loadId("rl_personcenter_fragment"), customerServiceFragment);
        } else if (v == mRbtnMSG) {
            mPage = FrameViewID.FRAGMENT_MSG;
            // Until message data has loaded, the container is hidden and the transaction gets no
            // replace; notifyDataChanged re-clicks this tab once the list arrives.
            if (mMsgData != null) {
                mFragmentContainer.setVisibility(View.VISIBLE);
                ChildMessageFragment.getInstance().addData(mMsgData);
                ChildMessageFragment.getInstance().setActionListener(actionListener);
                ChildMessageFragment.getInstance().setParentContainer(this);
                replaceFragment(ChildMessageFragment.getInstance());

            } else {
                mFragmentContainer.setVisibility(View.GONE);
            }


        } else if (v == mRbtnHomePage) {

            mPage = FrameViewID.FRAGMENT_HOMEPAGE;
            mFragmentContainer.setVisibility(View.VISIBLE);
            // The home tab needs no loaded data, so it is always shown.
            BaseFragment homeFragment = ChildHomeFragment.getInstance();
            homeFragment.putUserArgument(mUser);
            homeFragment.setActionListener(actionListener);
            replaceFragment(homeFragment);

        } else if (v == mRbtnGift) {

            mPage = FrameViewID.FRAGMENT_GIFT;
            if (mGiftData != null) {
                mFragmentContainer.setVisibility(View.VISIBLE);
                ChildGiftFragment giftFragment = ChildGiftFragment.getInstance();
                giftFragment.addDataToFragment(mGiftData);
                giftFragment.setActionListener(actionListener);
                giftFragment.setParentContainer(this);
                replaceFragment(giftFragment);
            } else {
                mFragmentContainer.setVisibility(View.GONE);
            }
        }
        FrameInnerViewOperator.getInstance().setPageIndex(mPage);
        setTitleText(mPage);
        // If the activity's fragment manager is destroyed, the commit and drawer close are
        // skipped, though the page index and title were already updated.
        if(mFragManager.isDestroyed()){
            Log.i("threadcontrol","this activity has been destoryed but the thread is continue then don't commit");
            return;
        }
        // Allows the commit even after the activity saved its state, at the cost of this change
        // being lost if that state is restored.
        mTransaction.commitAllowingStateLoss();
        mTransaction = null;
        closeDrawer();
    }

    /**
     * Relies on mTransaction having been begun in onClick; calling it elsewhere would use a null
     * or stale transaction.
     */
    private void replaceFragment(Fragment fragment) {
        mTransaction.replace(loadId("rl_personcenter_fragment"), fragment);
    }

    //为每个子界面填充二级数据
    private void initPersonData() {
        // With no listener no data is requested, so the message and gift tabs stay hidden.
        if (actionListener != null) {
            actionListener.handleAction(ActionCode.ACTION_REQUEST_MESSAGE_INFO, this, null);
            actionListener.handleAction(ActionCode.ACTION_REQUEST_GIFT_INFO, this, null);
        }
    }

    @Override
    public void notifyDataChanged(int action, Object object) {

        // The container is made visible for every action, before the result is checked.
        mFragmentContainer.setVisibility(View.VISIBLE);
        switch (action) {
            case ActionCode.ACTION_REQUEST_MESSAGE_INFO:
                HttpResult mResult = (HttpResult) object;
                if (mResult != null) {
                    // A null result keeps whatever list was cached before.
                    mMsgData = (List<MessageInfo>) mResult.data;
                }

                // Only refreshes when the user is on this tab; the re-click builds and commits a
                // fresh transaction with the new data.
                if (mPage==FrameViewID.FRAGMENT_MSG){
                    mRbtnMSG.performClick();
                }
                break;
            case ActionCode.ACTION_REQUEST_GIFT_INFO:
                HttpResult mResult1 = (HttpResult) object;
                if (mResult1 != null) {
                    mGiftData = (List<GiftData>) mResult1.data;
                }
                if (mPage==FrameViewID.FRAGMENT_GIFT){
                    mRbtnGift.performClick();
                }
                break;



        }
    }

    @Override
    public void close() {
        // Removes this view, steps the operator back, then finishes the hosting activity.
        remove();
        FrameInnerViewOperator.getInstance().back(getContext());
        getActivity().finish();
    }
}
