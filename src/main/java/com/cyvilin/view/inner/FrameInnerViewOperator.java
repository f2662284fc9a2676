/*
 * Process-wide singleton in front of one FrameInnerViewManager. It forwards navigation calls to
 * that manager, hiding the soft keyboard first, and returns neutral defaults while no manager is
 * set. It also holds the user, the action listener given to new inner views, and a map of
 * TransferInfo objects by id that stays available after navigation.
 */
package com.cyvilin.view.inner;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Display;
import android.view.inputmethod.InputMethodManager;

import com.cyvilin.common.Log;
import com.cyvilin.game.sdk.base.IActionListener;
import com.cyvilin.http.entity.UserInfoData;
import com.cyvilin.view.activity.ControlCenterActivity;

import java.util.HashMap;

@SuppressLint("UseSparseArrays")
public class FrameInnerViewOperator {

	private static final String TAG = "InnerViewOperator";

	public static final String INTENT_ACCOUNT = "intent_account";

	public static final String INTENT_CATEGORY = "intent_category";

	public static final String INTENT_VIEW = "intent_view";

	public static final String INTENT_CONTROL_CENTER = "intent_control_center";

	protected FrameInnerViewManager mManager;

	protected HashMap<Integer, TransferInfo> mHashMap;

	private UserInfoData user;


	private IActionListener mActionListener;


	private static FrameInnerViewOperator instance;


	private FrameInnerViewOperator() {
	}

	
	/**
	 * Passing a null manager also discards any stored TransferInfo; a non-null manager keeps them.
	 */
	public void init(FrameInnerViewManager mger, UserInfoData user) {
		mManager = mger;
		this.user = user;
		if (mManager == null && mHashMap != null) {
			mHashMap.clear();
			mHashMap = null;
		}
	}


	public static FrameInnerViewOperator getInstance() {
		//这里加锁，确保只需要初始化一个 FrameInnerViewOperator 实例
		synchronized (FrameInnerViewOperator.class) {
			if (instance == null) {
				instance = new FrameInnerViewOperator();
			}
		}
		return instance;
	}


	public void setActionListener(IActionListener listener) {
		this.mActionListener = listener;
	}


	public IActionListener getActionListener() {
		return mActionListener;
	}

	public Activity getActivity() {
		if (mManager == null) {
			return null;
		}
		return mManager.getActivity();
	}

	public Intent getIntent() {
		if (mManager == null) {
			return null;
		}
		return mManager.getActivity().getIntent();
	}

	public int getStackIndex() {
		if (mManager == null) {
			return -1;
		}
		return mManager.getIndex();
	}

	public void exitPlatform() {
		if (mManager == null) {
			Log.i(TAG, "mManager= null");
			return;
		}
		mManager.exit();
	}

	public void initSoftInput() {
		if (mManager == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) mManager.getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mManager.getHelper().getFrameView()
				.getWindowToken(), 0); // 强制隐藏键盘
	}

	public boolean isPortrait() {
		if (mManager == null) {
			return true;
		}
		Display disp = mManager.getActivity().getWindow().getWindowManager()
				.getDefaultDisplay();
		// Compares the default display's height and width. A square display counts as landscape,
		// and a missing manager counts as portrait.
		int h = disp.getHeight();
		int w = disp.getWidth();
		Log.i(TAG, "isPortrait: h->"+h+"|w->"+w);

		if (h > w)
			return true;
		else
			return false;
	}


	public TransferInfo addTransferInfo(TransferInfo trans) {

		// A null argument is ignored and returned as is; a later TransferInfo with the same id
		// replaces the earlier one.
		if (trans == null) {
			return trans;
		}
		if (mHashMap == null) {
			mHashMap = new HashMap<Integer, TransferInfo>();
		}
		mHashMap.put(trans.getInfoId(), trans);

		return trans;
	}

	public TransferInfo getTransferInfo(int infoId) {
		return mHashMap == null ? null : mHashMap.get(infoId);
	}

	public void initCenterView(int stackIndex, int viewId, TransferInfo trans) {
		if (mManager == null) {
			return;
		}
		initSoftInput();
		// The transfer info is stored before the manager rebuilds the stack, so it is already in
		// the map when the new view is shown.
		addTransferInfo(trans);
		mManager.initCenterView(stackIndex, viewId);
	}


	public void toShowNextView(int viewId, TransferInfo trans) {
		if (mManager == null) {
			return;
		}
		initSoftInput();
		addTransferInfo(trans);
		mManager.showNextInnerView(viewId);
	}

	/**
	 * Works without a manager: it starts ControlCenterActivity as a new task, with the user,
	 * category and view id as extras. FLAG_ACTIVITY_NEW_TASK lets a non-activity context start it.
	 */
	public void toShowView(Context context, int category, int viewId,
						   TransferInfo trans) {
		addTransferInfo(trans);
		Intent intent = new Intent();
		intent.setClass(context, ControlCenterActivity.class);
		intent.putExtra(INTENT_ACCOUNT, user);
		intent.putExtra(INTENT_CATEGORY, category);
		intent.putExtra(INTENT_VIEW, viewId);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Goes back one level in the manager's current stack, finishing the activity when the last
	 * view is popped.
	 */
	public void back(Context context) {
		if (mManager == null) {
			return;
		}
		initSoftInput();
		mManager.showBackView();
	}

	public void initShowView(int viewId) {
		if (mManager == null) {
			return;
		}
		mManager.initView(viewId);
	}

	public FrameInnerContent getCurrentView() {
		return mManager.getCurrentContentView();
	}

	/**
	 * Only stored and returned here.
	 */
	private int pageIndex = 0;

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public int getPageIndex() {
		return pageIndex;
	}

}
