/*
 * Owns the platform frame layout: a title bar, a content area holding one FrameInnerContent at a
 * time, and a large progress spinner added to the window. replaceFrameInnerContentView swaps the
 * panel in the content area, runs its lazy init and its resume, then sets the title bar from the
 * fields the panel exposes. init must run before the other calls, since they use the views it
 * inflates; destroy removes the spinner from the window.
 */
package com.cyvilin.view.inner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvilin.common.Log;
import com.cyvilin.common.ResLoader;
import com.cyvilin.http.entity.UserInfoData;
import com.cyvilin.widget.TitleBar;

public class FramePlatformPanelHelper implements View.OnClickListener {
	private static final String TAG = "PlatformPanelHelper";

	private View mFrameView;

	private TitleBar mTitleBar;


	private RelativeLayout mRelativeLayout;


	private volatile WindowManager mWindowManager;


	private volatile ProgressBar mProgressBar;

	private Context mContext;


	private UserInfoData user;

	public void init(Context context, UserInfoData user) {
		mContext = context;
		this.user = user;
		// The frame and the progress overlay are built only once until destroy(); later calls update
		// only the context and user, and the account name shown stays the first one.
		if (mFrameView == null) {
			ResLoader loader = ResLoader.get(context);
			mFrameView = LayoutInflater.from(context).inflate(
					loader.layout("fs_view_personal_center_frame"), null);
			mTitleBar =  mFrameView.findViewById(loader.id("tb_titlepanel"));
			mRelativeLayout = mFrameView.findViewById(loader.id("rl_content"));
			TextView tv = mFrameView.findViewById(loader.id("tv_center_account_name"));
			tv.setText(user.uname);
			// WRAP_CONTENT application-type window with a translucent pixel format for the
			// spinner.
			WindowManager.LayoutParams params = new WindowManager.LayoutParams(
					WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,  24, PixelFormat.TRANSLUCENT);

			mWindowManager = (WindowManager) mContext
					.getSystemService(Context.WINDOW_SERVICE);
			mProgressBar = new ProgressBar(mContext, null,
					android.R.attr.progressBarStyleLarge);
			mProgressBar.setIndeterminate(true);
			// The spinner starts invisible and stays in the window manager until destroy removes
			// it.
			mProgressBar.setVisibility(View.INVISIBLE);
			mProgressBar.setIndeterminateDrawable(mProgressBar.getContext()
					.getResources().getDrawable( loader.drawable("fs_progress_large")));
			mWindowManager.addView(mProgressBar, params);
		}
	}

	public FrameInnerContent getCurrentInnerContent() {
		// Returns a panel only when the content area holds exactly one child, which is cast to
		// FrameInnerContent.
		if (1 == mRelativeLayout.getChildCount()) {
			FrameInnerContent content = (FrameInnerContent) mRelativeLayout
					.getChildAt(0);
			return content;
		}
		return null;
	}

	public UserInfoData getCurrentUser(){
		return this.user;
	}

	private void changeTitleBar(FrameInnerContent content) {
		// With the title hidden, the button settings are left untouched. When it is shown, both
		// buttons get the panel's own click listener.
		if (!content.isTitleVisible) {
			mTitleBar.setVisibility(View.GONE);
		} else {
			mTitleBar.setVisibility(View.VISIBLE);

			if (!content.isTitleLeftVisible) {
				mTitleBar.setLeftButton(false, null, null);
			} else {
				mTitleBar.setLeftButton(true, content.mTitleLeftBtnText,
						content.mOnclickListener);

			}

			mTitleBar.setText(content.mTitleText);

			if (!content.isTitleRightVisible) {
				mTitleBar.setRightButton(false, null, null);
			} else {
				mTitleBar.setRightButton(true, content.mTitleRightBtnText,
						content.mOnclickListener);
			}

		}
	}

	protected void changeTitleAndBottom() {
		if (mRelativeLayout.getChildCount() <= 0) {
			mTitleBar.setVisibility(View.GONE);
			return;
		}
		FrameInnerContent content = getCurrentInnerContent();
		if (content != null) {
			changeTitleBar(content);

		}
	}

	public void replaceFrameInnerContentView(FrameInnerContent content,
											 boolean hasTransferData, int transferId) {

		// Old content is removed only when exactly one child is present, matching
		// getCurrentInnerContent.
		if (null != getCurrentInnerContent()) {
			mRelativeLayout.removeAllViews();
		}
		if (content != null) {
			// The helper is attached before initView, so getmHelper() already returns it during
			// build and resume. The title bar is refreshed last because it reads the newly added
			// child.
			content.setmHelper(this);
			content.initView();
			mRelativeLayout.addView(content.getInstanceView(),
					new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.MATCH_PARENT));
			content.resumeView(hasTransferData, transferId);
			changeTitleAndBottom();
		}
	}

	public View getFrameView() {
		return mFrameView;
	}

	/**
	 * Clearing mFrameView makes the next init inflate a fresh frame and add a new spinner;
	 * mTitleBar and mRelativeLayout still point at the old views until then.
	 */
	public void destroy() {
		mWindowManager.removeView(mProgressBar);
		mProgressBar = null;
		mFrameView = null;
	}


	protected void getContactInfoText(TextView textView, String text) {
		Log.i("getContactInfoText TextView : " + textView);
		// Null or empty text, or text without the substring, leaves the TextView unchanged.
		if (text == null || text.length() < 1) {
			return;
		}
		if (text.indexOf("4000") == -1) {
			return;
		}
		// Only the first occurrence of "4000" is linked: it gets a tel:4000 URLSpan and a tint,
		// and LinkMovementMethod makes it clickable. Example: in "Call 4000 now" the spans cover
		// indexes 5 to 9.
		SpannableString ssb = new SpannableString(text);
		int tel_index = text.indexOf("4000");
		ssb.setSpan(new URLSpan("tel:4000"), tel_index,
				tel_index + "4000".length(),
				SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

		ssb.setSpan(new ForegroundColorSpan(Color.rgb(246, 168, 136)),
				tel_index, tel_index + "4000".length(),
				SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(ssb);
		textView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	@Override
	public void onClick(View v) {
	}

}
