/*
 * Shows the account messages split into three tabs, each with its own AccountMsgInfo list and an
 * unread hot dot. On construction it inflates the layout, wires the tab group and requests the
 * messages once through AccountApiImpl.getMsgList. The result is sorted by msgType into the three
 * lists, and the first tab is shown. Switching tabs shows that tab's list through setData and
 * notifies the caller's handler. The lists are filled once and never cleared.
 */
package com.ld.sdk.account.ui.accountview;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.adapter.MsgListAdapter;
import com.ld.sdk.account.entry.info.AccountMsgInfo;
import com.ld.sdk.account.listener.IResultListener;
import com.ld.sdk.account.ui.accountview.weight.MyRadioGroup;
import com.ld.sdk.account.ui.accountview.weight.RBOnClickListener;
import com.ld.sdk.common.util.CommonUtil;
import com.ld.sdk.common.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class AccountMsgView extends BaseAccountView {

    private Context mContext;
    /**
     * Tab labels in display order. Index 0 pairs with activityMsgData, 1 with myMsgData and 2 with
     * systemMsgData, and the same indices are the hot-status positions passed to setHotStatus.
     */
    String[] titles = new String[]{"活动", "我的", "系统"};

    public AccountMsgView(Context context, Handler handler) {
        super(context);
        this.mContext = context;
        initView(mContext, handler);
    }

    private ImageView bkEmptyView;
    private ListView recyclerView;
    MyRadioGroup radioGroup;
    private MsgListAdapter mMsgAdapter;

    private void initView(Context mContext, Handler handler) {
        // Guards against inflating twice; the constructor is the only caller, so the view tree and
        // the message request are created once.
        if (recyclerView == null) {
            View view = LayoutInflater.from(mContext).inflate(getResources().getIdentifier("ld_account_msg_layout", "layout", mContext.getPackageName()), this);
            bkEmptyView = view.findViewById(getResources().getIdentifier("bkEmptyView", "id", mContext.getPackageName()));
            recyclerView = view.findViewById(getResources().getIdentifier("msg_recyclerView", "id", mContext.getPackageName()));
            radioGroup = ResourceUtil.findView(mContext, "top_layout", view);
            radioGroup.setTitleData(titles, new RBOnClickListener() {
                @Override
                public void listener(String title) {
                    if (title.equals(titles[0])) {
                        setData(activityMsgData, 0);
                    } else if (title.equals(titles[1])) {
                        setData(myMsgData, 1);
                    } else if (title.equals(titles[2])) {
                        setData(systemMsgData, 2);
                    }
                    // Message 3 is sent to the caller's handler after every tab switch, whichever
                    // tab was picked.
                    handler.sendEmptyMessage(3);

                }
            });
            AccountApiImpl.getInstance().getMsgList(new IResultListener<List<AccountMsgInfo>>() {
                @Override
                public void onCallbackResult(boolean isSucc, int requestCode, String desc, List<AccountMsgInfo> obj) {
                    // On failure nothing is shown and the lists stay null, so any later tab switch
                    // shows the empty view.
                    if (isSucc) {
                        distinguishData(obj);
                        setData(activityMsgData, 0);
                    }
                }
            });

        }

    }

    /**
     * Each list stays null until a message of its type arrives; setData and CommonUtil.countUnread
     * are passed these lists even when they are still null.
     */
    List<AccountMsgInfo> activityMsgData, systemMsgData, myMsgData;

    /**
     * Maps msgType 3 to myMsgData, 2 to activityMsgData and 1 to systemMsgData; other types are
     * dropped. Example: types [2, 1, 2] give two activity messages and one system message. Every
     * tab's hot dot is then set from its unread count, even when the input list is empty.
     */
    final void distinguishData(List<AccountMsgInfo> list) {
        if (list != null && list.size() > 0) {
            for (AccountMsgInfo bean : list) {
                String type = bean.msgType + "";
                if (!type.equals("")) {
                    switch (type) {
                        case "3":
                            if (myMsgData == null) {
                                myMsgData = new ArrayList<>();
                            }
                            myMsgData.add(bean);
                            break;
                        case "2":
                            if (activityMsgData == null) {
                                activityMsgData = new ArrayList<>();
                            }
                            activityMsgData.add(bean);
                            break;
                        case "1":
                            if (systemMsgData == null) {
                                systemMsgData = new ArrayList<>();
                            }
                            systemMsgData.add(bean);
                            break;
                        default:
                            break;
                    }
                }

            }
        }
        radioGroup.setHotStatus(0, CommonUtil.countUnread(mContext, activityMsgData, "msgSet") > 0);
        radioGroup.setHotStatus(1, CommonUtil.countUnread(mContext, myMsgData, "msgSet") > 0);
        radioGroup.setHotStatus(2, CommonUtil.countUnread(mContext, systemMsgData, "msgSet") > 0);
    }

    /**
     * A non-empty list is first stored under the "msgSet" key and then counted with the same key,
     * so the tab's hot dot reflects the state after the save. The adapter is created on the first
     * non-empty list and reused for later tabs. A null or empty list swaps in the empty image and
     * leaves the adapter and hot dot untouched.
     */
    final void setData(List<AccountMsgInfo> list, int type) {
        if (list != null && list.size() > 0) {
            CommonUtil.saveMsgSet(mContext, list, "msgSet");
            radioGroup.setHotStatus(type, CommonUtil.countUnread(mContext, list, "msgSet") > 0);
            if (mMsgAdapter == null) {
                mMsgAdapter = new MsgListAdapter(mContext);
                recyclerView.setAdapter(mMsgAdapter);
            }
            mMsgAdapter.setData(list);
            recyclerView.setVisibility(View.VISIBLE);
            bkEmptyView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            bkEmptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Nothing is reloaded on reset; messages are fetched only at construction.
     */
    @Override
    public void resetView() {

    }

    @Override
    public String getTitle() {
        return "消息";
    }

}
