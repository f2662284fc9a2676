/*
 * Lists gifts under two tabs, all gifts and gifts already drawn, and opens a detail fragment when
 * a gift is tapped. addDataToFragment holds the full list and derives the drawn list from it, the
 * radio buttons switch which list and tab type the adapter shows, and both item clicks and adapter
 * clicks read mSelectGiftType to open details. When gift data arrives through notifyDataChanged
 * the lists are replaced and the current tab is clicked again to refresh the adapter.
 */
package com.cyvilin.view.fragment.personalcenter;

import android.app.Activity;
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
import com.cyvilin.view.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class ChildGiftFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener{
	
	/** 所有的礼包*/
	public static final int GIFTTYPE_ALL = 1001;
	/** 已领取礼包*/
	public static final int GIFTTYPE_ALREADY = 1000;
	
	/** 现实礼包的列表*/
	private ListView mLvGift;
	/** 所有礼包按钮*/
	private RadioButton mRbtnAllGift;
	/** 已领取礼包按钮*/
	private RadioButton mRbtnAlreadyGift;
	/** 所有礼包的列表*/
	private List<GiftData> mDataList;
	/**
	 * Recomputes the drawn list on every call, so the two lists always come from the same data.
	 */
	public void addDataToFragment(List<GiftData> giftDatas) {
		this.mDataList = giftDatas;
		this.mAlreadyGiftList = getAlreadyGift(this.mDataList);
	}

	private Activity mActivity;
	private GiftFragmentAdapter mAdapter;
	private int mSelectGiftType = ChildGiftFragment.GIFTTYPE_ALL;
	private FragmentManager mManager = null;
	/**
	 * Shared through getInstance, so the selected tab and the lists carry over between uses of the
	 * single instance.
	 */
	private static ChildGiftFragment mPersonCenterFrgmentGift;

	/** 已领取礼包列表*/
	private List<GiftData> mAlreadyGiftList;
	
	public static ChildGiftFragment getInstance() {
		if (mPersonCenterFrgmentGift == null) {
			mPersonCenterFrgmentGift = new ChildGiftFragment();
		}
		return mPersonCenterFrgmentGift;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept for inflating the view and for reaching the fragment manager; it is null after
		// onDetach.
		this.mActivity = activity;
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		this.mActivity = null;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	
	@Override
	protected int getThemeStyle() {
		return 0;
	}

	@Override
	protected View getContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return initPersonCenterView();
	}

	private View initPersonCenterView() {
		LayoutInflater lf = LayoutInflater.from(mActivity);
		int layout_personcenter_gift = loadLayout(getSDKTheme().getPersonCenterGiftLayout());
		View giftContentView = lf.inflate(layout_personcenter_gift, null);
		mLvGift = (ListView) giftContentView.findViewById(loadId("lv_fragment_gift"));
		mRbtnAllGift = (RadioButton) giftContentView.findViewById(loadId("rbtn_gift_allgift"));
		mRbtnAlreadyGift = (RadioButton) giftContentView
				.findViewById(loadId("rbtn_gift_alreadygift"));
		mLvGift.setOnItemClickListener(this);
		
		addEmptyView(mLvGift);
		mAdapter = new GiftFragmentAdapter(mActivity, this, actionListener);
		mAdapter.setGiftClickListener(new GiftFragmentAdapter.OnGiftClickListener() {
			public void onClick(int position, GiftData giftData) {
				showGiftDetail(mSelectGiftType, giftData);
			}
		});
		mLvGift.setAdapter(mAdapter);
		// The adapter starts on the full list; if the drawn tab was last selected, performClick
		// below switches it through onClick.
		mAdapter.setData(mDataList, mSelectGiftType);
		mRbtnAllGift.setOnClickListener(this);
		mRbtnAlreadyGift.setOnClickListener(this);
        if (mSelectGiftType == ChildGiftFragment.GIFTTYPE_ALREADY) {
			mRbtnAlreadyGift.performClick();
        }
        
      //最近权益
  		Bundle bundle = new Bundle();
  		// Asks the action listener to refresh the cache named lastGift each time the view is
  		// built.
  		bundle.putString("ActionCode.Argument.cacheName", "lastGift");
  		sendAction(ActionCode.ACTION_UPDATE_CACHE, bundle);
		return giftContentView ;
	}

	@Override
	public void onItemClick(AdapterView<?> l, View arg1, int position, long arg3) {
		// 点击item显示礼包详情
		GiftData giftData = (mSelectGiftType == GIFTTYPE_ALREADY ? mAlreadyGiftList : mDataList).get(position);
		showGiftDetail(mSelectGiftType, giftData);

	}

	
	public void showGiftDetail(int giftType,
			GiftData giftData) {
		// Unless the game view type is 1, the activity's fragment manager is used; with type 1 the
		// manager must already have been given through setManager.
		if(getGameViewType()!=1){
			mManager = mActivity.getFragmentManager();
		}

		FragmentTransaction transaction = mManager.beginTransaction();
		GiftFragmentDetail giftDetailFragment = GiftFragmentDetail.getInstance();
		giftDetailFragment.setIcon(giftData.img);
		giftDetailFragment.setGiftType(giftType);
		giftDetailFragment.setGiftDatas(giftData);
		giftDetailFragment.setContainer(this);
		giftDetailFragment.setActionListener(actionListener);
		transaction.replace(loadId("rl_personcenter_fragment"), giftDetailFragment);
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		// Added to the back stack so back navigation returns to the gift list.
		transaction.addToBackStack(null);
		transaction.commit();
	}

	@Override
	public void onClick(View v) {
		List<GiftData> dataList = null;
		if (v == mRbtnAllGift) {
			dataList = mDataList;
			mSelectGiftType = GIFTTYPE_ALL;
		} else if (v == mRbtnAlreadyGift) {
			dataList= mAlreadyGiftList;
			mSelectGiftType = GIFTTYPE_ALREADY;
		}
		mAdapter.setData(dataList, mSelectGiftType);
	}
	
	private List<GiftData> getAlreadyGift(List<GiftData> datas) {
		List<GiftData> results = new ArrayList<GiftData>();
		if(datas != null) {
			for (GiftData giftData : datas) {
				// Only gifts with isDraw equal to 1 count as drawn; with isDraw values 1, 0, 1 the
				// result holds the first and third gift. A null input gives an empty list.
				if(giftData.isDraw == 1) {
					results.add(giftData);
				}
			}
		}
		return results;
	}

	public void setManager(FragmentManager manager) {
		mManager = manager;
	}
	
	@Override
	public void notifyDataChanged(int action, Object data) {
		mLvGift.setVisibility(View.VISIBLE);
		switch (action) {
		case ActionCode.ACTION_REQUEST_GIFT_INFO:
			HttpResult reuslt = (HttpResult)data;
			// The parent is told first, then the lists are replaced; a null result keeps the
			// previous lists.
			if(getParentContainer() != null) {
				getParentContainer().notifyDataChanged(action, data);
			}
			if (reuslt != null) {
				addDataToFragment((List<GiftData>)reuslt.data);
			}
			
			// Clicking the current tab again pushes the new list to the adapter without changing
			// the selection.
			switch (mSelectGiftType) {
			case ChildGiftFragment.GIFTTYPE_ALREADY:
				mRbtnAlreadyGift.performClick();
				break;
			case ChildGiftFragment.GIFTTYPE_ALL:
				mRbtnAllGift.performClick();
				break;
			}
			break;
		} 
	}
}
