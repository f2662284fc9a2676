/*
 * Lists the user's messages and opens a detail fragment for the tapped entry. The list comes from
 * addData, or from notifyDataChanged when a message-info request answers. A message state update
 * that succeeds (code 0) triggers a fresh message-info request, so the list reloads. While the
 * page is visible, each message result is also passed up to the parent container.
 */
package com.cyvilin.view.floatView.page;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cyvilin.game.sdk.base.ActionCode;
import com.cyvilin.http.HttpResult;
import com.cyvilin.http.entity.MessageInfo;
import com.cyvilin.view.adapter.MsgFragmentAdapter;
import com.cyvilin.view.fragment.personalcenter.MsgFragmentDetail;

import java.util.List;

public class MessageMenuPage extends BaseMenuChildPage implements AdapterView.OnItemClickListener {
    private ListView mMsgList;
    private MsgFragmentAdapter mMsgFragmentAdapter;
    private List<MessageInfo> mList;
    private FragmentManager mManager = null;
    /**
     * Only stores the reference; the adapter receives it when the view is created.
     */
    public void addData(List<MessageInfo> data) {
        mList = data;
    }


    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(
                this.loadLayout(getSDKTheme().getPersonCenterMailLayout()), container, false);
        mMsgList = (ListView) view.findViewById(this.loadId("lv_fragment_msg"));
        mMsgList.setOnItemClickListener(this);
        // The empty view stands in for the list whenever it has no rows.
        addEmptyView(mMsgList);
        mMsgFragmentAdapter = new MsgFragmentAdapter();
        mMsgFragmentAdapter.setItemClickListener(this);
        mMsgList.setAdapter(mMsgFragmentAdapter);
        // mList may still be null here if no data has arrived yet.
        mMsgFragmentAdapter.setData(mList);

        return view;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // For view type 1 the manager is the one MenuPageContainer set through setManager.
        if (getGameViewType() != 1) {
            mManager = getActivity().getFragmentManager();
        }
        // The shared MsgFragmentDetail instance gets the tapped message and a reference to this
        // page. It then replaces the content of rl_personcenter_fragment, and the back stack entry
        // lets Back return to the list.
        FragmentTransaction fragmentTransaction = mManager.beginTransaction();
        // 需要传参，传递到详情
        MsgFragmentDetail.getInstance().addData(mList.get(position), this);
        fragmentTransaction.replace(this.loadId("rl_personcenter_fragment"), MsgFragmentDetail.getInstance());
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();

    }

    public void setManager(FragmentManager manager) {
        mManager = manager;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void notifyDataChanged(int command, Object obj) {
        // A null result leaves the current list in place, but it is still forwarded to a visible
        // parent.
        if (command == ActionCode.ACTION_REQUEST_MESSAGE_INFO) {
            HttpResult result = (HttpResult) obj;
            if (result != null) {
                mList = (List<MessageInfo>) result.data;
                mMsgFragmentAdapter.setData(mList);
            }
            if (isShowing() && getParentContainer() != null) {
                getParentContainer().notifyDataChanged(command, obj);
            }
            return;
        } else if (command == ActionCode.ACTION_REQUEST_UPDATE_MESSAGE_STATE) {
            HttpResult result = (HttpResult) obj;
            // Only a successful update (code 0) reloads the message list.
            if (result != null && result.code == 0) {
                sendAction(ActionCode.ACTION_REQUEST_MESSAGE_INFO, null);
            }
            return;
        }

    }

    @Override
    public boolean isShowing() {
        // Showing means this fragment is currently visible.
        return this.isVisible();
    }

}
