/*
 * Keeps a back stack of created inner views per section index and drives what the shared frame
 * shows. Opening a section empties the selected stack and pushes one new view, showNextInnerView
 * pushes on top, and showBackView pops. Each change is shown by posting the top entry's view to
 * FramePlatformPanelHelper.replaceFrameInnerContentView. mIndex selects the stack for every
 * operation, and exit() releases all stacks and finishes the activity.
 */
package com.cyvilin.view.inner;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.cyvilin.common.Log;
import com.cyvilin.view.inner.frame.BaseInnerView;

import java.util.HashMap;
import java.util.Stack;

/**
 * 显示view管理器， 执行初始化，显示view
 * <p>
 *
 */
@SuppressLint("UseSparseArrays")
public class FrameInnerViewManager {
	private static final String TAG = "FrameInnerViewManager";
	protected Activity mActivity;

	public Activity getActivity() {
		return mActivity;
	}

	public FramePlatformPanelHelper getHelper() {
		return mHelper;
	}

	protected FramePlatformPanelHelper mHelper;
	/**
	 * mIntMap maps an index to a key of mInnerViewStackMap; mInnerViewStack is the fallback stack
	 * when that lookup misses.
	 */
	protected HashMap<Integer, Integer> mIntMap;
	protected HashMap<Integer, Stack<FrameStackInnerViewData>> mInnerViewStackMap;
	protected Stack<FrameStackInnerViewData> mInnerViewStack;
	/**
	 * Stays at -1 until initCenterView or setIndex picks a stack.
	 */
	protected int mIndex = -1;

	public int getIndex() {
		return mIndex;
	}

	public void setIndex(int index) {
		this.mIndex = index;
	}

	public FrameInnerViewManager(Activity activity, FramePlatformPanelHelper helper) {
		mActivity = activity;
		mHelper = helper;
		mIntMap = new HashMap<Integer, Integer>();
		mInnerViewStackMap = new HashMap<Integer, Stack<FrameStackInnerViewData>>();
		mInnerViewStack = new Stack<FrameStackInnerViewData>();
	}

	/**
	 * Re-registering an actIndex replaces its stack with an empty one, dropping any views it held.
	 */
	public void addElement(int actIndex, int stackIndex) {
		mIntMap.put(actIndex, stackIndex);
		Stack<FrameStackInnerViewData> stack = new Stack<FrameStackInnerViewData>();
		mInnerViewStackMap.put(actIndex, stack);
	}

	public FrameInnerContent getCurrentContentView() {
		Stack<FrameStackInnerViewData> stack = getInnerViewStack(mIndex);
		if (stack == null || stack.isEmpty()) {
			return null;
		}
		return stack.peek().getFrameInnerView();
	}

	public void initCenterView(int actIndex, int viewId) {
		this.mIndex = actIndex;
		initView(viewId);
	}

	public void showBackView() {
		Stack<FrameStackInnerViewData> stack = getInnerViewStack(mIndex);
		// With two or more entries, the top is dropped and the one below is shown again without
		// transfer data. With exactly one, popping it finishes the activity. An empty stack does
		// nothing.
		if ((stack != null) && (stack.size() > 1)) {
			stack.pop();
			FrameStackInnerViewData peak = stack.peek();
			if (peak != null) {
				showView(peak, -1, false, 0);
			}
		} else if ((stack != null) && (stack.size() == 1)) {
			stack.pop();
			mActivity.finish();
		}
	}

	public void exit() {
		Stack<FrameStackInnerViewData> stack = getInnerViewStack(mIndex);
		if (stack != null && !stack.isEmpty()) {
			//pause之前 需要
			FrameStackInnerViewData peak = stack.peek();
			peak.getFrameInnerView().executeListener(1);
			peak.getFrameInnerView().pause();
		}

		if (mIntMap != null) {
			mIntMap.clear();
		}
		mIntMap = null;

		if (mInnerViewStackMap != null) {
			mInnerViewStackMap.clear();
		}
		mInnerViewStackMap = null;

		if (mInnerViewStack != null) {
			mInnerViewStack.clear();
		}
		mInnerViewStack = null;
		mActivity.finish();
	}

	protected FrameStackInnerViewData createInnerViewData(int viewId) {
		BaseInnerView innerView = FrameInnerContentBuilder.create(mActivity, viewId, mHelper.getFrameView(), mHelper.getCurrentUser());
		if (innerView == null) {
			return null;
		}
		return new FrameStackInnerViewData(viewId, innerView);
	}

	protected void showView(final FrameStackInnerViewData stackViewData, final int transferId, final boolean hasTransferId, int delayed) {
		if (FrameInnerViewOperator.getInstance().getActivity() == null) {
			return;
		}
		if (mHelper == null || mHelper.getFrameView() == null) {
			return;
		}
		if (stackViewData == null || stackViewData.getFrameInnerView() == null) {
			return;
		}

		// The swap runs 10 ms later on the frame view's handler, and the activity is checked again
		// then, since the operator may have lost its manager in between.
		mHelper.getFrameView().postDelayed(new Runnable() {

			@Override
			public void run() {
				if (FrameInnerViewOperator.getInstance().getActivity() == null) {
					return;
				}
				mHelper.replaceFrameInnerContentView(stackViewData.getFrameInnerView(), hasTransferId, transferId);
			}
		}, 10);
	}

	public void initView(int viewId) {
		Stack<FrameStackInnerViewData> stack = getInnerViewStack(mIndex);
		if (stack == null) {
			Log.i(TAG, "initView getStackData null");
			return;
		}
		// The new view is built before the stack is touched, so an unknown id leaves the current
		// stack and screen unchanged.
		FrameStackInnerViewData data = createInnerViewData(viewId);
		if (data == null) {
			return;
		}
		int transferId = -1;
		// Pops every entry and clears each one's callbacks; transferId ends as the bottom entry's
		// view id. Example: stack [600, 602 on top] pops 602, then 600, so the new view is shown
		// with transferId 600.
		while (!stack.isEmpty()) {
			FrameStackInnerViewData pop = stack.pop();
			transferId = pop.getViewId();
			pop.getFrameInnerView().executeListener(1);
		}
		stack.clear();

		stack.push(data);
		showView(data, transferId, true, 0);
	}

	public void showNextInnerView(int viewId) {
		Stack<FrameStackInnerViewData> stack = getInnerViewStack(mIndex);
		if (stack == null) {
			Log.i(TAG, "initView getStackData null");
			return;
		}
		FrameStackInnerViewData data = createInnerViewData(viewId);
		if (data == null) {
			return;
		}
		if (null != getCurrentContentView()) {
			getCurrentContentView().pause();
		}
		stack.push(data);
		showView(data, -1, true, 0);
	}

	protected Stack<FrameStackInnerViewData> getInnerViewStack(int stackIndex) {

		// Resolves index to mIntMap value to mInnerViewStackMap entry, returning the fallback
		// stack at any missing step.
		if (mInnerViewStackMap == null) {
			return mInnerViewStack;
		}
		if (mIntMap.get(stackIndex) == null) {
			return mInnerViewStack;
		}
		int actStackIndex = mIntMap.get(stackIndex);
		Stack<FrameStackInnerViewData> stack = mInnerViewStackMap.get(actStackIndex);
		if (stack == null) {
			stack = mInnerViewStack;
		}
		return stack;
	}
}
