/*
 * Maps a numeric view id to a new inner view. It hands the view the current user through its
 * arguments bundle, sets the operator's action listener and orientation on it, and registers it in
 * ActionContainerSet.
 */
package com.cyvilin.view.inner;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.cyvilin.common.Log;
import com.cyvilin.http.entity.UserInfoData;
import com.cyvilin.view.ActionContainerSet;
import com.cyvilin.view.inner.frame.BaseInnerView;
import com.cyvilin.view.inner.frame.InnerBindingPhone;
import com.cyvilin.view.inner.frame.InnerChangePwdView;
import com.cyvilin.view.inner.frame.InnerFcmView;
import com.cyvilin.view.inner.frame.InnerPersonalCenterView;

/**
 * 内部view构造器
 * <p>
 *
 */
class FrameInnerContentBuilder {

	public static BaseInnerView create(Activity mContext, int viewId,
											   View frameView, UserInfoData user) {

		Log.d("create: " + viewId);
		BaseInnerView innerView;
		// Only ids 600, 602, 603 and 608 are known; any other id yields null and nothing is
		// registered.
		switch (viewId) {

			case 600:
				innerView = new InnerPersonalCenterView(mContext, frameView);
				break;

			case 602:
				innerView = new InnerChangePwdView(mContext, frameView);
				break;
			case 603:
				innerView = new InnerBindingPhone(mContext, frameView);
				break;
			case 608:
				innerView = new InnerFcmView(mContext, frameView);
				break;
			default:
				innerView = null;
		}
		if (innerView == null) {
			return null;
		}
		// An existing arguments bundle is reused so any arguments already set are kept; the user
		// goes under the key InnerView_user.
		Bundle mBundle = innerView.getArguments();
		if(mBundle == null){
			mBundle = new Bundle();
		}
		mBundle.putSerializable("InnerView_user", user);
		innerView.setArguments(mBundle);
		if (innerView != null) {
			innerView.setActionListener(FrameInnerViewOperator.getInstance().getActionListener());
			innerView.setIsPortrait(FrameInnerViewOperator.getInstance().isPortrait());
		}

		ActionContainerSet.get().add(innerView);

		return innerView;
	}

}
