/*
 * Shows a modal loading dialog whose content is a ProgressDialogView built from the SDK theme. The
 * constructors set up the window. onCreate then builds the view from the stored message, and
 * updateView swaps the text on later calls. dismiss stops the view's animator before closing.
 */
package com.cyvilin.view.dialog.progress;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.cyvilin.common.Log;
import com.cyvilin.theme.SDKThemeFactory;

/**
 * description: 自定义ProgressDialog loading进度框
 *
 */
public class CustProgressDialog extends Dialog {

	/**
	 * Tag passed to the shared Log helper.
	 */
	private static final String TAG = CustProgressDialog.class.getSimpleName();
	private ProgressDialogView progressDialogView;
	/**
	 * Held only until onCreate hands it to updateView; later text changes go straight to the view.
	 */
	private String message;
	
	public CustProgressDialog(Context context, int theme){
		this(context, theme, "");
	}
	
	public CustProgressDialog(Context context) {
		this(context, 0, "");
	}
	
	public CustProgressDialog(Context context, String message) {
		this(context, 0, message);
	}
	
	/**
	 * A theme of 0 (as in the shorter constructors) leaves Dialog to pick the context's default
	 * dialog theme. requestFeature must run before any content is set, which is why it sits here
	 * and not in onCreate.
	 */
	public CustProgressDialog(Context context, int theme, String message) {
		super(context, theme);
		Window window = getWindow();
		window.requestFeature(Window.FEATURE_NO_TITLE);

		WindowManager.LayoutParams lp = window.getAttributes();
		window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		// Gives the dialog window 95% opacity on top of the dim behind it; the transparent
		// background lets the themed layout draw its own frame.
		lp.alpha = 0.95f;
		window.setAttributes(lp);
		window.setBackgroundDrawableResource(android.R.color.transparent);
		
		this.message = message;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The view is first built here, so calling updateView before show() builds and sets the
		// content early instead of only changing the text.
		updateView(message);
		setCanceledOnTouchOutside(false);
	}
	
	public void updateView(String message){
		if (progressDialogView == null) {
			progressDialogView = new ProgressDialogView(getContext(), SDKThemeFactory.get().getProgressBackground(), SDKThemeFactory.get().getProgressIcon(), message);
			setContentView(progressDialogView);
		}else{
			progressDialogView.setMessage(message);
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		Log.i(TAG, "onWindowFocusChanged");
		// Focus gains are logged but not passed to Dialog; only focus losses reach the superclass.
		if(hasFocus) return;
		super.onWindowFocusChanged(hasFocus);
	}
	
	@Override
	public void dismiss() {
		if (progressDialogView != null) {
			// Ends the themed AnimatorSet, if one was started, before the window goes away.
			progressDialogView.clear();
		}
		super.dismiss();
	}
	
}
