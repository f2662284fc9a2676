/*
 * Base panel for one screen inside the platform frame. It builds its content once through three
 * subclass hooks, optionally inside a ScrollView, and tracks whether it has been resumed.
 * FramePlatformPanelHelper reads the title fields set by subclasses when the panel is shown. It
 * also keeps a tag-keyed list of CallbackListener entries for registering, looking up and removing
 * listeners; executeListener(1) destroys and clears that list before notifying the invisible
 * listener. The back key is forwarded to the FrameInnerViewOperator singleton.
 */
package com.cyvilin.view.inner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.cyvilin.common.Log;

import java.util.Vector;

/**
 * 内部view抽象类
 * <p>
 *
 */
public abstract class FrameInnerContent extends LinearLayout {

	/**默认响应点击事件index*/
	public final static int ACTION_NONE = 0x0000;
	/**没有多个点击事件标识*/
	public static final int MODE_NONE = 0;
	/**默认点击事件1*/
	public final static int ACTION_ONE = 0x0001;
	/**默认点击事件2*/
	public final static int ACTION_TWO = 0x0002;
	/**默认点击事件3*/
	public final static int ACTION_THREE = 0x0003;
	/**默认点击事件4*/
	public final static int ACTION_FOUR = 0x0004;
	/**默认点击事件5*/
	public final static int ACTION_FIVE = 0x0005;
	/**默认响应点击事件*/
	public final static int ACTION_DEFAULT = ACTION_ONE;
	/**默认点击状态*/
	public final static int MODE_DEFAULT = 0x0000;
	/**
	 * Title-bar settings read by FramePlatformPanelHelper.changeTitleBar each time this panel is
	 * shown; mOnclickListener serves both title buttons.
	 */
	protected OnClickListener mOnclickListener;
	protected boolean isTitleVisible = false;
	protected boolean isTitleLeftVisible = false;
	protected boolean isTitleRightVisible = false;
	/**
	 * When true, the default, initView wraps the content view in a ScrollView that fills the
	 * viewport.
	 */
	protected boolean isScrollView = true;
	protected String mTitleText;
	protected String mTitleLeftBtnText;
	protected String mTitleRightBtnText;

	public FramePlatformPanelHelper getmHelper() {
		return mHelper;
	}

	public void setmHelper(FramePlatformPanelHelper mHelper) {
		this.mHelper = mHelper;
	}

	protected FramePlatformPanelHelper mHelper;

	private OnViewAttachedToWindowListener mOnViewAttachedToWindowListener;

	public boolean getIsPortrait() {
		return mIsPortrait;
	}

	public void setIsPortrait(boolean mIsPortrait) {
		this.mIsPortrait = mIsPortrait;
	}

	private boolean mIsPortrait;
	/**
	 * False until the first resumeView call; it decides whether a resume without transfer data is
	 * forced.
	 */
	private boolean viewResumed = false;

	/**
	 * Called when current view show
	 */
	public interface OnViewAttachedToWindowListener {
		/**
		 * on view attached to window listener
		 */
		public void onviewattachedtowindowlistener(boolean first);
	}

	/**
	 * 监控内容部分是否处于显示状态
	 *
	 */
	public interface OnUpdateContentOuterFrameListener {
		/**
		 * 内容部分显示
		 */
		public void onContentShown();
		/**
		 * 内容部分隐藏
		 */
		public void onContentHidden();
		/**
		 * 内容生效
		 */
		public void onContentStateChanged(boolean on);
	}

	public interface OnInvisibleListener {
		void onInvisible(int type);
	}

	/**
	 * 第一次加载页面
	 */
	private boolean viewInitialized = false;
	protected int pageIndex = 0;
	/**
	 * constructor
	 * @param context
	 * @param attrs
	 */
	public FrameInnerContent(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FrameInnerContent(Context context) {
		super(context);

	}




	/**
	 * 当View第一次显示的时候初始化
	 * <br>按照组件初始化顺序 <br>
	 *     getParentView ->
	 *     initVariable ->
	 *     new LayoutParams ->
	 *     addView ->
	 *     initChildView     <br>
	 *
	 * @see #initVariable()
	 * @see #getParentView(LayoutInflater)
	 * @see #initChildView(View)
	 */
	public void initView() {
		// Runs once per instance: a second call returns at once, so the view is never built twice,
		// even after it is re-added to the frame.
		if (viewInitialized) {
			return;
		}

		// The flag is set before getParentView runs, so if that returns null the panel stays empty
		// and later calls do not retry.
		viewInitialized = true;
		Context context = super.getContext();
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View contentView = getParentView(inflater);
		if (contentView == null) {
			return;
		}

		// initVariable runs only after a non-null content view exists and before initChildView, so
		// child setup can rely on those variables.
		initVariable();
		LayoutParams params = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1);
		contentView.setLayoutParams(params);

		if (!isScrollView) {
			addView(contentView);
		} else {
			ScrollView scrollView = new ScrollView(context);
			scrollView.setFillViewport(true);
			scrollView.setFadingEdgeLength(0);
			scrollView.setLayoutParams(params);
			addView(scrollView);
			// The ScrollView is attached to this panel before the content goes into it;
			// initChildView still receives the content view, not the ScrollView.
			scrollView.addView(contentView);
		}

		initChildView(contentView);
	}

	/**
	 * get the View show in this screen
	 */
	public FrameInnerContent getInstance(int viewId) {
		return this;
	}

	public View getInstanceView() {
		return this;
	}

	/**
	 * 把组件依赖的变量初始化
	 */
	protected abstract void initVariable();

	/**
	 * 组件父view，所有的子view 在 contentView上面， <br>
	 * 如果Scrollview ,那么 contentView 在scrollView上面
	 *
	 * @param inflater
	 * @return
	 */
	protected abstract View getParentView(LayoutInflater inflater);

	/**
	 * 初始化子View，inner 初始化主要逻辑
	 *
	 * @param v
	 *            : 由getParentView 返回
	 */
	protected abstract void initChildView(View v);


	/**
	 * 视图第一次或再次显示时更新内容
	 *
	 */
	public void resumeView(boolean hasTransferData, int transferId) {
		// force stays true whenever transfer data is present; without it, only the first resume is
		// forced. Example: a first (false, x) gives resume(true, x), and a second (false, x) gives
		// resume(false, x).
		boolean force = true;
		if (!hasTransferData) {
			if (!viewResumed) {
				force = true;
			} else {
				force = false;
			}
		}
		viewResumed = true;
		resume(force, transferId);
	}

	/**
	 *
	 * @param hasTransferData
	 * @param transferId
	 */
	protected abstract void resume(boolean hasTransferData, int transferId);

	protected void pause() {
		Log.d("WdFrameInnerContent", "pause");
	}

	/**
	 * Only type 1 clears the callback list; the invisible listener, if set, is told every type.
	 */
	public void executeListener(int type) {
		if (type == 1) {
			executeCallback();
		}
		if (mOnInvisibleListener != null) {
			this.mOnInvisibleListener.onInvisible(type);
		}
	}


	private OnInvisibleListener mOnInvisibleListener;

	/**
	 * Created by the first registration. Entries keep insertion order, so newer ones sit at higher
	 * indexes.
	 */
	private Vector<FrameCallback> mCallbackVector;

	/**
	 * 过滤唯一回调,tag相同的回调，执行完晒出
	 *
	 * @param tag
	 * @param listener
	 * @return
	 */
	public final CallbackListener<?> addCallBackListener(int tag,
														 CallbackListener<?> listener, boolean canMuti) {
		// When canMuti is false, no earlier listener is replaced.
		if (!canMuti) {
			// With canMuti false, several entries may share a tag; with true, at most one entry
			// per tag remains.
			return addCallBackListenerNoSingle(tag, listener);
		}
		if (listener == null) {
			return null;
		}
		if (mCallbackVector == null) {
			mCallbackVector = new Vector<FrameCallback>();
		}
		// Walks backwards so that removing index i does not shift the entries still to be visited.
		for (int i = mCallbackVector.size() - 1; i >= 0; i--) {
			FrameCallback callback = mCallbackVector.elementAt(i);
			// 过滤之前相同tag的
			if (callback.mTag == tag) {
				// The replaced listener is marked destroyed, so its isDestroy() returns true
				// afterwards.
				callback.mCallbackListener.destroy();
				mCallbackVector.remove(i);
			}
		}
		mCallbackVector.add(new FrameCallback(tag, listener));
		return listener;
	}

	/**
	 * 可以有多个回调，回调会 留存直到执行完才除
	 *
	 * @param tag
	 * @param listener
	 * @return
	 */
	public final CallbackListener<?> addCallBackListenerNoSingle(int tag,
																 CallbackListener<?> listener) {
		if (listener == null)
			return null;
		// Creates the vector if no earlier registration has created it yet.
		if (mCallbackVector == null) {
			mCallbackVector = new Vector<FrameCallback>();
		}
		mCallbackVector.add(new FrameCallback(tag, listener));
		return listener;
	}

	/**
	 * 通过tag 找到回调
	 *
	 * @param tag
	 * @return
	 */
	public final CallbackListener<?> getCallBackListenerByTag(int tag) {
		if (mCallbackVector == null) {
			return null;
		}
		CallbackListener<?> mCallbackListener = null;
		// Searching from the end returns the most recently added listener when several share the
		// tag.
		for (int index = mCallbackVector.size() - 1; index >= 0; index--) {
			if (mCallbackVector.elementAt(index).mTag == tag) {
				mCallbackListener = mCallbackVector.get(index).mCallbackListener;
				break;
			}
		}
		return mCallbackListener;
	}

	/**
	 * 通过tag 找到所有回调并删除
	 *
	 * @param tag
	 * @return
	 */
	public final CallbackListener<?> removeCallBackListenerByTag(int tag) {
		if (mCallbackVector == null) {
			return null;
		}
		CallbackListener<?> mCallbackListener = null;
		// Every match is destroyed and removed. The one returned is the newest, because the first
		// match seen from the end is kept.
		for (int index = mCallbackVector.size() - 1; index >= 0; index--) {
			if (mCallbackVector.elementAt(index).mTag == tag) {

				if (mCallbackListener == null) {
					mCallbackListener = mCallbackVector.get(index).mCallbackListener;
				}
				mCallbackVector.get(index).mCallbackListener.destroy();
				mCallbackVector.remove(index);
			}
		}

		return mCallbackListener;
	}

	/**
	 * 执行后删除该回调
	 */
	public final void executeCallback() {
		if (mCallbackVector == null) {
			return;
		}
		// Each listener is only marked destroyed; callback() is not invoked here. The list object
		// is kept and emptied, not dropped.
		Vector<?> master = mCallbackVector;
		for (int index = master.size() - 1; index >= 0; index--) {
			mCallbackVector.get(index).mCallbackListener.destroy();
		}
		master.clear();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is forwarded to the operator, which steps back in the current stack. True is
		// returned for every key, so each key event counts as consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			FrameInnerViewOperator.getInstance();
			FrameInnerViewOperator.getInstance().back(getContext());
		}
		Log.d("WdFrameInnerContent", "onKeyDown-----");
		return true;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		Log.d("on resume onAttachedToWindow");
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		Log.d("on pause onDetachedFromWindow");
	}
}
