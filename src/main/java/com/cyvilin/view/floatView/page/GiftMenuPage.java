/*
 * Lists gifts under two tabs, all gifts and those already drawn, and opens a detail page for the
 * gift picked. Gift data comes in through addDataToFragment, which also builds the drawn subset.
 * mSelectGiftType records the tab and decides which list the adapter and item clicks use. Tab
 * clicks, whether direct or through performClick after new data arrives in notifyDataChanged, go
 * through onClick to reload the adapter. showGiftDetail swaps a GiftFragmentDetail into the person
 * center container and puts it on the back stack.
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
import android.widget.RadioButton;

import com.cyvilin.game.sdk.base.ActionCode;
import com.cyvilin.http.HttpResult;
import com.cyvilin.http.entity.GiftData;
import com.cyvilin.view.adapter.GiftFragmentAdapter;
import com.cyvilin.view.fragment.personalcenter.GiftFragmentDetail;

import java.util.ArrayList;
import java.util.List;

public class GiftMenuPage extends BaseMenuChildPage implements AdapterView.OnItemClickListener {

    private ListView mLvGift;
    private List<GiftData> mDataList;
    private List<GiftData> mAlreadyGiftList;
    private RadioButton mRbtnAllGift;
    private RadioButton mRbtnAlreadyGift;
    /**
     * Tab tags, handed to the adapter and to the detail page together with the gift.
     */
    public static final int GIFTTYPE_ALREADY = 1000;
    public static final int GIFTTYPE_ALL = 1001;
    private GiftFragmentAdapter mAdapter;
    private int mSelectGiftType = GIFTTYPE_ALL;
    /**
     * Used only when getGameViewType() returns 1; in every other case the Activity's manager is
     * taken instead, so with type 1 setManager must be called before showGiftDetail.
     */
    private FragmentManager mManager = null;

    public void addDataToFragment(List<GiftData> listGift) {
        mDataList = listGift;
        // Recomputed on every call so the drawn tab matches the latest list.
        mAlreadyGiftList = getAlreadyGift(mDataList);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflates with the Activity from setActivity, so that must be set before the view is
        // created.
        LayoutInflater layoutInflater = LayoutInflater.from(activity);

        View view = layoutInflater.inflate(loadLayout(getSDKTheme().getPersonCenterGiftLayout()), container, false);

        mLvGift = (ListView) view.findViewById(loadId("lv_fragment_gift"));
        mRbtnAllGift = (RadioButton) view.findViewById(loadId("rbtn_gift_allgift"));
        mRbtnAlreadyGift = (RadioButton) view.findViewById(loadId("rbtn_gift_alreadygift"));
        mLvGift.setOnItemClickListener(this);
        addEmptyView(mLvGift);
        mAdapter = new GiftFragmentAdapter(activity,this, actionListener);
        mAdapter.setGiftClickListener(new GiftFragmentAdapter.OnGiftClickListener() {
            @Override
            public void onClick(int position, GiftData data) {
                showGiftDetail(mSelectGiftType, data);
            }
        });
        mLvGift.setAdapter(mAdapter);
        // The full list is loaded first. If the drawn tab was selected before the view was
        // rebuilt, the performClick below switches the adapter to the drawn list.
        mAdapter.setData(mDataList, mSelectGiftType);
        mRbtnAllGift.setOnClickListener(this);
        mRbtnAlreadyGift.setOnClickListener(this);
        if (mSelectGiftType == GIFTTYPE_ALREADY) {
            mRbtnAlreadyGift.performClick();
        }

        Bundle bundle = new Bundle();
        // Asks for the cache named lastGift to be updated each time the page view is built.
        bundle.putString("ActionCode.Argument.cacheName", "lastGift");
        sendAction(ActionCode.ACTION_UPDATE_CACHE, bundle);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the list shows the already-drawn gifts when that tab is selected
        List<GiftData> shownList = mSelectGiftType == GIFTTYPE_ALREADY ? mAlreadyGiftList : mDataList;
        showGiftDetail(mSelectGiftType, shownList.get(position));
    }

    public void showGiftDetail(int giftType, GiftData datas) {
        if(getGameViewType() != 1) {
            // Taken from the Activity again on each call rather than kept from setManager.
            mManager = activity.getFragmentManager();
        }
        FragmentTransaction fragmentTransaction = mManager.beginTransaction();
        GiftFragmentDetail fragmentDetail = GiftFragmentDetail.getInstance();
        fragmentDetail.setIcon(datas.img);
        fragmentDetail.setGiftType(giftType);
        fragmentDetail.setGiftDatas(datas);
        fragmentDetail.setContainer(this);
        fragmentDetail.setActionListener(actionListener);
        fragmentTransaction.replace(loadId("rl_personcenter_fragment"), fragmentDetail);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // With a back stack entry, going back removes the detail and restores this page.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    @Override
    public void onClick(View v) {

        List<GiftData> mlist = null;
        if (v == mRbtnAllGift) {
            mlist = mDataList;
            mSelectGiftType = GIFTTYPE_ALL;
        } else if (v == mRbtnAlreadyGift) {
            mlist = mAlreadyGiftList;
            mSelectGiftType = GIFTTYPE_ALREADY;
        }

        mAdapter.setData(mlist, mSelectGiftType);
    }


    private List<GiftData> getAlreadyGift(List<GiftData> list) {
        List<GiftData> mAlreadyGiftList = new ArrayList<>();
        if (list != null) {
            for (GiftData gift : list) {
                // Only gifts with isDraw equal to 1 go into the drawn tab. A null input gives an
                // empty list, so the tab never gets null from here.
                if (gift.isDraw == 1) {
                    mAlreadyGiftList.add(gift);
                }
            }
        }
        return mAlreadyGiftList;
    }

    public void setManager(FragmentManager manager) {
        this.mManager = manager;
    }

    @Override
    public void notifyDataChanged(int action, Object result) {
        // The list is made visible for any action, not only the gift info reply.
        mLvGift.setVisibility(View.VISIBLE);
        if (action == ActionCode.ACTION_REQUEST_GIFT_INFO) {
            HttpResult httpResult = (HttpResult) result;
            if(getParentContainer() != null){
                // The parent gets the same reply before this page uses it.
                getParentContainer().notifyDataChanged(action,result);
            }
            if (httpResult != null) {
                addDataToFragment((List<GiftData>) httpResult.data);
            }
            // Clicking the current tab again feeds the new data to the adapter through onClick
            // without changing the tab.
            switch (mSelectGiftType){
                case GIFTTYPE_ALL:
                    mRbtnAllGift.performClick();
                    break;
                case GIFTTYPE_ALREADY:
                    mRbtnAlreadyGift.performClick();
                    break;
            }
        }
    }

    @Override
    protected int getThemeStyle() {
        return 0;
    }
}
