/*
 * Shows the user's message list and opens a detail page for a tapped message. The list arrives
 * through addData before the view is built, or later through notifyDataChanged when a message-info
 * result comes in, and each time it is handed to the adapter. The detail page gets this fragment
 * as its action container. A successful read-state update makes this fragment request the list
 * again.
 */
package com.cyvilin.view.fragment.personalcenter;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cyvilin.common.Log;
import com.cyvilin.game.sdk.base.ActionCode;
import com.cyvilin.game.sdk.base.IActionContainer;
import com.cyvilin.http.HttpResult;
import com.cyvilin.http.entity.MessageInfo;
import com.cyvilin.view.adapter.MsgFragmentAdapter;
import com.cyvilin.view.fragment.BaseFragment;

import java.util.List;

public class ChildMessageFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private List<MessageInfo> mList;
    private ListView mMsgList;

    private IActionContainer mContainer;
    private MsgFragmentAdapter mMsgFragmentAdapter;

    /**
     * Returns one shared instance kept in a static field, so a list given through addData stays
     * with it between uses.
     */
    public static ChildMessageFragment getInstance() {
        if (suggestFragment == null) {
            suggestFragment = new ChildMessageFragment();
        }
        return suggestFragment;

    }

    private static ChildMessageFragment suggestFragment;


    /**
     * Only stores the list; it reaches the adapter when the view is next built in getContentView.
     */
    public void addData(List<MessageInfo> mList) {
        this.mList = mList;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d("ChildMessageFragment onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = LayoutInflater.from(getActivity()).inflate(loadLayout(getSDKTheme().getPersonCenterMailLayout()), null);
        mMsgList = (ListView) view.findViewById(loadId("lv_fragment_msg"));
        mMsgList.setOnItemClickListener(this);

        // 空item
        addEmptyView(mMsgList);

        mMsgFragmentAdapter = new MsgFragmentAdapter();

        mMsgFragmentAdapter.setItemClickListener(this);
        mMsgList.setAdapter(mMsgFragmentAdapter);
        // mList is shared with the adapter and also used in onItemClick to pick the tapped message
        // by position, so both must hold the same list.
        mMsgFragmentAdapter.setData(mList);

        return view;
    }

    private FragmentManager mManager = null;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // For view type 1 the manager is not taken from the activity; it must then have been given
        // through setManager before any tap.
        if (getGameViewType() != 1)
            mManager = getActivity().getFragmentManager();

        FragmentTransaction showTransaction = mManager.beginTransaction();

        // The shared detail instance receives the tapped message and this fragment. Replacing the
        // container and adding to the back stack lets the detail's back button pop back to this
        // list.
        MsgFragmentDetail.getInstance().addData(mList.get(position), this);
        showTransaction.replace(loadId("rl_personcenter_fragment"), MsgFragmentDetail.getInstance());
        showTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        showTransaction.addToBackStack(null);
        showTransaction.commit();
    }


    public void setManager(FragmentManager manager) {
        this.mManager = manager;
    }

    @Override
    public void notifyDataChanged(int actionType, Object result) {
        if (actionType == ActionCode.ACTION_REQUEST_MESSAGE_INFO) {
            HttpResult msgResult = (HttpResult) result;
            if (msgResult != null) {
                mList = (List<MessageInfo>) msgResult.data;
                mMsgFragmentAdapter.setData(mList);
            }

            // The result is passed up to the parent container only while this fragment is visible.
            if (isShowing()) {
                if (getParentContainer() != null) {
                    getParentContainer().notifyDataChanged(actionType, result);
                }
            }

        } else if (actionType == ActionCode.ACTION_REQUEST_UPDATE_MESSAGE_STATE) {
            HttpResult httpResult = (HttpResult) result;
            // A code of 0 is the only result that triggers a new ACTION_REQUEST_MESSAGE_INFO to
            // reload the list.
            if (httpResult != null && httpResult.code == 0) {
                sendAction(ActionCode.ACTION_REQUEST_MESSAGE_INFO, null);
            }
        }
    }

    @Override
    public boolean isShowing() {
        return isVisible();
    }

    @Override
    protected int getThemeStyle() {
        return 0;
    }
}
