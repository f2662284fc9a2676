/*
 * Builds a tip dialog with a message, an optional title and footer, and confirm and cancel buttons
 * whose labels and click listeners the caller sets before showing it. Texts travel through the
 * arguments Bundle: setDialogArguments writes them and getContentView reads them back through
 * initArguments, while the listeners and the hide-cancel flag live only in fields. Each button
 * stores its id, dismisses the dialog and then calls its listener, and onStart sizes the window to
 * a share of the screen width.
 */
package com.cyvilin.view.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public class TipDialogFragment extends BaseFragment {

	/**
	 * Bundle keys shared by setDialogArguments and initArguments; a change on one side must be
	 * matched on the other.
	 */
	static final String ARGUMENT_MESSAGE = "TipDialogFragment.msg";
	static final String ARGUMENT_POSITIVE = "TipDialogFragment.positiveText";
	static final String ARGUMENT_NEGATIVE = "TipDialogFragment.negativeText";
	static final String ARGUMENT_TITLE = "TipDialogFragment.title";
	static final String ARGUMENT_FOOTER = "TipDialogFragment.footerText";
	
	private DialogInterface.OnClickListener positiveClickListener;
	private DialogInterface.OnClickListener cancelClickListener;
	private String msg;
	private String positiveText;
	private String negativeText;
	private String title; 
	private String footerText;
	/**
	 * When true, getContentView hides the cancel button and its separator, so only confirm
	 * remains.
	 */
	private boolean isHideNegative = false;

	public void setPositiveClickListener(DialogInterface.OnClickListener positiveClickListener) {
		this.positiveClickListener = positiveClickListener;
	}

	public void setCancelClickListener(DialogInterface.OnClickListener cancelClickListener) {
		this.cancelClickListener = cancelClickListener;
	}

	public void hideNegativeButton(boolean isHide) {
		this.isHideNegative = isHide;
	}
	
	@Override
	protected int getThemeStyle() {
		return loadStyle("FSTipDialog");
	}

	/**
	 * Each shorter overload passes null for what it omits and ends in the five-argument form.
	 */
	public void setDialogArguments(String message, String positiveText,
			String negativeText) {
		setDialogArguments(null, message, positiveText, negativeText);
	}
	
	public void setDialogArguments(String message) {
		setDialogArguments(message,null,null);
	}
	
	public void setDialogArguments(String title, String message, String positiveText,
			String negativeText) {
		setDialogArguments(title, message, positiveText, negativeText, null);
	}
	
	public void setDialogArguments(String title, String message, String positiveText,
			String negativeText, String footerText) {
		// Empty or null texts are left out of the Bundle entirely, so initArguments later sees
		// those keys as missing.
		Bundle bundle = new Bundle();
		if(!TextUtils.isEmpty(title)) 
			bundle.putString(ARGUMENT_TITLE, title);
		if (!TextUtils.isEmpty(message))
			bundle.putString(ARGUMENT_MESSAGE, message);
		if (!TextUtils.isEmpty(positiveText))
			bundle.putString(ARGUMENT_POSITIVE, positiveText);
		if (!TextUtils.isEmpty(negativeText))
			bundle.putString(ARGUMENT_NEGATIVE, negativeText);
		if(!TextUtils.isEmpty(footerText)) {
			bundle.putString(ARGUMENT_FOOTER, footerText);
		}
		setArguments(bundle);
	}

	private void initArguments() {
		Bundle bundle = getArguments();
		if (null != bundle) {
			// Missing keys read as empty strings, so every text field is non-null after this when
			// arguments exist; without a Bundle they stay null, which TextUtils.isEmpty also
			// treats as empty.
			title = bundle.getString(ARGUMENT_TITLE, "");
			msg = bundle.getString(ARGUMENT_MESSAGE, "");
			positiveText = bundle.getString(ARGUMENT_POSITIVE, "");
			negativeText = bundle.getString(ARGUMENT_NEGATIVE, "");
			footerText = bundle.getString(ARGUMENT_FOOTER,"");
		}
	}

	@Override
	protected View getContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 初始化变量
		initArguments();

		View contentView = inflater.inflate(
				loadLayout(getSDKTheme().tipLayout()), container);
		((TextView) contentView.findViewById(loadId("tv_tip_dialogfragment_msg"))).setText(msg);
		((TextView) contentView.findViewById(loadId("tv_tip_dialogfragment_msg"))).setMovementMethod(ScrollingMovementMethod.getInstance());
		final Button cancel = (Button) contentView.findViewById(loadId("btn_tip_dialogfragment_cancel"));
		final Button confirm = (Button) contentView.findViewById(loadId("btn_tip_dialogfragment_confirm"));
		if(!TextUtils.isEmpty(title)) {
			((TextView)contentView.findViewById(loadId("tv_tip_title"))).setText(title);
		}
		// An empty label keeps the button text from the layout instead of blanking it.
		if (!TextUtils.isEmpty(positiveText)) {
			confirm.setText(positiveText);
		}
		if (!TextUtils.isEmpty(negativeText)) {
			cancel.setText(negativeText);
		}
		
		TextView tips= (TextView)contentView.findViewById(loadId("tv_tip_footer"));
		if(!TextUtils.isEmpty(footerText)) {
			tips.setVisibility(View.VISIBLE);
			tips.setText(footerText);
		}else {
			tips.setVisibility(View.GONE);
		}

		if(isHideNegative) {
			cancel.setVisibility(View.GONE);
			contentView.findViewById(loadId("view_tip_dialogfragment_separator")).setVisibility(View.GONE);
		}
		
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// buttonId is set before dismiss so it already names the pressed button while
				// dismissal runs, and the listener then receives the same id.
				buttonId = DialogInterface.BUTTON_NEGATIVE;
				dismiss();
				if (cancelClickListener != null) {
					cancelClickListener.onClick(getDialog(), buttonId);
				}
			}
		});

		confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				buttonId = DialogInterface.BUTTON_POSITIVE;
				dismiss();
				if (positiveClickListener != null) {
					positiveClickListener.onClick(getDialog(), buttonId);
				}
			}
		});
		return contentView;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Reads the screen size in pixels to choose the dialog width; the height always wraps the
		// content.
		DisplayMetrics dm = new DisplayMetrics();
        
        Activity activity = getActivity();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // Landscape gets 55% of the width and portrait, including a square screen, 80%: a
        // 1920x1080 screen gives (int)(1920*0.55)=1056 pixels, a 1080x1920 screen gives 864.
        if(width > height){
        	int dialogWidth = (int)(width * 0.55);
        	 getDialog().getWindow().setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
        }else{
        	int dialogWidth = (int)(width * 0.8);
        	 getDialog().getWindow().setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
        }
       
	}

}
