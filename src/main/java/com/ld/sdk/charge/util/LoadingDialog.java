/*
 * Non-cancel-guarded loading dialog built from the ld_charge_loading layout: a message line plus
 * an image whose drawable is a frame animation, with start and stop wrappers around that
 * animation.
 */
package com.ld.sdk.charge.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ld.sdk.common.util.ResourceUtil;

class LoadingDialog extends Dialog {
	private AnimationDrawable loadingAnimation;
	private TextView messageView;
	public LoadingDialog(Context context) {
		super(context, ResourceUtil.getResId(context, "style", "KKKDialog"));
		View mView = LayoutInflater
				.from(context).inflate(ResourceUtil.getResId(context, "layout",
						"ld_charge_loading"), null);
		messageView = (TextView) mView.findViewById(ResourceUtil.getResId(context, "id",
				"kkk_loading_message"));
		ImageView animView = (ImageView) mView.findViewById(ResourceUtil.getResId(context, "id",
				"kkk_loading_img"));
		// The image's drawable must be an AnimationDrawable or the cast throws; a missing drawable
		// leaves null, which the start and stop guards tolerate.
		loadingAnimation = (AnimationDrawable) animView.getDrawable();
		setContentView(mView);
	}

	void startLoading(){
		// The isRunning checks make repeated start or stop calls harmless.
		if(loadingAnimation!=null && !loadingAnimation.isRunning()){
			loadingAnimation.start();
		}
	}
	
	void setMessage(String message){
		messageView.setText(message);
	}
	
	void stopLoading(){
		if(loadingAnimation!=null && loadingAnimation.isRunning()){
			loadingAnimation.stop();
		}
		
	}
}
