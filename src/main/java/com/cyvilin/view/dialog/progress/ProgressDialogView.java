/*
 * Builds the loading box: it inflates the theme's progress layout into itself, then applies an
 * optional background, size and icon. It starts either the theme's animator or a built-in endless
 * spin and shows an optional message. CustProgressDialog creates it, calls setMessage for updates
 * and clear on dismiss.
 */
package com.cyvilin.view.dialog.progress;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvilin.common.ResLoader;
import com.cyvilin.theme.SDKThemeFactory;

public class ProgressDialogView extends LinearLayout{

	/**
	 * Kept so setMessage can change the text after construction.
	 */
	private TextView tvMsg;
	/**
	 * Non-null only when the theme supplies an animator; clear depends on this.
	 */
	private AnimatorSet animatorSet;
	
	public ProgressDialogView(Context context,
			int layoutResId, //背景
			int ivResId, //loading图标资源
			String msg) {
		this(context, null, layoutResId, ivResId, msg);
	}
	
	/**
	 * The XML-style constructor passes zero resources and no message, so only the themed layout,
	 * text colour and default spin apply.
	 */
	public ProgressDialogView(Context context, AttributeSet attrs){
		this(context, attrs, 0, 0, null);
	}
	
	public ProgressDialogView(Context context, AttributeSet attrs,
			int layoutResId, //背景
			int ivResId, //loading图标资源
			String msg) {
		super(context, attrs);
		// Views are looked up by name through ResLoader. The themed layout must contain the ids
		// ll_layout_progress, iv_progress_icon and tv_progress_msg, or the casts and calls below
		// fail on null.
		LayoutInflater.from(context).inflate(SDKThemeFactory.get().getProgressLayout(), this);
		LinearLayout layoutContainer = (LinearLayout) findViewById(ResLoader.get(context).id("ll_layout_progress"));
		ImageView ivIcon = (ImageView) findViewById(ResLoader.get(context).id("iv_progress_icon"));
		tvMsg = (TextView) findViewById(ResLoader.get(context).id("tv_progress_msg"));
		tvMsg.setTextColor(context.getResources().getColor(SDKThemeFactory.get().getProgressTextColor()));
		
		// Resource ids of 0 or less mean "keep the layout's own look"; the same rule applies to
		// the icon below.
		if(layoutResId > 0) {
			//设置背景
			layoutContainer.setBackgroundResource(layoutResId);
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) layoutContainer.getLayoutParams();
			//设置背景大小
			int[] progressSize = SDKThemeFactory.get().getProgressSize();
			// A theme size that is missing or shorter than two entries falls back to wrap_content
			// on both sides. Entry 0 is the width and entry 1 the height, e.g. {300, 200} gives a
			// 300×200 box.
			if(progressSize == null || progressSize.length < 2) progressSize = new int[]{ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT};
			lp.width = progressSize[0];
			lp.height = progressSize[1];
			layoutContainer.setLayoutParams(lp);
		}
		
		if(ivResId > 0) {
			//设置loading图标资源
			ivIcon.setImageResource(ivResId);
		}
		//设置loading旋转动画
		if (SDKThemeFactory.get().getProgressAnim() > 0) {
			// The loaded animator is cast to AnimatorSet, so the theme's animator resource must
			// have a set as its root.
			animatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(context, SDKThemeFactory.get().getProgressAnim());
			animatorSet.setTarget(ivIcon);
			animatorSet.start();
		}else{
			// Fallback spin: a full turn about the icon's centre every 2000 ms at constant speed,
			// repeating forever.
			RotateAnimation anim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			LinearInterpolator lin = new LinearInterpolator();
			anim.setInterpolator(lin);
			anim.setDuration(2000);
			anim.setFillAfter(true);
			anim.setRepeatCount(Animation.INFINITE);
			ivIcon.startAnimation(anim);
		}
		
		// A null or empty message leaves whatever text the layout defines.
		if (!TextUtils.isEmpty(msg)) {
			setMessage(msg);
		}
	}

	public void setMessage(String msg){
		if (tvMsg != null) {
			tvMsg.setText(msg);
		}
	}
	
	/**
	 * Only the theme AnimatorSet is ended here; the fallback RotateAnimation is left on the icon.
	 */
	public void clear(){
		if (animatorSet != null) {
			animatorSet.end();
		}
	}
}
